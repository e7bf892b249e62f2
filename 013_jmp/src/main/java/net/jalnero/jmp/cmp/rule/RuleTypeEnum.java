/*
 * Two rule categories; RuleManager.getAllRuleDefs takes one to select definitions.
 */
package net.jalnero.jmp.cmp.rule;

public enum RuleTypeEnum {
	DEVICE_SPECIFIC_VALUE_RESOLUTION_RULE,
	TEMPLATE_VECTOR_KNOB_CREATION_RULE
	
}
