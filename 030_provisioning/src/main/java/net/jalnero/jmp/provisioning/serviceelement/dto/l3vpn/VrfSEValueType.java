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
 * Java class for vrfSEValueType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="vrfSEValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}instance-type" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}route-distinguisher"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}vrf-import" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}vrf-export" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}vrf-target" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}vrf-table-label" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}routing-options" minOccurs="0"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}loopback" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vrfSEValueType", propOrder = { "name", "instanceType", "routeDistinguisher", "vrfImport", "vrfExport",
        "vrfTarget", "vrfTableLabel", "routingOptions", "loopback" })
public class VrfSEValueType implements Serializable {
    // The field order matches propOrder: name first, then instance-type, route-distinguisher, and
    // so on.
    @XmlElement(required = true)
    protected String name;

    @XmlElement(name = "instance-type")
    protected String instanceType;

    // Both name and route-distinguisher are required by the schema. A null value here is simply
    // left out, so validation would fail.
    @XmlElement(name = "route-distinguisher", required = true)
    protected String routeDistinguisher;

    @XmlElement(name = "vrf-import")
    protected List<String> vrfImport;
    @XmlElement(name = "vrf-export")
    protected List<String> vrfExport;

    @XmlElement(name = "vrf-target")
    protected VrfSEValueType.VrfTarget vrfTarget;

    // An empty marker type: a non-null instance writes an empty vrf-table-label element, and null
    // omits it.
    @XmlElement(name = "vrf-table-label")
    protected VrfSEValueType.VrfTableLabel vrfTableLabel;

    @XmlElement(name = "routing-options")
    protected RoutingOptionsType routingOptions;
    protected String loopback;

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
     * Gets the value of the instanceType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInstanceType() {
        return instanceType;
    }

    /**
     * Sets the value of the instanceType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setInstanceType(String value) {
        this.instanceType = value;
    }

    /**
     * Gets the value of the routeDistinguisher property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRouteDistinguisher() {
        return routeDistinguisher;
    }

    /**
     * Sets the value of the routeDistinguisher property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRouteDistinguisher(String value) {
        this.routeDistinguisher = value;
    }

    /**
     * Gets the value of the vrfImport property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vrfImport property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVrfImport().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getVrfImport() {
        // Creates the list lazily. An empty list writes nothing.
        if (vrfImport == null) {
            vrfImport = new ArrayList<String>();
        }
        return this.vrfImport;
    }

    /**
     * Gets the value of the vrfExport property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vrfExport property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVrfExport().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getVrfExport() {
        // Creates the list lazily. An empty list writes nothing.
        if (vrfExport == null) {
            vrfExport = new ArrayList<String>();
        }
        return this.vrfExport;
    }

    /**
     * Gets the value of the vrfTarget property.
     * 
     * @return possible object is
     *         {@link VrfSEValueType.VrfTarget }
     * 
     */
    public VrfSEValueType.VrfTarget getVrfTarget() {
        return vrfTarget;
    }

    /**
     * Sets the value of the vrfTarget property.
     * 
     * @param value
     *            allowed object is
     *            {@link VrfSEValueType.VrfTarget }
     * 
     */
    public void setVrfTarget(VrfSEValueType.VrfTarget value) {
        this.vrfTarget = value;
    }

    /**
     * Gets the value of the vrfTableLabel property.
     * 
     * @return possible object is
     *         {@link VrfSEValueType.VrfTableLabel }
     * 
     */
    public VrfSEValueType.VrfTableLabel getVrfTableLabel() {
        return vrfTableLabel;
    }

    /**
     * Sets the value of the vrfTableLabel property.
     * 
     * @param value
     *            allowed object is
     *            {@link VrfSEValueType.VrfTableLabel }
     * 
     */
    public void setVrfTableLabel(VrfSEValueType.VrfTableLabel value) {
        this.vrfTableLabel = value;
    }

    /**
     * Gets the value of the routingOptions property.
     * 
     * @return possible object is {@link RoutingOptionsType }
     * 
     */
    public RoutingOptionsType getRoutingOptions() {
        return routingOptions;
    }

    /**
     * Sets the value of the routingOptions property.
     * 
     * @param value
     *            allowed object is {@link RoutingOptionsType }
     * 
     */
    public void setRoutingOptions(RoutingOptionsType value) {
        this.routingOptions = value;
    }

    /**
     * Gets the value of the loopback property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLoopback() {
        return loopback;
    }

    /**
     * Sets the value of the loopback property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLoopback(String value) {
        this.loopback = value;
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
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VrfTableLabel implements Serializable {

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
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}import" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}export" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "_import", "export" })
    public static class VrfTarget implements Serializable {

        // import is a Java keyword, so the field is named _import and this annotation supplies the
        // XML element name.
        @XmlElement(name = "import")
        protected List<String> _import;
        protected List<String> export;

        /**
         * Gets the value of the import property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the import property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * 			getImport().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getImport() {
            // Creates the list lazily. Items added here marshal as repeated import elements.
            if (_import == null) {
                _import = new ArrayList<String>();
            }
            return this._import;
        }

        /**
         * Gets the value of the export property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the export property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * 			getExport().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getExport() {
            // Creates the list lazily. Items added here marshal as repeated export elements.
            if (export == null) {
                export = new ArrayList<String>();
            }
            return this.export;
        }

    }

}
