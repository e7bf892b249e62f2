/*
 * Names every configlet field the rapid-deployment code reads, and the fixed values some fields
 * take, each paired with a text label. Field constants act as keys for repository lookups such as
 * getConfigletNodeValue. Later groups (connection types, authentication types, link
 * encapsulations) hold literal values whose label is the value itself. Because toString returns
 * the label, printing a constant yields its label, not its identifier.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

public enum ConfigletNodesEnum
{
	//General
	KEYBASED("KeyBased"), 
	PLATFORM("Platform"), 
	OSVERSION("OS Version"), 
	SERIALNUMBER("Serial Number"), 
	HOSTNAME("System Host Name"),
	/**
	 * The label lists the accepted values rather than naming the field.
	 */
	IS_BULK_CONFIGLET("true/false"), 
	IS_HOST_NAME_VALIDATION("Host Name Validation"),
	/**
	 * The handler compares this field's value with the literal "Static", which matches the
	 * CONNECTION_TYPE_STATIC label.
	 */
	CONNECTION_TYPE("Could be DHCP/PPPoE/PPPoA/Static"),
	INTERFACENAME("Interface Name"),
	INTERFACEIP("Interface IP"),
	GATEWAY("Next-hop (interface or gateway)"),
	ACCESS_PROFILE_NAME("Access Profile name"), 
	ACCESS_PROFILE_CLIENT_NAME("Access Profile Client Name"), 
	ACCESS_PROFILE_CHAP_SECRET("Access Profile CHAP Secret"), 
	ACCESS_PROFILE_PAP_PASSWORD("Access Profile PAP Password"),
	
	
	//Interface
	UNIT_LINK_ENCAPSULATION("Logical Link Layer Encapsulation"), 
	
	
	//PPP(PPPoE,PPPoA)Fields
	PPP_AUTH_TYPE("PAP/CHAP"),
	PPP_CHAP_LOCAL_NAME("Name Sent In CHAP-Challenge And CHAP-Response"),
	PPP_CHAP_DEFAULT_SECRET("CHAP Secret"),
	PPP_PAP_LOCAL_NAME("Name Sent In PAP Request Packet"),
	PPP_PAP_LOCAL_PASSWORD("Password Sent In PAP Request Packet"),
	
	//PPPoE specific
	PPPOE_UNDERLYING_INTERFACE("Underlying Interface Name"),
	PPPOE_ACCESS_CONCENTRATOR("Name Of The Access Concentrator (ie PPPoE Server)"),
	PPPOE_SERVICE_NAME("Service To Be Requested (from PPPoE Server)"),
	PPPOE_IDLE_TIMEOUT("Time For Which Session Can Be Idle"),
	PPPOE_AUTO_RECONNECT_TIME("Time To Reconnect After Session Terminates"),

	//PPPoA specific
	PPPoA_VPI("Virtual Path Identifier"),
	PPPoA_UNIT_VCI("Virtual Circuit Identifier"),

	//DHCP Specific
	DHCP_RETRANSMISSION_ATTEMPT("Number of attempts to retransmit the DHCP client protocol packet"),
	DHCP_RETRANSMISSION_INTERVAL("Number of seconds between successive retransmission"),
	DHCP_DEFAULT_LEASE("Default Lease Time"),
    DHCP_LEASE_NEVER_EXPIRES("Lease Never Expires(ie infinite) - true/false"),
	DHCP_LEASE_TIME("Lease Time Request"),
	DHCP_SERVER_ADDRESS("DHCP Server Address"),
	DHCP_VENDOR_ID("Vendor class id for the DHCP Client"),
    DHCP_UPDATE_SERVER("Propagate TCP/IP settings to DHCP server"),
    
	//DMI
	DEVICEID("Device ID"),
	DMIOTP("DMI OTP"),
	CLIENTNAME("Client Name"),
	MGMTIP("Management IP"), 
	DMIPORT("DMI Port"), 
	SSH_USERNAME("SSH Username"),
	SSH_PASSWORD("SSH Password"),
	
	//SNMP
	TRAP_TARGET_VER("Trap Target Version"),
	
	
    //Connection Type
	CONNECTION_TYPE_PPPOE("PPPoE"),
	CONNECTION_TYPE_PPPOA("PPPoA"),
	CONNECTION_TYPE_DHCP("DHCP"),
	CONNECTION_TYPE_STATIC("Static"),
	
	//Authentication Type
	PAP_AUTH("PAP"),
	CHAP_AUTH("CHAP"),
	
	//Interface Name
	PP0("pp0"),

    //Unit Link Encapsulation
    PPP_OVER_ETHER("ppp-over-ether"),
    ATM_PVC("atm-pvc"),
    ATM_PPP_LLC("atm-ppp-llc"),
    ATM_PPP_VC_MUX("atm-ppp-vc-mux"),
	
    /**
     * This is a field key, even though it comes after the value groups; its semicolon ends the
     * constant list.
     */
    DEVICE_FAMILY("Could be ACX/SRX/EX");

	
	
	/**
	 * Set once by the constructor and only read by toString.
	 */
	private String description;

	ConfigletNodesEnum(String description)
	{
		this.description = description;
	}

	/**
	 * Overrides Enum.toString, so only name() gives the identifier; valueOf still expects the
	 * identifier, so valueOf("Static") throws IllegalArgumentException.
	 */
	public String toString()
	{
		return description;
	}
}
