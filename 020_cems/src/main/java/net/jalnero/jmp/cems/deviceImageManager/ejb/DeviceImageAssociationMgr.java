package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;

/**
 * Contract for reading and changing device-to-image association records; the overloads differ only
 * by the extra filter flags they take.
 */
public interface DeviceImageAssociationMgr {
    /**
     * Takes the whole association object; which fields are written is left to the implementation.
     */
    public void mergeDeviceImageAssociation(DeviceImageAssociationMO deviceImageAssociationMO);
    
    /**
     * Looks up the stage status of one device for one image id and returns it on a DeviceDO.
     */
    public DeviceDO getDeviceStageStatus(final DeviceDO deviceDO, final int imageId);
    
    /**
     * Result is keyed by device id; the paging context limits how many of the listed devices are
     * looked up.
     */
    public Map<Integer, DeviceDO> getDeviceStageStatusForDeviceAndImageList(final List<Integer> deviceIdList, final int imageId, final PagingContext pagingContext);

    /**
     * Delete all the association for the device. It is up to calller to set the 
     * DeviceDO.isImageAssociationChanged if needed. All the calls to this method
     * should be in the same transaction
     * @param deviceId
     */
    public void deleteDeviceImageAssociationByDeviceID(int deviceId)throws JMPException;
    
    /**
     * All the calls to this method should be in the same transaction
     * @param deviceId
     * @param cascade
     */
    public void deleteDeviceImageAssociationByDeviceID(int deviceId, boolean cascade)throws JMPException;
    
    /**
     * All the calls to this method should be in the same transaction
     * @param deviceIdList
     * @param cascade
     */
    public void deleteDeviceImageAssociationByDeviceIDList(List<Integer> deviceIdList, boolean cascade)  throws JMPException;
    
    /**
     * Removes only the single association of this device to this image, leaving its other images
     * in place.
     */
    public void deleteDeviceImageAssociationByDeviceIDAndImageID(int deviceId, int imageId)  throws JMPException;
    
    /**
     * updateStatus decides whether the device status is also changed when the JAM association is
     * removed.
     */
    public void deleteJAMImageAssociationByDeviceIDAndImageID(int deviceId,
                                                              int imageId,
                                                              boolean updateStatus) throws JMPException;
    
    /**
     * Delete EDGE_JAM_DEVICE_UPGRADE_JOB if there is no association and update status to ACTIVE
     * @param deviceId
     * @param imageId
     * @param apiContext
     */
    public void deleteJAMImageAssociationByDeviceIDAndImageID(int deviceId, 
            int imageId, 
            ApiContext apiContext) throws JMPException;

    /**
     * Pages through the association records of one image.
     */
    public PagingResult<DeviceImageAssociationMO> getImageAssociatedDevices(PagingContext myPagingContext, int imageId);

    /**
     * Each id in the list is treated as an image id whose associations are returned in one paged
     * result.
     */
    public PagingResult<DeviceImageAssociationMO> findDeviceImageAssociationByImageIdList(PagingContext pagingCtx, ArrayList<Integer> intervals);

    /* For a list of given imageIds, get the set of devices associated with each image, the intersection is returned. */
    public List<Integer> getCommonAssociatedDevicesByImageIds(final List<Integer> imageIds);

    /* For a list of given imageIds, get the set of devices associated with each image in the given staged status, the intersection is returned. */
    public List<Integer> getCommonAssociatedDeviceIdByImageIdsAndStagedStatus(final List<Integer> imageIds,
            final boolean isStaged);

    /* For a given deviceID, get a list of software images (imageIds) that are associated to this device. */
    public List<Integer> getAssociatedSoftwaresByDeviceID(int deviceID);

    /* For a list of given device Ids, get the set of images associated with each device, the intersection is returned. */
    public List<Integer> getCommonAssociatedSoftwaresByDeviceIDs(final List<Integer> deviceIDs);


    /* For a list of given physical device Ids, return true if there is a logical device that shares the
     * physical device Id and is associated to the specified images */    
    public boolean hasDeviceAssociation(final List<Integer> imageIDs);

    /* For a list of given physical device Ids, return true if there is a logical device that shares the
     * physical device Id, with the specified staged and deployed status, and is associated to the specified images */
    public boolean hasDeviceAssociation(final List<Integer> imageIDs,
                                        final boolean isStaged,
                                        final boolean isDeployed);
    
