/*
 * Holds one named schema property: a string value tagged with one of three property types, wrapped
 * as a managed object that also carries an id, a MOID, audit times, a default-data marker and an
 * override flag. The getters annotated as filterable and sortable each name an attribute of
 * ConfigSchemaPropertyEntity, and the two Date getters reuse the createTime and lastUpdateTime
 * attributes. Equality and the audit text both rest on type, name and value. The class-level
 * annotation names a database-change topic for notifications.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigSchemaPropertyMO extends AbstractManagedObject implements Serializable {
	
	/**
	 * Two objects are equal only when the superclass equality holds, the runtime classes are
	 * identical (so a subclass instance never equals a plain one), and type, name and value all
	 * match, with null matching null; id, MOID, the times, defaultData and override add nothing
	 * here beyond what super.equals itself checks.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConfigSchemaPropertyMO other = (ConfigSchemaPropertyMO) obj;
		// Enum constants are singletons, so an identity check is enough, and it also counts two
		// null types as equal.
		if (configSchemaPropertyType != other.configSchemaPropertyType)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	/**
	 * Package-private, unlike the other fields, so classes in this package can read and set the id
	 * and MOID directly.
	 */
	int id;
	String moid;
	
	
	private String name;
	private String value;

	/**
	 * The enum type and configSchemaPropertyTypeS below are separate fields, so setting one does
	 * not change the other.
	 */
	private ConfigSchemaPropertyTypeEnum configSchemaPropertyType;
	private String configSchemaPropertyTypeS;
	
	/**
	 * Epoch-millisecond values; zero or a negative value counts as unset, and the Date getters
	 * then return null.
	 */
	private long createTime;
	private long lastUpdateTime;
		
	private Timestamp createdTime;
	private Timestamp lastUpdatedTime;
	private String lastModifiedBy;
	/**
	 * A new object counts as user-defined until setDefaultData says otherwise.
	 */
	private CliConfigletDefaultDataEnum defaultData = CliConfigletDefaultDataEnum.USERDEFINED;
	private boolean override;
    private String imageName = "cems_configManagerWeb_config_view_265x315.png";
    
	
	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public String getMOID() {
		return moid;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "name")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "value")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "configSchemaPropertyType")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "configSchemaPropertyType")
	public ConfigSchemaPropertyTypeEnum getConfigSchemaPropertyType() {
		return configSchemaPropertyType;
	}

	public void setConfigSchemaPropertyType(ConfigSchemaPropertyTypeEnum configSchemaPropertyType) {
		this.configSchemaPropertyType = configSchemaPropertyType;
	}

	public String getConfigSchemaPropertyTypeS() {
		return configSchemaPropertyTypeS;
	}

	public void setConfigSchemaPropertyTypeS(String configSchemaPropertyTypeS) {
		this.configSchemaPropertyTypeS = configSchemaPropertyTypeS;
	}
	
	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "createTime")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "createTime")
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastUpdateTime")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastUpdateTime")
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastModifiedBy")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastModifiedBy")
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "createTime")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "createTime")
	public Date getCreatedTime() {
		
		// Built from createTime, not from the createdTime field, so setCreatedTime does not change
		// the result; for example, createTime 0 gives null, and 1000 gives a Timestamp one second
		// after the epoch.
		if (createTime > 0) {
			return new Timestamp(createTime);
		} else {
			return null;
		}
	}

	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}

	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "defaultData")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "defaultData")
	public CliConfigletDefaultDataEnum getDefaultData() {
		return defaultData;
	}

	public void setDefaultData(CliConfigletDefaultDataEnum defaultData) {
		this.defaultData = defaultData;
	}
	
	@Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastUpdateTime")
	@Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "lastUpdateTime")
	public Date getLastUpdatedTime() {
			
		// Same rule as getCreatedTime but driven by lastUpdateTime; the lastUpdatedTime field set
		// below is not read here.
		if (lastUpdateTime > 0) {
			return new Timestamp(lastUpdateTime);
		} else {
			return null;
		}
	}

	public void setLastUpdatedTime(Timestamp lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
    		this.imageName = imageName;
    }
    
    public String getAuditDetail(){
    	
		// A null name still shows up, as the text "null", through string concatenation; value and
		// type are added only when non-null. For example, name "a", a null value and type REGEXP
		// give "Name: a,Type: Regular Expression", because the enum's toString returns its display
		// text.
		String auditDetails = "Name: " + name;
		
		if(value != null){
			auditDetails += ","+ "Value: "+ this.value;
		}
		
		if(configSchemaPropertyType != null){
			auditDetails += "," + "Type: " + this.configSchemaPropertyType;
		}
		
		return auditDetails;
   }
    
    /**
     * Same value and the same entity attribute mapping as getName.
     */
    @Filterable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "name")
    @Sortable(entityClassName = "ConfigSchemaPropertyEntity", entityAttrName = "name")
    public String getObjectName() {
    	return name;
    }

	@Override
	public String toString() {
		// Leaves out the MOID, the times, override and imageName; the type prints as its display
		// text through the enum's toString.
		return "ConfigSchemaPropertyMO [id=" + id + ", name=" + name + ", value=" + value + ", configSchemaPropertyType="
				+ configSchemaPropertyType + ", configSchemaPropertyTypeS=" + configSchemaPropertyTypeS + "," +
				"defaultData="+ defaultData + "]";
	}
	
}
