/*
 * Persistent view of a service request. It wraps the DTO ServiceRequest as srData and adds state,
 * QoS profile, operation and action types, ids for the service, customer and service definition,
 * service type, Ethernet definition type and the service endpoints. The topology is either set
 * directly or, when unset, derived from the first endpoint and cached in topoType. The class
 * carries a JmpNotification annotation for the ProvisioningDatabaseChange topic and Sortable hints
 * on name and customer.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestActionType;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

@JmpNotification(destination="topic/ProvisioningDatabaseChange")
public class ServiceRequest extends EnabledLogicalObject implements Serializable {

	private static final long serialVersionUID = -8142316025265064462L;
    
	/**
	 * Has the same simple name as this class, so the type is written fully qualified.
	 */
	private net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srData;

	private List<ServiceEndpoint> endpoints ;
	
	protected String state  ;
	

	protected String qosProfile;
	
	protected ServiceRequestOperationTypes opType ;
	
	protected ServiceRequestActionType typeOfRequest ;

	/**  
	 * @return the srData  
	 */
	public net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest getSrData() {
		return srData;
	}
	/**  
	 * @param srData the srData to set  
	 */
	public void setSrData(
			net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srData) {
		this.srData = srData;
	}
	/**
	 * Created empty on the first call and returned live; the endpoints added to it are what
	 * getTopoType derives from.
	 */
	public List<ServiceEndpoint> getServiceEndpoints()
	{
		if(endpoints == null)
		{
			endpoints = new ArrayList<ServiceEndpoint>();
		}
		return endpoints ;
	}
	/**  
	 * @return the state  
	 */
	public String getState() {
		return state;
	}
	/**  
	 * @param value the state to set  
	 */
	public void setState(String value) {
		this.state = value;
	}
	/**  
	 * @return the qoSProfile  
	 */
	public String getQoSProfile() {
		return qosProfile;
	}
	/**  
	 * @param value the qoSProfile to set  
	 */
	public void setQoSProfile(String value) {
		this.qosProfile = value;
	}
	/**  
	 * @return the opType  
	 */
	public ServiceRequestOperationTypes getOpType() {
		return opType;
	}
	/**  
	 * @param value the opType to set  
	 */
	public void setOpType(ServiceRequestOperationTypes value) {
		this.opType = value;
	}
	/**  
	 * @return the typeOfRequest  
	 */
	public ServiceRequestActionType getTypeOfRequest() {
		return typeOfRequest;
	}
	/**  
	 * @param value the typeOfRequest to set  
	 */
	public void setTypeOfRequest(ServiceRequestActionType value) {
		this.typeOfRequest = value;
	}
	
	protected Identifier serviceID = null ;
	// customer of the request
	protected Identifier customerId;
	/**
	 * Read and written through getServiceDefinitionId and setServiceDefinitionId.
	 */
	protected Identifier policyId;
	
	
	/**  
	 * @return the serviceId  
	 */
	public Identifier getServiceID() {
		return serviceID;
	}
	/**  
	 * @param value the serviceId to set  
	 */
	public void setServiceID(Identifier value) {
		this.serviceID = value;
	}
	/**  
	 * @return the customer  
	 */
	@Sortable(entityAttrName = "customerName")
	public Identifier getCustomer() {
		// Sortable maps sorting on this getter to the customerName attribute.
		return customerId;
	}
	/**  
	 * @param value the customer to set  
	 */
	public void setCustomer(Identifier value) {
		this.customerId = value;
	}
	/**  
	 * @return the policyId  
	 */
	public Identifier getServiceDefinitionId() {
		return policyId;
	}
	
	/**  
	 * @param value the policyId to set  
	 */
	public void setServiceDefinitionId(Identifier value) {
		this.policyId = value;
	}
	
    private TopoTypeEnum topoType = null ;
    
    private String serviceType = null;

    /**
     * A set value wins over derivation in getTopoType; passing null lets the next call derive it
     * again.
     */
    public void setTopoType(TopoTypeEnum topoType) {
        this.topoType = topoType ;
    }
    
    public String getServiceType() {
        return serviceType;
    }
    
    public void setServiceType(String svcType) {
        serviceType = svcType;
    }
    
    
    /**  
     * @Fields defnTypeEthernet : Ethernet access point definition type of the request  
     */  
    EthernetAccesspointTypeEnum defnTypeEthernet;
    
    public void setDefnEthernetType(EthernetAccesspointTypeEnum type) {
        defnTypeEthernet = type;
    }
    
    public EthernetAccesspointTypeEnum getDefnEthernetType() {
        return defnTypeEthernet;
    }
    
    // when no topology was set, it is derived from the first endpoint's connectivity
    public TopoTypeEnum getTopoType() {
        if (this.topoType != null) {
            return this.topoType ;
        }
        // Reads the field directly so no list gets created here; with no endpoint list, the
        // topology is unknown (null).
        if (this.endpoints == null) {
            return null;
        }
        // Only the first endpoint is examined, since every branch inside the loop returns.
        for (@SuppressWarnings("unused")
        Iterator iterator = this.endpoints.iterator(); iterator.hasNext();) {
            ServiceEndpoint se = (ServiceEndpoint) iterator.next();
            // Throws NullPointerException if the endpoint has no access point connectivity.
            BeanDefinition beanDef = se.getAccesspointConnectivity().getTypeDefinition();
            if(beanDef instanceof BGPAccesspointConnectivityDefinition){
                BGPAccesspointConnectivityDefinition bgpConnDef = (BGPAccesspointConnectivityDefinition)beanDef;
                // Compares by code(): BGP full mesh gives multipoint-to-multipoint and BGP
                // hub-and-spoke gives point-to-multipoint, and either result is cached.
                if(bgpConnDef.getTypeEnum().code() == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH.code()) {
                    this.topoType = TopoTypeEnum.MULTIPOINT2MULTIPOINT ;
                    return TopoTypeEnum.MULTIPOINT2MULTIPOINT ;
                } else if (bgpConnDef.getTypeEnum().code() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE.code()){
                    this.topoType = TopoTypeEnum.POINT2MULTIPOINT ;
                    return TopoTypeEnum.POINT2MULTIPOINT ;
                }
                // Any other BGP connectivity type returns null without caching, so each later call
                // checks again.
                return null ;
            }else{
                // Any definition other than BGPAccesspointConnectivityDefinition is taken as
                // point-to-point and cached.
                this.topoType = TopoTypeEnum.POINT2POINT ;
                return TopoTypeEnum.POINT2POINT ;
            } 
        }
        // Reached only when the endpoint list is empty.
        return null;
    }
    
	@Sortable(entityAttrName = "name")
    @Override
    public String getName(){
        // Same Sortable name mapping as ServiceDefinition; the value is the inherited name.
        return super.getName();
    }
    
    public String getAuditDetail() {
        String customer = null;
        String name = getName();
        // Throws NullPointerException when no customer Identifier was set; e.g. name "SR-1" with
        // customer "Cust1" gives "Name: SR-1, Customer: Cust1".
        customer = getCustomer().getName();
        return new StringBuilder()
                                    .append("Name: ").append(name).append(", ")
                                    .append("Customer: ").append(customer).toString();
    }
}