    /**
     * Paged image validation entries for one device; declared to reject invalid input with
     * InvalidInputException.
     */
    public PagingResult<DeviceImageValidationMO> getAssociatedSoftwares(Integer deviceID, ApiContext ac, PagingContext pagingContext)
            throws InvalidInputException;
    
    /**
     * Mirror of getAssociatedSoftwares, listing devices for one image instead of images for one
     * device.
     */
    public PagingResult<DeviceImageValidationMO> getAssociatedDevices( Integer imageId, ApiContext apiContext, PagingContext pagingContext );

    /**
     * Host names are matched as patterns from hostNameLikeList; excludeLsys drops logical systems
     * from the result.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformHostName(final PagingContext pagingContext,
                                                                  final String platformSeries,
                                                                  final List<String> hostNameLikeList,
                                                                  final boolean excludeLsys,
                                                                  final int imageId,
                                                                  final boolean staged) throws NotFoundException;

    /**
     * Devices are matched on addresses given as BigInteger values, so IPv6 sized numbers fit as
     * well as IPv4.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIp(final PagingContext pagingContext,
                                                            final String platformSeries, 
                                                            final List<BigInteger> lowerAddressList,
                                                            final boolean excludeLsys,
                                                            final int imageId,
                                                            final boolean staged) throws NotFoundException;

    /**
     * Combines the address and host name filters of the two methods above in one query.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(final PagingContext pagingContext,
                                                                    final String platformSeries, 
                                                                    final List<BigInteger> lowerAddressList,
                                                                    final List<String> hostNameLikeList,
                                                                    final boolean excludeLsys,
                                                                    final int imageId,
                                                                    final boolean staged) throws NotFoundException;

    /**
     * Adds a deployed flag on top of the staged filter.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(final PagingContext pagingContext,
                                                                    final String platformSeries, 
                                                                    final List<BigInteger> lowerAddressList,
                                                                    final List<String> hostNameLikeList,
                                                                    final boolean excludeLsys,
                                                                    final int imageId,
                                                                    final boolean staged,
                                                                    final boolean deployed) throws NotFoundException;

    /**
     * Adds excludeInactive on top of the deployed filter.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(final PagingContext pagingContext,
                                                                    final String platformSeries, 
                                                                    final List<BigInteger> lowerAddressList,
                                                                    final List<String> hostNameLikeList,
                                                                    final boolean excludeLsys,
                                                                    final int imageId,
                                                                    final boolean staged,
                                                                    final boolean deployed,
                                                                    final boolean excludeInactive)  throws NotFoundException;

    /**
     * Widest boolean form; adds excludeDeleted as well.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(final PagingContext pagingContext,
                                                                    final String platformSeries, 
                                                                    final List<BigInteger> lowerAddressList,
                                                                    final List<String> hostNameLikeList,
                                                                    final boolean excludeLsys,
                                                                    final int imageId,
                                                                    final boolean staged,
                                                                    final boolean deployed,
                                                                    final boolean excludeInactive,
                                                                    final boolean excludeDeleted) throws NotFoundException;
    
    /**
     * Filters by a list of staged states instead of one staged flag; wantDeployed and
     * wantUndeployed pick which deployment states are kept.
     */
    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostNameWithStagedStatusList(final PagingContext pagingContext,
                                                                    final String platformSeries, 
                                                                    final List<BigInteger> lowerAddressList,
                                                                    final List<String> hostNameLikeList,
                                                                    final boolean excludeLsys,
                                                                    final int imageId,
                                                                    final boolean wantDeployed,
                                                                    final boolean wantUndeployed,
                                                                    final List<DeviceDO.StagedStatusEnum> stagedStatusList) throws NotFoundException;
       
    /**
     * Same filters as the paged query, but returns only device ids and takes an ApiContext instead
     * of paging.
     */
    public List<Integer> getDeviceIdsByPlatformIpHostName(final ApiContext apiContext,
                                                          final String platformSeries, 
                                                          final List<BigInteger> lowerAddressList,
                                                          final List<String> hostNameLikeList,
                                                          final boolean excludeLsys,
                                                          final int imageId,
                                                          final boolean staged,
                                                          final boolean deployed,
                                                          final boolean excludeInactive)  throws NotFoundException;
    
