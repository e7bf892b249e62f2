/*
 * Manages device image packages over REST. Uploads write the bytes to a temporary file, record an
 * image with its MD5 and version, store its contents and keep a backup copy. Reads and updates map
 * DeviceImageMO to DTOs. Stage, deploy and verify first build one DeviceImageDeployMO per device
 * through deployList. They then hand the list to the scheduler EJB and answer the returned job as
 * a Task. The same audit and error helpers of RestServiceRoot are used throughout.
 */
package net.jalnero.jmp.cems.deviceImageManager.service;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImageStream;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImages;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecDeploy;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecStage;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecVerify;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageErrorAndLogUtility;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.apache.log4j.Logger;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The software-management REST service: device images (packages) through DeviceImageRepositoryBeanEJB, their
 * staging, deployment and checksum verification as jobs of DeployImageSchedulerEJB, which hands each device on to
 * DeviceImageDeployEJB.
 */
@Path("/space/software-management")
@XmlRootElement(name = "software-management")
public class DeviceImageManagerSvcImpl extends RestServiceRoot implements DeviceImageManagerSvc {
    private static final Logger logger = Logger.getLogger(DeviceImageManagerSvcImpl.class);
    /**
     * Base path for packages. An image's uri is this path plus "/" and its id, e.g.
     * .../packages/42.
     */
    private static final String PACKAGES = "/api/space/software-management/packages";


    /**
     * Exposes the packages path as a packages attribute when the service root itself is
     * marshalled.
     */
    @XmlAttribute(name = "packages")
    public String getPackages() {
        return PACKAGES;
    }

    private DeviceImageRepository repository() {
        return locateEJB(DeviceImageRepository.class, "DeviceImageRepositoryBeanEJB", "DeviceImageRepository");
    }

    /**
     * Resolves an image by id through found, which every per-image operation here calls first.
     */
    private DeviceImageMO image(int deviceImageId) {
        return found(repository().getDeviceImageByID(deviceImageId), "Device image " + deviceImageId);
    }

    @Override
    public DeviceImageManagerSvc getRoot() {
        return this;
    }

    @Override
    public DeviceImages getAllDeviceImages(UriContext uriContext) {
        // A caller may pass no context, in which case the one RESTEasy holds for the current
        // request is used.
        if (uriContext == null) {
            uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        }
        List<DeviceImageMO> mos;
        try {
            mos = repository().getAllDeviceImages(uriContext.getPagingCtxt());
        } catch (Exception e) {
            // Any repository failure is wrapped in a WebApplicationException.
            throw new javax.ws.rs.WebApplicationException(e);
        }
        Collection<DeviceImages.DeviceImage> list = new ArrayList<DeviceImages.DeviceImage>();
        for (DeviceImageMO mo : mos) {
            DeviceImages.DeviceImage image = new DeviceImages.DeviceImage();
            image.setId(String.valueOf(mo.getId()));
            image.setUri(PACKAGES + "/" + mo.getId());
            image.setImageFileName(mo.getImageFileName());
            image.setImageVersion(mo.getImageVersion());
            // The list reports the image's series as its platform type, the same mapping toDto
            // uses.
            image.setPlatformType(mo.getSeries());
            list.add(image);
        }
        DeviceImages images = new DeviceImages();
        images.setDeviceImages(list);
        // Without paging, the total starts at 0, and the size below then falls back to the number
        // of entries returned.
        int total = uriContext.getPagingCtxt() == null ? 0 : uriContext.getPagingCtxt().getTotalRecords();
        images.setTotalSize(Math.max(total, list.size()));
        return images;
    }

    @Override
    public DeviceImage getDeviceImageById(int deviceImageId) {
        return toDto(image(deviceImageId));
    }

