package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * This is the root element l3VPNServiceValue. The empty XmlType name makes it an anonymous type,
 * so it cannot be referenced elsewhere by type name. All six children are required and are written
 * in the propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "serviceTopology",
    "options",
    "vrfServiceElement",
    "peCeProtocols",
    "uni",
    "ipAddressPool"
})
@XmlRootElement(name = "l3VPNServiceValue")
public class L3VPNServiceValue implements Serializable {

    // Required children can still be null after an unmarshal that is not validated, and
    // marshalling an instance with a null required field omits that element.
    @XmlElement(required = true)
    protected ServiceTopologyType serviceTopology;
    @XmlElement(required = true)
    protected OptionsType options;
    @XmlElement(required = true)
    protected VrfSEValueType vrfServiceElement;
    // Uses an underscored element name, pe_ce_protocols, unlike the camel-case names of its
    // siblings.
    @XmlElement(name = "pe_ce_protocols", required = true)
    protected PeCeProtocols peCeProtocols;
    // The element is named UNI in upper case, and its accessors are getUNI and setUNI, while the
    // field in propOrder is uni.
    @XmlElement(name = "UNI", required = true)
    protected UNI uni;
    @XmlElement(required = true)
    protected IpAddressPool ipAddressPool;

    /**
     * Gets the value of the serviceTopology property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceTopologyType }
     *     
     */
    public ServiceTopologyType getServiceTopology() {
        return serviceTopology;
    }

    /**
     * Sets the value of the serviceTopology property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceTopologyType }
     *     
     */
    public void setServiceTopology(ServiceTopologyType value) {
        this.serviceTopology = value;
    }

    /**
     * Gets the value of the options property.
     * 
     * @return
     *     possible object is
     *     {@link OptionsType }
     *     
     */
    public OptionsType getOptions() {
        return options;
    }

    /**
     * Sets the value of the options property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionsType }
     *     
     */
    public void setOptions(OptionsType value) {
        this.options = value;
    }

    /**
     * Gets the value of the vrfServiceElement property.
     * 
     * @return
     *     possible object is
     *     {@link VrfSEValueType }
     *     
     */
    public VrfSEValueType getVrfServiceElement() {
        return vrfServiceElement;
    }

    /**
     * Sets the value of the vrfServiceElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link VrfSEValueType }
     *     
     */
    public void setVrfServiceElement(VrfSEValueType value) {
        this.vrfServiceElement = value;
    }

    /**
     * Gets the value of the peCeProtocols property.
     * 
     * @return
     *     possible object is
     *     {@link PeCeProtocols }
     *     
     */
    public PeCeProtocols getPeCeProtocols() {
        return peCeProtocols;
    }

    /**
     * Sets the value of the peCeProtocols property.
     * 
     * @param value
     *     allowed object is
     *     {@link PeCeProtocols }
     *     
     */
    public void setPeCeProtocols(PeCeProtocols value) {
        this.peCeProtocols = value;
    }

    /**
     * Gets the value of the uni property.
     * 
     * @return
     *     possible object is
     *     {@link UNI }
     *     
     */
    public UNI getUNI() {
        return uni;
    }

    /**
     * Sets the value of the uni property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNI }
     *     
     */
    public void setUNI(UNI value) {
        this.uni = value;
    }

    /**
     * Gets the value of the ipAddressPool property.
     * 
     * @return
     *     possible object is
     *     {@link IpAddressPool }
     *     
     */
    public IpAddressPool getIpAddressPool() {
        return ipAddressPool;
    }

    /**
     * Sets the value of the ipAddressPool property.
     * 
     * @param value
     *     allowed object is
     *     {@link IpAddressPool }
     *     
     */
    public void setIpAddressPool(IpAddressPool value) {
        this.ipAddressPool = value;
    }


