/*
 * Sends NETCONF RPCs to managed devices over SSH and gathers every reply into a DMICmdStat. Each
 * one-shot method opens a NetconfSshSession for params.devId through open, sends its RPCs in
 * order, records replies through addReply and closes the session in a finally block. An
 * IOException anywhere becomes a single synthetic Failure reply built by failure. Streaming spans
 * three calls: startStreamingReq parks an open session in the static STREAMS map under a new
 * channel id, sendStreamingData writes to it, and endStreamingReq removes it, reads the reply and
 * closes it.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The NETCONF client of the platform: sends the RPCs the applications build to a managed device over SSH (the
 * "netconf" subsystem) and returns the replies as NetconfReply records. The device's address, port and login come
 * from DeviceServiceEJB.getDeviceConnectionInfo(devId). Streamed RPCs (file-put) keep their session open between
 * startStreamingReq and endStreamingReq under the channel id returned in the DMIParams.
 */
@Stateless(name = "DMICmdEJB")
@Local(DMICmdLocal.class)
@Remote(DMICmd.class)
public class DMICmdBean extends JobWorker implements DMICmdLocal {

    private static final Logger logger = Logger.getLogger(DMICmdBean.class);
    /**
     * Open streaming sessions keyed by channel id. The map is static so a later call that lands on
     * another pooled stateless instance still finds the session, and it is concurrent because
     * those instances share it. An entry is removed only by endStreamingReq or by a failed send.
     */
    private static final Map<Integer, NetconfSshSession> STREAMS = new ConcurrentHashMap<Integer, NetconfSshSession>();
    /**
     * Channel ids start at 1 and rise by one per started stream within this JVM; getAndIncrement
     * gives concurrent starts distinct ids.
     */
    private static final AtomicInteger CHANNEL_IDS = new AtomicInteger(1);

    /** Opens a session to the device that params.devId names. */
    static NetconfSshSession open(int deviceId) throws IOException {
        // A missing service, missing connection info or missing address all end as the same
        // IOException, so each caller has a single failure path.
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
        DeviceConnDO conn = deviceService == null ? null : deviceService.getDeviceConnectionInfo(deviceId);
        if (conn == null || conn.ipAddress() == null) {
            throw new IOException("no connection information for device " + deviceId);
        }
        // A port of 0 or less means the SSH default: getSSHPort() 830 connects to 830, while 0
        // connects to 22.
        return new NetconfSshSession(conn.ipAddress(), conn.getSSHPort() > 0 ? conn.getSSHPort() : 22,
                conn.adminName(), conn.adminPassword());
    }

    /**
     * Builds the result used when the device could not be reached or the exchange broke off. It
     * sets status Failure, appends the message, and adds one rpc-reply carrying the message as an
     * rpc-error, so readers of the replies see the same shape as a device error.
     */
    private static DMICmdStat failure(DMIParams params, String message) {
        DMICmdStat stat = new DMICmdStat();
        stat.setDmiParams(params);
        stat.setStatus(StatusCodeType.Failure);
        stat.appendMsg(message);
        stat.addNetconfReply(new NetconfReply(StatusCodeType.Failure, "<rpc-reply><rpc-error><error-severity>error"
                + "</error-severity><error-message>" + message + "</error-message></rpc-error></rpc-reply>"));
        return stat;
    }

    /* Adds one reply; the command's status turns to Failure at the first error reply. */
    private static boolean addReply(DMICmdStat stat, String rpc, String reply) {
        // NetconfSshSession.isError decides, so an rpc-error of severity warning counts as
        // success. Status is never set back to Success here, so one bad reply keeps the whole
        // command failed. The boolean return lets callers chain steps with && and stop at the
        // first error.
        boolean ok = !NetconfSshSession.isError(reply);
        NetconfReply netconfReply = new NetconfReply(ok ? StatusCodeType.Success : StatusCodeType.Failure, reply);
        netconfReply.setRpcString(rpc);
        stat.addNetconfReply(netconfReply);
        if (!ok) {
            stat.setStatus(StatusCodeType.Failure);
            stat.appendMsg(netconfReply.errorToString());
        }
        return ok;
    }

