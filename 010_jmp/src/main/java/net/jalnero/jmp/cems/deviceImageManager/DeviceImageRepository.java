package net.jalnero.jmp.cems.deviceImageManager;

import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.exception.JMPException;

/**
 * Remote EJB view of the device image store. It joins the domain-assignment callback,
 * managed-object info and access-control contracts, so every implementation must satisfy those as
 * well as the image, content, platform, validation and deploy-job operations below. Parameters and
 * results cross the remote boundary, so each type passed here has to stay serializable.
 */
@Remote
public interface DeviceImageRepository extends AssignDomainCallbackItf, MOInfo, DomainACInf, MOACInf {

    /**
     * Import a device image to DB.
     *
     * @param deviceImage
     *            An instance of Device Image.
     * @param apiContext
     *            The active session's context.
     * @return The MO for newly imported device image
     * @throws DuplicateUniqueKeyException
     *             Throws this exception if device image name is duplicated.
     */
    DeviceImageMO importDeviceImage(DeviceImageMO deviceImage, ApiContextInterface apiContext)
            throws DuplicateUniqueKeyException;

    /**
     * Delete a device image from DB.
     *
     * @param deviceImage
     *            The Device Image to be deleted.
     * @param apiContext
     *            The active session's context.
     * @throws JMPException
     */
    void deleteDeviceImage(DeviceImageMO deviceImage, ApiContextInterface apiContext) throws JMPException;

    /**
     * Retrieve all deviceImages.
     *
     * @param context
     *            The paging context.
     * @return The list of valid device Images
     */
    PagingResult<DeviceImageMO> getAllDeviceImages(PagingContext context) throws NotFoundException;

    /**
     * Retrieve device image by image id.
     *
     * @param deviceImageId
     *            The database ID of the Device Image.
     * @return Matched Device Image entry.
     */
    DeviceImageMO getDeviceImageByID(int deviceImageId);

    /**
     * Update user Note.
     *
     * @param deviceImageName
     *            The image File Name.
     * @param userNote
     *
     * @param apiContext
     *            The active session's context.
     * @return The updated image.
     * @throws DuplicateUniqueKeyException
     * @throws DevImageDataValidationException
     * @throws NotFoundException
     *
     */
    DeviceImageMO updateUserNote(String deviceImageName, String userNote, ApiContextInterface apiContext)
            throws DuplicateUniqueKeyException, DevImageDataValidationException, NotFoundException;
    
    
    /**
     * Looks the image up by file name and sets its platform and series. A missing name is reported
     * through NotFoundException. Unlike updateUserNote, no duplicate-key or validation failure is
     * declared.
     */
    DeviceImageMO updateUserNotesAndSeries(String deviceImageName, DevPlatformType platform, String series, ApiContextInterface apiContext)
            throws NotFoundException, JMPException;

    /** As above, with the identifier of the platform row to use. */
    DeviceImageMO updateUserNotesAndSeries(String deviceImageName, DevPlatformType platform, String series, String identifier, ApiContextInterface apiContext)
            throws NotFoundException, JMPException;

    /*
     * Update Upload Complete Flag
     */
    DeviceImageMO updateUploadCompleteStatus(
            DeviceImageUploadStatus result, String deviceImageName,
            ApiContextInterface apiContext);

    /**
     * updateDecodeCompleteStatus.
     *
     * @param result
     *            The status enum.
     * @param deviceImageName
     *            The Device Image Name
     * @param apiContext
     *            The active session's context.
     * @return A new Device Image.
     */
    DeviceImageMO updateDecodeCompleteStatus(DeviceImageUploadStatus result, String deviceImageName,
            ApiContextInterface apiContext);

    /**
     * Retrieve all deviceImages for given platform type.
     *
     * @param platform
     *            The platform type.
     * @return The list of deviceImages matching the platform type.
     */
    List<DeviceImageMO> getDeviceImagesByPlatform(DevPlatformType platform);

    /**
     * @param platform
     *            The platfomr name.
     * @return The list of deviceImages matching the platform type.
     */
    List<DeviceImageMO> getDeviceImagesByPlatform(String platform);

    /**
     * @param deviceFamilies
     *            list of device family.
     * @return The list of deviceImage for the device family.
     */
    List<DeviceImageMO> getDeviceImageByDeviceFamily(List<String> deviceFamilies);

