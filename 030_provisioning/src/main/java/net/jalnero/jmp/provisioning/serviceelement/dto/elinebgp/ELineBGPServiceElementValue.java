package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.AbstractServiceElementValue;

/**
 * Specifies the enhanced ELine BGP service element type.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectivityServiceElement", "uni" })
@XmlRootElement(name = "eLineBGPServiceElementValue")
public class ELineBGPServiceElementValue extends AbstractServiceElementValue implements Serializable {

    // Required in the schema only; a null value here marshals with no connectivityServiceElement
    // element at all.
    @XmlElement(required = true)
    protected ELineBGPConnectivitySEValueType connectivityServiceElement;
    // Each list entry is written as an element named UNI; the getter is getUNI, not getUni, so
    // property-based tools see a name that differs from the field.
    @XmlElement(name = "UNI", required = true)
    protected List<IntfValueType> uni;

    /**
     * Gets the value of the connectivityServiceElement property.
     * 
     * @return possible object is {@link ELineBGPConnectivitySEValueType }
     * 
     */
    public ELineBGPConnectivitySEValueType getConnectivityServiceElement() {
        return connectivityServiceElement;
    }

    /**
     * Sets the value of the connectivityServiceElement property.
     * 
     * @param value
     *            allowed object is {@link ELineBGPConnectivitySEValueType }
     * 
     */
    public void setConnectivityServiceElement(ELineBGPConnectivitySEValueType value) {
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
        // Lazily created so callers can append without a null check; an unmarshalled document with
        // no UNI elements leaves this null until first access.
        if (uni == null) {
            uni = new ArrayList<IntfValueType>();
        }
        // The caller gets the live list itself, not a copy.
        return this.uni;
    }

}
