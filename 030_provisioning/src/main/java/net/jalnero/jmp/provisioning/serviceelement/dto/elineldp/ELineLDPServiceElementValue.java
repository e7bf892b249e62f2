package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.AbstractServiceElementValue;

/**
 * Specifies the value related to ELine LDP service element.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectivityServiceElement", "uni" })
@XmlRootElement(name = "eLineLDPServiceElementValue")
public class ELineLDPServiceElementValue extends AbstractServiceElementValue implements Serializable {

    // Required in the schema, yet it stays null until it is set.
    @XmlElement(required = true)
    protected ELineLDPConnectivitySEValueType connectivityServiceElement;
    // Each entry is written as a UNI element, the same element name the BGP service element uses.
    @XmlElement(name = "UNI", required = true)
    protected List<IntfValueType> uni;

    /**
     * Gets the value of the connectivityServiceElement property.
     * 
     * @return possible object is {@link ELineLDPConnectivitySEValueType }
     * 
     */
    public ELineLDPConnectivitySEValueType getConnectivityServiceElement() {
        return connectivityServiceElement;
    }

    /**
     * Sets the value of the connectivityServiceElement property.
     * 
     * @param value
     *            allowed object is {@link ELineLDPConnectivitySEValueType }
     * 
     */
    public void setConnectivityServiceElement(ELineLDPConnectivitySEValueType value) {
        this.connectivityServiceElement = value;
    }

    /**
     * Gets the value of the uni property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the uni property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getUNI().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link IntfValueType }
     * 
     * 
     */
    public List<IntfValueType> getUNI() {
        // Lazily created so callers can append; the live list is returned, so changes go straight
        // into this object.
        if (uni == null) {
            uni = new ArrayList<IntfValueType>();
        }
        return this.uni;
    }

}
