/*
 * Declares an empty marker interface for connectivity beans; it requires no methods.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface ServiceConnectivityBeanInterface {

}
