package net.jalnero.jmp.cems.configManager.definition.validation.customvalidator;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationError;

/**
 * A custom check run on configuration tree nodes. It runs only on the nodes its matcher accepts.
 */
public interface ConfigSnippetCustomValidator {

	/**
	 * Sets the matcher that selects the configuration tree nodes this
	 * validator acts upon.
	 * 
	 * @param node
	 *            Matcher for the configuration tree nodes.
	 */
	public void setNodeMatcher(CustomValidatorNodeMatcher node);

	public CustomValidatorNodeMatcher getNodeMatcher();

	/**
	 * Validates an object in a configuration tree.
	 * 
	 * @param node
	 *            Configuration node to be validated.
	 * 
	 * @return The details of the error.
	 */
	public ConfigSnippetValidationError validate(ASMC node);

}
