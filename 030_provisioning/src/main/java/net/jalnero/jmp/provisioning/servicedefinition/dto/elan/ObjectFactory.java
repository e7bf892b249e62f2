package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the net.jalnero.jmp.provisioning.servicedefinition.dto.elan package. 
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
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.provisioning.servicedefinition.dto.elan
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BgpConnectivityType }
     * 
     */
    public BgpConnectivityType createBgpConnectivityType() {
        // Every factory method returns a new, empty instance with all fields null. Required
        // elements stay unset until the caller fills them in.
        return new BgpConnectivityType();
    }

    /**
     * Create an instance of {@link ELanVPLSServiceValue }
     * 
     */
    public ELanVPLSServiceValue createELanVPLSServiceValue() {
        return new ELanVPLSServiceValue();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.LDPDomain }
     * 
     */
    public ServiceTopologyType.OneAS.LDPDomain createServiceTopologyTypeOneASLDPDomain() {
        // Nested topology classes get flattened method names built from their nesting path. For
        // example, OneAS.LDPDomain becomes createServiceTopologyTypeOneASLDPDomain, which keeps it
        // apart from the Interworking.LDPDomain factory.
        return new ServiceTopologyType.OneAS.LDPDomain();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.BGPDomain.HubSpoke }
     * 
     */
    public ServiceTopologyType.OneAS.BGPDomain.HubSpoke createServiceTopologyTypeOneASBGPDomainHubSpoke() {
        return new ServiceTopologyType.OneAS.BGPDomain.HubSpoke();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.Interworking }
     * 
     */
    public ServiceTopologyType.OneAS.Interworking createServiceTopologyTypeOneASInterworking() {
        return new ServiceTopologyType.OneAS.Interworking();
    }

    /**
     * Create an instance of {@link NormalizedVLANType }
     * 
     */
    public NormalizedVLANType createNormalizedVLANType() {
        return new NormalizedVLANType();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.Interworking.BGPDomain }
     * 
     */
    public ServiceTopologyType.OneAS.Interworking.BGPDomain createServiceTopologyTypeOneASInterworkingBGPDomain() {
        return new ServiceTopologyType.OneAS.Interworking.BGPDomain();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.InterAS.CoreAS }
     * 
     */
    public ServiceTopologyType.InterAS.CoreAS createServiceTopologyTypeInterASCoreAS() {
        return new ServiceTopologyType.InterAS.CoreAS();
    }

    /**
     * Create an instance of {@link ServiceTopologyType }
     * 
     */
    public ServiceTopologyType createServiceTopologyType() {
        return new ServiceTopologyType();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.Interworking.LDPDomain }
     * 
     */
    public ServiceTopologyType.OneAS.Interworking.LDPDomain createServiceTopologyTypeOneASInterworkingLDPDomain() {
        // This is a different class from OneAS.LDPDomain even though the element name is the same.
        // Interworking.LDPDomain holds an LDPPESpoke and an external attribute, while
        // OneAS.LDPDomain holds an LDPPE.
        return new ServiceTopologyType.OneAS.Interworking.LDPDomain();
    }

    /**
     * Create an instance of {@link ConnectivitySEValueType }
     * 
     */
    public ConnectivitySEValueType createConnectivitySEValueType() {
        return new ConnectivitySEValueType();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.InterAS.MetroAS }
     * 
     */
    public ServiceTopologyType.InterAS.MetroAS createServiceTopologyTypeInterASMetroAS() {
        return new ServiceTopologyType.InterAS.MetroAS();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS }
     * 
     */
    public ServiceTopologyType.OneAS createServiceTopologyTypeOneAS() {
        return new ServiceTopologyType.OneAS();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.BGPDomain }
     * 
     */
    public ServiceTopologyType.OneAS.BGPDomain createServiceTopologyTypeOneASBGPDomain() {
        return new ServiceTopologyType.OneAS.BGPDomain();
    }

    /**
     * Create an instance of {@link NormalizedVLANType.VlanStack }
     * 
     */
    public NormalizedVLANType.VlanStack createNormalizedVLANTypeVlanStack() {
        return new NormalizedVLANType.VlanStack();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.InterAS.Border }
     * 
     */
    public ServiceTopologyType.InterAS.Border createServiceTopologyTypeInterASBorder() {
        // Border under InterAS and Border under OneAS.Interworking are unrelated classes. The
        // first holds a coreASBR and metroASBR pair, the second a choice of BR or RedundantBR.
        return new ServiceTopologyType.InterAS.Border();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.BGPDomain.FullMesh }
     * 
     */
    public ServiceTopologyType.OneAS.BGPDomain.FullMesh createServiceTopologyTypeOneASBGPDomainFullMesh() {
        return new ServiceTopologyType.OneAS.BGPDomain.FullMesh();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.InterAS }
     * 
     */
    public ServiceTopologyType.InterAS createServiceTopologyTypeInterAS() {
        return new ServiceTopologyType.InterAS();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.OneAS.Interworking.Border }
     * 
     */
    public ServiceTopologyType.OneAS.Interworking.Border createServiceTopologyTypeOneASInterworkingBorder() {
        return new ServiceTopologyType.OneAS.Interworking.Border();
    }

}
