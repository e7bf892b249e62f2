package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for routingOptionsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="routingOptionsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}multipath" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}maximum-prefixes" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}maximum-paths" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}auto-export" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}rib-groups" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "routingOptionsType", propOrder = { "multipath", "maximumPrefixes", "maximumPaths", "autoExport",
        "ribGroups" })
public class RoutingOptionsType implements Serializable {

    // A null value omits the element, and isMultipath returns null, not false.
    protected Boolean multipath;
    // This is a wrapper object holding a limit, not a plain number like
    // ProtocolBGPType.maximumPrefixes.
    @XmlElement(name = "maximum-prefixes")
    protected RoutingOptionsType.MaximumPrefixes maximumPrefixes;
    @XmlElement(name = "maximum-paths")
    protected RoutingOptionsType.MaximumPaths maximumPaths;
    @XmlElement(name = "auto-export")
    protected Boolean autoExport;
    // Each RibGroups entry holds its own list of import-rib strings.
    @XmlElement(name = "rib-groups")
    protected List<RoutingOptionsType.RibGroups> ribGroups;

    /**
     * Gets the value of the multipath property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isMultipath() {
        return multipath;
    }

    /**
     * Sets the value of the multipath property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setMultipath(Boolean value) {
        this.multipath = value;
    }

    /**
     * Gets the value of the maximumPrefixes property.
     * 
     * @return possible object is
     *         {@link RoutingOptionsType.MaximumPrefixes }
     * 
     */
    public RoutingOptionsType.MaximumPrefixes getMaximumPrefixes() {
        return maximumPrefixes;
    }

    /**
     * Sets the value of the maximumPrefixes property.
     * 
     * @param value
     *            allowed object is
     *            {@link RoutingOptionsType.MaximumPrefixes }
     * 
     */
    public void setMaximumPrefixes(RoutingOptionsType.MaximumPrefixes value) {
        this.maximumPrefixes = value;
    }

    /**
     * Gets the value of the maximumPaths property.
     * 
     * @return possible object is
     *         {@link RoutingOptionsType.MaximumPaths }
     * 
     */
    public RoutingOptionsType.MaximumPaths getMaximumPaths() {
        return maximumPaths;
    }

    /**
     * Sets the value of the maximumPaths property.
     * 
     * @param value
     *            allowed object is
     *            {@link RoutingOptionsType.MaximumPaths }
     * 
     */
    public void setMaximumPaths(RoutingOptionsType.MaximumPaths value) {
        this.maximumPaths = value;
    }

    /**
     * Gets the value of the autoExport property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isAutoExport() {
        return autoExport;
    }

    /**
     * Sets the value of the autoExport property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setAutoExport(Boolean value) {
        this.autoExport = value;
    }

    /**
     * Gets the value of the ribGroups property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the ribGroups property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRibGroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RoutingOptionsType.RibGroups }
     * 
     * 
     */
    public List<RoutingOptionsType.RibGroups> getRibGroups() {
        // Creates the list lazily. An empty list writes no rib-groups elements.
        if (ribGroups == null) {
            ribGroups = new ArrayList<RoutingOptionsType.RibGroups>();
        }
        return this.ribGroups;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}limit"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "limit" })
    public static class MaximumPaths implements Serializable {

        // A primitive int, so limit is always written, defaulting to 0 when it was never set. The
        // only way to leave it out is to leave the enclosing MaximumPaths object null.
        protected int limit;

        /**
         * Gets the value of the limit property.
         * 
         */
        public int getLimit() {
            return limit;
        }

        /**
         * Sets the value of the limit property.
         * 
         */
        public void setLimit(int value) {
            this.limit = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}limit"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "limit" })
    public static class MaximumPrefixes implements Serializable {

        // Same rule as in MaximumPaths: the primitive int is always marshalled, with 0 as the
        // default.
        protected int limit;

        /**
         * Gets the value of the limit property.
         * 
         */
        public int getLimit() {
            return limit;
        }

        /**
         * Sets the value of the limit property.
         * 
         */
        public void setLimit(int value) {
            this.limit = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}import-rib" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "importRib" })
    public static class RibGroups implements Serializable {

        @XmlElement(name = "import-rib")
        protected List<String> importRib;

        /**
         * Gets the value of the importRib property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the importRib property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getImportRib().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getImportRib() {
            // Creates the list lazily. The same instance is returned on every later call.
            if (importRib == null) {
                importRib = new ArrayList<String>();
            }
            return this.importRib;
        }

    }

}
