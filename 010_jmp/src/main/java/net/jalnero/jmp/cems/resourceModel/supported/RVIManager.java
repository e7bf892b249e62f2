/*
 * Declares create, update and delete operations for RVI objects from collections of config
 * parameters. It also declares add and remove pairs that tie a System and a VLAN to an RVI, and
 * readers for its System, VLAN and the Services it accesses. The link methods put the attached
 * element first and the RVI second, each pair sharing one relation annotation. The getRelationship
 * methods drop the refId.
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
import net.jalnero.jmp.cems.resourceModel.annotation.One2One;
import net.jalnero.jmp.exception.JMPException;

public interface RVIManager {
    RVI createRVI(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    RVI updateRVI(int refId, RVI rvi, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deleteRVI(int refId, RVI rvi, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void addSystemToRVI(int refId, net.jalnero.jmp.cems.resourceModel.System sys, RVI rvi, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void removeSystemFromRVI(int refId, net.jalnero.jmp.cems.resourceModel.System sys, RVI rvi, ApiContextInterface ctx) throws JMPException;

    net.jalnero.jmp.cems.resourceModel.System getSystemFromRVI(int refId, RVI rvi, ApiContextInterface ctx) throws JMPException;

    /**
     * One2One, so this link pairs a single VLAN with a single RVI; the VLAN parameter is named
     * sys.
     */
    @One2One
    void addVLANToRVI(int refId, VLAN sys, RVI rvi, ApiContextInterface ctx) throws JMPException;

    @One2One
    void removeVLANFromRVI(int refId, VLAN sys, RVI rvi, ApiContextInterface ctx) throws JMPException;

    Collection<Service> getRelationshipAccesses(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;
    
    net.jalnero.jmp.cems.resourceModel.System getRelationshipHostedOn(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Unlike the other getRelationship methods, this one takes the RVI itself rather than a
     * ServiceAccessPoint.
     */
    VLAN getRelationshipVLAN(RVI inst, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Takes a refId, an RVI and a System together and returns an RVI.
     */
    RVI getRealRVIBySystem(int refId, RVI inst, net.jalnero.jmp.cems.resourceModel.System system, ApiContextInterface ctx)  throws JMPException;
}
