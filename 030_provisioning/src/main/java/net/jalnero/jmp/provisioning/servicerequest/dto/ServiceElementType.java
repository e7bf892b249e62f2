package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One device-level element of a request. Only deviceID and deviceName are required; the other
 * strings may be absent and read as null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceElementType", propOrder = {
    "deviceID",
    "deviceName",
    "operation",
    "entityID",
    "seID",
    "elementState",
    "serviceElementType",
    "any",
    "dynamicParameters"
})
public class ServiceElementType
        implements Serializable {

    @XmlElement(required = true)
    protected String deviceID;
    @XmlElement(required = true)
    protected String deviceName;
    protected String operation;
    protected String entityID;
    protected String seID;
    protected String elementState;
    protected String serviceElementType;
    // With lax=true, content whose element name is known to the JAXBContext is bound to its Java
    // class. Other content stays a DOM Element.
    @XmlAnyElement(lax = true)
    protected Object any;
    protected DynamicParameters dynamicParameters;

    /**
     * Gets the value of the deviceID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Sets the value of the deviceID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDeviceID(String value) {
        this.deviceID = value;
    }

    /**
     * Gets the value of the deviceName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets the value of the deviceName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    /**
     * Gets the value of the operation property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOperation(String value) {
        this.operation = value;
    }

    /**
     * Gets the value of the entityID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEntityId() {
        return entityID;
    }

    /**
     * Sets the value of the entityID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEntityID(String value) {
        this.entityID = value;
    }

    // Element id within the request, mapped to an XML element named "seID".
    public String getSeID() {
        return seID;
    }

    public void setSeID(String value) {
        this.seID = value;
    }

    /**
     * Gets the value of the elementState property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getElementState() {
        return elementState;
    }

    /**
     * Sets the value of the elementState property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setElementState(String value) {
        this.elementState = value;
    }

    /**
     * Gets the value of the serviceElementType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getServiceElementType() {
        return serviceElementType;
    }

    /**
     * Sets the value of the serviceElementType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setServiceElementType(String value) {
        this.serviceElementType = value;
    }

    /**
     * Gets the value of the any property.
     *
     * Possible object is {@link Element } {@link Object }
     *
     */
    public Object getAny() {
        return any;
    }

    /**
     * Sets the value of the any property.
     *
     * Allowed object is {@link Element } {@link Object }
     *
     */
    public void setAny(Object value) {
        this.any = value;
    }

    /**
     * Gets the value of the dynamicParameters property.
     *
     * @return possible object is {@link DynamicParameters }
     *
     */
    public DynamicParameters getDynamicParameters() {
        return dynamicParameters;
    }

    /**
     * Sets the value of the dynamicParameters property.
     *
     * @param value allowed object is {@link DynamicParameters }
     *
     */
    public void setDynamicParameters(DynamicParameters value) {
        this.dynamicParameters = value;
    }

    // Anonymous wrapper holding the repeated item entries for one service element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class DynamicParameters
            implements Serializable {

        @XmlElement(required = true)
        protected List<DynamicParameterType> item;

        /**
         * Gets the value of the item property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the item property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getItem().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DynamicParameterType }
         *
         *
         */
        public List<DynamicParameterType> getItem() {
            // Lazily created, so the returned list is never null and edits to it show up in the
            // marshalled XML.
            if (item == null) {
                item = new ArrayList<DynamicParameterType>();
            }
            return this.item;
        }

    }

}
