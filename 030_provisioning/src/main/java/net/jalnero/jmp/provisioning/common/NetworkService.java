/*
 * Abstract base for a provisioned network service. It holds the definition name, state, status,
 * creating and last SR ids, customer, type, QoS profile and Ethernet definition type, plus per-PE
 * lookups of service endpoints and UNI service elements. The collections start null and are
 * created by their getters on first access. Those getters hand back the live list, so callers fill
 * it in place. clearEndpoint empties whichever collections exist but keeps the objects. Both
 * per-PE maps are keyed by the decimal string of the PE id.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.serviceelement.EthernetInterfaceSE;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

@SuppressWarnings("serial")
public abstract class NetworkService extends EnabledLogicalObject implements Serializable 
{

    private static final long serialVersionUID = 9058275200492428593L;
    protected String sDefName;             // Service Definition name
    protected String state;
    protected String status;
    protected int createdSRID;             // id of the SR that created the service
    protected int lastSRID;                // id of the last SR on the service
    protected String customerName;
    protected String serviceType;          // service definition type name
    /**
     * Null until getServiceElementList creates it.
     */
    protected List<ServiceElementType> serviceElementList = null;
    protected List<PEDevice> peDeviceList = null;
    /**
     * Keyed by Integer.toString of the PE id, e.g. PE 42 under "42"; entries are created by
     * getUniByPEId.
     */
    protected HashMap<String, List<EthernetInterfaceSE>> uniSEByPEIDMap = null;
    /**
     * Keyed the same way; getEndpointByPEId stores an empty list the first time a PE id is asked
     * for, so lookups alone grow this map.
     */
    protected HashMap<String, List<ServiceEndpoint>> endpointsByPEIDMap = null;
    
    private String qosProfile;
    private EthernetAccesspointTypeEnum defnTypeEthernet;
    
    public EthernetAccesspointTypeEnum getDefnType() {
        return defnTypeEthernet;
    }

    public void setDefnType(EthernetAccesspointTypeEnum defnTypeEthernet) {
        this.defnTypeEthernet = defnTypeEthernet;
    }
    
    public String getQoSProfile() {
        return qosProfile;
    }

    public void setQosProfile(String qosprofile) {
        this.qosProfile = qosprofile;
    }
    
    public String getState () {
        return this.state;
    }
    
    /**
     * Empties the collections but keeps the same objects in the fields, so lists handed out
     * earlier become empty too.
     */
    public void clearEndpoint(){
        if (endpointsByPEIDMap != null) endpointsByPEIDMap.clear();
        if (peDeviceList != null) peDeviceList.clear();
        if (uniSEByPEIDMap != null) uniSEByPEIDMap.clear();
        if (serviceElementList != null) serviceElementList.clear();
    }
    
    public String getServiceType () {
        return this.serviceType;
    }
    
    public int getCreatedSR_ID () {
        return this.createdSRID;
    }
    
    public int getLastSR_ID () {
        return this.lastSRID;
    }
    
    public String getCustomerName () {
        return this.customerName;
    }
    
    public String getStatus () {
        return this.status;
    }
    
    public void setState (String state) {
        this.state = state;
    }
    
    public void setStatus (String status) {
        this.status = status;
    }

    public void setServiceType (String type) {
        this.serviceType = type;
    }
    
    public void setCreatedSR_ID (int createdSR_ID) {
        this.createdSRID = createdSR_ID;
    }
    
    public void setLastSR_ID (int lastSR_ID) {
        this.lastSRID = lastSR_ID;
    }
    
    public void setCustomerName (String customer) {
        this.customerName = customer;
    }

    
    /**
     * Returns the live list, not a copy; PE devices are added to it directly.
     */
    public java.util.Collection<PEDevice> getAllPEDevices(){
        if (this.peDeviceList == null) {
            this.peDeviceList = new ArrayList<PEDevice>();
        }
        return this.peDeviceList;
    }
    // all endpoints of every PE, or null if none were ever added
    public List<ServiceEndpoint> getAllServiceEndpoint(){
        // Returns null when the map was never created; once any lookup has created it, the result
        // is a new flattened list, which is empty if nothing was added.
        if (this.endpointsByPEIDMap == null) return null;
        java.util.Collection<List<ServiceEndpoint>> values = this.endpointsByPEIDMap.values();
        List<ServiceEndpoint> allEndpoint = new ArrayList<ServiceEndpoint>();
        // Follows HashMap iteration order, so the endpoints of different PEs come in no fixed
        // order.
        for (List<ServiceEndpoint> endpoints: values) {
            allEndpoint.addAll(endpoints);
        }
        return allEndpoint;
    }
    
    public List<ServiceEndpoint> getEndpointByPEId(Identifier deviceId) throws JMPException{
        
        int peId = deviceId.getId();
        List<ServiceEndpoint> endpointList = null;
        // Rejects ids of 0 or below, which includes an Identifier built without an id.
        if (peId <= 0) {
            throw new JMPException("Id is not specified");
        }
        if (this.endpointsByPEIDMap == null) {
            this.endpointsByPEIDMap = new HashMap<String, List<ServiceEndpoint>>();
        }
        // Looks up by string key, e.g. id 42 as "42". A missing key gets a fresh empty list stored
        // under it, and that same list is returned for later additions.
        endpointList = this.endpointsByPEIDMap.get(Integer.toString(peId));
        if (endpointList == null) {
            endpointList = new ArrayList<ServiceEndpoint>();
            this.endpointsByPEIDMap.put(Integer.toString(peId), endpointList);
        }
        return endpointList;
    }
    // List of uni Service Element of a PE
    public java.util.Collection<EthernetInterfaceSE> getUniByPEId(int peId) {
        // Unlike getEndpointByPEId, the id is not checked here, so 0 or a negative id gets its own
        // entry.
        List<EthernetInterfaceSE> uniSEList = null;
        if (this.uniSEByPEIDMap == null) {
            this.uniSEByPEIDMap = new HashMap<String, List<EthernetInterfaceSE>>();
        }
        uniSEList = uniSEByPEIDMap.get(Integer.toString(peId));
        if (uniSEList == null) {
            uniSEList = new ArrayList<EthernetInterfaceSE>();
            this.uniSEByPEIDMap.put(Integer.toString(peId), uniSEList);
        }
        return uniSEList;
    }
    
    public List<ServiceElementType> getServiceElementList() {
        if (this.serviceElementList == null) {
            this.serviceElementList = new ArrayList<ServiceElementType>();
        }
        return this.serviceElementList;
    }
    
    public String getServiceDefinitionName() {
        return this.sDefName;
    }
    
    public void setServiceDefinitionName(String sDefName) {
        this.sDefName = sDefName;
    }

    /**
     * Replaces the one-element UUID list of ManagedSystemObject with null, so callers get no list
     * from a network service.
     */
    @Override
    public java.util.Collection<UniqueExternalID> getMappedEntityID(){
        return null;
    }
}
