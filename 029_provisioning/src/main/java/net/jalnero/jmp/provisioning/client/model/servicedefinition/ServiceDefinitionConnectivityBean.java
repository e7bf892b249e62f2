/*
 * Defines an empty class with only the implicit default constructor and no state.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public class ServiceDefinitionConnectivityBean {

}
