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
 * Java class for protocolOSPFType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="protocolOSPFType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}area" maxOccurs="unbounded"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}version" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}domain-id" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}_import" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}export" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "protocolOSPFType", propOrder = { "area", "version", "domainId", "_import", "export" })
public class ProtocolOSPFType implements Serializable {
    // Marked required, but the list starts null and is created empty by the getter. An empty list
    // writes no area elements.
    @XmlElement(required = true)
    protected List<ProtocolOSPFType.Area> area;

    protected Integer version;

    @XmlElement(name = "domain-id")
    protected String domainId;

    // There is no @XmlElement name override here, unlike in ProtocolBGPType. This field therefore
    // binds to the element name _import, as the schema fragment above also shows, not import.
    protected String _import;
    protected String export;

    /**
     * Gets the value of the area property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the area property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getArea().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProtocolOSPFType.Area }
     * 
     * 
     */
    public List<ProtocolOSPFType.Area> getArea() {
        // Creates the list lazily. Items must be added to the returned list.
        if (area == null) {
            area = new ArrayList<ProtocolOSPFType.Area>();
        }
        return this.area;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setVersion(Integer value) {
        this.version = value;
    }

    /**
     * Gets the value of the domainId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDomainId() {
        return domainId;
    }

    /**
     * Sets the value of the domainId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDomainId(String value) {
        this.domainId = value;
    }

    /**
     * Gets the value of the import property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getImport() {
        return _import;
    }

    /**
     * Sets the value of the import property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setImport(String value) {
        this._import = value;
    }

    /**
     * Gets the value of the export property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExport() {
        return export;
    }

    /**
     * Sets the value of the export property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setExport(String value) {
        this.export = value;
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
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}sham-link" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}interface" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "name", "shamLink", "_interface" })
    public static class Area implements Serializable {

        @XmlElement(required = true)
        protected String name;

        @XmlElement(name = "sham-link")
        protected ProtocolOSPFType.Area.ShamLink shamLink;
        // interface is a Java keyword, hence the underscore field name. This annotation restores
        // the XML element name.
        @XmlElement(name = "interface")
        protected List<ProtocolOSPFType.Area.Interface> _interface;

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
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the shamLink property.
         * 
         * @return possible object is
         *         {@link ProtocolOSPFType.Area.ShamLink }
         * 
         */
        public ProtocolOSPFType.Area.ShamLink getShamLink() {
            return shamLink;
        }

        /**
         * Sets the value of the shamLink property.
         * 
         * @param value
         *            allowed object is
         *            {@link ProtocolOSPFType.Area.ShamLink }
         * 
         */
        public void setShamLink(ProtocolOSPFType.Area.ShamLink value) {
            this.shamLink = value;
        }

        /**
         * Gets the value of the interface property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the interface property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * 			getInterface().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ProtocolOSPFType.Area.Interface }
         * 
         * 
         */
        public List<ProtocolOSPFType.Area.Interface> getInterface() {
            // Returns the live list. Changes made to it show up directly in the marshalled output.
            if (_interface == null) {
                _interface = new ArrayList<ProtocolOSPFType.Area.Interface>();
            }
            return this._interface;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}metric" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "name", "metric" })
        public static class Interface implements Serializable {

            @XmlElement(required = true)
            protected String name;
            // A null metric omits the element.
            protected Integer metric;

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
             * @param value
             *            allowed object is {@link String }
             * 
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the metric property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getMetric() {
                return metric;
            }

            /**
             * Sets the value of the metric property.
             * 
             * @param value
             *            allowed object is {@link Integer }
             * 
             */
            public void setMetric(Integer value) {
                this.metric = value;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}local" minOccurs="0"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}sham-link-remote" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "local", "shamLinkRemote" })
        public static class ShamLink implements Serializable {

            protected String local;

            // Maps the Java name to the hyphenated element sham-link-remote, which repeats once
            // per list entry.
            @XmlElement(name = "sham-link-remote")
            protected List<ProtocolOSPFType.Area.ShamLink.ShamLinkRemote> shamLinkRemote;

            /**
             * Gets the value of the local property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getLocal() {
                return local;
            }

            /**
             * Sets the value of the local property.
             * 
             * @param value
             *            allowed object is {@link String }
             * 
             */
            public void setLocal(String value) {
                this.local = value;
            }

            /**
             * Gets the value of the shamLinkRemote property.
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned
             * list will be present inside the JAXB object. This is why there
             * is not a <CODE>set</CODE> method for the shamLinkRemote
             * property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * 
             * <pre>
             * getShamLinkRemote().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link ProtocolOSPFType.Area.ShamLink$ShamLinkRemote
             * }
             * 
             * 
             */
            public List<ProtocolOSPFType.Area.ShamLink.ShamLinkRemote> getShamLinkRemote() {
                // Creates the list lazily. The same instance is returned on every later call.
                if (shamLinkRemote == null) {
                    shamLinkRemote = new ArrayList<ProtocolOSPFType.Area.ShamLink.ShamLinkRemote>();
                }
                return this.shamLinkRemote;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}metric" minOccurs="0"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "name", "metric" })
            public static class ShamLinkRemote implements Serializable {

                @XmlElement(required = true)
                protected String name;
                protected Integer metric;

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
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * Gets the value of the metric property.
                 * 
                 * @return possible object is {@link Integer }
                 * 
                 */
                public Integer getMetric() {
                    return metric;
                }

                /**
                 * Sets the value of the metric property.
                 * 
                 * @param value
                 *            allowed object is {@link Integer }
                 * 
                 */
                public void setMetric(Integer value) {
                    this.metric = value;
                }

            }

        }

    }

}
