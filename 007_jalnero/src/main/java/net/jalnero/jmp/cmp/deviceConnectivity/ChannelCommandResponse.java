/*
 * Serializable result of a channel operation. It carries the command status, device and channel
 * ids, a device timestamp, a more-data indicator held as an int and a data string. The no-argument
 * constructor leaves numbers at zero and data null.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.Serializable;

public class ChannelCommandResponse implements Serializable{
	private int cmdStatus;
	private int deviceId;
	private int channelId;
	private long deviceTimestamp;
	private int moreDataToFollow;
	private String data;
        public long getDeviceTimestamp(){
            return deviceTimestamp;
        }
        public void setDeviceTimestamp(long ts){
            deviceTimestamp=ts;
        }
	public ChannelCommandResponse() {
	}
	/**
	 * Sets only the identifiers. Status, timestamp, more-data and data keep their default values.
	 */
	public ChannelCommandResponse( int deviceId, int channelId) {
		this.deviceId = deviceId;
		this.channelId = channelId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public int getCmdStatus() {
		return cmdStatus;
	}
	public int getChannelId() {
		return channelId;
	}
	public int getMoreDataToFollow() {
		return this.moreDataToFollow;
	}
	public String getData() {
		return data;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public void setCmdStatus(int status) {
		this.cmdStatus = status;
	}
	/**
	 * Named setMoreData, so JavaBeans introspection does not pair it with getMoreDataToFollow as
	 * one property.
	 */
	public void setMoreData(int moreData) {
		this.moreDataToFollow = moreData;
	}
	public void setData(String data) {
		this.data = data;
	}
}
