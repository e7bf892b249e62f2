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
 * Java class for protocolBGPType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="protocolBGPType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}group" maxOccurs="unbounded"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}maximum-prefixes" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}multihopTtl" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "protocolBGPType", propOrder = { "group", "maximumPrefixes", "multihopTtl" })
public class ProtocolBGPType implements Serializable {
    // Marked required, but the list is created empty on demand. An empty list produces no group
    // elements, which the schema's minimum of one group would not accept.
    @XmlElement(required = true)
    protected List<ProtocolBGPType.Group> group;
    // The field order here differs from propOrder. Output still follows propOrder: group,
    // maximum-prefixes, multihopTtl.
    protected Integer multihopTtl;

    // Here this is a plain Integer. It is a different type from
    // RoutingOptionsType.MaximumPrefixes, which wraps a limit value.
    @XmlElement(name = "maximum-prefixes")
    protected Integer maximumPrefixes;

    /**
     * Gets the value of the group property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the group property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProtocolBGPType.Group }
     * 
     * 
     */
    public List<ProtocolBGPType.Group> getGroup() {
        // Creates the list lazily. The same instance is returned on every later call.
        if (group == null) {
            group = new ArrayList<ProtocolBGPType.Group>();
        }
        return this.group;
    }

    /**
     * Gets the value of the multihopTtl property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMultihopTtl() {
        return multihopTtl;
    }

    /**
     * Sets the value of the multihopTtl property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setMultihopTtl(Integer value) {
        this.multihopTtl = value;
    }

    /**
     * Gets the value of the maximumPrefixes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMaximumPrefixes() {
        return maximumPrefixes;
    }

    /**
     * Sets the value of the maximumPrefixes property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setMaximumPrefixes(Integer value) {
        this.maximumPrefixes = value;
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
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}type" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}peer-as" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}as-override" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}neighbor" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}import" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}export" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}familyInet" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "name", "type", "peerAs", "asOverride", "neighbor", "_import", "export",
            "familyInet" })
    public static class Group implements Serializable {

        @XmlElement(required = true)
        protected String name;
        protected String type;

        // The AS number is kept as a String, so this class does not check its format.
        @XmlElement(name = "peer-as")
        protected String peerAs;
        // A null value leaves the element out. Boolean.FALSE writes an explicit false.
        @XmlElement(name = "as-override")
        protected Boolean asOverride;
        protected List<String> neighbor;
        // The field uses a leading underscore because import is a Java keyword. The XML name comes
        // from this annotation, and propOrder must refer to the field as _import.
        @XmlElement(name = "import")
        protected String _import;
        protected String export;
        protected ProtocolBGPType.Group.FamilyInet familyInet;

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
         * Gets the value of the type property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setType(String value) {
            this.type = value;
        }

        /**
         * Gets the value of the peerAs property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getPeerAs() {
            return peerAs;
        }

        /**
         * Sets the value of the peerAs property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setPeerAs(String value) {
            this.peerAs = value;
        }

        /**
         * Gets the value of the asOverride property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public Boolean isAsOverride() {
            // May return null, so unboxing the result straight into a boolean throws
            // NullPointerException.
            return asOverride;
        }

        /**
         * Sets the value of the asOverride property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setAsOverride(Boolean value) {
            this.asOverride = value;
        }

        /**
         * Gets the value of the neighbor property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the neighbor property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getNeighbor().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getNeighbor() {
            // An empty neighbor list marshals to no neighbor elements.
            if (neighbor == null) {
                neighbor = new ArrayList<String>();
            }
            return this.neighbor;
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
         * Gets the value of the familyInet property.
         * 
         * @return possible object is
         *         {@link ProtocolBGPType.Group.FamilyInet }
         * 
         */
        public ProtocolBGPType.Group.FamilyInet getFamilyInet() {
            return familyInet;
        }

        /**
         * Sets the value of the familyInet property.
         * 
         * @param value
         *            allowed object is
         *            {@link ProtocolBGPType.Group.FamilyInet }
         * 
         */
        public void setFamilyInet(ProtocolBGPType.Group.FamilyInet value) {
            this.familyInet = value;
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
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}unicast" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "unicast" })
        public static class FamilyInet implements Serializable {

            // Optional. A null value omits unicast entirely.
            protected ProtocolBGPType.Group.FamilyInet.Unicast unicast;

            /**
             * Gets the value of the unicast property.
             * 
             * @return possible object is
             *         {@link ProtocolBGPType.Group.FamilyInet.Unicast }
             * 
             */
            public ProtocolBGPType.Group.FamilyInet.Unicast getUnicast() {
                return unicast;
            }

            /**
             * Sets the value of the unicast property.
             * 
             * @param value
             *            allowed object is
             *            {@link ProtocolBGPType.Group.FamilyInet.Unicast }
             * 
             */
            public void setUnicast(ProtocolBGPType.Group.FamilyInet.Unicast value) {
                this.unicast = value;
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
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}rib-group" minOccurs="0"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "ribGroup" })
            public static class Unicast implements Serializable {

                // Maps the Java name ribGroup to the hyphenated element name rib-group.
                @XmlElement(name = "rib-group")
                protected String ribGroup;

                /**
                 * Gets the value of the ribGroup property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getRibGroup() {
                    return ribGroup;
                }

                /**
                 * Sets the value of the ribGroup property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setRibGroup(String value) {
                    this.ribGroup = value;
                }

            }

        }

    }

}
