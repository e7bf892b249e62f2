/*
 * Serializable pair of device id and channel id. It also carries a timeout and a timer message
 * type, whose intended values are the TIMER_START_MSG and TIMER_CANCEL_MSG constants.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.Serializable;

public class ChannelIdentifier implements Serializable{
        public static final int TIMER_START_MSG=1;
        public static final int TIMER_CANCEL_MSG=2;
	private int deviceId;
	private int channelId;
        private int timeout;
        private int msgType;
        
	public ChannelIdentifier(){};
	public ChannelIdentifier( int deviceId, int channelId) {
		this.deviceId = deviceId;
		this.channelId = channelId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * Spelled setChannleId, so bean tools do not pair it with getChannelId.
	 */
	public void setChannleId(int channelId) {
		this.channelId = channelId;
	}
        /**
         * Expected values are TIMER_START_MSG or TIMER_CANCEL_MSG, though any int is accepted.
         */
        public void setTimerMsgType(int msgType){
            this.msgType=msgType;
        }
        public int getTimerMsgType(){
            return msgType;
        }
        public void setTimeOut(int to){
            timeout=to;
        }
        public int getTimeOut(){
            return timeout;
        }
}
