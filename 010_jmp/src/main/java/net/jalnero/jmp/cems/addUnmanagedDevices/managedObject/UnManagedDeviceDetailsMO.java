/*
 * Holds the details of one unmanaged device: names, address, vendor, reachability, SNMP v1/v2 and
 * v3 credentials, login credentials, loopback data and extra attributes. It is a plain bean of
 * getters and setters with no logic tying fields together. Only toString shapes its output.
 */
package net.jalnero.jmp.cems.addUnmanagedDevices.managedObject;

import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cmp.deviceManager.UnmanagedDeviceAttr;

public class UnManagedDeviceDetailsMO extends AbstractManagedObject
{
    /**
     * Fixed serialization id; changing it breaks deserialization of instances serialized under
     * this value.
     */
    private static final long serialVersionUID   = 6190243732818290608L;

    private final static int  SNMPV1V2_RADIO_OPTION = 1;
    private final static int   SNMPV3_RADIO_OPTION   = 2;

    private final static String   SNMPV1 = "SNMPV1";
    private final static String   SNMPV2 = "SNMPV2";
    private final static String   SNMPV3 = "SNMPV3";
 
    /**
     * Null until setMOID is called; getMOID returns it as the managed-object id, overriding the
     * superclass.
     */
    private String moid = null;
    /**
     * id and deviceId are separate ints, both 0 until set, and nothing here keeps them equal.
     */
    private int id ;
    /**
     * hostNameUI and hostName are stored independently; neither setter touches the other.
     */
    private String hostNameUI;
    private String hostName;
    private String ipAddress;
    private String vendor;
    private boolean unreachable;
    /**
     * Free-form string; setting it neither validates it nor clears the credentials of another SNMP
     * version.
     */
    private String snmpVersion;
    private String snmpv3userName;
    private String snmpv3privacyType;
    /**
     * Secrets are kept as plain String fields and returned as they are by their getters; only
     * toString hides them.
     */
    private String snmpv3privacyPassword;
    private String snmpv3authType;
    private String snmpv3AuthPassword;
    /**
     * snmpv1v2community and community are two separate fields; setting one leaves the other
     * unchanged.
     */
    private String snmpv1v2community;
    /**
     * Held alongside the flat SNMP fields above, with no syncing between the two.
     */
    private SnmpSetting snmp;
    private String community;
    private String loopbackName;
    private String loopbackAddress;
    private int deviceId;
    private String userName;
    /**
     * Like the SNMP secrets, held and returned as a plain String.
     */
    private String passWord;
    /**
     * Null until set; the setter and getter pass the same list reference, so a caller's changes to
     * the list are visible here.
     */
    private List<UnmanagedDeviceAttr> advancedProperties;

    
    public List<UnmanagedDeviceAttr> getAdvancedProperties()
    {
        return advancedProperties;
    }

