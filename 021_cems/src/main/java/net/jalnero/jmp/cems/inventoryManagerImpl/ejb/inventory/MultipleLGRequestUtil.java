/*
 * Sends each RPC in a map of device id to (params, RPC) to its device on its own thread,
 * optionally asking for text output, and collects one DMICmdStat per device id. requestDevicesRPC
 * registers the session with LGTimeOutManager, starts every LGRequestExecutor, then joins them one
 * by one against a single shared time budget, checking between joins whether the user stopped the
 * session. Executors and the waiting thread all write into the same Hashtable through the
 * synchronized addResponseResult, and only the first entry per device id is kept. Timeout and stop
 * markers therefore never overwrite a real result, and a late thread result never replaces a
 * marker.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import net.jalnero.jmp.cems.inventory.DeviceLGRequest;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class MultipleLGRequestUtil {
	/**
	 * Shared result table, written by executor threads and by the waiting thread;
	 * requestDevicesRPC returns this same object.
	 */
	Hashtable<Integer, DMICmdStat> dmiCmdStats = null;
	private static final Logger logger = Logger
			.getLogger(MultipleLGRequestUtil.class);
	/**
	 * Read from DeviceLGRequest at the start of each requestDevicesRPC call and used both as the
	 * total wait budget and as each executor's text-parsing timeout.
	 */
	private long TIME_OUT;
	public static final String TAG_END = ">";
	public static final String FORMAT_TEXT = " format=\"text\" ";
	public static final String TAG_END_WITH_SLASH = "/";
	private LGTimeOutManager manager = null;

	/**
	 * Root elements, or first words of a command element's text, whose RPC is left without the
	 * format attribute.
	 */
	private static List<String> nonTextViewSupportedCommands = new ArrayList<String>();

	static {
		nonTextViewSupportedCommands.add("ping");
		nonTextViewSupportedCommands.add("traceroute");
	}

	public MultipleLGRequestUtil() {
		dmiCmdStats = new Hashtable<Integer, DMICmdStat>();
		manager = LGTimeOutManager.getInstance();
	}

	// Gets The RPC Root Element
	public static String getRPCRoolElement(String rpc) {

		String rootElement = null;

		// The root name ends at whichever comes first, '>' or '/', so
		// "<get-interface-information/>" yields "get-interface-information" and "<command>show
		// version</command>" yields "command".
		int tag_end_index = rpc.indexOf(TAG_END);
		int tag_end_withslash_index = rpc.indexOf(TAG_END_WITH_SLASH);
		// If either character is missing its index is -1, the minimum is -1, and the else branch
		// cuts at '>' alone; "<get-info>" with no slash gives "get-info".
		int devider = Math.min(tag_end_index, tag_end_withslash_index);

		if (devider != -1) {
			// Starts at 1 to skip the '<'; any attributes before the divider stay in the returned
			// name.
			rootElement = rpc.substring(1, devider);
		} else {
			rootElement = rpc.substring(1, tag_end_index);
		}

		return rootElement;
	}

	/*
	 * Checks Whether The RPC contain any command having no support for the data
	 * to be fetched in TEXT FORMAT for Example : ping or traceroute
	 */
	public static boolean hasContainsUnSupportedCommand(
			String rpc) {

		String rootElement = getRPCRoolElement(rpc);

		if (rootElement != null) {
			// A generic command element names its command in the text after the first '>', so
			// "<command>ping host1</command>" is checked as "ping".
			if (rootElement.equals("command")) {
				int commandStartIndex = rpc.indexOf(TAG_END);
				if (rpc.substring(commandStartIndex + 1) != null) {
					// Splits only on spaces, so a one-word command such as
					// "<command>ping</command>" gives "ping</command>" and does not match.
					rootElement = rpc.substring(commandStartIndex + 1).trim()
							.split(" ")[0];
				}
			}
			return nonTextViewSupportedCommands.contains(rootElement);

		} else {
			return false;
		}
	}

	/* Requests The RPC on Devices by Using the Thread */
	public Hashtable<Integer, DMICmdStat> requestDevicesRPC(
			HashMap<Integer, HashMap<DMIParams, String>> deviceIdparamsCliMap,
			boolean formattext, String sessionId) {
		// Looked up per call so TIME_OUT follows the currently configured value.
		DeviceLGRequest deviceLGRequest = (DeviceLGRequest) JxServiceLocator
				.lookup("DeviceLGRequestEJB");
		TIME_OUT = deviceLGRequest.getLookingGlassTimeOutValue();
		// Registered before any thread starts so the stop check in the wait loop refers to this
		// session.
		manager.addUserSession(sessionId, false);
		List<LGRequestExecutor> executors = new ArrayList<LGRequestExecutor>();

		for (Integer deviceId : deviceIdparamsCliMap.keySet()) {
			HashMap<DMIParams, String> dmiparamsCliMap = deviceIdparamsCliMap
					.get(deviceId);
			for (DMIParams params : dmiparamsCliMap.keySet()) {
				String rpc = dmiparamsCliMap.get(params);
				// The RPC is left unchanged for ping and traceroute. The executor still gets the
				// caller's formattext flag, so their replies still pass through text conversion
				// when they contain '<'.
				if (formattext && !hasContainsUnSupportedCommand(rpc)) {
					rpc = getFormatTextRpc(rpc);// Converting the RPC to Text
												// Format
				}
				LGRequestExecutor executor = new LGRequestExecutor(this,
						params, rpc, deviceId, formattext);
				// The thread is named from params.devId, not from the map key deviceId.
				executor.setName("LGExecutor - " + params.devId);
				executor.setTimeout(TIME_OUT);
				executor.start();
				executors.add(executor);
			}
		}

		// Waiting until all executors are finished
		try {
			// One budget for all executors: with TIME_OUT 60000, if the first executor takes 45000
			// ms, the second is waited on for at most 15000 ms.
			long timeout = TIME_OUT;
			// Waiting until all executors are finished or time out is reached.
			for (LGRequestExecutor executor : executors) {
				while (executor.isAlive() && timeout > 0
						&& !manager.isUserStoppedTimeOut(sessionId)) {
					long start_time = System.currentTimeMillis();
					// Waits in 3-second slices so a user stop is noticed within about 3 seconds;
					// elapsed wall time is subtracted, so an early return costs only the real
					// wait.
					executor.join(3000); // wait for 3 seconds
					long elapsed_time = System.currentTimeMillis() - start_time;
					timeout -= elapsed_time;
				}
				// Once the budget reaches zero, every remaining executor gets a timed-out entry
				// without waiting; executors that already stored a result keep it, because
				// addResponseResult ignores a second entry.
				if (timeout <= 0) {
					DMICmdStat cmdStat = new DMICmdStat();
					cmdStat.setStatus(StatusCodeType.Failure);
					NetconfReply reply = new NetconfReply();
					reply.setRpcData("<output>Request timed out.</output>");
					cmdStat.addNetconfReply(reply);
					addResponseResult(executor.deviceId, cmdStat);
				} else if (manager.isUserStoppedTimeOut(sessionId)) {
					DMICmdStat cmdStat = new DMICmdStat();
					cmdStat.setStatus(StatusCodeType.Failure);
					NetconfReply reply = new NetconfReply();
					reply.setRpcData("<output>Request terminated by the user.</output>");
					cmdStat.addNetconfReply(reply);
					addResponseResult(executor.deviceId, cmdStat);
				}
			}
		} catch (InterruptedException e) {
			// On interruption the remaining executors get no marker, and the partly filled table
			// is returned.
			logger.error("InterruptedException ", e);
		}
		manager.removeUserSession(sessionId);
		return dmiCmdStats;

	}

	// Converting the RPC to Text Format
	private static String getFormatTextRpc(String rpc) {
		String formattedRpc = null;
		int tag_end_index = rpc.indexOf(TAG_END); // Checks the Complete RPC
													// Tag
		int tag_end_wihtslash_index = rpc.indexOf(TAG_END_WITH_SLASH);

		// Same divider rule as getRPCRoolElement: "<command>show version</command>" becomes
		// "<command format=\"text\" >show version</command>", and "<get-x/>" becomes "<get-x
		// format=\"text\" />".
		int devider = Math.min(tag_end_index, tag_end_wihtslash_index);

		if (devider != -1) {
			formattedRpc = rpc.substring(0, devider) + FORMAT_TEXT
					+ rpc.substring(devider);
		} else {
			formattedRpc = rpc.substring(0, tag_end_index) + FORMAT_TEXT
					+ rpc.substring(tag_end_index);
		}
		return formattedRpc;
	}

	// adds the Response Result in the DMICmdStats
	public synchronized void addResponseResult(Integer devId, DMICmdStat stat) {
		if (!dmiCmdStats.containsKey(devId)) {
			dmiCmdStats.put(devId, stat);
		}
	}

	/* Thread Executor For Sending RPC to The Device */
	private class LGRequestExecutor extends Thread {
		private MultipleLGRequestUtil parent = null;
		private DMIParams params = null;
		private String rpc = null;
		private boolean dofornatText = false;
		private Integer deviceId = 0;
		/**
		 * Overwritten by setTimeout before start; used only as the parsing timeout passed to the
		 * text formatter.
		 */
		private long timeout = 60000L;

		public DMIParams getParams() {
			return params;
		}

		public void setTimeout(long timeout) {
			this.timeout = timeout;
		}

		public Integer getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(Integer deviceId) {
			this.deviceId = deviceId;
		}

		public LGRequestExecutor(MultipleLGRequestUtil parentArg,
				DMIParams paramsArg, String rpcArg, Integer deviceID,
				boolean doFormatText) {
			parent = parentArg;
			params = paramsArg;
			rpc = rpcArg;
			deviceId = deviceID;
			dofornatText = doFormatText;
		}

		@Override
		public void run() {
			DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
			List<String> rpcs = new ArrayList<String>();
			rpcs.add(rpc);
			try {
				// Exactly one RPC is sent, so on success only the first reply is converted to
				// text.
				DMICmdStat cmdStat = dmiCmd.operationalRpcReq(params, rpcs);
				if (cmdStat.getStatus().equals(StatusCodeType.Success)) {
					List<NetconfReply> rpcReply = cmdStat.getReplyData();
					NetconfReply reply = rpcReply.get(0);
					if (dofornatText) {
						reply.setRpcData(getTextFormattedXML(
								reply.getRpcData(), timeout));
					}
				}else{
					// A non-success stat gets an extra reply holding its result text, so callers
					// can read a reason from the reply list.
					NetconfReply reply = new NetconfReply();
					reply.setRpcData(cmdStat.getResultToString());
					cmdStat.addNetconfReply(reply);
				}
				parent.addResponseResult(deviceId, cmdStat);

			} catch (Exception exc) {
				// Any exception in the request or the conversion is reported as a generic failure
				// entry for this device.
				logger.error("Exception in LGRequestExecutor thread : ", exc);
				DMICmdStat failStat = new DMICmdStat();
				failStat.setStatus(StatusCodeType.Failure);
				NetconfReply failReply = new NetconfReply();
				failReply.setRpcData("<output>Request failed.</output>");
				failStat.addNetconfReply(failReply);
				parent.addResponseResult(deviceId, failStat);
			}
		}

		private String getTextFormattedXML(String xml, long parsingTimeout) {
			// Output with no '<', such as plain CLI text, is returned unchanged without parsing.
			if (!xml.contains("<")) {
				return xml;
			}
			return XmlTextFormatter.getTextformatXMLUsingSAX(xml, parsingTimeout);
		}
	}
}