    /**
     * Copies the image fields onto the full DTO. Statuses map to the DTO's own enums, the upload
     * time goes through parseTimeStampUsingXDate, and comma-separated platform and series strings
     * become lists.
     */
    private DeviceImage toDto(DeviceImageMO mo) {
        DeviceImage image = new DeviceImage();
        image.setId(mo.getId());
        image.setImageFileName(mo.getImageFileName());
        image.setImageFileMD5(mo.getImageFileMD5());
        image.setImageVersion(mo.getImageVersion());
        image.setImageSize(mo.getImageSize());
        if (mo.getUploadStatus() != null) {
            // Any upload status other than UPLOAD_SUCCESS is shown as UPLOAD_FAILED. A null status
            // leaves the DTO field unset.
            image.setUploadStatus(mo.getUploadStatus() == DeviceImageUploadStatus.UPLOAD_SUCCESS
                    ? DeviceImage.DeviceImageUploadStatus.UPLOAD_SUCCESS : DeviceImage.DeviceImageUploadStatus.UPLOAD_FAILED);
        }
        if (mo.getDecodeCompletionStatus() != null) {
            // The decode status is stored with the upload status enum, so only UPLOAD_SUCCESS maps
            // to DECODE_SUCCESS and every other value to DECODE_FAILED.
            image.setDecodeStatus(mo.getDecodeCompletionStatus() == DeviceImageUploadStatus.UPLOAD_SUCCESS
                    ? DeviceImage.DeviceImageDecodeStatus.DECODE_SUCCESS : DeviceImage.DeviceImageDecodeStatus.DECODE_FAILED);
        }
        image.setAllowDelete(mo.isAllowDelete());
        if (mo.getUploadedTime() != null) {
            image.setUploadTime(parseTimeStampUsingXDate(mo.getUploadedTime().getTime()));
        }
        if (mo.getSupportedPlatforms() != null) {
            DeviceImage.SupportedPlatforms platforms = new DeviceImage.SupportedPlatforms();
            // The split does not trim, so "a, b" yields "a" and " b" with a leading space.
            platforms.setPlatformList(Arrays.asList(mo.getSupportedPlatforms().split(",")));
            image.setSupportedPlatforms(platforms);
        }
        if (mo.getSupportedSeries() != null) {
            DeviceImage.SupportedSeries series = new DeviceImage.SupportedSeries();
            series.setSeriesList(Arrays.asList(mo.getSupportedSeries().split(",")));
            image.setSupportedSeries(series);
        }
        image.setPlatformType(mo.getSeries());
        return image;
    }

    /**
     * Imports the uploaded file as the upload screen does: the file is written to the download directory, its MD5
     * and version read, the image recorded, its contents stored, and the copy kept in the backup directory.
     */
    @Override
    public Response uploadDeviceImage(DeviceImageStream deviceImageStream) {
        // All three parts must be present before any directory or file is created.
        if (deviceImageStream == null || deviceImageStream.getImageFileData() == null || deviceImageStream.getImageFileName() == null) {
            return invalidResponse(Response.Status.BAD_REQUEST, "fileName and fileData are required");
        }
        String name = deviceImageStream.getImageFileName();
        // Keeps only the part after the last / or \, e.g. "dir/sub\img.tgz" becomes "img.tgz".
        // With neither separator, lastIndexOf gives -1, so the whole name is kept.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        String dir = DeviceImageFileUtil.createDirectories("/var/tmp", name, null);
        String backupDir = DeviceImageFileUtil.createBackupDirectories("/var/cache/deviceImage", name, null);
        // Either directory helper may return null. Both must succeed before anything is written.
        if (dir == null || backupDir == null) {
            return invalidResponse(Response.Status.INTERNAL_SERVER_ERROR, "Could not create directory for file " + name);
        }
        File file = new File(dir, name);
        DeviceImageRepository mgr = repository();
        DeviceImageMO mo = null;
        try {
            // The stream is closed in its own finally, so a failed write still releases the file
            // before the outer handler runs.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(deviceImageStream.getImageFileData());
            } finally {
                out.close();
            }
            mo = new DeviceImageMO();
            mo.setImageFileName(name);
            // A name containing "vmhost" marks a VM host image, and its type gets " - vmhost"
            // appended.
            mo.setVMHost(name.contains("vmhost"));
            // The type is the leading part of the name, up to the first character matched by the
            // split pattern.
            String type = name.split("[\\s\\d-_.]")[0];
            mo.setType(mo.isVMHost() ? type + " - vmhost" : type);
            // Signum 1 keeps the digest positive. %032x restores leading zeros that BigInteger
            // drops, so the hash is always 32 hex digits.
            mo.setImageFileMD5(String.format("%032x", new java.math.BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(deviceImageStream.getImageFileData()))));
            mo.setUploadedTime(new Timestamp(System.currentTimeMillis()));
            mo.setImageSize(deviceImageStream.getImageFileData().length);
            // The entry is first recorded as failed and is switched to success only after its
            // contents are stored. An interrupted import therefore does not look complete.
            mo.setUploadStatus(DeviceImageUploadStatus.UPLOAD_FAILED);
            mo.setImageVersion(DeviceImageErrorAndLogUtility.getVersion(name));
            // From here on, mo carries the stored identity, which the status update and the error
            // cleanup below both use.
            mo = mgr.importDeviceImage(mo, null);
            DeviceImageFileUtil.updateFileContents(file.getPath(), mo, mgr);
            mo = mgr.updateUploadCompleteStatus(DeviceImageUploadStatus.UPLOAD_SUCCESS, mo.getMOID(), null);
            // The backup copy overwrites any earlier file of the same name. It is the only copy
            // left once the finally block removes the temporary file.
            Files.copy(file.toPath(), new File(backupDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            addDescriptionToAuditLog("Import device image " + name);
            DeviceImage dto = toDto(mo);
            dto.setUri(PACKAGES + "/" + mo.getId());
            return Response.ok(dto).build();
        } catch (DuplicateUniqueKeyException e) {
            return invalidResponse(Response.Status.CONFLICT, "Device image " + name + " already exists");
        } catch (Exception e) {
            logger.warn("Image could not be imported", e);
            // Only an entry that received an MOID is removed. A failure during the removal is
            // logged and does not replace the original error.
            if (mo != null && mo.getMOID() != null) {
                try {
                    mgr.deleteDeviceImage(mo, null);
                } catch (Exception ignored) {
                    logger.warn("Could not remove the failed image entry", ignored);
                }
            }
            return invalidResponse(Response.Status.INTERNAL_SERVER_ERROR, "Device image " + name + " could not be imported: " + e.getMessage());
        } finally {
            // This runs on success and on failure alike. The directory delete only succeeds if the
            // directory is left empty.
            file.delete();
            new File(dir).delete();
        }
    }

