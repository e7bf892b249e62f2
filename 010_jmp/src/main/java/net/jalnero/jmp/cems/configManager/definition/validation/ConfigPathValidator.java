/*
 * Declares one call that validates a map of string keys to string lists against a platform
 * identifier, returning string-keyed maps of validation statuses.
 */
package net.jalnero.jmp.cems.configManager.definition.validation;

import java.util.ArrayList;
import java.util.Map;

import net.jalnero.jmp.cems.configManager.definition.validation.data.DevicePlatformIdentifier;
import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus;

public interface ConfigPathValidator {

	/**
	 * The parameter is typed as ArrayList, so callers holding other List implementations must copy
	 * into an ArrayList first.
	 */
	public Map<String, Map<String, ConfigSnippetValidationStatus>> validateConfigPath( DevicePlatformIdentifier platformId, Map<String, ArrayList<String>> systemLSysConfigMap );
	
}
