package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the net.jalnero.jmp.provisioning.serviceelement.dto.elan package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.provisioning.serviceelement.dto.elan
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link NormalizedVLANType.VlanStack }
     * 
     */
    public NormalizedVLANType.VlanStack createNormalizedVLANTypeVlanStack() {
        // Nested classes get factory methods named after the outer type plus the nested name, so
        // this one is createNormalizedVLANTypeVlanStack.
        return new NormalizedVLANType.VlanStack();
    }

    /**
     * Create an instance of {@link ConnectivityCommonType }
     * 
     */
    public ConnectivityCommonType createConnectivityCommonType() {
        // Every method just calls the no-argument constructor. A new instance has all fields null
        // and all lists unset until their getters are called.
        return new ConnectivityCommonType();
    }

    /**
     * Create an instance of {@link ConnectivityBRRoleType }
     * 
     */
    public ConnectivityBRRoleType createConnectivityBRRoleType() {
        return new ConnectivityBRRoleType();
    }

    /**
     * Create an instance of {@link ConnectivityBGPSpokeRoleType }
     * 
     */
    public ConnectivityBGPSpokeRoleType createConnectivityBGPSpokeRoleType() {
        return new ConnectivityBGPSpokeRoleType();
    }

    /**
     * Create an instance of {@link ConnectivityLDPPESpokeRoleType }
     * 
     */
    public ConnectivityLDPPESpokeRoleType createConnectivityLDPPESpokeRoleType() {
        return new ConnectivityLDPPESpokeRoleType();
    }

    /**
     * Create an instance of {@link SiteBaseType }
     * 
     */
    public SiteBaseType createSiteBaseType() {
        return new SiteBaseType();
    }

    /**
     * Create an instance of {@link ConnectivityCommonType.P2MpLSP }
     * 
     */
    public ConnectivityCommonType.P2MpLSP createConnectivityCommonTypeP2MpLSP() {
        return new ConnectivityCommonType.P2MpLSP();
    }

    /**
     * Create an instance of {@link ConnectivityMASBRRoleType }
     * 
     */
    public ConnectivityMASBRRoleType createConnectivityMASBRRoleType() {
        return new ConnectivityMASBRRoleType();
    }

    /**
     * Create an instance of {@link NormalizedVLANType }
     * 
     */
    public NormalizedVLANType createNormalizedVLANType() {
        return new NormalizedVLANType();
    }

    /**
     * Create an instance of {@link ConnectivityCommonType.TransportLSP }
     * 
     */
    public ConnectivityCommonType.TransportLSP createConnectivityCommonTypeTransportLSP() {
        return new ConnectivityCommonType.TransportLSP();
    }

    /**
     * Create an instance of {@link ConnectivityRedundantBRRoleType }
     * 
     */
    public ConnectivityRedundantBRRoleType createConnectivityRedundantBRRoleType() {
        return new ConnectivityRedundantBRRoleType();
    }

    /**
     * Create an instance of {@link MacProcessingType }
     * 
     */
    public MacProcessingType createMacProcessingType() {
        return new MacProcessingType();
    }

    /**
     * Create an instance of {@link ConnectivityLDPPERoleType }
     * 
     */
    public ConnectivityLDPPERoleType createConnectivityLDPPERoleType() {
        return new ConnectivityLDPPERoleType();
    }

    /**
     * Create an instance of {@link ConnectivityCASBRRoleType }
     * 
     */
    public ConnectivityCASBRRoleType createConnectivityCASBRRoleType() {
        return new ConnectivityCASBRRoleType();
    }

    /**
     * Create an instance of {@link MeshGroupType }
     * 
     */
    public MeshGroupType createMeshGroupType() {
        return new MeshGroupType();
    }

    /**
     * Create an instance of {@link ConnectivityServiceElementType }
     * 
     */
    public ConnectivityServiceElementType createConnectivityServiceElementType() {
        return new ConnectivityServiceElementType();
    }

    /**
     * Create an instance of {@link SiteType }
     * 
     */
    public SiteType createSiteType() {
        return new SiteType();
    }

    /**
     * Create an instance of {@link ConnectivityBGPHubMeshRoleType }
     * 
     */
    public ConnectivityBGPHubMeshRoleType createConnectivityBGPHubMeshRoleType() {
        return new ConnectivityBGPHubMeshRoleType();
    }

    /**
     * Create an instance of {@link ConnectivityBGPPERoleType }
     * 
     */
    public ConnectivityBGPPERoleType createConnectivityBGPPERoleType() {
        return new ConnectivityBGPPERoleType();
    }

    /**
     * Create an instance of {@link ConnectivityCommonType.TunnelServices }
     * 
     */
    public ConnectivityCommonType.TunnelServices createConnectivityCommonTypeTunnelServices() {
        return new ConnectivityCommonType.TunnelServices();
    }

    /**
     * Create an instance of {@link ELanVPLSServiceElementValue }
     * 
     */
    public ELanVPLSServiceElementValue createELanVPLSServiceElementValue() {
        // ELanVPLSServiceElementValue is the type carrying @XmlRootElement among those shown here,
        // so it can be unmarshalled directly as a document root.
        return new ELanVPLSServiceElementValue();
    }

    /**
     * Create an instance of {@link ConnectivityRedundantBRRoleType.SiteMeshGroupPair }
     * 
     */
    public ConnectivityRedundantBRRoleType.SiteMeshGroupPair createConnectivityRedundantBRRoleTypeSiteMeshGroupPair() {
        // SiteMeshGroupPair is nested in ConnectivityRedundantBRRoleType, hence the combined
        // method name.
        return new ConnectivityRedundantBRRoleType.SiteMeshGroupPair();
    }

}
