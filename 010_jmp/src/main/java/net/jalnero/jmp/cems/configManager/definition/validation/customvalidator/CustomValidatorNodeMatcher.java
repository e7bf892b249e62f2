/*
 * Declares a true/false test of whether an ASMC configuration-tree node matches.
 */
package net.jalnero.jmp.cems.configManager.definition.validation.customvalidator;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

public interface CustomValidatorNodeMatcher {

	public boolean matchAsmcNode(ASMC node);
	
}
