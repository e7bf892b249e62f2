/*
 * The eight value types a RuleVariable can hold in its type field.
 */
package net.jalnero.jmp.cmp.rule;

public enum RuleVariableTypeEnum {	
	NUMBER, STRING, ENUMERATION, BOOLEAN, VARIANT, TAG, STRING_LIST, XML
}
