/*
 * Persists a link between one image and one device, with staging, deployment and checksum state
 * for that pair. It extends AbstractDevImageEntity, whose reflective copy moves these properties
 * to and from the class named in the ManagedObject annotation. The named queries look up links by
 * image, device or staged status, bulk-delete links for devices, and find devices shared by a set
 * of images. The grouped queries return only a device id when every listed image is linked to that
 * device. For example, with imageIdList [5, 7] and imageIdsCount 2, a device linked to both images
 * is returned, while one linked only to 5 counts 1 and is left out. Bulk JPQL deletes act on the
 * database directly and skip entities already loaded in the persistence context.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO")

@NamedQueries({@NamedQuery(name=DeviceImageAssociationEntity.GET_BY_IMAGE_ID_DEVICE_ID,
		query = "SELECT sda FROM DeviceImageAssociationEntity sda  where sda.imageId = :" + DeviceImageAssociationEntity.IMAGE_ID_PARAM + " and sda.deviceId= :" + DeviceImageAssociationEntity.DEVICE_ID_PARAM),
        @NamedQuery(name=DeviceImageAssociationEntity.GET_BY_IMAGE_IDS_DEVICE_IDS_AND_STAGED_STATUS,
				query = "SELECT sda FROM DeviceImageAssociationEntity sda where sda.imageId in (:imageIdList) and sda.deviceId in (:deviceIdList) and sda.stagedStatus in (:stagedStatusList)"),
        @NamedQuery(name=DeviceImageAssociationEntity.DELETE_BY_DEVICEID,
                query = "DELETE FROM DeviceImageAssociationEntity sda  where sda.deviceId= :" + DeviceImageAssociationEntity.DEVICE_ID_PARAM),
        @NamedQuery(name=DeviceImageAssociationEntity.DELETE_BY_DEVICEIDLIST,
				query = "DELETE FROM DeviceImageAssociationEntity sda  where sda.deviceId in (:" + DeviceImageAssociationEntity.DEVICE_ID_LIST_PARAM + ") "),

        @NamedQuery(name=DeviceImageAssociationEntity.GET_COMMON_ASSOCIATED_DEVICE_ID_BY_IMAGE_ID,
                query = "select dia.deviceId from DeviceImageAssociationEntity dia where dia.imageId in (:imageIdList) group by dia.deviceId having COUNT(DISTINCT dia.imageId)= :imageIdsCount"
        ),
        @NamedQuery(name=DeviceImageAssociationEntity.DELETE_BY_DEVICEID_IMAGEID,
                query = "DELETE FROM DeviceImageAssociationEntity sda  where sda.deviceId= :" + DeviceImageAssociationEntity.DEVICE_ID_PARAM + " and sda.imageId = :" + DeviceImageAssociationEntity.IMAGE_ID_PARAM ),
        @NamedQuery(name=DeviceImageAssociationEntity.GET_BY_IMAGE_ID,
                query = "SELECT sda FROM DeviceImageAssociationEntity sda  where sda.imageId  in (:imageIdList) "),
        @NamedQuery(name=DeviceImageAssociationEntity.GET_BY_DEVICE_ID,
                query = "SELECT sda FROM DeviceImageAssociationEntity sda  where sda.deviceId = (:deviceIdList) "),

        @NamedQuery(name= DeviceImageAssociationEntity.GET_COMMON_ASSOCIATED_DEVICE_ID_BY_IMAGE_ID_AND_STAGED_STATUS,
                query = "select dia.deviceId from DeviceImageAssociationEntity dia where dia.imageId in (:imageIdList) and dia.stagedStatus in (:stagedStatusList) group by dia.deviceId having COUNT(DISTINCT dia.imageId)= :imageIdsCount"
        ),
        @NamedQuery(name= DeviceImageAssociationEntity.GET_COMMON_ASSOCIATED_IMAGE_ID_BY_DEVICE_ID,
                query = "select dia.imageId from DeviceImageAssociationEntity dia where dia.deviceId in (:deviceIDs)"
        ),
        @NamedQuery(name=DeviceImageAssociationEntity.GET_COMMON_DEVICE_IMGAGE_ASSOCIATION_MAP_BY_DEVICE_IDS,
                query = "select d.imageFileName, dia.id, dia.deviceId, dia.imageId " +
						"from DeviceImageAssociationEntity dia, DeviceImageEntity d " +
						"where dia.deviceId in (:deviceIdList)  and dia.imageId = d.id ")
})
public class DeviceImageAssociationEntity extends AbstractDevImageEntity {

	// Prefix for every query name below, keeping them unique across entities.
	public static final String CLASS_NAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity";

	// Expects one image id and one device id, bound through IMAGE_ID_PARAM and DEVICE_ID_PARAM.
	public static final String GET_BY_IMAGE_ID_DEVICE_ID = CLASS_NAME + ".findByImageIdDeviceId";
    public static final String DELETE_BY_DEVICEID = CLASS_NAME + ".deleteByDeviceID";
    public static final String DELETE_BY_DEVICEIDLIST = CLASS_NAME + ".deleteByDeviceIDList";
    public static final String DELETE_BY_DEVICEID_IMAGEID = CLASS_NAME + ".deleteByDeviceIDAndImageID";
    public static final String GET_BY_IMAGE_ID = CLASS_NAME + ".getByImageId";
    // Callers must pass imageIdsCount equal to the number of distinct ids in imageIdList, or the
    // HAVING clause will not match devices linked to all of them.
    public static final String GET_COMMON_ASSOCIATED_DEVICE_ID_BY_IMAGE_ID = CLASS_NAME +".getCommonAssociatedDeviceIdByImageId";
    public static final String GET_BY_DEVICE_ID = CLASS_NAME + ".getByDeviceId";
    public static final String GET_COMMON_ASSOCIATED_DEVICE_ID_BY_IMAGE_ID_AND_STAGED_STATUS =
            CLASS_NAME +".getCommonAssociatedDeviceIdByImageIdsAndStagedStatus";
    // Returns one image id per matching link, so an image linked to several of the given devices
    // appears more than once.
    public static final String GET_COMMON_ASSOCIATED_IMAGE_ID_BY_DEVICE_ID =
            CLASS_NAME +".getCommonAssociatedSoftwaresByDeviceIDs";
    public static final String GET_BY_IMAGE_IDS_DEVICE_IDS_AND_STAGED_STATUS =
            CLASS_NAME +".getCommonAssociatedSoftwaresByImageIDsDeviceIdsAndStagedStaus";
    // Each result row is an Object array holding the image file name, the link id, deviceId and
    // imageId, joined to DeviceImageEntity on imageId.
    public static final String GET_COMMON_DEVICE_IMGAGE_ASSOCIATION_MAP_BY_DEVICE_IDS =
			CLASS_NAME +".getCommonDeviceImageAssociationByDeviceIds";

	// Only some queries use these constants; the list queries bind literal names such as
	// imageIdList, stagedStatusList, deviceIDs and imageIdsCount.
	public static final String DEVICE_ID_PARAM = "deviceId";
	public static final String IMAGE_ID_PARAM = "imageId";
	public static final String DEVICE_ID_LIST_PARAM = "deviceIdList";



	private static final long serialVersionUID = 4026048925267255668L;
	// Holds the id of a DeviceImageEntity; the map query joins on it through d.id.
	private int imageId;


	private int deviceId;

	private Timestamp stageTime;

	// Stored using JPA's default enum mapping because no Enumerated annotation is present.
	private DeviceImageAssociationMO.ChecksumStatusEnum checksumStatus;

	private Timestamp checksumTime;

	// The column default covers only rows inserted without this column; entities created in Java
	// start as NOTSTAGED from the field initializer.
	@Column(columnDefinition = "int(10) default 1")
	private DeviceDO.StagedStatusEnum stagedStatus = DeviceDO.StagedStatusEnum.NOTSTAGED;

	/** Staged status of the device and image association */
	public DeviceDO.StagedStatusEnum getStagedStatus() {
		return stagedStatus;
	}

	public void setStagedStatus(final DeviceDO.StagedStatusEnum stagedStatus) {
		this.stagedStatus = stagedStatus;
	}

	// Mapped like stagedStatus, with the column default for database inserts and NOTDEPLOYED for
	// new entities.
	@Column(columnDefinition = "int(10) default 1")
	private DeviceDO.ImageDeployementStatusEnum deployedStatus = DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED;

	/**
	 * Deployment status of the device and image association
	 */
	public DeviceDO.ImageDeployementStatusEnum getDeployedStatus() {
		return deployedStatus;
	}

	public void setDeployedStatus(final DeviceDO.ImageDeployementStatusEnum deployedStatus) {
		this.deployedStatus = deployedStatus;
	}
	public Timestamp getStageTime() {
		return stageTime;
	}
	public void setStageTime(Timestamp stageTime) {
		this.stageTime = stageTime;
	}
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
	public DeviceImageAssociationMO.ChecksumStatusEnum getChecksumStatus() {
		return checksumStatus;
	}
	public void setChecksumStatus(DeviceImageAssociationMO.ChecksumStatusEnum checksumStatus) {
		this.checksumStatus = checksumStatus;
	}
	public Timestamp getChecksumTime() {
		return checksumTime;
	}
	public void setChecksumTime(Timestamp checksumTime) {
		this.checksumTime = checksumTime;
	}


}
