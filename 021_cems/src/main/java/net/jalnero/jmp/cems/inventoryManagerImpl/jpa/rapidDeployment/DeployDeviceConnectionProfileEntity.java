/*
 * JPA entity that stores one named connection profile for deploying a device: interface details,
 * NAT, link type, VPI/VCI, two sets of credentials, timing values and DHCP settings. Three named
 * queries read profiles back: all of them, one by unique name, or selected columns by id. Both
 * password fields keep only the CryptUtil-encoded form, so the plain text goes in through the
 * setters and comes back out through the getters.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.crypt.CryptUtil;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Persisted to the DeployDeviceConnectionProfile table; the id and the optimistic-locking version
 * come from OptimisticEntity, which the by-id query relies on for p.id.
 */
@Entity
@NamedQueries({
    		// The by-id query selects four columns, not the entity, so under JPA each result row
    		// is an Object[] ordered id, name, type, description rather than a managed entity.
    		@NamedQuery(name=DeployDeviceConnectionProfileEntity.QUERY_GET_CONNECTIONPROFILES,
					query="select  p from DeployDeviceConnectionProfileEntity p"),
			@NamedQuery(name=DeployDeviceConnectionProfileEntity.QUERY_GET_CONNECTIONPROFILE_BY_NAME,
					query="select  p from DeployDeviceConnectionProfileEntity p where p.name = :name"),
			@NamedQuery(name=DeployDeviceConnectionProfileEntity.QUERY_GET_CONNECTIONPROFILE_BY_ID,
					query="select  p.id , p.name , p.type , p.description from DeployDeviceConnectionProfileEntity p where p.id = :id")
	
})

@ManagedObject("net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO")
@Table(name="DeployDeviceConnectionProfile")
public class DeployDeviceConnectionProfileEntity extends OptimisticEntity{

	// Each query name is this prefix plus a suffix, so changing it renames all three queries that
	// callers look up by these constants.
	public final static String CLASSNAME="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity";
		
	public final static String QUERY_GET_CONNECTIONPROFILES=CLASSNAME + ".getConnectionProfiles";
	
	public final static String QUERY_GET_CONNECTIONPROFILE_BY_ID=CLASSNAME + ".getConnectionProfileById";
	
	public final static String QUERY_GET_CONNECTIONPROFILE_BY_NAME=CLASSNAME + ".getConnectionProfileByName";
    
	
	// The unique constraint makes the database reject a second profile with the same name, which
	// is why the by-name query yields at most one row.
	@Column(unique=true)
	private String name;
	
	private String description;
	
	private String interfaceName;
	
	private String interfaceIP;
	
	private String interfaceType;
		
	// The column default applies only to the database schema; the field initializer gives objects
	// built in Java the same false value.
	@Column(columnDefinition="bool default false")
	private boolean useNAT=false;
	
	private String type;
	
	private int vpi;
	
	private int vci;
	
	private String userName;
	
	// Holds the encoded value, not the plain text; read and write it only through getPassword and
	// setPassword.
	private String password;
	
	private String authProtocolType;
	
	private String accessProfileUserName;
	
	private String accessProfilePassword;
	
	private String concentratorName;
	
	private String serviceName;

	private int timeInterval;
	
	private int idlePeriod;
	
	private String encapsulationType;

	// The 'ipv4' default and the 10-character limit come from the column definition; a new Java
	// instance still starts with ipType null until set.
	@Column(columnDefinition="varchar(10) default 'ipv4'")
	private String ipType;
	
	private int dhcpRetransmissionAttempt;
	
	private int dhcpRetransmissionInterval;
	
	private int dhcpLeaseTime;
	
	private String dhcpServerAddress;
	
	// Primitive booleans and ints here start at false and 0 when never set, so "unset" cannot be
	// told apart from an explicit false or zero.
	private boolean dhcpUpdateServer;
		
	private boolean dhcpDefaultLease;

