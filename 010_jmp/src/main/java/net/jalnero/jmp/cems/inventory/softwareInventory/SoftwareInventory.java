/*
 * Carries one software entry of a device, including its name, model, version parts, type and
 * description. It is a serializable object that JAXB writes as a root element from its fields.
 * Packages nest through pkgList, a list of the same type, so entries form a tree. Getter
 * annotations tie properties to attributes of a JPA entity class for paging. Every annotated
 * getter is filterable, and name, version, major, minor and revisionNumber are also sortable.
 * Change notifications go to the destination in the class annotation.
 */
package net.jalnero.jmp.cems.inventory.softwareInventory;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class SoftwareInventory implements Serializable {

    @XmlElement(required = true)
    private String name;

    @XmlElement(required = true)
    private String deviceName;

    @XmlElement(required = true)
    private String productModel;

    @XmlElement(required = true)
    private String re;

    @XmlElement(required = true)
    private String version;

    @XmlElement(required = true)
    private String type;

    @XmlElement(required = true)
    private String description;

    @XmlElement(required = true)
    private String major;

    private String minor;

    private String revisionNumber;

    /**
     * May be null, or may hold entries that carry their own pkgList. Nothing here limits the
     * nesting depth.
     */
    @XmlElement
    private List<SoftwareInventory> pkgList;

    /**
     * JAXB needs this no-argument constructor to create instances while reading XML.
     */
    public SoftwareInventory() {
    }

    /**
     * Filterable only. The entity attribute name matches the property name, as it also does for
     * productModel, re and description.
     */
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "deviceName")
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "productModel")
    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "re")
    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "name")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The version property maps onto the entity attribute softwareRelease, so sorting or filtering
     * by version works on that attribute.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "softwareRelease")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "softwareRelease")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The type property maps onto the entity attribute classification.
     */
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "classification")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Major and minor map onto majorVersion and minorVersion. All version parts are kept as
     * strings here.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "majorVersion")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "majorVersion")
    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "minorVersion")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "minorVersion")
    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "revisionNumber")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity",
            entityAttrName = "revisionNumber")
    public String getRevisionNumber() {
        return revisionNumber;
    }

    public void setRevisionNumber(String revisionNumber) {
        this.revisionNumber = revisionNumber;
    }


    public List<SoftwareInventory> getPkgList() {
        return pkgList;
    }

    public void setPkgList(List<SoftwareInventory> pkgList) {
        this.pkgList = pkgList;
    }

    /**
     * Has no paging annotation and no JAXB element annotation, yet field access still binds it to
     * XML.
     */
    private String attributeColumn0;
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }
}
