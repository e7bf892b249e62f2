/*
 * Holds one inbound event with no validation. The type is fixed at construction and has no setter;
 * every other field is set and read through plain accessors. The class is Serializable, but its
 * ByteBuffer payload is transient. AdapterDataMatrix.receiveAdapterMsg reads the type, family,
 * link handle, channel sequence and data.
 */
package net.jalnero.jmp.apps.devicedata;

import java.io.Serializable;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class DevIOIncomingMsg implements Serializable{

	/**
	 * Type codes compared against getMsgtype; the value passed to the constructor is kept as is,
	 * with no check against this list.
	 */
	public static final int DEVIO_INCOMING_MSG_CONNECT = 1;
	public static final int DEVIO_INCOMING_MSG_DISCONNECT = 2;
	public static final int DEVIO_INCOMING_MSG_OPENCHANNEL_RSP = 3;
	public static final int DEVIO_INCOMING_MSG_CLOSECHANNEL = 4;
	public static final int DEVIO_INCOMING_MSG_DATA = 5;
	public static final int DEVIO_INCOMING_MSG_CONNINFO_REQUEST = 6;
    public static final int DEVIO_INCOMING_MSG_HEARTBEAT_RESP = 7;
    public static final int DEVIO_INCOMING_MSG_MAXCONNECTION = 8;
    public static final int DEVIO_INCOMING_MSG_CONNINFO_FAILURE = 9;
    public static final int DEVIO_INCOMING_MSG_CONNINFO_HEARTBEAT_TIMEOUT = 10;
    /**
     * Codes 11 to 14 are the ones receiveAdapterMsg dispatches on: connect, data, open channel and
     * disconnect of an adapter.
     */
    public static final int DEVIO_INCOMING_MSG_CONNECT_ADAPTER = 11;
    public static final int DEVIO_INCOMING_MSG_DATA_ADAPTER = 12;
    public static final int DEVIO_INCOMING_MSG_OPENCHANNEL_ADAPTER = 13;
    public static final int DEVIO_INCOMING_MSG_DISCONNECT_ADAPTER = 14;
    public static final int DEVIO_INCOMING_MSG_CLOSECHANNEL_ADAPTER = 15;
    public static final int DEVIO_INCOMING_MSG_DATA_FLOW = 16;
    public static final int DEVIO_INCOMING_MSG_APPINIT_CONNECT_FAILURE = 17;


    private int msgType;
	private int linkHandle;
	private int deviceId;
	private int domainId;
	private String devicefamily;
	private InetAddress ipAddr;
	private int recTime;
	private int channelid;
	private int status;
	private int datasize;
	private String euid;
	private String localIp;
	private int channelSeq;
	private String adminName;
	private String adminPass;

	public void setAdminName(String aname)
	{
	  adminName = aname;
	}
	
	public String getAdminName()
	{
	  return adminName;	
	}
	
	public void setAdminPass(String pass)
	{
	  adminPass = pass;
	}
		
	public String getAdminPass()
	{
	  return adminPass;	
	}
		
	public void setChannelSeq(int seq)
	{
	  channelSeq = seq;	
	}
	
	public int getChannelSeq()
	{
	  return channelSeq;	
	}
	
	
	public void setLocalIP(String ip)
	{
	  localIp = ip;	
	}
	
	public String getLocalIP()
	{
	  return localIp;	
	}

	
	/**
	 * Being transient, the payload is not written by Java serialization and is null in a
	 * deserialized copy.
	 */
	private transient ByteBuffer data = null;
	
	private int bulkMasterID;
	private String connectionType;
		
	private String msgContent;
	
	public DevIOIncomingMsg(int msgtype)
	{
		this.msgType = msgtype;
	}
	
	public int getMsgtype() {
		return msgType;
	}

	
	public void setEUID(String id){
		euid = id;
	}
	
	public String getEUID(){
		return euid;
	}
	
	/**
	 * Keeps the caller's buffer reference, so later changes to that buffer's position or contents
	 * show through getData.
	 */
	public void setData(ByteBuffer d){
		data = d;
	}
	
	public ByteBuffer getData(){
		return data;
	}
	
	public void setDatasize(int size){
		datasize = size;
	}
	
	public int getDatasize(){
		return datasize;
	}
	
	public void setLinkHandle(int hd){
		linkHandle = hd;
	}
	
	public int getLinkHandle(){
		return linkHandle;
	}
	
	public void setDeviceID(int did){
		deviceId = did;
	}
	
	public int getDeviceID(){
		return deviceId;
	}
	
	public void setDomainID(int dod){
		domainId = dod;
	}
	
	public int getDomainID(){
		return domainId;
	}
	
	public void setDevFamily(String df){
		devicefamily = df;
	}
	
	public String getDevFamily(){
		return devicefamily;
	}
	
	public void setTime(int t){
		recTime = t;
	}
	
	public int getTime(){
		return recTime;
	}
	
	public void setIp(InetAddress ip){
		ipAddr = ip;
	}
	
	public InetAddress getIp()
	{
		return ipAddr;
	}
	
	public void setChannelID(int cid){
		channelid = cid;
	}
	
	public int getChannelID(){
		return channelid;
	}
	
	public String getMsgContent()
	{
		return msgContent;
	}
	
	public void setMsgContent(String msg)
	{
		msgContent = msg;
	}

	public int getBulkMasterID() {
		return bulkMasterID;
	}

	public void setBulkMasterID(int id) {
		this.bulkMasterID = id;
	}

	public String connectionType(){
		return connectionType;
	}
	
	public void setConnType(String a){
		connectionType = a;
	}
	
}
