/*
 * Serializable holder for the outcome of a channel command, the return type of the channel
 * operations declared alongside it. The two-argument constructor fills only the device and channel
 * ids. Status, the more-data flag and the payload stay 0, 0 and null until their setters run.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.Serializable;

public class ChannelCommandResponse implements Serializable {

    private int deviceId;

    private int channelId;

    private int cmdStatus;

    private int moreDataToFollow;

    private String data;

    public ChannelCommandResponse() {
    }

    public ChannelCommandResponse(int deviceId, int channelId) {
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public int getDeviceId() { return deviceId; }

    public int getCmdStatus() { return cmdStatus; }

    public int getChannelId() { return channelId; }

    public int getMoreDataToFollow() { return moreDataToFollow; }

    public String getData() { return data;}

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCmdStatus(int cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    /**
     * Writes the same field that getMoreDataToFollow reads, even though the setter's name is
     * shorter.
     */
    public void setMoreData(int moreData) { this.moreDataToFollow = moreData;}

    public void setData(String data) {
        this.data = data;
    }

}
