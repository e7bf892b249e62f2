/*
 * Maps the Service root element to and from Java with JAXB using FIELD access. The annotated
 * fields decide the XML, while the getters and setters play no part in binding. propOrder names
 * the Java fields, not the XML names, and fixes the order of the child elements. The namespace
 * comes from this package's package-info. Customer and Policy are nested ID and Name pairs, and
 * the element list is created lazily on first access.
 */
package net.jalnero.jmp.provisioning.service.dto;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

/**
 * Root element Service: a deployed service with its current service elements. The dates are kept
 * as the text they were rendered to; the state is an ActivationStatus name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "name",
    "description",
    "serviceType",
    "activitionDate",
    "lastModDate",
    "state",
    "customer",
    "policy",
    "serviceElementList"
})
@XmlRootElement(name = "Service")
public class Service
        implements Serializable {

    // required = true marks the element as required in the schema. The field itself can still be
    // null, because no setter checks for it. The same applies to Name, Description, ServiceType
    // and State.
    @XmlElement(name = "ID", required = true)
    protected BigInteger id;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Description", required = true)
    protected String description;
    @XmlElement(name = "ServiceType", required = true)
    protected String serviceType;
    // The field name activitionDate must match its propOrder entry exactly. Renaming the field
    // means changing propOrder too, or the JAXB context will fail to build.
    @XmlElement(name = "ActivitionDate")
    protected String activitionDate;
    @XmlElement(name = "LastModDate")
    protected String lastModDate;
    @XmlElement(name = "State", required = true)
    protected String state;
    // Customer and Policy have no required flag, so either may be null and left out of the XML.
    @XmlElement(name = "Customer")
    protected Customer customer;
    @XmlElement(name = "Policy")
    protected Policy policy;
    // There is no XmlElement here, so under FIELD access each list item is written as its own
    // element named after the field, serviceElementList.
    protected List<ServiceElementType> serviceElementList;

    // The accessor is spelled getID while the field is id. Because binding goes through fields,
    // this mismatch does not affect the XML.
    public BigInteger getID() {
        return id;
    }

    public void setID(BigInteger value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String value) {
        this.serviceType = value;
    }

    public String getActivitionDate() {
        return activitionDate;
    }

    public void setActivitionDate(String value) {
        this.activitionDate = value;
    }

    public String getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(String value) {
        this.lastModDate = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer value) {
        this.customer = value;
    }

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy value) {
        this.policy = value;
    }

    /**
     * The live list of service elements; it is created on first use and has no setter.
     */
    public List<ServiceElementType> getServiceElementList() {
        // Lazy creation means getServiceElementList never returns null. Callers change the list in
        // place, for example by calling getServiceElementList().add(e).
        if (serviceElementList == null) {
            serviceElementList = new ArrayList<ServiceElementType>();
        }
        return this.serviceElementList;
    }

    // Customer reference as an ID and name pair.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "name"
    })
    public static class Customer
            implements Serializable {

        // Here the customer ID is a String, whereas the Service ID is a BigInteger. Values do not
        // convert between the two without explicit parsing.
        @XmlElement(name = "ID", required = true)
        protected String id;
        @XmlElement(name = "Name", required = true)
        protected String name;

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

    }

    // Policy reference as an ID and name pair.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "name"
    })
    public static class Policy
            implements Serializable {

        // The policy ID is also a String with its own ID and Name elements. It is bound in the
        // same way as Customer but is a separate type.
        @XmlElement(name = "ID", required = true)
        protected String id;
        @XmlElement(name = "Name", required = true)
        protected String name;

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

    }

}
