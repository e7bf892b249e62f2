package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated
 * in the net.jalnero.jmp.provisioning.serviceelement.dto.elineldp package.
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
     * package: net.jalnero.jmp.provisioning.serviceelement.dto.elineldp
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ELineLDPConnectivitySEValueType }
     * 
     */
    public ELineLDPConnectivitySEValueType createELineLDPConnectivitySEValueType() {
        // Every factory method returns a new instance with all fields null.
        return new ELineLDPConnectivitySEValueType();
    }

    /**
     * Create an instance of {@link ProtectedInterfaceType }
     * 
     */
    public ProtectedInterfaceType createProtectedInterfaceType() {
        return new ProtectedInterfaceType();
    }

    /**
     * Create an instance of {@link IntfValueType }
     * 
     */
    public IntfValueType createIntfValueType() {
        return new IntfValueType();
    }

    /**
     * Create an instance of {@link LocalSwitchingType }
     * 
     */
    public LocalSwitchingType createLocalSwitchingType() {
        return new LocalSwitchingType();
    }

    /**
     * Create an instance of {@link RemoteConnectionType }
     * 
     */
    public RemoteConnectionType createRemoteConnectionType() {
        return new RemoteConnectionType();
    }

    /**
     * Create an instance of {@link ELineLDPServiceElementValue }
     * 
     */
    public ELineLDPServiceElementValue createELineLDPServiceElementValue() {
        return new ELineLDPServiceElementValue();
    }

}
