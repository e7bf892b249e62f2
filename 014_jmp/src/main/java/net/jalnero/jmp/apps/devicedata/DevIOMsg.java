/*
 * Builds an outgoing message and encodes it through prepareMsg4IO. The encoding is a 20-byte
 * header of five ints (type, link ID, channel ID, device ID and payload length) followed by the
 * payload. The payload comes from SetStringData, SetBufData, or setData with setDataSize, and
 * dataLen must match the bytes the buffer holds. The channel handle and sequence are stored but
 * not encoded.
 */
package net.jalnero.jmp.apps.devicedata;

import java.nio.ByteBuffer;

public class DevIOMsg implements DevIOMsgIf{

	
	/**
	 * Outgoing type codes; the constructor takes any int without checking it against these.
	 */
	public static final int DEVIO_OUTGOING_HEARTBEAT = 1;
    public static final int DEVIO_OUTGOING_FLOWCTRL = 5;
    public static final int DEVIO_OUTGOING_DATA = 6;
    public static final int DEVIO_OUTGOING_DISCONNECT = 7;
    public static final int DEVIO_OUTGOING_DIAGNOSTIC = 8;
    public static final int DEVIO_OUTGOING_OPENCHANNEL = 11;
    public static final int DEVIO_OUTGOING_CLOSECHANNEL = 13;

    private int msgType = 0;
	private int linkId;
	private int channelHdl = 0;
	private int channelId;
	private int deviceId;
	private int dataLen = 0;
	private ByteBuffer data = null;
	private int channelSeq;
	
	
	public void setChannelSeq(int seq)
	{
	  channelSeq = seq;	
	}
	
	public int getChannelSeq()
	{
	  return channelSeq;	
	}
	
	public void setChannelHdl(int chdl)
	{
	  channelHdl = chdl;	
	}
	
	public int getChannelHdl()
	{
	  return channelHdl;	
	}
	
	
	public DevIOMsg(int msgtype)
	{
		this.msgType = msgtype;
	}

	public void SetMsgID(int lid, int cid, int devid)
	{
		this.linkId = lid;
		this.channelId = cid;
		this.deviceId = devid;
	}

	public void SetStringData(String sd)
	{
		// dataLen counts the payload bytes in the default charset.
		byte[] sdBytes = sd.getBytes();
		this.dataLen = sdBytes.length;
		this.data = ByteBuffer.wrap(sdBytes);
	}
		
	public void SetBufData(ByteBuffer bb)
	{
		 // The length is taken from position(), so the caller must pass a buffer that has been
		 // written but not flipped. A flipped view is kept, so the put copies the written bytes.
		 dataLen = bb.position () ;
		 data = bb.duplicate();
		 data.flip();
	}

	@Override
	public ByteBuffer prepareMsg4IO() 
	{
		// For SetStringData("abc") with a one-byte-per-character charset, dataLen is 3 and the
		// buffer is 20 + 3 = 23 bytes.
		ByteBuffer bb = ByteBuffer.allocate(dataLen + 4+ 4 + 4+4+4);

		// add msgtype(4), linkhandle(4), channel id(4), device id(4) and datalen(4)
		bb.putInt(this.msgType);
		bb.putInt(this.linkId);
		bb.putInt(this.channelId);		
		bb.putInt(this.deviceId);
		bb.putInt(this.dataLen);
        // With dataLen 0 or no data, only the header is written. If data holds fewer than dataLen
        // bytes, the tail stays zero; if it holds more, put throws BufferOverflowException.
        if ((dataLen != 0) && (data != null)){
        	bb.put(data);
        }
		
		// Flipping sets the limit to the bytes written and the position to zero, so the result can
		// be written out directly.
		bb.flip();
		return bb;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getLinkId() {
		return linkId;
	}

	public int getDataLen() {
		return dataLen;
	}

	public ByteBuffer getData() {
		return data;
	}
	
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	/**
	 * Only the header length changes; the caller keeps it equal to the remaining bytes of the
	 * buffer given to setData.
	 */
	public void setDataSize(int size) {
		this.dataLen = size;
	}

	public void setData(ByteBuffer data) {
		this.data = data;
	}

}
