package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;

/**
 * Specifies a VRF target used by a provider edge (PE) router.
 * 
 * <p>
 * Java class for vrfTargetType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vrfTargetType", propOrder = { "community", "_import", "export" })
public class VrfTargetType implements Serializable {

    // No @XmlElement, so the element name comes from the field name community.
    protected StringAttributeType community;
    // Underscore avoids the reserved word import; the XML element is still import, and propOrder
    // must use _import.
    @XmlElement(name = "import")
    protected StringAttributeType _import;
    protected StringAttributeType export;

    /**
     * Gets the value of the community property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getCommunity() {
        return community;
    }

    /**
     * Sets the value of the community property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setCommunity(StringAttributeType value) {
        this.community = value;
    }

    /**
     * Gets the value of the import property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getImport() {
        return _import;
    }

    /**
     * Sets the value of the import property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setImport(StringAttributeType value) {
        this._import = value;
    }

    /**
     * Gets the value of the export property.
     * 
     * @return possible object is {@link StringAttributeType }
     * 
     */
    public StringAttributeType getExport() {
        return export;
    }

    /**
     * Sets the value of the export property.
     * 
     * @param value
     *            allowed object is {@link StringAttributeType }
     * 
     */
    public void setExport(StringAttributeType value) {
        this.export = value;
    }

}
