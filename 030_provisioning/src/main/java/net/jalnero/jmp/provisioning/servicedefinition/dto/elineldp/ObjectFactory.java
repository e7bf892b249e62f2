package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the net.jalnero.jmp.provisioning.
 * servicedefinition.dto.elineldp package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link IntfValueType }
	 * 
	 */
	public IntfValueType createIntfValueType() {
		// Returns an instance with the interface choice unset.
		return new IntfValueType();
	}

	/**
	 * Create an instance of {@link LocalSwitchingType }
	 * 
	 */
	public LocalSwitchingType createLocalSwitchingType() {
		// Both required protection flags start out null.
		return new LocalSwitchingType();
	}

	/**
	 * Create an instance of {@link ELineLDPServiceElementValue }
	 * 
	 */
	public ELineLDPServiceElementValue createELineLDPServiceElementValue() {
		// The connectivity element starts null, and the UNI list is built on its first access.
		return new ELineLDPServiceElementValue();
	}

	/**
	 * Create an instance of {@link RemoteConnectionType }
	 * 
	 */
	public RemoteConnectionType createRemoteConnectionType() {
		// The required address, circuit id and protection flag all start out null.
		return new RemoteConnectionType();
	}

	/**
	 * Create an instance of {@link ELineLDPConnectivitySEValueType }
	 * 
	 */
	public ELineLDPConnectivitySEValueType createELineLDPConnectivitySEValueType() {
		// The choice starts unset; set either local switching or a remote connection.
		return new ELineLDPConnectivitySEValueType();
	}
}
