/*
 * Declares create, update and delete operations for RoutingInstance objects from collections of
 * config parameters. It also declares add and remove pairs that attach a System, RVIs, IFLs and
 * Policies to a routing instance, and readers for its Policies, its System and the access points
 * that reach it. Each pair puts the attached element first and the RoutingInstance second and
 * carries one relation annotation. The methods take a refId first, except
 * getRelationshipAccessedBy, and every method may throw JMPException.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.IFL;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.RVI;
import net.jalnero.jmp.cems.resourceModel.RoutingInstance;
import net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2One;
import net.jalnero.jmp.cems.resourceModel.annotation.One2Many;
import net.jalnero.jmp.exception.JMPException;

public interface RoutingInstanceManager {
    RoutingInstance createRoutingInstance(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    RoutingInstance updateRoutingInstance(int refId, RoutingInstance inst, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deleteRoutingInstance(int refId, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    /**
     * One2Many with the System first, while getSystemFromRoutingInstance returns one System.
     */
    @One2Many
    void addSystemToRoutingInstance(int refId, net.jalnero.jmp.cems.resourceModel.System sys, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void removeSystemFromRoutingInstance(int refId, net.jalnero.jmp.cems.resourceModel.System sys, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    /**
     * The RVI, IFL and Policy links are all Many2One, each pairing many of that element with one
     * routing instance.
     */
    @Many2One
    void addRVIToRoutingInstance(int refId, RVI rvi, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void removeRVIFromRoutingInstance(int refId, RVI rvi, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void addIFLToRoutingInstance(int refId, IFL ifl, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void removeIFLFromRoutingInstance(int refId, IFL ifl, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    /**
     * The Policy parameter is named ifl in both the add and the remove method.
     */
    @Many2One
    void addPolicyToRoutingInstance(int refId, Policy ifl, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void removePolicyFromRoutingInstance(int refId, Policy ifl, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    Collection<Policy> getPolicyFromRoutingInstance(int refId, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;
    
    net.jalnero.jmp.cems.resourceModel.System getSystemFromRoutingInstance(int refId, RoutingInstance inst, ApiContextInterface ctx) throws JMPException;

    /**
     * Takes the RoutingInstance directly and no refId, and returns a collection of
     * ServiceAccessPoint.
     */
    Collection<ServiceAccessPoint> getRelationshipAccessedBy(RoutingInstance inst, ApiContextInterface ctx) throws JMPException;
   
}
