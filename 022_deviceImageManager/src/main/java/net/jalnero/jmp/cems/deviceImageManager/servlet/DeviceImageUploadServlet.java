/*
 * Accepts multipart uploads of device image files, checks them and registers them in the device
 * image repository. doInternalPost first requires the caller's importImages task. It then checks
 * each file item's name and, when server validation is on, the item's leading bytes before passing
 * it to saveDeviceImageFile. That method writes the item to a temporary directory, computes its
 * MD5 and version, and imports the record and its contents. Its finally block copies the file to a
 * backup directory, removes the temporary one, sends a JMS notice and writes an audit record. Its
 * 0/1/2 result and a shared DiskSpaceStatus flag choose the message generateResponse sends back.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageEncodeHelper;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageErrorAndLogUtility;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceImageManager.utils.ImageParser;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.commons.compress.tar.TarEntry;
import org.apache.commons.compress.tar.TarInputStream;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * Receives uploaded device image files, validates them and stores them in the
 * device image repository.
 */
@WebServlet("/DeviceImageUploadServlet")
public class DeviceImageUploadServlet extends JxAbstractServlet {

    private final static Logger logger = Logger
            .getLogger(DeviceImageUploadServlet.class);

    /**
     * First character of the platform file.separator property, for example '/' on Unix.
     */
    private static char UTIL_FILE_SEPARATOR = (System
            .getProperty("file.separator")).charAt(0);

    /**
     * Prefix used by saveDeviceImageFile to left-pad the hex MD5 string to 32 characters.
     */
    private static String APPEND_ZERO = "0";