    /**
     * Retrieve all deviceImages grouped on platform type.
     *
     * @param pagingContext
     *            Object for paging results.
     * @return List of DeviceImageGroupByPlatformGUIMO group by platform.
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    List getDeviceImagesGroupedByPlatform(PagingContext pagingContext) throws Exception;

    /**
     * Retrieve all deviceImages with the same platform and version.
     *
     * @param pagingContext
     *            Object for paging results.
     * @return List of DeviceImagesGroupedByVersion.
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    List getDeviceImagesGroupedByVersion(PagingContext pagingContext) throws Exception;

    /**
     * Takes only the database ID of the image, returns nothing and declares no checked exception,
     * so a caller learns of no outcome through this signature.
     */
    void buildFile(int imageId);

    /**
     * @param imageContents
     *            imageContents.
     * @param apiContext
     *            The active session's context.
     * @return The saved device image content MO.
     *
     * @throws JMPException
     *             Throws exception if error occurs.
     */
    DeviceImageContentsMO importDeviceImageContents(DeviceImageContentsMO imageContents, ApiContextInterface apiContext)
            throws JMPException;

    /**
     * @param deviceImageId
     *            The database ID of the Device Image.
     * @return List of row ids for content rows
     */
    List<Integer> getAllContentRowIdForaGivenImageID(int deviceImageId);

    /**
     * @param rowId_cnt
     *            The database ID of the content row.
     * @return Content for the given row id
     */
    byte[] getDeviceImageContentForContentID(int rowId_cnt);

    /**
     * @param deviceImageId
     *            The database ID of the Device Image.
     * @param apiContext The active api context.
     */
    void deleteDeviceImageContentsByImageID(int deviceImageId, ApiContextInterface apiContext);

    /**
     * @param imageEncoded
     *            imageEncoded.
     * @param apiContext
     *            The active session's context.
     * @return The saved device image content MO.
     *
     * @throws JMPException
     *             Throws exception if error occurs.
     */
    DeviceImageEncodedMO importDeviceImageEncodedContents(DeviceImageEncodedMO imageEncoded,
            ApiContextInterface apiContext) throws JMPException;

    /**
     * @param deviceImageId
     *            The database ID of the Device Image.
     * @return List of row ids for content rows
     */
    List<Integer> getAllEncodedContentRowIdForImageID(int deviceImageId);

    /**
     * @param rowId_cnt
     *            The database ID of the content row.
     * @return Content for the given row id
     */
    byte[] getDeviceImageEncodedContentsForContentID(int rowId_cnt);

    /**
     * @param deviceImageId
     *            The database ID of the Device Image.
     * @param apiContext The active api context.
     */
    void deleteDeviceImageEncodedContentsByImageID(int deviceImageId, ApiContextInterface apiContext);

    /**
     * @param platformSettings
     *            platformSettings.
     * @param apiContext
     *            The active session's context.
     * @return The DeviceImagePlatformMO settings MO
     * @throws DuplicateUniqueKeyException
     *             Throws exception if error occurs.
     */
    DeviceImagePlatformMO setDeviceImagePlatformSettings(DeviceImagePlatformMO platformSettings, ApiContextInterface apiContext) throws DuplicateUniqueKeyException ;

    /**
     * @param platformSettings
     *            platformSettings.
     * @param apiContext
     *            The active session's context.
     * @return The updated DeviceImagePlatformMO settings MO
     * @throws DuplicateUniqueKeyException
     *             Throws exception if error occurs.
     */
    DeviceImagePlatformMO updateDeviceImagePlatformSettings(DeviceImagePlatformMO platformSettings, ApiContextInterface apiContext) throws DuplicateUniqueKeyException ;

    /**
     * @param platform

     * @return The DeviceImagePlatformMO MO with the given platform name
     * @throws net.jalnero.jmp.cmp.deviceManager.NotFoundException
     *             Throws exception if no platform settings found
     */
    DeviceImagePlatformMO getDeviceImagePlatformSettings(String platform)
            throws net.jalnero.jmp.cmp.deviceManager.NotFoundException;

    /**
     *
     * @return List of Device Image platform entry
     */
    List<DeviceImagePlatformMO> getAllDevImagePlatformEntries();
    
    /**
     * 
     * @param imageFileName
     * @return DeviceImagePlatformMO with id and platform name
     */
    DeviceImagePlatformMO getPlatformDetailFromImageFile(String imageFileName);


    /**
     * 
     * @param validationResult
     * @param apiContext
     * @return
     */
    DeviceImageValidationMO addValidationResult(DeviceImageValidationMO validationResult,
            ApiContextInterface apiContext);
    
    /**
     *
     * @param validationResult
     *            The Device Image Validation Result to be deleted.
     * @param apiContext
     *            The active session's context.
     * @throws JMPException
     */
    void deleteValidationResult(DeviceImageValidationMO validationResult, ApiContextInterface apiContext) throws JMPException;

