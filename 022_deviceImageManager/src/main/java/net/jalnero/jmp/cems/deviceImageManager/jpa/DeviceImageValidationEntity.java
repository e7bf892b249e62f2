/*
 * Records validation results of a device image against a device in the
 * DeviceImageValidationResults table. Each row holds the image and device ids and names, a reason,
 * a timestamp, an action type and a deploy status. The named queries fetch every row, rows whose
 * file name matches a LIKE pattern, or rows for one image id. One further query fetches the rows
 * for one device and image with the newest first.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity // indicates that the class is a persistent Java class
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO")
@NamedQueries({
	// Ordering by uploadedTime descending makes the first row returned the latest one for that
	// device and image; rows with equal times come back in no defined order. The two LIKE queries
	// below carry the same JPQL under different names.
	@NamedQuery(name=DeviceImageValidationEntity.GET_LAST_CHECKSUM_STATUS_BY_DEVICEID_IMAGEID, query="SELECT oc FROM DeviceImageValidationEntity oc WHERE oc.deviceId=:deviceId and oc.imageId=:imageId order by uploadedTime desc"), 
	@NamedQuery(name=DeviceImageValidationEntity.GET_ALL_DEV_IMAGES_VALIDATED, query="SELECT oc FROM DeviceImageValidationEntity oc"), 
	@NamedQuery(name=DeviceImageValidationEntity.GET_ALL_DEV_IMAGES_VALIDATED_WITH_NAME_LIKE, query="SELECT oc FROM DeviceImageValidationEntity oc WHERE oc.imageFileName LIKE :keyword"), 
	@NamedQuery(name=DeviceImageValidationEntity.GET_ALL_IMAGES_VALIDATE_BYNAME, query="SELECT oc FROM DeviceImageValidationEntity oc WHERE oc.imageFileName LIKE :keyword"),
	@NamedQuery(name=DeviceImageValidationEntity.GET_COUNT_OF__DEV_IMAGES_VALIDATED_BY_IMAGE_ID, query="SELECT oc FROM DeviceImageValidationEntity oc WHERE oc.imageId = :imageID"),
})
@Table (name = "DeviceImageValidationResults")
	public class DeviceImageValidationEntity extends AbstractDevImageEntity
	{				
		private String imageFileName=null;		
		private String deviceName=null;
		// Primitive ids default to 0 when unset; the lookup query binds them as deviceId and
		// imageId, and the per-image query binds the image id as imageID.
		private int imageId;
		private int deviceId;
		// No length is given, so the JPA default column length of 255 applies.
		private String reason=null;
		private Timestamp uploadedTime = null;
		private String attributeColumn0 = null;		
		// Typed by DeviceImageDeployJobResult enums rather than the DeviceImageJobResult ones used
		// by the job result entity; without @Enumerated, JPA maps these enums by ordinal by
		// default.
		DeviceImageDeployJobResult.ActionTypeEnum actionType;
		DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result;
		
		public static final String CLASS_NAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity";
		public static final String GET_ALL_DEV_IMAGES_VALIDATED = CLASS_NAME + ".getAllValidationResults";
		public static final String GET_ALL_DEV_IMAGES_VALIDATED_WITH_NAME_LIKE = CLASS_NAME + ".getAllValidationResults_keyword";
		public static final String GET_ALL_IMAGES_VALIDATE_BYNAME = CLASS_NAME + ".getAllValidationResults_DeviceImageNameFilter";
		public static final String GET_LAST_CHECKSUM_STATUS_BY_DEVICEID_IMAGEID = CLASS_NAME + ".findLastChecksumStatusByDeviceIDImageID";
		public static final String GET_COUNT_OF__DEV_IMAGES_VALIDATED_BY_IMAGE_ID = CLASS_NAME + ".getValidationResultsCountByImageID";
		
		public int getImageId() {
			return imageId;
		}
		public void setImageId(int imageId) {
			this.imageId = imageId;
		}
		public int getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}
		
		public String getImageFileName() {
			return imageFileName;
		}
		public void setImageFileName(String imageName) {
			this.imageFileName = imageName;
		}
		public String getDeviceName() {
			return deviceName;
		}
		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}		        
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public Timestamp getUploadedTime() {
			return uploadedTime;
		}
		public void setUploadedTime(Timestamp uploadedTime) {
			this.uploadedTime = uploadedTime;
		}
		public DeviceImageDeployJobResult.ActionTypeEnum getActionType() {
			return actionType;
		}
		public void setActionType(DeviceImageDeployJobResult.ActionTypeEnum actionType) {
			this.actionType = actionType;
		}		
		public DeviceImageDeployJobResult.DeviceImageDeployStatusEnum getResult() {
			return result;
		}
		public void setResult(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result) {			
			this.result = result;
		}		
		public String getAttributeColumn0() {
			return attributeColumn0;
		}
		public void setAttributeColumn0(String attributeColumn0) {
			this.attributeColumn0 = attributeColumn0;
		}				
	}
