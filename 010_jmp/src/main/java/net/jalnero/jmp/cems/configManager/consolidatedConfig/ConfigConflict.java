package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

/**
 * One conflict found in a generated configuration, located by an XPath into it.
 */
public class ConfigConflict implements Serializable{
	private static final long serialVersionUID = -4645421796872584674L;
	/**
	 * Primitive int, so an unset id reads as 0, not null.
	 */
	private int generatedConfigId;
	private String xpath;
	private String conflictInfo;
	/**
	 * @return the generatedConfigId
	 */
	public int getGeneratedConfigId() {
		return generatedConfigId;
	}
	/**
	 * @param generatedConfigId the generatedConfigId to set
	 */
	public void setGeneratedConfigId(int generatedConfigId) {
		this.generatedConfigId = generatedConfigId;
	}
	/**
	 * @return the xpath
	 */
	public String getXpath() {
		return xpath;
	}
	/**
	 * @param xpath the xpath to set
	 */
	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
	/**
	 * @return the conflictInfo
	 */
	public String getConflictInfo() {
		return conflictInfo;
	}
	/**
	 * @param conflictInfo the conflictInfo to set
	 */
	public void setConflictInfo(String conflictInfo) {
		this.conflictInfo = conflictInfo;
	}
	
	
}
