/*
 * Serializable container for the per-category debug log settings; the list starts empty, and
 * setCategoryList stores the given list object itself instead of copying it.
 */
package net.jalnero.jmp.cmp.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebugLogSettingMO implements Serializable  {
	
	private List<DebugLogCategorySettingMO> categoryList = new ArrayList<DebugLogCategorySettingMO>();
	
	public List<DebugLogCategorySettingMO> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<DebugLogCategorySettingMO> categoryList) {
		this.categoryList = categoryList;
	}

}