    // This is an anonymous nested type that appears only under ipAddressPool. All three children
    // are required and must appear in the order prefix, blockSize, subnetLength.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "prefix",
        "blockSize",
        "subnetLength"
    })
    public static class IpAddressPool implements Serializable {

        // The prefix is stored as a string wrapper, so nothing here parses it or checks it against
        // blockSize or subnetLength.
        @XmlElement(required = true)
        protected StringAttributeType prefix;
        @XmlElement(required = true)
        protected UnsignedIntAttributeType blockSize;
        @XmlElement(required = true)
        protected UnsignedIntAttributeType subnetLength;

        /**
         * Gets the value of the prefix property.
         * 
         * @return
         *     possible object is
         *     {@link StringAttributeType }
         *     
         */
        public StringAttributeType getPrefix() {
            return prefix;
        }

        /**
         * Sets the value of the prefix property.
         * 
         * @param value
         *     allowed object is
         *     {@link StringAttributeType }
         *     
         */
        public void setPrefix(StringAttributeType value) {
            this.prefix = value;
        }

        /**
         * Gets the value of the blockSize property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public UnsignedIntAttributeType getBlockSize() {
            return blockSize;
        }

        /**
         * Sets the value of the blockSize property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public void setBlockSize(UnsignedIntAttributeType value) {
            this.blockSize = value;
        }

        /**
         * Gets the value of the subnetLength property.
         * 
         * @return
         *     possible object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public UnsignedIntAttributeType getSubnetLength() {
            return subnetLength;
        }

        /**
         * Sets the value of the subnetLength property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedIntAttributeType }
         *     
         */
        public void setSubnetLength(UnsignedIntAttributeType value) {
            this.subnetLength = value;
        }

    }


    // This is an anonymous nested type listing the PE-CE protocols bgp, ospf and static. All three
    // are optional, and nothing here restricts how many of them are set.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "bgp",
        "ospf",
        "_static"
    })
    public static class PeCeProtocols implements Serializable {

        protected BgpType bgp;
        protected OspfType ospf;
        // The field is named _static because static is a Java keyword. XmlElement maps it back to
        // the element name "static". The type is Object, so any content is carried untyped.
        @XmlElement(name = "static")
        protected Object _static;

        /**
         * Gets the value of the bgp property.
         * 
         * @return
         *     possible object is
         *     {@link BgpType }
         *     
         */
        public BgpType getBgp() {
            return bgp;
        }

        /**
         * Sets the value of the bgp property.
         * 
         * @param value
         *     allowed object is
         *     {@link BgpType }
         *     
         */
        public void setBgp(BgpType value) {
            this.bgp = value;
        }

        /**
         * Gets the value of the ospf property.
         * 
         * @return
         *     possible object is
         *     {@link OspfType }
         *     
         */
        public OspfType getOspf() {
            return ospf;
        }

        /**
         * Sets the value of the ospf property.
         * 
         * @param value
         *     allowed object is
         *     {@link OspfType }
         *     
         */
        public void setOspf(OspfType value) {
            this.ospf = value;
        }

        /**
         * Gets the value of the static property.
         * 
         * @return
         *     possible object is
         *     {@link Object }
         *     
         */
        public Object getStatic() {
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link Object }
         *     
         */
        public void setStatic(Object value) {
            this._static = value;
        }

    }


    // This is an anonymous nested type describing the access interface as ethernet, frameRelay or
    // atm. Each is optional, and this class does not stop more than one from being set.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ethernet",
        "frameRelay",
        "atm"
    })
    public static class UNI implements Serializable {

        protected EthernetType ethernet;
        // No XmlElement annotation is present, so the element name defaults to frameRelay.
        protected FrameRelayType frameRelay;
        protected AtmType atm;

        /**
         * Gets the value of the ethernet property.
         * 
         * @return
         *     possible object is
         *     {@link EthernetType }
         *     
         */
        public EthernetType getEthernet() {
            return ethernet;
        }

        /**
         * Sets the value of the ethernet property.
         * 
         * @param value
         *     allowed object is
         *     {@link EthernetType }
         *     
         */
        public void setEthernet(EthernetType value) {
            this.ethernet = value;
        }

        /**
         * Gets the value of the frameRelay property.
         * 
         * @return
         *     possible object is
         *     {@link FrameRelayType }
         *     
         */
        public FrameRelayType getFrameRelay() {
            return frameRelay;
        }

        /**
         * Sets the value of the frameRelay property.
         * 
         * @param value
         *     allowed object is
         *     {@link FrameRelayType }
         *     
         */
        public void setFrameRelay(FrameRelayType value) {
            this.frameRelay = value;
        }

        /**
         * Gets the value of the atm property.
         * 
         * @return
         *     possible object is
         *     {@link AtmType }
         *     
         */
        public AtmType getAtm() {
            return atm;
        }

        /**
         * Sets the value of the atm property.
         * 
         * @param value
         *     allowed object is
         *     {@link AtmType }
         *     
         */
        public void setAtm(AtmType value) {
            this.atm = value;
        }

    }

}
