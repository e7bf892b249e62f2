/*
 * Contract for working with device connections addressed by int device id: opening, reusing and
 * closing channels, sending RPCs, syslog subscription, streaming data, heartbeat checks,
 * edit-channel state and chunked file access. Most operations report through a
 * ChannelCommandResponse rather than by throwing.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.IOException;
import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public interface ChannelOperationsItf {
	public ChannelCommandResponse openChannel(int channelType, int deviceId, int reqRspTimeOut,long globalId); 
	public ChannelCommandResponse openChannelForEdit(int channelType, int deviceId, int reqRspTimeOut,long globalId);
        public ChannelCommandResponse openSysLogChannel(int deviceId, String deviceName);
	public ChannelCommandResponse reuseChannelForEdit(int deviceId);
        //Subscribe or unsubscribe syslogs
	public ChannelCommandResponse subscribeSyslog(int deviceId, boolean subFlag);
        
        /**
         * The three sendRpc overloads each add one trailing argument: first a commit option, then
         * an encoding type.
         */
        public ChannelCommandResponse sendRpc(int deviceId,int channelId, int timeOut, String rpcData);
	public ChannelCommandResponse sendRpc(int deviceId, int channelId, int timeOut, String rpcData,String commitOption);
	public ChannelCommandResponse sendRpc(int deviceId,int channelId, int timeOut, String rpcData,String commitOption,int encodingType);
	/**
	 * The overloads differ in meaning as well as arity: this one takes a channel type first, while
	 * the four-argument form takes device id first, then a timeout and a global id.
	 */
	public ChannelCommandResponse closeChannel(int channelType, int deviceId, int channelId); 
	public ChannelCommandResponse closeChannel(int deviceId, int channelId, int reqRspTimeOut, long globalId); 
                              
	public void deleteDeviceConnection(Serializable jmsData, int deviceId); 
	public void disconnectDevice(int deviceId);
	public void removeOutboundSSHConfigOnly(Serializable jmsData, int deviceId); 
        public ChannelCommandResponse streamingData(int deviceId, int channelId, String data, boolean endOfData);
        
        //Device heartbeat in progress on this node
        public int checkHeartbeatForDevice(int deviceId);
        //Stop device heartbeat on this node
        public int stopDeviceHeartbeat(int deviceId);
        
        public boolean isEditFlagSet(Integer deviceId) throws JMPException;
        /**
         * Reads readLen bytes starting at seekOffset. It is one of two methods here that declare a
         * checked exception.
         */
        public byte[] getContentofFilebyChunk( String filename, Integer seekOffset, Integer readLen ) throws IOException;
        public boolean deleteFile(String fileName);
        public ChannelCommandResponse closeEditChannel(int deviceId);
        public int isEditChannelTimedOut(Integer deviceId);
        
}
