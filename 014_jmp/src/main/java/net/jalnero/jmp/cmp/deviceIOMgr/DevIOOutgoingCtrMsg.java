/*
 * Control message sent to the device IO layer: a settable bag of connection fields covering the
 * command, device identity, credentials, addresses and port, connection type, device and
 * connection limits, status, error text, fingerprints and authentication status. It carries no
 * byte payload; getData always returns null and setData ignores its argument, unlike the data
 * message subclass. Each field is read and written on its own through its accessors, with no
 * checks between them.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DevIOOutgoingCtrMsg extends DevIOOutgoingMsg {
	private String cmd;
    private String euid;
    private String username;
    private String password;
    private String sharesecret;
    private String devicefamily;
    private String ip;
	private int port;
    private String deviceName;
    private String localip=null;
	private int bulkMasterID;
	private String connectionType;
    private String masterRE;
	
	public void setMasterRE(String mre)
	{
		this.masterRE=mre;
	}
	
	public String getMasterRE()
	{
		return masterRE;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int pt) 
	{
		this.port=pt;
	}
	
	private String deviceNode=null;
	
	public String getDeviceNode() 
	{
		return deviceNode;
	}
	
	public void setDeviceNode(String dn) 
	{
		this.deviceNode=dn;
	}
	
	public int getBulkMasterID()
	{
		return bulkMasterID;
	}
	
	public void setBulkMasterID(int id)
	{
		this.bulkMasterID=id;
	}
	
	/**
	 * Read side of setConnType; because it lacks the get prefix, JavaBeans introspection does not
	 * pair it with that setter as one property.
	 */
	public String connectionType()
	{
		return this.connectionType;
	}
	
	public void setConnType(String  connType)
	{
		this.connectionType=connType;
	}
	
	public void setLocalIp(String ip)
	{
		this.localip=ip;
	}
	
	public String getLocalIp()
	{
		return this.localip;
	}
    
    public void setDeviceName(String name) 
    {
    	this.deviceName=name;
    }
    
    public String getDeviceName()
    {
    	return this.deviceName;
    }
    
    /**
     * Outcome codes recorded on a message through setConnectionStatus; the field stays null until
     * it is set.
     */
    public enum ConnectionStatusTypes {
        NONE, DEVICE_CONNECTION_FAIL,DEVICE_CONFIGURED, ACTIVATE_CLUSTER_RELEASE_EDITLOCK,DELETE_CLUSTER_RELEASE_EDITLOCK, DEVICE_APPINIT_CONNECTION_FAIL
    }

    private ConnectionStatusTypes connectionStatus;	
	
	
	public ConnectionStatusTypes getConnectionStatus()
	{
		return connectionStatus;
	}
	
	public void setConnectionStatus(ConnectionStatusTypes cs)
	{
		connectionStatus=cs;
	}
	
	/**
	 * Null until the first addNewCredentialEntry, so getSCredentialList returns null when no
	 * credential was added.
	 */
	private ArrayList<DeviceCredential> devCredentialList=null;
	private int maxConnections;
	private String clientName;
	
    /**
     * Non-static inner class, so each credential holds a reference to its message, and serializing
     * a credential also serializes the enclosing message.
     */
    public class DeviceCredential implements Serializable 
    {
        public String name;
        public String password;
        
        public DeviceCredential(String n, String p)
        {
            name=n;
            password=p;        
        }
    }
    
    /**
     * Creates the list on first use, then appends entries in call order; duplicate names are kept.
     */
    public void addNewCredentialEntry(String name, String psd)
    {
    	if(devCredentialList==null)
    		devCredentialList=new ArrayList<DeviceCredential>();
    	DeviceCredential dc=new DeviceCredential(name,psd);
        devCredentialList.add(dc);
    }
    
    /**
     * Defaults to 0 until setNumOfDevices runs; it is not tied to the size of the credential list.
     */
    private int numDevices=0;
    
    public void setNumOfDevices(int num)
    {
    	numDevices=num;
    }
    
    public int getNumOfDevices()
    {
    	return numDevices;
    }
    
    public void setMaxConnections(int max)
    {
    	maxConnections=max;
    }
    
    public int getMaxConnections()
    {
    	return maxConnections;
    }    
    
    /**
     * Returns the stored list itself, so changes made through it alter this message.
     */
    public List getSCredentialList()
    {
    	return devCredentialList;
    }
    
    /**
     * Raw list held as given; the setter stores the caller's list, not a copy.
     */
    private  List svrIpList;
    
    public void setSvrIpList(List l)
    {
    	svrIpList=l;
    }
    
    public List getSvrIpList()
    {
    	return svrIpList;
    }
    
    /**
     * Starts at 1 unless setStatus replaces it.
     */
    private int status=1;
    private String errorStr;
    
    public void setStatus(int st)
    {
        status=st;
    }
    
    /**
     * setIP and getIP share the ip field, which is separate from localip.
     */
    public void setIP(String addr)
    {
        ip=addr;
    }
    
    public String getIP()
    {
    	return ip;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    /**
     * The parent stores t as the message type without checking it against the DEVIO_OUTGOING
     * codes.
     */
    public DevIOOutgoingCtrMsg(int t) {
        super(t);
    }

    public String getEUID()
    {
    	return euid;
    }
    
    public String getUsername()
    {
    	return username;
    }
    
    public String getPassword()
    {
    	return password;
    }
    
    public String getSharesecret()
    {
    	return sharesecret;
    }
    
    public String getDevicefamily()
    {
    	return devicefamily;
    }
    
    public void setEUID(String euid)
    {
    	this.euid=euid;
    }
    
    public void setUsername(String uname)
    {
    	username=uname;
    }
    
    public void setPassword(String password)
    {
    	this.password=password;
    }
    
    public void setSharesecret(String otp)
    {
    	sharesecret=otp;
    }
    
    public void setDevicefamily(String df)
    {
    	devicefamily=df;
    }
    
    public void setCommand(String c)
    {
    	cmd=c;
    }
    
	public String getCommand() 
	{
		return cmd;
	}

	/**
	 * Control messages have no byte payload, so this always returns null and setData stores
	 * nothing.
	 */
	public ByteBuffer getData() 
    {
        return null;
    }
    
    public void setData(ByteBuffer buf) 
    {
        
    }
    
	public String getClientName() {
		return clientName;
	}

	public void setClientName(String cName) {
		clientName = cName;
	}
	
	public void setErrorStr(String er)
	{
		errorStr=er;
	}
	
	public String getErrorStr()
	{
		return errorStr;
	}

    private String fingerPrint;
    public String getFingerPrint() { return fingerPrint; }
    public void setFingerPrint(String fingerPrint) { this.fingerPrint = fingerPrint; }

    private String conflictFingerprint;
    public String getConflictFingerprint() { return conflictFingerprint; }
    public void setConflictFingerprint(String conflictFingerprint) { this.conflictFingerprint = conflictFingerprint; }

    /**
     * Uses the state machine's authentication status type by its full name; null until set.
     */
    private net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.AuthenticationStatus authenticationStatus;
    public net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.AuthenticationStatus getAuthenticationStatus() { return authenticationStatus; }
    public void setAuthenticationStatus(net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.AuthenticationStatus authenticationStatus) { this.authenticationStatus = authenticationStatus; }
}
