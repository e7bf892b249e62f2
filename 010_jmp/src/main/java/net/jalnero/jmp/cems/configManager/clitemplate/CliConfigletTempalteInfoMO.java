/*
 * Holds a CLI configlet template's metadata, a plain bean read and written through getters and
 * setters. This covers category, context, target device family and series, description, version
 * and last modifier. It also covers flags and show texts for parameters and configuration before
 * and after, group execution settings, and an execution type taken from
 * CliConfigurationTemplateMO. The only derived value is getUpdatedTime, built from the numeric
 * updateTime.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.sql.Timestamp;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;

public class CliConfigletTempalteInfoMO extends AbstractManagedObject {
	private int id;
	private String category;
	private String context;
	private String deviceFamily;
	private String deviceFamilySeries;
	/**
	 * getUpdatedTime reads this value as milliseconds since the epoch, which is how the Timestamp
	 * constructor interprets it.
	 */
	private long updateTime;
	private String modifiedBy;
	private String description;
	private boolean preparameters ;
	private boolean preconfiguration ;
	private boolean postparameters ;
	private boolean postConfiguration ;
	private String configletVersion;
	private Timestamp updatedTime;
    private String preshowparameters;
    private String preshowconfiguration;
    private String postshowparameters ;
    private String postshowconfiguration;
    /**
     * groupExec and groupExecString have separate setters, and nothing here keeps them consistent
     * with each other.
     */
    private boolean groupExec;
    private String groupExecString;
    
    /**
     * This type is nested in CliConfigurationTemplateMO, so that class defines the allowed
     * execution kinds.
     */
    private CliConfigurationTemplateMO.CliExecTypeEnum cliExecType;
	
	public String getDeviceFamilySeries() {
		return deviceFamilySeries;
	}
	public void setDeviceFamilySeries(String deviceFamilySeries) {
		this.deviceFamilySeries = deviceFamilySeries;
	}
	/**
	 * A positive updateTime becomes a new Timestamp on each call. The default 0, or any negative
	 * value, returns null, so callers must handle null.
	 */
	public Date getUpdatedTime() {
		if(updateTime>0) {
			return new Timestamp(updateTime);
		}
		return null;
	}
	public void setUpdatedTime(Timestamp updatedTime) {
		this.updatedTime = updatedTime;
	}
	public String getPreshowparameters() {
		return preshowparameters;
	}
	public void setPreshowparameters(String preshowparameters) {
		this.preshowparameters = preshowparameters;
	}
	public String getPreshowconfiguration() {
		return preshowconfiguration;
	}
	public void setPreshowconfiguration(String preshowconfiguration) {
		this.preshowconfiguration = preshowconfiguration;
	}
	public String getPostshowparameters() {
		return postshowparameters;
	}
	public void setPostshowparameters(String postshowparameters) {
		this.postshowparameters = postshowparameters;
	}
	public String getPostshowconfiguration() {
		return postshowconfiguration;
	}
	public void setPostshowconfiguration(String postshowconfiguration) {
		this.postshowconfiguration = postshowconfiguration;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getDeviceFamily() {
		return deviceFamily;
	}
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy =  modifiedBy;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isPreparameters() {
		return preparameters;
	}
	public void setPreparameters(boolean preparameters) {
		this.preparameters = preparameters;
	}
	public boolean isPreconfiguration() {
		return preconfiguration;
	}
	public void setPreconfiguration(boolean preconfiguration) {
		this.preconfiguration = preconfiguration;
	}
	public boolean isPostparameters() {
		return postparameters;
	}
	public void setPostparameters(boolean postparameters) {
		this.postparameters = postparameters;
	}
	public boolean isPostConfiguration() {
		return postConfiguration;
	}
	public void setPostConfiguration(boolean postConfiguration) {
		this.postConfiguration = postConfiguration;
	}
	public String getConfigletVersion() {
		return configletVersion;
	}
	public void setConfigletVersion(String configletVersion) {
		this.configletVersion = configletVersion;
	}
	public boolean isGroupExec() {
		return groupExec;
	}
	public void setGroupExec(boolean groupExec) {
		this.groupExec = groupExec;
	}
	public String getGroupExecString() {
		return groupExecString;
	}
	public void setGroupExecString(String groupExecString) {
		this.groupExecString = groupExecString;
	}
	@Override
	public String getMOID() {
		return null;
	}
	@Override
	public void setMOID(String moId) {
		
	}
	public CliConfigurationTemplateMO.CliExecTypeEnum getCliExecType() {
		return cliExecType;
	}
	public void setCliExecType(CliConfigurationTemplateMO.CliExecTypeEnum execType) {
		this.cliExecType = execType;
	}
}
