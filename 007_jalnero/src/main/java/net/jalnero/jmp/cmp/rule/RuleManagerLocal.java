/*
 * Adds no methods to RuleManager; it gives the same operations a second interface type.
 */
package net.jalnero.jmp.cmp.rule;

public interface RuleManagerLocal extends RuleManager {
}
