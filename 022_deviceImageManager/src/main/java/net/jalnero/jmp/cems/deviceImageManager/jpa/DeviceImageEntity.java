/*
 * Maps one stored device image file to the DeviceImageFiles table and declares the JPQL queries
 * that read it. Every named query here keeps only rows whose uploadStatus is UPLOAD_SUCCESS. A new
 * instance starts as UPLOAD_FAILED, so a record stays out of those lists, counts and lookups until
 * its status is set to success. The table declares imageFileMD5 and domainId unique together, so
 * the same file content can be stored only once per domain. Callers run a query by its constant
 * name and bind parameters under the names written in the query text.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity // indicates that the class is a persistent Java class
@Table (name = "DeviceImageFiles",
		uniqueConstraints=
		@UniqueConstraint(
				columnNames={
						"imageFileMD5",								
						"domainId"}))
	@ManagedObject(value="net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO", uri="/api/space/software-management/packages/{id}")
	@NamedQueries({
		// Ten queries are declared. The two GROUP BY queries return Object[] rows of (series or
		// imageVersion, count) and leave out rows where that key is null.
		// GET_DEV_IMAGEFILENAME_BY_ID returns file name strings rather than entities, and
		// GET_ALL_IMAGES_SERIES_BY_IMAGE_ID_LIST returns supportedSeries strings. The LIKE queries
		// use the bound value as given, so a caller must add any % wildcards itself.
		@NamedQuery(name=DeviceImageEntity.GET_ALL_DEV_IMAGES, query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS"), 
		@NamedQuery(name=DeviceImageEntity.GET_ALL_IMAGES_PLATFORM, query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.series = :series"), 
		@NamedQuery(name=DeviceImageEntity.GET_ALL_DEV_IMAGES_WITH_NAME_LIKE, query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.imageFileName LIKE :keyword"), 
		@NamedQuery(name=DeviceImageEntity.GET_DEV_IMAGE_BY_NAME, query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.imageFileName = :name"), 
		@NamedQuery(name=DeviceImageEntity.GET_DEV_IMAGEFILENAME_BY_ID, query="SELECT imageFileName FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.id in (:imageIdList)"), 
		@NamedQuery(name=DeviceImageEntity.GET_ALL_IMAGES_By_PLATFORM_LIKE,query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.supportedPlatforms LIKE :platform "),
		@NamedQuery(name=DeviceImageEntity.GET_IMAGES_GROUPBY_PLATFORM,query="select deviceImages.series, count(deviceImages.id) from DeviceImageEntity "
				+ "deviceImages WHERE deviceImages.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND deviceImages.series is not null GROUP BY deviceImages.series"),
		@NamedQuery(name=DeviceImageEntity.GET_ALL_IMAGES_SERIES_BY_IMAGE_ID_LIST,query="select deviceImages.supportedSeries from DeviceImageEntity "
				+ "deviceImages WHERE deviceImages.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND deviceImages.supportedSeries is not null and deviceImages.id in (:deviceImageIds)"),
		@NamedQuery(name=DeviceImageEntity.GET_ALL_IMAGES_VERSION, query="SELECT oc FROM DeviceImageEntity oc WHERE oc.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND oc.imageVersion = :imageVersion"), 
		@NamedQuery(name=DeviceImageEntity.GET_IMAGES_GROUPBY_VERSION,query="select deviceImages.imageVersion , count(deviceImages.id) from DeviceImageEntity "
				+ "deviceImages WHERE deviceImages.uploadStatus = net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus.UPLOAD_SUCCESS AND deviceImages.imageVersion is not null GROUP BY deviceImages.imageVersion")
	})
	public class DeviceImageEntity extends AbstractDevImageEntity
	{
		// Fields
		private String imageFileName=null;
		/*
		 * MD5 of the device image file; unique together with domainId
		 */		
		@Column(nullable = false)
		private String imageFileMD5=null;
		
		// Matched exactly by GET_ALL_IMAGES_VERSION through the imageVersion parameter, and used
		// as the grouping key of GET_IMAGES_GROUPBY_VERSION, where a null version leaves the row
		// out of the counts.
		private String imageVersion=null;
		
		/*
		 * File path where the device image (.img) is stored on the file system
		 */
		private String imageFilePath=null;		
		// A primitive field, so a size that was never set is stored as 0 rather than null.
		private long imageSize = 0;
		
		/*
		 * A list of the platforms (EX): MX80, MX480, EX4200, EX4500.
		 */
		@Column(length = 512)
		private String supportedPlatforms=null;
		
		// Free text, unlike the typed series field below; GET_ALL_IMAGES_SERIES_BY_IMAGE_ID_LIST
		// returns this column for a list of ids and skips rows where it is null.
		private String supportedSeries=null;
		
		// GET_ALL_IMAGES_PLATFORM filters on this field through the series parameter, and
		// GET_IMAGES_GROUPBY_PLATFORM counts by it. It has no @Enumerated, and JPA maps such an
		// enum by ordinal by default, so reordering the DevPlatformType constants would change
		// what stored rows mean.
		private DevPlatformType series = null;
		
		/*
		 * notes that stay with the Device image, up to 255 characters.
		 */
		
		@Column(length = 255)
		private String userNotes=null;
		
		/*
		 * The time when Device image is uploaded to the CEM application
		 */
		
		private Timestamp uploadedTime = null;
		// Stored by ordinal, because @Enumerated defaults to EnumType.ORDINAL; the UPLOAD_FAILED
		// default keeps unfinished uploads out of every named query above, since they all compare
		// against UPLOAD_SUCCESS.
		@Enumerated
		private DeviceImageUploadStatus uploadStatus = DeviceImageUploadStatus.UPLOAD_FAILED;
		// Held apart from uploadStatus and also starting at UPLOAD_FAILED; none of the named
		// queries read it.
		private DeviceImageUploadStatus decodeCompletionStatus = DeviceImageUploadStatus.UPLOAD_FAILED;
		
		private String type = null;
		private String identifier = null;
		
		private boolean isVMHost = false;
		// Used as the prefix of the query name constants, which the @NamedQuery annotations above
		// also reference, so a query is looked up by the same string it was registered under.
		public static final String CLASS_NAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity";
		public static final String GET_ALL_DEV_IMAGES = CLASS_NAME + ".getAllDevImages";
		public static final String GET_ALL_DEV_IMAGES_WITH_NAME_LIKE = CLASS_NAME + ".getAllDevImages_DeviceImageNameFilter";
		public static final String GET_DEV_IMAGE_BY_NAME = CLASS_NAME + ".getAllDevImages_name";
		public static final String GET_DEV_IMAGEFILENAME_BY_ID = CLASS_NAME + ".getDevImageFileNamebyId";
		public static final String DELETE_IMAGE_BY_ID = CLASS_NAME + ".deleteImageById";
		public static final String GET_IMAGES_GROUPBY_PLATFORM = CLASS_NAME + ".getDeviceImagesGroupByPlatform";
		public static final String GET_ALL_IMAGES_PLATFORM = CLASS_NAME + ".getAllDevImages_SeriesFilter";
		public static final String  GET_ALL_IMAGES_SERIES_BY_IMAGE_ID_LIST = CLASS_NAME + "getAllImageSeriedByImageIdLists";
		
		public static final String GET_IMAGES_GROUPBY_VERSION = CLASS_NAME + ".getDeviceImagesGroupByVersion";
		public static final String GET_ALL_IMAGES_VERSION = CLASS_NAME + ".getAllDevImages_VersionFilter";
		public static final String GET_ALL_IMAGES_By_PLATFORM_LIKE = CLASS_NAME + ".getAllImagesByPlatformLike";
		
		// Bind name for :platform in GET_ALL_IMAGES_By_PLATFORM_LIKE; IMAGE_VERSION below is the
		// bind name for :imageVersion in GET_ALL_IMAGES_VERSION.
		public static final String PLATFORM_PARAM = "platform";
		public static final String IMAGE_VERSION = "imageVersion";
				
		// GET_DEV_IMAGE_BY_NAME compares the file name exactly and
		// GET_ALL_DEV_IMAGES_WITH_NAME_LIKE compares it with LIKE. No uniqueness is declared on
		// the name, so the exact lookup can return several rows.
		public String getImageFileName() 
		{
			return imageFileName;
		}
		public void setImageFileName(String imageFileName) 
		{
			this.imageFileName = imageFileName;
		}		
		
		
		
		public String getImageVersion() {
			return imageVersion;
		}
		public void setImageVersion(String imageVersion) {
			this.imageVersion = imageVersion;
		}
		public String getImageFileMD5() 
		{
			return imageFileMD5;
		}
		public void setImageFileMD5(String imageFileMD5) 
		{
			this.imageFileMD5 = imageFileMD5;
		}
		public String getImageFilePath() 
		{
			return imageFilePath;
		}
		public void setImageFilePath(String imageFilePath) 
		{
			this.imageFilePath = imageFilePath;
		}
		public String getSupportedPlatforms() 
		{
			return supportedPlatforms;
		}
		public void setSupportedPlatforms(String supportedPlatforms) 
		{
			this.supportedPlatforms = supportedPlatforms;
		}
		
		public String getSupportedSeries() {
			return this.supportedSeries;
		}
		
		public void setSupportedSeries(String series) {
			this.supportedSeries = series;
		}
		
		public DevPlatformType getSeries() {
			return this.series;
		}
		
		public void setSeries(DevPlatformType type) {
			this.series = type;
		}
		
		public String getUserNotes() 
		{
			return userNotes;
		}
		public void setUserNotes(String userNotes) 
		{
			this.userNotes = userNotes;
		}
		public Timestamp getUploadedTime() 
		{
			return uploadedTime;
		}
		public void setUploadedTime(Timestamp uploadedTime) 
		{
			this.uploadedTime = uploadedTime;
		}
		public DeviceImageUploadStatus getUploadStatus() 
		{
			return uploadStatus;
		}
		// Setting UPLOAD_SUCCESS makes the record visible to the named queries, and setting any
		// other value hides it from them again.
		public void setUploadStatus(DeviceImageUploadStatus uploadStatus) 
		{
			this.uploadStatus = uploadStatus;
		}
		
	
		public DeviceImageUploadStatus getDecodeCompletionStatus() {
			return decodeCompletionStatus;
		}
		public void setDecodeCompletionStatus(DeviceImageUploadStatus decodeCompletionStatus) {
			this.decodeCompletionStatus = decodeCompletionStatus;
		}
		public long getImageSize() {
			return imageSize;
		}
		public void setImageSize(long imageSize) {
			this.imageSize = imageSize;
		}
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
			return this.isVMHost;
		}
		public void setVMHost( boolean vmhost) {
			this.isVMHost = vmhost;
		}
		
		
		
		
	}