    /**
     * Retrieve all Validation Results.
     *
     * @param context
     *            The paging context.
     * @return The list of valid Device Image Validation Results
     */
    PagingResult<DeviceImageValidationMO> getAllValidationResults(PagingContext context) throws NotFoundException;

    /**
     * Retrieve Validation Result by output id.
     *
     * @param outputId
     *            The database Output ID.
     * @return The matched Validation Result entry.
     */
    DeviceImageValidationMO getValidationResultsByID(int outputId);

    /**
     * Retrieve validation result by device and image ID
     * @param device The device
     * @param imageId The device Image ID
     * @return The Device object
     */
    DeviceDO getValidationResultByDeviceIdAndImageId(DeviceDO device, int imageId);

    /**
     * Retrieve Validation Results by device ID.
     *
     * @param apiContext
     *            The api context.
     * @param pagingContext
     *            The paging info
     * @param deviceIds
     *            The device ID
     * @return The list of valid Device Image Validation Results
     */
    PagingResult<DeviceImageValidationMO> getValidationResultsByDeviceID(ApiContext apiContext,
            PagingContext pagingContext, List<String> deviceIds);

    /**
     * Retrieve Validation Results by image ID.
     *
     * @param apiContext
     *            The api context.
     * @param pagingContext
     *            The paging info
     * @param imageIds
     *            The device Image ID
     * @return The list of valid Device Image Validation Results
     */
    PagingResult<DeviceImageValidationMO> getValidationResultsByImageID(ApiContext apiContext,
            PagingContext pagingContext, List<String> imageIds);

    // Get Device Image Validation Counts
    /**
     * Retrieve Device Image Validation Count of all Results
     *
     * @return The total number of Device Image Validation Results
     */
    int getValidationResultsCount();

    /**
     * @param imageId
     *            The image Id.
     * @param status
     *            The status enum.
     * @return The total number of Device Image Validation Result By IAS With Image ID
     */
    int getJobResultCountByDeviceImageID(int imageId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status);

    /**
     * Get all device submitted jobs that are for the input image
     * @param imageName
     * @param pagingContext
     * @return
     */
    PagingResult<MonitorableTaskInstanceManagedObject> getDeviceImageDeployJobs(String imageName,
                                                                                PagingContext pagingContext);

    /**
     * Get all the deploy job details
     * @param jobId
     * @return
     */
    DeviceImageDeployResultGUIMO getDeployJobDetails(int jobId);

    /**
     * Selects the script-bundle rows of a deploy job by script type. The result is a raw List, so
     * callers must cast each element themselves. Its overload below takes only the job ID and
     * returns a single MO.
     */
    @SuppressWarnings("rawtypes")
    List getDeployImageScriptBundleJobMO(int jobId, String scriptType);

    /**
     * Overload by job ID alone, returning one script-bundle MO instead of a list.
     */
    DeployImageScriptBundleJobMO getDeployImageScriptBundleJobMO(int jobId);

    /**
     * Looks a deploy job result up by its own database ID, which is not the job ID used by
     * getDeployJobDetails.
     */
    DeviceImageDeployJobResult getDeviceImageDeployJobResultById(int id);

    /**
     * Finds an image by file name. It declares no NotFoundException, unlike updateUserNote, which
     * is keyed the same way.
     */
    DeviceImageMO getImageByName(String imageFileName);

    /**
     * Batch lookup by a list of image IDs. The result is a raw List, so the element type is left
     * to the caller.
     */
    @SuppressWarnings("rawtypes")
    List getImageByID(List<Integer> imageIDList);

    /**
     * Returns progress as a whole-number percentage for the given scope string, read against the
     * caller's ApiContext.
     */
    int getProgressPct(String scope, ApiContext apiContext);

    // Sends a progress percentage notification
    void sendProgressPctNotification(String scope, int jobId);

    /** True when the image's file name marks a JAM package. */
    boolean isJAMPackage(int imageID);

    /** True when every image in the list is a JAM package. */
    boolean isAllJAMPackage(ArrayList<Integer> imageIDs);

    /** True when at least one image in the list is a JAM package. */
    boolean containsJAMPackage(ArrayList<Integer> imageIDs);

    /** The series of the given images. */
    List<String> getDeviceImageSeriesByImageIdList(ArrayList<Integer> imageIdList);

    /** The checksum validation status of the image on each given device, by device id. */
    Map<Integer, DeviceDO> getValidationResultByDeviceListAndImageId(List<Integer> deviceId, int imageId);

    int getValidationResultsCountByImageID(int imageID);
}
