/*
 * Declares commands that take a DMIParams, which carries domain, device and channel ids plus
 * NETCONF options: importDevice, updateEditConfig, loadConfiguration, validateConfig, the
 * operationalRpcReq forms, and the syslog and streaming calls. addJmpNode and removeJmpNode take
 * int ids, a domain address and XML text instead. Most return a DMICmdStat; the list form of
 * addJmpNode returns one per Integer key, and operationalRpcReqWithNotification returns a
 * JobInfoTO.
 */
package net.jalnero.jmp.cmp.netconf;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface DMICmd extends JobManagerCallerInterface3 {

	public DMICmdStat importDevice(DMIParams paramData);

	/**
	 * scheduleDeviceSync exists only in this overload; the two-argument form below omits it.
	 */
	public DMICmdStat updateEditConfig(DMIParams paramData, String deviceConfigurationForImpl, boolean scheduleDeviceSync);

	public DMICmdStat updateEditConfig(DMIParams paramData, String deviceConfigurationForImpl);
	
	public DMICmdStat loadConfiguration(DMIParams paramData, String formatArg,
			String configData);

	public DMICmdStat operationalRpcReq(DMIParams paramData,
			List<String> rpcOperationList);

	/**
	 * Adds a blocking flag and a map of String attributes to the two-argument form.
	 */
	public DMICmdStat operationalRpcReq(DMIParams paramData,
			List<String> rpcList, boolean blockUntilRpcCompletes,
			Map<String, String> attributeMap);

	public JobInfoTO operationalRpcReqWithNotification(DMIParams paramData,
			List<String> rpcList, ScheduleContext scheduleContext) throws Exception;

	public Map<Integer, DMICmdStat> addJmpNode(List<Integer> jmpList,
			String domainAddress, String newJmpXml);

	public DMICmdStat addJmpNode(int aJmp, String domainAddress,
			String newJmpXml, String zeroTouchUrl);

	public DMICmdStat removeJmpNode(int aJmp, String domainAddress,
			String newJmpXml);

	public DMICmdStat startSysLog(DMIParams paramData);

	public DMICmdStat subscribeSyslog(DMIParams paramData, boolean subscribeAll,
			boolean sp_true_vme_true);

	public DMICmdStat startStreamingReq(DMIParams _dmiParams, String name);

	public DMICmdStat sendStreamingData(DMIParams _dmiParams, String data);

	public DMICmdStat endStreamingReq(DMIParams _dmiParams, String name);

	public DMICmdStat validateConfig(DMIParams paramData,
			String deviceConfigurationForImpl);
}
