/*
 * Runs a Rule over variable arguments and returns its results as an object array.
 */
package net.jalnero.jmp.cmp.rule;

public interface RuleProcessor {

	public Object[] execute(Rule rule, Object...args);
}
