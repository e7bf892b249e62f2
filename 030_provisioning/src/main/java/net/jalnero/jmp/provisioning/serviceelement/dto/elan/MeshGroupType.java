package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;

/**
 * <p>Java class for meshGroupType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="meshGroupType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}string_attributeType"/>
 *         &lt;element name="neighbor" type="{http://provisioning.jmp.jalnero.net/serviceelement/dto/shared}string_attributeType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "meshGroupType", propOrder = {
    "name",
    "neighbor"
})
public class MeshGroupType implements Serializable
{

    // Required by the schema, though a null name is still accepted by the setter and is not
    // checked here.
    @XmlElement(required = true)
    protected StringAttributeType name;
    // Stays null until getNeighbor creates it. Neighbors are kept in insertion order, and
    // duplicates are not rejected.
    protected List<StringAttributeType> neighbor;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link StringAttributeType }
     *     
     */
    public StringAttributeType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringAttributeType }
     *     
     */
    public void setName(StringAttributeType value) {
        this.name = value;
    }

    /**
     * Gets the value of the neighbor property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the neighbor property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNeighbor().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StringAttributeType }
     * 
     * 
     */
    public List<StringAttributeType> getNeighbor() {
        // Creates the list on first access, so the getter never returns null, and a mesh group
        // with no neighbors marshals with no neighbor elements.
        if (this.neighbor == null) {
            this.neighbor = new ArrayList<StringAttributeType>();
        }
        return this.neighbor;
    }

}
