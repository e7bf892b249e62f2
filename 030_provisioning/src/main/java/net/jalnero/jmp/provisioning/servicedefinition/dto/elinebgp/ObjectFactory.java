package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the net.jalnero.jmp.provisioning.
 * servicedefinition.dto.elinebgp package.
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
	 * net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ELineBGPServiceElementValue }
	 * 
	 */
	public ELineBGPServiceElementValue createELineBGPServiceElementValue() {
		// Plain construction with no defaults filled in; required members start out null.
		return new ELineBGPServiceElementValue();
	}

	/**
	 * Create an instance of {@link ELineBGPConnectivitySEValueType }
	 * 
	 */
	public ELineBGPConnectivitySEValueType createELineBGPConnectivitySEValueType() {
		// Returns an instance with every field null, including the required name.
		return new ELineBGPConnectivitySEValueType();
	}

	/**
	 * Create an instance of {@link VrfTargetType }
	 * 
	 */
	public VrfTargetType createVrfTargetType() {
		// All three targets start out null and are omitted when marshalled until set.
		return new VrfTargetType();
	}

	/**
	 * Create an instance of {@link IntfValueType }
	 * 
	 */
	public IntfValueType createIntfValueType() {
		// The interface choice starts unset; set exactly one of the mapped types.
		return new IntfValueType();
	}
	
	/**
	 * Create an instance of {@link ELineBGPConnectivitySEValueType.Name }
	 * 
	 */
	public ELineBGPConnectivitySEValueType.Name createELineBGPConnectivitySEValueTypeName() {
		// The key starts null, so getKey reports "key" until it is set.
		return new ELineBGPConnectivitySEValueType.Name();
	}
}
