/*
 * Groups the connectivity options that the role types carry in their common field, bound to XML by
 * field. Three nested static classes model the composite options: a point-to-multipoint LSP
 * choice, a transport LSP match, and tunnel-service device names. No field here carries required =
 * true, so any getter can return null and consumers must check each value before use. The nested
 * classes have empty XmlType names, so they become anonymous complex types inside their parent
 * element rather than named, reusable schema types.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityCommonType", propOrder = {"p2MpLSP", "transportLSP", "noLocalSwitching", "vrfTableLabel", "fastReroutePriority", "tunnelServices", "labelBlockSize"})
public class ConnectivityCommonType implements Serializable {

    // The element name differs from the field name only in letter case; the annotation fixes the
    // XML spelling regardless of the Java field name.
    @XmlElement(name = "p2mpLSP")
    protected P2MpLSP p2MpLSP;
    protected TransportLSP transportLSP;
    @XmlElement(name = "no-local-switching")
    protected BooleanAttributeType noLocalSwitching;
    @XmlElement(name = "vrf-table-label")
    protected BooleanAttributeType vrfTableLabel;
    @XmlElement(name = "fast-reroute-priority")
    protected StringAttributeType fastReroutePriority;
    @XmlElement(name = "tunnel-services")
    protected TunnelServices tunnelServices;
    @XmlElement(name = "label-block-size")
    protected IntegerAttributeType labelBlockSize;

    public P2MpLSP getP2MpLSP() {
        return p2MpLSP;
    }

    public void setP2MpLSP(P2MpLSP value) {
        this.p2MpLSP = value;
    }

    public TransportLSP getTransportLSP() {
        return transportLSP;
    }

    public void setTransportLSP(TransportLSP value) {
        this.transportLSP = value;
    }

    public BooleanAttributeType getNoLocalSwitching() {
        return noLocalSwitching;
    }

    public void setNoLocalSwitching(BooleanAttributeType value) {
        this.noLocalSwitching = value;
    }

    public BooleanAttributeType getVrfTableLabel() {
        return vrfTableLabel;
    }

    public void setVrfTableLabel(BooleanAttributeType value) {
        this.vrfTableLabel = value;
    }

    public StringAttributeType getFastReroutePriority() {
        return fastReroutePriority;
    }

    public void setFastReroutePriority(StringAttributeType value) {
        this.fastReroutePriority = value;
    }

    public TunnelServices getTunnelServices() {
        return tunnelServices;
    }

    public void setTunnelServices(TunnelServices value) {
        this.tunnelServices = value;
    }

    public IntegerAttributeType getLabelBlockSize() {
        return labelBlockSize;
    }

    public void setLabelBlockSize(IntegerAttributeType value) {
        this.labelBlockSize = value;
    }

    // The class does not restrict how many of its three fields are set, so any combination,
    // including none, is marshalled as given.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"_static", "_default", "preconfigured"})
    public static class P2MpLSP implements Serializable {

        // static and default are Java keywords, so the fields carry an underscore and the
        // annotations restore the plain element names; the accessors drop the underscore as well.
        @XmlElement(name = "static")
        protected StringAttributeType _static;
        @XmlElement(name = "default")
        protected StringAttributeType _default;
        // Typed as Object, so the element content has no compile-time type here; readers must test
        // the runtime class before casting.
        protected Object preconfigured;

        public StringAttributeType getStatic() {
            return _static;
        }

        public void setStatic(StringAttributeType value) {
            this._static = value;
        }

        public StringAttributeType getDefault() {
            return _default;
        }

        public void setDefault(StringAttributeType value) {
            this._default = value;
        }

        public Object getPreconfigured() {
            return preconfigured;
        }

        public void setPreconfigured(Object value) {
            this.preconfigured = value;
        }

    }

    // Both fields are typed Object and have no annotation, so their element names equal the field
    // names (regExp, exact), and their values need a runtime type check before use.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"regExp", "exact"})
    public static class TransportLSP implements Serializable {

        protected Object regExp;
        protected Object exact;

        public Object getRegExp() {
            return regExp;
        }

        public void setRegExp(Object value) {
            this.regExp = value;
        }

        public Object getExact() {
            return exact;
        }

        public void setExact(Object value) {
            this.exact = value;
        }

    }

    // Holds two optional device names, written as the hyphenated elements primary-device-name and
    // device-name, in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"primaryDeviceName", "deviceName"})
    public static class TunnelServices implements Serializable {

        @XmlElement(name = "primary-device-name")
        protected StringAttributeType primaryDeviceName;
        @XmlElement(name = "device-name")
        protected StringAttributeType deviceName;

        public StringAttributeType getPrimaryDeviceName() {
            return primaryDeviceName;
        }

        public void setPrimaryDeviceName(StringAttributeType value) {
            this.primaryDeviceName = value;
        }

        public StringAttributeType getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(StringAttributeType value) {
            this.deviceName = value;
        }

    }

}
