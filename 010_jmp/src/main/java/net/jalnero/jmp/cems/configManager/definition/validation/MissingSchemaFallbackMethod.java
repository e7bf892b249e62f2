package net.jalnero.jmp.cems.configManager.definition.validation;

/**
 * Decides what validation does when a requested schema is missing. It either falls back to the
 * platform defaults or fails outright.
 */
public enum MissingSchemaFallbackMethod {
	/**
	 * The validation execution should fall back to default schemas for the
	 * platform when a requested schema is not available.
	 */
	FALLBACK_TO_DEFAULT,
	/**
	 * The validation execution should fail when a requested schema is not
	 * available.
	 */
	FAIL
}
