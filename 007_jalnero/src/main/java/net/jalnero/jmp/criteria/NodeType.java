/*
 * Kinds of node a FilterCriteria expression tree can hold.
 */
package net.jalnero.jmp.criteria;

public enum NodeType {
	OPERATOR, CONST, VARIABLE, ARRAY
}
