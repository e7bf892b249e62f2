package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for stringDynamicAttributeType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="stringDynamicAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}dynamicAttributeType">
 *       &lt;sequence>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="enum" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}enumType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringDynamicAttributeType", propOrder = {
    "value",
    "_enum"
})
public class StringDynamicAttributeType
    extends DynamicAttributeType
{

    @XmlElement(namespace = "", required = true)
    protected String value;
    // The field is named _enum because "enum" is a Java keyword. The name attribute maps it back
    // to the element "enum", and propOrder must use the field name "_enum".
    @XmlElement(name = "enum", namespace = "")
    protected EnumType _enum;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the enum property.
     *
     * @return
     *     possible object is
     *     {@link EnumType }
     *
     */
    public EnumType getEnum() {
        return _enum;
    }

    /**
     * Sets the value of the enum property.
     *
     * @param value
     *     allowed object is
     *     {@link EnumType }
     *
     */
    public void setEnum(EnumType value) {
        this._enum = value;
    }

}