    @Override
    public DeviceImage updateDeviceImage(int deviceImageId, DeviceImage deviceImageIn, UriContext uriContext) {
        // Only the platform type is taken from the body. It is stored as the image's series,
        // keeping its file name and supported series.
        DeviceImageMO mo = image(deviceImageId);
        // Without a body or a platform type, the current image is returned unchanged.
        if (deviceImageIn != null && deviceImageIn.getPlatformType() != null) {
            try {
                mo = repository().updateUserNotesAndSeries(mo.getImageFileName(), deviceImageIn.getPlatformType(),
                        mo.getSupportedSeries(), uriContext == null ? null : uriContext.getApicontext());
            } catch (Exception e) {
                throw new javax.ws.rs.WebApplicationException(e);
            }
        }
        return toDto(mo);
    }

    @Override
    public Response deleteDeviceImage(int deviceImageId, UriContext uriContext) {
        DeviceImageMO mo = image(deviceImageId);
        try {
            // A null context passes a null API context to the repository.
            repository().deleteDeviceImage(mo, uriContext == null ? null : uriContext.getApicontext());
        } catch (Exception e) {
            return invalidResponse(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        // The audit entry is written only after a successful delete, and the answer is 204 with no
        // body.
        addModifiedObjectToAuditLog(mo, "Delete device image " + mo.getImageFileName());
        return Response.noContent().build();
    }

    private DeployImageSchedulerRemote scheduler() {
        return locateEJB(DeployImageSchedulerRemote.class, "DeployImageSchedulerEJB.remote", "DeployImageScheduler");
    }

    /** One deploy entry per device: the image and the device as the device manager has it. */
    private Collection<DeviceImageDeployMO> deployList(DeviceImageMO image, ExecStage.Devices devices,
            DeviceImageInstallOptionsMO options) {
        // An empty or missing device list is reported as 400 Bad Request through
        // throwWebApplicationException.
        if (devices == null || devices.getDeviceList() == null || devices.getDeviceList().isEmpty()) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "No devices given");
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (ExecStage.Devices.Device d : devices.getDeviceList()) {
            // An explicit id is used when given. Otherwise the id is read from the device link via
            // checkReference against the device-management URI template.
            ids.add(d.getId() != null ? d.getId() : checkReference(d.getLink(), "/api/space/device-management/devices/{id}", 0, "device"));
        }
        DeviceManagerItf dm = locateEJB(DeviceManagerItf.class, "DeviceManagerEJB", "DeviceManager");
        Collection<DeviceImageDeployMO> list = new ArrayList<DeviceImageDeployMO>();
        // Entries are built from the devices the device manager returns, not from the ids as
        // given.
        for (DeviceDO device : dm.getDeviceDataByDeviceIds(ids)) {
            DeviceImageDeployMO deploy = new DeviceImageDeployMO();
            deploy.setDeviceImageMOId(image.getMOID());
            deploy.setDeviceImageName(image.getImageFileName());
            deploy.setDeviceImageMO(image);
            deploy.setDeviceMOId(device.getMOID());
            deploy.setDeviceMOObject(device);
            // Every entry shares the same options object, which may be null as for verification.
            deploy.setInstallOptions(options);
            list.add(deploy);
        }
        return list;
    }

    /**
     * Turns a scheduled job into a Task carrying the job id. A null job is reported as 500, and
     * the audit entry is written only after it.
     */
    private Task task(JobInfoTO job, String description) {
        if (job == null) {
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, "The job could not be created");
        }
        addDescriptionToAuditLog(description);
        Task task = new Task();
        task.setId(job.getId());
        return task;
    }

