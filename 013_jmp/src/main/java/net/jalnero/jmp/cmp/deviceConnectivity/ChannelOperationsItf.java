/*
 * Declares the calls made against a device connection, each identified by an int connection id.
 * Most of them return a ChannelCommandResponse carrying device and channel ids, status and data.
 * The three void calls tear down or disconnect, and the two heartbeat calls return a plain int.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.Serializable;

public interface ChannelOperationsItf {

    public ChannelCommandResponse openChannel(int connectionID, int channelOwnerId, int subscriberId);

    public ChannelCommandResponse openChannelForEdit(int connectionID, int channelOwnerId, int subscriberId);

    public ChannelCommandResponse openSysLogChannel(int connectionID, String FileName);

    public ChannelCommandResponse subscribeSyslog(int connectionID, boolean begin);

    public ChannelCommandResponse sendRpc(int connectionID, int channelId, int cmdSeqNum, String command);

    public ChannelCommandResponse closeChannel(int connectionID, int channelOwnerId, int subscriberId);

    /**
     * The connection object is typed only as Serializable, so any serializable value compiles as
     * an argument here.
     */
    public void deleteDeviceConnection(Serializable connectionDO, int deviceId);

    public void removeOutboundSSHConfigOnly(Serializable connectionDo, int deviceId);

    public void disconnectDevice(int ConnId);

    public ChannelCommandResponse streamingData(int connectionID, int channelOwnerId, String sensorAndTableName,
                                                boolean begin);

    public int checkHeartbeatForDevice(int connectionId);
    
    public int stopDeviceHeartbeat(int connectionId);

}
