/*
 * Forms the root XML element of an L3VPN service element value. It ties together the
 * routing-instance part, the global RIB groups, the pe_ce_protocols block, optional policy options
 * and the list of layer-3 interfaces. GlobalRoutingOptions and PeCeProtocols are anonymous nested
 * types that exist only inside this root. The list getter creates its list lazily and returns it
 * live, while single-valued fields use setters.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vrfServiceElement",
    "globalRoutingOptions",
    "peCeProtocols",
    "policyOptions",
    "interfaces"
})
@XmlRootElement(name = "l3VPNServiceElementValue")
public class L3VPNServiceElementValue implements Serializable {

    // Three elements are marked required for the schema, but their setters still accept null.
    @XmlElement(required = true)
    protected VrfSEValueType vrfServiceElement;
    // The XML names mix underscores and hyphens (global_routing-options, pe_ce_protocols), so they
    // must be copied exactly when a document is written by hand.
    @XmlElement(name = "global_routing-options", required = true)
    protected GlobalRoutingOptions globalRoutingOptions;
    @XmlElement(name = "pe_ce_protocols", required = true)
    protected PeCeProtocols peCeProtocols;
    protected PolicyOptionsType policyOptions;
    protected List<L3InterfaceType> interfaces;

   
    public VrfSEValueType getVrfServiceElement() {
        return vrfServiceElement;
    }
    
    public void setVrfServiceElement(VrfSEValueType value) {
        this.vrfServiceElement = value;
    }

   
    public GlobalRoutingOptions getGlobalRoutingOptions() {
        return globalRoutingOptions;
    }

  
    public void setGlobalRoutingOptions(GlobalRoutingOptions value) {
        this.globalRoutingOptions = value;
    }

   
    public PeCeProtocols getPeCeProtocols() {
        return peCeProtocols;
    }

   
    public void setPeCeProtocols(PeCeProtocols value) {
        this.peCeProtocols = value;
    }

    
    public PolicyOptionsType getPolicyOptions() {
        return policyOptions;
    }

  
    public void setPolicyOptions(PolicyOptionsType value) {
        this.policyOptions = value;
    }


    // Returns the live interface list, which is empty when no interfaces were set or unmarshalled.
    // Interfaces are added by changing this list.
    public List<L3InterfaceType> getInterfaces() {
        if (interfaces == null) {
            interfaces = new ArrayList<L3InterfaceType>();
        }
        return this.interfaces;
    }

  
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ribGroups"
    })
    public static class GlobalRoutingOptions implements Serializable {

        @XmlElement(name = "rib-groups")
        protected List<RibGroups> ribGroups;

 
        public List<RibGroups> getRibGroups() {
            if (ribGroups == null) {
                ribGroups = new ArrayList<RibGroups>();
            }
            return this.ribGroups;
        }

      
        // Each RibGroups entry only lists import-rib names. It is a different class from
        // RoutingOptionsType.RibGroups, which the factory creates separately.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "importRib"
        })
        public static class RibGroups implements Serializable {

            @XmlElement(name = "import-rib")
            protected List<String> importRib;

           
            public List<String> getImportRib() {
                if (importRib == null) {
                    importRib = new ArrayList<String>();
                }
                return this.importRib;
            }

        }

    }
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "bgp",
        "ospf",
        "staticProtocol"
    })
    public static class PeCeProtocols implements Serializable {

        protected ProtocolBGPType bgp;
        protected ProtocolOSPFType ospf;
        // The field cannot be named static because that is a Java keyword, so it is staticProtocol
        // in Java and mapped to the static element. Its accessors are named getStatic and
        // setStatic.
        @XmlElement(name = "static")
        protected StaticType staticProtocol;

   
        public ProtocolBGPType getBgp() {
            return bgp;
        }


        public void setBgp(ProtocolBGPType value) {
            this.bgp = value;
        }

    
        public ProtocolOSPFType getOspf() {
            return ospf;
        }

     
        public void setOspf(ProtocolOSPFType value) {
            this.ospf = value;
        }

        public StaticType getStatic() {
            return staticProtocol;
        }

        public void setStatic(StaticType value) {
            this.staticProtocol = value;
        }

    }

}
