/*
 * Declares reading and changing debug log settings, either as a whole DebugLogSettingMO or per
 * DebugLogCategorySettingMO, singly or as a list. Every method takes an ApiContext and declares
 * that it may throw Exception, so callers must handle failures.
 */
package net.jalnero.jmp.cmp.log;

import java.util.List;

import net.jalnero.jmp.ApiContext;

public interface DebugLogManager {
	
	public DebugLogSettingMO getDebugLogSettings(ApiContext apiContext) throws Exception;

	public List<DebugLogCategorySettingMO> getDebugLogCategorySettings(ApiContext apiContext) throws Exception;

	public void changeDebugLogSettings(DebugLogSettingMO debugLogSettingMO, ApiContext apiContext) throws Exception;
	
	public void changeDebugLogCategorySettings(List<DebugLogCategorySettingMO> debugLogCategorySettingMO, ApiContext apiContext) throws Exception;
	
	public void changeDebugLogCategorySetting(DebugLogCategorySettingMO categoryMo, ApiContext apiContext) throws Exception;
	
	public void createDebugLogSettingsFromRootIfNew(DebugLogSettingMO debugLogSettingMOFromFileAdapter, ApiContext apiContext) throws Exception;
	
}
