package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element ServiceRequest. Children are written in propOrder, and any change to that list or
 * to the element names changes the XML contract.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "name",
    "typeOfRequest",
    "description",
    "serviceType",
    "opType",
    "serviceID",
    "createdby",
    "createdDate",
    "lastModifiedBy",
    "lastModifiedDate",
    "state",
    "customer",
    "policy",
    "qoSProfile",
    "schedule",
    "serviceElementList"
})
@XmlRootElement(name = "ServiceRequest")
public class ServiceRequest
        implements Serializable {

    // Arbitrary-precision ID, so values beyond the long range still survive a round trip.
    @XmlElement(name = "ID", required = true)
    protected BigInteger id;
    @XmlElement(name = "Name", required = true)
    protected String name;
    // Optional, unlike most fields here. It holds display text such as "Provisioning" produced
    // from ServiceRequestOperationTypes.getTypeOfRequest().
    @XmlElement(name = "TypeOfRequest", required = false)
    protected String typeOfRequest;
    @XmlElement(name = "Description", required = true)
    protected String description;
    @XmlElement(name = "ServiceType", required = false)
    protected String serviceType;
    // Operation name as text. ServiceRequestOperationTypes.lookup turns values such as "ADD" into
    // a constant.
    @XmlElement(name = "OpType", required = true)
    protected String opType;
    @XmlElement(name = "ServiceID", required = true)
    protected BigInteger serviceID;
    // The element is spelled "Createdby" with a lowercase b; parsers must match it exactly.
    @XmlElement(name = "Createdby", required = true)
    protected String createdby;
    // java.util.Date is bound by JAXB as an xsd:dateTime.
    @XmlElement(name = "CreatedDate", required = true)
    protected Date createdDate;
    @XmlElement(name = "LastModifiedBy", required = true)
    protected String lastModifiedBy;
    @XmlElement(name = "LastModifiedDate", required = true)
    protected Date lastModifiedDate;
    // State as text, matching the ServiceRequestStates display names such as "InProgress".
    @XmlElement(name = "State", required = true)
    protected String state;
    @XmlElement(name = "Customer", required = true)
    protected Customer customer;
    @XmlElement(name = "Policy", required = true)
    protected Policy policy;
    // Optional element; null leaves it out of the output.
    @XmlElement(name = "QoSProfile", required = false)
    protected String qoSProfile;
    @XmlElement(name = "Schedule", required = true)
    protected SchedulerType schedule;
    // No name is given, so the element name is taken from the field: serviceElementList.
    @XmlElement(required = true)
    protected ServiceElementList serviceElementList;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setID(BigInteger value) {
        this.id = value;
    }

    /**
     * Gets the value of the typeOfRequest property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTypeOfRequest() {
        return typeOfRequest;
    }

    /**
     * Sets the value of the typeOfRequest property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTypeOfRequest(String value) {
        this.typeOfRequest = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the serviceType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * Sets the value of the serviceType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setServiceType(String value) {
        this.serviceType = value;
    }

    /**
     * Gets the value of the opType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOpType() {
        return opType;
    }

    /**
     * Sets the value of the opType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOpType(String value) {
        this.opType = value;
    }

    /**
     * Gets the value of the serviceID property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getServiceID() {
        return serviceID;
    }

    /**
     * Sets the value of the serviceID property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setServiceID(BigInteger value) {
        this.serviceID = value;
    }

    /**
     * Gets the value of the createdby property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCreatedby() {
        return createdby;
    }

    /**
     * Sets the value of the createdby property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCreatedby(String value) {
        this.createdby = value;
    }

    /**
     * Gets the value of the createdDate property.
     *
     * @return possible object is {@link Date }
     *
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     *
     * @param value allowed object is {@link Date }
     *
     */
    public void setCreatedDate(Date value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLastModifiedBy(String value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     *
     * @return possible object is {@link Date }
     *
     */
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     *
     * @param value allowed object is {@link Date }
     *
     */
    public void setLastModifiedDate(Date value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the customer property.
     *
     * @return possible object is {@link Customer }
     *
     */
    public Customer getCustomer() {
        return customer;
    }

    /**
     * Sets the value of the customer property.
     *
     * @param value allowed object is {@link Customer }
     *
     */
    public void setCustomer(Customer value) {
        this.customer = value;
    }

    /**
     * Gets the value of the policy property.
     *
     * @return possible object is {@link Policy }
     *
     */
    public Policy getPolicy() {
        return policy;
    }

    /**
     * Sets the value of the policy property.
     *
     * @param value allowed object is {@link Policy }
     *
     */
    public void setPolicy(Policy value) {
        this.policy = value;
    }

    /**
     * Gets the value of the qoSProfile property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getQoSProfile() {
        return qoSProfile;
    }

    /**
     * Sets the value of the qoSProfile property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setQoSProfile(String value) {
        this.qoSProfile = value;
    }

    /**
     * Gets the value of the schedule property.
     *
     * @return possible object is {@link SchedulerType }
     *
     */
    public SchedulerType getSchedule() {
        return schedule;
    }

    /**
     * Sets the value of the schedule property.
     *
     * @param value allowed object is {@link SchedulerType }
     *
     */
    public void setSchedule(SchedulerType value) {
        this.schedule = value;
    }

    /**
     * Gets the value of the serviceElementList property.
     *
     * @return possible object is {@link ServiceElementList }
     *
     */
    public ServiceElementList getServiceElementList() {
        return serviceElementList;
    }

    /**
     * Sets the value of the serviceElementList property.
     *
     * @param value allowed object is {@link ServiceElementList }
     *
     */
    public void setServiceElementList(ServiceElementList value) {
        this.serviceElementList = value;
    }

    // Customer reference as an ID and name pair, both as strings.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "name"
    })
    public static class Customer
            implements Serializable {

        @XmlElement(name = "ID", required = true)
        protected String id;
        @XmlElement(name = "Name", required = true)
        protected String name;

        /**
         * Gets the value of the id property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getID() {
            return id;
        }

        /**
         * Sets the value of the id property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setID(String value) {
            this.id = value;
        }

        /**
         * Gets the value of the name property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setName(String value) {
            this.name = value;
        }

    }

    // Policy reference as an ID and name pair, both required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "name"
    })
    public static class Policy
            implements Serializable {

        @XmlElement(name = "ID", required = true)
        protected String id;
        @XmlElement(name = "Name", required = true)
        protected String name;

        /**
         * Gets the value of the id property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getID() {
            return id;
        }

        /**
         * Sets the value of the id property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setID(String value) {
            this.id = value;
        }

        /**
         * Gets the value of the name property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setName(String value) {
            this.name = value;
        }

    }

    // Wrapper whose serviceElement children repeat once per device element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "serviceElement"
    })
    public static class ServiceElementList
            implements Serializable {

        @XmlElement(required = true)
        protected List<ServiceElementType> serviceElement;

        /**
         * Gets the value of the serviceElement property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the serviceElement property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getServiceElement().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ServiceElementType }
         *
         *
         */
        public List<ServiceElementType> getServiceElement() {
            // Lazily created, so it is never null; adding to it is the only way to fill the list.
            if (serviceElement == null) {
                serviceElement = new ArrayList<ServiceElementType>();
            }
            return this.serviceElement;
        }

    }

}
