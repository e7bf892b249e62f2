/*
 * Marker subtype of BeanDefinition that adds no members of its own.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

public interface DynamicallyLoadedDefinition extends BeanDefinition {

}
