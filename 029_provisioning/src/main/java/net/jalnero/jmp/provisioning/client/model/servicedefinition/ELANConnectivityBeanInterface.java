/*
 * Declares the E-LAN connectivity settings of a service definition bean. Most settings come as a
 * value accessor pair plus an Editable flag pair. Site ID, VRF route target and route
 * distinguisher also have a Pool flag that marks them as resource-pool values. Multihoming, MAC
 * statistics and MAC learning each have both a String pair and a boolean pair, under different
 * names.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface ELANConnectivityBeanInterface {

    void setMultiHoming(String mhBool);
    String getMultiHoming();
    void setMultihoming(boolean multihoming);
    boolean getMultihoming();
    void setMultiHomingEditable(boolean isEditable);
    boolean getMultiHomingEditable();

    void setMacStatistics(String macStatisticsBool);
    String getMacStatistics();
    void setMacStats(boolean MacStatistics);
    boolean getMacStats();
    void setMacStatisticsEditable(boolean isEditable);
    boolean getMacStatisticsEditable();

    /**
     * The String pair is named NoMacLearning while the boolean pair is named MacLearning; the
     * interface does not define how the two forms relate.
     */
    void setNoMacLearning(String macLearningBool);
    String getNoMacLearning();
    void setMacLearning(boolean macLearning);
    boolean getMacLearning();
    void setNoMacLearningEditable(boolean isEditable);
    boolean getNoMacLearningEditable();

    /**
     * MAC limit and table size use boxed Integer here, so they can hold null, unlike the int
     * versions in AbstractAttributeBeanInterface.
     */
    void setIntfMacLimit(Integer intfMacLimit);
    Integer getIntfMacLimit();
    void setIntfMacLimitEditable(boolean isEditable);
    boolean getIntfMacLimitEditable();

    void setSiteName(String siteName);
    String getSiteName();
    void setSiteNameEditable(boolean isEditable);
    boolean getSiteNameEditable();

    void setSitePreference(String sitePreference);
    String getSitePreference();
    void setSitePreferenceEditable(boolean isEditable);
    boolean getSitePreferenceEditable();

    void setMacTableSize(Integer macTableSize);
    Integer getMacTableSize();
    void setMacTableSizeEditable(boolean isEditable);
    boolean getMacTableSizeEditable();

    void setSiteID(String siteID);
    String getSiteID();
    void setSiteIDEditable(boolean isEditable);
    boolean getSiteIDEditable();
    void setSiteIDPool(boolean isResourcePool);
    boolean getSiteIDPool();

    void setVRFRT(String vrfrt);
    String getVRFRT();
    void setVRFRTEditable(boolean isEditable);
    boolean getVRFRTEditable();
    void setVRFRTPool(boolean isResourcePool);
    boolean getVRFRTPool();

    void setRouteDistinguisher(String routeDistinguisher);
    String getRouteDistinguisher();
    void setRouteDistinguisherEditable(boolean isEditable);
    boolean getRouteDistinguisherEditable();
    void setRouteDistinguisherPool(boolean isResourcePool);
    boolean getRouteDistinguisherPool();

    void setNormalizedVlanType(String normalizedVlanType);
    String getNormalizedVlanType();

    void addDynamicAttribute(String key, String value);
}
