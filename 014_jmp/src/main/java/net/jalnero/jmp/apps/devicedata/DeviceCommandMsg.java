/*
 * Serializable value object that carries one device command between the device service and the
 * device IO manager. msgType holds one of the constants 1 to 5. A message can be built empty, from
 * a device id and type, from an incoming IO message, or as a copy of another message. The IP can
 * be given as text or as a packed int, which is converted to dotted form.
 */
package net.jalnero.jmp.apps.devicedata;

import java.io.Serializable;

/**
 * This class is used to construct message of type Device Command Message.
 * This shall be used for communication between Device Service module and 
 * Device IO Manager.
 * 
 *
 */
public class DeviceCommandMsg implements Serializable {
	
	/**
	 * The no-argument constructor and the DevIOIncomingMsg constructor leave msgType at 0, which
	 * matches none of these constants.
	 */
	public static final int DEVICE_CONNECT_MSG 				= 1;
	public static final int DEVICE_DISCONNECT_MSG 			= 2;
	public static final int DEVICE_DELETE_MSG 				= 3;
        public static final int DEVICE_HEARTBEAT_MSG                            = 4;
        public static final int DEVICE_SVRIP_UPDATE_MSG                         = 5;
	
	private int 			msgType;
	private int 			deviceId;
        private int             linkId;
	private int 			domainId;
	private String 			devicefamily;
	private String 			ipAddr;
	private String 			recTime;
        private int             status;

    private boolean         notifyDevService;
    private boolean         notifyDevIoMgr;
    private String          nodeId          = null;  // node where device registered
    private String          hostName;                // host name for the node
    private int             ctrChanSeq;
	
        private String adminName;
        private String adminPass;

    public void setAdminName(String aname) 
    { this.adminName = aname;
     }

    public String getAdminName() { return this.adminName; }

    public void setAdminPass(String pass) 
    { this.adminPass = pass; }

    public String getAdminPass() { return this.adminPass; }

        
	
	public DeviceCommandMsg() {}
	
	public DeviceCommandMsg(int devid, int msgType) {
		this.msgType  = msgType;
		this.deviceId = devid;
	}

    public int getCtrChanSeq() { return ctrChanSeq; }
    public void setCtrChanSeq(int seq) { ctrChanSeq = seq; }
		
	public int getMsgType() 		{ return this.msgType;      }
	public int getDeviceId() 		{ return this.deviceId;     }
	public int getLinkId() 		{ return this.linkId;     }
	public int getDomainId() 		{ return this.domainId;     }
	public String getIpAddress() 	{ return this.ipAddr;	}
	public String getDeviceFamily() {	return this.devicefamily;	}
	public String getRecTime() 		{ return this.recTime;   	}

	public void setMsgType(int msgType) 		{ this.msgType = msgType;                			}
	public void setDeviceId(int devid) 		{ this.deviceId = devid;                			}
	public void setLinkId(int linkId) 		{ this.linkId = linkId;                			}
	public void setDomainId(int domainId) 		{ this.domainId = domainId;                			}
	/**
	 * The int is unpacked lowest byte first by convertIpToString.
	 */
	public void setIpAddress(int ipAddr) 	{ this.ipAddr = convertIpToString(ipAddr);		}
        public void setIp(String ip)		{ this.ipAddr = ip; }
	public void setDeviceFamily(String df) {	this.devicefamily = df;			    		}
	public void setRecTime(String connTime) { this.recTime = connTime;   		}

        private static String convertIpToString(int ip) {
                  byte[] addr = new byte[4];

                  addr[0] = (byte) ip;
                  addr[1] = (byte)(ip >>> 8);
                  addr[2] = (byte)(ip >>> 16);
                  addr[3] = (byte)(ip >>> 24);
                  // Masking with 0xff is needed because Java bytes are signed; byte 0xC0 would
                  // print as -64 without it and prints as 192 with it.
                  return ((addr[0] & 0xff)+ "." +
                           (addr[1] & 0xff)+ "." +
                           (addr[2] & 0xff)+ "." +
                           (addr[3] & 0xff));
        }

    /**
     * The channel ID goes into domainId and the link handle into linkId; msgType, recTime and
     * status keep their defaults.
     */
    public DeviceCommandMsg(DevIOIncomingMsg in) {
        this.deviceId = in.getDeviceID();
        this.linkId = in.getLinkHandle();
        this.domainId = in.getChannelID();
        this.devicefamily = in.getDevFamily();
        this.ipAddr = in.getIp().getHostAddress();
        this.ctrChanSeq = in.getChannelSeq();
     }

    public void setNotifyDevService(boolean notify) { notifyDevService = notify; }
    public boolean getNotifyDevService() { return notifyDevService; }

    public void setNotifyDevIoMgr(boolean notify) { notifyDevIoMgr = notify; }
    public boolean getNotifyDevIoMgr() { return notifyDevIoMgr; }

    /**
     * Copies every field except adminName and adminPass, so a copy starts with no credentials.
     */
    public DeviceCommandMsg(DeviceCommandMsg in) {
      this.deviceId 	= in.deviceId;
      this.linkId 	= in.linkId;
      this.domainId 	= in.domainId;
      this.devicefamily = in.devicefamily;
      this.ipAddr 	= in.ipAddr;
      this.msgType 	= in.msgType;
      this.recTime 	= in.recTime;
      this.status    	= in.status;
      this.notifyDevService   = in.notifyDevService;
      this.notifyDevIoMgr   = in.notifyDevIoMgr;
      this.nodeId   	= in.nodeId;
      this.hostName   	= in.hostName;
      this.ctrChanSeq  = in.ctrChanSeq;
    }

    public void setDeviceNodeId(String nodeId)  { this.nodeId = nodeId; }
    public String getDeviceNodeId() { return nodeId; }

    public void setDeviceHostName(String hostName) { this.hostName = hostName; }
    public String getDeviceHostName() { return hostName;  }
}