    /**
     * Adds excludeDeleted to the id-only query.
     */
    public List<Integer> getDeviceIdsByPlatformIpHostName(final ApiContext apiContext,
                                                          final String platformSeries, 
                                                          final List<BigInteger> lowerAddressList,
                                                          final List<String> hostNameLikeList,
                                                          final boolean excludeLsys,
                                                          final int imageId,
                                                          final boolean staged,
                                                          final boolean deployed,
                                                          final boolean excludeInactive,
                                                          final boolean excludeDeleted) throws NotFoundException;
    
    /* Job static selection page needs to have StagedStatusEnum passed in */
    public List<Integer> getDeviceIdsByPlatformIpHostNameWithStagedStatusList(final ApiContext apiContext,
                                                          final String platformSeries, 
                                                          final List<BigInteger> lowerAddressList,
                                                          final List<String> hostNameLikeList,
                                                          final boolean excludeLsys,
                                                          final int imageId,
                                                          final boolean wantDeployed,
                                                          final boolean wantUndeployed,
                                                          final List<DeviceDO.StagedStatusEnum> stagedStatusList) throws NotFoundException;
    
    /* Job static selection page needs to have StagedStatusEnum passed in */
    public List<Integer> getDeviceIdsByPlatformIpHostNameWithStagedStatusListWithPagingCtx(final PagingContext pagingContext,
            final String platformSeries, 
            final List<BigInteger> lowerAddressList,
            final List<String> hostNameLikeList,
            final boolean excludeLsys,
            final int imageId,
            final boolean wantDeployed,
            final boolean wantUndeployed,
            final List<DeviceDO.StagedStatusEnum> stagedStatusList) throws NotFoundException;
    
    /**
     * Lists devices whose platform series matches platformTypeName, optionally leaving out logical
     * systems.
     */
    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike_ExcludeLsys(final PagingContext pagingContext,
                                                                                  final String platformTypeName,
                                                                                  final boolean excludeLsys) throws NotFoundException;

    /**
     * isAssociated picks devices with or without an association to imageId; each longer overload
     * adds one more filter flag.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfo( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isStaged );
    
    /**
     * Adds the deployed flag.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfo( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isStaged, boolean isDeployed);

    /**
     * Adds excludeInactive.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfo( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isStaged, boolean isDeployed,
            boolean excludeInactive );

    /**
     * Adds excludeDeleted.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfo( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isStaged, boolean isDeployed,
            boolean excludeInactive, boolean excludeDeleted );
    
    /**
     * Adds excludeLsys.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfo( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isStaged, boolean isDeployed,
            boolean excludeInactive, boolean excludeDeleted, boolean excludeLsys);
    
    /*
     * For a given image id and a list os staged status, get associated deviceIDs
     */
    public PagingResult<DeviceDO> getDeviceImageAssociationInfoWithStagedStatusList( PagingContext pagingContext, String platformType,
            int imageId, boolean isAssociated, boolean isDeployed,
            boolean excludeInactive, boolean excludeDeleted, List<DeviceDO.StagedStatusEnum> stagedStatusList );
    
    /* StagedStatus = {PENDING_INSTALL, UNDER_CONFIGURATION} is only used in case of device attach job 
     * We make a special case because join device table is not required for this case.
     * This function does not sort the list of devices based on device name*/
    public PagingResult<Integer> getAssociatedDeviceIDsByImageId( ApiContext apiContext, String platformSeries,
            int imageId, boolean wantDeployed, boolean wantUndeployed,
            boolean wantInactive, boolean excludeInactive, boolean excludeLsys );
    
    /*
     * If onlyCurrentVersion is true, return only the devices with staged image to the given imageID
     */
    public PagingResult<Integer> getAssociatedDeviceIDsByImageId( ApiContext apiContext, String platformSeries,
            int imageId, boolean wantDeployed, boolean wantUndeployed,
            boolean wantInactive, boolean excludeInactive, boolean excludeLsys, boolean onlyCurrentVersion  );
    
