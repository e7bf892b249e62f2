package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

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
@XmlRootElement(name = "eLineBGPServiceElementValue")
public class ELineBGPServiceElementValue implements Serializable {

	// Required by the schema, but nothing here enforces it. Check for null before use.
	@XmlElement(required = true)
	protected ELineBGPConnectivitySEValueType connectivityServiceElement;

	// Each list entry is written as its own repeated UNI element, in list order. An empty list
	// writes no UNI element at all, even though it is marked required.
	@XmlElement(name = "UNI", required = true)
	protected List<IntfValueType> uni;

	/**
	 * Gets the value of the connectivityServiceElement property.
	 * 
	 * @return possible object is {@link ELineBGPConnectivitySEValueType }
	 */
	public ELineBGPConnectivitySEValueType getConnectivityServiceElement() {
		// May return null; unlike the UNI list, it is not created lazily.
		return this.connectivityServiceElement;
	}

	/**
	 * Sets the value of the connectivityServiceElement property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link ELineBGPConnectivitySEValueType }
	 */
	public void setConnectivityServiceElement(final ELineBGPConnectivitySEValueType value) {
		this.connectivityServiceElement = value;
	}

	/**
	 * Gets the value of the uni property.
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
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link IntfValueType }
	 */
	public List<IntfValueType> getUNI() {
		// Created lazily so the getter never returns null. There is no setter: callers change the
		// list returned here, and that changes this object.
		if (this.uni == null) {
			this.uni = new ArrayList<IntfValueType>();
		}
		return this.uni;
	}

}