    /* (non-Javadoc)
     * @see net.jalnero.common.client.server.JxAbstractServlet#doInternalPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doInternalPost(HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        // doPost
        response.setContentType("text/html");

        // The capability check runs before the body is parsed, so an unauthorized request is
        // answered without the upload being parsed.
        boolean isCapable = isUserCapableForImportImage();

        if (!isCapable) {

            logger.info("Unauthorized Access. "
                    + "User does not have import device image capability");

            generateResponse(response, HttpServletResponse.SC_UNAUTHORIZED,
                    CemsMessageCode.ERR_CEMS_UPLOAD_FILE_NO_CAPABILITY);
        } else {

            // Default failure message. The checks below overwrite it just before they throw, so
            // the final response can name the specific reason even though the exception itself is
            // replaced and only logged.
            int messageCode = CemsMessageCode.ERR_CEMS_UPLOAD_FAILED;
            // Shared with saveDeviceImageFile, which clears it when a write fails for lack of
            // space. It is read only when the upload ends in failure.
            DiskSpaceStatus diskSpaceStatus = new DiskSpaceStatus();

            // Holds the result of the last saveDeviceImageFile call: 1 saved, 2 duplicate, 0
            // failed or nothing saved. A request whose items are all plain form fields leaves it
            // at 0.
            int fileupload_status = 0;

            boolean isMultipart = ServletFileUpload.isMultipartContent(request);

            // A non-multipart body cannot carry file items, so it is rejected at once.
            if (!isMultipart) {

                logger.error("Content is not in MultiPart format");
                generateResponse(response,
                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        CemsMessageCode.ERR_CEMS_UPLOAD_FILE_ERROR);
            } else {
                // Create a factory for disk-based file items
                FileItemFactory factory = new DiskFileItemFactory();

                // Create a new file upload handler
                ServletFileUpload upload = new ServletFileUpload(factory);

                // Parse the request
                List items = null;
                try {
                    items = upload.parseRequest(request);
                    // Process the uploaded items
                    Iterator itr = items.iterator();
                    // Items are handled in request order. The first failure leaves the loop
                    // through the outer catch, so later items are not processed.
                    while (itr.hasNext()) {

                        FileItem item = (FileItem) itr.next();

                        try {
                            // Process a file upload
                            String imageName = null;
                            // Plain form fields have a null name and are skipped, so only file
                            // items are checked and saved.
                            imageName = item.getName();

                            // The name is cut after its last backslash, so a client path such as
                            // C:\dir\img.tgz becomes img.tgz before any check.
                            if (imageName != null) { // item can be another type,
                                // but name should not be null
                                imageName = imageName
                                        .substring(imageName.lastIndexOf("\\") + 1);

                                // Allows only letters, digits and the listed punctuation. The *
                                // also lets an empty name through, which then fails the type check
                                // below.
                                Pattern pattern = Pattern
                                        .compile("[a-zA-Z0-9-_.]*");

                                Matcher matcher = pattern.matcher(imageName);
                                if (matcher.matches()) {

                                    // Accepted names contain .tgz, start with WC or MX, or end in
                                    // .rpm in any letter case. Anything else is rejected as an
                                    // invalid image file.
                                    if (imageName.contains(".tgz") || imageName.startsWith("WC") || imageName.startsWith("MX") || imageName.toLowerCase().endsWith(".rpm")) {
                                        // Content checks run only when the server asks for upload
                                        // validation. Otherwise a name that passes the type test
                                        // is saved as it is.
                                        if (ServerInfo.isNeedUploadValidation()) {
                                            // A .tgz anywhere in the name takes precedence, so
                                            // img.tgz.rpm fails here for not ending in .tgz rather
                                            // than being checked as an rpm.
                                            if (imageName.contains(".tgz")) {
                                                if (!imageName.endsWith(".tgz")) {
                                                    messageCode = CemsMessageCode.ERR_CEMS_INVALID_SW_FILEIMAGE_FILE;
                                                    throw new Exception(
                                                            "Upoload device image with name "
                                                                    + imageName
                                                                    + " is not ends with \".tgz\" file");
                                                }
                                                // Reads the first two bytes from a new item stream
                                                // and tests them for the gzip signature. A file
                                                // shorter than two bytes leaves zeros in the array
                                                // and fails.
                                                byte[] tgzfilebytes = new byte[2];
                                                item.getInputStream().read(tgzfilebytes);
                                                if (!isGzipCompressed(tgzfilebytes)) {
                                                    messageCode = CemsMessageCode.ERR_CEMS_INVALID_SW_TGZ_FILEIMAGE_FILE;
                                                    throw new Exception(
                                                            "Upoload device image with name "
                                                                    + imageName
                                                                    + " is not a valid tgz file");
                                                }
                                            } else if (imageName.toLowerCase().endsWith(".rpm")) {
                                                // Reads the first four bytes and compares them with
                                                // the fixed sequence held in isRpmCompressed.
                                                byte[] tgzfilebytes = new byte[4];
                                                item.getInputStream().read(tgzfilebytes);
                                                if (!isRpmCompressed(tgzfilebytes)) {
                                                    messageCode = CemsMessageCode.ERR_CEMS_INVALID_SW_RPM_FILEIMAGE_FILE;
                                                    throw new Exception(
                                                            "Upoload device image with name "
                                                                    + imageName
                                                                    + " is not a valid rpm file");
                                                }
                                            }
                                        }
                                        // Names starting with WC or MX that contain neither .tgz
                                        // nor .rpm reach this call without any content check.
                                        fileupload_status = saveDeviceImageFile(request, item, diskSpaceStatus);
                                    } else {
                                        messageCode = CemsMessageCode.ERR_CEMS_INVALID_SW_FILEIMAGE_FILE;
                                        throw new Exception(
                                                "Invalid Device Image filename");
                                    }
                                } else {
                                    messageCode = CemsMessageCode.ERR_CEMS_UPLOAD_FILE_NAME_INVALID;
                                    throw new Exception(
                                            "Invalid Device Image filename. "
                                                    + MessageCode
                                                    .getMessage(messageCode));
                                }
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            // The specific error is logged here and replaced by a generic
                            // exception, which the outer catch only logs; messageCode already
                            // holds the reason.
                            throw new Exception("Save Device Image failed.");
                        }
                    }
                } catch (FileUploadException e) {
                    logger.error("Unable to parse http request.", e);
                } catch (Exception e) {
                    logger.error("Unable to create Device Image.", e);
                }

                // 1 means the last item was saved and 2 reports a duplicate image. 0 falls through
                // to the failure message, which is switched to the no-space code when a save hit a
                // full disk.
                if (fileupload_status != 0 && fileupload_status != 2) {
                    generateResponse(response, HttpServletResponse.SC_OK,
                            CemsMessageCode.MSG_CEMS_UPLOAD_SUCCESS);
                } else if (fileupload_status == 2) {
                    generateResponse(response,
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            CemsMessageCode.ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE);
                } else {
                    if (!diskSpaceStatus.getisSpaceLeft()) {
                        messageCode = CemsMessageCode.ERR_CEMS_UPLOAD_FAILED_NO_SPACE;
                    }
                    generateResponse(response,
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            messageCode);
                }
            }
        }
    }

    private boolean isUserCapableForImportImage() {

        // Takes the principal of the request JxServlet is currently serving and grants the
        // capability only if its task list holds importImages.
        JmpPrincipal user = (JmpPrincipal) JxServlet.getCurrentRequest()
                .getUserPrincipal();
        Collection<String> userTasks = user.getTasks();

        if (userTasks.contains("importImages")) {
            return true;
        }

        return false;
    }

    private static boolean isGzipCompressed(byte[] bytes) {

        // Combines the first two bytes little-endian into one int and compares it with
        // GZIPInputStream.GZIP_MAGIC; for example 0x1f then 0x8b gives 0x8b1f. The masks stop
        // negative bytes from sign-extending.
        int head = ((int) bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);

        return (GZIPInputStream.GZIP_MAGIC == head);
    }

    private static boolean isRpmCompressed(byte[] bytes) {
        // Matches only when all four bytes read equal this fixed sequence in order.
        byte[] rpmInitialBytes = {-19, -85, -18, -37};
        return Arrays.equals(bytes, rpmInitialBytes);
    }

    /**
     * Stores the uploaded device image file and registers it in the repository.
     * Returns 1 on success, 2 if the image already exists and 0 on failure.
     */
    private int saveDeviceImageFile(HttpServletRequest request, FileItem item,
            DiskSpaceStatus diskSpaceStatus) throws Exception {

        String scriptName = null;
        DeviceImageMO deviceImageMO = null;

        DeviceImageRepository mgr = null;
        String dnlDirFullName = null;
        String backupDirFullName = null;

        // Class name recorded with the audit entry written in the finally block.
        String classString = "net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUploadPage";
        // The audit description is built up front so the finally block can log it whether or not
        // the upload succeeds.
        String desc = AuditLogMessageCode.getMessage(
                AuditLogMessageCode.AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE,
                new Object[]{"backuing up " + item.getName()});

        // Set only after every repository step succeeds, and used as the outcome flag of the audit
        // record.
        boolean uploaded = false;
        File destination = null;
        File backup = null;

        try {

            long timeAtStart = System.currentTimeMillis();

            // Extract the device image filename from complete path of file
            scriptName = item.getName();
            // Same backslash cut as in doInternalPost, so a client path yields only the bare file
            // name.
            scriptName = scriptName.substring(scriptName.lastIndexOf("\\") + 1);

            // Create directory and file to cache the device image file
            dnlDirFullName = DeviceImageFileUtil.createDirectories("/var/tmp",
                    scriptName, null);

            backupDirFullName = DeviceImageFileUtil.createBackupDirectories("/var/cache/deviceImage",
                    scriptName, null);

            // Both the temporary directory under /var/tmp and the backup directory under
            // /var/cache/deviceImage must exist before anything is written.
            if (dnlDirFullName == null || backupDirFullName == null) {

                logger.error("Could not create directory for file = "
                        + scriptName);
                // save to repository failed. 
                return 0;
            }

            String dstFileName = dnlDirFullName + "/" + scriptName;
            String backupFileName = backupDirFullName + "/" + scriptName;

            destination = new File(dstFileName);
            backup = new File(backupFileName);

            // remove files left over from an earlier upload of the same image
            if (destination.exists()) {

                logger.warn("saveFile: file " + dstFileName
                        + " exists, exiting download ...");

                // Stale copies from an earlier upload of the same name are removed before the new
                // file is written and later backed up.
                destination.delete();
            }

            if (backup.exists()) {

                logger.warn("backupFile: file " + dstFileName
                        + " exists, exiting download ...");
                backup.delete();
            }

            // save the device image file in the specified directory
            logger.warn("SaveDeviceImageFile: before write\n");

            // The file must be on disk before the digest and version steps, because both read it
            // from dnlDirFullName.
            item.write(destination);

            deviceImageMO = new DeviceImageMO();
            // TODO: set JunosUID at the time of download
            deviceImageMO.setImageFileName(scriptName);

            // For VMHost check for  "vmhost"
            deviceImageMO.setVMHost(scriptName.contains("vmhost"));

            // get first alphabetic word optionally followed by number, or "."
            // got three types of filenames
            // junos-jsr-i386-8.2R1.1.img, junos-jfx-8.2R1.4.tgz,
            // junos-mx80-10.1B2.12.tgz
            String typeName = scriptName.split("[\\s\\d-_.]")[0];
            // The type is the first token left after splitting the name on whitespace, digits and
            // the listed separators. For vmhost images, " - vmhost" is appended to it below.
            deviceImageMO.setType(typeName);
            
            if (deviceImageMO.isVMHost()) {
                deviceImageMO.setType(typeName + " - " + "vmhost");
            }

            String digestValue;
            // The MD5 is read back from the file just written, not from the item.
            BigInteger digestInt = getDigestValue(item, dstFileName);
            digestValue = digestInt.toString(16);

            // BigInteger.toString(16) drops leading zeros, so a 16-byte digest can print shorter
            // than 32 hex digits. For example, a digest starting with byte 0x0a gives 31 digits,
            // and one zero is prepended here.
            int digestLength = digestValue.length();
            if (digestLength < 32) {
                int nDiff = 32 - digestLength;
                for (int i = 0; i < nDiff; i++) {
                    digestValue = APPEND_ZERO + digestValue;
                }
            }

            deviceImageMO.setImageFileMD5(digestValue);
            // TODO add time zone support in the deviceImageMO
            long currentTime = (new Date()).getTime();
            deviceImageMO.setUploadedTime(new Timestamp(currentTime));
            deviceImageMO.setImageSize(item.getSize());

            // intial Upload Status
            deviceImageMO.setUploadStatus(DeviceImageUploadStatus.UPLOAD_FAILED);

            // Needs the file in the temporary directory: WC and MX images are parsed, while other
            // versions come from the name or from an extracted +COMMENT file.
            String fileVersion = getVersionOfImageFile(scriptName, dnlDirFullName);
            deviceImageMO.setImageVersion(fileVersion);

            mgr = getDeviceImageRepositoryManager();

            // importDeviceImage returns the stored record, whose MOID the status update below
            // uses. The record is inserted with UPLOAD_FAILED and marked UPLOAD_SUCCESS only after
            // its contents are stored.
            deviceImageMO = mgr.importDeviceImage(deviceImageMO, null);

            // store the image file contents for the database entry
            DeviceImageFileUtil.updateFileContents(dstFileName, deviceImageMO,
                    mgr);

            deviceImageMO.setUploadStatus(DeviceImageUploadStatus.UPLOAD_SUCCESS);
            mgr.updateUploadCompleteStatus(
                    DeviceImageUploadStatus.UPLOAD_SUCCESS,
                    deviceImageMO.getMOID(), null);

            long timeAtCompletion = System.currentTimeMillis();
            uploaded = true;
            logger.warn("Completion time to upload device image "
                    + (timeAtCompletion - timeAtStart));

        } catch (DuplicateUniqueKeyException e) {
            // A duplicate returns 2 without deleting any database entry. The finally block still
            // backs up the file, cleans the directory and audits.
            logger.warn("file already exists");
            return 2;
        } catch (Exception e) {

            // Any other failure removes a partly imported record, so no entry is left for a file
            // that was not fully stored. deleteFileEntry ignores a record that was never created.
            String errorMsg = e.getMessage();
            logger.warn("Image could not be uploaded ", e);

            // A no-space failure is recognised only by this text in the exception message. It
            // clears the flag that doInternalPost turns into the no-space message.
            if (errorMsg != null && errorMsg.contains("No space left")) {
                diskSpaceStatus.setisSpaceLeft(false);
            }
            // delete the file entry from database
            deleteFileEntry(deviceImageMO, mgr);
            deviceImageMO = null;
            mgr = null;

            // save to repository failed.
            return 0;

        } finally {
            // Runs after every return above. If the temporary directory exists, the written file
            // is copied to the backup directory, the temporary directory is removed, and a notice
            // is published.
            File dnldDir = new File(dnlDirFullName);
            if (dnldDir.exists()) {

                logger.warn("SaveFile: dnld dir " + dnlDirFullName
                        + " exists clean up dir");

                if (destination != null && backup != null) {
                    logger.warn("Backing up device image at "
                            + backup.getAbsolutePath());
                    // The copy must come before deleteDir, which removes the only other copy of
                    // the file.
                    copyFileUsingStream(destination, backup);
                }

                // File.delete fails on a non-empty directory, so deleteDir does the recursive
                // removal.
                dnldDir.delete();
                deleteDir(dnldDir);


                // The message text is the backup directory and the current user's name joined by a
                // semicolon.
                notifyImageDownload(backupDirFullName + ";" + JxServlet.getCurrentRequest().getUserPrincipal().getName());
            }

            // The audit record is written on every path, with uploaded set to false for failures
            // and duplicates.
            JxUIBuilderAction.setAuditLogRecord(request, classString, desc,
                    uploaded);
        }

        // save to repository successed.
        return 1;
    }

