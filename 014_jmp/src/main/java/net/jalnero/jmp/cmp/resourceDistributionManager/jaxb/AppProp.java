package net.jalnero.jmp.cmp.resourceDistributionManager.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for appProp complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="appProp">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="key" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isPlatform" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="minPlatformVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="maxPlatformVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="rpmName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="paradigmModule" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="workspace" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="releaseType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "appProp")
public class AppProp {

    /**
     * JAXB binds fields directly, so these attribute names must match the XML; only key is
     * required.
     */
    @XmlAttribute(required = true)
    protected String key;
    @XmlAttribute
    protected Boolean isPlatform;
    @XmlAttribute
    protected String minPlatformVersion;
    @XmlAttribute
    protected String maxPlatformVersion;
    @XmlAttribute
    protected String rpmName;
    @XmlAttribute
    protected String paradigmModule;
    @XmlAttribute
    protected String workspace;
    @XmlAttribute
    protected String releaseType;
    @XmlAttribute
    protected String vendorId;
    @XmlAttribute
    protected String vendorName;

    /**
     * Gets the value of the key property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the isPlatform property.
     * 
     * possible object is
     * {@link Boolean }
     *     
     */
    public Boolean isIsPlatform() {
        return isPlatform;
    }

    /**
     * Sets the value of the isPlatform property.
     * 
     * allowed object is
     * {@link Boolean }
     *     
     */
    public void setIsPlatform(Boolean value) {
        this.isPlatform = value;
    }

    /**
     * Gets the value of the minPlatformVersion property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * Sets the value of the minPlatformVersion property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setMinPlatformVersion(String value) {
        this.minPlatformVersion = value;
    }

    /**
     * Gets the value of the maxPlatformVersion property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getMaxPlatformVersion() {
        return maxPlatformVersion;
    }

    /**
     * Sets the value of the maxPlatformVersion property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setMaxPlatformVersion(String value) {
        this.maxPlatformVersion = value;
    }

    /**
     * Gets the value of the rpmName property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getRpmName() {
        return rpmName;
    }

    /**
     * Sets the value of the rpmName property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setRpmName(String value) {
        this.rpmName = value;
    }

    /**
     * Gets the value of the paradigmModule property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getParadigmModule() {
        return paradigmModule;
    }

    /**
     * Sets the value of the paradigmModule property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setParadigmModule(String value) {
        this.paradigmModule = value;
    }

    /**
     * Gets the value of the workspace property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getWorkspace() {
        return workspace;
    }

    /**
     * Sets the value of the workspace property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setWorkspace(String value) {
        this.workspace = value;
    }

    /**
     * Gets the value of the releaseType property.
     * 
     * possible object is
     * {@link String }
     *     
     */
    public String getReleaseType() {
        return releaseType;
    }

    /**
     * Sets the value of the releaseType property.
     * 
     * allowed object is
     * {@link String }
     *     
     */
    public void setReleaseType(String value) {
        this.releaseType = value;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String value) {
        this.vendorId = value;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String value) {
        this.vendorName = value;
    }

}