    public void setAdvancedProperties(List<UnmanagedDeviceAttr> advancedProperties)
    {
        this.advancedProperties = advancedProperties;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getHostNameUI()
    {
        return hostNameUI;
    }

    public void setHostNameUI(String hostNameUI)
    {
        this.hostNameUI = hostNameUI;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        // Stored as given, with no format check; loopbackAddress is handled the same way.
        this.ipAddress = ipAddress;
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }

    /**
     * @return the unreachable
     */
    public boolean getUnreachable()
    {
        // Named with get rather than is, which JavaBeans introspection also accepts for a boolean
        // property.
        return unreachable;
    }

    /**
     * @param unreachable the unreachable to set
     */
    public void setUnreachable(boolean unreachable)
    {
        this.unreachable = unreachable;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public String getSnmpVersion()
    {
        return snmpVersion;
    }

    /**
     * Accepts any string, null included, with no normalisation of case or format.
     */
    public void setSnmpVersion(String snmpVersion)
    {
        this.snmpVersion = snmpVersion;
    }

    public SnmpSetting getSnmp()
    {
        return snmp;
    }

    public void setSnmp(SnmpSetting snmp)
    {
        this.snmp = snmp;
    }

    /**
     * @return the snmpv3userName
     */
    public String getSnmpv3userName()
    {
        return snmpv3userName;
    }

    /**
     * @param snmpv3userName the snmpv3userName to set
     */
    public void setSnmpv3userName(String snmpv3userName)
    {
        this.snmpv3userName = snmpv3userName;
    }

    /**
     * @return the snmpv3privacyType
     */
    public String getSnmpv3privacyType()
    {
        return snmpv3privacyType;
    }

    /**
     * @param snmpv3privacyType the snmpv3privacyType to set
     */
    public void setSnmpv3privacyType(String snmpv3privacyType)
    {
        this.snmpv3privacyType = snmpv3privacyType;
    }

    /**
     * @return the snmpv3privacyPassword
     */
    public String getSnmpv3privacyPassword()
    {
        return snmpv3privacyPassword;
    }

    /**
     * @param snmpv3privacyPassword the snmpv3privacyPassword to set
     */
    public void setSnmpv3privacyPassword(String snmpv3privacyPassword)
    {
        this.snmpv3privacyPassword = snmpv3privacyPassword;
    }

    /**
     * @return the snmpv3authType
     */
    public String getSnmpv3authType()
    {
        return snmpv3authType;
    }

    /**
     * @param snmpv3authType the snmpv3authType to set
     */
    public void setSnmpv3authType(String snmpv3authType)
    {
        this.snmpv3authType = snmpv3authType;
    }

    /**
     * @return the snmpv3AuthPassword
     */
    public String getSnmpv3AuthPassword()
    {
        return snmpv3AuthPassword;
    }

    /**
     * @param snmpv3AuthPassword the snmpv3AuthPassword to set
     */
    public void setSnmpv3AuthPassword(String snmpv3AuthPassword)
    {
        this.snmpv3AuthPassword = snmpv3AuthPassword;
    }

    /**
     * @return the snmpv1v2community
     */
    public String getSnmpv1v2community()
    {
        return snmpv1v2community;
    }

    /**
     * @param snmpv1v2community the snmpv1v2community to set
     */
    public void setSnmpv1v2community(String snmpv1v2community)
    {
        this.snmpv1v2community = snmpv1v2community;
    }

    public String getLoopbackName()
    {
        return loopbackName;
    }

    public void setLoopbackName(String loopbackName)
    {
        this.loopbackName = loopbackName;
    }

    public String getLoopbackAddress()
    {
        return loopbackAddress;
    }

    public void setLoopbackAddress(String loopbackAddress)
    {
        this.loopbackAddress = loopbackAddress;
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

	/**
	 * Leaves every field at its default: ints 0, unreachable false, and all references, moid
	 * included, null.
	 */
	public UnManagedDeviceDetailsMO()
	{
		super();
	}

    @Override
	public String getMOID()
	{
		return moid;
	}
	
	public void setMOID(String moid)
	{
		this.moid = moid;
	}

	public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassWord()
    {
        return passWord;
    }

    public void setPassWord(String passWord)
    {
        this.passWord = passWord;
    }
    
    
    /**
     * The SNMPv3 privacy and auth passwords and the community strings are masked in the string.
     * userName, passWord and advancedProperties are left out.
     */
    @Override
    public String toString()
    {
        // Each mask is the fixed text ****** even when the field is null, so the output shows
        // neither the length nor the presence of a secret. snmp is appended through its own
        // toString, or as "null" when unset. For id 3 and hostName r1 the text contains "id=3,
        // hostName=r1".
        return "UnManagedDeviceDetailsMO [moid=" + moid + ", id=" + id + ", hostNameUI=" + hostNameUI + ", hostName=" + hostName
                + ", ipAddress=" + ipAddress + ", vendor=" + vendor + ", unreachable=" + unreachable + ", snmpVersion="
                + snmpVersion + ", snmpv3userName=" + snmpv3userName + ", snmpv3privacyType=" + snmpv3privacyType
                + ", snmpv3privacyPassword=******" + ", snmpv3authType=" + snmpv3authType + ", snmpv3AuthPassword="
                + "******" + ", snmpv1v2community=******" + ", snmp=" + snmp + ", community=******" + ", loopbackName="
                + loopbackName + ", loopbackAddress=" + loopbackAddress + ", deviceId=" + deviceId + "]";
    }	
}
