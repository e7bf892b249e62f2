package net.jalnero.jmp.cmp.netconf;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

/**
 * Most calls return a DMICmdStat that carries a status plus any rpc replies rather than throwing.
 */
public interface DMICmd extends JobManagerCallerInterface3 {
    DMICmdStat importDevice(DMIParams dmiParams);

    @Deprecated
    DMICmdStat updateEditConfig(DMIParams dmiParams, String cfgFileName, boolean deactivate);

    @Deprecated
    DMICmdStat updateEditConfig(DMIParams dmiParams, String cfgData);

    DMICmdStat loadConfiguration(DMIParams dmiParams, String cfgData, String format);

    DMICmdStat operationalRpcReq(DMIParams dmiParams, List<String> rpcCommandList);

    DMICmdStat operationalRpcReq(DMIParams dmiParams, List<String> rpcCommandList, boolean async, Map<String, String> stringStringMap);

    JobInfoTO operationalRpcReqWithNotification(DMIParams dmiParams, List<String> rpcCommandList, ScheduleContext scheduleContext) throws Exception;

    /**
     * The list form returns one status per device id, keyed by that id.
     */
    Map<Integer, DMICmdStat> addJmpNode(List<Integer> devIds, String ip, String port);

    DMICmdStat addJmpNode(int devId, String ip, String port, String user);

    DMICmdStat addJmpNode(int devId, List<String> ips, String port, String user);

    DMICmdStat removeJmpNode(int devId, String ip, String port);

    DMICmdStat startSysLog(DMIParams dmiParams);

    DMICmdStat subscribeSyslog(DMIParams dmiParams, boolean sub, boolean filter);

    DMICmdStat startStreamingReq(DMIParams dmiParams, String syslogPort);

    DMICmdStat sendStreamingData(DMIParams dmiParams, String syslogData);

    DMICmdStat endStreamingReq(DMIParams dmiParams, String syslogPort);

    DMICmdStat validateConfig(DMIParams dmiParams, String cfgData);

    /**
     * Validates a file already copied into the shared pool, given by its relative path.
     */
    DMICmdStat atomicValidateConfig(String relPath2CopiedFile, DMIParams dmiParams);

    DMICmdStat atomicCommitConfig(DMIParams dmiParams, boolean revert);

    DMICmdStat unlockDevice(DMIParams dmiParams);

    /**
     * Copies a file into the shared file pool.
     * @param sharedResourcePath
     *            folder inside the file pool
     * @param fileName
     *            full path of the file to copy
     */
    String transferFiletoSpace(String sharedResourcePath, String fileName, Integer chunkLength) throws JMPException;

    /**
     * Reads a chunk of a file from the shared file pool.
     * @param sharedResourcePath
     *            path of the file relative to the file pool
     */
    byte[] getContentofFilebyChunkOnSpecNode(String sharedResourcePath, Integer offset, Integer chunkLen, Integer totalLen) throws IOException;

    /**
     * Deletes a file from the shared file pool.
     * @param sharedResourcePath
     *            path of the file relative to the file pool
     */
    boolean deleteFileOnSpecNode(String sharedResourcePath, Integer totalLen);

    String saveSupportInformation(String fileName, Integer len) throws JMPException;

    /**
     * Confirmed commit runs in two phases; phase 2 is expected to follow phase 1 on the same
     * device.
     */
    DMICmdStat confirmedCommitPhase1(DMIParams dmiParams, String ccommitMsg);

    DMICmdStat confirmedCommitPhase2(DMIParams dmiParams, boolean epmEnable, boolean epmSilentRestart);

    DMICmdStat openEditChannel(DMIParams dmiParams);

    DMICmdStat closeEditChannel(DMIParams dmiParams);
}
