/*
 * Two constants that classify a rule processor as POJO or EJB.
 */
package net.jalnero.jmp.cmp.rule;

public enum RuleProcessorTypeEnum {
	POJO, EJB
}
