/*
 * Stores and queries the links between devices and software images, each link carrying staged,
 * deployed and checksum state, and turns view rows into DeviceDO objects for paged device
 * listings. Write paths find the association row by image and device id, then merge, update or
 * remove it through EntityManagerWrapper. Read paths build a named-parameter map from small
 * helpers (status sets, aggregation values, a platform filter), pick a named query and map the
 * rows to DeviceDO, adding cluster peers. Many overloads only supply default flags and forward to
 * a fuller variant, often through the looked-up bean reference rather than this.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DevicePeerDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.report.FilterCriteriaUtil;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttributeFilterCriteria;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

/**
 * Stateless bean reached through the DeviceImageAssociationMgr local interface; instances keep no
 * per-caller state, only the static bean reference and the injected entity managers.
 */
@Stateless(name = "DeviceImageAssociationManagerEJB")
@Local(DeviceImageAssociationMgr.class)
public class DeviceImageAssociationManagerBean implements
		DeviceImageAssociationMgr {

	private static final Logger logger = Logger
			.getLogger(DeviceImageAssociationManagerBean.class);

	/**
	 * Reference to this bean's own business interface, looked up once when the class is
	 * initialised. Methods call through it instead of this so the container handles the call and
	 * applies the callee's transaction attribute and interceptor annotations; a plain this call
	 * would bypass them.
	 */
	static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
			.lookup("DeviceImageAssociationManagerEJB");

	/**
	 * Entity manager for DeviceImagePersistenceUnit; every query, merge and removal in this bean
	 * runs through it, either directly or wrapped in EntityManagerWrapper.
	 */
	@PersistenceContext(unitName = "DeviceImagePersistenceUnit")
	private EntityManager em;

	@PersistenceContext(unitName = "DeviceImageAssociationPU")
	private EntityManager emv;


    @Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Domain(getDomainIdMethod = "getDomainIdForAssociation")
	public void mergeDeviceImageAssociation(
			@Modifiables DeviceImageAssociationMO mo) {

		DeviceImageAssociationEntity entity = null;
		EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);

		{
			// Finds the existing row by image and device id; when several match, only the first is
			// used.
			List<DeviceImageAssociationEntity> results = em
					.createNamedQuery(
							"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.findByImageIdDeviceId")
					.setParameter("imageId", mo.getImageId())
					.setParameter("deviceId", mo.getDeviceId())
					.getResultList();

			if (results != null && results.size() > 0) {
				// An existing row gets its stage time reset to now; a new row gets only its two
				// ids here, and this method sets no stage time on it.
				entity = results.get(0);
				entity.setStageTime(new Timestamp(new Date().getTime()));
			} else {
				entity = new DeviceImageAssociationEntity();
				entity.setDeviceId(mo.getDeviceId());
				entity.setImageId(mo.getImageId());
			}

			// Checksum status and time are always copied, so a null in the MO clears them on the
			// row.
			entity.setChecksumStatus(mo.getChecksumStatus());
			entity.setChecksumTime(mo.getChecksumTime());

			// Staged and deployed status are copied only when non-null, so a caller can update
			// checksum data without touching either. Example: an MO with only checksum fields set
			// leaves a STAGED, DEPLOYED row as STAGED, DEPLOYED.
			if (mo.getStagedStatus() != null) {
				entity.setStagedStatus(mo.getStagedStatus());
			}
			
			if (mo.getDeployedStatus() != null) {
				entity.setDeployedStatus(mo.getDeployedStatus());
			}

			// The merge runs with no ApiContext; the same call serves both the insert and the
			// update case.
			entityManagerWrapper.merge(entity, null);
		}

	}

	/**
	 * Finds the association's device through the device manager bean and returns its domain id, or
	 * null when the device is not found.
	 */
	public Integer getDomainIdForAssociation(DeviceImageAssociationMO associationMO) {
		DeviceManagerItf devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		DeviceDO device = devMgr.getADeviceBasicsById(associationMO.getDeviceId());
		if (device != null) {
		    return device.getDomainId();
		}
		return null;

	}	

	/**
	 * Returns the staged, deployed and checksum state of one image for a list of devices, keyed by
	 * device id. ignoreStagedStatus is passed as false, so the staged status parameter holds only
	 * STAGED, and devices without a returned row are absent from the map. A failure is logged and
	 * the map built so far is returned.
	 */
	public Map<Integer, DeviceDO> getDeviceStageStatusForDeviceAndImageList(
			List<Integer> deviceId, int imageId, PagingContext ctx) {
		Map<Integer, DeviceDO> allDeviceDO = new HashMap<Integer, DeviceDO>();

		{
			try {
				List<Integer> imageIdList = new ArrayList<Integer>();
				imageIdList.add(imageId);

				List<DeviceImageAssociationEntity> entities = getDeviceImageAssociationByDeviceIDsAndImageIDsAndStagedStatus(imageIdList, deviceId, false, ctx);

				for (DeviceImageAssociationEntity entity : entities) {
					
					DeviceDO deviceDO = new DeviceDO();

					if (entity != null) {

						// Null statuses on the row fall back to NOTSTAGED and NOTDEPLOYED, so each
						// DeviceDO in the map carries a value for both.
						DeviceDO.StagedStatusEnum stagedStatus = DeviceDO.StagedStatusEnum.NOTSTAGED; // default
						DeviceDO.ImageDeployementStatusEnum deployedStatus = DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED; // default						
						
						if (entity.getStagedStatus() != null) {
							stagedStatus = entity.getStagedStatus();
						}						
						
						if (entity.getDeployedStatus() != null) {
							deployedStatus = entity.getDeployedStatus();
						}

						deviceDO.setStagedStatus(stagedStatus);
						deviceDO.setDeployedStatus(deployedStatus);
						
						// The checksum status is converted by its string form. A row with a null
						// checksum status leaves it unset on the DeviceDO.
						if (entity.getChecksumStatus() != null) {
							deviceDO.setChecksumStatus(DeviceDO.ChecksumStatusEnum
									.parse(entity.getChecksumStatus().toString()));
						}
						deviceDO.setLastChecksumTime(entity.getChecksumTime());
						deviceDO.setId(entity.getDeviceId());
						
						// Keyed by device id; if two rows share a device, the later row replaces
						// the earlier one.
						allDeviceDO.put(entity.getDeviceId(), deviceDO);						
					}
				}

			} catch (Exception e) {
				logger.error(
						"Failed to execute named query net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.findByImageIdDeviceId",
						e);
			}
		}
		return allDeviceDO;
	}

	/**
	 * Fills the staged, deployed and checksum fields of the given DeviceDO for one image and
	 * returns the same object. With no row, or a failed lookup that yields null, both statuses
	 * become NOTSTAGED and NOTDEPLOYED and checksum fields keep their old values. An exception
	 * while mapping is logged and the object comes back with whatever was already set.
	 */
	@Override
	public DeviceDO getDeviceStageStatus(DeviceDO deviceDO, int imageId) {

		try {

			DeviceImageAssociationEntity entity = getDeviceImageAssociationByDeviceIDAndImageID(
					deviceDO.getId(), imageId);

			if (entity != null) {

				DeviceDO.StagedStatusEnum stagedStatus = DeviceDO.StagedStatusEnum.NOTSTAGED; // default
				DeviceDO.ImageDeployementStatusEnum deployedStatus = DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED; // default						
				
				if (entity.getStagedStatus() != null) {
					stagedStatus = entity.getStagedStatus();
				}						
				
				if (entity.getDeployedStatus() != null) {
					deployedStatus = entity.getDeployedStatus();
				}

				deviceDO.setStagedStatus(stagedStatus);
				deviceDO.setDeployedStatus(deployedStatus);
				if (entity.getChecksumStatus() != null) {
					deviceDO.setChecksumStatus(DeviceDO.ChecksumStatusEnum
							.parse(entity.getChecksumStatus().toString()));
				}
				deviceDO.setLastChecksumTime(entity.getChecksumTime());
			} else {
				deviceDO.setStagedStatus(DeviceDO.StagedStatusEnum.NOTSTAGED);
				deviceDO.setDeployedStatus(DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED);
			}
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.findByImageIdDeviceId",
					e);
		}

		return deviceDO;
	}
	
	/**
	 * Sets only the deployed status of an existing row, in its own transaction; every other column
	 * is kept. When no row matches, the miss is logged and the method returns normally without
	 * throwing.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateDeployedStatus(DeviceImageAssociationMO mo, ApiContext apiContext) {
		EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);

		DeviceImageAssociationEntity entity = getDeviceImageAssociationByDeviceIDAndImageID(
				mo.getDeviceId(), mo.getImageId());

		if (entity != null) {
			entity.setDeployedStatus(mo.getDeployedStatus());

			entityManagerWrapper.merge(entity, apiContext);
		} else {
			logger.error("Update Deployed Status - No Entity Found");
		}
	}
	
	/**
	 * Counterpart of updateDeployedStatus for the staged status, with the same REQUIRES_NEW
	 * transaction and the same logged, non-throwing return when no row matches.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateStagedStatus(DeviceImageAssociationMO mo, ApiContext apiContext) {
		EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);

		DeviceImageAssociationEntity entity = getDeviceImageAssociationByDeviceIDAndImageID(
				mo.getDeviceId(), mo.getImageId());

		if (entity != null) {
			entity.setStagedStatus(mo.getStagedStatus());

			entityManagerWrapper.merge(entity, apiContext);
		} else {
			logger.error("Update Staged Status - No Entity Found");
		}
	}

	/**
	 * Returns the first row for the device and image, or null when none exists or the query fails.
	 * Both cases are logged at error level, so a null gives the caller no detail on which case
	 * occurred.
	 */
	private DeviceImageAssociationEntity getDeviceImageAssociationByDeviceIDAndImageID(
			int deviceID, int imageID) {
		DeviceImageAssociationEntity deviceImageAssociationEntity = null;

		try {
			List<DeviceImageAssociationEntity> results = em
					.createNamedQuery(
							"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.findByImageIdDeviceId")
					.setParameter("imageId", imageID)
					.setParameter("deviceId", deviceID)
					.getResultList();

			if (results != null && results.size() > 0) {
				deviceImageAssociationEntity = results
						.get(0);

			} else {
				logger.error("No Entity Found");
			}

		} catch (Exception e) {
			logger.error(
					"Failed to execute named query net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.findByImageIdDeviceId",
					e);
		}

		return deviceImageAssociationEntity;
	}

	/**
	 * Maps each requested image id to the ids of devices associated with it, using the same
	 * association query as the staged-status lookups.
	 */
	@Override
	public Map<Integer, List<Integer>> getImageAndDeviceAssociationMap(
			List<Integer> imageIdList, List<Integer> deviceIdList,
			boolean ignoreStagedStatus, ApiContext ctx) {
		Map<Integer, List<Integer>> imageAndDeviceAssociationMap = new HashMap<Integer, List<Integer>>();

		List<DeviceImageAssociationEntity> results = getDeviceImageAssociationByDeviceIDsAndImageIDsAndStagedStatus(
				imageIdList, deviceIdList, ignoreStagedStatus, ctx);

		// Create a default map in case no association exists
		for (Integer imageId : imageIdList) {
			if (imageAndDeviceAssociationMap.get(imageId) == null) {
				imageAndDeviceAssociationMap.put(imageId,
						new ArrayList<Integer>());
			}
		}

		// Each row's device id is appended to the list of its image, which the pre-fill above
		// created; an image with devices 7 and 9 ends as [7, 9] in row order.
		if (results != null && !results.isEmpty()) {
			Integer imageId = null;
			Integer deviceId = null;

			for (DeviceImageAssociationEntity result : results) {
				imageId = result.getImageId();
				deviceId = result.getDeviceId();
				imageAndDeviceAssociationMap.get(imageId).add(deviceId);

			}
		}

		return imageAndDeviceAssociationMap;
	}
	
	
	/**
	 * Groups association MOs by device id for the given devices. A null or empty input returns
	 * null rather than an empty map, while a query with no rows returns an empty map.
	 */
	public Map<Integer, List<DeviceImageAssociationMO>> getDeviceImageAssociationMapbyDeviceIDList(List<Integer> deviceIdList) {
		if (deviceIdList != null && !deviceIdList.isEmpty()) {
			Map<Integer, List<DeviceImageAssociationMO>> associationMap = new HashMap<Integer, List<DeviceImageAssociationMO>>();
			List<Object[]> associationMOs = null;
			associationMOs = em.createNamedQuery(
					"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getCommonDeviceImageAssociationByDeviceIds")
					.setParameter("deviceIdList", deviceIdList).getResultList();

			if (associationMOs != null && !associationMOs.isEmpty()) {
				ArrayList<DeviceImageAssociationMO> value = null;
				DeviceImageAssociationMO associationMO = null;
				for (Object[] associatedMo : associationMOs) {
					associationMO = populateToDeviceImageAssociationMO(associatedMo);
					// A new list is made the first time a device id is seen; the put stores it,
					// and for later rows stores the same list again.
					if (associationMap.get(associationMO.getDeviceId()) == null) {
						value = new ArrayList<DeviceImageAssociationMO>();
					}else{
						value = (ArrayList<DeviceImageAssociationMO>) associationMap.get(associationMO.getDeviceId());
					}
					value.add(associationMO);
					associationMap.put(associationMO.getDeviceId(),
							value);
				}
			}
			return associationMap;
		}

		return null;
	}
	
	/**
	 * Builds a partial MO from one projection row: column 0 is the image name, column 2 the device
	 * id and column 3 the image id; column 1 is not read. The casts need the named query to return
	 * those types, otherwise a ClassCastException is thrown.
	 */
	private DeviceImageAssociationMO populateToDeviceImageAssociationMO(
			Object[] objects) {
		DeviceImageAssociationMO deviceAssociationMO = new DeviceImageAssociationMO();
		deviceAssociationMO.setImageName((String) objects[0]);
		deviceAssociationMO.setDeviceId((Integer) objects[2]);
		deviceAssociationMO.setImageId((Integer) objects[3]);
		return deviceAssociationMO;
	}

	/**
	 * Runs the shared association query for lists of image and device ids. The staged status
	 * parameter is {STAGED}, or {STAGED, NOTSTAGED} when ignoreStagedStatus is true, and the raw
	 * result list is cast to entities without a check.
	 */
	private List<DeviceImageAssociationEntity> getDeviceImageAssociationByDeviceIDsAndImageIDsAndStagedStatus(
			List<Integer> imageIdList, List<Integer> deviceIdList,
			boolean ignoreStagedStatus, ApiContext ctx) {

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("imageIdList", imageIdList);
		params.put("deviceIdList", deviceIdList);

		populateStagedStatusParam(params, ignoreStagedStatus);

		List results = qm
				.executeNamedQuery(
						"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getCommonAssociatedSoftwaresByImageIDsDeviceIdsAndStagedStaus",
						params, ctx, true);

		return (List<DeviceImageAssociationEntity>) results;
	}

    /**
     * The single-argument form treats the device as deleted, which takes the bulk delete path.
     */
    public void deleteDeviceImageAssociationByDeviceID(int deviceId) throws JMPException {
		deleteDeviceImageAssociationByDeviceID(deviceId, true);

	}

	/**
	 * Wraps the one device id in a list and forwards to the list variant.
	 */
	@Override
    public void deleteDeviceImageAssociationByDeviceID(int deviceId, boolean isDeletedDevice) throws JMPException {
		List<Integer> deviceIdList = new ArrayList<Integer>();
		deviceIdList.add(deviceId);
		deleteDeviceImageAssociationByDeviceIDList(deviceIdList,
				isDeletedDevice);
	}

	/**
	 * Removes associations for a list of devices. With isDeletedDevice true, one bulk delete query
	 * removes the rows without going through EntityManagerWrapper. Otherwise each row is handled
	 * alone: a JAM package image takes the not-undeploy path, which keeps the row and resets only
	 * its staged status while the image is deployed, and any other image's row is deleted.
	 */
	public void deleteDeviceImageAssociationByDeviceIDList(
			List<Integer> deviceIdList, boolean isDeletedDevice)
			throws JMPException {
		// Holds the device id of the row being processed so the error message can name it; it
		// stays 0 on the bulk path.
		Integer deviceId = 0;
		try {
			if (isDeletedDevice) {
				Query query = em
						.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.deleteByDeviceIDList");
				query.setParameter("deviceIdList", deviceIdList);
				int deleted = query.executeUpdate();
				logger.info("Number of deleted records " + deleted);
			} else {
				List<DeviceImageAssociationEntity> results = em
						.createNamedQuery(
								"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getByDeviceId")
						.setParameter("deviceIdList", deviceIdList)
						.getResultList();
				if (results != null && results.size() > 0) {
					for (DeviceImageAssociationEntity dia : results) {
						Integer imageID = dia.getImageId();
						deviceId = dia.getDeviceId();
						if (imageID != null) {
							// getDevImageRepo returns null when its lookup fails; the exception
							// this call then raises is caught below and rethrown as a
							// JMPException.
							if (getDevImageRepo().isJAMPackage((int)imageID)) {
								deleteJAMImageAssociationByDeviceIDAndImageID(
										deviceId, imageID, false);
							} else {
								deleteDeviceImageAssociationByDeviceIDAndImageID(
										deviceId, imageID);
							}
						} else {
							logger.warn("No Image associated to the device "
									+ deviceId);
						}
					}
				} else {
					logger.warn("No Device Found");
				}
			}
		} catch (Exception ex) {
			// Any failure, including a missing row reported by a per-row delete, stops the loop
			// and is rethrown as a JMPException carrying the device id and the cause's message.
			logger.error("Device Image Association could not be deleted, deviceId : "
					+ deviceId + ex.getMessage());
			throw new JMPException(
					"Device Image Association could not be deleted, deviceId : "
							+ deviceId + ex.getMessage());
		}
	}

    /**
     * Deletes one association row. The call goes through the bean reference, and the null argument
     * selects the ApiContext overload, since a boolean parameter cannot take null. Any exception,
     * including the JMPException for a missing row, is rethrown as a new JMPException naming both
     * ids and the cause's message.
     */
    @Override
    public void deleteDeviceImageAssociationByDeviceIDAndImageID(int deviceId,
                                                                 int imageId) throws JMPException {
        try {
            deviceImageAssociationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(deviceId, imageId, null);

        } catch (Exception ex) {
            String s = String.format("Device Image Association could not be deleted, deviceId : %d - imageId : %d due to " + ex.getMessage() ,deviceId, imageId);
            logger.error(s);
            throw new JMPException(s);
        }

    }

	/**
	 * Removes the row for the device and image through EntityManagerWrapper with the given
	 * context, then takes the first row of the findLastChecksumStatusByDeviceIDImageID query for
	 * the same pair and, if there is one, sends a MODIFY notification for it. With no association
	 * row, a JMPException is thrown and nothing is removed.
	 */
	@Override
	public void deleteJAMImageAssociationByDeviceIDAndImageID(int deviceId,
			int imageId, ApiContext apiContext) throws JMPException {
		EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);

		DeviceImageAssociationEntity entity = getDeviceImageAssociationByDeviceIDAndImageID(
				deviceId, imageId);

		if (entity != null) {
			// The removal comes before the validation lookup; the validation row itself is not
			// deleted, only reported as modified.
			entityManagerWrapper.remove(entity, apiContext);
			
			DeviceImageValidationEntity validationEntity = null;
			Query query = em
					.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.findLastChecksumStatusByDeviceIDImageID");
			query.setParameter("imageId", imageId);
			query.setParameter("deviceId", deviceId);
			List<DeviceImageValidationEntity> list = (List<DeviceImageValidationEntity>) query
					.getResultList();
			if (list != null && list.size() > 0) {
				validationEntity = list.get(0);
			}
			if (validationEntity != null) {
				entityManagerWrapper.notify(validationEntity, apiContext,
						JpaOperationTypeEnum.MODIFY);
			}
		} else {
			logger.error("Remove Staged Status - No Entity Found");
			throw new JMPException("Specified image is not staged in device");
		}

	}

	/**
	 * Withdraws one of the two states of an image on a device. For an undeploy the row is deleted
	 * unless the image is also staged, in which case only the deployed status is reset to
	 * NOTDEPLOYED; otherwise the row is deleted unless the image is also deployed, in which case
	 * only the staged status becomes NOTSTAGED.
	 */
	@Override
	public void deleteJAMImageAssociationByDeviceIDAndImageID(int deviceId,
			int imageId, boolean isUnDeploy) throws JMPException {

		DeviceDO deviceDO = new DeviceDO();
		deviceDO.setId(deviceId);

		// Current statuses come from getDeviceStageStatus, which reports NOTSTAGED and NOTDEPLOYED
		// when no row exists, so a missing row always leads to the delete branch and its
		// JMPException.
		deviceDO = getDeviceStageStatus(deviceDO, imageId);

		// nothing else is kept for this image on the device: delete the whole entry
		if ((isUnDeploy && deviceDO.getStagedStatus() != DeviceDO.StagedStatusEnum.STAGED)
				|| (!isUnDeploy && deviceDO.getDeployedStatus() != DeviceDO.ImageDeployementStatusEnum.DEPLOYED))
			deleteDeviceImageAssociationByDeviceIDAndImageID(deviceId, imageId);

		// else only reset the deployed or the staged status
		else {
			// Example: undeploying from a row that is STAGED and DEPLOYED builds an MO holding the
			// ids and NOTDEPLOYED, and updateDeployedStatus leaves the row STAGED and NOTDEPLOYED.
			DeviceImageAssociationMO deviceImageAssociationMO = new DeviceImageAssociationMO();
			deviceImageAssociationMO.setDeviceId(deviceId);
			deviceImageAssociationMO.setImageId(imageId);

			if (isUnDeploy) {
				deviceImageAssociationMO
						.setDeployedStatus(DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED);
				// The updates go through the bean reference so their REQUIRES_NEW attribute
				// applies and each commits in its own transaction.
				deviceImageAssociationMgr
						.updateDeployedStatus(deviceImageAssociationMO, null);
			} else {
				deviceImageAssociationMO
						.setStagedStatus(DeviceDO.StagedStatusEnum.NOTSTAGED);
				deviceImageAssociationMgr.updateStagedStatus(
						deviceImageAssociationMO, null);
			}
		}
	}

	/**
	 * The default form ignores both statuses, so any association row for the listed images counts.
	 */
	public boolean hasDeviceAssociation(List<Integer> imageIdList) {
		return hasDeviceAssociation(imageIdList, true, true);
	}

	/**
	 * Reports whether any association row exists for the images, optionally requiring a status.
	 * With both ignore flags true, any row at all gives true. Otherwise a row counts when it is
	 * STAGED and staged status is not ignored, or DEPLOYED and deployed status is not ignored.
	 * Example: ignoreStagedStatus false and ignoreDeployedStatus true returns true at the first
	 * STAGED row, whatever its deployed status; with both flags false, either status suffices.
	 */
	public boolean hasDeviceAssociation(List<Integer> imageIdList,
			boolean ignoreStagedStatus, boolean ignoreDeployedStatus) {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		List<DeviceImageAssociationEntity> resultList = em
				.createNamedQuery(
						"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getByImageId")
				.setParameter("imageIdList", imageIdList).getResultList();
		
		if (resultList != null && !resultList.isEmpty()) {
			if (ignoreStagedStatus && ignoreDeployedStatus){
				return true;
			}

			for (DeviceImageAssociationEntity dia : resultList) {
				boolean isStaged = dia.getStagedStatus() == DeviceDO.StagedStatusEnum.STAGED;
				boolean isDeployed = dia.getDeployedStatus() == DeviceDO.ImageDeployementStatusEnum.DEPLOYED;
				
				if ((!ignoreStagedStatus && !ignoreDeployedStatus && (isStaged && isDeployed)) || 
					(!ignoreStagedStatus && isStaged) ||
					(!ignoreDeployedStatus && isDeployed)){
					return true;
				}				
			}
		}
		return false;
	}

    public PagingResult<DeviceImageAssociationMO> getImageAssociatedDevices(
            PagingContext ctx, int imageId) {
       
        ArrayList<Integer> imageIdList = new ArrayList<Integer>();
        imageIdList.add(imageId);
        
        PagingResult<DeviceImageAssociationMO> deviceImageAssociationMOs = deviceImageAssociationMgr
                .findDeviceImageAssociationByImageIdList(ctx, imageIdList);

        ctx.setTotalRecords(deviceImageAssociationMOs.size());
        deviceImageAssociationMOs.setPagingContext(ctx);
        
        return deviceImageAssociationMOs;
     
    }
    
	/**
	 * Builds display MOs for the associations of the given images, joining each row with device
	 * details from the device manager and image details from the image repository. Each early
	 * return gives an empty result: no image ids, a null row list, or a null device manager,
	 * device list or repository.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getByImageId")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceImageAssociationMO> findDeviceImageAssociationByImageIdList(
	                PagingContext ctx, ArrayList<Integer> imageIdList) {
	        PagingResult<DeviceImageAssociationMO> results = new PagingResult<DeviceImageAssociationMO>();

	        if (imageIdList == null || imageIdList.size() == 0)
	            return results;

	        Map<String, Object> namedParamsMap = new HashMap<String, Object>();
	        namedParamsMap.put("imageIdList", imageIdList);
	        
	        EntityManagerWrapper ew = new EntityManagerWrapper(em);
	        List<DeviceImageAssociationEntity> assoList = ew
	                .executeNamedQuery(
	                        "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getByImageId",
	                        namedParamsMap, ctx);
	        
	        if (assoList == null)
	            return results;

	        // Device ids are gathered as strings because getDeviceByIds takes a list of strings.
	        ArrayList<String> deviceIdList = new ArrayList<String>();
	        for (DeviceImageAssociationEntity obj : assoList) {
	            deviceIdList.add(Integer.toString(obj.getDeviceId()));
	        }

	        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
	                .lookup("DeviceManagerEJB.remote");
	        if (deviceManager == null) {
	            return results;
	        }

	        List<DeviceDO> deviceDOList = deviceManager
	                .getDeviceByIds(deviceIdList);

	        if (deviceDOList == null) {
	            return results;
	        }

	        // Indexes the fetched devices by id so each association row can find its device
	        // directly.
	        HashMap<Integer, DeviceDO> ht = new HashMap<Integer, DeviceDO>();
	        for (DeviceDO obj : deviceDOList) {
	            ht.put(obj.getId(), obj);
	        }

	        DeviceImageRepository imageManager = (DeviceImageRepository) JxServiceLocator
	                .lookup("DeviceImageRepositoryBeanEJB");

	        if (imageManager == null) {
	            return results;
	        }

	        // One repository call per requested image; each row later reads its image from this
	        // map by image id.
	        HashMap<Integer, DeviceImageMO> htImage = new HashMap<Integer, DeviceImageMO>();
	        for (Integer id : imageIdList) {
	            DeviceImageMO image = imageManager.getDeviceImageByID(id);
	            htImage.put(id, image);
	        }

	        for (DeviceImageAssociationEntity obj : assoList) {
	            DeviceImageAssociationMO assoMO = new DeviceImageAssociationMO();

	            assoMO.setImageId(obj.getImageId());
	            assoMO.setDeviceId(obj.getDeviceId());
	            assoMO.setDeviceName((ht.get(obj.getDeviceId()).getDeviceName()));
	            assoMO.setAttributeColumn0((ht.get(obj.getDeviceId()).getAttributeColumn0()));
	            assoMO.setIpAddress((ht.get(obj.getDeviceId()).getDeviceIP()));
	            assoMO.setPlatform((ht.get(obj.getDeviceId()).getPlatform()));
	            assoMO.setSoftwareRelease((ht.get(obj.getDeviceId())
	                    .getSoftwareRelease()));
	            assoMO.setImageName(htImage.get(obj.getImageId())
	                    .getImageFileName());
	            assoMO.setStagedStatus(obj.getStagedStatus());
	            assoMO.setDomainName((ht.get(obj.getDeviceId())
	                    .getDomainName()));

	            // Deployed status is copied only for JAM package images, so for other images it
	            // stays unset on the MO; isJAMPackage is called once per row.
	            if (imageManager.isJAMPackage(obj.getImageId())) {
	            	assoMO.setDeployedStatus(obj.getDeployedStatus());
				}

	            assoMO.setChecksumStatus(obj.getChecksumStatus());
	            assoMO.setChecksumTime(obj.getChecksumTime());
	              
                results.add(assoMO);
            }

            return results;
        }

	/**
	 * Single-device form of getCommonAssociatedSoftwaresByDeviceIDs.
	 */
	@Override
	public List<Integer> getAssociatedSoftwaresByDeviceID(int deviceID) {
		List<Integer> deviceIDs = new ArrayList<Integer>();
		deviceIDs.add(deviceID);
		return getCommonAssociatedSoftwaresByDeviceIDs(deviceIDs);
	}

	/**
	 * Returns the image ids from the getCommonAssociatedSoftwaresByDeviceIDs query for the given
	 * devices, or null when the list is null or empty.
	 */
	public List<Integer> getCommonAssociatedSoftwaresByDeviceIDs(
			List<Integer> deviceIDs) {
		List<Integer> imageIDs = null;

		if (deviceIDs != null && deviceIDs.size() > 0) {
			imageIDs = em
					.createNamedQuery(
							"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getCommonAssociatedSoftwaresByDeviceIDs")
					.setParameter("deviceIDs", deviceIDs).getResultList();
		}
		return imageIDs;
	}
	
	/**
	 * Ignores staged status, so both STAGED and NOTSTAGED values go into the parameter.
	 */
	public List<Integer> getCommonAssociatedDevicesByImageIds(
			final List<Integer> imageIdList) {
	
		return getCommonAssociatedDeviceIdByImageIdsAndStagedStatus(imageIdList, true);
	}

	/**
	 * Returns the device ids from a query bound to the image ids, an allowed staged status list
	 * and the image count. The staged list holds STAGED, plus NOTSTAGED when ignoreStagedStatus is
	 * true. The count is bound as a Long: three image ids give imageIdsCount 3L. A null or empty
	 * image list returns null without a query.
	 */
	public List<Integer> getCommonAssociatedDeviceIdByImageIdsAndStagedStatus(
			final List<Integer> imageIdList, boolean ignoreStagedStatus ) {
		List<Integer> deviceIds = null;
		List<DeviceDO.StagedStatusEnum> stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
		
		if(imageIdList != null && imageIdList.size() > 0){
			stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
			if(ignoreStagedStatus == true){
				stagedStatusList.add(DeviceDO.StagedStatusEnum.NOTSTAGED);
			}
			
			deviceIds = em
					.createNamedQuery(
							"net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getCommonAssociatedDeviceIdByImageIdsAndStagedStatus")
					.setParameter("imageIdList", imageIdList)
					.setParameter("stagedStatusList", stagedStatusList)
					.setParameter("imageIdsCount", new Long(imageIdList.size()))
					.getResultList();
		}
		
		return deviceIds;
	}

	/**
	 * Lists validation results for one device from the image repository. The device is first
	 * checked through the device manager, and an unknown id raises InvalidInputException; the id
	 * then goes to the repository as a one-element string list.
	 */
	public PagingResult<DeviceImageValidationMO> getAssociatedSoftwares(
			Integer deviceId, ApiContext apiCtx, PagingContext pagingCtx)
			throws InvalidInputException {

		DeviceManagerItf devMgr = (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
		DeviceDO device = devMgr.getADeviceBasicsById(deviceId);
		if (device == null) {
			throw new InvalidInputException("Invalid device Id");
		}
		List<String> deviceIdList = new ArrayList<String>();
		deviceIdList.add(deviceId.toString());
		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
				.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

		return devImgrepository.getValidationResultsByDeviceID(apiCtx,
				pagingCtx, deviceIdList);
	}

	/**
	 * Lists validation results for one image, passing its id as a one-element string list; unlike
	 * getAssociatedSoftwares, the id is not checked first.
	 */
	public PagingResult<DeviceImageValidationMO> getAssociatedDevices(
			Integer imageId, ApiContext apiCtx, PagingContext pagingCtx) {

		List<String> imageIdList = new ArrayList<String>();
		imageIdList.add(imageId.toString());

		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
				.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

		return devImgrepository.getValidationResultsByImageID(apiCtx,
				pagingCtx, imageIdList);

	}

	/**
	 * Five-argument form: defaults ignoreDeployedStatus to true and onlyAgg to false, and forwards
	 * through the bean reference.
	 */
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.view.DeviceImageAssociationViewEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.view.DeviceImageAssociationViewEntity.findAssociationDataByplatformAndImageIdSL")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfo(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices) {

		return deviceImageAssociationMgr.getDeviceImageAssociationInfo(ctx,
				platforms, imageId, ignoreConnStatus, excludeLsysDevices, true,
				false);
	}

	/**
	 * Defaults onlyAgg to false and forwards through the bean reference.
	 */
	@Override
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfo(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus) {

		return deviceImageAssociationMgr.getDeviceImageAssociationInfo(ctx,
				platforms, imageId, ignoreConnStatus, excludeLsysDevices,
				ignoreDeployedStatus, false);
	}

	/**
	 * Defaults ignoreStagedStatus to true and forwards through the bean reference.
	 */
	@Override
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfo(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg) {
		return deviceImageAssociationMgr.getDeviceImageAssociationInfo(ctx,
				platforms, imageId, ignoreConnStatus, excludeLsysDevices,
				ignoreDeployedStatus, onlyAgg, true);
	}

	/**
	 * Defaults ignoreDualRE to true and calls the full variant directly on this, so that step is
	 * not a new container call.
	 */
	@Override
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfo(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus) {
		return getDeviceImageAssociationInfo(ctx, platforms, imageId,
				ignoreConnStatus, excludeLsysDevices, ignoreDeployedStatus,
				onlyAgg, ignoreStagedStatus, true);
	}

	/**
	 * Full variant: builds a platform filter from the comma list and sets it on the paging
	 * context, fills the status and aggregation parameters, picks one of four view queries, and
	 * maps the rows to DeviceDOs with peers. With no usable platform token it returns an empty
	 * result without querying; a null platforms string or a query error is logged and also gives
	 * an empty result.
	 */
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfo(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus, boolean ignoreDualRE) {
		PagingResult<DeviceDO> deviceList = new PagingResult<DeviceDO>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			FilterCriteria filterCriteria = createFilterCriteria("platform",
					platforms);
			if (filterCriteria == null) {
				return deviceList;
			}
			// The filter goes on the caller's context, not into params; executeNamedQuery receives
			// that same context below.
			ctx.setFilterCriteria(filterCriteria);

			populateConnStatusParam(params, ignoreConnStatus);
			populateDeployedStatusParam(params, ignoreDeployedStatus);
			populateAggParam(params, onlyAgg);
			populateStagedStatusParam(params, ignoreStagedStatus);
			params.put("imageId", imageId);

			List<LogicalDeviceImageView> list = null;
			String queryName = null;
			// excludeLsysDevices selects the SkipLSYS family and ignoreDualRE false selects its
			// DualRE form; for example false and false run getAllRecordsMatchByPlatformDualRE.
			if (excludeLsysDevices) {
				if (ignoreDualRE) {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS";
				} else {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYSDualRE";
				}
			} else {
				if (ignoreDualRE) {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatform";
				} else {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformDualRE";
				}
			}

			// An InternalPagingContext is told which query actually runs, since the @Cursor
			// annotation on this method names only one of the four.
			if (ctx != null && ctx instanceof InternalPagingContext) {
				InternalPagingContext ictx = (InternalPagingContext) ctx;
				ictx.setQueryName(queryName);
			}

			list = qm.executeNamedQuery(queryName, params, ctx, true);

			deviceList = prepareDeviceListForView(list);
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query ",
					e);
		}
		return deviceList;
	}

    
    /**
     * Turns a comma-separated platform list into an OR chain of string filters on the column, with
     * % appended to each token. Blank tokens are skipped and the rest are not trimmed, so "A, ,B"
     * gives A% OR B%, and "A, B" keeps " B%" with its space; later tokens nest further to the
     * left. Returns null when no token is kept, which callers treat as nothing to query.
     */
    private FilterCriteria createFilterCriteria(String columnName , String platforms){
        
        String tkn = null;
        FilterCriteria    filterCriteria = null;
        
        StringTokenizer tokens = new StringTokenizer(platforms, ",");
        while(tokens.hasMoreTokens()){
            tkn = tokens.nextToken();
            if (tkn != null && !tkn.trim().equals("")){
                tkn += "%";
                if (filterCriteria == null){
                    filterCriteria = FilterCriteriaUtil.buildStringFilterCriteria(columnName, tkn);
                }
                else{
                    filterCriteria =  new FilterCriteria(filterCriteria,
                            ReportAttributeFilterCriteria.FilterOperator.OR.toString(),
                            FilterCriteriaUtil.buildStringFilterCriteria(columnName, tkn),
                            NodeType.OPERATOR);          
                }
            }
        }
        return filterCriteria;
    }

	
	/**
	 * Variant taking an explicit staged status list instead of the ignore flag. Only the two
	 * non-DualRE queries are used, chosen by excludeLsysDevices, and the context is not given a
	 * query name.
	 */
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceDO> getDeviceImageAssociationInfoWithStagedStatusList(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			List<DeviceDO.StagedStatusEnum> stagedStatusList) {
		PagingResult<DeviceDO> deviceList = new PagingResult<DeviceDO>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			Set<DeviceDO.StagedStatusEnum> stageStatusList = new HashSet<DeviceDO.StagedStatusEnum>();
			FilterCriteria filterCriteria = createFilterCriteria("platform",
					platforms);
			if (filterCriteria == null) {
				return deviceList;
			}
			ctx.setFilterCriteria(filterCriteria);

			populateConnStatusParam(params, ignoreConnStatus);
			populateDeployedStatusParam(params, ignoreDeployedStatus);
			populateAggParam(params, onlyAgg);

			// A null or empty list defaults to STAGED alone; the reassignment changes only the
			// local reference, so the caller's list is untouched.
			if (stagedStatusList == null || stagedStatusList.isEmpty()) {
				stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
				stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
			}

			// Copying into a HashSet drops duplicates: [STAGED, STAGED] binds {STAGED}.
			stageStatusList.addAll(stagedStatusList);

			params.put("stagedStatusList", stageStatusList);

			// Image Id need to match
			params.put("imageId", imageId);

			List<LogicalDeviceImageView> list = null;
			if (excludeLsysDevices) {
				list = qm.executeNamedQuery(
						"net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS",
						params, ctx, true);
			} else {
				list = qm.executeNamedQuery(
						"net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatform",
						params, ctx, true);
			}

			deviceList = prepareDeviceListForView(list);
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query ",
					e);
		}
		return deviceList;
	}

	/**
	 * ApiContext form that defaults ignoreDualRE to true.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<Integer> getAssociatedDeviceIDsByImageId(
			ApiContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus) {
		return getAssociatedDeviceIDsByImageId(ctx, platforms, imageId,
				ignoreConnStatus, excludeLsysDevices, ignoreDeployedStatus,
				onlyAgg, ignoreStagedStatus, true);
	}

	/**
	 * Returns matching device ids rather than DeviceDOs, with the same parameters and four-way
	 * query choice as getDeviceImageAssociationInfo. For a VM host image, the platform filter is
	 * ANDed with isVmArchitecture true. Errors are logged and the result holds whatever was added
	 * before the failure.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithPagingCtx(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus, boolean ignoreDualRE) {
		PagingResult<Integer> result = new PagingResult<Integer>();
		List<Integer> deviceIdList = null;
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			Boolean isVMHost = isVmHostSupport(imageId);
			FilterCriteria filterCriteria = createFilterCriteria("platform",
					platforms);

			// When platforms has no usable token but the image is a VM host, the AND node is built
			// over a null left side and is itself not null, so the query still runs with that node
			// as its filter.
			if (isVMHost) {
				filterCriteria = new FilterCriteria(
						filterCriteria,
						ReportAttributeFilterCriteria.FilterOperator.AND
								.toString(),
						FilterCriteriaUtil.buildBooleanFilterCriteria(
								"isVmArchitecture", "true"), NodeType.OPERATOR);
			}

			if (filterCriteria == null) {
				return result;
			}
			ctx.setFilterCriteria(filterCriteria);

			populateConnStatusParam(params, ignoreConnStatus);
			populateDeployedStatusParam(params, ignoreDeployedStatus);
			populateAggParam(params, onlyAgg);
			populateStagedStatusParam(params, ignoreStagedStatus);

			// Image Id need to match
			params.put("imageId", imageId);

			String queryName = null;

			if (excludeLsysDevices) {
				if (ignoreDualRE) {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS";
				} else {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYSDualRE";
				}
			} else {
				if (ignoreDualRE) {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsMatchByPlatform";
				} else {
					queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsMatchByPlatformDualRE";
				}
			}

			if (ctx != null && ctx instanceof InternalPagingContext) {
				InternalPagingContext ictx = (InternalPagingContext) ctx;
				ictx.setQueryName(queryName);
			}

			deviceIdList = qm.executeNamedQuery(queryName, params, ctx, true);

			result.addAll(deviceIdList);
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query ",
					e);
		}

		return result;
	}

	/**
	 * Adapts a plain ApiContext into a paging context: anything other than an
	 * InternalPagingContext is wrapped with page size Integer.MAX_VALUE and the max page size
	 * check off, so all matching ids come back in one page. The call then goes through the bean
	 * reference so the callee's annotations apply.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<Integer> getAssociatedDeviceIDsByImageId(ApiContext ctx,
			String platforms, int imageId, boolean ignoreConnStatus,
			boolean excludeLsysDevices, boolean ignoreDeployedStatus,
			boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreDualRE) {

		PagingContext pagingContext = null;
		if (!(ctx instanceof InternalPagingContext)) {
			pagingContext = new InternalPagingContext(ctx);
			pagingContext.setPageSize(Integer.MAX_VALUE);
			pagingContext.setMaxPageSizeCheck(false);
		} else {
			pagingContext = (PagingContext) ctx;
		}

		return deviceImageAssociationMgr
				.getAssociatedDeviceIDsByImageIdWithPagingCtx(pagingContext,
						platforms, imageId, ignoreConnStatus,
						excludeLsysDevices, ignoreDeployedStatus, onlyAgg,
						ignoreStagedStatus, ignoreDualRE);
	}

	/**
	 * Staged-status-list counterpart of getAssociatedDeviceIDsByImageIdWithPagingCtx: STAGED alone
	 * when the list is null or empty, duplicates dropped through a set, and only the two
	 * non-DualRE id queries, with no query name set on the context.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithStagedStatusListWithPagingCtx(
			PagingContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			List<DeviceDO.StagedStatusEnum> stagedStatusList) {
		PagingResult<Integer> result = new PagingResult<Integer>();
		List<Integer> deviceIdList = null;
		Set<DeviceDO.StagedStatusEnum> stageStatusList = new HashSet<DeviceDO.StagedStatusEnum>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {

			Boolean isVMHost = isVmHostSupport(imageId);
			FilterCriteria filterCriteria = createFilterCriteria("platform",
					platforms);

			if (isVMHost) {
				filterCriteria = new FilterCriteria(
						filterCriteria,
						ReportAttributeFilterCriteria.FilterOperator.AND
								.toString(),
						FilterCriteriaUtil.buildBooleanFilterCriteria(
								"isVmArchitecture", "true"), NodeType.OPERATOR);
			}

			if (filterCriteria == null) {
				return result;
			}
			ctx.setFilterCriteria(filterCriteria);

			populateConnStatusParam(params, ignoreConnStatus);
			populateDeployedStatusParam(params, ignoreDeployedStatus);
			populateAggParam(params, onlyAgg);

			if (stagedStatusList == null || stagedStatusList.isEmpty()) {
				stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
				stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
			}

			stageStatusList.addAll(stagedStatusList);

			params.put("stagedStatusList", stageStatusList);

			// Image Id need to match
			params.put("imageId", imageId);

			if (excludeLsysDevices) {
				deviceIdList = qm
						.executeNamedQuery(
								"net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS",
								params, ctx, true);
			} else {
				deviceIdList = qm
						.executeNamedQuery(
								"net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsMatchByPlatform",
								params, ctx, true);
			}

			result.addAll(deviceIdList);
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query ",
					e);
		}

		return result;
	}

	/**
	 * Same context adaptation as getAssociatedDeviceIDsByImageId, forwarding to the
	 * staged-status-list variant.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllDeviceIdsByPlatformIPHostlistSkipLSYS")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithStagedStatusList(
			ApiContext ctx, String platforms, int imageId,
			boolean ignoreConnStatus, boolean excludeLsysDevices,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			List<DeviceDO.StagedStatusEnum> stagedStatusList) {

		PagingContext pagingContext = null;
		if (!(ctx instanceof InternalPagingContext)) {
			pagingContext = new InternalPagingContext(ctx);
			pagingContext.setPageSize(Integer.MAX_VALUE);
			pagingContext.setMaxPageSizeCheck(false);
		} else {
			pagingContext = (PagingContext) ctx;
		}

		return deviceImageAssociationMgr
				.getAssociatedDeviceIDsByImageIdWithStagedStatusListWithPagingCtx(
						pagingContext, platforms, imageId, ignoreConnStatus,
						excludeLsysDevices, ignoreDeployedStatus, onlyAgg,
						stagedStatusList);

	}

    /**
     * Narrows the given device ids to those whose view rows match the image and one of the staged
     * statuses, using an inline JPQL query. The staged list is bound as given, with no default. A
     * failure is logged and null is returned.
     */
    public List<Integer> getIDListByDeviceIdsAndStagedStatusList(int imageId, ArrayList<Integer> deviceIdList, ArrayList<DeviceDO.StagedStatusEnum> stagedStatusList) {
    	List<Integer> resultIdList = null;
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// A null or empty device list becomes a fresh list holding 0, so the IN parameter is
			// never an empty list and the caller's list is not modified.
			if (deviceIdList == null) {
				deviceIdList = new ArrayList<Integer>();
			}

			if (deviceIdList.isEmpty()) {
				deviceIdList = new ArrayList<Integer>();
				deviceIdList.add(0);
			}

			params.put("imageId", imageId);
			params.put("deviceIdList", deviceIdList);
            params.put("stagedStatusList", stagedStatusList);
			String queryStr = "select c.id from LogicalDeviceImageView c where c.imageId = :imageId and c.id in (:deviceIdList)"
					+ " and c.stagedStatus in (:stagedStatusList)";

			resultIdList = (List<Integer>) qm.executeQuery(queryStr, params);
		} catch (Exception e) {
			logger.error(
					"Failed to execute named query ",
					e);
		}

		return resultIdList;
	}
    
    /**
     * Maps one view row to a full DeviceDO for listings. Connection status 0 becomes "down", 1
     * becomes "up" and any other value gives null. Dual RE is true when dualREStatus is a
     * non-empty string. The MOID is built from the device id under the LogicalDevice entity name,
     * and the domain name comes from DomainCache.
     */
    private DeviceDO construceDeviceDO(LogicalDeviceImageView data ){
        DeviceDO deviceDO = new DeviceDO();
        deviceDO.setId(data.getId());
        deviceDO.setAttributeColumn0FromView(data.getAttributeColumn0());
        deviceDO.setDomainId(data.getDomainId());
        deviceDO.setName(data.getName()); 
        deviceDO.setSerialNumber(data.getSerialNumber());
        deviceDO.setDeviceFamily(data.getDeviceFamily());
        deviceDO.setSoftwareRelease(data.getSoftwareRelease());		       
        String platform = data.getPlatform();
        if (platform != null) {
        	deviceDO.setPlatform(platform);
        }
        Long status = data.getConnStatus();
        if (status == 0) {
            deviceDO.setStatus("down");
        } else if (status == 1) {
            deviceDO.setStatus("up");
        } else {
            deviceDO.setStatus(null);
        }
        
        DeviceStateMachineItf.DeviceConfigStatusEnum configStatus = data.getDeviceState();
        if (configStatus != null) {
            deviceDO.setConfigStatus(configStatus);
        }
        
        BigInteger deviceIP = data.getIp();
        // The view keeps the IP as a BigInteger; IpAddressSetv6.int2Ip turns it into the address
        // text stored on the DeviceDO.
        deviceDO.setDeviceIP(IpAddressSetv6.int2Ip(deviceIP));
		
        deviceDO.setDeviceType(data.getType());
        deviceDO.setRedundancyGroupStatus(data.getRedundancyGroupStatus());
        
        if ((data.getDualREStatus() != null) &&  (data.getDualREStatus().length() > 0)) {
        	deviceDO.setDualRE(true);
        } else {
        	deviceDO.setDualRE(false);
        }
        
        deviceDO.setStagedStatus(data.getStagedStatus());
        deviceDO.setDeployedStatus(data.getDeployedStatus());
        
        // We only need the Checksum Status when the device is already staged. Do not bother otherwise 
        if (data.getStagedStatus() == DeviceDO.StagedStatusEnum.STAGED) {
        	deviceDO.setChecksumStatus(data.getChecksumStatus());
        	deviceDO.setLastChecksumTime(data.getChecksumTime());
        }
        
        deviceDO.setMOID(ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceDO.getId().intValue()));
        deviceDO.setDomainName(DomainCache.getName(deviceDO.getDomainId()));
        
        return deviceDO;
    }    
 
    /**
     * Platform and IP form: no host names and onlyAgg false, forwarded through the bean reference.
     */
    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
    public PagingResult<DeviceDO> getDevicesUsingPlatformIp(PagingContext ctx, String platforms, List<BigInteger> ipList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus) throws  NotFoundException {
    	return deviceImageAssociationMgr.getDevicesUsingPlatformIpHostName(ctx, platforms, ipList,  null, ignoreConnStatus,imageId,  ignoreDeployedStatus, false);
   	
   	}
    
    /**
     * Platform and host name form: no IP list and onlyAgg false, forwarded through the bean
     * reference.
     */
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
    public PagingResult<DeviceDO> getDevicesUsingPlatformHostName(PagingContext ctx, String platforms, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus) throws  NotFoundException {
    	return deviceImageAssociationMgr.getDevicesUsingPlatformIpHostName(ctx, platforms, null,  hostNameList, ignoreConnStatus,imageId,  ignoreDeployedStatus, false);

   	
   	}
    
    /**
     * Defaults onlyAgg to false and forwards through the bean reference.
     */
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
   	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(PagingContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus) throws NotFoundException {   		
    	return deviceImageAssociationMgr.getDevicesUsingPlatformIpHostName(ctx, platforms, ipList, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus, false);
    }
    
    /**
     * Defaults ignoreStagedStatus to true and forwards through the bean reference.
     */
    @Override
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
   	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(PagingContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg) throws NotFoundException {   		
    	return deviceImageAssociationMgr.getDevicesUsingPlatformIpHostName(ctx, platforms, ipList, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus, onlyAgg, true);
    }
    
    /**
     * Defaults ignoreDualRE to true and calls the full variant on this.
     */
    @Override
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
   	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(PagingContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus) throws NotFoundException {   		
       	return getDevicesUsingPlatformIpHostName(ctx, platforms, ipList, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus, onlyAgg, ignoreStagedStatus, true);
        }

	/**
	 * Full device lookup by platform, IP list or host name list for one image. The result starts
	 * as null, so any exception, including one from a null platforms string, returns null; no
	 * usable filter returns an empty result. The query is always a SkipLSYS one, in its DualRE
	 * form when ignoreDualRE is false.
	 */
	@NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(PagingContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreDualRE)
			throws NotFoundException {
		
		PagingResult<DeviceDO> deviceList = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			Boolean isVMHost = isVmHostSupport(imageId);
            FilterCriteria filterCriteria = createFilterCriteria("platform", platforms);
            
            if(isVMHost) {
                filterCriteria =  new FilterCriteria(filterCriteria,
                    ReportAttributeFilterCriteria.FilterOperator.AND.toString(),
                    FilterCriteriaUtil.buildBooleanFilterCriteria("isVmArchitecture", "true"),
                    NodeType.OPERATOR);                            
            }     
            
            if (filterCriteria == null) {
                return new PagingResult<DeviceDO>();
            }
            ctx.setFilterCriteria(filterCriteria);

            populateConnStatusParam(params, ignoreConnStatus);
            populateDeployedStatusParam(params, ignoreDeployedStatus);
            populateAggParam(params, onlyAgg);
            populateStagedStatusParam(params, ignoreStagedStatus);

            // Image Id need to match
            params.put("imageId", imageId);

            // A null or empty IP list is bound as a list holding only -999, and likewise the host
            // name list below as one holding "-1", so neither parameter is ever an empty list.
            if (ipList != null && ipList.size() > 0) {
                params.put("ipList", ipList);
            } else {
                List<BigInteger> fake = new ArrayList<BigInteger>();
                fake.add(BigInteger.valueOf(-999));
                params.put("ipList", fake);
            }

            if (hostNameList != null && hostNameList.size() > 0) {
                params.put("hostNameList", hostNameList);
            } else {
                List<String> fake = new ArrayList<String>();
                fake.add("-1");
                params.put("hostNameList", fake);
            }
            
            
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            
            List<LogicalDeviceImageView> list = null;
            
            String queryName = null;
            
            if (ignoreDualRE) {
                    queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS";                	 
                }
                else {
                    queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYSDualRE";
                }
            
            if (ctx != null && ctx instanceof InternalPagingContext) {
                InternalPagingContext ictx = (InternalPagingContext)ctx;
                ictx.setQueryName(queryName);
            }
            
            list = qm.executeNamedQuery(queryName, params, ctx, true);
            deviceList = prepareDeviceListForView(list);            
		} catch (Exception e) {
			logger.error(
					"Unknown error", e);
		}
		
		return deviceList;
	}
	
    /**
     * Staged-status-list form of the platform, IP and host name lookup: a null or empty list
     * becomes STAGED alone, duplicates are dropped through a set, and the non-DualRE SkipLSYS
     * query always runs. Exceptions return null, as in the flag-based variant.
     */
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS")
	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostNameWithStagedStatusList(PagingContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, List<DeviceDO.StagedStatusEnum> stagedStatusList) throws NotFoundException {
		
		PagingResult<DeviceDO> deviceList = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();		
			Set<DeviceDO.StagedStatusEnum> stageStatusList = new HashSet<DeviceDO.StagedStatusEnum>();
		
			Boolean isVMHost = isVmHostSupport(imageId);		
            FilterCriteria filterCriteria = createFilterCriteria("platform", platforms);
            if (isVMHost) {
                filterCriteria =  new FilterCriteria(filterCriteria,
                    ReportAttributeFilterCriteria.FilterOperator.AND.toString(),
                    FilterCriteriaUtil.buildBooleanFilterCriteria("isVmArchitecture", "true"),
                    NodeType.OPERATOR);            
            }            
            if (filterCriteria == null) {
                return new PagingResult<DeviceDO>();
            }
            ctx.setFilterCriteria(filterCriteria);

            populateConnStatusParam(params, ignoreConnStatus);
            populateDeployedStatusParam(params, ignoreDeployedStatus);
            populateAggParam(params, onlyAgg);
            
            if (stagedStatusList == null || stagedStatusList.isEmpty()) {
            	stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
            	stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);                        
            }

            stageStatusList.addAll(stagedStatusList);
            
            params.put("stagedStatusList", stageStatusList);
            
            // Image Id need to match
            params.put("imageId", imageId);

            if (ipList != null && ipList.size() > 0) {
                params.put("ipList", ipList);
            } else {
                List<BigInteger> fake = new ArrayList<BigInteger>();
                fake.add(BigInteger.valueOf(-999));
                params.put("ipList", fake);
            }

            if (hostNameList != null && hostNameList.size() > 0) {
                params.put("hostNameList", hostNameList);
            } else {
                List<String> fake = new ArrayList<String>();
                fake.add("-1");
                params.put("hostNameList", fake);
            }
            
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            List<LogicalDeviceImageView> list = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDevicesByPlatformSeriesIPHostlistSkipLSYS", params, ctx, true);
            deviceList = prepareDeviceListForView(list);            
		} catch (Exception e) {
			logger.error(
					"Unknown error", e);
		}
		
		return deviceList;
	}

    /**
     * Defaults ignoreDualRE to true.
     */
    public List<Integer> getDeviceIdsByPlatformIpHostName(
			ApiContext ctx, String platforms, List<BigInteger> ipList,
			List<String> hostNameList, boolean ignoreConnStatus, int imageId,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus) throws NotFoundException {

        return getDeviceIdsByPlatformIpHostName(ctx, platforms, ipList,
				hostNameList, ignoreConnStatus, imageId,
				ignoreDeployedStatus, onlyAgg, ignoreStagedStatus, true);
	}
    
	/**
	 * Id-only version of getDevicesUsingPlatformIpHostName, with the same filter, parameters and
	 * query choice. No usable filter returns an empty list; an exception is logged and returns
	 * null.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceIdsByPlatformSeriesIPHostlistSkipLSYS")
	public List<Integer> getDeviceIdsByPlatformIpHostNameWithPagingCtx(
			PagingContext ctx, String platforms, List<BigInteger> ipList,
			List<String> hostNameList, boolean ignoreConnStatus, int imageId,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			boolean ignoreStagedStatus, boolean ignoreDualRE)
			throws NotFoundException {
    	
		List<Integer> deviceIdList = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();

			
			Boolean isVMHost = isVmHostSupport(imageId);
			
            FilterCriteria filterCriteria = createFilterCriteria("platform",
                    platforms);
            
            if(isVMHost) {
	            filterCriteria =  new FilterCriteria(filterCriteria,
                        ReportAttributeFilterCriteria.FilterOperator.AND
                                .toString(),
                        FilterCriteriaUtil.buildBooleanFilterCriteria("isVmArchitecture", "true"),
                        NodeType.OPERATOR);                            
            }
            if (filterCriteria == null) {
                return new ArrayList<Integer>();
            }

            ctx.setFilterCriteria(filterCriteria);

            populateConnStatusParam(params, ignoreConnStatus);
            populateDeployedStatusParam(params, ignoreDeployedStatus);
            populateAggParam(params, onlyAgg);
            populateStagedStatusParam(params, ignoreStagedStatus);

            // Image Id need to match
            params.put("imageId", imageId);

            if (ipList != null && ipList.size() > 0) {
                params.put("ipList", ipList);
            } else {
                List<BigInteger> fake = new ArrayList<BigInteger>();
                fake.add(BigInteger.valueOf(-999));
                params.put("ipList", fake);
            }

            if (hostNameList != null && hostNameList.size() > 0) {
                params.put("hostNameList", hostNameList);
            } else {
                List<String> fake = new ArrayList<String>();
                fake.add("-1");
                params.put("hostNameList", fake);
            }

            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            String queryName = null;

			if (ignoreDualRE) {
				queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceIdsByPlatformSeriesIPHostlistSkipLSYS";
			} else {
				queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceIdsByPlatformSeriesIPHostlistSkipLSYSDualRE";
			}

			if (ctx != null && ctx instanceof InternalPagingContext) {
				InternalPagingContext ictx = (InternalPagingContext) ctx;
				ictx.setQueryName(queryName);
			}
			deviceIdList = qm.executeNamedQuery(queryName, params, ctx, true);

		} catch (Exception e) {
			logger.error(
					"Unknown error", e);
		}

		return deviceIdList;
	}
	
    /**
     * Adapts the ApiContext as getAssociatedDeviceIDsByImageId does, so all matching ids come back
     * in one page, then forwards through the bean reference.
     */
    public List<Integer> getDeviceIdsByPlatformIpHostName(ApiContext ctx, String platforms, List<BigInteger> ipList, List<String> hostNameList, boolean ignoreConnStatus, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreDualRE) throws NotFoundException {   

		PagingContext pagingContext = null;
		
		if (!(ctx instanceof InternalPagingContext)) {
			pagingContext = new InternalPagingContext(ctx);
			pagingContext.setPageSize(Integer.MAX_VALUE);
			pagingContext.setMaxPageSizeCheck(false);
		} else {
			pagingContext = (PagingContext) ctx;
		}

		return deviceImageAssociationMgr
				.getDeviceIdsByPlatformIpHostNameWithPagingCtx(pagingContext,
						platforms, ipList, hostNameList, ignoreConnStatus,
						imageId, ignoreDeployedStatus, onlyAgg,
						ignoreStagedStatus, ignoreDualRE);
	}

	/**
	 * Staged-status-list form of the id lookup: a null or empty list becomes STAGED alone and the
	 * non-DualRE query always runs; an exception returns null.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceIdsByPlatformSeriesIPHostlistSkipLSYS")
	public List<Integer> getDeviceIdsByPlatformIpHostNameWithStagedStatusListWithPagingCtx(
			PagingContext ctx, String platforms, List<BigInteger> ipList,
			List<String> hostNameList, boolean ignoreConnStatus, int imageId,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			List<DeviceDO.StagedStatusEnum> stagedStatusList)
			throws NotFoundException {
		List<Integer> deviceIdList = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			Set<DeviceDO.StagedStatusEnum> stageStatusList = new HashSet<DeviceDO.StagedStatusEnum>();

			Boolean isVMHost = isVmHostSupport(imageId);

			FilterCriteria filterCriteria = createFilterCriteria("platform",
					platforms);
			if (isVMHost) {
				filterCriteria = new FilterCriteria(
						filterCriteria,
						ReportAttributeFilterCriteria.FilterOperator.AND
								.toString(),
						FilterCriteriaUtil.buildBooleanFilterCriteria(
								"isVmArchitecture", "true"), NodeType.OPERATOR);
			}
			if (filterCriteria == null) {
				return new ArrayList<Integer>();
			}

			ctx.setFilterCriteria(filterCriteria);

			populateConnStatusParam(params, ignoreConnStatus);
			populateDeployedStatusParam(params, ignoreDeployedStatus);
			populateAggParam(params, onlyAgg);

			if (stagedStatusList == null || stagedStatusList.isEmpty()) {
				stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
				stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
			}

			stageStatusList.addAll(stagedStatusList);

			params.put("stagedStatusList", stageStatusList);

			// Image Id need to match
			params.put("imageId", imageId);

			if (ipList != null && ipList.size() > 0) {
				params.put("ipList", ipList);
			} else {
				List<BigInteger> fake = new ArrayList<BigInteger>();
				fake.add(BigInteger.valueOf(-999));
				params.put("ipList", fake);
			}

			if (hostNameList != null && hostNameList.size() > 0) {
				params.put("hostNameList", hostNameList);
			} else {
				List<String> fake = new ArrayList<String>();
				fake.add("-1");
				params.put("hostNameList", fake);
			}

			EntityManagerWrapper qm = new EntityManagerWrapper(em);

			deviceIdList = qm
					.executeNamedQuery(
							"net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceIdsByPlatformSeriesIPHostlistSkipLSYS",
							params, ctx, true);

		} catch (Exception e) {
			logger.error(
					"Unknown error", e);
		}

		return deviceIdList;
	}

	/**
	 * Same context adaptation, forwarding to the staged-status-list id lookup.
	 */
	public List<Integer> getDeviceIdsByPlatformIpHostNameWithStagedStatusList(
			ApiContext ctx, String platforms, List<BigInteger> ipList,
			List<String> hostNameList, boolean ignoreConnStatus, int imageId,
			boolean ignoreDeployedStatus, boolean onlyAgg,
			List<DeviceDO.StagedStatusEnum> stagedStatusList)
			throws NotFoundException {

		PagingContext pagingContext = null;

		if (!(ctx instanceof InternalPagingContext)) {
			pagingContext = new InternalPagingContext(ctx);
			pagingContext.setPageSize(Integer.MAX_VALUE);
			pagingContext.setMaxPageSizeCheck(false);
		} else {
			pagingContext = (PagingContext) ctx;
		}

		return deviceImageAssociationMgr
				.getDeviceIdsByPlatformIpHostNameWithStagedStatusListWithPagingCtx(
						pagingContext, platforms, ipList, hostNameList,
						ignoreConnStatus, imageId, ignoreDeployedStatus,
						onlyAgg, stagedStatusList);
	}

    /**
     * Lists devices on the given platforms without an image parameter: only connection status and
     * the row-number list are bound. Rows map through simpleDeviceDO and then get cluster peers.
     * Errors and empty results return the list as built so far.
     */
    @NotifyOnChange("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS")
    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike_ExcludeLsys(PagingContext ctx, String platforms, boolean ignoreConnStatus) throws  NotFoundException {
        PagingResult<DeviceDO> deviceList = new PagingResult<DeviceDO>();
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();

            FilterCriteria filterCriteria = createFilterCriteria("platform", platforms);
            if (filterCriteria == null) {
                return deviceList;
            }
            ctx.setFilterCriteria(filterCriteria);

            
            // The same list that populateConnStatusParam builds: 1 always, plus 0 when connection
            // status is ignored.
            List<Long> connStatusList = new ArrayList<Long>();
            connStatusList.add(new Long(1));
            if (ignoreConnStatus) {
                connStatusList.add(new Long(0));
            }
            params.put("connStatusList", connStatusList);

            List<String> rowNumberList = getRowNumberList();
            params.put("rowNumberList", rowNumberList);

            EntityManagerWrapper qm = new EntityManagerWrapper(em);

            List<LogicalDeviceImageView> list = null;

            // This call omits the extra true argument that the other view queries pass to
            // executeNamedQuery.
            list = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getAllRecordsMatchByPlatformIPHostlistSkipLSYS", params, ctx);
            if (list == null || list.isEmpty()) {
                return deviceList;
            }

            logger.warn("getAllDevicesWithPlatformSeriesLike() : Device List size " + list.size());
            for (LogicalDeviceImageView data : list) {

                DeviceDO deviceDO = simpleDeviceDO(data);
                deviceList.add(deviceDO);
            }

            DeviceDO[] devices = new DeviceDO[0];
            devices = deviceList.toArray(devices);
            populateDevicePeers(devices);

        } catch (Exception e) {
            logger.error("Unknown error", e);
        }

        return deviceList;
    }

    /**
     * Collects the view's rowNumber values grouped by device id for the rowNumberList parameter.
     * With no rows, the list holds a single "" so the parameter is never an empty list.
     */
    private List<String> getRowNumberList() {
        List<String> rowNumberList = new ArrayList<String>();

        Query query = em
                .createQuery("select x.rowNumber from LogicalDeviceImageView x group by x.id");

        List<String> list = (List<String>) query.getResultList();

        if (list != null && !list.isEmpty()) {
            rowNumberList.addAll(list);
        } else {
            rowNumberList.add("");
        }
        return rowNumberList;
    }

    /**
     * Lighter mapping than construceDeviceDO: no attribute column, deployed status or checksum
     * fields are set. Connection status, IP, dual RE, MOID and domain name follow the same rules.
     */
    private DeviceDO simpleDeviceDO(LogicalDeviceImageView data ){
        DeviceDO deviceDO = new DeviceDO();
        deviceDO.setId(data.getId());
        deviceDO.setDomainId(data.getDomainId());
        deviceDO.setName(data.getName()); 
        deviceDO.setSerialNumber(data.getSerialNumber());
        deviceDO.setDeviceFamily(data.getDeviceFamily());
        deviceDO.setSoftwareRelease(data.getSoftwareRelease());                   
        String platform = data.getPlatform();
        if (platform != null) {
            deviceDO.setPlatform(platform);
        }
        Long status = data.getConnStatus();
        if (status == 0) {
            deviceDO.setStatus("down");
        } else if (status == 1) {
            deviceDO.setStatus("up");
        } else {
            deviceDO.setStatus(null);
        }
        
        DeviceStateMachineItf.DeviceConfigStatusEnum configStatus = data.getDeviceState();
        if (configStatus != null) {
            deviceDO.setConfigStatus(configStatus);
        }
        
        BigInteger deviceIP = data.getIp();
        deviceDO.setDeviceIP(IpAddressSetv6.int2Ip(deviceIP));
        
        deviceDO.setDeviceType(data.getType());
        deviceDO.setRedundancyGroupStatus(data.getRedundancyGroupStatus());
        
        if ((data.getDualREStatus() != null) &&  (data.getDualREStatus().length() > 0)) {
            deviceDO.setDualRE(true);
        } else {
            deviceDO.setDualRE(false);
        }
      
        deviceDO.setStagedStatus(data.getStagedStatus());
        
        deviceDO.setMOID(ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceDO.getId().intValue()));
        deviceDO.setDomainName(DomainCache.getName(deviceDO.getDomainId()));
        
        return deviceDO;
    }    

    /**
     * Attaches cluster peers to devices that have a cluster unique id. One native query pairs each
     * such device with every other device sharing its cluster item but with a different serial
     * number, together with that device's management IP. Peers are grouped by device id and set on
     * the same DeviceDO objects the caller holds.
     */
    private void populateDevicePeers(DeviceDO[] devices) {

        List<Integer> clusterDeviceIds = new ArrayList<Integer>();
        for (DeviceDO dev : devices) {
            if (dev.getClusterUniqueId() != null) {
                clusterDeviceIds.add(dev.getId());
            }
        }

        if (clusterDeviceIds.size() > 0) {
            Query query = em.createNativeQuery("Select c1.id, c2.SerialNumber, c2.name, cm.ip from LogicalDevice c1, LogicalDevice c2, DeviceConnectionManagement cm where c1.id in (:idlist) and c1.clusterItem_id = c2.clusterItem_id and cm.device_id_id = c2.id and c1.SerialNumber != c2.SerialNumber");
            query.setParameter("idlist", clusterDeviceIds);
            List<Object[]> peerResultList = (List<Object[]>) query
                    .getResultList();

            if (peerResultList != null && peerResultList.size() > 0) {
                Map<Integer, List<DevicePeerDO>> devicePeers = new HashMap<Integer, List<DevicePeerDO>>();

                for (Object[] peerResult : peerResultList) {
                    Integer devId = (Integer) peerResult[0];
                    String serialNumber = (String) peerResult[1];
                    String hostName = (String) peerResult[2];
                    BigInteger deviceIP = (BigInteger) peerResult[3];

                    List<DevicePeerDO> peers = devicePeers.get(devId);

                    if (peers == null) {
                        peers = new ArrayList<DevicePeerDO>();
                        devicePeers.put(devId, peers);
                    }

                    peers.add(new DevicePeerDO(serialNumber, hostName,
                            IpAddressSetv6.int2Ip(deviceIP)));
                }

                // A clustered device with no peer rows gets a null peer list, since the map lookup
                // returns null; devices without a cluster id are left as they are.
                for (DeviceDO dev : devices) {
                    if (dev.getClusterUniqueId() != null) {
                        dev.setPeers(devicePeers.get(dev.getId()));

                    }
                }
            }
        }
    }

    /**
     * Maps view rows to DeviceDOs and fills peers; null or empty input gives an empty result.
     */
    private PagingResult<DeviceDO> prepareDeviceListForView(List<LogicalDeviceImageView> list){
    	PagingResult<DeviceDO> deviceList = new PagingResult<DeviceDO>(); 
        if(list == null || list.isEmpty()){
            return deviceList;
        }
         
        for (LogicalDeviceImageView data : list) {
        	
        	DeviceDO deviceDO = construceDeviceDO(data);
        	deviceList.add(deviceDO);
        }
        
		// toArray copies references, so peers set on the array elements show up on the list
		// entries.
		DeviceDO[] devices = new DeviceDO[0];
		devices = deviceList.toArray(devices);
		populateDevicePeers(devices);		
			
        return deviceList;
    }
    
    /**
     * Binds the platform parameter: a null or blank string gives an empty list; otherwise
     * populatePlatformParamFromList splits the string on commas.
     */
    private void populatePlatformParam(HashMap<String, Object> params, String platforms){
        if ((platforms == null) || platforms.trim().equals("")) {
        	params.put("platform", new ArrayList<String>());
        	return;
        }

        List<String> tempPlatformList = new ArrayList<String>();
        tempPlatformList.add(platforms);

        populatePlatformParamFromList(params, tempPlatformList);
    }
    
    /**
     * Connection status 1 is always allowed and 0 is added when connection status is ignored;
     * ignoreConnStatus false binds [1], true binds [1, 0].
     */
    private void populateConnStatusParam(HashMap<String, Object> params, boolean ignoreConnStatus){
        List<Long> connStatusList = new ArrayList<Long>();
        connStatusList.add(new Long(1));
        if (ignoreConnStatus) {
            connStatusList.add(new Long(0));
        }
        params.put("connStatusList", connStatusList);
    }
    
    /**
     * Splits each string on commas and keeps non-blank tokens untrimmed: ["A,,B", "C"] binds [A,
     * B, C]. A null or empty input binds an empty list.
     */
    private void populatePlatformParamFromList(HashMap<String, Object> params, List<String> platforms) {

        String tkn = null;
        List<String> platformList = new ArrayList<String>();
        if ((platforms != null) && (!platforms.isEmpty())) {
            for (String platform : platforms) {

                StringTokenizer tokens = new StringTokenizer(platform, ",");
                while (tokens.hasMoreTokens()) {
                    tkn = tokens.nextToken();
                    if (tkn != null && !tkn.trim().equals("")) {
                        platformList.add(tkn);
                    }
                }
            }
        }
        params.put("platform", platformList);
    }
    
    /**
     * DEPLOYED is always allowed; NOTDEPLOYED is added when deployed status is ignored, so true
     * lets both values through.
     */
    private void populateDeployedStatusParam(HashMap<String, Object> params, boolean ignoreDeployedStatus) {
        Set<DeviceDO.ImageDeployementStatusEnum> deployedStatusList = new HashSet<DeviceDO.ImageDeployementStatusEnum>();
        deployedStatusList.add(DeviceDO.ImageDeployementStatusEnum.DEPLOYED);
        if (ignoreDeployedStatus == true) {
        	deployedStatusList.add(DeviceDO.ImageDeployementStatusEnum.NOTDEPLOYED);
        }
        
        params.put("deployedStatusList", deployedStatusList);
    }
    
    /**
     * Same pattern for staged status: STAGED always, plus NOTSTAGED when staged status is ignored.
     */
    private void populateStagedStatusParam(HashMap<String, Object> params, boolean ignoreStagedStatus) {
    	Set<DeviceDO.StagedStatusEnum> deployedStatusList = new HashSet<DeviceDO.StagedStatusEnum>();
		deployedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
		if (ignoreStagedStatus == true) {
			deployedStatusList.add(DeviceDO.StagedStatusEnum.NOTSTAGED);
		}

		params.put("stagedStatusList", deployedStatusList);
	}
	
	/**
	 * The flag works the other way round from the ignore flags: onlyAgg true binds [YES], false
	 * binds [YES, NO].
	 */
	private void populateAggParam(HashMap<String, Object> params, boolean onlyAgg) {
		List<String> aggStatusList = new ArrayList<String>();
		aggStatusList.add("YES");
		if (onlyAgg == false) {
			aggStatusList.add("NO");
		}
		
		params.put("aggregationDeviceList", aggStatusList);
	}

	/**
	 * Lists view rows for the given images that match one connection status and one staged status,
	 * mapped with construceDeviceDO. Unlike prepareDeviceListForView, no peers are filled in.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView", queryName = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceImageAssociationByImageIdAndStagedStatus")
	public PagingResult<DeviceDO> getDeviceImageAssociation(
    		ArrayList<Integer> imageIds, Long connStatus, DeviceDO.StagedStatusEnum stagedStatus, 
    		DeviceDO.ImageDeployementStatusEnum deployedStatus, boolean ignoreStagedStatus, boolean ignoreDeployedStatus, PagingContext ctx) {
    		
    	EntityManagerWrapper qm = new EntityManagerWrapper(em);
    	PagingResult<DeviceDO> deviceList = new PagingResult<DeviceDO>();
    		
    	HashMap<String, Object> params = new HashMap<String, Object>();
    		
    	List<Long> connStatusList = new ArrayList<Long>();
    	// connStatus is bound as a one-element list, so a null argument binds a list holding null.
    	connStatusList.add(connStatus);
    	params.put("connStatusList", connStatusList);
    		
    	params.put("imageIds", imageIds);
    	params.put("stagedStatus", stagedStatus);
    
    	List<LogicalDeviceImageView> list = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceImageAssociationByImageIdAndStagedStatus", params, ctx);
    
    	if (list == null || list.isEmpty()) {
    		return deviceList;
    	}
    
    	for (LogicalDeviceImageView data : list) {
    
    		DeviceDO deviceDO = construceDeviceDO(data);
    		deviceList.add(deviceDO);
    	}
    		
    	return deviceList;
   	} 
		

	/**
	 * Returns device ids from the view for the given images and a single staged status, passing
	 * the ApiContext to the query without wrapping it.
	 */
	@Override
	public List<Integer> getDeviceImageAssociationIds(Set<Integer> imageIds, DeviceDO.StagedStatusEnum stagedStatus, ApiContext ctx) {
		
    	EntityManagerWrapper qm = new EntityManagerWrapper(em);
    	List<Integer> deviceIdList = new ArrayList<Integer>();
    		
    	HashMap<String, Object> params = new HashMap<String, Object>();

    	params.put("imageIds", imageIds);
    	params.put("stagedStatus", stagedStatus);
        
    	
    	deviceIdList = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView.getDeviceImageAssociationIDsByImageIdAndStagedStatus", params, ctx);

		return deviceIdList;
	}
	
	/**
	 * Looks up the image repository's local interface; on failure it prints the stack trace and
	 * returns null.
	 */
	private static DeviceImageRepository getDevImageRepo() {
		DeviceImageRepository devImgMgr = null;
		try {
			devImgMgr = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.local");
		} catch (Exception e){
			e.printStackTrace();			
		}
		return devImgMgr;
		
	}
	
    /**
     * Reports whether the image is a VM host image. A failed lookup is logged and, like a missing
     * image, counts as false, so callers then add no isVmArchitecture filter.
     */
    public Boolean isVmHostSupport(int imageId) {
		DeviceImageMO imageMO = null;
		try {
			DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
					.lookup("DeviceImageRepositoryBeanEJB.remote");
			imageMO = devImgrepository.getDeviceImageByID(imageId);
		} catch (Exception e) {
			logger.error("Can't obtain image due to : " , e);
		}
		return (imageMO != null && imageMO.isVMHost()) ? true : false;
	}
}
