/*
 * Holds one service inventory record for the client: identity, lifecycle state, the service
 * requests that created and last changed it, and the service's layer-2 or layer-3 settings. It
 * also implements ManagedObject, exposing a MOID, a single mapped external ID, a managed object
 * type built from the class name, and an image name. No method checks or converts values: each
 * setter stores its argument as given, and each getter returns the stored field.
 */
package net.jalnero.jmp.provisioning.client.model.serviceinventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.ManagedObject;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;

public class ServiceInventoryBean implements ManagedObject, Serializable{
    /**
     * Fixed stream version ID for Serializable; changing it makes previously serialized instances
     * unreadable by this class.
     */
    private static final long serialVersionUID = 9197727839595378962L;
    private String id;
    private String name;
    private String description;
    private String type;
    private String state;
    private String status;
    private String createdSR;
    private String lastSR;
    private Date activationDate;
    private Date lastModifiedDate;
    private String customer;
    private String policy;
    private String _image;
    /**
     * vcid, bandwidth and mtu are primitives, so unset values read as 0 rather than null, and
     * callers cannot tell "not set" from zero.
     */
    private int vcid;
    private int bandwidth;
    private long mtu;
    /**
     * Layer-2 UNIs and layer-3 VPN UNIs are kept in separate lists. Both stay null until set, and
     * the setters keep the caller's list object, so later changes to it show through here.
     */
    private ArrayList<UNIBean> endPoints;
    private ArrayList<L3VPNUNIBean> l3endPoints;
    /**
     * There are two topology fields, one typed for VPLS connectivity and one for L3VPN access
     * point connectivity, each with its own setter and getter.
     */
    private VPLSServiceConnectivityTypeEnum topology;
    private L3VPNAccesspointConnectivityTypeEnum l3topology;
    /**
     * A single route target string plus hub and spoke ones, each stored independently with no
     * check between them.
     */
    private String vrfRT;
    private String hubVrfRT;
    private String spokeVrfRT;
    private String hidden;
    private String serviceConfig;
    private String qosProfile;
    private boolean qosEnabled;
    private boolean multiHoming;
    private String ethernetOption;
    
    //
    // dot1q and qinq
    //
    private String normalizedVlanType;
    /**
     * QinQ outer and inner tags and the dot1q tag are ints defaulting to 0; nothing here enforces
     * which of them apply for a given normalizedVlanType.
     */
    private int qinqOuterTag;
    private int qinqInnerTag;
    private int dot1qTag;
    /**
     * CIR and PIR are kept as text, not numbers.
     */
    private String CIR;
    private String PIR;
    private String routeDistinguisher;
    /**
     * Null until setMOID is called.
     */
    private String moid = null;
    private UniqueExternalID uuid;
    
    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    public String getMOID()
    {
        return moid;
    }

    public void setUUID(UniqueExternalID refID)
    {
        uuid = refID;
    }
    
    /**
     * Builds a new one-element list on each call; if setUUID was never called the element is null,
     * so the list still has size 1.
     */
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    
    public ManagedObjectType getManagedObjectType()
    {
        // Returns a new ManagedObjectType on each call, built from the fully qualified class name.
        return new ManagedObjectType(ServiceInventoryBean.class.getName());
    }
    
    public String getDefaultImageName()
    {
       // Always null; the name set through setImageName is returned by getImageName instead.
       return null;
    }

    public void setImageName(String string)
    {
        _image = string;
    }

