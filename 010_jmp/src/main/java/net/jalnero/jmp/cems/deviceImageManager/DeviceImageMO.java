/*
 * Holds the details of one uploaded device image for the GUI and audit: file name, checksum,
 * version, path, size, supported platforms and series, notes, upload time and two status fields.
 * Both status fields start as UPLOAD_FAILED, so an object reads as failed until a caller sets
 * them. The series enum drives the display text getters, which fall back to a stored string when
 * no series is set. Name, object name and audit detail all come from imageFileName rather than a
 * separate name field, and basicValidation checks only that this file name is present.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
/**
 * MO Object used in GUI and NC for Device Image details
 */

public class DeviceImageMO extends AbstractManagedObject implements Serializable
{

	private int id;
	private String imageFileName = null;
	private String imageFileMD5 = null;
	private String imageVersion = null;
	private String imageFilePath = null;
	private long imageSize = 0;
	private String supportedPlatforms = null;
	private String supportedSeries = null;
	private DevPlatformType series = null;
	private String displayTextForSeries = null;
	private String userNotes = null;
	private Timestamp uploadedTime = null;
	private DeviceImageUploadStatus uploadStatus = DeviceImageUploadStatus.UPLOAD_FAILED;

	private DeviceImageUploadStatus decodeCompletionStatus = DeviceImageUploadStatus.UPLOAD_FAILED;

    /**
     * Starts true, so a new image counts as deletable until setAllowDelete(false) is called.
     */
    private boolean allowDelete = true;
	
	private String displayStringDuringDelete = null; // set to the message while deleting the Device Image
	
	private String viewAssocations = null;
	
	@Sortable(entityAttrName = "id")
	@Filterable(entityAttrName = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Sortable(entityAttrName = "imageFileName")
	@Filterable(entityAttrName = "imageFileName")
	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	@Sortable(entityAttrName = "imageVersion")
	@Filterable(entityAttrName = "imageVersion")
	public String getImageVersion() {
		return imageVersion;
	}

	public void setImageVersion(String imageVersion) {
		this.imageVersion = imageVersion;
	}

	public String getImageFileMD5() {
		return imageFileMD5;
	}

	public void setImageFileMD5(String imageFileMD5) {
		this.imageFileMD5 = imageFileMD5;
	}

	public String getSupportedPlatforms() {
		return supportedPlatforms;
	}

	public void setSupportedPlatforms(String supportedPlatforms) {
		this.supportedPlatforms = supportedPlatforms;
	}

	public String getSupportedSeries() {
		return supportedSeries;
	}

	public void setSupportedSeries(String supportedSeries) {
		this.supportedSeries = supportedSeries;
	}

	public DevPlatformType getSeries() {
		return series;
	}

	public void setSeries(DevPlatformType series) {
		this.series = series;
	}

	public String getUserNotes() {
		return userNotes;
	}

	public void setUserNotes(String userNotes) {
		this.userNotes = userNotes;
	}

	@Sortable(entityAttrName = "uploadedTime")
	public Timestamp getUploadedTime() {
		return uploadedTime;
	}

	public void setUploadedTime(Timestamp uploadedTime) {
		this.uploadedTime = uploadedTime;
	}

	public DeviceImageUploadStatus getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(DeviceImageUploadStatus uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	
	public DeviceImageUploadStatus getDecodeCompletionStatus() {
		return decodeCompletionStatus;
	}

	public void setDecodeCompletionStatus(DeviceImageUploadStatus decodeCompletionStatus) {
		this.decodeCompletionStatus = decodeCompletionStatus;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	@Sortable(entityAttrName = "imageSize")
	public long getImageSize() {
		return imageSize;
	}

	public void setImageSize(long imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * Appends to the caller's buffer when one is given, else to a new one, and returns that same
	 * buffer. With a null buffer and a null file name it returns a new buffer holding just the one
	 * message, and with a file name set it returns the input unchanged. No separator is added, so
	 * any text already in the buffer runs straight into this message.
	 */
	public StringBuffer basicValidation(StringBuffer errorBuffer) {
		StringBuffer basicValiationErrorString = null;
		if(errorBuffer != null) {
			basicValiationErrorString = errorBuffer;
		} else {
			basicValiationErrorString = new StringBuffer();
		}
		if(getImageFileName() == null) {
			basicValiationErrorString.append("Device Image File Name should be present");
		}
		return basicValiationErrorString;
	}
	
	public String getDisplayTextForSeries() {
		// When a series is set, this getter also overwrites the stored text with the enum constant
		// name, so later reads keep that value even if the series is cleared afterwards.
		if(getSeries() != null)
			displayTextForSeries = getSeries().name();
		return this.displayTextForSeries;
	}
	
	public void setDisplayTextForSeries(String displayTextSeries) {
		if(getSeries() != null)
			this.displayTextForSeries = getSeries().name();
		this.displayTextForSeries = displayTextSeries;
	}

	/**
	 * Does nothing, because the name is always the image file name, as getName shows.
	 */
	public void setName(String name) {
	}

	/**
	 * name getter used by Auditlog
	 */
	public String getName() {
		return imageFileName;
	}
	
	/**
	 * Declares the same sortable and filterable attribute as getImageFileName and returns the same
	 * value.
	 */
	@Sortable(entityAttrName = "imageFileName")
	@Filterable(entityAttrName = "imageFileName")
	public String getObjectName()
	{
		return imageFileName;
	}

	public String getAuditDetail() {

		// Null fields are concatenated as the text "null" and series appears through its toString,
		// for example "Image Name : a.bin, MD5 checksum : null, Series : null" when only the file
		// name is set.
		return "Image Name : " + imageFileName + ", "
		                     + "MD5 checksum : " + imageFileMD5 + ", "
		                     + "Series : " + series;
	}

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    // This method is used only during image delete
	public String getDisplayStringDuringDelete() {
		return displayStringDuringDelete;
	}

	// This method is used only during image delete
	public void setDisplayStringDuringDelete(String displayStringDuringDelete) {
		this.displayStringDuringDelete = displayStringDuringDelete;
	}

	/*
     * Stores the MOID String
     */
    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String mOID) {
        moid = mOID;
    }

	public String getViewAssocations() {
		return viewAssocations;
	}

	public void setViewAssocations(String viewAssocations) {
		this.viewAssocations = viewAssocations;
	}
	
	
	/**
	 * Fixed icon file name with no setter, so every instance returns the same value.
	 */
	private String imageName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png";
	
	public String getImageName()
    {
    	return imageName;
    }

	private String type = null;
	private String identifier = null;
	private boolean isVMHost = false;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public boolean isVMHost() {
		return isVMHost;
	}

	public void setVMHost(boolean vmhost) {
		this.isVMHost = vmhost;
	}
	

	/** The series as its display label, the way the edit screen shows the old series. */
	public String getDisplayTextForSeriesType() {
		// Unlike getDisplayTextForSeries this uses toString rather than name, which match unless
		// the enum overrides toString, and it reads the stored text without changing it when no
		// series is set.
		return getSeries() != null ? getSeries().toString() : displayTextForSeries;
	}
}
