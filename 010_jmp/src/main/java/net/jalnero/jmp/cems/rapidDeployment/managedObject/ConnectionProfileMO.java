/*
 * Describes a connection profile for devices. It covers SSH login, HMAC key, NAT address and port,
 * the connection type, PPP-over-ATM settings (VPI/VCI, concentrator, service, credentials, auth
 * protocol, encapsulation) and DHCP client parameters. Most members are plain accessors over
 * fields with preset defaults. A few members keep extra state: setId also writes the id into the
 * superclass, setNATIP switches NAT on, and description and MOID are held in fields of this class
 * rather than the superclass's. The class is annotated for the CEMSDatabaseChange notification
 * topic.
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification (destination = "topic/CEMSDatabaseChange")

public class ConnectionProfileMO extends ManagedSystemObject 
{
    private static final String DEFAULT_PROFILE_IMAGE_NAME = "/images/Generic_Device_Template.png";
    private String connectionProfileName;
	private String description;
	private int id;
        // These defaults apply until a setter replaces them: SSH user root, NAT port 7804, type
        // DHCP, CHAP authentication and atm-ppp-vc-mux encapsulation.
        private String sshUserName = "root";
        private String sshPassword = "<ssh-password>";
        private String hmacKey;
        private String NATIP;
        private int NATPort = 7804;
        // Only setNATIP changes this flag. It becomes true on a non-null address, and nothing in
        // this class sets it back to false.
        private boolean isNATEnabled = false;
      private String type = "DHCP";
        private int vpi;
        private int vci;
        private String userName;
        private String password;
        private String concentratorName;
       private String serviceName;
      // Stored as text; the default equals the label that AuthProtocol.CHAP.toString() returns.
      private String authProtocolType="CHAP";
      private String accessProfileUserName;
      private String accessProfilePassword;
      private int timeInterval;
      private int idlePeriod;
      private String encapsulationType="atm-ppp-vc-mux";
      
      // DHCP params
      private int dhcpRetransmissionAttempt = 4;
      // Both retransmission settings start at 4. dhcpDefaultLease starts true, while dhcpLeaseTime
      // starts at 0 and the other DHCP flags start false.
      private int dhcpRetransmissionInterval = 4;
      private int dhcpLeaseTime;
      private String dhcpServerAddress;
      private boolean dhcpUpdateServer;
      private boolean dhcpDefaultLease = true;
      private boolean dhcpLeaseNeverExpire;
      
    public int getDHCPRetransmissionAttempt()
    {
        return this.dhcpRetransmissionAttempt;
    }
    
    public void setDHCPRetransmissionAttempt(int value)
    {
        this.dhcpRetransmissionAttempt = value;
    }
    
    public int getDHCPRetransmissionInterval()
    {
        return this.dhcpRetransmissionInterval;
    }
    
    public void setDHCPRetransmissionInterval(int value)
    {
        this.dhcpRetransmissionInterval = value;
    }
    
    public boolean isDHCPDefaultLease()
    {
        return this.dhcpDefaultLease;
    }
    
    public void setDHCPDefaultLease(boolean value)
    {
        this.dhcpDefaultLease = value;
    }
    
    public boolean isDHCPLeaseNeverExpire()
    {
        return this.dhcpLeaseNeverExpire;
    }
    
    public void setDHCPLeaseNeverExpire(boolean value)
    {
        this.dhcpLeaseNeverExpire = value;
    }
    
    
    public int getDHCPLeaseTime()
    {
        return this.dhcpLeaseTime;
    }
    
    public void setDHCPLeaseTime(int value)
    {
        this.dhcpLeaseTime = value;
    }


     public String getDHCPServerAddress()
     {
         return dhcpServerAddress;
     }

     public void setDHCPServerAddress(String dhcpServerAddress)
     {
         this.dhcpServerAddress = dhcpServerAddress;
     }
    
     
    public boolean isDHCPUpdateServer()
    {
        return this.dhcpUpdateServer;
    }
    
    public void setDHCPUpdateServer(boolean value)
    {
        this.dhcpUpdateServer = value;
    }
        
    public int getId() {
        return id;
    }

    // Stores the id both locally and in the superclass, which keeps it as a string. getId here
    // reads the local copy, so the two agree only while ids are set through this method. For
    // example, a later superclass setID("9") would leave getId returning the old value.
    public void setId(int id) {
        this.id = id;
        super.setId(id);
    }
    // getVpi/setVpi and getVPI/setVPI read and write the same vpi field, and likewise for vci, so
    // either pair can be used.
    public int getVpi() {
        return vpi;
    }

    public void setVpi(int vpi) {
        this.vpi = vpi;
    }

    public int getVci() {
        return vci;
    }

    public void setVci(int vci) {
        this.vci = vci;
    }

      public String getAccessProfileUserName()
     {
         return accessProfileUserName;
     }
    
    public void setAccessProfileUserName(String name)
    {
        this.accessProfileUserName = name;    
    }
    
    // The description lives in this class's own field, so the superclass's description field stays
    // untouched by these accessors.
    @Override
        public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }
    
    
      public String getAccessProfilePassword()
     {
         return accessProfilePassword;
     }
  public void setAccessProfilePassword(String password)
  {
    this.accessProfilePassword = password;
  }
    public String getAuthProtocolType()
    {
        return authProtocolType;
    }
    
   public void setAuthProtocolType(String authProtocolType)
   {
       this.authProtocolType = authProtocolType;
   }
    
   public int getIdlePeriod()
    {
        return idlePeriod;
    }
    
   public void setIdlePeriod(int idlePeriod)
   {
       this.idlePeriod = idlePeriod;
   }
    
   
   public int getTimeInterval()
    {
        return timeInterval;
    }
    
   public void setTimeInterval(int timeInterval)
   {
       this.timeInterval = timeInterval;
   }
    
   
    public String getConcentratorName()
    {
        return concentratorName;    
    }
    
    public void setConcentratorName(String concentratorName)
    {
        this.concentratorName = concentratorName;
    }
    
    public String getServiceName()
    {
        return serviceName;    
    }
    
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;   
    }
    
    public String getEncapsulationType()
    {
        return encapsulationType;    
    }
    
    public void setEncapsulationType(String encapsulationType)
    {
        this.encapsulationType = encapsulationType;   
    }
    
    
    public int getVPI() {
        return vpi;
    }

    public void setVPI(int vpi) {
        this.vpi = vpi;
    }

    public int getVCI() {
        return vci;
    }

    public void setVCI(int vci) {
        this.vci = vci;
    }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }


        public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }



    public String getSshUserName() {
        return sshUserName;
    }

    public void setSshUserName(String sshUserName) {
        this.sshUserName = sshUserName;
    }


    public String getSshPassword() {
        return sshPassword;
    }

    public void setSshPassword(String sshPassword) {
        this.sshPassword = sshPassword;
    }


    public String getHmacKey()
    {
        return hmacKey;
    }

    public void setHmacKey(String hmacKey)
    {
        this.hmacKey = hmacKey;
    }
    
    public String getNATIP()
    {
        return NATIP;
    }
    // A non-null address also enables NAT. Passing null stores null but leaves the flag unchanged,
    // so once NAT is enabled, isNATEnabled stays true on this object.
    public void setNATIP(String NATIP)
    {
        this.NATIP = NATIP;
        if(NATIP!=null)
            isNATEnabled = true;
    }
    
    public boolean isNATEnabled()
    {
        return isNATEnabled;
    }
    
    public int getNATPort()
    {
        return NATPort;
    }

    public void setNATPort(int NATPort)
    {
        this.NATPort = NATPort;
    }

    public String getConnectionProfileName() {
        return connectionProfileName;
    }

    public void setConnectionProfileName(String name) {
        this.connectionProfileName = name;
    }
    
	// This field shadows the superclass's moid. The overridden setMOID and getMOID use only this
	// one, so the superclass's field stays null for a profile.
	private String moid = null;
	
	@Override
	public void setMOID(String moid) {
		this.moid = moid;		
	}
	// Joins category and row with a colon, for example ("CP", 12) gives "CP:12".
	public void setMOID(String entityCategory, int entityRowId)
	{
		this.moid = entityCategory + ":" + entityRowId;
	}

    // Returns an HTML fragment that shows the type in yellow; for type DHCP it reads "<span
    // style='color: yellow;'> Type: DHCP</span>".
    public String getLevel2Desc() {
        return "<span style='color: yellow;'> Type: " + this.getType() + "</span>";
    }

	@Override
	public String getMOID() {
		return this.moid;
	}

    // Every profile returns the same class-wide image path.
    public String getDefaultImageName() {
        return ConnectionProfileMO.DEFAULT_PROFILE_IMAGE_NAME;
    }
    
    // Only name and type appear, each followed by a newline; credentials and all other settings
    // are left out.
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Name="+this.connectionProfileName+"\n");
        buf.append("Type="+this.type+"\n");
        
        return buf.toString();
    }
}
