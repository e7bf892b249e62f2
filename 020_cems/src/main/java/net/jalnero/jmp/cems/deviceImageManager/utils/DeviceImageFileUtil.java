/*
 * Reassembles uploaded device image fragments from the device image repository into a temporary
 * file, Base64-encodes it, and stores the encoded bytes back as numbered chunk rows. It also
 * copies raw or encoded contents back to disk, or stores and reads images through Cassandra when
 * enabled. It builds per-image directory paths and helps the upgrade flow keep track of the device
 * connection. Those helpers probe a device with an RPC, force a disconnect and poll until the
 * connection status recovers, detect dual routing engines, and check after ISSU that mastership
 * moved to the former backup. The statically looked-up repository and the temp-file prefixes are
 * shared by the encode and copy paths; reconnect checks call waitUntilDeviceReconnects, which
 * calls disconnectDevice before polling.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageEncodedMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.deviceImageManager.util.RouteEngineReply;
import net.jalnero.jmp.cems.deviceImageManager.utils.Base64.Base64FileEncoder;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.deviceConnectivity.ChannelOperationsItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.ha.DeviceIDContainer;
import net.jalnero.jmp.cmp.ha.DeviceIDInfo;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.CassandraManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.CassandraUtil;
import net.jalnero.jmp.cmp.system.JMPScopedContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.space.server.config.extension.SpaceTypedConfigAttributes;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DeviceImageFileUtil {

    private static final Logger log = Logger.getLogger(DeviceImageFileUtil.class);

    /**
     * Only the first character of the platform separator property is kept, so the path prefixes
     * below are built with a single separator character.
     */
    private static char UTIL_FILE_SEPARATOR = System.getProperty("file.separator").charAt(0);
    /**
     * Every working file of the encode path lives directly under the application server temp
     * directory named by this system property.
     */
    private static String UTIL_BASE_DIR = System.getProperty("jboss.server.temp.dir") + UTIL_FILE_SEPARATOR;
    /**
     * The three prefixes keep the stages of one image apart: an image named a.tgz becomes
     * original_a.tgz, encoded_a.tgz and decoded_a.tgz in that directory.
     */
    private static String UTIL_ORG_FILE_NAME = UTIL_BASE_DIR + "original_";
    private static String UTIL_ENCODED_FILE_NAME = UTIL_BASE_DIR + "encoded_";
    private static String UTIL_DECODED_FILE_NAME = UTIL_BASE_DIR + "decoded_";

    /**
     * Looked up once when the class is initialised, through the local JNDI name, and used by
     * encodeDeviceImageFile and copyFileFromDBToFileSystem; writeEncodedContentsIntoDB looks up
     * the remote interface separately.
     */
    static DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

    /**
     * Encodes the image file contents in Base64 and stores them into the Database.
     * 
     * @param deviceImageID
     * 
     * @throws NotFoundException 
     */
    public static void encodeDeviceImageFile(String deviceImageID)
        throws NotFoundException, JMPException {
        // Lock on the image id so the file is encoded only once even if
        // multiple requests for the same image come in parallel
        synchronized (deviceImageID.intern()) {
            // Because the lock is the interned id string, any two callers passing equal id strings
            // in this JVM run this block one after the other.
            log.info("Inside encodeDeviceImageFile " + deviceImageID + " obtained lock");
            // The lookup and the status check below happen inside the lock, so a caller that
            // waited while another thread finished encoding sees UPLOAD_SUCCESS and returns
            // without work.
            DeviceImageMO deviceImageMo =
                devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));
            // If its null throw exception
            if (deviceImageMo == null) {
                log.error("Device Image not found...");
                throw new NotFoundException("Device Image with id" + deviceImageID + " not found");
            }
            //Get the upload status. If the file is already encoded (when File is already uploaded to DB) no point in decoding it again.
            if (deviceImageMo.getDecodeCompletionStatus() ==
                DeviceImageUploadStatus.UPLOAD_SUCCESS) {
                log.warn("Device Image with " + deviceImageID + " contains the decoded contents");
                //Do not decode it again.
                return;
            }
            //Get all file fragment ids for a given file.
            List<Integer> lstRowIDsOfImageContents =
                devImgrepository.getAllContentRowIdForaGivenImageID(ACLUtilities.toId(deviceImageID));
            // If didn't get the complete file, throw error..
            if (lstRowIDsOfImageContents == null || lstRowIDsOfImageContents.size() <= 0) {
                throw new NotFoundException("Device Image with id" + deviceImageID +
                                            " does not have complete file..error..");
            }
            // Try to push the garbage collector to garbage collect the remains
            System.gc();
            int len = 0;
            // Otherwise loop through the rows, get the contents and write that into a file.
            String fileName = new File(deviceImageMo.getImageFileName()).getName();
            String tempFileName = UTIL_ORG_FILE_NAME + fileName;
            String encodedFileName = UTIL_ENCODED_FILE_NAME + fileName;
            String decodedFileName = UTIL_DECODED_FILE_NAME + fileName;
            FileOutputStream fileOut = null;
            // Create a new File in TMP dir
            try {
                // Opening without append mode truncates a leftover original_ file from an earlier
                // run of the same image.
                fileOut = new FileOutputStream(tempFileName);
                byte[] tmp = null;
                // Loop through the records to construct the file
                for (Iterator iter = lstRowIDsOfImageContents.iterator(); iter.hasNext(); ) {
                    // Each fragment is fetched and written one at a time, so at most one fragment
                    // plus the stream buffer is held in memory.
                    tmp =
devImgrepository.getDeviceImageContentForContentID((Integer)iter.next());
                    fileOut.write(tmp);
                    len += tmp.length;
                    tmp = null;

                }
                // The stream is closed before encoding so that every written byte is on disk when
                // the encoder reads the file.
                fileOut.close();
                //Encode the file contents and store it into Database.
                Base64FileEncoder.encodeFile(tempFileName, encodedFileName);
                writeEncodedContentsIntoDB(deviceImageMo, encodedFileName);
            } catch (IOException ex) {
                log.error("IOException Exception " + ex.getMessage());
            } finally {
                if (fileOut != null) {

                    try {
                        fileOut.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Encodes the file contents and stores into DB.
     * @param String
     *            fileName
     * @param String
     *            encodedFileName
     * @param DeviceImageMO
     *            deviceImageMO
     */
    public static void encodeDeviceImageFileAndStoreInDB(String fileName, String encodedFileName,
                                                         DeviceImageMO deviceImageMo) throws
        NotFoundException, JMPException {
        // Performs the second half of encodeDeviceImageFile for a file that is already on disk,
        // with no per-image lock and no completion-status check, so callers must avoid running it
        // twice for the same image.
        try {
            //Encode the file contents and store it into Database.
            Base64FileEncoder.encodeFile(fileName, encodedFileName);
            writeEncodedContentsIntoDB(deviceImageMo, encodedFileName);
        } catch (IOException ex) {
            // As in encodeDeviceImageFile, an IOException is logged and not passed to the caller.
            log.error("IOException Exception " + ex.getMessage());
        }
    }

    /**
     * @param deviceImageMo
     * @param outPutFile
     * @throws IOException
     * @throws JMPException
     */
    private static void writeEncodedContentsIntoDB(DeviceImageMO deviceImageMo,
                                                   String outPutFile) throws IOException,
                                                                             JMPException {
        log.info("writeEncodedContentsIntoDB for image " + outPutFile);
        // A failed lookup returns null from getDeviceImageRepositoryManager; it is turned into a
        // JMPException here before the input file is opened.
        DeviceImageRepository deviceImageRepositoryBean =
            getDeviceImageRepositoryManager();
        if (null == deviceImageRepositoryBean) {
            log.error("Returning from writeEncodedContentsIntoDB as DeviceImageRepository is null");
            throw new JMPException("Device Image Repository Bean is null");
        }
        BufferedInputStream in =
            new BufferedInputStream(new FileInputStream(outPutFile));
        try {
            byte[] buf = null;
            // The encoded file is split into chunks of at most 5 MiB; a 12 MiB file read in full
            // blocks gives chunks 1, 2 and 3 with dataRead 5, 10 and 12 MiB.
            int bufLen = 5 * 1024 * 1024;
            buf = new byte[bufLen];
            int len = 0;
            int count = 0;
            int dataRead = 0;

            log.info("Size of file " + in.available());
            while ((len = in.read(buf, 0, bufLen)) != -1) {
                // writes the file contents in byte form to DB.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(buf, 0, len);
                count++;
                dataRead = dataRead + len;
                DeviceImageEncodedMO devImgContents =
                    new DeviceImageEncodedMO();
                // Sequence numbers start at 1 and dataRead is the running byte total up to and
                // including this chunk, which lets readers order chunks and check progress.
                devImgContents.setChunkSeqNumber(count);
                devImgContents.setDeviceImageMO(deviceImageMo);
                devImgContents.setImageContents(bos.toByteArray());
                devImgContents.setDataRead(dataRead);
                deviceImageRepositoryBean.importDeviceImageEncodedContents(devImgContents,null);
                if (bos != null) {
                    bos.close();
                }
            }
            // The success status is written only after every chunk is imported; this is the flag
            // encodeDeviceImageFile checks to skip repeat work.
            deviceImageRepositoryBean.updateDecodeCompleteStatus(DeviceImageUploadStatus.UPLOAD_SUCCESS,deviceImageMo.getMOID(),null);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Get an instance of deviceImage
     * 
     * @return devImgrepository DeviceImageRepository instance
     */
    private static DeviceImageRepository getDeviceImageRepositoryManager() {
        // This local variable hides the static field of the same name; the method returns the
        // remote interface, or null after logging if the lookup throws.
        DeviceImageRepository devImgrepository = null;
        try {
            devImgrepository =
                    (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            return devImgrepository;
        } catch (Exception e) {
            log.error("Unable to locate DeviceImageRepository Bean.", e);
            return null;
        }

    }

    /**
     * Returns true only when the inventory lists more than one routing engine, the first two have
     * different names, and the device is not a virtual chassis; for example names "re0" and "re1"
     * on a standalone chassis give true.
     */
    public static boolean checkWhetherDeviceHasDualRE(int deviceID) {
        boolean bDualRE = false;
        // Get the inventory bean.
        InventoryManager inventoryManager = null;
        inventoryManager = getInventoryManager();
        List<Equipment> lstRoutingEngines =
            inventoryManager.getRoutingEngines(Integer.toString(deviceID));
        // If getting multiple routing engine information...
        if (lstRoutingEngines != null && lstRoutingEngines.size() > 1) {
            log.warn("Size of Routing Engine.." + lstRoutingEngines.size() +
                     "\n RE Name 1-> " + lstRoutingEngines.get(0).getName() +
                     "\nRE Name 2" + lstRoutingEngines.get(1).getName());
            /**
             * Indicates that its not a CIS model. In case of CIS Models you will
             * get value equal to fpc1.2 and fpc2.2
             */
            if (!lstRoutingEngines.get(0).getName().equals(lstRoutingEngines.get(1).getName())) {
                bDualRE = true;
            }
            // The virtual-chassis check overrides the name comparison, so a virtual chassis is
            // never reported as dual routing engine.
            if (inventoryManager.isVirtualChassis(Integer.toString(deviceID))){
                bDualRE = false;
            }
        }
        return bDualRE;
    }
    
    /**
     * Applies the same rules as checkWhetherDeviceHasDualRE, step for step, for callers that
     * handle SRX devices.
     */
    public static boolean checkWhetherDeviceHasDualRE_SRX(int deviceID) {
        boolean bDualRE = false;
        // Get the inventory bean.
        InventoryManager inventoryManager = null;
        inventoryManager = getInventoryManager();
        List<Equipment> lstRoutingEngines =
            inventoryManager.getRoutingEngines(Integer.toString(deviceID));
        // If getting multiple routing engine information...
        if (lstRoutingEngines != null && lstRoutingEngines.size() > 1) {
            log.warn("Size of Routing Engine.." + lstRoutingEngines.size() +
                     "\n RE Name 1-> " + lstRoutingEngines.get(0).getName() +
                     "\nRE Name 2" + lstRoutingEngines.get(1).getName());
            /**
             * Indicates that its not a CIS model. In case of CIS Models you will
             * get value equal to fpc1.2 and fpc2.2
             */
            if (!lstRoutingEngines.get(0).getName().equals(lstRoutingEngines.get(1).getName())) {
                bDualRE = true;
            }
            if (inventoryManager.isVirtualChassis(Integer.toString(deviceID))){
                bDualRE = false;
            }
        }
        return bDualRE;
    }
    
    
    
    /**
     * Returns true at once when the device status is "up" and a lightweight RPC succeeds;
     * otherwise it falls back to forcing a reconnect and waiting, which can block for the
     * configured reconnect time.
     */
    public static boolean isDeviceConnected(DeviceDO deviceDO) {
        
        boolean deviceConnUp = false;
        
        if (deviceDO.getStatus().equalsIgnoreCase("up")) {
            
            // A get-system-information request serves as a liveness probe; its reply content is
            // only logged, the result depends on its status alone.
            String rpcStr = "<get-system-information/>";
            
            if (executeRPCOnDevice(deviceDO, rpcStr)) {
                deviceConnUp = true;
            } else {
                // A failed probe on a device marked up is treated like a device that is down: both
                // go through a forced disconnect and reconnect wait.
                deviceConnUp = waitUntilDeviceReconnects(deviceDO);
            } 
        } else {
            deviceConnUp = waitUntilDeviceReconnects(deviceDO);
        }
        return deviceConnUp;
    } 
    
    
    /**
     * @param deviceDO
     * @throws Exception
     */
    public static void disconnectDevice(DeviceDO deviceDO) throws Exception {
        // The naming context is created before the try so the finally block closes it whether or
        // not the lookup or the channel calls fail.
        JMPScopedContext ejbNamingContext = new JMPScopedContext();
        try {
            
            // The device id is placed in DeviceIDContainer before the clustered channel bean is
            // looked up and called.
            DeviceIDContainer.setDeviceID(new DeviceIDInfo(deviceDO.getId(), null));
            ChannelOperationsItf channelIf =
                (ChannelOperationsItf)JxServiceLocator.lookupClusteredEJB("ChannelOperationsEJB",
                                                                          ejbNamingContext);
            // The heartbeat is stopped before the channel is closed, and both calls use the device
            // id from deviceDO.
            channelIf.stopDeviceHeartbeat(deviceDO.getId());
            channelIf.disconnectDevice(deviceDO.getId());
            log.info("Forced a disconnect from device." +
                     deviceDO.getHostName());
        } catch (Exception e) {
            log.error("Exception while disconnecting the device " + e.getMessage());
            // The exception is rethrown after logging; waitUntilDeviceReconnects catches it and
            // reports false.
            throw e;
        } finally {
            if (ejbNamingContext != null) {
                ejbNamingContext.close();
            }
        }
    }

    /**
     * Always forces a disconnect first, then polls the connection status once a minute until it
     * equals 1 or the configured wait time passes, and reports success unless the final status is
     * 0.
     */
    public static boolean waitUntilDeviceReconnects(DeviceDO deviceDO) {
        
        try {
            boolean reconnected = false;
            
            disconnectDevice(deviceDO);
            log.info("Forced a disconnect from device.");
            DeviceServiceItf deviceServiceBean =
                (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
            Date conDate = new Date();
            // The wait time is read from server configuration in milliseconds, defaulting to
            // 900000 ms, that is 15 minutes.
            long reconnectWaitTime =
                ServerConfiguration.getLong(SpaceTypedConfigAttributes.DEVICE_UPGRADE_RECONNECT_TIME_ATTR,
                                            900000L);
            // The deadline is fixed here once, so time spent in resetPollingStatus and sleeps all
            // counts toward it.
            long conEndTime = conDate.getTime() + reconnectWaitTime;
            // Get the time now, device connection should also be in sync state
            log.info("Waiting for the device to get into sync state after forcing a disconnect." +
                     deviceDO.getHostName());
            // Connection status 1 ends the wait immediately; any other value keeps polling.
            while (deviceServiceBean.getDeviceConnStatus(deviceDO.getId()) !=
                   1) {           
                // Polling status is reset on every pass while the device is not yet back, before
                // the deadline check.
                deviceServiceBean.resetPollingStatus(deviceDO.getId(), 0l, false);
                Date date = new Date();
                // The deadline is checked before sleeping, so with the 15-minute default the loop
                // makes about sixteen status checks at one-minute intervals.
                if (conEndTime <= date.getTime()) {
                    break;
                }
                try {
                    // An interrupt is printed and the loop simply continues, so interruption
                    // neither ends the wait nor restores the interrupt flag.
                    Thread.sleep(60000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // Status is read once more after the loop, so a device that came up during the last
            // sleep still counts; only 0 means failure, and any other value, even after a timeout,
            // returns true.
            int connStatus = deviceServiceBean.getDeviceConnStatus(deviceDO.getId());
            if (connStatus == 0) {
                reconnected = false;
                log.error("Failed to reconnect and sync device." +
                          deviceDO.getHostName());
            } else {
                reconnected = true;
                log.info("Device in sync state." + deviceDO.getHostName());
            }

            return reconnected;

        } catch (Exception e) {
            log.error("Exception while disconnecting device " +
                      deviceDO.getHostName() + " and waiting for it to reconnect " +
                      e.getMessage());
            // Any exception, including one rethrown by disconnectDevice or a failed bean lookup,
            // yields false rather than propagating.
            return false;
        }
    }
    
    /**
     * Repeats forced-reconnect cycles until the routing engine reported as master equals
     * initialBackupRe, up to the configured retry count, and returns whether that switchover was
     * seen.
     */
    public static boolean waitUntilDeviceReconnectsAndCheckMasterRE(DeviceDO deviceDO, String initialBackupRe, DMIParams params) {
        
        boolean reconnectToNewMaster = false;
        int curCnt = 0;
        // The retry count defaults to 45, and each attempt can itself wait the full reconnect time
        // of waitUntilDeviceReconnects.
        long reconnectRetryCnt =
                ServerConfiguration.getInt(SpaceTypedConfigAttributes.DEVICE_UPGRADE_RECONNECT_RETRY_COUNT_ATTR,
                                           45);

        while ((curCnt < reconnectRetryCnt) && !reconnectToNewMaster) {
            curCnt++;
            log.info("Waiting for reconnect after ISSU. Attempt: " + curCnt + " for Device " + deviceDO.getHostName());
            // Every attempt begins with a new forced disconnect, so a device that stays connected
            // is still disconnected once per attempt.
            boolean reconnected = waitUntilDeviceReconnects(deviceDO);
            if (!reconnected) {
                log.error("Device " + deviceDO.getHostName() + "did not reconnect after ISSU. Will be aborting the image upgrade");
                // A single failed reconnect ends all attempts at once and the method returns
                // false.
                break;
            }
            // Check whether the mastership switchover happened or not
            DMICmd dmiCmd  = (DMICmd)JxServiceLocator.lookup("DMICmdEJB");
            List<String> rpc = new ArrayList<String>();
            rpc.add("<get-route-engine-information/>");
            DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, rpc);
            if (dmiCmdStat == null) {
                log.error(" DMICmdStat is NULL while checking the new master during ISSU. Device :"+ deviceDO.getHostName());
                // A null command result still uses up one attempt, because curCnt was already
                // incremented.
                continue;
            }
            List<NetconfReply> rpcReplyList =  dmiCmdStat.getReplyData();
            String masterRESlot = null;
            if (rpcReplyList != null && rpcReplyList.size()>0) {
                // Only the first reply is examined for the master slot.
                String rpcReply = rpcReplyList.get(0).getRpcData();
                masterRESlot = getMasterRESlot(rpcReply);
            }else{
                log.error("No RPC replies recieved while checking the new master during ISSU for device :"+ 
                          deviceDO.getHostName());
            }
            if (masterRESlot != null) {
                // Success means the slot that was backup before ISSU is now reported as master;
                // for example initialBackupRe "1" and master slot "1" end the loop with true.
                if (masterRESlot.equals(initialBackupRe)) {
                    // Mastership switch happened after ISSU
                    reconnectToNewMaster = true;
                    log.info("Successfully connected to new master after ISSU for device :"+ deviceDO.getHostName());
                } else {
                    log.error("After ISSU upgrade, the mastership switch over is not complete for device " + 
                              deviceDO.getHostName());
                }
            } else {
                log.error("Unable to get the current master RE info from the device. " + deviceDO.getHostName());
            }
        }
        return reconnectToNewMaster;
    }
    
    /**
     * Wraps the raw reply in a RouteEngineReply marked as a success and returns the master routing
     * engine slot it reports.
     */
    private static String getMasterRESlot(String rpcReply) {
        
        RouteEngineReply reply = new RouteEngineReply(StatusCodeType.Success, rpcReply);
        return reply.getMasterRouteEngine();
    }
    
    /**
     * Get an instance of Inventorymanager
     * 
     * @return inventoryManager InventoryManager instance
     */
    private static InventoryManager getInventoryManager() {
        return (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
    }
    
    /**
     * Get the image file directory path based on the file name
     * 
     * @param fileName
     * @param jobId
     * @return dirPath
     */
    public static String getImageFileDirPath(String fileName, String jobId){
        // Builds the per-image download directory under /var/tmp; the extension after the last dot
        // is removed except for names starting with "WC" or "MX", which keep their full name.
        String dirName;
        int dotIndex = fileName.lastIndexOf('.');
        // For example "jinstall-1.2.tgz" becomes "jinstall-1.2", while "WC-image.bin" stays
        // "WC-image.bin"; a name with no dot is used unchanged.
        if ((dotIndex != -1) && (!fileName.startsWith("WC")) && (!fileName.startsWith("MX"))) {
            dirName = fileName.substring(0, dotIndex);
        } else {
            dirName = fileName; 
        }
        String dirPath = "/var/tmp/" + dirName;
        if(jobId != null){
            // The job id is appended with no separator, so "jinstall-1.2.tgz" with job "42" gives
            // "/var/tmp/jinstall-1.242"; a null job id leaves the path without a suffix.
            dirPath = dirPath.concat(jobId);
        }
        return dirPath;
    }
    
    /**
     * Get the backup image file directory path based on the file name.
     * 
     * @param fileName
     * @param jobId
     * @return dirPath
     */
    public static String getBackupImageFileDirPath(String fileName, String jobId){
        // Uses the same extension and prefix rules as getImageFileDirPath but roots the path at
        // /var/cache/deviceImage, so backup copies stay separate from download copies.
        String dirName;
        int dotIndex = fileName.lastIndexOf('.');
        if ((dotIndex != -1) && (!fileName.startsWith("WC")) && (!fileName.startsWith("MX"))) {
            dirName = fileName.substring(0, dotIndex);
        } else {
            dirName = fileName; 
        }
        String dirPath = "/var/cache/deviceImage/" + dirName;
        if(jobId != null){
            dirPath = dirPath.concat(jobId);
        }
        return dirPath;
    }
    

    /**
     * Create Directories in the given path.
     * @param baseDir
     * @param fileName
     * @param jobId
     */
    public static String createDirectories(String baseDir, String fileName, String jobId) {

        // Makes sure baseDir exists, then makes the per-image directory from getImageFileDirPath,
        // returning its path or null if either mkdir fails.
        File dirName = null;
        // Create the base directory if it doesn't exist
        String dnlDirFullName = null;
        File dnlDirName = null;
        String dirPath = baseDir;

        // mkdir creates only the last path element, so baseDir's parent must already exist or the
        // method returns null.
        dirName = new File(dirPath);
        if (!dirName.exists()) {
            boolean success = dirName.mkdir();
            if (!success) {
                log.info("createDirectories: directory " + dirName +
                          " not created");
                return null;
            }
            log.info("createDirectories: directory " + dirName +
                      " created");
        }

        // Create the filename directory if it doesn't exist
        dnlDirFullName = getImageFileDirPath(fileName, jobId);
        dnlDirName = new File(dnlDirFullName);
        if (!dnlDirName.exists()) {
            log.info("createDirectories: directory: " +
                      dnlDirFullName + " does not exist");
            boolean success = dnlDirName.mkdir();
            if (!success) {
                log.info("createDirectories: directory: " +
                          dnlDirFullName + " not created");
                return null;
            }
            log.info("createDirectories: directory: " +
                      dnlDirFullName + " created");
        }
        // The path is returned both when the directory was created and when it already existed.
        return dnlDirFullName;
    }  
    
    
    /**
     * Create Backup image dir to store the image files
     * @param baseDir
     * @param fileName
     * @param jobId
     */
    public static String createBackupDirectories(String baseDir, String fileName, String jobId) {

        // Follows the same steps as createDirectories but uses getBackupImageFileDirPath for the
        // per-image directory and logs at warn level.
        File dirName = null;
        // Create the base directory if it doesn't exist
        String dnlDirFullName = null;
        File dnlDirName = null;
        String dirPath = baseDir;

        dirName = new File(dirPath);
        if (!dirName.exists()) {
            boolean success = dirName.mkdir();
            if (!success) {
                log.warn("createBackupDirectories: directory " + dirName +
                          " not created");
                return null;
            }
            log.warn("createBackupDirectories: directory " + dirName +
                      " created");
        }

        // Create the filename directory if it doesn't exist
        dnlDirFullName = getBackupImageFileDirPath(fileName, jobId);
        dnlDirName = new File(dnlDirFullName);
        if (!dnlDirName.exists()) {
            log.warn("createBackupDirectories: directory: " +
                      dnlDirFullName + " does not exist");
            boolean success = dnlDirName.mkdir();
            if (!success) {
                log.warn("createBackupDirectories: directory: " +
                          dnlDirFullName + " not created");
                return null;
            }
            log.warn("createBackupDirectories: directory: " +
                      dnlDirFullName + " created");
        }
        return dnlDirFullName;
    } 
    
    
    /**
     * Copy File contents from DB to File system
     * @param fileName
     *            Name of the image.
     * @param encoded
     *            true if the encoded contents should be taken, false for the original contents.
     * @param deviceImageId
     *            Corresponding device image id.
     */
    public static String copyFileFromDBToFileSystem(String fileName, boolean encoded, int deviceImageId){
        // Rebuilds an image on disk from repository rows, choosing encoded or raw fragments by the
        // flag, and returns fileName, or null when the image has no rows of that kind.
        log.info("Started to copy file fragments from DB " + deviceImageId +
                  " file name" + fileName);
        List<Integer> lstRowIDs = null;
        if(encoded){
            //Get all file fragment ids for a given file.
            lstRowIDs =
                devImgrepository.getAllEncodedContentRowIdForImageID(deviceImageId);
        }else{
            //Get all file fragment ids for a given file.
            lstRowIDs =
                devImgrepository.getAllContentRowIdForaGivenImageID(deviceImageId);
        }

 
        // No rows means nothing is written and null is returned, which callers can tell apart from
        // a copy attempt.
        if (lstRowIDs == null || lstRowIDs.size() == 0) {
            log.info("Contents not found for file " + deviceImageId +
                      " file name" + fileName);
            return null;
        }
        else{
            FileOutputStream fos = null;
            try {
                Iterator iter = lstRowIDs.iterator();
                File outputFile = new File(fileName);
                // An existing file is deleted and recreated empty, so the append-mode stream below
                // starts from zero bytes instead of adding to old contents.
                if(outputFile.exists()){
                    outputFile.delete();
                    outputFile.createNewFile();
                }
                fos = new FileOutputStream(fileName, true);
                while (iter.hasNext()) {
                    byte[] tmp = null;
                    if(encoded){
                        tmp =
devImgrepository.getDeviceImageEncodedContentsForContentID((Integer)iter.next());
                    }else{
                        tmp =
devImgrepository.getDeviceImageContentForContentID((Integer)iter.next());
                    }
                    // The first null or empty fragment stops the copy, so later fragments are not
                    // written and the file holds only the bytes before it.
                    if (tmp == null || tmp.length <= 0)
                        break;
                    fos.write(tmp);
                    tmp = null;
                }
            } catch (Exception e) {
                log.error("Exception occured while getting the image file from DB " +
                          e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
            log.info("Finished to copy file fragments from DB " +
                      deviceImageId + " file name" + fileName);
            return fileName;
        }
    }


    /**
     * Store the file contents in Database.
     * @param dstFileName
     *            name of the file
     * @param devMO
     *            DeviceImageMO object which contains image related information
     * @param mgr
     *            DeviceImageRepository bean
     * @return
     *            1 once the image has been stored
     * @throws Exception
     */
    public static int updateFileContents(String dstFileName, DeviceImageMO devMO, DeviceImageRepository mgr) throws Exception {
        // Returns 1 after the whole file is stored; any failure is printed and rethrown, so 0 is
        // never returned to the caller.
        int file_upload = 0;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(dstFileName));
        try {

            // With Cassandra enabled, the whole file goes to the DeviceImageStore column family in
            // the platform keyspace, keyed by the image file name, and no chunk rows are written.
            if (CassandraUtil.isCassandraDBEnabled()) {
                log.warn("Storing device image in Cassandra keyspace: platform columnFamily: DeviceImageStore started");
                // The numeric arguments are passed to CassandraUtil.storeFile unchanged; their
                // effect is defined there.
                CassandraUtil.storeFile("platform", "DeviceImageStore",
                                        devMO.getImageFileName(), dstFileName, 4194304, 5);
                log.warn("Storing device image in Cassandra keyspace: platform columnFamily: DeviceImageStore completed");
            } else {
                // writes the file contents in byte form to DB.
                byte[] buf = null;
                int bufLen = 5 * 1024 * 1024;
                buf = new byte[bufLen];
                int len = 0;
                int count = 0;

                log.info("Size of file " + in.available());
                int dataRead = 0;
                // Otherwise the file is split the same way as in writeEncodedContentsIntoDB, at
                // most 5 MiB per chunk, with sequence numbers from 1 and a running dataRead total.
                while ((len = in.read(buf, 0, bufLen)) != -1) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bos.write(buf, 0, len);
                    count++;
                    dataRead += len;
                    DeviceImageContentsMO devImgContents = new DeviceImageContentsMO();
                    devImgContents.setChunkSeqNumber(count);
                    devImgContents.setDeviceImageMO(devMO);
                    devImgContents.setImageContents(bos.toByteArray());
                    devImgContents.setDataRead(dataRead);
                    // These are raw content rows, the ones encodeDeviceImageFile later reads back
                    // through getAllContentRowIdForaGivenImageID.
                    mgr.importDeviceImageContents(devImgContents, null);
                    if (bos != null) {
                        bos.close();
                    }
                }
            }
            file_upload = 1;
        } catch (Exception e) {
            e.printStackTrace();
            throw (e);
        } finally {
            // The input stream is closed here on both branches, though only the row-based branch
            // reads from it.
            if (in != null) {
                in.close();
            }
        }

        return file_upload;
    }

    /**
     * Executes a given RPC on a device and returns the status of the RPC execution
     */
   public static boolean executeRPCOnDevice(DeviceDO deviceDO, String rpcStr){
       
       // Returns true only when executeRPC gives a non-null result whose status equals
       // StatusCodeType.Success; any other outcome returns false.
       boolean deviceConnUp = false;
       
       log.info("Executing the RPC: " + rpcStr);
       DMICmdStat dmiCmdStat = executeRPC(deviceDO, rpcStr);
       if (dmiCmdStat != null && StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
           String RPCReply = "";
           // The first reply, if any, is used only for logging; an empty reply list still counts
           // as success.
           if (dmiCmdStat.getReplyData().size() > 0) {
               RPCReply = dmiCmdStat.getReplyData().get(0).getRpcData();
           }
           log.info("RPC execution successful : " + RPCReply);
           deviceConnUp = true;
       } else {
           log.info("RPC execution failed:" + (dmiCmdStat != null ? dmiCmdStat.getResultToString() : "no result"));
       }
       return deviceConnUp;
   }
    
    

    /**
     * Sends one operational RPC string to the device, with parameters built from only the device
     * family and id, and returns the raw command result, which may be null.
     */
    public static DMICmdStat executeRPC(DeviceDO deviceDO, String rpcStr){
        log.info("Executing the RPC: " + rpcStr);
        // This lookup name differs from the "DMICmdEJB" name used in
        // waitUntilDeviceReconnectsAndCheckMasterRE.
        DMICmd dmiCmd  = (DMICmd)JxServiceLocator.lookup("DMICmdEJB.remote");
        DMIParams params = new DMIParams();
        params.deviceFamily = deviceDO.getDeviceFamily();
        params.devId = deviceDO.getId();
        List<String> rpcToSend = new ArrayList<String>(); 
        rpcToSend.add(rpcStr);
        return dmiCmd.operationalRpcReq(params, rpcToSend);
    }

    /**
     * Deletes a file or a directory tree, returning false without deleting when the path does not
     * exist or is not writable.
     */
    public static boolean deleteFiles(File file) throws IllegalArgumentException {
        boolean success;
        String fileName = file.getName();
        // Check that file is there
        if (!file.exists()) {
            log.error("Failed to delete the image files from the Filesystem. File does not exist." +
                       fileName);
            success  = false;
            return success;
        }
        else if (!file.canWrite()) {
            log.error("Failed to delete the image files from the Filesystem.File is write protected." +
                       fileName);
            success  = false;
            return success;
        } else if (file.isDirectory()) { // Recurse through all directories and files
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                success = deleteFiles(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Return TRUE if file has been deleted
        return file.delete();
    }
    
    /**
     * Copy File contents from Cassandra DB to File system
     * @param fileName
     *            Name of the image.
     */
    public static String copyFileFromCassandraDBToFileSystem(String fileName, String dstFileName, boolean encoded){
        // Reads the Cassandra entry keyed by fileName into dstFileName; failures are only logged.
        log.info("Started to copy file fragments from Cassandra DB file name " + fileName);
        try {
            // The numeric arguments are passed to CassandraUtil.readFile unchanged; their meaning
            // is set by that method.
            CassandraUtil.readFile("platform", "DeviceImageStore",
                                   fileName, dstFileName, 
                                   1048576, 3); 
        } catch (Exception e) {
            log.error("Exception occured while getting the image file from DB " + e);
        }
        log.info("Finished to copy file fragments from Cassandra DB file name " + fileName);
        // The key name passed in is returned, not dstFileName, in both the success and the failure
        // case.
        return fileName;
    
    }
    
    /**
     * Deletes the given file or directory together with everything in it.
     * 
     * @param dir
     */
    public static boolean deleteDir(File dir) {
        // Unlike deleteFiles, this does no existence or writability checks; the result is whatever
        // File.delete reports after the children are handled.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                // The first child that cannot be removed stops the walk, leaving the remaining
                // entries in place.
                boolean bSuccess = deleteDir(new File(dir, children[i]));
                if (!bSuccess) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }
    
    private static CassandraManagerInterface getCassandraManagerBean() {
        return (CassandraManagerInterface)JxServiceLocator.lookup("cmp.CassandraManagerBean");
    }
    

    /**
     * A SAX DefaultHandler that collects the slot and mastership state of each route engine
     *
     */

    public class RpcErrorHandler extends DefaultHandler {
        private static final String slotTag = "slot";
        private static final String mastership_stateTag = "mastership-state";
        /**
         * Accumulates character data and, outside slot and mastership-state, the markup of other
         * tags; it is cleared when a slot or mastership-state element starts or ends.
         */
        private String text = "";
        NetconfError ncError;
        /**
         * Results accumulate in this list across calls, so parsing twice with one instance returns
         * the entries of both documents.
         */
        ArrayList<NetconfError> errors = new ArrayList<NetconfError>();
        /**
         * Returns the list of collected entries, unchanged when rpcResult is null, after running a
         * SAX parse with this handler as the content handler.
         */
        public ArrayList<NetconfError> parse(String rpcResult) throws  Exception {
            if(rpcResult == null){
                return errors;
            }
            // Validation is off and external general and parameter entities are disabled, so the
            // reply is parsed without fetching outside resources.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(false);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = spf.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();
            reader.setContentHandler(this);
            reader.parse(new InputSource(new StringReader(rpcResult)));
            return errors;
        } // parse

        @Override
        public void startElement(String namespaceUri, String localName,
                                 String qualifiedName, Attributes attributes) throws SAXException {

            // Each route-engine start begins a fresh record; its fields are filled when the inner
            // slot and mastership-state elements end.
            if (qualifiedName.equalsIgnoreCase("route-engine")) {
                ncError = new NetconfError();
            }
            // Any other start tag is appended to text as markup, so that text is discarded when
            // the next slot or mastership-state begins.
            if(!qualifiedName.equalsIgnoreCase(slotTag) && 
                    !qualifiedName.equalsIgnoreCase(mastership_stateTag)){
                text = text + "<" + qualifiedName + ">";
            }
            if(qualifiedName.equalsIgnoreCase(slotTag) || 
                    qualifiedName.equalsIgnoreCase(mastership_stateTag)){
                text = "";
            }
        }

        @Override
        public void endElement(String namespaceUri, String localName,
                               String qualifiedName) throws SAXException {

            // The finished record is added when route-engine closes; for
            // "<route-engine><slot>0</slot><mastership-state>master</mastership-state></route-engine>"
            // one entry is added with error_severity "0" and error_tag "master".
            if (qualifiedName.equalsIgnoreCase("route-engine")) {
                errors.add(ncError);
                ncError = null;
            } else if (qualifiedName.equalsIgnoreCase("slot")) {
                // The trimmed slot text is stored in error_severity of the current route-engine
                // record.
                ncError.error_severity = text;
                text = "";
            } else if (qualifiedName.equalsIgnoreCase("mastership-state")) {
                // The trimmed mastership-state text is stored in error_tag of the current
                // route-engine record.
                ncError.error_tag = text;
                text = "";
            } else {
                text = text + "</" + qualifiedName + ">";
            }
        }

        @Override
        public void characters(char[] chars, int startIndex,int endIndex) {
            // Each character run is trimmed before appending, so whitespace between elements adds
            // nothing and a value split across callbacks loses any spaces at the break.
            text += new String(chars, startIndex, endIndex).trim();
        }
        @Override
        public void endDocument() throws SAXException{
        }
    }

}
