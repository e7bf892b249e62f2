/*
 * Describes one layer-3 interface: its name, address family, IP address, the layer-2 interface
 * beneath it, and optional ingress and egress bandwidth profiles. The nested L2Interface holds one
 * slot each for Ethernet, Frame Relay and ATM settings. L3VPNServiceElementValue keeps a list of
 * these interfaces. Every accessor reads or replaces a field directly, with no validation.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BandwidthProfileType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "l3InterfaceType", propOrder = {
    "name",
    "family",
    "ipAddr",
    "l2Interface",
    "ingressBandwidthProfile",
    "egressBandwidthProfile"
})
public class L3InterfaceType implements Serializable {

    // name and ipAddr are marked required for the schema and family is not, but no check here
    // enforces any of them.
    @XmlElement(required = true)
    protected String name;
    protected String family;
    @XmlElement(required = true)
    protected String ipAddr;
    // Null when no layer-2 details are given, in which case the element is left out of the XML.
    protected L2Interface l2Interface;
    // Ingress and egress use the same profile type but are separate fields, so each direction can
    // be set or left null on its own.
    protected BandwidthProfileType ingressBandwidthProfile;
    protected BandwidthProfileType egressBandwidthProfile;

 
    public String getName() {
        return name;
    }
 
    public void setName(String value) {
        this.name = value;
    }
 
    public String getFamily() {
        return family;
    }
 
    public void setFamily(String value) {
        this.family = value;
    }
 
    public String getIpAddr() {
        return ipAddr;
    }
 
    public void setIpAddr(String value) {
        this.ipAddr = value;
    }
 
    public L2Interface getL2Interface() {
        return l2Interface;
    }
 
    public void setL2Interface(L2Interface value) {
        this.l2Interface = value;
    }
 
    public BandwidthProfileType getIngressBandwidthProfile() {
        return ingressBandwidthProfile;
    }
   
    public void setIngressBandwidthProfile(BandwidthProfileType value) {
        this.ingressBandwidthProfile = value;
    }
 
    public BandwidthProfileType getEgressBandwidthProfile() {
        return egressBandwidthProfile;
    }

    
    public void setEgressBandwidthProfile(BandwidthProfileType value) {
        this.egressBandwidthProfile = value;
    }

   
    // An anonymous XML type (its name is empty), so it exists only as the l2Interface element. All
    // three fields can be set at once and nothing here makes them exclusive, so a reader must
    // decide which one applies.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ethernetIntf",
        "frIntf",
        "atmIntf"
    })
    public static class L2Interface implements Serializable {

        protected EthernetIntfType ethernetIntf;
        protected FrIntfType frIntf;
        protected AtmIntfType atmIntf;

       
        public EthernetIntfType getEthernetIntf() {
            return ethernetIntf;
        }

     
        public void setEthernetIntf(EthernetIntfType value) {
            this.ethernetIntf = value;
        }

     
        public FrIntfType getFrIntf() {
            return frIntf;
        }

        
        public void setFrIntf(FrIntfType value) {
            this.frIntf = value;
        }

       
        public AtmIntfType getAtmIntf() {
            return atmIntf;
        }

   
        public void setAtmIntf(AtmIntfType value) {
            this.atmIntf = value;
        }

    }

}
