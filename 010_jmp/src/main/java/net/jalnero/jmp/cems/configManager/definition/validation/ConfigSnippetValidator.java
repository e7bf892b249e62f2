package net.jalnero.jmp.cems.configManager.definition.validation;

import java.util.List;

import net.jalnero.jmp.cems.configManager.definition.validation.customvalidator.ConfigSnippetCustomValidator;
import net.jalnero.jmp.cems.configManager.definition.validation.data.DeviceConfigurationSnippet;
import net.jalnero.jmp.cems.configManager.definition.validation.data.DevicePlatformIdentifier;
import net.jalnero.jmp.cems.configManager.definition.validation.exception.ConfigurationElementValidationException;
import net.jalnero.jmp.cems.configManager.definition.validation.exception.DMISchemaNotRegistered;
import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus;

/**
 * Validates the device configuration XML snippet.
 * 
 * <p>
 * A device snippet typically contains a reference to the platform identifier
 * against which it is validated.
 * 
 * <p>
 * A <code>ConfigSnippetValidationStatus</code> object contains the detailed
 * status of the validation in a failure scenario and simple flag for success
 * with warning if any.
 */
public interface ConfigSnippetValidator {

	/**
	 * Validates the device configuration XML snippet.
	 * 
	 * <p>
	 * The validator performs pre-defined list of the built-in syntax and
	 * semantic validations. In addition the validator also performs the
	 * user-defined custom validations on the merged configuration tree
	 * representation built using the snippet.
	 * 
	 * <p>
	 * The syntax and semantic validations are extensible using custom
	 * validations.
	 * 
	 * @param devPlatformIdentifier
	 *            Object the holds the necessary platform and logical system
	 *            details.
	 * @param snippet
	 *            Object that holds the device configuration snippet
	 * @param fallbackMethod
	 *            Indicates whether the validator should fall back to the
	 *            default schema list
	 * @param customValidators
	 *            List of the user-defined custom validators
	 * @return Status of the validation
	 * 
	 * @throws DMISchemaNotRegistered
	 *             Exception thrown if the schema for the platform is not
	 *             registered.
	 * @throws ConfigurationElementValidationException
	 *             Exception thrown if the configuration element to be validated
	 *             cannot be found in the snippet
	 */
	public ConfigSnippetValidationStatus validateConfigSnippet(
			DevicePlatformIdentifier devPlatformIdentifier,
			DeviceConfigurationSnippet snippet,
			MissingSchemaFallbackMethod fallbackMethod,
			List<ConfigSnippetCustomValidator> customValidators)
			throws DMISchemaNotRegistered,
			ConfigurationElementValidationException;

	/**
	 * Validates the device configuration XML snippet against the default list.
	 * 
	 * <p>
	 * The validator performs pre-defined list of the built-in syntax and
	 * semantic validations. In addition the validator also performs the
	 * user-defined custom validations on the merged configuration tree
	 * representation built using the snippet.
	 * 
	 * <p>
	 * The syntax and semantic validations are extensible using custom
	 * validations.
	 * 
	 * The fallback method for default schema used.
	 * 
	 * @param devPlatformIdentifier
	 *            Object the holds the necessary platform and logical system
	 *            details.
	 * @param snippet
	 *            Object that holds the device configuration snippet
	 * @param customValidators
	 *            List of the user-defined custom validators
	 * @return Status of the validation
	 * 
	 * @throws DMISchemaNotRegistered
	 *             Exception thrown if the schema for the platform is not
	 *             registered.
	 * @throws ConfigurationElementValidationException
	 *             Exception thrown if the configuration element to be validated
	 *             cannot be found in the snippet
	 */
	public ConfigSnippetValidationStatus validateConfigSnippet(
			DevicePlatformIdentifier devPlatformIdentifier,
			DeviceConfigurationSnippet snippet,
			List<ConfigSnippetCustomValidator> customValidators)
			throws DMISchemaNotRegistered,
			ConfigurationElementValidationException;

	/**
	 * Validates the device configuration XML snippet against the default list.
	 * 
	 * <p>
	 * The validator performs pre-defined list of the built-in syntax and
	 * semantic validations. In addition the validator also performs the
	 * user-defined custom validations on the merged configuration tree
	 * representation built using the snippet.
	 * 
	 * <p>
	 * The syntax and semantic validations are extensible using custom
	 * validations.
	 * 
	 * The fallback method for default schema used.
	 * 
	 * No custom validators used.
	 * 
	 * @param devPlatformIdentifier
	 *            Object the holds the necessary platform and logical system
	 *            details.
	 * @param snippet
	 *            Object that holds the device configuration snippet
	 * @return Status of the validation
	 * 
	 * @throws DMISchemaNotRegistered
	 *             Exception thrown if the schema for the platform is not
	 *             registered.
	 * @throws ConfigurationElementValidationException
	 *             Exception thrown if the configuration element to be validated
	 *             cannot be found in the snippet
	 */
	public ConfigSnippetValidationStatus validateConfigSnippet(
			DevicePlatformIdentifier devPlatformIdentifier,
			DeviceConfigurationSnippet snippet)
			throws DMISchemaNotRegistered,
			ConfigurationElementValidationException;

}
