/*
 * Encodes a request carrying user name, password, shared-secret and device family strings.
 * prepareMsg4IO first rebuilds the payload with wrapMsgData as four length-prefixed strings. It
 * then writes a 16-byte header of status flag, message handle, device ID and payload length,
 * followed by the payload. The msgType, euid, channelID, channelSeq, bulkMasterID and
 * connectionType fields are kept for callers but are not encoded.
 */
package net.jalnero.jmp.apps.devicedata;

import java.nio.ByteBuffer;

public class DevIORequest implements DevIOMsgIf {

	private int msgType = 0;
	private int msgHandle;

	private int dataLen = 0;
	private int deviceID;
	private String euid;
	private String username;
	private String password;
	private String sharesecret;
	private String devicefamily;
	
	private int channelID;
	/**
	 * Defaults to 1, which is encoded as flag 1; any other value is encoded as 0.
	 */
	private int status = 1;
	private int channelSeq = 0;

	private int bulkMasterID;
	private String connectionType;

	public int getBulkMasterID() {
		return bulkMasterID;
	}

	public void setBulkMasterID(int id) {
		this.bulkMasterID = id;
	}

	public String connectionType() {
		return connectionType;
	}

	public void setConnType(String a) {
		this.connectionType = a;
	}

	public void setChannelSeq(int seq) {
		channelSeq = seq;
	}

	public int getChannelSeq() {
		return channelSeq;
	}

	public void setStatus(int st) {
		status = st;
	}

	public int getStatus() {
		return status;
	}

	private ByteBuffer data = null;

	public DevIORequest(int msgtype) {
		this.msgType = msgtype;
	}

	public void setChannelID(int cid) {
		channelID = cid;
	}

	public int getChannelID() {

		return channelID;
	}

	public void SetMsgHandle(int hdl) {
		this.msgHandle = hdl;
	}

	/**
	 * All four strings must be non-null. The lengths are encoded byte counts.
	 */
	private void wrapMsgData() {
		// data contains length for each String

		byte[] userBytes = username.getBytes();
		byte[] passBytes = password.getBytes();
		byte[] secretBytes = sharesecret.getBytes();
		byte[] familyBytes = devicefamily.getBytes();

		// Each string takes a 4-byte length plus its bytes. For "ab", "cd", "e" and "f" in a
		// one-byte-per-character charset, dataLen is 16 + 2 + 2 + 1 + 1 = 22.
		dataLen = 16 + userBytes.length + passBytes.length
				+ secretBytes.length + familyBytes.length;

		data = ByteBuffer.allocate(dataLen);

		data.putInt(userBytes.length);
		data.put(userBytes);
		data.putInt(passBytes.length);
		data.put(passBytes);
		data.putInt(secretBytes.length);
		data.put(secretBytes);
		data.putInt(familyBytes.length);
		data.put(familyBytes);

		data.flip();
	}

	@Override
	public ByteBuffer prepareMsg4IO() {

		// Replaces dataLen and data on every call, so values from setDataSize or setData are
		// overwritten before encoding.
		wrapMsgData();

		// The header is 16 bytes; in the example above the total is 16 + 22 = 38 bytes.
		ByteBuffer bb = ByteBuffer.allocate(dataLen + 4 + 4 + 4 + 4);
		// The status is collapsed to a flag: only exactly 1 encodes as 1.
		if (this.status == 1)
			bb.putInt(1);
		else
			bb.putInt(0);

	
	    bb.putInt(this.msgHandle);
		bb.putInt(deviceID);
		bb.putInt(dataLen);
		bb.put(data);

		
		bb.flip();
		return bb;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getMsgHandle() {
		return msgHandle;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public String getEUID() {
		return euid;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getSharesecret() {
		return sharesecret;
	}

	public String getDevicefamily() {
		return devicefamily;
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

	public void setMsgHandle(int hdl) {
		this.msgHandle = hdl;
	}

	public void setDeviceID(int did) {
		this.deviceID = did;
	}

	public void setEUID(String euid) {
		this.euid = euid;
	}

	public void setUsername(String uname) {
		this.username = uname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSharesecret(String otp) {
		this.sharesecret = otp;
	}

	public void setDevicefamily(String df) {
		this.devicefamily = df;
	}

	public void setDataSize(int size) {
		this.dataLen = size;
	}

	public void setData(ByteBuffer data) {
		this.data = data;
	}
}