    @Override
    public Task stageImageOnDevices(int deviceImageId, ExecStage execStage, ScheduleContext scheduleContext) {
        DeviceImageMO image = image(deviceImageId);
        DeviceImageInstallOptionsMO options = new DeviceImageInstallOptionsMO();
        // Staging applies only the cleanup option. All other install options keep the defaults of
        // a new DeviceImageInstallOptionsMO.
        if (execStage.getInstallOptions() != null && execStage.getInstallOptions().getCleanUpExistingImageOnDevice() != null) {
            options.setCleanUpExistingImageOnDevice(execStage.getInstallOptions().getCleanUpExistingImageOnDevice());
        }
        return task(scheduler().runDownloadImageOnDevices(deployList(image, execStage.getDevices(), options), options,
                schedule(scheduleContext)), "Stage device image " + image.getImageFileName());
    }

    @Override
    public Task deployImageOnDevices(int deviceImageId, ExecDeploy execDeploy, ScheduleContext scheduleContext) {
        DeviceImageMO image = image(deviceImageId);
        DeviceImageInstallOptionsMO options = new DeviceImageInstallOptionsMO();
        ExecDeploy.InstallOptions in = execDeploy.getInstallOptions();
        if (in != null) {
            // Boolean.TRUE.equals turns each missing flag into false, and a missing reboot delay
            // becomes 0.
            options.setUseAlreadyDownloadedImage(Boolean.TRUE.equals(in.getUseAlreadyDownloadedImage()));
            options.setSnapShotRequired(Boolean.TRUE.equals(in.getSnapShotRequired()));
            options.setValidateImage(Boolean.TRUE.equals(in.getValidateImage()));
            options.setBestEffortLoad(Boolean.TRUE.equals(in.getBestEffortLoad()));
            options.setRemovePkgAfterInstallation(Boolean.TRUE.equals(in.getRemovePkgAfterInstallation()));
            options.setRebootDevice(Boolean.TRUE.equals(in.getRebootDevice()));
            options.setRebootAfterXMinutes(in.getRebootAfterXMinutes() == null ? 0 : in.getRebootAfterXMinutes());
            options.setCleanUpExistingImageOnDevice(Boolean.TRUE.equals(in.getCleanUpExistingImageOnDevice()));
        }
        // Deploy devices are copied into the ExecStage shape that deployList takes. With none
        // given, the list stays unset and deployList answers 400.
        ExecStage.Devices devices = new ExecStage.Devices();
        if (execDeploy.getDevices() != null && execDeploy.getDevices().getDeviceList() != null) {
            ArrayList<ExecStage.Devices.Device> list = new ArrayList<ExecStage.Devices.Device>();
            for (ExecDeploy.Devices.Device d : execDeploy.getDevices().getDeviceList()) {
                ExecStage.Devices.Device device = new ExecStage.Devices.Device();
                device.setId(d.getId());
                device.setLink(d.getLink());
                list.add(device);
            }
            devices.setDeviceList(list);
        }
        return task(scheduler().runDeployImageOnDevices(deployList(image, devices, options), options, schedule(scheduleContext)),
                "Deploy device image " + image.getImageFileName());
    }

    @Override
    public Task verifyImageOnDevices(int deviceImageId, ExecVerify execVerify, ScheduleContext scheduleContext) {
        DeviceImageMO image = image(deviceImageId);
        // Verification passes null options to deployList and passes no options to the scheduler.
        return task(scheduler().runVerifyImageOnDevices(deployList(image, execVerify.getDevices(), null), schedule(scheduleContext)),
                "Verify device image " + image.getImageFileName());
    }

    /**
     * A missing schedule becomes a new ScheduleContext, so the scheduler always gets one.
     */
    private static ScheduleContext schedule(ScheduleContext scheduleContext) {
        return scheduleContext != null ? scheduleContext : new ScheduleContext();
    }
}
