/*
 * Root XML value of a VPLS service. It holds the service topology, the connectivity service
 * element and the list of UNI interface elements, and ELanVPLSServiceDefinition exposes it as its
 * typed seData.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "serviceTopology", "connectivityServiceElement", "uni" })
@XmlRootElement(name = "eLanVPLSServiceValue")
public class ELanVPLSServiceValue implements Serializable {

    @XmlElement(required = true)
    protected ServiceTopologyType serviceTopology;
    @XmlElement(required = true)
    protected ConnectivitySEValueType connectivityServiceElement;
    @XmlElement(name = "UNI", required = true)
    protected List<EthernetIntfSEValueType> uni;

    public ServiceTopologyType getServiceTopology() {
        return serviceTopology;
    }

    public void setServiceTopology(ServiceTopologyType value) {
        this.serviceTopology = value;
    }

    public ConnectivitySEValueType getConnectivityServiceElement() {
        return connectivityServiceElement;
    }

    public void setConnectivityServiceElement(ConnectivitySEValueType value) {
        this.connectivityServiceElement = value;
    }

    // Creates the list on first call and returns the live list, so callers add UNI entries to it
    // directly; there is no setter. An empty list marshals to zero UNI elements even though the
    // element is required.
    public List<EthernetIntfSEValueType> getUNI() {
        if (uni == null) {
            uni = new ArrayList<EthernetIntfSEValueType>();
        }
        return this.uni;
    }

}
