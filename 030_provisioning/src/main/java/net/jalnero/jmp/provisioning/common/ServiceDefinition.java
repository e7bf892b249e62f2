/*
 * Keeps general and L3 access-point definitions in separate collections, handled by same-named add
 * and remove overloads. It also holds an optional connectivity definition, template references and
 * service extensions, while subclasses supply the definition type and topology type.
 * stateDescription lists four state names, but setState accepts any int. The class is annotated
 * with JmpNotification for the ProvisioningDatabaseChange topic.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * ServiceDefinition - describes a family of network services, with its endpoint
 * definitions, connectivity definition, templates and extensions.
 */
@SuppressWarnings("serial")
@JmpNotification(destination = "topic/ProvisioningDatabaseChange")
public abstract class ServiceDefinition extends EnabledLogicalObject implements Serializable 
{
	private static final long serialVersionUID = 3388067413130801127L;
	//States -
	protected String  stateDescription[] =  
		{"unpublished", "published","purged","deprecated"};
	protected int state ;
	protected List<ExternalReference> templates;
	protected Serializable seData ;
	protected boolean isStandard = false;
	protected String comments ;
	/**
	 * Both endpoint collections start empty, and their getters return them live, so adding through
	 * a getter and through addEndpointDefinition reaches the same list.
	 */
	protected java.util.Collection<GeneralAccesspointDefinition> endpointDefinitions = new ArrayList<GeneralAccesspointDefinition>();
	protected java.util.Collection<L3AccesspointDefinition> l3EndpointDefinitions = new ArrayList<L3AccesspointDefinition>();
	protected ServiceConnectivityDefinition connectivityDefinition = null;
	public abstract String getServiceDefinitionType();
	public abstract TopoTypeEnum getTopoType();
	
	
	public void setIsStandard(boolean isStandard){
		this.isStandard = isStandard;
	}
	
	public boolean getIsStandard(){
		return this.isStandard;
	}
	
	public java.util.Collection<GeneralAccesspointDefinition> getAllEndpointDefinitions(){
		return this.endpointDefinitions;
	}
	
	/**
	 * Overloaded by the L3 version below; the declared type of the argument decides which
	 * collection receives it.
	 */
	public void addEndpointDefinition(GeneralAccesspointDefinition endpointDef){
		this.endpointDefinitions.add(endpointDef);
	}
	
	public void removeEndpointDefinition(GeneralAccesspointDefinition endpointDef){
		// Collection.remove drops the first entry equal to the argument and ignores one that is
		// absent.
		this.endpointDefinitions.remove(endpointDef);
	}
	
	public java.util.Collection<L3AccesspointDefinition> getAllL3EndpointDefinitions(){
		return this.l3EndpointDefinitions;
	}
	
	public void addEndpointDefinition(L3AccesspointDefinition endpointDef){
		this.l3EndpointDefinitions.add(endpointDef);
	}
	
	public void removeEndpointDefinition(L3AccesspointDefinition endpointDef){
		this.l3EndpointDefinitions.remove(endpointDef);
	}
	
	public ServiceConnectivityDefinition getConnectivityDefinition(){
		return this.connectivityDefinition;
	}
	
	public void setConnectivityDefinition(ServiceConnectivityDefinition connectivityDef){
		this.connectivityDefinition = connectivityDef;
	}

    /**
     * Starts empty, but setServiceExtensions can replace it with any list, including null.
     */
    protected List<ServiceExtension> svcExtions = new ArrayList<ServiceExtension>();

    /**
     * Returns the attached {@link net.jalnero.jmp.provisioning.common.ServiceExtension
     * ServiceExtensions}. 
     */ 
	public List<ServiceExtension> getServiceExtensions(){
		return svcExtions ;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes made through that list show here.
	 */
	public void setServiceExtensions(List<ServiceExtension> svcExtns){
		svcExtions = svcExtns ;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	public int getState(){
		return this.state;
	}

	/**
	 * Adds the Sortable mapping to the entity attribute name; the value is the inherited name.
	 */
	@Sortable(entityAttrName = "name")
    @Override
    public String getName(){
        return super.getName();
    }
	
	/**
	 * Returns the template {@link net.jalnero.jmp.provisioning.common.ExternalReference 
	 * ExternalReferences}.
	 */ 
	
	public List<ExternalReference> getTemplates(){
		return templates;
	}
	
	/**
	 * templates has no initial value, so getTemplates returns null until this is called.
	 */
	public void setTemplates(List<ExternalReference> templates){
		this.templates = templates ;
	}
	
	public Serializable getSeData(){
		return seData ;
	}
	
	/**
	 * True as soon as one general endpoint definition reports an asymmetric type; L3 definitions
	 * are not checked, and an empty collection gives false.
	 */
	public boolean isAssymetrical(){
		for (GeneralAccesspointDefinition gpd : endpointDefinitions) {
            if (gpd.getTypeEnum().isAsymmetric()) return true;
		}
		return false;
	}
	
    /**
     * Builds e.g. "Name: Gold, Type: TypeA" for name Gold and type TypeA; a null name prints as
     * "null".
     */
    public String getAuditDetail() {
        String name = getName();
        String type = getServiceDefinitionType();
        return new StringBuilder()
                                    .append("Name: ").append(name).append(", ")
                                    .append("Type: ").append(type).toString();
    }
}
