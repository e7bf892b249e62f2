package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.AtmIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.SonetIntfSEValueType;

/**
 * Specifies the value of interface type which is used in ELine LDP service element.
 * 
 * <p>
 * Java class for intfValueType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "intfValueType", propOrder = { "etherIntfOrAtmIntfOrSonetIntf" })
public class IntfValueType implements Serializable {

    // A choice of three interface kinds in one Object field. The element name follows the value's
    // class, and a value of any other class cannot be marshalled.
    @XmlElements({
            @XmlElement(name = "etherIntf", type = EthernetIntfSEValueType.class),
            @XmlElement(name = "atmIntf", type = AtmIntfSEValueType.class),
            @XmlElement(name = "sonetIntf", type = SonetIntfSEValueType.class)
    })
    protected Object etherIntfOrAtmIntfOrSonetIntf;

    /**
     * Gets the value of the etherIntfOrAtmIntfOrSonetIntf property.
     * 
     * @return possible object is {@link EthernetIntfSEValueType } {@link AtmIntfSEValueType }
     *         {@link SonetIntfSEValueType }
     * 
     */
    public Object getEtherIntfOrAtmIntfOrSonetIntf() {
        return etherIntfOrAtmIntfOrSonetIntf;
    }

    /**
     * Sets the value of the etherIntfOrAtmIntfOrSonetIntf property.
     * 
     * @param value
     *            allowed object is {@link EthernetIntfSEValueType } {@link AtmIntfSEValueType }
     *            {@link SonetIntfSEValueType }
     * 
     */
    public void setEtherIntfOrAtmIntfOrSonetIntf(Object value) {
        this.etherIntfOrAtmIntfOrSonetIntf = value;
    }

}
