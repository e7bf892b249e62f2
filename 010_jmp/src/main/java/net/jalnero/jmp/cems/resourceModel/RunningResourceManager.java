/*
 * Declares the queries over the resource model: lookup by FQDN, fetching all elements of a class
 * or one element by class name and instance ID, typed getters for each resource kind, and
 * navigation of relationships between elements. Listing methods come in pairs, where the second
 * takes a PagingContext, and relationship queries take an ApiContextInterface. Collection types
 * are written as java.util.Collection because the bare name Collection in this package means the
 * model's own Collection resource. Likewise, System means the model's device class.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.exception.JMPException;

public interface RunningResourceManager {

    /**
     * Resolves an FQDN, such as one built by a constructFQDN factory, to its element. Failures
     * surface as JMPException.
     */
    ManagedElement lookup(FQDN fqdn) throws JMPException;

    /**
     * Takes a class name as a string and declares reflection exceptions instead of JMPException,
     * so callers must handle each of them separately.
     */
    java.util.Collection<ManagedElement> getAll(String ResourceClassName)
            throws ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException;

    java.util.Collection<ManagedElement> getAll(String ResourceClassName, PagingContext pagingContext)
            throws ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException;

    /**
     * Fetches a single element by resource name and instance ID, declaring the same reflection
     * exceptions as getAll.
     */
    ManagedElement getME(String resourcename, int id) throws
        ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException;

    /**
     * The typed fetches by instance ID start here, one for each resource kind. Routing and
     * security rules both come back as PolicyRule, through separate getters.
     */
    java.util.Collection<System> getAllSystems() throws JMPException;

    java.util.Collection<System> getAllSystems(PagingContext pagingContext) throws JMPException;

    System getSystem(int instanceID) throws JMPException;

    VLAN getVLAN(int instanceID) throws JMPException;

    java.util.Collection<RVI> getAllRVIs() throws JMPException;

    java.util.Collection<RVI> getAllRVIs(PagingContext pagingContext) throws JMPException;

    RVI getRVI(int instanceID) throws JMPException;

    java.util.Collection<IFL> getAllIFLs() throws JMPException;
    
    java.util.Collection<IFL> getAllIFLs(PagingContext pagingContext) throws JMPException;

    IFL getIFL(int instanceID) throws JMPException;

    java.util.Collection<IFD> getAllIFDs() throws JMPException;

    java.util.Collection<IFD> getAllIFDs(PagingContext pagingContext) throws JMPException;

    IFD getIFD(int instanceID) throws JMPException;

    java.util.Collection<RoutingInstance> getAllRoutingInstances() throws JMPException;

    java.util.Collection<RoutingInstance> getAllRoutingInstances(PagingContext pagingContext) throws JMPException;

    RoutingInstance getRoutingInstance(int instanceID) throws JMPException;

    Policy getPolicy(int instanceID) throws JMPException;

    Zone getZone(int instanceID) throws JMPException;

    SecurityServicePolicy getSecurityServicePolicy(int instanceID) throws JMPException;

    PolicyRule getPolicyRule(int instanceID) throws JMPException;

    PolicyRule getSecurityServicePolicyRule(int instanceID) throws JMPException;

    /**
     * Links between service access points come in three kinds, layered over, layered under and
     * peer, and each is resolved within the given API context.
     */
    java.util.Collection<ServiceAccessPoint> getRelationshipLayeredOvers(ServiceAccessPoint serviceAccessPoint, 
        ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<ServiceAccessPoint> getRelationshipLayeredUnders(ServiceAccessPoint serviceAccessPoint, 
        ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<ServiceAccessPoint> getRelationshipPeers(ServiceAccessPoint serviceAccessPoint, 
        ApiContextInterface apiContext) throws JMPException;

    /**
     * The result is nested: a list of lists of access points that link the two given systems.
     */
    List<List<ServiceAccessPoint>> getPeersBetweenSystems(System startingSystem, System endingSystem, 
        ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<Service> getRelationshipAccesses(ServiceAccessPoint serviceAccessPoint, 
        ApiContextInterface apiContext) throws JMPException;

    /**
     * Overloaded by the Service variant below; the static type of the argument decides which one
     * is called.
     */
    System getRelationshipHostedOn(ServiceAccessPoint serviceAccessPoint, ApiContextInterface apiContext) throws JMPException;

    RVI getRelationshipRVI(VLAN vlan, ApiContextInterface apiContext) throws JMPException;

    VLAN getRelationshipVLAN(RVI rvi, ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<ServiceAccessPoint> getRelationshipHostsSAPs(System device, ApiContextInterface apiContext) 
            throws JMPException;

    System getRelationshipHostedOn(Service service, ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<Service> getRelationshipHostedService(System device, ApiContextInterface apiContext)
            throws JMPException;

    java.util.Collection<ServiceAccessPoint> getRelationshipAccessedBy(Service service, ApiContextInterface apiContext)
            throws JMPException;

    java.util.Collection<Policy> getRelationshipPolicies(ManagedElement me, ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<ManagedElement> getRelationshipAppliesTo(Policy p, ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<PolicyRule> getRelationshipRules(Policy p, ApiContextInterface apiContext) throws JMPException;

    ManagedElement getRelationshipSrcElement(SecurityServicePolicy ssp, ApiContextInterface apiContext) throws
        JMPException;

    ManagedElement getRelationshipDestElement(SecurityServicePolicy ssp, ApiContextInterface apiContext) throws
        JMPException;

    /**
     * Here Collection is the model's Collection resource, so this method returns the collections
     * an element belongs to, and getRelationshipMembers goes the other way.
     */
    java.util.Collection<Collection> getRelationshipMemberOf(ManagedElement me, ApiContextInterface apiContext) throws JMPException;

    java.util.Collection<ManagedElement> getRelationshipMembers(Collection c, ApiContextInterface apiContext) throws JMPException;

    OperatingSystem getRelationshipRunningOS(ComputerSystem cs, ApiContextInterface apiContext) throws JMPException;

    /**
     * Takes a file system path to a zip archive rather than a model element.
     */
    void importTopologyFile(String zipFilePath) throws JMPException;
    
    void removeAllPeerFromTopology(ApiContextInterface apiContext) throws JMPException;
}
