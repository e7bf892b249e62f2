/*
 * Declares the Ethernet UNI settings of a service definition bean: Ethernet option, traffic type,
 * physical and logical interface encapsulation, VLAN ID selection, interface protection, policing,
 * and MTU and bandwidth limits. MTU and bandwidth each come as an int default, minimum and
 * maximum, with an increment added for bandwidth. Each default has its own Editable flag.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface EthernetUNIBeanInterface {
    String getEthernetOption();
    void setEthernetOption(String ethernetOption);
    String getTrafficType();
    void setTrafficType(String trafficType);
    String getPhyIfEncap();
    void setPhyIfEncap(String physicalIfEncap);
    String getLogIfEncap();
    void setLogIfEncap(String logicalIfEncap);
    boolean getProtectInterface();
    void setProtectInterface(boolean protectInterface);
    String getVlanIdSelection();
    void setVlanIdSelection(String vlanIdSelectionRadio);
    boolean getVlanIdEditable();
    void setVlanIdEditable(boolean vlanIdEditable);

    //UNI - MTU
    int getUniMtuDef();
    void setUniMtuDef(int uniMtuDef);
    boolean getUniMtuDefEditable();
    void setUniMtuDefEditable(boolean uniMtuDefEditable);
    int getUniMtuMin();
    void setUniMtuMin(int uniMtuMin);
    int getUniMtuMax();
    void setUniMtuMax(int uniMtuMax);

    //UNI - BW
    int getUniBWDef();
    void setUniBWDef(int uniBWDef);
    boolean getUniBWDefEditable();
    void setUniBWDefEditable(boolean uniBWDefEditable);
    int getUniBWMin();
    void setUniBWMin(int uniBWMin);
    int getUniBWMax();
    void setUniBWMax(int uniBWMax);
    int getUniBWInc();
    void setUniBWInc(int uniBWInc);

    void setEnablePolicing(boolean policingEnable);
    boolean getEnablePolicing();
    

    //resource pool related
    boolean getVlanPoolEditable();
    void setVlanPoolEditable(boolean vlanPoolEditable);
    int getVlanPoolStart();
    void setVlanPoolStart(int vlanIdPoolStart);
    int getVlanPoolEnd();
    void setVlanPoolEnd(int vlanIdPoolEnd);
    String getVlanPoolRange();
    void setVlanPoolRange(String poolRange);

    /**
     * Boxed Boolean, so untagged traffic may be null, unlike the primitive boolean flags above.
     */
    Boolean getUntaggedTraffic();
    void setUntaggedTraffic(Boolean untaggedTraffic);

    String getVlanTagging();
    void setVlanTagging(String vlanTagging);

    /**
     * The MTU range, bandwidth range and bandwidth default are also exposed as Strings beside
     * their int counterparts above.
     */
    void setUniMtuRange(String uniMtuRange);
    String getUniMtuRange();

    void setUniBwRange(String uniBWRange);
    String getUniBwRange();
    void setUniBwDefault(String uniBWDefault);
    String getUniBwDefault();

    void setRateLimiting(String rateLimitMode);
    String getRateLimiting();
}
