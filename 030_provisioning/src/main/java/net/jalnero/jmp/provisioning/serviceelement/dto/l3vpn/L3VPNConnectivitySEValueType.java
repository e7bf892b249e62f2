/*
 * Describes a VPN routing instance and binds it to XML with hyphenated element names. It holds the
 * instance's name, instance type, route distinguisher, import and export policy lists, route
 * targets, table-label marker and routing options. Scalar fields use plain getters and setters.
 * The list fields have only getters, which create the list lazily and return the live list for
 * callers to fill.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "l3VPNConnectivitySEValueType", propOrder = {
    "name",
    "instanceType",
    "routeDistinguisher",
    "vrfImport",
    "vrfExport",
    "vrfTarget",
    "vrfTableLabel",
    "routingOptions"
})
public class L3VPNConnectivitySEValueType implements Serializable {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(name = "instance-type")
    protected String instanceType;
    // route-distinguisher is marked required in the schema, but the setter accepts null and
    // nothing here checks it.
    @XmlElement(name = "route-distinguisher", required = true)
    protected String routeDistinguisher;
    // vrfImport and vrfExport are written as one repeated element per list entry, in list order.
    @XmlElement(name = "vrf-import")
    protected List<String> vrfImport;
    @XmlElement(name = "vrf-export")
    protected List<String> vrfExport;
    @XmlElement(name = "vrf-target")
    protected VrfTarget vrfTarget;
    @XmlElement(name = "vrf-table-label")
    protected VrfTableLabel vrfTableLabel;
    @XmlElement(name = "routing-options")
    protected RoutingOptionsType routingOptions;

    
    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }


    public String getInstanceType() {
        return instanceType;
    }


    public void setInstanceType(String value) {
        this.instanceType = value;
    }

   
    public String getRouteDistinguisher() {
        return routeDistinguisher;
    }


    public void setRouteDistinguisher(String value) {
        this.routeDistinguisher = value;
    }

  
    // Returns the live list and creates it empty when it is null, so an object unmarshalled
    // without any vrf-import elements still yields an empty list rather than null.
    public List<String> getVrfImport() {
        if (vrfImport == null) {
            vrfImport = new ArrayList<String>();
        }
        return this.vrfImport;
    }

 
    public List<String> getVrfExport() {
        if (vrfExport == null) {
            vrfExport = new ArrayList<String>();
        }
        return this.vrfExport;
    }
 
    public VrfTarget getVrfTarget() {
        return vrfTarget;
    }

   
    public void setVrfTarget(VrfTarget value) {
        this.vrfTarget = value;
    }

  
    public VrfTableLabel getVrfTableLabel() {
        return vrfTableLabel;
    }

  
    public void setVrfTableLabel(VrfTableLabel value) {
        this.vrfTableLabel = value;
    }

 
    public RoutingOptionsType getRoutingOptions() {
        return routingOptions;
    }

  
    public void setRoutingOptions(RoutingOptionsType value) {
        this.routingOptions = value;
    }


    // The field is named importTargets because import is a Java keyword. @XmlElement maps it back
    // to the import element, and the getter keeps the name getImport.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "importTargets",
        "export"
    })
    public static class VrfTarget implements Serializable {

        @XmlElement(name = "import")
        protected List<String> importTargets;
        protected List<String> export;

      
        public List<String> getImport() {
            if (importTargets == null) {
                importTargets = new ArrayList<String>();
            }
            return this.importTargets;
        }

      
        public List<String> getExport() {
            if (export == null) {
                export = new ArrayList<String>();
            }
            return this.export;
        }

    }

 
    // Has no fields, so it carries presence only: a non-null instance writes an empty
    // vrf-table-label element, and null omits it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VrfTableLabel implements Serializable {

    }

}
