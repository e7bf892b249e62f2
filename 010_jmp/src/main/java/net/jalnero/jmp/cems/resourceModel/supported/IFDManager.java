/*
 * Declares the operations on IFD objects: updating one from a collection of config parameters,
 * linking and unlinking IFLs, and reading the related System, IFDs, IFLs and access points. Most
 * methods take an int refId first and an ApiContextInterface last, and every method may throw
 * JMPException. The getRelationship methods take a ServiceAccessPoint and no refId. There is no
 * create or delete method for IFDs here, only update.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.IFD;
import net.jalnero.jmp.cems.resourceModel.IFL;
import net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2Many;
import net.jalnero.jmp.exception.JMPException;

public interface IFDManager {
    IFD updateIFD(int refId, IFD ifd, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    @Many2Many
    void addIFLToIFD(int refId, IFL element, IFD server, ApiContextInterface ctx) throws JMPException;

    @Many2Many
    void removeIFLFromIFD(int refId, IFL client, IFD server, ApiContextInterface ctx) throws JMPException;

    /**
     * System is written fully qualified because the simple name would resolve to java.lang.System,
     * which is always in scope.
     */
    net.jalnero.jmp.cems.resourceModel.System getSystemFromIFD(int refId, IFD ifd, ApiContextInterface ctx) throws JMPException;

    Collection<IFD> getIFDFromIFD(int refId, IFD ifd, ApiContextInterface ctx) throws JMPException;

    Collection<IFL> getIFLFromIFD(int refId, IFD ifd, ApiContextInterface ctx) throws JMPException;
    
    net.jalnero.jmp.cems.resourceModel.System getRelationshipHostedOn(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

    Collection<ServiceAccessPoint> getRelationshipLayeredOvers(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

    Collection<ServiceAccessPoint> getRelationshipLayeredUnders(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;
    
    Collection<ServiceAccessPoint> getRelationshipPeers(ServiceAccessPoint inst, ApiContextInterface ctx) throws JMPException;

    /**
     * Takes two System instances and gives back a list of lists of access points, so each inner
     * list holds one group of peers.
     */
    List<List<ServiceAccessPoint>> getRelationshipPeersBetweenSystems(net.jalnero.jmp.cems.resourceModel.System inst1, net.jalnero.jmp.cems.resourceModel.System inst2, ApiContextInterface ctx) throws JMPException;

	/**
	 * Takes only the context, with no refId and no element to act on.
	 */
	void removeAllPeers(ApiContextInterface ctx) throws JMPException;
    

}