    /*
     * For a given image id and a list os staged status, get associated deviceIDs
     */
    public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithStagedStatusList( ApiContext apiContext, String platformSeries,
            int imageId, boolean wantDeployed, boolean wantUndeployed,
            boolean wantInactive, boolean excludeInactive, List<DeviceDO.StagedStatusEnum> stagedStatusList );

    /**
     * Narrows the given device ids to those associated with associatedImageID in one of the listed
     * staged states.
     */
    public List<Integer> getIDListByDeviceIdsAndStagedStatusList(final int associatedImageID,
                                                                   final ArrayList<Integer> deviceIdList,
                                                                   final ArrayList<DeviceDO.StagedStatusEnum> stagedStatusList);
    
    /**
     * Writes the deployed status carried by the association object.
     */
    public void updateDeployedStatus(DeviceImageAssociationMO deviceImageAssociationMO, ApiContext apiContext);

    /**
     * Writes the staged status carried by the association object.
     */
    public void updateStagedStatus(DeviceImageAssociationMO deviceImageAssociationMO, ApiContext apiContext);
    
    /**
     * For the given imageId and deviceId list, find the images which are already associated
     * @param imageIdList
     * @param deviceIdList
     */
    public Map<Integer, List<Integer>> getImageAndDeviceAssociationMap(List<Integer> imageIdList, List<Integer> deviceIdList,
            boolean staged, ApiContext apiContext);
    
    /**
     * For the given deviceId list, Returns HashMap<deviceID, deviceImageAssociationMOs>
     * @param deviceIdList
     */
    public Map<Integer, List<DeviceImageAssociationMO>> getDeviceImageAssociationMapbyDeviceIDList(List<Integer> deviceIdList);
    
    /**
     * Both the staged and the deployment status are passed as enums and used as filters together
     * with the associated and inactive flags.
     */
    public PagingResult<DeviceDO> getDeviceImageAssociation(ArrayList<Integer> imageList, Long imageDeviceId, DeviceDO.StagedStatusEnum stagedStatus, DeviceDO.ImageDeployementStatusEnum deploymentStatus,boolean assoicated  , boolean excudeInactive,
                            PagingContext paging);

    /**
     * Given a set of deviceID and stage status, the function returns a list of DeviceImageAssociation record IDs, associated to the given deviceIDs and in the given imageStatus
     * @param deviceIdSet
     * @param imageStatus
     * @param apiContext
     * @return list of DeviceImageAssociation record IDs, associated to the given deviceIDs and in the given imageStatus
     */
    public List<Integer> getDeviceImageAssociationIds(final Set<Integer> deviceIdSet,
                                                        final DeviceDO.StagedStatusEnum imageStatus,
                                                        final ApiContext apiContext);
    
    /**
     * @param  pagingContext
     * @param  platformSeries
     * @param  imageId
     * @param  wantDeployed
     * @param  wantUndeployed
     * @param  wantInactive
     * @param  excludeInactive
     * @param  excludeLsys
     * @param  excludeAssociatedVersionImages
     * @return PagingResult<Integer>
     */
    public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithPagingCtx(PagingContext pagingContext, String platformSeries,
            int imageId, boolean wantDeployed, boolean wantUndeployed,
            boolean wantInactive, boolean excludeInactive, boolean excludeLsys, boolean excludeAssociatedVersionImages );
    
    /**
     * Id-only form of the excludeDeleted query, bounded by a paging context instead of an
     * ApiContext.
     */
    public List<Integer> getDeviceIdsByPlatformIpHostNameWithPagingCtx(final PagingContext pagingContext,
            final String platformSeries, 
            final List<BigInteger> lowerAddressList,
            final List<String> hostNameLikeList,
            final boolean excludeLsys,
            final int imageId,
            final boolean staged,
            final boolean deployed,
            final boolean excludeInactive,
            final boolean excludeDeleted) throws NotFoundException;
    
    /* Job static selection page needs to have StagedStatusEnum passed in */
    public PagingResult<Integer> getAssociatedDeviceIDsByImageIdWithStagedStatusListWithPagingCtx( PagingContext pagingContext, String platformSeries,
            int imageId, boolean wantDeployed, boolean wantUndeployed,
            boolean wantInactive, boolean excludeInactive, List<DeviceDO.StagedStatusEnum> stagedStatusList );

}
