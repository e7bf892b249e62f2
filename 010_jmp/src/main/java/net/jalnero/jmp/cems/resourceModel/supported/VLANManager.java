/*
 * Declares VLAN lifecycle operations (create, update, delete) plus calls that attach a System to a
 * VLAN, detach it and read it back. Further lookups follow a VLAN to its RVI and its accessing
 * service access points, and follow a Service to its hosting System. Every call takes an
 * ApiContextInterface and can throw JMPException.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.RVI;
import net.jalnero.jmp.cems.resourceModel.Service;
import net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.VLAN;
import net.jalnero.jmp.cems.resourceModel.annotation.One2Many;
import net.jalnero.jmp.cems.resourceModel.annotation.RelationshipName;
import net.jalnero.jmp.exception.JMPException;

public interface VLANManager
{

    public VLAN createVLAN(int id, Collection<ConfigParam> params,
            ApiContextInterface context) throws JMPException;

    /**
     * linkId and link name the VLAN being updated; params carry the new configuration values.
     */
    public VLAN updateVLAN(int linkId, VLAN link,
            Collection<ConfigParam> params, ApiContextInterface context) throws JMPException;

    public void deleteVLAN(int id, VLAN vlan, ApiContextInterface context)
            throws JMPException;

    /**
     * Tagged as a one-to-many relationship operation under the name addRelationshipHostedOn;
     * removeSystemFromVLAN below carries the matching remove name.
     */
    @One2Many
    @RelationshipName(name = "addRelationshipHostedOn")
    public void addSystemToVLAN(int id,
            net.jalnero.jmp.cems.resourceModel.System system, VLAN vlan,
            ApiContextInterface context) throws JMPException;

    @One2Many
    @RelationshipName(name = "removeRelationshipHostedOn")
    public void removeSystemFromVLAN(int id,
            net.jalnero.jmp.cems.resourceModel.System system,
            VLAN vlan, ApiContextInterface context) throws JMPException;

    /**
     * Reads back the System attached through addSystemToVLAN, keyed by the same id and VLAN.
     */
    public net.jalnero.jmp.cems.resourceModel.System getSystemFromVLAN(int id,
            VLAN vlan, ApiContextInterface context) throws JMPException;

    /**
     * Unlike the other lookups here, this one starts from a Service rather than a VLAN.
     */
    public net.jalnero.jmp.cems.resourceModel.System getRelationshipHostedOn(
            Service service, ApiContextInterface context) throws JMPException;

    public RVI getRelationshipRVI(VLAN vlan, ApiContextInterface context) throws JMPException;

    /**
     * Returns every service access point related to the VLAN, as a collection rather than a single
     * value.
     */
    public Collection<ServiceAccessPoint> getRelationshipAccessedBy(VLAN vlan,
            ApiContextInterface context) throws JMPException;

}
