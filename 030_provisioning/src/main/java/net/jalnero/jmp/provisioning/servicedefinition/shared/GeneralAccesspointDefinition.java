/*
 * Combines the port-based, 802.1Q, QinQ and asymmetric access point definitions into one type that
 * carries all their members.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

public interface GeneralAccesspointDefinition extends
		PortBasedAccesspointDefinition, Dot1qAccesspointDefinition,
		Dot1qRangeAccesspointDefinition, QinQVlanRangeAccesspointDefinition,
		QinQSingleAccesspointDefinition, QinQAllAccesspointDefinition,
		AsymmetricAllAccesspointDefinition,
		AsymmetricSingleAccesspointDefinition,
		AsymmetricRangeAccesspointDefinition {

}
