/*
 * Generic UI data model for a policy, with keys and display values as string constants. It can
 * hold a nested PrElineLDPConnectivityUIModel under the connectivity key.
 */
package net.jalnero.jmp.provisioning.client.model;

import net.jalnero.common.client.model.JxUIDataModel;

public class PrElineLDPPolicyUIModel extends JxUIDataModel {

    /**
     * Keys for audit fields and state, followed by keys for the request, customer, service type,
     * policy and IP address.
     */
    public static final String attrCreatedBy = "createdBy";
    public static final String attrCreatedDate = "createdDate";
    public static final String attrLastModifiedBy = "lastModifiedBy";
    public static final String attrLastModifiedDate = "lastModifiedDate";
    public static final String attrComments = "comments";

    public static final String attrState = "state";
    public static final String REQUEST_TYPE = "requestType";
    public static final String CUSTOMER = "customer";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String POLICY = "policy";
    public static final String IP_ADDRESS = "ipaddress";

    /**
     * Display labels for the two connection choices.
     */
    public static final String localSwitching = "Local Switching";
    public static final String remoteConnection = "Remote Sites";

    /**
     * Encapsulation and mode names, kept in the same spelling as their string values.
     */
    public static final String portmode = "port-port";
    public static final String dot1q = "dot1q";
    public static final String qinq = "qinq";
    public static final String VLAN_CCC = "vlan-ccc";
    public static final String EXTENDED_VLAN_CCC = "extended-vlan-ccc";
    public static final String ETHERNET_CCC = "ethernet-ccc";
    public static final String EXTENDED_VLAN_TCC = "extended-vlan-tcc";
    public static final String ETHERNET_TCC = "ethernet-tcc";
    public static final String FLEXIBLE_ETHERNET_SERVICES = "flexible-ethernet-services";
    /**
     * Labels for the three VLAN transport choices.
     */
    public static final String SVLANID_OPTION = "Transport all traffic";
    public static final String CVLANRANGE_OPTION = "Transport vlan range";
    public static final String CVLANID_OPTION = "Transport single vlan";

    public PrElineLDPPolicyUIModel(int _id) {

        setId(_id);
        setDataModelId("elinemartini");

    }

    /**
     * Stores the nested model under the key that the connectivity model also uses as its own data
     * model id, which ties the two together.
     */
    public void setConnectivityUiModel(
            PrElineLDPConnectivityUIModel elineMConnectivityUiModel) {
        set("elinemartiniconnectivity", elineMConnectivityUiModel);
    }
}
