package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataMetaAttributeType;

/**
 * <p>Java class for dynamicAttributeType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dynamicAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}dataMetaAttributeType">
 *       &lt;sequence>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="category" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="xpath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="childXpath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dynamicAttributeType", propOrder = {
    "label",
    "category",
    "xpath",
    "childXpath"
})
@XmlSeeAlso({
    // Lets JAXB bind the string, integer and boolean subtypes when this base type is referenced.
    StringDynamicAttributeType.class,
    IntegerDynamicAttributeType.class,
    BooleanDynamicAttributeType.class
})
public class DynamicAttributeType
    extends DataMetaAttributeType
{

    // namespace "" keeps these child elements unqualified, although the package default is
    // QUALIFIED.
    @XmlElement(namespace = "", required = true)
    protected String label;
    @XmlElement(namespace = "", required = true)
    protected String category;
    @XmlElement(namespace = "", required = true)
    protected String xpath;
    // Marshal time does not check required=true. A null value is simply left out of the output.
    @XmlElement(namespace = "", required = true)
    protected String childXpath;

    /**
     * Gets the value of the label property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the category property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the xpath property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getXpath() {
        return xpath;
    }

    /**
     * Sets the value of the xpath property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setXpath(String value) {
        this.xpath = value;
    }

    /**
     * Gets the value of the childXpath property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getChildXpath() {
        return childXpath;
    }

    /**
     * Sets the value of the childXpath property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setChildXpath(String value) {
        this.childXpath = value;
    }

}
