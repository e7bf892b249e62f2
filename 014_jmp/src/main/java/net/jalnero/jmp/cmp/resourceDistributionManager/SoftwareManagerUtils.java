/*
 * Stages an uploaded software image under a local temporary tree, checks it through the
 * SoftwareManager service, and then has every listed cluster node copy and sync it.
 * cleanupBeforeSave prepares the target File under TMP_SW_DNLD_PATH, checkSwVersion asks the
 * service to validate an upload and clears the staging directories when validation fails, and
 * copyImageFileToNodes sends NMA commands to each node. Failures come back as the negative codes
 * declared here, either as a plain int or as the id of an ImageInfo. All state is static, and the
 * service is looked up again on each call through getSoftwareManager.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import net.jalnero.jmp.apps.devicedata.DeviceClusterNode;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.SoftwareManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.image.ImageInfo;
import net.jalnero.jmp.cmp.systemService.utilities.NMAResponseErrorCodeMap;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class SoftwareManagerUtils {
    /**
     * Destination directory on the cluster nodes; copyImageFileToNodes builds the per-image path
     * under it, while staging on this host uses the TMP_ paths below.
     */
    public static String SW_DNLD_PATH = "/var/cache/jboss/jmp"; //$NON-NLS-1$
    public static String SW_PAYLOAD__PATH = "/var/cache/jboss/jmp/payloads"; //$NON-NLS-1$
    public static String LOG_VISUALIZER_NAME = "Log-Visualizer";
    public static String TMP_SW_DNLD_PATH = "/tmp/jmp";
    public static String TMP_SW_PAYLOAD_PATH = "/tmp/jmp/payloads";

    /**
     * Script name given to each copy NMACommand in copyImageFileToNodes.
     */
    public static String SCRIPT_INSTALL_SW = "swInstall";
    
    /**
     * Passed unchanged as the last argument to cleanUpPreExistingDirs by checkSwVersion and
     * cleanupBeforeSave, each of which copies it into a local of the same name.
     */
    private static String matchFile = "no";
    
    //for return values
    public static int FILE_EXISTS_ERROR = -1;
    /**
     * Returned by cleanupBeforeSave inside an ImageInfo when the file name resolves outside the
     * staging directory or its subdirectory cannot be made.
     */
    public static int DIR_CREATE_ERROR = -2;
    /**
     * checkSwVersion maps service status 1 and status 9 both to this code.
     */
    public static int SW_VERSION_ERROR = -3;
    public static int PLATFORM_MISMATCH_ERROR = -4;
    public static int SW_VALIDATE_ERROR = -5;
    /**
     * The only failure code copyImageFileToNodes returns; success there is 1, not 0.
     */
    public static int SW_COPY_ERROR = -6;
    public static int DISK_SPACE_ERROR = -7;
    public static int LOG_VISUALIZER_UPLOAD_ERROR = -8;
    public static int VERSION_INCOMPATIBLE_ERROR = -9;
    public static int SW_UPLOAD_NON_APP_ERROR = -10;
    public static int PATCH_VERSION_MISMATCH = -11;
    public static int FILE_SIZE_ERROR = -12;
    public static int UNKNOWN_ERROR = -99;
    
   
    private static Logger logger = Logger.getLogger(SoftwareManagerUtils.class);
    
    
    /**
     * Cuts at the first dot, unlike createSwDirectories, which cuts at the last: "app.1.2.img"
     * gives "app" here. A name without a dot comes back whole, and a null argument throws
     * NullPointerException.
     */
    public static String getAppNameFromImageName(String origStr) {
        String retStr = origStr;
        int index = origStr.indexOf('.');
        if (index != -1) {
            retStr = retStr.substring(0, index);
        }
        return retStr;
    }

    /**
     * Looks the service up on every call; a lookup failure is printed and null is returned to the
     * caller.
     */
    public static SoftwareManager getSoftwareManager() {
        SoftwareManager mgr = null;
        try {
            mgr = (SoftwareManager) JxServiceLocator.lookup("SoftwareManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }
    
    public static void cleanUpFiles(String file, String dnlDirFullName) {
        // Takes the text before the first colon of the cluster node name as the host passed to
        // deleteSwUploadDir.
        String clusterNodeName = DeviceClusterNode.getInstance().getClusterNodeName2();
        String nodeIds[] = clusterNodeName.split(":");
        String localIp = nodeIds[0];  // only the local node's files are removed here

        SoftwareManager swm = SoftwareManagerUtils.getSoftwareManager();
        // With no manager, or when the delete throws, nothing is removed and no error reaches the
        // caller.
        if (swm != null) {

            try {
                swm.deleteSwUploadDir(localIp, dnlDirFullName, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    
    /**
     * Makes baseDir if it is absent, then a subdirectory named after fileName without its last
     * extension, and returns that subdirectory's path, or null on any failure.
     */
    public static String createSwDirectories(String baseDir, String fileName) {
        File dirName = null;
        String delimeter = "\\.";
        String dnlDirPath = null;
        String dnlDirFullName = null;
        File dnlDirName = null;

        System.out.println("createSwDirectories: root dir = " + baseDir);

        String dirPath = baseDir;

        dirName = new File(dirPath);

        if (!dirName.exists()) {
            logger.warn("createSwDirectories: directory " + dirName + " does not exist");
            // mkdir creates one level only, so baseDir's parent must already exist or null is
            // returned.
            boolean success = dirName.mkdir();

            if (!success) {
                logger.warn("createSwDirectories: directory " + dirName + " not created");
                return null;
            }

            logger.warn("createSwDirectories: directory " + dirName + " created");
        }

        // Strips only the last extension: "app.1.2.img" becomes directory "app.1.2"; a name
        // without a dot is used whole.
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex != -1) {
            dnlDirPath = fileName.substring(0, dotIndex);
        } else {
            dnlDirPath = fileName;
        }

        dnlDirFullName = dirPath + "/" + dnlDirPath;
        dnlDirName = new File(dnlDirFullName);
        // Rejects names that resolve outside baseDir, such as one containing "../"; an empty
        // fileName resolves to baseDir itself and is rejected too.
        if (!isInsideDir(dirName, dnlDirName)) {
            logger.warn("createSwDirectories: directory: " + dnlDirFullName + " is not within " + dirName);
            return null;
        }
        // An existing subdirectory is reused as it is; its contents are not touched here.
        if (!dnlDirName.exists()) {
            logger.warn("createSwDirectories: directory: " + dnlDirFullName + " does not exist");
            boolean success = dnlDirName.mkdir();

            if (!success) {
                logger.warn("createSwDirectories: directory: " + dnlDirFullName + " not created");
                return null;
            }
            logger.warn("createSwDirectories: directory: " + dnlDirFullName + " created");
        }
        return dnlDirFullName;
    }
    
    /**
     * Returns null when the service reports status 0, otherwise an ImageInfo whose id is one of
     * the negative codes above. Statuses not listed below fall back to SW_VALIDATE_ERROR, so
     * status 3 gives -5.
     */
    public static ImageInfo checkSwVersion(String fileName) {
        String matchFile = SoftwareManagerUtils.matchFile;
        String dirPath = SoftwareManagerUtils.TMP_SW_DNLD_PATH;
        String payloadPath = SoftwareManagerUtils.TMP_SW_PAYLOAD_PATH;
        SoftwareManager swm = SoftwareManagerUtils.getSoftwareManager();
        int status = swm.checkSwUploadVersion(fileName);
        if (status != 0) {
            int svrStatus = SoftwareManagerUtils.SW_VALIDATE_ERROR;
            if (status == 1) {
                svrStatus = SoftwareManagerUtils.SW_VERSION_ERROR;
            } else if (status == 2) {
                svrStatus =  SoftwareManagerUtils.PLATFORM_MISMATCH_ERROR;
            } else if (status == 6) {
                svrStatus = SoftwareManagerUtils.VERSION_INCOMPATIBLE_ERROR;
            } else if (status == 8) {
                svrStatus = SoftwareManagerUtils.SW_UPLOAD_NON_APP_ERROR;
            }  else if (status == 9) {
                svrStatus = SoftwareManagerUtils.SW_VERSION_ERROR;
            } else if (status == 11) {
                svrStatus = SoftwareManagerUtils.PATCH_VERSION_MISMATCH;
            }
            logger.warn("SaveFile: return status for checkVersion = " + status);
            try {
                // On a failed check the staging directories under the TMP_ paths are cleared for
                // this file; a failure there is only logged, so the error code is still returned.
                swm.cleanUpPreExistingDirs(payloadPath, fileName, dirPath, matchFile);
            } catch (Exception e) {
                logger.error("failed to clean up pre existing dirs");
            }

            // Width and height carry no meaning for an error result and are set to 0.
            return imageInfoStatus(svrStatus, fileName, 0 ,0);
        }
        return null;
    }
    /**
     * Packs a status code into the id field of ImageInfo, the form the methods here use to report
     * errors.
     */
    public static ImageInfo imageInfoStatus(int id, String fileName, int width, int height) {
        return new ImageInfo(id, fileName, width, height);
    }
    /**
     * Returns either an ImageInfo carrying DIR_CREATE_ERROR or the File the upload should be
     * written to, so a caller tells them apart by type. Example: "app.img" maps to
     * TMP_SW_DNLD_PATH/app/app.img.
     */
    public static Object cleanupBeforeSave(String fileName) throws JMPException {

        String dstFileName;
        String dnlDirFullName;
        File destination;
        String dirPath = SoftwareManagerUtils.TMP_SW_DNLD_PATH;
        String payloadPath = SoftwareManagerUtils.TMP_SW_PAYLOAD_PATH;
        String matchFile = SoftwareManagerUtils.matchFile;

        logger.warn("saveFile:before calling findNode file = " + fileName);

        // Checked before any cleanup, so a name resolving outside the staging root never reaches
        // cleanUpPreExistingDirs or mkdir.
        if (!isInsideDir(new File(dirPath), new File(dirPath, fileName))) {
            logger.error("saveFile: invalid file name = " + fileName);
            return imageInfoStatus( SoftwareManagerUtils.DIR_CREATE_ERROR, fileName, 0 ,0);
        }

        SoftwareManager swm = SoftwareManagerUtils.getSoftwareManager();
        // Not wrapped in a try here, unlike in checkSwVersion, so anything it throws reaches the
        // caller before any directory is made.
        swm.cleanUpPreExistingDirs(payloadPath, fileName, dirPath, matchFile);

        dnlDirFullName = SoftwareManagerUtils.createSwDirectories(dirPath, fileName);
        if (dnlDirFullName == null) {
            logger.error("saveFile: could not create upload directory for file = " + fileName);
            return imageInfoStatus( SoftwareManagerUtils.DIR_CREATE_ERROR, fileName, 0 ,0);
        }

        dstFileName = dnlDirFullName + "/" + fileName;
        destination = new File(dstFileName);
        // A second check on the full path, since fileName itself is appended again under the new
        // subdirectory.
        if (!isInsideDir(new File(dnlDirFullName), destination)) {
            logger.error("saveFile: invalid file name = " + fileName);
            return imageInfoStatus( SoftwareManagerUtils.DIR_CREATE_ERROR, fileName, 0 ,0);
        }

        // A leftover file at that path is deleted and the same File is still returned for writing.
        if (destination.exists()) {
            logger.warn("saveFile: file " + dstFileName + " exists, exiting download ...");
            destination.delete();
        }
        return destination;
    }

    
    /**
     * Sends the copy command to each node, then a sync to each. A failed copy is logged and the
     * loop goes on, while a failed sync throws and stops the remaining nodes. Returns 1 when every
     * copy succeeded, otherwise SW_COPY_ERROR, when no exception escapes.
     */
    public static int copyImageFileToNodes(String srcFileName, String imageFile, ArrayList<String> nodeIps) throws JMPException {
        String srcImagePath = TMP_SW_DNLD_PATH + "/" + srcFileName;
        String srcPayloadPath = TMP_SW_PAYLOAD_PATH + "/" + srcFileName;
        String destImagePath = SoftwareManagerUtils.SW_DNLD_PATH + "/" + srcFileName;
        String destPayloadPath = SoftwareManagerUtils.SW_PAYLOAD__PATH + "/" + srcFileName;
        NMACommand cmd;
        NMAResponse resp;
        boolean copyFailed = false;
        
        // A copy failure on one node does not stop the others; copyFailed records that at least
        // one failed.
        for (Iterator ipIterator = nodeIps.iterator(); ipIterator.hasNext();) {
            try {   
               // next() sits inside the try, so a non-String element is caught and counted as a
               // copy failure.
               String nodeIp = (String) ipIterator.next();
               cmd = new NMACommand(nodeIp, SoftwareManagerUtils.SCRIPT_INSTALL_SW);
               cmd.addParam("operation", "copyImageFile");
               cmd.addParam("dirPath", destImagePath);
               cmd.addParam("fileName", imageFile);
               resp = cmd.execute();
               logger.info("copyImageFileToNodes: what is response status = " + resp.getStatus());
               // Any status other than exactly SUCCESS counts as a failure.
               if (resp.getStatus().equals("SUCCESS")) {
                   logger.info("copyImageFileToNodes: success\n");
               } else {
                   copyFailed = true;
               }

            } catch (Exception ex) {
              logger.error("copyImageFileToNodes: raised exception: " + ex.getMessage());
              copyFailed = true;
           }
        }

        // Runs regardless of copyFailed, once for each node in the list.
        for (Iterator syncIterator = nodeIps.iterator(); syncIterator.hasNext();) {   
            String nodeIp = (String) syncIterator.next();
            cmd = new NMACommand(nodeIp, "syncFiles");
            sendNMACommand(cmd);
        }
        return copyFailed ? SW_COPY_ERROR : 1;
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended so a sibling such as /tmp/jmpx is not taken as inside /tmp/jmp; a target equal
     * to base therefore gives false, as does any IOException.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null response returns silently. A non-SUCCESS status is logged and throws only when the
     * error code is positive, with the message looked up in NMAResponseErrorCodeMap and the
     * command's host as arguments; other failures return normally. IOException is rethrown as
     * JMPException.
     */
    private static void sendNMACommand(NMACommand cmd) throws JMPException {
        NMAResponse resp;
        try {
            resp = cmd.execute();
            if (resp != null && !"SUCCESS".equals(resp.getStatus())) {
                logger.error(resp.getDetail());
                if (resp.getErrorcode() > 0) {
                    String errorMessage = NMAResponseErrorCodeMap.instance().getErrorMessageForCode(String.valueOf(resp.getErrorcode()));
                    Object[] myArgs = {errorMessage, cmd.getHost()};
                    throw new NMAResponseException(errorMessage, myArgs);
                }
            }
        } catch (IOException e) {
            throw new JMPException(e.getMessage(), e);
        }
    }

}