    /**
     * Sends every RPC in the list even after an error reply, recording each reply; the status ends
     * Failure if any reply was an error. An IOException partway through drops the replies gathered
     * so far and returns only the failure result. With an empty list the result is Success
     * carrying just the device hello as its capability.
     */
    public DMICmdStat operationalRpcReq(DMIParams params, List<String> rpcCommandList) {
        DMICmdStat stat = new DMICmdStat();
        stat.setDmiParams(params);
        stat.setStatus(StatusCodeType.Success);
        NetconfSshSession session = null;
        try {
            session = open(params.devId);
            stat.setNetconfCapability(session.getDeviceHello());
            for (String rpc : rpcCommandList) {
                addReply(stat, rpc, session.rpc(rpc));
            }
            return stat;
        } catch (IOException e) {
            logger.error("RPC to device " + params.devId + " failed: " + e.getMessage());
            return failure(params, e.getMessage());
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * The async flag and the map are ignored; the call runs synchronously, exactly like the
     * two-argument form.
     */
    public DMICmdStat operationalRpcReq(DMIParams params, List<String> rpcCommandList, boolean async,
            Map<String, String> stringStringMap) {
        return operationalRpcReq(params, rpcCommandList);
    }

    /**
     * Loads the configuration (a <configuration> or a whole edit-config RPC) into the candidate under a lock and
     * commits it with the params' commit comment; on an error the candidate is discarded.
     */
    public DMICmdStat updateEditConfig(DMIParams params, String cfgData, boolean deactivate) {
        DMICmdStat stat = new DMICmdStat();
        stat.setDmiParams(params);
        stat.setStatus(StatusCodeType.Success);
        NetconfSshSession session = null;
        try {
            session = open(params.devId);
            String cfg = cfgData.trim();
            // A bare <configuration> document is wrapped in a merge load-configuration. Anything
            // else, such as a full <rpc>, is sent unchanged, and sendRpcStart wraps a bare
            // operation in <rpc>.
            String load = cfg.startsWith("<configuration") ? "<load-configuration action=\"merge\" format=\"xml\">"
                    + cfg + "</load-configuration>" : cfg;
            // Short-circuit && makes each step run only if all earlier ones succeeded: lock (only
            // when netconfLockConfig), then load, then commit. For example, when the load reply is
            // an error, the commit is skipped, ok is false and the candidate is discarded.
            boolean ok = !params.netconfLockConfig
                    || addReply(stat, "lock", session.rpc("<lock><target><candidate/></target></lock>"));
            ok = ok && addReply(stat, load, session.rpc(load));
            // The commit comment goes into <log> with & and < escaped, so it is sent as character
            // data; a null comment gives an empty commit-configuration.
            String commit = "<commit-configuration>" + (params.commmitComment == null ? "" : "<log>"
                    + params.commmitComment.replace("&", "&amp;").replace("<", "&lt;") + "</log>")
                    + "</commit-configuration>";
            ok = ok && addReply(stat, commit, session.rpc(commit));
            // The replies to discard-changes and unlock are read but not recorded, so they never
            // change the status.
            if (!ok) {
                session.rpc("<discard-changes/>");
            }
            // Unlock is sent whenever locking was asked for, whatever the outcome of the earlier
            // steps.
            if (params.netconfLockConfig) {
                session.rpc("<unlock><target><candidate/></target></unlock>");
            }
            return stat;
        } catch (IOException e) {
            logger.error("Configuration push to device " + params.devId + " failed: " + e.getMessage());
            return failure(params, e.getMessage());
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /** Opens the syslog stream of the device (params.rpcCommand) and keeps its first answer. */
    public DMICmdStat startSysLog(DMIParams params) {
        // Because this runs as a one-RPC operationalRpcReq, the session is closed right after the
        // first reply.
        return operationalRpcReq(params, java.util.Collections.singletonList(params.rpcCommand));
    }

    /**
     * Only the opening part of the RPC is sent and no reply is read; the session stays open for
     * sendStreamingData and endStreamingReq.
     */
    public DMICmdStat startStreamingReq(DMIParams params, String rpcStart) {
        DMICmdStat stat = new DMICmdStat();
        try {
            NetconfSshSession session = open(params.devId);
            session.sendRpcStart(rpcStart);
            // The channel id is taken only after the start was sent and is written back into
            // params, so the caller must pass the same params to the later streaming calls.
            params.channelId = CHANNEL_IDS.getAndIncrement();
            STREAMS.put(params.channelId, session);
            stat.setDmiParams(params);
            stat.setStatus(StatusCodeType.Success);
            return stat;
        } catch (IOException e) {
            return failure(params, e.getMessage());
        }
    }

    public DMICmdStat sendStreamingData(DMIParams params, String data) {
        // The session is looked up without removing it, so further chunks can follow on the same
        // channel.
        NetconfSshSession session = STREAMS.get(params.channelId);
        if (session == null) {
            return failure(params, "no open stream " + params.channelId);
        }
        try {
            session.sendRaw(data);
            DMICmdStat stat = new DMICmdStat();
            stat.setDmiParams(params);
            stat.setStatus(StatusCodeType.Success);
            return stat;
        } catch (IOException e) {
            // On a write failure the stream is dropped from the map and closed, so a later send or
            // end on that channel id gets "no open stream".
            STREAMS.remove(params.channelId).close();
            return failure(params, e.getMessage());
        }
    }

    public DMICmdStat endStreamingReq(DMIParams params, String rpcEnd) {
        // Removing before ending means a stream is ended only once; a second end on the same id
        // returns a failure.
        NetconfSshSession session = STREAMS.remove(params.channelId);
        if (session == null) {
            return failure(params, "no open stream " + params.channelId);
        }
        try {
            DMICmdStat stat = new DMICmdStat();
            stat.setDmiParams(params);
            stat.setStatus(StatusCodeType.Success);
            // The closing reply goes through addReply, so an error reply turns the status to
            // Failure even though the method returns normally.
            addReply(stat, rpcEnd, session.endRpc(rpcEnd));
            return stat;
        } catch (IOException e) {
            return failure(params, e.getMessage());
        } finally {
            // The session is closed whether the reply was read or an IOException occurred.
            session.close();
        }
    }

    public DMICmdStat updateEditConfig(DMIParams dmiParams, String cfgData) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat importDevice(DMIParams dmiParams) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat loadConfiguration(DMIParams dmiParams, String cfgData, String format) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO operationalRpcReqWithNotification(DMIParams dmiParams, List<String> rpcCommandList, ScheduleContext scheduleContext) throws Exception {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, DMICmdStat> addJmpNode(List<Integer> devIds, String ip, String port) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat addJmpNode(int devId, String ip, String port, String user) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat addJmpNode(int devId, List<String> ips, String port, String user) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat removeJmpNode(int devId, String ip, String port) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat subscribeSyslog(DMIParams dmiParams, boolean sub, boolean filter) {
        throw new UnsupportedOperationException();
    }

    /** Loads the configuration into the candidate under a lock, validates it there and discards it again. */
    public DMICmdStat validateConfig(DMIParams params, String cfgData) {
        DMICmdStat stat = new DMICmdStat();
        stat.setDmiParams(params);
        stat.setStatus(StatusCodeType.Success);
        NetconfSshSession session = null;
        try {
            session = open(params.devId);
            // Uses the same load rule as updateEditConfig: a bare <configuration> is wrapped in a
            // merge load-configuration.
            String cfg = cfgData.trim();
            String load = cfg.startsWith("<configuration") ? "<load-configuration action=\"merge\" format=\"xml\">"
                    + cfg + "</load-configuration>" : cfg;
            String validate = "<validate><source><candidate/></source></validate>";
            // The lock is always taken here, regardless of netconfLockConfig. The load runs only
            // after a successful lock, and validate only after a successful load. Discard and
            // unlock follow any successful lock, so the candidate is emptied again whatever
            // validate answers. If the lock fails, nothing else is sent.
            if (addReply(stat, "lock", session.rpc("<lock><target><candidate/></target></lock>"))) {
                if (addReply(stat, load, session.rpc(load))) {
                    addReply(stat, validate, session.rpc(validate));
                }
                session.rpc("<discard-changes/>");
                session.rpc("<unlock><target><candidate/></target></unlock>");
            }
            return stat;
        } catch (IOException e) {
            logger.error("Validation on device " + params.devId + " failed: " + e.getMessage());
            return failure(params, e.getMessage());
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public DMICmdStat atomicValidateConfig(String relPath2CopiedFile, DMIParams dmiParams) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat atomicCommitConfig(DMIParams dmiParams, boolean revert) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat unlockDevice(DMIParams dmiParams) {
        throw new UnsupportedOperationException();
    }

    public String transferFiletoSpace(String sharedResourcePath, String fileName, Integer chunkLength) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public byte[] getContentofFilebyChunkOnSpecNode(String sharedResourcePath, Integer offset, Integer chunkLen, Integer totalLen) throws IOException {
        throw new UnsupportedOperationException();
    }

    public boolean deleteFileOnSpecNode(String sharedResourcePath, Integer totalLen) {
        throw new UnsupportedOperationException();
    }

    public String saveSupportInformation(String fileName, Integer len) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat confirmedCommitPhase1(DMIParams dmiParams, String ccommitMsg) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat confirmedCommitPhase2(DMIParams dmiParams, boolean epmEnable, boolean epmSilentRestart) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat openEditChannel(DMIParams dmiParams) {
        throw new UnsupportedOperationException();
    }

    public DMICmdStat closeEditChannel(DMIParams dmiParams) {
        throw new UnsupportedOperationException();
    }

}
