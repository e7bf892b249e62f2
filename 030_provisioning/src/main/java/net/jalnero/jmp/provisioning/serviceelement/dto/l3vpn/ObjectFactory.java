/*
 * Serves as the JAXB registry for this package: JAXB reads the @XmlRegistry class to learn which
 * types can be bound, and callers can use its create methods to build instances. Every create
 * method returns a new object from the class's no-argument constructor, with no caching and no
 * shared state. The factory therefore needs no setup, and its methods can be called in any order.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

  
    /**
     * The constructor does nothing, and the factory holds no fields.
     */
    public ObjectFactory() {
    }

   
    /**
     * A nested class gets a method name that joins each enclosing class name, so
     * PolicyStatementType.Term.Then gives createPolicyStatementTypeTermThen. The methods are not
     * grouped by class.
     */
    public PolicyStatementType.Term.Then createPolicyStatementTypeTermThen() {
        return new PolicyStatementType.Term.Then();
    }
  
    public PolicyStatementType.Term.Then.Accept createPolicyStatementTypeTermThenAccept() {
        return new PolicyStatementType.Term.Then.Accept();
    }
  
    /**
     * Each nesting level has its own method, so Term, Then, Community and Add take four separate
     * calls and come back as unlinked objects.
     */
    public PolicyStatementType.Term.Then.Community.Add createPolicyStatementTypeTermThenCommunityAdd() {
        return new PolicyStatementType.Term.Then.Community.Add();
    }
     
    public AtmIntfType createAtmIntfType() {
        return new AtmIntfType();
    }
    
    public ProtocolOSPFType createProtocolOSPFType() {
        return new ProtocolOSPFType();
    }
    
    public PolicyStatementType.Term.Then.Community.EqualLiteral createPolicyStatementTypeTermThenCommunityEqualLiteral() {
        return new PolicyStatementType.Term.Then.Community.EqualLiteral();
    }
    
    public CommunityType createCommunityType() {
        return new CommunityType();
    }
    
    public PolicyStatementType.Term.Then.Community createPolicyStatementTypeTermThenCommunity() {
        return new PolicyStatementType.Term.Then.Community();
    }
    
    public PolicyStatementType.Term.To createPolicyStatementTypeTermTo() {
        return new PolicyStatementType.Term.To();
    }
    
    public FrIntfType createFrIntfType() {
        return new FrIntfType();
    }
    
    public StaticType createStaticType() {
        return new StaticType();
    }
    
    /**
     * RoutingOptionsType.RibGroups is a different class from
     * L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups, which has its own method further
     * down. Choose by the enclosing class of the field being filled.
     */
    public RoutingOptionsType.RibGroups createRoutingOptionsTypeRibGroups() {
        return new RoutingOptionsType.RibGroups();
    }
    
    /**
     * Creates the L2Interface slot object. Its Ethernet, Frame Relay and ATM parts come from
     * createEthernetIntfType, createFrIntfType and createAtmIntfType.
     */
    public L3InterfaceType.L2Interface createL3InterfaceTypeL2Interface() {
        return new L3InterfaceType.L2Interface();
    }
     
    public PolicyStatementType.Term.From createPolicyStatementTypeTermFrom() {
        return new PolicyStatementType.Term.From();
    }

    /**
     * Creates the root element type, the usual starting point when a document is built in code.
     */
    public L3VPNServiceElementValue createL3VPNServiceElementValue() {
        return new L3VPNServiceElementValue();
    }

    public RoutingOptionsType.MaximumPaths createRoutingOptionsTypeMaximumPaths() {
        return new RoutingOptionsType.MaximumPaths();
    }

    public PolicyStatementType.Term.Then.Reject createPolicyStatementTypeTermThenReject() {
        return new PolicyStatementType.Term.Then.Reject();
    }
    
    public EthernetIntfType createEthernetIntfType() {
        return new EthernetIntfType();
    }
    
    /**
     * Creates the RibGroups nested in GlobalRoutingOptions, the one held by
     * L3VPNServiceElementValue, not the RoutingOptionsType one.
     */
    public L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups createL3VPNServiceElementValueGlobalRoutingOptionsRibGroups() {
        return new L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups();
    }
    
    public VrfSEValueType createVrfSEValueType() {
        return new VrfSEValueType();
    }
    
    public ProtocolBGPType.Group createProtocolBGPTypeGroup() {
        return new ProtocolBGPType.Group();
    }

    public ProtocolOSPFType.Area.Interface createProtocolOSPFTypeAreaInterface() {
        return new ProtocolOSPFType.Area.Interface();
    }

    /**
     * VrfSEValueType.VrfTarget is nested in VrfSEValueType and cannot be swapped with the
     * like-named class nested in L3VPNConnectivitySEValueType.
     */
    public VrfSEValueType.VrfTarget createVrfSEValueTypeVrfTarget() {
        return new VrfSEValueType.VrfTarget();
    }

    public ProtocolOSPFType.Area createProtocolOSPFTypeArea() {
        return new ProtocolOSPFType.Area();
    }

    public PolicyStatementType.Term.Then.Community.Set createPolicyStatementTypeTermThenCommunitySet() {
        return new PolicyStatementType.Term.Then.Community.Set();
    }

    public L3InterfaceType createL3InterfaceType() {
        return new L3InterfaceType();
    }

    public RoutingOptionsType.MaximumPrefixes createRoutingOptionsTypeMaximumPrefixes() {
        return new RoutingOptionsType.MaximumPrefixes();
    }

    public PolicyStatementType.Term.Then.Community.PlusLiteral createPolicyStatementTypeTermThenCommunityPlusLiteral() {
        return new PolicyStatementType.Term.Then.Community.PlusLiteral();
    }

    public ProtocolBGPType.Group.FamilyInet createProtocolBGPTypeGroupFamilyInet() {
        return new ProtocolBGPType.Group.FamilyInet();
    }

    public ProtocolBGPType createProtocolBGPType() {
        return new ProtocolBGPType();
    }

    public StaticType.Route createStaticTypeRoute() {
        return new StaticType.Route();
    }

    public ProtocolOSPFType.Area.ShamLink.ShamLinkRemote createProtocolOSPFTypeAreaShamLinkShamLinkRemote() {
        return new ProtocolOSPFType.Area.ShamLink.ShamLinkRemote();
    }

    public PolicyStatementType.Term.Then.Community.Delete createPolicyStatementTypeTermThenCommunityDelete() {
        return new PolicyStatementType.Term.Then.Community.Delete();
    }

    /**
     * Creates the pe_ce_protocols holder. The protocol objects placed in it come from
     * createProtocolBGPType, createProtocolOSPFType and createStaticType.
     */
    public L3VPNServiceElementValue.PeCeProtocols createL3VPNServiceElementValuePeCeProtocols() {
        return new L3VPNServiceElementValue.PeCeProtocols();
    }

    public PolicyOptionsType createPolicyOptionsType() {
        return new PolicyOptionsType();
    }

    public ProtocolOSPFType.Area.ShamLink createProtocolOSPFTypeAreaShamLink() {
        return new ProtocolOSPFType.Area.ShamLink();
    }

    public PolicyStatementType.Term createPolicyStatementTypeTerm() {
        return new PolicyStatementType.Term();
    }

    public ProtocolBGPType.Group.FamilyInet.Unicast createProtocolBGPTypeGroupFamilyInetUnicast() {
        return new ProtocolBGPType.Group.FamilyInet.Unicast();
    }

    public PolicyStatementType.Term.Then.Community.MinusLiteral createPolicyStatementTypeTermThenCommunityMinusLiteral() {
        return new PolicyStatementType.Term.Then.Community.MinusLiteral();
    }

    public PolicyStatementType createPolicyStatementType() {
        return new PolicyStatementType();
    }

    public VrfSEValueType.VrfTableLabel createVrfSEValueTypeVrfTableLabel() {
        return new VrfSEValueType.VrfTableLabel();
    }

    public RoutingOptionsType createRoutingOptionsType() {
        return new RoutingOptionsType();
    }

    /**
     * Creates the global_routing-options holder, whose rib-groups list is filled with objects from
     * createL3VPNServiceElementValueGlobalRoutingOptionsRibGroups.
     */
    public L3VPNServiceElementValue.GlobalRoutingOptions createL3VPNServiceElementValueGlobalRoutingOptions() {
        return new L3VPNServiceElementValue.GlobalRoutingOptions();
    }

}