    private void notifyImageDownload(String imageDir) {
        NotificationUtils utils = new NotificationUtils();

        // Opens a topic session on topic/deviceFileDownloadTopic, sends the string as an
        // ObjectMessage and cleans up the JMS resources in finally. JMS or naming failures are
        // rethrown as EJBException.
        try {
            TopicSession ts = (TopicSession) utils.createJMS(null,
                    "topic/deviceFileDownloadTopic", "topic");

            ObjectMessage objMessage = ts.createObjectMessage();

            objMessage.setObject(imageDir);

            utils.sendJMS(objMessage);

        } catch (JMSException e) {
            logger.error("JMS Error", e);

            throw new EJBException(e);

        } catch (NamingException e) {
            logger.error("Failed to find connection factory", e);

            throw new EJBException(e);

        } finally {

            utils.cleanupJMS();
        }
    }

    private static void copyFileUsingStream(File source, File dest)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        // Copies in 1 KB blocks while read returns data. Errors during the copy are only printed,
        // while errors from close propagate to the caller.
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    private int updateEncodedFileContents(String dstFileName,
            String encodedFile, DeviceImageMO devImageMO) throws Exception {

        // Encodes the file and stores it through DeviceImageEncodeHelper, returning 1 on success.
        // On any failure both the uploaded file and the encoded file are deleted before the
        // exception is rethrown.
        try {
            DeviceImageEncodeHelper devImgEncode = new DeviceImageEncodeHelper();
            devImgEncode.encodeDeviceImageFileAndStoreInDB(dstFileName,
                    encodedFile, devImageMO);

        } catch (Exception e) {

            File dstFile = new File(dstFileName);
            File ecdFile = new File(encodedFile);

            if (dstFile.exists()) {
                logger.error("Deleting Upload File");
                dstFile.delete();
            }

            // delete the encoded file
            if (ecdFile.exists()) {
                ecdFile.delete();
            }

            throw e;
        }
        return 1;
    }

