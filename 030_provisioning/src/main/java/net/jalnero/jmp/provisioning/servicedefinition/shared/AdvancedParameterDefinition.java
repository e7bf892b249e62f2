/*
 * Marker type that adds no members to DynamicallyLoadedDefinition.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

public interface AdvancedParameterDefinition extends DynamicallyLoadedDefinition {

}
