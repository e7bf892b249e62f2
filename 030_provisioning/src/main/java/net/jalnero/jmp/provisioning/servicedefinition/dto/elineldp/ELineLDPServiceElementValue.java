package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectivityServiceElement", "uni" })
@XmlRootElement(name = "eLineLDPServiceElementValue")
public class ELineLDPServiceElementValue implements Serializable {

	// Required by the schema but may be null on an object built in code.
	@XmlElement(required = true)
	protected ELineLDPConnectivitySEValueType connectivityServiceElement;

	// Works like the BGP UNI list: one repeated element per entry, and an empty list writes
	// nothing.
	@XmlElement(name = "UNI", required = true)
	protected List<IntfValueType> uni;

	/**
	 * Gets the value of the connectivityServiceElement property.
	 * 
	 * @return possible object is {@link ELineLDPConnectivitySEValueType }
	 */
	public ELineLDPConnectivitySEValueType getConnectivityServiceElement() {
		return this.connectivityServiceElement;
	}

	/**
	 * Sets the value of the connectivityServiceElement property.
	 * 
	 * @param value
	 *            allowed object is {@link ELineLDPConnectivitySEValueType }
	 */
	public void setConnectivityServiceElement(final ELineLDPConnectivitySEValueType value) {
		this.connectivityServiceElement = value;
	}

	/**
	 * Gets the value of the uni property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUNI().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link IntfValueType }
	 */
	public List<IntfValueType> getUNI() {
		// Created lazily, with no setter, so changes go through the live list returned here.
		if (this.uni == null) {
			this.uni = new ArrayList<IntfValueType>();
		}
		return this.uni;
	}

}
