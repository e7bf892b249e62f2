package net.jalnero.jmp.cems.deviceImageManager.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.util.RouteEngineReply;
import net.jalnero.jmp.cems.deviceImageManager.utils.LoadRPCsToExecute;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Base for device image helpers: resolves the backup routing engine and
 * fills placeholders in the RPC templates.
 */
public abstract class DeviceImageHelper {

	private static final Logger log = Logger.getLogger(DeviceImageHelper.class);

	protected HashMap<String, String> mapOfPlaceholders = new HashMap<String, String>();

	/**
	 * Queries the routing engine information and stores the backup RE slot
	 * as the "BackupRE" placeholder.
	 * 
	 * @param dmiCmd
	 * @param params
	 * @param deviceImageMo
	 * @throws JMPException
	 */
	protected void getBackupRE(DMICmd dmiCmd, DMIParams params,
			DeviceImageMO deviceImageMo) throws JMPException {
		// Resets defaults first, so BackupRE stays "re1" if the reply has no backup slot.
		populateDefaultPlaceHolders();

		String rpcName = "get-re-info";
		String rpcStr = replacePlaceHolders(rpcName, null,
				deviceImageMo.getImageFileName());
		log.info("After PH replacement " + rpcStr);
		List<String> rpcToSend = new ArrayList<String>();
		rpcToSend.add(rpcStr);
		DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);

		// A non-success status returns quietly with the default placeholders left in place.
		if (StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
			int cnt = 0;
			String errorMsgFromDevice = "Device output:\n";
			boolean errPersent = false;
			List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
			Iterator<NetconfReply> i = rpcReplyList.iterator();
			while (i.hasNext()) {
				NetconfReply aStat = i.next();
				String rpcReply = aStat.getRpcData();
				log.info("Reply for RPC " + rpcStr + " execution " + rpcReply);
				List<NetconfError> lstError = aStat.getErrorVec();

				// Collects error text from every reply before throwing, so one exception carries
				// all device messages.
				if (lstError != null && lstError.size() > 0) {
					Iterator iterErrors = lstError.iterator();
					while (iterErrors.hasNext()) {

						errPersent = true;
						NetconfError errorInfo = (NetconfError) iterErrors
								.next();
						errorMsgFromDevice = errorMsgFromDevice
								+ errorInfo.error_message;
					}
				}
				if (rpcReply.contains("<route-engine-information")) {
					String backupRESlot = getBackupRESlot(rpcReply);
					// A null slot keeps the previous BackupRE value instead of storing null.
					if (backupRESlot != null)
						mapOfPlaceholders.put("BackupRE", backupRESlot);
				}
				cnt++;
			}
			if (errPersent) {
				log.error("Could not copy the file "
						+ deviceImageMo.getImageFileName()
						+ " to the backup RE.\n" + errorMsgFromDevice);
				throw new JMPException("Could not copy the file "
						+ deviceImageMo.getImageFileName()
						+ " to the backup RE.\n" + errorMsgFromDevice);
			}

		}
	}

	/**
	 * Sets re0 as master and re1 as backup routing engine.
	 */
	protected void populateDefaultPlaceHolders() {
		// Defaults used when no route-engine information overrides them.
		mapOfPlaceholders.put("MasterRE", "re0");
		mapOfPlaceholders.put("BackupRE", "re1");

	}

	/**
	 * 
	 * @param rpcReply
	 * @return the backup routing engine slot from the reply
	 */
	protected String getBackupRESlot(String rpcReply) {
		RouteEngineReply reply = new RouteEngineReply(StatusCodeType.Success,
				rpcReply);
		return reply.getbackupRouteEngine();
	}

	/**
	 * Loads the named RPC template and replaces the file name and backup RE
	 * placeholders.
	 * 
	 * @param rpcStr
	 * @param devImageInstallOpt
	 * @param fileName
	 * @return
	 */
	protected String replacePlaceHolders(String rpcStr,
			DeviceImageInstallOptionsMO devImageInstallOpt, String fileName) {

		String rpc = LoadRPCsToExecute.instance().getRPCContents(rpcStr);
		if (rpc.contains("%%filename%%"))
			rpc = rpc.replace("%%filename%%", fileName);

		if (rpc.contains("%%backup_re%%")) {
			String currentBackupRE = mapOfPlaceholders.get("BackupRE");
			// Uses whatever BackupRE is currently mapped, so getBackupRE or
			// populateDefaultPlaceHolders should run first.
			rpc = rpc.replace("%%backup_re%%",
					currentBackupRE);

		}

		if (devImageInstallOpt == null)
			return rpc;

		return rpc;
	}

}
