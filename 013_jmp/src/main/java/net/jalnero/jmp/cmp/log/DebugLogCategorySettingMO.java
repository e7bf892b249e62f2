/*
 * Serializable setting for one log category: its name, a level from LogLevelEnum and the names of
 * its appenders.
 */
package net.jalnero.jmp.cmp.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebugLogCategorySettingMO implements Serializable  {
	
	/**
	 * Declared from ALL to OFF, so ordinal() grows along that order.
	 */
	public enum LogLevelEnum {
		ALL,	TRACE,	DEBUG, INFO, WARN,	ERROR,	FATAL,	OFF;
	}
	
	private String categoryName;
	private LogLevelEnum priority;
	/**
	 * No setter exists, so callers change appenders by editing the list from getAppenderList,
	 * which starts empty.
	 */
	private List<String> appenderList = new ArrayList<String>();
	
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public LogLevelEnum getPriority() {
		return priority;
	}
	public void setPriority(LogLevelEnum priority) {
		this.priority = priority;
	}
	public List<String> getAppenderList() {
		return appenderList;
	}

}
