/*
 * Holds shared string values for service-request data: keys for common properties, and fixed
 * values for Layer 2 VPN connection kinds, encapsulations, VLAN transport options and routing
 * protocols.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

/*  
 * Constants declared in this class will be generic in nature and may be used across applications. 
 * Please do not add application specific constants here.
 */

public class ServiceRequestDataModelConstants {
    //Common 
    public static final String createdBy = "CreatedBy";
    /**
     * Each key value is the property name with an upper-case first letter, whatever the case of
     * the constant's own name.
     */
    public static final String serviceType = "ServiceType";
    public static final String RequestState = "RequestState";
    public static final String requestType = "RequestType";
    public static final String name = "Name";
    public static final String connectivity = "Connectivity";
    public static final String uni = "Uni";
    public static final String createdDate = "CreatedDate";
    public static final String customer = "Customer";

    // Layer2 VPN specific     
    public static final String localSwitching = "Local Switching";
    public static final String remoteConnection = "Remote Sites";
    public static final String portmode = "port-port";
    public static final String dot1q = "dot1q";
    public static final String qinq = "qinq";
    public static final String VLAN_CCC = "vlan-ccc";
    public static final String EXTENDED_VLAN_CCC = "extended-vlan-ccc";
    public static final String ETHERNET_CCC = "ethernet-ccc";
    public static final String EXTENDED_VLAN_TCC = "extended-vlan-tcc";
    public static final String ETHERNET_TCC = "ethernet-tcc";
    public static final String FLEXIBLE_ETHERNET_SERVICES = "flexible-ethernet-services";
    public static final String SVLANID_OPTION = "Transport all traffic";
    public static final String CVLANRANGE_OPTION = "Transport vlan range";
    public static final String CVLANID_OPTION = "Transport single vlan";

    /**
     * Protocol names are upper case, so a case-sensitive String.equals against them fails for
     * "Bgp" or "ospf".
     */
    public static final String PROTOCOL_BGP = "BGP";
    public static final String PROTOCOL_OSPF = "OSPF";
    public static final String PROTOCOL_STATIC = "STATIC";
}
