/*
 * Declares the service-wide part of a provisioning service request as getter and setter pairs:
 * identity and audit fields, customer and policy, the UNI lists, the connectivity, deploy and
 * abstract-attribute beans, and VLAN, bandwidth, MTU, QoS, route-target and routing settings. The
 * string constants are property-name keys for these values. Many settings come as a value plus an
 * auto-pick or editable flag, a text form beside a number, or a range beside a single value. The
 * interface holds each of these separately and declares no link between them.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.common.client.nativejson.JSONMappingClass;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

/**
 * Extending Serializable makes every implementation serializable by type, so a non-serializable
 * object held in a field of an implementation makes Java serialization fail at run time.
 */
public interface ServiceRequestBeanInterface extends IModelCapabilities, Serializable {
    /**
     * Each key repeats its accessor's name without get or set, case included, e.g. "AutoPickVRFRT"
     * for getAutoPickVRFRT.
     */
    public static final String NAME = "Name";
    public static final String POLICY = "Policy";
    public static final String CUSTOMER = "Customer";
    public static final String COMMENTS = "Comments";
    public static final String AUTOPICK_VRFRT = "AutoPickVRFRT";
    public static final String AUTOPICK_RD = "AutoPickRouteDistinguisher";
    public static final String ROUTEDISTINGUISHER = "RouteDistinguisher";
    public static final String MTU = "Mtu";
    /**
     * BW is the text form and BWNumber the numeric form of the bandwidth; the bean carries both,
     * so both have keys.
     */
    public static final String BW = "BW";
    public static final String ENABLE_COMMON_SETTINGS = "EnableCommonSettings";
    public static final String AUTOPICK_SVLAN_ID = "AutoPickSVlanID";
    public static final String BWNUMBER = "BWNumber";
    public static final String AUTOPICK_VLAN_ID = "AutoPickVlanID";
    public static final String TRAFFIC_TYPE = "TrafficType";
    public static final String SVLAN_ID = "SVlanID";
    public static final String VLANID = "VlanID";
    public static final String VLANRANGE_START = "VlanRangeStart";
    public static final String VLANRANGE_END = "VlanRangeEnd";
    public static final String HUB_VRFRT = "HubVRFRT";
    public static final String SPOKE_VRFRT = "SpokeVRFRT";
    public static final String QOS_PROFILE = "QosProfile";
    public static final String CIR = "CIR";
    public static final String CIRNUMBER = "CIRNumber";
    public static final String CIRRange = "CIRRange";
    public static final String PIR = "PIR";
    public static final String PIRNUMBER = "PIRNumber";
    public static final String PIRRange = "PIRRange";
    public static final String QOS_ENABLED = "QosEnabled";
    public static final String MULTIHOMING = "MultiHoming";
    /**
     * The constant's name does not match its value: the key is "Inner", the property behind
     * getInner and setInner.
     */
    public static final String CVLANID = "Inner";

    public int getJobId();

    public void setJobId(int jobid);

    public String getImageName();

    public void setImageName(String se);

    public String getTypeOfRequest();

    public void setTypeOfRequest(String se);

    public String getComments();

    public void setComments(String comments);

    public int getId();

    public void setId(int value);

    public String getName();

    public void setName(String name);

    public String getCreatedBy();

    public void setCreatedBy(String createdBy);

    public Date getCreatedDate();

    public void setCreatedDate(Date createdDate);

    public String getLastModifiedBy();

    public void setLastModifiedBy(String lastModifiedBy);

    public Date getLastModifiedDate();

    public void setLastModifiedDate(Date lastModifiedDate);

    public String getRequestState();

    public void setRequestState(String requestState);

    public String getRequestType();

    public void setRequestType(String requestType);

    public String getCustomer();

    public void setCustomer(String customer);

    public String getServiceType();

    public void setServiceType(String serviceType);

    public String getPolicy();

    public void setPolicy(String policy);

    /**
     * The element type is the UNI interface, so any implementation fits; VPLS requests add a
     * separate, more specific list through getVPLSUni.
     */
    public List<ServiceRequestUNIBeanInterface> getUni();

    public void setUni(List<ServiceRequestUNIBeanInterface> uni);

    public ServiceRequestConnectivityBeanInterface getConnectivity();

    public void setConnectivity(ServiceRequestConnectivityBeanInterface connectivity);

    public AbstractAttributeBeanInterface getAbstractAttributeBean();

    public void setAbstractAttributeBean(AbstractAttributeBeanInterface sre);

    public ServiceRequestDeployBeanInterface getDeployOptions();

    public void setDeployOptions(ServiceRequestDeployBeanInterface deployOptions);

    public void setServiceName(String serviceName);

    public String getServiceName();

    public void setServiceId(String serviceId);

    public String getServiceId();

    /**
     * Vcid and mtu here are request-wide; ServiceRequestConnectivityBeanInterface declares its own
     * vcid and mtu pair, and nothing here ties the two copies together.
     */
    public int getVcid();

    public int getMtu();

    public void setVcid(int vcid);

    public void setMtu(int mtu);

    public String getHubVRFRT();

    public void setHubVRFRT(String hubvrfrt);

    public String getSpokeVRFRT();

    public void setSpokeVRFRT(String spokevrfrt);

    public String getVRFRT();

    public void setVRFRT(String vrfrt);

    public void setAutoPickVRFRT(boolean autopick);

    public boolean getAutoPickVRFRT();

    public String getRouteDistinguisher();

    public void setRouteDistinguisher(String vrfInfo);

