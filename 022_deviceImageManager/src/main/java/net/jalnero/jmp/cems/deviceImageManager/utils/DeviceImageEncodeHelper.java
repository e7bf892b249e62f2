/*
 * Turns a device image file into base64 and stores it in the repository as numbered chunks.
 * encodeDeviceImageFileAndStoreInDB first writes an encoded copy to a second file.
 * writeEncodedContentsIntoDB then reads that copy back in pieces of at most 5 MiB and imports each
 * one tied to the given DeviceImageMO. Only after the last chunk does it mark the image's upload
 * status as successful, and it looks up the repository again on each call.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageEncodedMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.deviceImageManager.utils.Base64.Base64FileEncoder;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * Helper class to write device image file into DB after converting into base64 format
 *
 */

public class DeviceImageEncodeHelper {
    private static final Logger log   = Logger.getLogger(DeviceImageEncodeHelper.class);
    
    /**
     * 
     * Encodes the given device image file into base64 and stores it into the DB
     * @param fileName
     * @param encodedFileName
     * @param deviceImageMo
     * @throws IOException
     * @throws NotFoundException
     * @throws JMPException
     */
    public void encodeDeviceImageFileAndStoreInDB(String fileName,String encodedFileName, DeviceImageMO deviceImageMo) throws IOException, NotFoundException, JMPException{
        try {
            
            // Encoding must finish first, because the store step reads the encoded file named
            // here, not the original.
            Base64FileEncoder.encodeFile(fileName, encodedFileName);
            writeEncodedContentsIntoDB(deviceImageMo, encodedFileName);
            
        } catch (IOException ex) {
            log.error("IOException Exception " + ex.getMessage());
            // IOExceptions from either step are logged and rethrown with the original as cause;
            // JMPException and NotFoundException pass through without being logged here.
            throw new IOException(ex.getMessage(), ex);
        }
    }
    
    /*
     * writes the encoded device image file into DB for the given DeviceImageMO
     */
    private  void  writeEncodedContentsIntoDB(DeviceImageMO deviceImageMo, String outPutFile) throws IOException, JMPException {
        log.info("writeEncodedContentsIntoDB for image " + outPutFile);
        DeviceImageRepository deviceImageRepositoryBean = getDeviceImageRepositoryManager();
        // A failed lookup comes back as null and is reported as a JMPException before any file is
        // opened.
        if(deviceImageRepositoryBean == null) {
            log.error("Returning from writeEncodedContentsIntoDB as DeviceImageRepository is null");
            throw new JMPException("Device Image Repository Bean is null") ;
        }

        int bufLen = 5 * 1024 * 1024 ;
        byte[] buf = null;
        int len = 0;
        int count = 0;
        int dataRead=0;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(outPutFile));
        try {
            buf = new byte[bufLen];
            log.info("Size of file " + in.available());
            // Each read returns at most bufLen bytes. With full reads, a 12 MiB encoded file gives
            // chunks 1, 2 and 3 of 5, 5 and 2 MiB, with dataRead at 5, 10 and 12 MiB.
            while ((len = in.read(buf, 0, bufLen)) != -1) {
                // Copying into a new stream gives each chunk its own array, because the next read
                // reuses buf.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(buf, 0, len);
                count++;
                dataRead += len;
                DeviceImageEncodedMO devImgContents = new DeviceImageEncodedMO();
                devImgContents.setChunkSeqNumber(count);
                devImgContents.setDeviceImageMO(deviceImageMo);
                devImgContents.setImageContents(bos.toByteArray());
                devImgContents.setDataRead(dataRead);
                deviceImageRepositoryBean.importDeviceImageEncodedContents(devImgContents, null);
                if(bos != null)
                    bos.close();
            }
            // Reached only when every chunk is imported without an exception; a failure partway
            // through skips this status update.
            deviceImageRepositoryBean.updateDecodeCompleteStatus(DeviceImageUploadStatus.UPLOAD_SUCCESS, deviceImageMo.getMOID(), null);
        } 
        finally {
            if(in != null){
                try{
                    // A failure while closing is discarded, so it cannot replace an exception
                    // thrown by the loop.
                    in.close();
                }catch(Exception e){}
            }
        }
    }
    
    /*
     * Handles the Lookup to DeviceImageRepository 
     */
    private static DeviceImageRepository getDeviceImageRepositoryManager() {
        DeviceImageRepository devImgrepository = null;
        try {
            // Any exception during the lookup is logged and turned into a null return.
            devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup( "cems/DeviceImageRepositoryBeanEJB/remote" );
            return devImgrepository;
        } catch (Exception e) {
            log.error("Unable to locate DeviceImageRepository Bean.", e);
            return null;
        }
    }
}