    private int updateCompleteFile(FileItem item, DeviceImageMO devMO,
            DeviceImageRepository mgr) throws Exception {

        try {
            // Stores the whole item, held in memory, as a single content chunk with sequence
            // number 0 and a data-read count of 0. Failures are printed and rethrown.
            DeviceImageContentsMO devImgContents = new DeviceImageContentsMO();

            devImgContents.setChunkSeqNumber(0);
            devImgContents.setDeviceImageMO(devMO);
            devImgContents.setImageContents(item.get());

            devImgContents.setDataRead(0);

            mgr.importDeviceImageContents(devImgContents, null);

        } catch (Exception e) {
            e.printStackTrace();

            throw e;
        }
        return 1;
    }

    private BigInteger getDigestValue(FileItem item, String fileName) {

        // The file is fed to the MD5 digest in 5 MB blocks read from disk.
        int transferSize = 5 * 1024 * 1024;
        String ALGO_NAME = "MD5";
        InputStream inputStream = null;
        BigInteger digestValue = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGO_NAME);
            inputStream = new BufferedInputStream(new FileInputStream(fileName));
            byte[] buffer = new byte[transferSize];
            int read = 0;
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] digestSum = digest.digest();

            // Signum 1 keeps the value non-negative, so it prints as plain hex.
            digestValue = new BigInteger(1, digestSum);
        } catch (NoSuchAlgorithmException ae) {
            // noop
        } catch (FileNotFoundException ef) {
            // noop
        } catch (IOException eio) {
            // noop
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exp) {
                exp.printStackTrace();
            }
        }
        // A missing algorithm, a missing file or a read error leaves the result null.
        return digestValue;
    }

    private DeviceImageRepository getDeviceImageRepositoryManager() {

        DeviceImageRepository devImgrepository = null;

        try {
            // JNDI lookup of the local repository bean. On failure the error is logged and null is
            // returned.
            devImgrepository = (DeviceImageRepository) JxServiceLocator
                    .doLookup("cems/DeviceImageRepositoryBeanEJB/local");

        } catch (Exception e) {
            logger.error("Unable to locate DeviceImageRepository Bean.", e);
        }
        return devImgrepository;
    }

    private void deleteFileEntry(DeviceImageMO devMO, DeviceImageRepository mgr) {

        // A null record means nothing was imported yet, so there is nothing to delete.
        if (devMO == null) {
            return;
        }

        try {

            // remove the file from the database
            mgr.deleteDeviceImage(devMO, null);

        } catch (JMPException ex) {

            // Deletion failures are logged, not rethrown, so the caller still returns its failure
            // code.
            logger.error("Unable to delete DeviceImage ", ex);

        }
    }

    private void generateResponse(HttpServletResponse response, int status,
            int messageCode) throws IOException {
        try {
            // Writes an HTML page whose body is an object literal for the client. status only
            // picks the success flag and is not set on the response.
            PrintWriter out = response.getWriter();
            out.println("<html>");
            out.println("<head>");
            out.println("</head>");
            out.println("<body>");
            String message = MessageCode.getMessage(messageCode);
            if (message != null) {
                // Single quotes are escaped so the message cannot end the quoted string early; for
                // example, can't becomes can\'t. A null message prints as null.
                message = message.replace("'", "\\'");
            }
            if (status == HttpServletResponse.SC_OK) {
                out.println("{success: true, message:'" + message + "'}");
            } else {
                out.println("{success: false, message:'" + message + "'}");
            }
            out.println("</body>");
            out.println("</html>");
            out.flush();
        } catch (IOException e) {
            throw e;
        }
    }

    private String getVersionOfImageFile(String fn, String dnlDirFullName) throws IOException {

        String version = null;
        String completeFileName = dnlDirFullName + "/" + fn;

        // WC and MX images are parsed by ImageParser to get their version. For other names the
        // version is taken from the file name first.
        if (fn.startsWith("WC") || fn.startsWith("MX")) {
            ImageParser imageParser = new ImageParser(completeFileName);
            imageParser.parseFile();
            ImageParser.ImageInfo imageInfo = imageParser.getImageInfo();
            version = imageInfo.getVersion();
        } else {
            version = DeviceImageErrorAndLogUtility.getVersion(fn);
            if (version == null) {
                // If we are not able to get the image version from the image name,
                // the file is extracted in the download directory and the
                // version is read from its +COMMENT file.
                extractFile(completeFileName, dnlDirFullName);
                // extractFile writes only the +COMMENT entry into the temporary directory. If that
                // entry is absent, the contents read are empty and the version may stay null.
                File commentsFile = new File(dnlDirFullName + "//+COMMENT");
                String comments = getContents(commentsFile);
                version = DeviceImageErrorAndLogUtility.getVersion(comments);
            }
        }
        return version;
    }

    private void extractFile(String tgzFile, String extractionDir) {

        FileInputStream fin = null;
        GZIPInputStream gin = null;
        TarInputStream tin = null;
        FileOutputStream fout = null;
        try {
            // Reads the gzip-compressed tar archive entry by entry without unpacking all of it.
            fin = new FileInputStream(tgzFile);
            gin = new GZIPInputStream(fin);
            tin = new TarInputStream(gin);
            File outputDir = new File(extractionDir);
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }
            TarEntry tarEntry = null;
            while ((tarEntry = tin.getNextEntry()) != null) {
                File destPath = new File(extractionDir + File.separator + tarEntry.getName());
                logger.warn("destPath--->" + destPath);
                // Entries whose canonical path leaves the extraction directory, such as
                // ../../etc/x, are skipped.
                if (!isInsideDirectory(outputDir, destPath)) {
                    logger.warn("Skipping archive entry outside extraction directory: "
                            + tarEntry.getName());
                    continue;
                }
                String absolutePath = destPath.getAbsolutePath();
                // Only the first +COMMENT entry is written, after which the loop stops. .tgz and
                // all other entries are passed over.
                if (absolutePath.endsWith("+COMMENT") || absolutePath.endsWith(".tgz")) {
                    if (absolutePath.endsWith("+COMMENT")) {
                        if (!destPath.getParentFile().exists()) {
                            destPath.getParentFile().mkdirs();
                        }
                        fout = new FileOutputStream(destPath);
                        tin.copyEntryContents(fout);
                        // Gives the extracted file the modification time recorded in the archive.
                        destPath.setLastModified(tarEntry.getModTime().getTime());
                        break;
                    } else if (absolutePath.endsWith(".tgz")) {
                        continue;
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only logged, so the caller then finds no +COMMENT file and reads empty
            // contents.
            logger.warn("Exxeption " + e.getMessage());
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (tin != null) {
                    tin.close();
                }
            } catch (IOException e) {
                logger.warn("Error during closing TarInputStream");
            }
        }
        logger.info("Completed the extraction");
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Canonical paths resolve .. segments and links before the comparison.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The added trailing separator stops a sibling with a shared prefix from matching, so base
        // /var/tmp/a rejects /var/tmp/ab/x. The directory itself does not match either.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private String getContents(File aFile) {
        StringBuilder contents = new StringBuilder();

        try {
            // Appends each line followed by the platform line separator. Read errors are printed,
            // and whatever was read so far, possibly nothing, is returned.
            BufferedReader input = new BufferedReader(new FileReader(aFile));
            try {
                String line = null;
                while ((line = input.readLine()) != null) {
                    contents.append(line);
                    contents.append(System.getProperty("line.separator"));
                }
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return contents.toString();
    }

// Deletes all files and subdirectories under dir.
// Returns true if all deletions were successful.
// If a deletion fails, the method stops attempting to delete and returns false.
    private boolean deleteDir(File dir) {
        // Children are removed first because a directory can only be deleted once empty. A plain
        // file goes straight to the final delete.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean bSuccess = deleteDir(new File(dir, children[i]));
                if (!bSuccess) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
}
