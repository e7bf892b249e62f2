package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for eLineLDPConnectivitySEValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="eLineLDPConnectivitySEValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="remoteConnection" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP}remoteConnectionType"/>
 *         &lt;element name="localSwitching" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP}localSwitchingType"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eLineLDPConnectivitySEValueType", propOrder = { "remoteConnectionOrLocalSwitching" })
public class ELineLDPConnectivitySEValueType implements Serializable {

	// The choice between remote connection and local switching is held in one field. The object's
	// class decides which element is written, so only one of the two can be present.
	@XmlElements({
			@XmlElement(name = "localSwitching", type = LocalSwitchingType.class),
			@XmlElement(name = "remoteConnection", type = RemoteConnectionType.class) })
	protected Serializable remoteConnectionOrLocalSwitching;

	/**
	 * Gets the value of the remoteConnectionOrLocalSwitching property.
	 * 
	 * @return possible object is {@link LocalSwitchingType } {@link RemoteConnectionType }
	 */
	public Serializable getRemoteConnectionOrLocalSwitching() {
		// Returns either a LocalSwitchingType or a RemoteConnectionType, or null. Callers must
		// test which one with instanceof.
		return this.remoteConnectionOrLocalSwitching;
	}

	/**
	 * Sets the value of the remoteConnectionOrLocalSwitching property.
	 * 
	 * @param value
	 *            allowed object is {@link LocalSwitchingType }
	 *            {@link RemoteConnectionType }
	 */
	public void setRemoteConnectionOrLocalSwitching(final Serializable value) {
		// The Serializable parameter lets through objects of other classes, and those have no
		// element mapping for marshalling.
		this.remoteConnectionOrLocalSwitching = value;
	}

}