    public void setAutoPickRouteDistinguisher(boolean vrfInfo);

    public boolean getAutoPickRouteDistinguisher();

    public void setEnableCommonSettings(boolean vrfInfo);

    public boolean getEnableCommonSettings();

    public void setBWNumber(int bw);

    public int getBWNumber();

    public void setCIRNumber(int cir);

    public int getCIRNumber();

    public void setPIRNumber(int pir);

    public int getPIRNumber();

    public String getBW();

    public void setBW(String bw);

    public String getPhysicalEncap();

    public void setPhysicalEncap(String encap);

    public String getLogicalEncap();

    public void setLogicalEncap(String encap);

    public String getEthernetOption();

    public void setEthernetOption(String ethernetOption);

    public boolean getAutoPickVlanID();

    public void setAutoPickVlanID(boolean vlanid);

    public int getVlanID();

    public void setVlanID(int vlanid);

    // auto pick & manual pick sVlanID
    public int getSVlanID();

    public void setSVlanID(int svlanid);

    public void setAutoPickSVlanID(boolean svlanid);

    public boolean getAutoPickSVlanID();

    /**
     * Start and end are separate ints; the interface does not require start <= end, so any range
     * check belongs to the code that fills or reads them.
     */
    public void setVlanRangeStart(int id);

    public int getVlanRangeStart();

    public void setVlanRangeEnd(int id);

    public int getVlanRangeEnd();

    public String getTrafficType();

    public void setTrafficType(String type);

    /**
     * Raw ArrayList with no stated element type, so callers read elements as Object and cast, and
     * a wrong element type shows up only as a ClassCastException at that cast.
     */
    public ArrayList getBWRange();

    public void setBWRange(ArrayList range);

    //ipvpn qos profile range
    public ArrayList getCIRRange();

    public void setCIRRange(ArrayList range);

    public ArrayList getPIRRange();

    public void setPIRRange(ArrayList range);
    // end ipvpn qos profile range

    public int getNormalizedVlanTypeCode();

    public void setNormalizedVlanTypeCode(int value);

    public String getNormalizedVlanType();

    public void setNormalizedVlanType(String value);

    /**
     * The editable flags and the MTU min and max are stored beside the values they refer to;
     * setVlanID, setBW and setMtu are not tied to them by this interface.
     */
    public boolean getVlanIDEditable();

    public boolean getMtuEditable();

    public boolean getBWEditable();

    public String getRateLimiting();

    public void setVlanIDEditable(boolean flag);

    public void setBWEditable(boolean flag);

    public void setMtuEditable(boolean flag);

    public void setRateLimiting(String limiting);

    public void setMtuMin(int min);

    public void setMtuMax(int max);

    public int getMtuMin();

    public int getMtuMax();

    /**
     * setTopology is overloaded for the VPLS and the L3VPN enum while the getters have distinct
     * names; a call with a bare null literal is ambiguous and will not compile, so cast it to the
     * wanted enum type.
     */
    public VPLSServiceConnectivityTypeEnum getTopology();

    public void setTopology(VPLSServiceConnectivityTypeEnum topology);

    public L3VPNTypeEnum getL3Topology();

    public void setTopology(L3VPNTypeEnum topology);

    //IPVPN qos profile
    public void setQosProfile(String profile);

    public String getQosProfile();

    public void setQosProfileDomain(String domain);

    public String getQosProfileDomain();

    public void setPIR(String PIR);

    public String getPIR();

    public void setCIR(String CIR);

    public String getCIR();

    public void setCIREditable(boolean editable);

    public boolean getCIREditable();

    public void setPIREditable(boolean editable);

    public boolean getPIREditable();

    public void setQosEnabled(boolean enabled);

    public boolean getQosEnabled();

    public String getLevel2Desc();

    public void setLevel2Desc(String s);

    public void setMultiHoming(boolean isHoming);

    public boolean getMultiHoming();

    /**
     * QinQ outer and inner tags, the dot1q tag and the inner value are four separate ints with no
     * link declared between them.
     */
    public void setQinQOuterTag(int qinqOuterTag);

    public int getQinQOuterTag();

    public void setQinQInnerTag(int qinqInnerTag);

    public int getQinQInnerTag();

    public void setDot1qTag(int dot1qTag);

    public int getDot1qTag();

    public int getInner();

    public void setInner(int inner);

    /**
     * The VLAN pool is kept both as a start/end pair and as a range String; setting one does not
     * update the other through this interface.
     */
    public int getVlanPoolStart();

    public void setVlanPoolStart(int id);

    public int getVlanPoolEnd();

    public void setVlanPoolEnd(int id);

    public String getVlanPoolRange();

    public void setVlanPoolRange(String range);

    public List<L3VPNUNIBean> getL3Uni();

    /**
     * The element class is named by a plain string, so renaming or moving L3VPNUNIBean without
     * editing it leaves the mapping pointing at a class that is not there.
     */
    @JSONMappingClass(className = "net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean")
    public void setL3Uni(List<L3VPNUNIBean> l3uni);

    public String getRoutingProtocol();

    public void setRoutingProtocol(String protocolName);
    
    /**
     * These two lack the public modifier, yet interface methods are public either way.
     */
    boolean getASOverride();
    void setASOverride(boolean as);

    //static
    public boolean getStatic();
    public void setStatic(boolean s);


    public String getDomainId();

    public void setDomainId(String domainId);

    public void setMaxPrefixes(int maxPrefixes);

    public int getMaxPrefixes();

}
