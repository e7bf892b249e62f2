/*
 * Turns an arbitrary data object into the link text for a rule variable.
 */
package net.jalnero.jmp.cmp.rule;

public interface RuleVariableLinkTextRenderer {

	public String renderLinkText(Object data);
}
