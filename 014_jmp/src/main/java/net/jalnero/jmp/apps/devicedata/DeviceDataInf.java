package net.jalnero.jmp.apps.devicedata;

import java.nio.ByteBuffer;

/**
 * Interface for device data handling and integration with the
 * Device IO Manager.
 * 
 * 
 */
public interface DeviceDataInf {
	
	/**
	 * Creates a device data entry.
	 * @param linkid
	 * @param devipAddre
	 * @param channelId
	 * @param deviceid
	 * @return boolean 
	 */
	public boolean createDeviceEntry(int linkid, String devipAddre, int channelId, int deviceid);
	/**
	 * Sends a data message over the secure channel.
	 * @param deviceId
	 * @param SgId
	 * @param msgData
	 * @param LenOfMsg
	 * @return
	 */
	public int sendChannelDataMsg(int deviceId, int SgId, ByteBuffer msgData, int LenOfMsg);
	/**
	 * Receives the next data message from the secure channel.
	 * @param deviceId
	 * @param SgId
	 * @return ByteBuffer 
	 */
	public ByteBuffer receiveNextChannelDataMsg(int deviceId, int SgId);
	
	/**
	 * 
	 * @param linkid
	 * @param timeout
	 * @return channelId
	 */
	public int getNextChannel(int linkid, int timeout);
	
	/**
	 * 
	 * @param deviceId
	 * @return	linkid
	 */
	public int getDeviceLinkID(int deviceId);
	
	/**
	 * 
	 * @param linkId
	 * @param channelId
	 * @return channel handle
	 */
	public int getChannelHdl(int linkId, int channelId);
	
	/**
	 * 
	 * @param linkId
	 * @param channelId
	 */
	public void waitForChannelEvent(int linkId, int channelId);
	
	/**
	 * 
	 * @param linkId
	 * @param channelId
	 * @param cmd
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	public int sendChannelCmdMsg(int linkId, int channelId, int cmd, int arg1, int arg2);
	
        /**
         * Frees one channel id on a link; releaseAllChannelIds frees every id held for a device on
         * that link.
         */
        public void releaseChannelID(int linkId, int channelId);
	
	public int setDeviceDisconnected(int deviceId, String deviceIp, boolean notifyFlag);

	public boolean setDeviceConnected(int deviceId, String deviceIp, 
                                          String devFamily, String macAddr, int ifCount, String locString, int timeout, boolean notify);

	public int setDeviceDeleted(int deviceid, String deviceip, boolean notify);

	/**
	 * The device address is passed here as an int, while the set methods take a String.
	 */
	public int waitOnDeviceDisconnectStatus(int deviceid, int deviceIpAddr);
	
	public int waitOnDeviceDeleteStatus(int deviceid, int deviceIpAddr);
	
	public void releaseAllChannelIds(int LinkId, int deviceId);

	public int insertDataToChannelQueue(int linkId, int channelId, String responseString);

	public int waitForChannelCloseResp(int linkHandle, int timeOut, int channelId);

	/**
	 * Unlike waitForChannelCloseResp, the timeout comes first and the response comes back as a
	 * String.
	 */
	public String waitForChannelOpenResp2(int timeOut, int handle);

	public void updateChannelInfoTimeout(int linkId, int channelId );

	public int validateChannelInfo(int linkId, int channelId);

	public int initChannelResources(int linkId, int channelId);

        public String getDeviceNodeId(int deviceid);
	
}
