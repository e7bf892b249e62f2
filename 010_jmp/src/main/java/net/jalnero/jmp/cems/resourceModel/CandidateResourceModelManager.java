/*
 * Declares the operations for staging changes in a candidate resource model and then committing or
 * aborting them. A caller gets a model id from createCandidateResourceModel, passes that id with
 * an ApiContextInterface to create, update, delete and the relationship methods, and finishes with
 * commit, which returns a CommittedResources, or with abort. Relationship methods come as add and
 * remove pairs, many with an overload taking a java.util.Collection for one end and a removeAll
 * form naming only the other end. Parameter names ant and desc mark the two ends, but their order
 * in the argument list varies from pair to pair.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.exception.JMPException;

public interface CandidateResourceModelManager {
	
	/**
	 * The value is the constant's own name; interface fields are implicitly public static final,
	 * so these modifiers add nothing.
	 */
	public final static String CANDIDATE_RESOURCE_LOOKUP_AFTER_COMMIT = "CANDIDATE_RESOURCE_LOOKUP_AFTER_COMMIT";
	
	/**
	 * Creates a Candidate ResourceModel
	 * 
	 * @param ctx api context
	 * 
	 * @return the candidate model id
	 * @throws JMPException 
	 */
	public int createCandidateResourceModel(ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Commits all candidate changes to the default resource model database
	 * 
	 * @param modelId candidate model id
	 * @param props useful to pass properties to the execution environment 
	 * @param ctx context to pass down execution properties to the lower layer
	 * @return The Committed Resources
	 * @throws JMPException
	 */
	public CommittedResources commit(int modelId, Properties props, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Aborts a candidate to clean the corresponding model database
	 * 
	 * @param modelId candidate model id
	 * @throws JMPException 
	 */
	public void abort(int modelId, ApiContextInterface ctx) throws JMPException;
		
	/**
	 * The element type is chosen by the meCls class token, its values come from params, and the
	 * created element is returned.
	 */
	public ManagedElement create(int modelId, Class<? extends ManagedElement> meCls, java.util.Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Unlike create, this takes the existing element rather than a class, and returns a
	 * ManagedElement for the result.
	 */
	public ManagedElement update(int modelId, ManagedElement me, java.util.Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;
	
	public void delete(int modelId, ManagedElement me, ApiContextInterface ctx) throws JMPException;

	
	/*
	 * All Relationship APIs
	 */
	// 1. CoreAssociations

	public void addRelationshipLayeredOver(int modelId, ServiceAccessPoint ant, ServiceAccessPoint desc, ApiContextInterface ctx) throws JMPException;
    
	/**
	 * Takes the ant end as a java.util.Collection, while desc stays a single ServiceAccessPoint.
	 */
	public void addRelationshipLayeredOver(int modelId, java.util.Collection<ServiceAccessPoint> antCollection, ServiceAccessPoint desc, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipLayeredOver(int modelId, ServiceAccessPoint ant, ServiceAccessPoint desc, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipLayeredOver(int modelId, java.util.Collection<ServiceAccessPoint> antCollection, ServiceAccessPoint desc, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * The removeAll forms name only one end: here it is desc, while
	 * removeAllRelationshipLayeredUnders names ant.
	 */
	public void removeAllRelationshipLayeredOvers(int modelId, ServiceAccessPoint desc, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Parameter order is desc then ant, the reverse of the LayeredOver methods; both ends are
	 * ServiceAccessPoint, so swapped arguments still compile.
	 */
	public void addRelationshipLayeredUnder(int modelId, ServiceAccessPoint desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipLayeredUnder(int modelId, java.util.Collection<ServiceAccessPoint> desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipLayeredUnder(int modelId, ServiceAccessPoint desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipLayeredUnder(int modelId, java.util.Collection<ServiceAccessPoint> desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipLayeredUnders(int modelId, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * System here is this package's System class, because a same-package type takes precedence
	 * over the implicit java.lang import.
	 */
	public void addRelationshipHostedOn(int modelId, System desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
    
	/**
	 * The overload is chosen by the static type of ant: a Service rather than a
	 * ServiceAccessPoint.
	 */
	public void addRelationshipHostedOn(int modelId, System desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipHostedOn(int modelId, System desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipHostedOn(int modelId, System desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * HostsSAP puts the ServiceAccessPoint first and the System second, the reverse of
	 * addRelationshipHostedOn.
	 */
	public void addRelationshipHostsSAP(int modelId, ServiceAccessPoint desc, System ant, ApiContextInterface ctx) throws JMPException;

	public void addRelationshipHostsSAP(int modelId, java.util.Collection<ServiceAccessPoint> descs, System ant, ApiContextInterface ctx) throws JMPException;

	
	public void removeRelationshipHostsSAP(int modelId, ServiceAccessPoint desc, System ant, ApiContextInterface ctx) throws JMPException;

	public void removeRelationshipHostsSAP(int modelId, java.util.Collection<ServiceAccessPoint> descs, System ant, ApiContextInterface ctx) throws JMPException;

	public void removeAllRelationshipHostsSAP(int modelId, System ant, ApiContextInterface ctx) throws JMPException;

	public void addRelationshipHostedService(int modelId, Service desc, System ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipHostedService(int modelId, java.util.Collection<Service> descs, System ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipHostedService(int modelId, Service desc, System ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipHostedService(int modelId, java.util.Collection<Service> descs, System ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipHostedService(int modelId, System ant, ApiContextInterface ctx) throws JMPException;
	
	// 2. BridgeMIBAssociations
	
	public void addRelationshipVLAN(int modelId, VLAN desc, RVI ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * The parameter types run RVI then VLAN, the opposite of addRelationshipVLAN, so this call
	 * does not mirror the add call's argument order.
	 */
	public void removeRelationshipVLAN(int modelId, RVI desc, VLAN ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipRVI(int modelId, RVI desc, VLAN ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Likewise takes VLAN then RVI, the opposite of addRelationshipRVI.
	 */
	public void removeRelationshipRVI(int modelId, VLAN desc, RVI ant, ApiContextInterface ctx) throws JMPException;

	// 3. ServiceProfileAssociations
	
	public void addRelationshipAccesses(int modelId, Service desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * Only the desc end can be a collection; ant is always a single ServiceAccessPoint.
	 */
	public void addRelationshipAccesses(int modelId, java.util.Collection<Service> desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAccesses(int modelId, Service desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAccesses(int modelId, java.util.Collection<Service> desc, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipAccesses(int modelId, ServiceAccessPoint ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipAccessedBy(int modelId, ServiceAccessPoint desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipAccessedBy(int modelId, java.util.Collection<ServiceAccessPoint> desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAccessedBy(int modelId, ServiceAccessPoint desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAccessedBy(int modelId, java.util.Collection<ServiceAccessPoint> desc, Service ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipAccessedBy(int modelId, Service ant, ApiContextInterface ctx) throws JMPException;

	// 4. AdminPolicyAssociations

	public void addRelationshipPolicy(int modelId, Policy desc, ManagedElement ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * ant accepts any ManagedElement subtype, while every element of desc must be a Policy.
	 */
	public void addRelationshipPolicy(int modelId, java.util.Collection<Policy> desc, ManagedElement ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipPolicy(int modelId, Policy desc, ManagedElement ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipPolicy(int modelId, java.util.Collection<Policy> desc, ManagedElement ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipPolicy(int modelId, ManagedElement ant, ApiContextInterface ctx) throws JMPException;
	
	/**
	 * AppliesTo swaps the roles used by the Policy methods: here the Policy is ant and the element
	 * is desc.
	 */
	public void addRelationshipAppliesTo(int modelId, ManagedElement desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipAppliesTo(int modelId, java.util.Collection<ManagedElement> desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAppliesTo(int modelId, ManagedElement desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipAppliesTo(int modelId, java.util.Collection<ManagedElement> desc, Policy ant, ApiContextInterface ctx) throws JMPException;

	public void removeAllRelationshipAppliesTo(int modelId, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipRules(int modelId, PolicyRule desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void addRelationshipRules(int modelId, java.util.Collection<PolicyRule> desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipRules(int modelId, PolicyRule desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeRelationshipRules(int modelId, java.util.Collection<PolicyRule> desc, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	public void removeAllRelationshipRules(int modelId, Policy ant, ApiContextInterface ctx) throws JMPException;
	
	// Config Deploy as candidate
	
	public Map<Integer, StatusMessage> deployApiTemplates(Map<Integer, List<TemplateDeployData>> templateToDependentMap) throws Exception;

    //Join APIs from addPort candidate mode
    
    public void addRelationshipHostedOn(int modelId, System ant, SystemSpecificCollection desc, ApiContextInterface ctx) throws JMPException;
    
	/**
	 * In this pair System is ant and the SystemSpecificCollection is desc, the reverse of the
	 * earlier HostedOn methods, where System is desc; the overloads differ by the type of the
	 * third argument.
	 */
	public void removeRelationshipHostedOn(int modelId, System ant, SystemSpecificCollection desc, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Collection here is this package's ManagedElement subtype, not java.util.Collection, which is
     * why the collection overloads spell java.util.Collection in full.
     */
    public void addRelationshipMembers(int modelId, ManagedElement ant, Collection desc, ApiContextInterface ctx) throws JMPException;
    
    public void removeRelationshipMembers(int modelId, ManagedElement ant, Collection desc, ApiContextInterface ctx) throws JMPException;
    
    // FirewallService APIs
    
    public void addRelationshipSourceElement(int modelId, ManagedElement ant, SecurityServicePolicy desc, ApiContextInterface ctx) throws JMPException;
    
    /**
     * The source and destination pairs take identical argument types, so calling one in place of
     * the other compiles without complaint.
     */
    public void removeRelationshipSourceElement(int modelId, ManagedElement ant, SecurityServicePolicy desc, ApiContextInterface ctx) throws JMPException;
    
    public void addRelationshipDestinationElement(int modelId, ManagedElement ant, SecurityServicePolicy desc, ApiContextInterface ctx) throws JMPException;

    public void removeRelationshipDestinationElement(int modelId, ManagedElement ant, SecurityServicePolicy desc, ApiContextInterface ctx) throws JMPException;
}
