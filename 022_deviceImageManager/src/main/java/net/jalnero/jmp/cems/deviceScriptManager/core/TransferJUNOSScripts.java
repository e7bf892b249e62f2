/*
 * Copies one script to a device in two phases. First, stage writes its base64 contents to a local
 * file. Then doScriptFileTransfer opens a file-put streaming request, sends the file in 8 KiB
 * chunks as text, and ends the request. The device path is the type's directory from
 * JUNOSScriptConfig.deviceDir plus the script name. Any failed status becomes a JMPException, and
 * a key-exchange failure at connect time surfaces as JMPKeyExchangeException.
 */
package net.jalnero.jmp.cems.deviceScriptManager.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.DeviceUtility;
import net.jalnero.jmp.cmp.jobManager.operation.OperationConstants;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPKeyExchangeException;

/**
 * Copies one script to a device: its stored (base64) contents are written to the job's staging
 * directory, then streamed to the device with file-put into the directory of the script's type.
 */
public class TransferJUNOSScripts {

	private static final Logger log = Logger.getLogger(TransferJUNOSScripts.class);
	/**
	 * The staged file is base64 ASCII text, so a chunk boundary can fall at any byte without
	 * splitting a character.
	 */
	private static final int CHUNK = 8192;

	private final int scriptId;
	private final ScriptMO scriptMO;
	private final String revision;
	private final int deviceId;
	private final String deviceFamily;
	private final int jobId;

	public TransferJUNOSScripts(int scriptId, ScriptMO scriptMO, String revision, int deviceId,
			String deviceFamily, int jobId) {
		this.scriptId = scriptId;
		this.scriptMO = scriptMO;
		this.revision = revision;
		this.deviceId = deviceId;
		this.deviceFamily = deviceFamily;
		this.jobId = jobId;
	}

	/** The local directory where a job's script files are staged before the transfer. */
	public static String getScriptFileDirPath(int jobInstanceId) {
		// The job id is appended with no separator, so job 57 stages in /var/tmp/scripts57.
		return "/var/tmp/scripts" + jobInstanceId;
	}

	public void doScriptFileTransfer() throws JMPException {
		// Staging runs first, so a script with no stored rows or an uncreatable directory fails
		// before any connection to the device is opened.
		File staged = stage();
		DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
		DMIParams params = new DMIParams();
		params.devId = deviceId;
		params.deviceFamily = deviceFamily;
		String deviceFile = JUNOSScriptConfig.deviceDir(scriptMO.getType()) + scriptMO.getScriptName();
		log.info("Transferring script " + scriptMO.getScriptName() + " revision " + revision + " to device " + deviceId);

		DMICmdStat stat = dmiCmd.startStreamingReq(params,
				OperationConstants.RPC_FILE_PUT_BEGIN.replace(OperationConstants.FILENAME_PH, deviceFile));
		if (!StatusCodeType.Success.equals(stat.getStatus())) {
			String detail = DeviceUtility.getErrorDetails(stat);
			// A case-insensitive text match on the error detail picks the exception subtype, so
			// callers can handle key-exchange failures apart from other connection failures.
			if (detail.toLowerCase().contains("key exchange")) {
				throw new JMPKeyExchangeException(detail);
			}
			throw new JMPException("Connection to the device " + deviceId + " could not be established. " + detail);
		}
		// All later streaming calls use the DMIParams returned with the start status instead of
		// the ones built above.
		params = stat.getDmiParams();
		try {
			InputStream in = new FileInputStream(staged);
			try {
				byte[] buffer = new byte[CHUNK];
				int len;
				while ((len = in.read(buffer)) > 0) {
					// Decoding each chunk as US-ASCII is lossless because the staged file holds
					// only base64 characters.
					stat = dmiCmd.sendStreamingData(params, new String(buffer, 0, len, "US-ASCII"));
					if (!StatusCodeType.Success.equals(stat.getStatus())) {
						throw new JMPException("Script contents could not be sent to device " + deviceId + ". "
								+ DeviceUtility.getErrorDetails(stat));
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new JMPException(e);
		} finally {
			// Runs even when a chunk fails or the file cannot be read, so the request is always
			// ended; its status replaces stat, but an exception already thrown still propagates.
			stat = dmiCmd.endStreamingReq(params, OperationConstants.RPC_FILE_PUT_END);
		}
		// This checks the status of the end request, which decides the outcome of the whole
		// transfer.
		if (!StatusCodeType.Success.equals(stat.getStatus())) {
			throw new JMPException("Transfer of script " + scriptMO.getScriptName() + " to device " + deviceId
					+ " failed. " + DeviceUtility.getErrorDetails(stat));
		}
		DeviceUtility.checkNetConfReply(stat);
	}

	/**
	 * Writes the script's stored contents, row after row, to the job's staging directory; an
	 * earlier revision than the latest is written in the same base64 form, from its stored text.
	 */
	private File stage() throws JMPException {
		ScriptRepository repository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/local");
		// The rows must exist even when an older revision is staged from the version store,
		// because this check comes before the revision choice.
		List<Integer> rows = repository.getAllEncodedContentRowIdForScriptId(scriptId);
		if (rows == null || rows.isEmpty()) {
			throw new JMPException("Script " + scriptMO.getScriptName() + " has no stored contents");
		}
		File dir = new File(getScriptFileDirPath(jobId));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new JMPException("Could not create directory " + dir);
		}
		// The device id in the file name keeps staging files apart when one job sends the same
		// script to several devices; script s for device 12 becomes s_12.
		File file = new File(dir, scriptMO.getScriptName() + "_" + deviceId);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// A null revision, or one equal to the latest revision, streams the stored rows;
				// any other revision is fetched as text from VersionMgmt.
				if (revision != null && !revision.equals(scriptMO.getLastestRevision())) {
					VersionMgmt versions = (VersionMgmt) JxServiceLocator.lookup("VersionMgmtEJB.local");
					String text = versions.getFileRevision(scriptMO.getScriptName(), String.valueOf(scriptMO.getType()), revision, null);
					// The revision text is encoded with the platform charset, base64 encoded, and
					// stripped of whitespace before being written.
					out.write(Base64.encodeBase64String(text.getBytes()).replaceAll("\\s", "").getBytes());
				} else {
					// Rows are written in the order the repository returns them, and null contents
					// are skipped, so the file is their concatenation.
					for (Integer row : rows) {
						byte[] data = repository.getScriptEncodedContentsForContentID(row);
						if (data != null) {
							out.write(data);
						}
					}
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new JMPException(e);
		}
		return file;
	}
}