	private boolean dhcpLeaseNeverExpire;
	
	
	

	public String getIpType() {
		return ipType;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	public int getDHCPRetransmissionAttempt() {
		return dhcpRetransmissionAttempt;
	}

	public void setDHCPRetransmissionAttempt(int value) {
		this.dhcpRetransmissionAttempt = value;
	}

	public int getDHCPRetransmissionInterval() {
		return dhcpRetransmissionInterval;
	}

	public void setDHCPRetransmissionInterval(int value) {
		this.dhcpRetransmissionInterval = value;
	}

	public boolean isDHCPDefaultLease() {
		return dhcpDefaultLease;
	}

	public void setDHCPDefaultLease(boolean value) {
		this.dhcpDefaultLease = value;
	}

	public boolean isDHCPLeaseNeverExpire() {
		return dhcpLeaseNeverExpire;
	}

	public void setDHCPLeaseNeverExpire(boolean value) {
		this.dhcpLeaseNeverExpire = value;
	}

	public int getDHCPLeaseTime() {
		return dhcpLeaseTime;
	}

	public void setDHCPLeaseTime(int value) {
		this.dhcpLeaseTime = value;
	}

	
	public String getDHCPServerAddress() {
		return dhcpServerAddress;
	}

	public void setDHCPServerAddress(String dhcpServerAddress) {
		this.dhcpServerAddress = dhcpServerAddress;
	}

	public boolean isDHCPUpdateServer() {
		return dhcpUpdateServer;
	}

	public void setDHCPUpdateServer(boolean value) {
		this.dhcpUpdateServer = value;
	}

	
	public String getEncapsulationType() {
		return encapsulationType;
	}

	public void setEncapsulationType(String encapsulationType) {
		this.encapsulationType = encapsulationType;
	}

	public String getAuthProtocolType() {
		return authProtocolType;
	}
	
	public void setAuthProtocolType(String authProtocolType) {
		this.authProtocolType = authProtocolType;
	}
	
	public String getAccessProfileUserName() {
		return accessProfileUserName;
	}
	
	public void setAccessProfileUserName(String name) {
		this.accessProfileUserName = name;
	}
	
	// Returns CryptUtil.decodePwd of the stored value; a null stored value stays null, so
	// decodePwd is never called with null.
	public String getAccessProfilePassword() {
		return accessProfilePassword != null ? CryptUtil.decodePwd(accessProfilePassword) : null;
	}

	// Callers must pass plain text: the value is encoded before storing, so passing an
	// already-encoded string would encode it a second time.
	public void setAccessProfilePassword(String password) {
		this.accessProfilePassword = password != null ? CryptUtil.encodePwd(password) : null;
	}

	
	
	public String getConcentratorName() {
		return concentratorName;
	}
	
	public void setConcentratorName(String concentratorName) {
		this.concentratorName = concentratorName;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	
	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public int getIdlePeriod() {
		return idlePeriod;
	}

	public void setIdlePeriod(int idlePeriod) {
		this.idlePeriod = idlePeriod;
	}

		
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	// Works like getAccessProfilePassword, decoding the stored value for this profile's own
	// password.
	public String getPassword() {
		return password != null ? CryptUtil.decodePwd(password) : null;
	}

	// Works like setAccessProfilePassword: null clears the field, and any other value is stored
	// encoded.
	public void setPassword(String password) {
		this.password = password != null ? CryptUtil.encodePwd(password) : null;
	}
	
	
	
	
	// VPI and VCI are plain ints with no range check here, so a profile that never sets them
	// stores 0.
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceIP() {
		return interfaceIP;
	}

	public void setInterfaceIP(String interfaceIP) {
		this.interfaceIP = interfaceIP;
	}

	public String getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public boolean isUseNAT() {
		return useNAT;
	}

	public void setUseNAT(boolean useNAT) {
		this.useNAT = useNAT;
	}
	
	
	
	
}
