/*
 * Adds no members; gives VPLS code its own connectivity type.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

public interface VPLSServiceRequestConnectivityBeanInterface extends ServiceRequestConnectivityBeanInterface {

}
