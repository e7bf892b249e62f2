/*
 * Sends a file to a device over a streaming DMI request in three calls. sendFilePutBegin opens the
 * stream with a file-put header naming the file, getAndSendStream pushes the contents in 8192-byte
 * chunks, and sendFilePutEnd closes the file-contents and file-put elements. The DMIParams
 * returned by sendFilePutBegin are the ones to pass to the later calls. Chunk send failures throw
 * JMPException, while the end call only logs and returns its status.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class TransferFileToDevice {

	static Logger log = Logger.getLogger(TransferFileToDevice.class);
	public static final String FILENAME_PH = "%%filename%%";

	public static final String RPC_FILE_PUT_BEGIN = "<file-put><filename>%%filename%%</filename><encoding>base64</encoding> <permission>0644</permission> <delete-if-exist/>  <file-contents>";
        public static final String RPC_FILE_PUT_END = "</file-contents> </file-put>";

	public static DMIParams sendFilePutBegin(DMICmd dmiCmd, DMIParams params, String fileName) throws JMPException {

		String rpcFilePutBegin = RPC_FILE_PUT_BEGIN;
		// Substitutes the file name into the header, e.g. "a.conf" gives
		// <filename>a.conf</filename>. A failed open throws JMPException with the device's error
		// details.
		rpcFilePutBegin = rpcFilePutBegin.replace(FILENAME_PH, fileName);
		DMICmdStat cmdStat = dmiCmd.startStreamingReq(params, rpcFilePutBegin);

		if (!cmdStat.getStatus().equals(StatusCodeType.Success)) {
			log.error("Streaming Channel Could not be opened for .."
					+ params.devId + " to transfer file " + fileName);
                        String errorMsg = "Connection to the device could not be established. " + DMIDeviceUtils.getErrorDetails(cmdStat);
		        throw new JMPException(errorMsg);
		}

		params = cmdStat.getDmiParams();
		return params;
	}

	public static DMICmdStat getAndSendStream(DMICmd dmiCmd, DMIParams params,
			byte[] contents, int counter) throws IOException, JMPException {
		int len = 0;
		int nIterCount = 0; /* Number of times the iterator has looped */
		int chunkSize = 8192;
		long numBytesSent = 0; /* Count number of bytes sent */
		int currentIteration = 0;
		byte[] buffer = new byte[chunkSize];
		DMICmdStat cmdStat = null;

		ByteArrayInputStream bai = null;
		try {
			bai = new ByteArrayInputStream(contents);
			// Reads at most 8192 bytes per pass, e.g. 20000 bytes go out as chunks of 8192, 8192
			// and 3616. Each chunk is turned into a String with the platform default charset
			// before sending.
			while ((len = bai.read(buffer)) > 0) {
				nIterCount++;
				String str = new String(buffer, 0, len);

				numBytesSent += len;
				currentIteration++;
				cmdStat = sendDataToDevice(dmiCmd, params, str);

				if (!cmdStat.getStatus().equals(StatusCodeType.Success)) {
					log.error("Got error on file transfer");
					return cmdStat;
				}

			} // end of while loop
			log.info("##Iteration " + counter
					+ " File Chunk transferred "
					+ numBytesSent);
		} finally {
			if (bai != null)
				bai.close();
		}

		log.info("@@DMiCmdStat getAndSendStream" +cmdStat.getStatus().toString());
		return cmdStat;
	}
	
	/**
	 * Sends the closing elements and returns the status unchanged. A failure is logged but not
	 * thrown, so the caller must check it.
	 */
	public static DMICmdStat sendFilePutEnd(DMICmd dmiCmd, DMIParams params) {
		// Send Ends
		DMICmdStat cmdStat;
		log.info("Sending Last file chunk");
		cmdStat = dmiCmd.endStreamingReq(params, RPC_FILE_PUT_END);

		log.info("Last file chunk sent .." + cmdStat.getStatus());

		if (!cmdStat.getStatus().equals(StatusCodeType.Success)) {
			log.error("Got error");
		} 

		return cmdStat;

	}
	/* To write contents into file at device */
	private static DMICmdStat sendDataToDevice(DMICmd dmiCmd,
			DMIParams params, String contents) throws JMPException {
		DMICmdStat cmdStat = dmiCmd.sendStreamingData(params, contents);
		
		if (!cmdStat.getStatus().equals(StatusCodeType.Success)) {
			log.error("Got error " +cmdStat.getStatus());
			String errorMsg = "Config File contents could not be sent.\n Check for device connectivity.\n" + DMIDeviceUtils.getErrorDetails(cmdStat);
	  		throw new JMPException(errorMsg);
		}
		
		// Pauses 20 ms after each successful chunk; an interrupt ends the pause early and is
		// otherwise ignored.
		try {
			Thread.sleep(20);
		} catch (InterruptedException ie) {

		}
		return cmdStat;
	}
}
