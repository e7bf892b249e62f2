/*
 * Serializable base for outgoing device IO messages, holding the message type given at
 * construction plus the channel handle, channel id, device id, domain id and channel sequence
 * number. Subclasses define the payload through getData and setData.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

import java.io.Serializable;
import java.nio.ByteBuffer;

public abstract class DevIOOutgoingMsg implements Serializable 
{   
    protected int msgType;
    protected int channelHdl;
    protected int channelID;
    protected int deviceID;
    protected int domainID;
    protected int channelSeq;

    /**
     * Message type codes for msgType; the constructor and setMsgType accept any int, not only
     * these.
     */
    public static final int DEVIO_OUTGOING_HEARTBEAT=1;    
    public static final int DEVIO_OUTGOING_FLOWCTRL=5;
    public static final int DEVIO_OUTGOING_DATA=6;
    public static final int DEVIO_OUTGOING_DISCONNECT=7;
    public static final int DEVIO_OUTGOING_DIAGNOSTIC=8;
    public static final int DEVIO_OUTGOING_DELETEDEVICE=9;
    public static final int DEVIO_OUTGOING_OPENCHANNEL=11;
    public static final int DEVIO_OUTGOING_CLOSECHANNEL=13;
    public static final int DEVIO_OUTGOING_DEVICECONN=20;
    public static final int DEVIO_OUTGOING_ADDDEVICE_REACHABLE=30;
    public static final int DEVIO_OUTGOING_ADDDEVICE_REACHABLE_WODB=31;
    public static final int DEVIO_OUTGOING_SET_MAXCONNECTIONS=40;
    public static final int DEVIO_OUTGOING_ACTIVATEDEVICE=50;
    public static final int DEVIO_OUTGOING_INIT_ADAPTOR=51;
    public static final int DEVIO_OUTGOING_INIT_DEVCONN=52;
    public static final int DEVIO_OUTGOING_INIT_ADAPTEREDDEVCONN=53;
    public static final int DEVIO_OUTGOING_EXTERNAL_EDITCONFIG=60;
    

    /**
     * Sets only the type; the id, handle and sequence fields start at 0 until their setters run.
     */
    public DevIOOutgoingMsg(int t) {
        this.msgType=t;
    }
    
    public void setChannelSeq(int seq) {
        this.channelSeq=seq;
    }
    
    public int getChannelSeq() {
        return channelSeq;
    }
    
    public void setChannelHdl(int hdl) {
        this.channelHdl=hdl;
    }
    
    public int getChannelHdl() {
        return this.channelHdl;
    }
    
    public void setDomainID(int doid) {
        this.domainID=doid;
    }
    
    public void setDeviceID(int did) {
        this.deviceID=did;
    }
    
    public int getDomainID() {
        return this.domainID;
    }
    
    public int getDeviceID() {
        return this.deviceID;
    }
    
    public void setChannelID(int id) {
        this.channelID=id;
    }
    
    public int getChannelID() {
        return channelID;
    }
    
    public int getMsgType() {
        return this.msgType;
    }
    
    /**
     * Allows retyping after construction, so getMsgType reflects the last value set.
     */
    public void setMsgType(int mt) {
        this.msgType=mt;
    }
    
    /**
     * Payload access is left to subclasses: the data message keeps a buffer, while the control
     * message returns null and ignores set.
     */
    public abstract ByteBuffer getData();
    public abstract void setData(ByteBuffer buf);
}
