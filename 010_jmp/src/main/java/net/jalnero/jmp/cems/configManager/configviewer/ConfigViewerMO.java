/*
 * Describes one configuration viewer as a managed object: its name, category, context, device
 * family and series, view type, description, creation and update times, last editor, parameters,
 * and the form, grid or CLI text content it shows. Most getters carry Filterable and Sortable
 * annotations that map them to ConfigViewerEntity attributes, and the class carries a notification
 * destination annotation. Times are held as long values, and the Date getters build a new
 * Timestamp from them on each call. equals and hashCode work over the same subset of descriptive
 * fields, and getAuditDetail and toString render the object as text.
 */
package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigViewerMO extends AbstractManagedObject implements Serializable {

	int id;
	private String moid;
	private int order;
	private String name;
	private String category;
	private String context;

	private String deviceFamily;

	private String deviceFamilySeries;

	private String description;
	/**
	 * The enum and its string form are separate fields, and no method here derives one from the
	 * other, so callers have to set both.
	 */
	private ConfigViewerTypeEnum configViewerType;
	private String configViewerTypeString;

	/**
	 * These millisecond values feed both the annotated long getters and the Date getters; for the
	 * Date getters, zero or less means unset.
	 */
	private long createTime;
	private long lastUpdateTime;
	/**
	 * These fields are written only by setCreatedTime and setLastUpdatedTime and read only by
	 * toString; the Date getters ignore them.
	 */
	private Timestamp createdTime;
	private Timestamp lastUpdatedTime;

	private String lastModifiedBy;

	/**
	 * Default image file name, which setImageName can replace.
	 */
	private String imageName = "cems_configManagerWeb_config_view_265x315.png";

	private ArrayList<ConfigViewerParamMO> configViewerParams;

	/**
	 * Form and grid content are held side by side, and nothing in this class ties either one to
	 * configViewerType.
	 */
	private ArrayList<ConfigViewFormStore> configViewerForms;
	private ConfigViewerGridStore configViewerGrid;
	
	private String cliViewText;
	
	/**
	 * New viewers start as USERDEFINED with override off until the setters change them.
	 */
	private CliConfigletDefaultDataEnum defaultData = CliConfigletDefaultDataEnum.USERDEFINED;
    private boolean override = false;

    
    public boolean isOverride()
    {
        return override;
    }

    public void setOverride( boolean override )
    {
        this.override = override;
    }
    
    public String getCliViewText()
	{
		return cliViewText;
	}

	public void setCliViewText( String cliViewText )
	{
		this.cliViewText = cliViewText;
	}
	
	public ArrayList<ConfigViewFormStore> getConfigViewerForms() {
		return configViewerForms;
	}

	public void setConfigViewerForms(ArrayList<ConfigViewFormStore> configViewerForms) {
		this.configViewerForms = configViewerForms;
	}

	public ConfigViewerGridStore getConfigViewerGrid() {
		return configViewerGrid;
	}

	public void setConfigViewerGrid(ConfigViewerGridStore configViewerGrid) {
		this.configViewerGrid = configViewerGrid;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "name")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "category")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "category")
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "context")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "context")
	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "deviceFamily")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "deviceFamily")
	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "deviceFamilySeries")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "deviceFamilySeries")
	public String getDeviceFamilySeries() {
		return deviceFamilySeries;
	}

	public void setDeviceFamilySeries(String deviceFamilySeries) {
		this.deviceFamilySeries = deviceFamilySeries;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Only the enum form carries an attribute mapping; configViewerTypeString has none.
	 */
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "configViewerType")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "configViewerType")
	public ConfigViewerTypeEnum getConfigViewerType() {
		return configViewerType;
	}

	public void setConfigViewerType(ConfigViewerTypeEnum configViewerType) {
		this.configViewerType = configViewerType;
	}

	public String getConfigViewerTypeString() {
		return configViewerTypeString;
	}

	public void setConfigViewerTypeString(String configViewerTypeString) {
		this.configViewerTypeString = configViewerTypeString;
	}

	/**
	 * The long getters and the Date getters below share the createTime and lastUpdateTime
	 * mappings, so each of those attributes can be reached through two getter types.
	 */
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "createTime")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "createTime")
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastUpdateTime")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastUpdateTime")
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Builds a new Timestamp from createTime when it is positive and returns null otherwise, so a
	 * createTime of 0 gives null; it shares the createTime mapping with getCreateTime.
	 */
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "createTime")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "createTime")
	public Date getCreatedTime() {
		Date date = null;
		if (createTime > 0)
			date = new Timestamp(createTime);
		return date;
	}

	/**
	 * Applies the same rule as getCreatedTime to lastUpdateTime.
	 */
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastUpdateTime")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastUpdateTime")
	public Date getLastUpdatedTime() {
		Date date = null;
		if (lastUpdateTime > 0)
			date = new Timestamp(lastUpdateTime);
		return date;
	}

	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}	

	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "defaultData")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "defaultData")
    public CliConfigletDefaultDataEnum getDefaultData()
    {
        return defaultData;
    }

    public void setDefaultData( CliConfigletDefaultDataEnum defaultData )
    {
        this.defaultData = defaultData;
    }
	
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastModifiedBy")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "lastModifiedBy")
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastUpdatedTime(Timestamp lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public ArrayList<ConfigViewerParamMO> getConfigViewerParams() {
		return configViewerParams;
	}

	public void setConfigViewerParams(ArrayList<ConfigViewerParamMO> configViewerParams) {
		this.configViewerParams = configViewerParams;
	}

	/**
	 * Builds a comma-joined summary that starts with the name and adds Category and DeviceFamily
	 * only when they are non-null. For example, name "Edge", no category and family "F1" give
	 * "Name: Edge,DeviceFamily: F1". A null name prints as "Name: null".
	 */
	public String getAuditDetail() {
		String auditDetails = "Name: " + this.name;

		if (category != null)
			auditDetails = auditDetails + ",Category: " + category;

		if (deviceFamily != null)
			auditDetails = auditDetails + ",DeviceFamily: " + deviceFamily;

		return auditDetails;
	}

	/**
	 * Returns name under the same attribute mapping as getName.
	 */
	@Filterable(entityClassName = "ConfigViewerEntity", entityAttrName = "name")
	@Sortable(entityClassName = "ConfigViewerEntity", entityAttrName = "name")
	public String getObjectName() {
		return this.name;
	}

	/**
	 * Starts from the superclass hash and folds in category, view type, context, description,
	 * device family, name and order with multiplier 31, where each null field adds 0. These are
	 * the same fields that equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((configViewerType == null) ? 0 : configViewerType.hashCode());
		result = prime * result + ((context == null) ? 0 : context.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((deviceFamily == null) ? 0 : deviceFamily.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + order;
		return result;
	}

	/**
	 * The argument is cast directly, so it must be a non-null ConfigViewerMO. Two viewers are
	 * equal when category, view type, context, description, device family, name and order all
	 * match, where null equals only null. Id, MOID, series and the times are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		ConfigViewerMO other = (ConfigViewerMO) obj;

		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		// Enum constants are singletons, so comparing references is enough here, and two nulls
		// also count as equal.
		if (configViewerType != other.configViewerType)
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
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (order != other.order)
			return false;
		return true;
	}

	/**
	 * Lists the fields in declaration order, including the nested parameter, form and grid objects
	 * through their own toString, but leaves out cliViewText and override.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConfigViewerMO [id=").append(id).append(", moid=").append(moid).append(", order=").append(order)
		        .append(", name=").append(name).append(", category=").append(category).append(", context=")
		        .append(context).append(", deviceFamily=").append(deviceFamily).append(", deviceFamilySeries=")
		        .append(deviceFamilySeries).append(", description=").append(description).append(", configViewerType=")
		        .append(configViewerType).append(", configViewerTypeString=").append(configViewerTypeString)
		        .append(", createTime=").append(createTime).append(", lastUpdateTime=").append(lastUpdateTime)
		        .append(", createdTime=").append(createdTime).append(", lastUpdatedTime=").append(lastUpdatedTime)
		        .append(", lastModifiedBy=").append(lastModifiedBy).append(", imageName=").append(imageName)
		        .append(", configViewerParams=").append(configViewerParams).append(", configViewerForms=")
		        .append(configViewerForms).append(", configViewerGrid=").append(configViewerGrid).append(",")
		        .append("defaultData=").append(defaultData).append("]");
		return builder.toString();
	}

}
