/*
 * API-facing contract for template definitions: fetching one by id as an ApiTemplateDefInfo,
 * listing them page by page, and importing them from raw bytes with conflict names and an int
 * option, on top of the XmlConfigManager and MOStateManager contracts.
 */
package net.jalnero.jmp.cmp.xmlconfig.api;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;
import net.jalnero.jmp.cmp.xmlconfig.device.ImportTemplateDefConflictName;
import net.jalnero.jmp.cmp.xmlconfig.device.ImportTemplateDefStatus;

public interface ApiTemplateDefManager extends XmlConfigManager, MOStateManager{

	/**
	 * Declares Exception like the listing method, while the import method declares no checked
	 * exception.
	 */
	ApiTemplateDefInfo getTemplateDefInfoById(String id, ApiContextInterface apiContext) throws Exception;
	/**
	 * Get all configuration template definitions that belong to calling user context
	 */
	PagingResult<ApiTemplateDefInfo> getAllApiTemplateDefs(
	        PagingContext pagingContext) throws Exception;

	/**
     * Import template definitions
     */
	ImportTemplateDefStatus importTemplateDef(byte[] data, List<ImportTemplateDefConflictName> conflictNames, int option);
}
