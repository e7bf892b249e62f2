package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.deviceFamily.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}sysoid"/>
 *         &lt;element ref="{}platform"/>
 *         &lt;element ref="{}vendor"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sysoid", "platform", "vendor"})
public class DeviceModel {

    // All three fields are marked required for the schema, but JAXB does not check this on
    // unmarshal, so a missing element leaves the field null.
    @XmlElement(required = true)
    protected String sysoid;
    @XmlElement(required = true)
    protected String platform;
    @XmlElement(required = true)
    protected String vendor;

    /**
     * Gets the value of the sysoid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSysoid() {
        return sysoid;
    }

    /**
     * Sets the value of the sysoid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSysoid(String value) {
        this.sysoid = value;
    }

    /**
     * Gets the value of the platform property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Sets the value of the platform property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPlatform(String value) {
        this.platform = value;
    }

    /**
     * Gets the value of the vendor property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Sets the value of the vendor property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVendor(String value) {
        this.vendor = value;
    }

    // Used for logging; the field order matches propOrder.
    @Override
    public String toString() {
        // Null fields print as "null" here, so a partly filled model still yields a readable
        // string.
        return "DeviceModel [sysoid=" + sysoid + ", platform=" + platform
                + ", vendor=" + vendor + "]";
    }

}
