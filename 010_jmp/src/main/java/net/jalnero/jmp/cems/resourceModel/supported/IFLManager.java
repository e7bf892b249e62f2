/*
 * Declares create, update and delete operations for IFL objects, built from collections of config
 * parameters. It also declares methods that link VLANs and a System to an IFL, and methods that
 * read its VLANs, port mode, System and IFD. Each link method takes the attached element before
 * the IFL and comes as an add and remove pair with the same relation annotation. The
 * getRelationship methods take a ServiceAccessPoint and no refId, while the other methods take a
 * refId first. Every method may throw JMPException.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.IFD;
import net.jalnero.jmp.cems.resourceModel.IFL;
import net.jalnero.jmp.cems.resourceModel.Service;
import net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.VLAN;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2Many;
import net.jalnero.jmp.cems.resourceModel.annotation.One2Many;
import net.jalnero.jmp.exception.JMPException;

public interface IFLManager {
    IFL createIFL(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    IFL updateIFL(int refId, IFL ifl, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deleteIFL(int refId, IFL ifl, ApiContextInterface ctx) throws JMPException;

    /**
     * Many2Many, matching IFDManager's IFL links; getVLANFromIFL returns a whole collection for
     * one IFL.
     */
    @Many2Many
    void addVLANToIFL(int refId, VLAN element, IFL server, ApiContextInterface ctx) throws JMPException;

    @Many2Many
    void removeVLANFromIFL(int refId, VLAN client, IFL server, ApiContextInterface ctx) throws JMPException;

    java.util.Collection<VLAN> getVLANFromIFL(int refId, IFL ifl, ApiContextInterface ctx) throws JMPException;
    
    String getPortModeFromIFL(int refId, IFL ifl, ApiContextInterface ctx) throws JMPException;
    
    /**
     * One2Many with the System first; getSystemFromIFL returns a single System for an IFL.
     */
    @One2Many
    void addSystemToIFL(int refId, net.jalnero.jmp.cems.resourceModel.System element, IFL ifl, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void removeSystemFromIFL(int refId, net.jalnero.jmp.cems.resourceModel.System client, IFL server, ApiContextInterface ctx) throws JMPException;

    net.jalnero.jmp.cems.resourceModel.System getSystemFromIFL(int refId, IFL ifl, ApiContextInterface ctx) throws JMPException;
    
    IFD getIFDFromIFL(int refId, IFL ifl, ApiContextInterface ctx) throws JMPException;

    net.jalnero.jmp.cems.resourceModel.System getRelationshipHostedOn(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

    Collection<ServiceAccessPoint> getRelationshipLayeredUnders(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

    Collection<Service> getRelationshipAccesses(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

}
