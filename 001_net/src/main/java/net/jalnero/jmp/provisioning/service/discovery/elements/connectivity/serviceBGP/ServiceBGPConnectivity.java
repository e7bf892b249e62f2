/*
 * Subclass that adds nothing, so it holds only the inherited status, MTU and control-word fields.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.serviceBGP;

import net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.ServiceConnectivity;

public class ServiceBGPConnectivity extends ServiceConnectivity {

}
