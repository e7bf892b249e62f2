/*
 * JAXB-mapped service access point in the topology tree. It holds links to peer access points and
 * to the TP_System hosting it.
 */
package net.jalnero.jmp.cems.resourceModel.topology;

import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;

import net.jalnero.jmp.cems.resourceModel.ManagedSystemElement;

public class TP_ServiceAccessPoint extends ManagedSystemElement
{

    /**
     * With no wrapper declared, each peer is written as its own repeated peer element.
     */
    private Collection<TP_ServiceAccessPoint> peer;
    /**
     * Points back to the TP_System whose hostSAP list holds this access point. The two links are
     * set separately, and nothing here keeps them in step.
     */
    private TP_System hostedOn;

    /**
     * @return the Collection<TP_ServiceAccessPoint> peer
     **/
    @XmlElement(name = "peer")
    public Collection<TP_ServiceAccessPoint> getPeer()
    {
        return peer;
    }

    /**
     * @param peer
     *            peer
     **/
    public void setPeer(Collection<TP_ServiceAccessPoint> peer)
    {
        this.peer = peer;
    }

    /**
     * @return the TP_System hostedOn
     **/
    @XmlElement(name = "hostedOn")
    public TP_System getHostedOn()
    {
        return hostedOn;
    }

    /**
     * @param hostedOn
     *            hostedOn
     **/
    public void setHostedOn(TP_System hostedOn)
    {
        this.hostedOn = hostedOn;
    }

}
