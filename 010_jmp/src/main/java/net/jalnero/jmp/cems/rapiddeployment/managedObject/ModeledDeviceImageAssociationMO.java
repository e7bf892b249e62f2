package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Changes to these associations are announced on the same topic as deployment instances.
 */
@JmpNotification(destination="topic/CEMSDatabaseChange")
public class ModeledDeviceImageAssociationMO extends AbstractManagedObject {

	private int id;

	private Integer deviceId;

	private Integer deviceImageId;

	private ImageDeployStatusEnum status;

	private String imageFileName;

	/**
	 * Gets the id
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id property
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the deviceId
	 * 
	 * @return the deviceId
	 */
	public Integer getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets the deviceId property
	 * 
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Gets the deviceImageId
	 * 
	 * @return the deviceImageId
	 */
	public Integer getDeviceImageId() {
		return deviceImageId;
	}

	/**
	 * Sets the deviceImageId property
	 * 
	 * @param deviceImageId
	 *            the deviceImageId to set
	 */
	public void setDeviceImageId(Integer deviceImageId) {
		this.deviceImageId = deviceImageId;
	}

	/**
	 * Gets the status
	 * 
	 * @return the status
	 */
	public ImageDeployStatusEnum getStatus() {
		return status;
	}

	/**
	 * Sets the status property
	 * 
	 * @param status
	 *            the status to set
	 */
	public void setStatus(ImageDeployStatusEnum status) {
		this.status = status;
	}

	/**
	 * Gets the imageFileName
	 * 
	 * @return the imageFileName
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * Sets the imageFileName property
	 * 
	 * @param imageFileName
	 *            the imageFileName to set
	 */
	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public static enum ImageDeployStatusEnum {
		DEPLOYED("deployed"), NOT_DEPLOYED("notdeployed");

		private final String value;

		private ImageDeployStatusEnum(String value) {
			this.value = value;
		}

		/**
		 * The match is exact and case-sensitive. Null or unknown text falls back to NOT_DEPLOYED
		 * and never throws.
		 */
		public static ImageDeployStatusEnum fromValue(String value) {
			for (ImageDeployStatusEnum deployStat : ImageDeployStatusEnum.values()) {
				if (deployStat.value.equals(value)) {
					return deployStat;
				}
			}
			return getDefault();
		}

		/**
		 * toValue gives the stored text, so fromValue(s.toValue()) returns s for every constant.
		 */
		public String toValue() {
			return this.value;
		}

		public static ImageDeployStatusEnum getDefault() {
			return NOT_DEPLOYED;
		}

	}

	/**
	 * This class keeps no MOID: the setter drops its value and the getter always returns null.
	 */
	public void setMOID(String moid) {
	}

	public String getMOID() {
		return null;
	}

	/**
	 * The image file name is not part of this text.
	 */
	@Override
	public String toString() {
		return "ModeledDeviceImageAssociationMO [id=" + id + ", deviceId=" + deviceId + ", deviceImageId="
				+ deviceImageId + ", status=" + status + "]";
	}

}
