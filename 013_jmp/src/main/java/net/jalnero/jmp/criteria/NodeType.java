/*
 * FilterCriteria node kinds; traverseApply expands OPERATOR nodes and sends the rest to its
 * visitor.
 */
package net.jalnero.jmp.criteria;

public enum NodeType {
    OPERATOR,
    CONST,
    VARIABLE,
}
