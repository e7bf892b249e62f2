/*
 * Holds one CLI configuration template as a managed object: its identity, descriptive fields,
 * epoch-millisecond times, configuration pages, template parameters, four view flags and an
 * execution mode. Nested enums turn display labels into constants and fall back to a fixed default
 * on unknown input. Getters marked Filterable and Sortable link each property to an attribute of
 * CliConfigurationTemplateEntity for filtering and sorting. Several members describe one fact in
 * two forms: the long times and their Timestamp views, the group-execution flag and its label, and
 * the view flags and the label list given to setSelectedViews.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.apache.log4j.Logger;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class CliConfigurationTemplateMO extends AbstractManagedObject  implements Serializable
{
	private static final Logger logger=Logger.getLogger(net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO.class);

	/**
	 * Labels for the four view kinds. Inside this class this nested enum shadows the package-level
	 * CliParamTypeEnum, so references here, such as those in setSelectedViews, use these constants
	 * and labels.
	 */
	public enum CliParamTypeEnum { 
		
		PREPARAM("Pre-parameter"), 
		PRECONFIG("Pre-configuration"), 
		POSTPARAM("Post-parameter"), 
		POSTCONFIG("Post-configuration"); 
		
		private final String value;

		private CliParamTypeEnum(String v) {
			value = v;
		}
		
		/**
		 * Matches the label exactly and case-sensitively, and returns PRECONFIG for null or any
		 * unknown label; e.g. "Post-parameter" gives POSTPARAM but "post-parameter" gives
		 * PRECONFIG.
		 */
		public static CliParamTypeEnum fromValue(String value) {
			if (value != null) {
				for (CliParamTypeEnum valEnum : CliParamTypeEnum.values()) {
					if (valEnum.value.equals(value)) {
						return valEnum;
					}
				}
			}
			return PRECONFIG;
		}
		public String toValue() {
	        return value;
	    }

	    /**
	     * Returns the label rather than the constant name, so setSelectedViews compares list
	     * entries against strings such as "Pre-configuration".
	     */
	    @Override
		public String toString() {
	        return value;
	    }
	}
	
	public enum CliExecTypeEnum { 
		
		SINGLE("Single"), 
		GROUPED("Grouped"); 
		
		 
		private final String value;

		private CliExecTypeEnum(String v) {
			value = v;
		}

		/**
		 * Returns the constant name, not the label: "Single" gives "SINGLE", and every other
		 * string, even "single", gives "GROUPED"; a null argument throws NullPointerException from
		 * type.equals.
		 */
		public static String value(String type) {
			if (type.equals("Single")) {
				return SINGLE.name();
			}
			else{
				return GROUPED.name();
			}
		}
		
		/**
		 * Unlike value, unknown or null labels fall back to SINGLE here, so fromValue("single")
		 * yields SINGLE while value("single") returns "GROUPED".
		 */
		public static CliExecTypeEnum fromValue(String value) {
			if (value != null) {
				for (CliExecTypeEnum valEnum : CliExecTypeEnum.values()) {
					if (valEnum.value.equals(value)) {
						return valEnum;
					}
				}
			}
			return SINGLE;
		}
		public String toValue() {
	        return value;
	    }

	    @Override
		public String toString() {
	        return value;
	    }
	}
	
	/**
	 * moid and id have package access, so other classes in this package can read or write them
	 * without going through the accessors.
	 */
	String moid;
	int id;
	 private String name;
	 private String category;
	 private String context;
	 private String deviceFamily;
	 private String description;

	 /**
	  * Times in milliseconds since the epoch; zero or below counts as unset, and getCreatedTime
	  * and getLastUpdatedTime then return null.
	  */
	 private long createTime;
	 private long lastUpdateTime;
	 
	 private Timestamp createdTime;
	 private Timestamp lastUpdatedTime;

	 private String lastModifiedBy;
	 
	 private String viewDetails;
	 private String imageName="cems_configManagerWeb_cli_configlets_265x315.png";
	 
	private ArrayList<CliConfigurationPageMO> configpages;
	private ArrayList<CliTemplateAdvanceConfigMO> templateParams;
	
	private String configPageDetails;
	private String mode;
	private String firstpagecliText;
	private ConfigTextMO configPageDetailsBar;
	
	
	/**
	 * One flag per view kind of the nested CliParamTypeEnum; setSelectedViews sets all four
	 * together, and equals compares each of them.
	 */
	private boolean preparameters;
	private boolean preconfiguration;
	private boolean postparameters;
	private boolean postConfiguration;
	
	
	 private String preshowparameters;
	 private String preshowconfiguration;
	 
	 private String postshowparameters;
	 private String postshowconfiguration;
	 
	 /**
	  * groupExec and groupExecString can drift apart: setGroupExec(String) updates both, while
	  * setGroupExec(boolean) and setGroupExecString each change only one of them.
	  */
	 private boolean groupExec;
	 private CliExecTypeEnum cliExecType;
	 private String groupExecString;
	 
	 private String deviceFamilySeries;
	 private String latestVersion;
	 private String domainName;
	 
	 /**
	  * Starts as USERDEFINED, so getDefaultData returns USERDEFINED until setDefaultData is
	  * called.
	  */
	 private CliConfigletDefaultDataEnum defaultData=CliConfigletDefaultDataEnum.USERDEFINED;
	 private boolean override;
	 
	 private Integer referenceNumber;
	 	
	 private ArrayList<CliConfigletTempalteInfoMO> templateInfo;
	 	
	 /**
	  * Package-access maps from a String key to a page list and to a parameter list; their setters
	  * store the given map itself, so later changes the caller makes to it show through here.
	  */
	 HashMap<String, ArrayList<CliConfigurationPageMO>> versionPagesMap;
	 HashMap<String, ArrayList<CliTemplateAdvanceConfigMO>> versionParamsMap;
	  
	 
	 
	public boolean isOverride() {
		return override;
	}


	public void setOverride(boolean override) {
		this.override = override;
	}


	public ArrayList<CliConfigletTempalteInfoMO> getTemplateInfo() {
		return templateInfo;
	}


	public void setTemplateInfo(ArrayList<CliConfigletTempalteInfoMO> templateInfo) {
		this.templateInfo = templateInfo;
	}


	public HashMap<String, ArrayList<CliConfigurationPageMO>> getVersionPagesMap() {
		return versionPagesMap;
	}


	public void setVersionPagesMap(
			HashMap<String, ArrayList<CliConfigurationPageMO>> versionPagesMap) {
		this.versionPagesMap = versionPagesMap;
	}


	/**
	 * Filterable and Sortable name the CliConfigurationTemplateEntity attribute this getter stands
	 * for; the same pair on each annotated getter below does likewise, so keep entityAttrName in
	 * step with the entity when renaming either side.
	 */
	@Filterable(
     	 	entityClassName="CliConfigurationTemplateEntity",
     	 	entityAttrName="deviceFamilySeries"
     		)

	@Sortable(
     	 	entityClassName="CliConfigurationTemplateEntity",
     	 	entityAttrName="deviceFamilySeries"
     		)
	public String getDeviceFamilySeries() {
		return deviceFamilySeries;
	}


	public void setDeviceFamilySeries(String deviceFamilySeries) {
		this.deviceFamilySeries = deviceFamilySeries;
	}


	public HashMap<String, ArrayList<CliTemplateAdvanceConfigMO>> getVersionParamsMap() {
		return versionParamsMap;
	}


	public void setVersionParamsMap(
			HashMap<String, ArrayList<CliTemplateAdvanceConfigMO>> versionParamsMap) {
		this.versionParamsMap = versionParamsMap;
	}


	public ConfigTextMO getConfigPageDetailsBar() {
		return configPageDetailsBar;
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


	public void setConfigPageDetailsBar(ConfigTextMO configPageDetailsBar) {
		this.configPageDetailsBar = configPageDetailsBar;
	}



	public String getFirstpagecliText() {
		return firstpagecliText;
	}


	public void setFirstpagecliText(String firstpagecliText) {
		this.firstpagecliText = firstpagecliText;
	}


	public String getMode() {
		return mode;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}


	public String getConfigPageDetails() {
		return configPageDetails;
	}
	



	public void setConfigPageDetails(String configPageDetails) {
		this.configPageDetails = configPageDetails;
	}
	
	 
	/**
	 * A plain int, so an id that was never set reads as 0.
	 */
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="cliExecType"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="cliExecType"
	    		)
	public CliExecTypeEnum getCliExecType() {
		return cliExecType;
	}


	public void setCliExecType(CliExecTypeEnum cliExecType) {
		this.cliExecType = cliExecType;
	}

	
	
	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="deviceFamily"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="deviceFamily"
	    		)
	public String getDeviceFamily() {
		return deviceFamily;
	}


	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	
	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="name"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="name"
    		)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="category"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="category"
    		)
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="context"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="context"
    		)
	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<CliConfigurationPageMO> getConfigpages() {
		return configpages;
	}

	/**
	 * Stores the caller's list itself with no copy, as the other list setters here also do.
	 */
	public void setConfigpages(ArrayList<CliConfigurationPageMO> configpages) {
		this.configpages = configpages;
	}
	  
	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}
	

	 
	
	@Filterable(
     	 	entityClassName="CliConfigurationTemplateEntity",
     	 	entityAttrName="createTime"
     		)

	@Sortable(
     	 	entityClassName="CliConfigurationTemplateEntity",
     	 	entityAttrName="createTime"
     		)
	public long getCreateTime() {

		return createTime;
	}

	public void setCreateTime(long createTime) {

		this.createTime = createTime;
	}
	
	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="lastUpdateTime"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="lastUpdateTime"
    		)
	public long getLastUpdateTime() {

		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {

		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Points at the same createTime entity attribute as getCreateTime, so both the long and the
	 * Date views refer to one attribute.
	 */
	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="createTime"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="createTime"
	    		)
	public Date getCreatedTime() {
		
		// A Timestamp is a Date, so it can be returned here; e.g. createTime 1500 gives a
		// Timestamp 1.5 seconds after the epoch, while 0 or a negative value gives null.
		if(createTime>0)
		{
			return new Timestamp(createTime);
		}
		else
		{
			return null;
		}
	
	}

	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="lastUpdateTime"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="lastUpdateTime"
	    		)
	public Date getLastUpdatedTime() {
		
		// Same rule as getCreatedTime: a positive lastUpdateTime becomes a Timestamp, zero or a
		// negative value gives null.
		if(lastUpdateTime>0)
		{
			return new Timestamp(lastUpdateTime);
		}
		else
		{
			return null;
		}
	}
	
	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}
	
	public void setLastUpdatedTime(Timestamp lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
	
	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="lastModifiedBy"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="lastModifiedBy"
    		)
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	
	@Filterable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="latestVersion"
    		)

	@Sortable(
    	 	entityClassName="CliConfigurationTemplateEntity",
    	 	entityAttrName="latestVersion"
    		)
	public String getLatestVersion() {
		return latestVersion;
	}


	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	
	
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}


	public String getViewDetails() {
		return viewDetails;
	}


	public void setViewDetails(String viewDetails) {
		this.viewDetails = viewDetails;
	}

	public String getImageName() {
		return imageName;
	}


	public void setImageName(String imageName) {
		this.imageName = imageName;
	}


	public ArrayList<CliTemplateAdvanceConfigMO> getTemplateParams() {
		return templateParams;
	}


	public void setTemplateParams(ArrayList<CliTemplateAdvanceConfigMO> templateParams) {
		this.templateParams = templateParams;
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


	public boolean isGroupExec() {
		return groupExec;
	}


	public void setGroupExec(boolean groupExec) {
		this.groupExec = groupExec;
	}
	
	/**
	 * Stores the label as given, then sets the flag true only for an exact "Grouped", the label of
	 * CliExecTypeEnum.GROUPED; "grouped", "Single" or null all give false.
	 */
	public void setGroupExec(String groupExec) {
		
		this.groupExecString=groupExec;   
		if(groupExec!=null && groupExec.equals("Grouped"))
    	{
    		this.groupExec=true;
    	}
    	else
    	{
    		this.groupExec=false;
    	}
	}


	public String getGroupExecString() {
		return groupExecString;
	}


	public void setGroupExecString(String groupExecString) {
		this.groupExecString = groupExecString;
	}


	/**
	 * Equality rests on category, context, description, deviceFamily, the four view flags and
	 * groupExec; name, id, moid, times, pages and parameters are not compared, so two templates
	 * with different names can be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// getClass is compared instead of using instanceof, so an instance of a subclass never
		// equals an instance of this class.
		if (obj == null || getClass() != obj.getClass())
			return false;
		CliConfigurationTemplateMO other = (CliConfigurationTemplateMO) obj;
		
		// Each String field counts as matching when both sides are null or both are equal by
		// equals.
		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		if (context == null) {
			if (other.context != null)
				return false;
		} else if (!context.equals(other.context))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (deviceFamily == null) {
			if (other.deviceFamily != null)
				return false;
		} else if (!deviceFamily.equals(other.deviceFamily))
			return false;
		if (postConfiguration != other.postConfiguration)
			return false;
		if (postparameters != other.postparameters)
			return false;
		if (preconfiguration != other.preconfiguration)
			return false;
		if (preparameters != other.preparameters)
			return false;
		
		if (groupExec != other.groupExec)
			return false;
		
		return true;
	}

	/**
	 * Builds a comma-joined line that always starts with the name and adds category and device
	 * family only when they are non-null; e.g. name T1, no category and family X give "Name:
	 * T1,DeviceFamily: X", and a null name prints as "Name: null".
	 */
	public String getAuditDetail() {
		String auditDetails="Name: "+name;
		if(category!=null)
		{
			auditDetails+=",Category: "+category;
		}
		
		if(deviceFamily!=null)
		{
			auditDetails+=",DeviceFamily: "+deviceFamily;
		}
		
		return auditDetails;
	}

	/**
	 * Each flag becomes true only when the list holds its exact label from the nested enum; e.g.
	 * ["Pre-parameter", "Post-configuration"] sets preparameters and postConfiguration true and
	 * the other two false, while a null list leaves all four as they were.
	 */
	public void setSelectedViews(List<String>selectedList)
	{
		if(selectedList!=null)
		{
			this.setPreparameters(selectedList.contains(CliParamTypeEnum.PREPARAM.toString()));
			this.setPostparameters(selectedList.contains(CliParamTypeEnum.POSTPARAM.toString()));
			this.setPreconfiguration(selectedList.contains(CliParamTypeEnum.PRECONFIG.toString()));
			this.setPostConfiguration(selectedList.contains(CliParamTypeEnum.POSTCONFIG.toString()));
		}
	}
	
	/**
	 * Returns the name under a second getter, annotated with the same name attribute as getName.
	 */
	@Filterable(
	     	 	entityClassName="CliConfigurationTemplateEntity",
	     	 	entityAttrName="name"
	     		)

	@Sortable(
	     	 	entityClassName="CliConfigurationTemplateEntity",
	     	 	entityAttrName="name"
	     		)
	public String getObjectName() {
		return name;
	}

	
	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="defaultData"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="defaultData"
	    		)
	public CliConfigletDefaultDataEnum getDefaultData() {
		return defaultData;
	}


	public void setDefaultData(CliConfigletDefaultDataEnum defaultData) {
		this.defaultData = defaultData;
	}


	/**
	 * Both domain-name accessors defer to AbstractManagedObject, so the value is kept wherever the
	 * superclass keeps it.
	 */
	@Override
	public String getDomainName() {
		return super.getDomainName();
	}


	@Override
	public void setDomainName(String domainName) {
		super.setDomainName(domainName);
	}

	/**
	 * An Integer rather than an int, so the reference number stays null until it is set.
	 */
	@Filterable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="referenceNumber"
	    		)

	@Sortable(
	    	 	entityClassName="CliConfigurationTemplateEntity",
	    	 	entityAttrName="referenceNumber"
	    		)

	public Integer getReferenceNumber() {
		return referenceNumber;
	}


	public void setReferenceNumber(Integer referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	
	
	
}
