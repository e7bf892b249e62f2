/*
 * JAXB-mapped system in the topology tree, carrying its hosted service access points and an IP
 * address.
 */
package net.jalnero.jmp.cems.resourceModel.topology;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import net.jalnero.jmp.cems.resourceModel.ManagedSystemElement;

public class TP_System extends ManagedSystemElement
{

    /**
     * Package-private, so classes in this package can reach these fields without the setters.
     */
    List<TP_ServiceAccessPoint> hostSAP;
    String ipAddr;

    /**
     * Each hosted access point is written as a repeated ifd element.
     */
    @XmlElement(name = "ifd")
    public List<TP_ServiceAccessPoint> getHostSAP()
    {
        return hostSAP;
    }

    public void setHostSAP(List<TP_ServiceAccessPoint> hostSAP)
    {
        this.hostSAP = hostSAP;
    }

    /**
     * Written as an attribute named ipAddr, taken from the property name.
     */
    @XmlAttribute
    public String getIpAddr()
    {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr)
    {
        this.ipAddr = ipAddr;
    }

}
