package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dynamicParameterType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dynamicParameterType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameterName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="booleanParamInfo" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}booleanDynamicAttributeType" minOccurs="0"/>
 *         &lt;element name="integerParamInfo" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}integerDynamicAttributeType" minOccurs="0"/>
 *         &lt;element name="stringParamInfo" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter}stringDynamicAttributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dynamicParameterType", propOrder = {
    "parameterName",
    "booleanParamInfo",
    "integerParamInfo",
    "stringParamInfo"
})
public class DynamicParameterType {

    // This is the only required element. It stays unqualified because of namespace "".
    @XmlElement(namespace = "", required = true)
    protected String parameterName;
    // A null info field is left out when marshalled, and an absent element unmarshals as null.
    @XmlElement(namespace = "")
    protected BooleanDynamicAttributeType booleanParamInfo;
    @XmlElement(namespace = "")
    protected IntegerDynamicAttributeType integerParamInfo;
    @XmlElement(namespace = "")
    protected StringDynamicAttributeType stringParamInfo;

    /**
     * Gets the value of the parameterName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getParameterName() {
        return parameterName;
    }

    /**
     * Sets the value of the parameterName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setParameterName(String value) {
        this.parameterName = value;
    }

    /**
     * Gets the value of the booleanParamInfo property.
     *
     * @return
     *     possible object is
     *     {@link BooleanDynamicAttributeType }
     *
     */
    public BooleanDynamicAttributeType getBooleanParamInfo() {
        return booleanParamInfo;
    }

    /**
     * Sets the value of the booleanParamInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanDynamicAttributeType }
     *
     */
    public void setBooleanParamInfo(BooleanDynamicAttributeType value) {
        this.booleanParamInfo = value;
    }

    /**
     * Gets the value of the integerParamInfo property.
     *
     * @return
     *     possible object is
     *     {@link IntegerDynamicAttributeType }
     *
     */
    public IntegerDynamicAttributeType getIntegerParamInfo() {
        return integerParamInfo;
    }

    /**
     * Sets the value of the integerParamInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link IntegerDynamicAttributeType }
     *
     */
    public void setIntegerParamInfo(IntegerDynamicAttributeType value) {
        this.integerParamInfo = value;
    }

    /**
     * Gets the value of the stringParamInfo property.
     *
     * @return
     *     possible object is
     *     {@link StringDynamicAttributeType }
     *
     */
    public StringDynamicAttributeType getStringParamInfo() {
        return stringParamInfo;
    }

    /**
     * Sets the value of the stringParamInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link StringDynamicAttributeType }
     *
     */
    public void setStringParamInfo(StringDynamicAttributeType value) {
        this.stringParamInfo = value;
    }

}
