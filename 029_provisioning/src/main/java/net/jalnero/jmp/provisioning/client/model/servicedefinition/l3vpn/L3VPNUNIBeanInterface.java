/*
 * Declares the L3 VPN UNI settings bean: Ethernet and OC enable flags, VLAN ID selection and pool
 * range, and IP address prefix, pool size and subnet size, each with an Editable flag. The String
 * constants are key names that match several of these properties, for example IpAddressPrefix for
 * getIpAddressPrefix.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn;

public interface L3VPNUNIBeanInterface {

    static final String ETHOPTION = "EthEnabled";
    static final String OCOPTION = "OcEnabled";

    static final String VLANIDSELECTION = "VlanIdSelection";
    static final String VLANIDEDITABLE = "VlanIdEditable";

    static final String IPADDRESSPREFIX = "IpAddressPrefix";
    static final String IPADDRESSPREFIXEDITABLE = "IpAddressPrefixEditable";
    static final String IPPOOLSIZE = "IpPoolSize";
    static final String IPPOOLSIZEEDITABLE = "IpPoolSizeEditable";
    static final String IPSUBNETSIZE = "IpSubnetSize";
    static final String IPSUBNETSIZEEDITABLE = "IpSubnetSizeEditable";

    boolean getEthEnabled();
    void setEthEnabled(boolean ethEnabled);

    boolean getOcEnabled();
    void setOcEnabled(boolean ocEnabled);

    String getVlanIdSelection();
    void setVlanIdSelection(String vlanIdSelectionRadio);
    boolean getVlanIdEditable();
    void setVlanIdEditable(boolean vlanIdEditable);

    /**
     * As in EthernetUNIBeanInterface, the VLAN pool appears both as int start and end and as a
     * String range.
     */
    boolean getVlanPoolEditable();
    void setVlanPoolEditable(boolean vlanPoolEditable);
    int getVlanPoolStart();
    void setVlanPoolStart(int vlanIdPoolStart);
    int getVlanPoolEnd();
    void setVlanPoolEnd(int vlanIdPoolEnd);
    String getVlanPoolRange();
    void setVlanPoolRange(String poolRange);

    void setIpAddressPrefix(String ipAddressPrefix);
    String getIpAddressPrefix();
    boolean getIpAddressPrefixEditable();
    void setIpAddressPrefixEditable(boolean ipAddressPrefixEditable);
    /**
     * Pool and subnet sizes are int, while the prefix is held as a String.
     */
    int getIpPoolSize();
    void setIpPoolSize(int ipPoolSize);
    void setIpPoolSizeEditable(boolean ipPoolSizeEditable);
    boolean getIpPoolSizeEditable();
    void setIpSubnetSize(int ipSubnetSize);
    int getIpSubnetSize();
    boolean getIpSubnetSizeEditable();
    void setIpSubnetSizeEditable(boolean ipSubnetSizeEditable);
}