    public String getImageName()
    {
        return _image;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getType()
    {
        return type;
    }

    public String getState()
    {
        return state;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getCreatedSR()
    {
        return createdSR;
    }

    public String getLastSR()
    {
        return lastSR;
    }

    public Date getActivationDate()
    {
        return activationDate;
    }

    public Date getLastModifiedDate()
    {
        return lastModifiedDate;
    }

    public String getCustomer()
    {
        return customer;
    }

    public void setCustomer(String customer)
    {
        this.customer = customer;
    }

    public String getPolicy()
    {
        return policy;
    }

    public void setPolicy(String policy)
    {
        this.policy = policy;
    }

    /**
     * Builds an HTML fragment: an empty string when the activation date is null, otherwise
     * "Activation time: " plus the Date's toString and a "<br>" tag.
     */
    public String getLevel2Desc()
    {
        String desc = "";
        if (null != getActivationDate())
            desc += "Activation time: " + getActivationDate() + "<br>";
        return desc;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public void setState(String state)
    {
        this.state = state;
    }
    
    public void setCreatedSR(String createdSR)
    {
        this.createdSR = createdSR;
    }
    
    public void setLastSR(String lastSR)
    {
        this.lastSR = lastSR;
    }
    
    /**
     * Stores the caller's Date object itself, so changes the caller makes to it later are seen
     * here.
     */
    public void setActivationDate(Date activitionDate)
    {
        this.activationDate = activitionDate;
    }
    
    public void setLastModifiedDate(Date lastModDate)
    {
        this.lastModifiedDate = lastModDate;
    }

    /**
     * @return the hidden
     */
    public String getHidden() {
        return hidden;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    /**
     * @return the serviceConfig
     */
    public String getServiceConfig() {
        return serviceConfig;
    }

    /**
     * @param serviceConfig the serviceConfig to set
     */
    public void setServiceConfig(String serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    /**
     * @return the vcid
     */
    public int getVcid() {
        return vcid;
    }

    /**
     * @param vcid the vcid to set
     */
    public void setVcid(int vcid) {
        this.vcid = vcid;
    }

    /**
     * @return the bandwidth
     */
    public int getBandwidth() {
        return bandwidth;
    }

    /**
     * @param bandwidth the bandwidth to set
     */
    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * @return the mtu
     */
    public long getMtu() {
        return mtu;
    }

    /**
     * @param mtu the mtu to set
     */
    public void setMtu(long mtu) {
        this.mtu = mtu;
    }

    /**
     * @return the endPoints
     */
    public ArrayList<UNIBean> getEndPoints() {
        return endPoints;
    }

    /**
     * @param endPoints the endPoints to set
     */
    public void setEndPoints(ArrayList<UNIBean> endPoints) {
        this.endPoints = endPoints;
    }
    
    public ArrayList<L3VPNUNIBean> getL3EndPoints() {
        return l3endPoints;
    }

    /**
     * @param endPoints the endPoints to set
     */
    public void setL3EndPoints(ArrayList<L3VPNUNIBean> endPoints) {
        this.l3endPoints = endPoints;
    }

    /**
     * @return the ethernetOption
     */
    public String getEthernetOption() {
        return ethernetOption;
    }

    /**
     * @param ethernetOption the ethernetOption to set
     */
    public void setEthernetOption(String ethernetOption) {
        this.ethernetOption = ethernetOption;
    }

    /**
     * @return the topology
     */
    public VPLSServiceConnectivityTypeEnum getTopology() {
        return topology;
    }

    /**
     * @param typeEnum the topology to set
     */
    public void setTopology(VPLSServiceConnectivityTypeEnum typeEnum) {
        this.topology = typeEnum;
    }
    
    public void setL3Topology(L3VPNAccesspointConnectivityTypeEnum typeEnum) {
        this.l3topology = typeEnum;
    }

    /**
     * @return the L3 topology
     */
    public L3VPNAccesspointConnectivityTypeEnum getL3Topology() {
        return l3topology;
    }

    public void setVrfRT(String vrfRT)
    {
        this.vrfRT = vrfRT;
    }
    
    public String getHubVrfRT() {
        return hubVrfRT;
    }

    public void setHubVrfRT(String vrfRT)
    {
        this.hubVrfRT = vrfRT;
    }
    
    public String getSpokeVrfRT() {
        return spokeVrfRT;
    }

    public void setSpokeVrfRT(String vrfRT)
    {
        this.spokeVrfRT = vrfRT;
    }

    public String getVrfRT() {
        return vrfRT;
    }

    public void setQosProfile(String qosProfile) {
        this.qosProfile = qosProfile;
    }
    
    public String getQosProfile() {
        return qosProfile;
    }
    
    public void setQosEnabled(boolean qosEnabled) {
        this.qosEnabled = qosEnabled;
    }
    
    public boolean getQosEnabled() {
        return qosEnabled;
    }
    
    public boolean getMultiHoming()
    {
        return multiHoming;
    }

    public void setMultiHoming(boolean multiHoming) {
        this.multiHoming = multiHoming;
    }

    /**
     * Held as a String, not as an enum.
     */
    public String getNormalizedVlanType()
    {
        return normalizedVlanType;
    }
    
    public void setNormalizedVlanType(String type)
    {
        this.normalizedVlanType = type;
    }
    
    public void setQinQOuterTag(int tag)
    {
        this.qinqOuterTag = tag;
    }
    
    public int getQinQOuterTag()
    {
        return qinqOuterTag;
    }
    
    public int getQinQInnerTag()
    {
        return qinqInnerTag;
    }

    public void setQinQInnerTag(int qinqInnerTag)
    {
        this.qinqInnerTag = qinqInnerTag;
    }
    
    public int getDot1qTag()
    {
        return dot1qTag;
    }
    
    public void setDot1qTag(int tag)
    {
        this.dot1qTag = tag;
    }
    
    public void setPIR(String pir)
    {
        PIR = pir;
    }
    
    public String getPIR()
    {
        return PIR;
    }
    
    public void setCIR(String cir)
    {
        CIR = cir;
    }
    
    public String getCIR()
    {
        return CIR;
    }
    
    public String getRouteDistinguisher()
    {
        return routeDistinguisher;
    }

    public void setRouteDistinguisher(String routeDistinguisher)
    {
        this.routeDistinguisher = routeDistinguisher;
    }
}
