package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import javax.xml.bind.annotation.XmlRegistry;

import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated
 * in the net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML
 * content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for
     * package: net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SiteType }
     * 
     */
    public SiteType createSiteType() {
        // Every factory method returns a new, empty instance with all fields null and lists not
        // yet created.
        return new SiteType();
    }

    /**
     * Create an instance of {@link IntfValueType }
     * 
     */
    public IntfValueType createIntfValueType() {
        // IntfValueType belongs to the elineldp package; both registries can create it, so either
        // one is enough to reach it from here.
        return new IntfValueType();
    }

    /**
     * Create an instance of {@link ELineBGPServiceElementValue }
     * 
     */
    public ELineBGPServiceElementValue createELineBGPServiceElementValue() {
        return new ELineBGPServiceElementValue();
    }

    /**
     * Create an instance of {@link VrfTargetType }
     * 
     */
    public VrfTargetType createVrfTargetType() {
        return new VrfTargetType();
    }

    /**
     * Create an instance of {@link ELineBGPConnectivitySEValueType }
     * 
     */
    public ELineBGPConnectivitySEValueType createELineBGPConnectivitySEValueType() {
        return new ELineBGPConnectivitySEValueType();
    }

    /**
     * Create an instance of {@link ELineBGPConnectivitySEValueType.Name }
     * 
     */
    public ELineBGPConnectivitySEValueType.Name createELineBGPConnectivitySEValueTypeName() {
        // Name is a nested anonymous type, so the factory method name joins the outer type name
        // with Name.
        return new ELineBGPConnectivitySEValueType.Name();
    }

    /**
     * Create an instance of {@link SiteType.Interface }
     * 
     */
    public SiteType.Interface createSiteTypeInterface() {
        // SiteType.Interface is a nested class; its name clashes with no Java keyword, but the
        // field holding it, _interface, has an underscore because interface is reserved.
        return new SiteType.Interface();
    }

}
