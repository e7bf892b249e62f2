/*
 * Holds one script's data as it passes between the client and the management module: identity,
 * type and format, version and checksum, timestamps, execution options, parameters and display
 * fields. Getters carrying Filterable and Sortable name the entity attribute, often on
 * ScriptEntity or its scriptAdditionalData, that paging filters or sorts by. Most members are
 * plain accessors; setLocal also derives executionScriptType. equals and hashCode build on the
 * parent's versions over a subset of the fields, and toString and getAuditDetail give short
 * one-line summaries.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptImportStatus;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;

/**
 * Management Object to transfer data between client and the management module.
 */
@JmpNotification( destination = "topic/CMPDatabaseChange" )
public class ScriptMO extends AbstractManagedObject implements Serializable 
{
    /**
     * Numeric id, filterable and sortable as entity attribute id; it is 0 until set and is used in
     * both equals and hashCode.
     */
    private int id;
    
    private String scriptName=null;
    
    /**
     * Starts as TYPE_COMMIT, and format starts as FORMAT_SLAX, so an object built without calling
     * the setters still reports a type and a format.
     */
    private ScriptType type=ScriptType.TYPE_COMMIT;
    
    private ScriptFormat format=ScriptFormat.FORMAT_SLAX;
    
    /**
     * Read and written through getLastestRevision and setLastestRevision, not through accessors
     * named after this field.
     */
    private String latestVersion;
    
    private String lastestMD5=null;
    
    private Timestamp createTime=null;
 
    private Timestamp lastUpdateTime=null;
    
    private String comments=null;
    
    private long scriptSize=0;
    
    private String destFilePath=null;
    
    /**
     * Starts at IMPORT_SCRIPT_FAILED, so the status reads as failed until a caller sets another
     * value.
     */
    private ScriptImportStatus encodeCompletionStatus = ScriptImportStatus.IMPORT_SCRIPT_FAILED;

    private String viewAssocations = null;
    
    private String versionList;
    
    /**
     * Default image file name, returned by getImageName until setImageName replaces it.
     */
    private String imageName = "cems_deviceScriptManagerWeb_script_mgmt_265x315.png";
    
    private String context=null;
    
    private String scriptDisplayName=null;
    
    private String description; 
    
    private String confirmationText;    
    
    private String executionType;    
    
    private String executionScriptType;    
    
    private JSONObject error;
    
    private String deployedVersion;
    
    /**
     * Paired with executionScriptType, because setLocal writes both fields.
     */
    private boolean isLocal;
    
    private boolean promotable;
    
    private boolean passDeviceCredentials;
    
    private boolean passSpaceAuthHeader;
    
    /**
     * Empty string rather than null by default, so readers get "" when nothing was set.
     */
    private String onCloseString = "";
    
    /**
     * Boxed, so null means no execution time was set, unlike the primitive fields, which default
     * to 0 or false.
     */
    private Integer execTime;

    public Integer getExecTime() {
    	return execTime;
    }

    public void setExecTime(Integer execTime) {
    	this.execTime = execTime;
    }

    @Sortable(entityAttrName="id")
    @Filterable(entityAttrName="id")    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    @Filterable(entityClassName = "ScriptEntity", entityAttrName="scriptName")
    @Sortable(entityClassName="ScriptEntity", entityAttrName="scriptName")    
    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    /**
     * Filters and sorts on entity attribute isLocal, although the getter returns the text that
     * setLocal stores, "Local" or "Device".
     */
    @Filterable(entityClassName = "DeviceScriptAdditionalDetailsEntity", entityAttrName = "isLocal")
    @Sortable(entityClassName = "DeviceScriptAdditionalDetailsEntity", entityAttrName = "isLocal")
    public String getExecutionScriptType() {
        return executionScriptType;
    }

    public void setExecutionScriptType(String executionScriptType) {
        this.executionScriptType = executionScriptType;
    }

    @Filterable(entityClassName = "ScriptEntity", entityAttrName="type")
    @Sortable(entityClassName="ScriptEntity", entityAttrName="type")    
    public ScriptType getType() {
        return type;
    }

    public void setType(ScriptType type) {
        this.type = type;
    }

    @Filterable(entityClassName = "ScriptEntity", entityAttrName="format")
    @Sortable(entityClassName="ScriptEntity", entityAttrName="format")    
    public ScriptFormat getFormat() {
        return format;
    }

    public void setFormat(ScriptFormat format) {
        this.format = format;
    }

    /**
     * The paging attribute is latestVersion, while the getter and setter keep the spelling
     * Lastest.
     */
    @Filterable(entityClassName = "ScriptEntity", entityAttrName="latestVersion")
    @Sortable(entityClassName="ScriptEntity", entityAttrName="latestVersion")    
    public String getLastestRevision() {
        return latestVersion;
    }

    public void setLastestRevision(String lastestRevision) {
        this.latestVersion = lastestRevision;
    }

    public String getLastestMD5() {
        return lastestMD5;
    }

    public void setLastestMD5(String lastestMD5) {
        this.lastestMD5 = lastestMD5;
    }
    
    @Sortable(entityClassName="ScriptEntity", entityAttrName="createTime")
    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
    
    @Sortable(entityClassName="ScriptEntity", entityAttrName="lastUpdateTime")
    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getScriptSize() {
        return scriptSize;
    }

    public void setScriptSize(long scriptSize) {
        this.scriptSize = scriptSize;
    }
    
    public ScriptImportStatus getEncodeCompletionStatus() {
        return encodeCompletionStatus;
    }

    public void setEncodeCompletionStatus(ScriptImportStatus encodeCompletionStatus) {
        this.encodeCompletionStatus = encodeCompletionStatus;
    }

    /**
     * Null until setMOID is called; it takes part in equals and hashCode, so two objects with the
     * same id but different MOIDs are unequal.
     */
    private String moid = null;
    private List<ScriptParametersMO> scriptParamList;
    
    public String getMOID() {
        return moid;
    }
    public void setMOID(String id) {
        moid = id;
    }
    
    /**
     * getName and getObjectName both return scriptName; getObjectName also carries the same filter
     * and sort mapping as getScriptName.
     */
    public String getName() {
    	return scriptName;
    }
    
    @Filterable(entityClassName = "ScriptEntity", entityAttrName="scriptName")
	@Sortable(entityClassName="ScriptEntity", entityAttrName="scriptName")
    public String getObjectName() {
        return scriptName;
    }

	public List<ScriptParametersMO> getScriptParamList() {
		return scriptParamList;
	}

	/**
	 * The list reference is stored as given, so later changes to the caller's list show through
	 * this object.
	 */
	public void setScriptParamList(List<ScriptParametersMO> scriptParamList) {
		this.scriptParamList = scriptParamList;
	}
	
	public String getDestFilePath() {
		return destFilePath;
	}

	public void setDestFilePath(String destFilepath) {
		this.destFilePath = destFilepath;
	}

	/**
	 * Starts from the parent's hash and folds in each field with the usual multiplier of 31, using
	 * 0 for any null field.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((comments == null) ? 0 : comments.hashCode());
        result = prime * result + ((createTime == null) ? 0 : createTime.hashCode());
        result = prime * result + ((destFilePath == null) ? 0 : destFilePath.hashCode());
        result = prime * result + ((encodeCompletionStatus == null) ? 0 : encodeCompletionStatus.hashCode());
        result = prime * result + ((format == null) ? 0 : format.hashCode());
        result = prime * result + id;
        result = prime * result + ((imageName == null) ? 0 : imageName.hashCode());
        result = prime * result + ((lastUpdateTime == null) ? 0 : lastUpdateTime.hashCode());
        result = prime * result + ((lastestMD5 == null) ? 0 : lastestMD5.hashCode());
        result = prime * result + ((latestVersion == null) ? 0 : latestVersion.hashCode());
        result = prime * result + ((moid == null) ? 0 : moid.hashCode());
        result = prime * result + ((scriptName == null) ? 0 : scriptName.hashCode());
        result = prime * result + ((scriptParamList == null) ? 0 : scriptParamList.hashCode());
        // Folds the 64-bit size into 32 bits. For scriptSize 4294967296 (1L<<32), s>>>32 is 1, s^1
        // is 4294967297, and the int cast keeps 1.
        result = prime * result + (int) (scriptSize ^ (scriptSize >>> 32));
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent's equals runs first, so any difference at the parent level returns false
        // before the class or the fields are checked.
        if (!super.equals(obj))
            return false;
        // Requires an exact class match, so a subclass instance never equals a ScriptMO, even when
        // all fields match.
        if (getClass() != obj.getClass())
            return false;
        ScriptMO other = (ScriptMO) obj;
        if (comments == null) {
            if (other.comments != null)
                return false;
        } else if (!comments.equals(other.comments))
            return false;
        if (createTime == null) {
            if (other.createTime != null)
                return false;
        } else if (!createTime.equals(other.createTime))
            return false;
        if (destFilePath == null) {
            if (other.destFilePath != null)
                return false;
        } else if (!destFilePath.equals(other.destFilePath))
            return false;
        if (encodeCompletionStatus != other.encodeCompletionStatus)
            return false;
        if (format != other.format)
            return false;
        if (id != other.id)
            return false;
        if (imageName == null) {
            if (other.imageName != null)
                return false;
        } else if (!imageName.equals(other.imageName))
            return false;
        if (lastUpdateTime == null) {
            if (other.lastUpdateTime != null)
                return false;
        } else if (!lastUpdateTime.equals(other.lastUpdateTime))
            return false;
        if (lastestMD5 == null) {
            if (other.lastestMD5 != null)
                return false;
        } else if (!lastestMD5.equals(other.lastestMD5))
            return false;
        if (latestVersion == null) {
            if (other.latestVersion != null)
                return false;
        } else if (!latestVersion.equals(other.latestVersion))
            return false;
        if (moid == null) {
            if (other.moid != null)
                return false;
        } else if (!moid.equals(other.moid))
            return false;
        if (scriptName == null) {
            if (other.scriptName != null)
                return false;
        } else if (!scriptName.equals(other.scriptName))
            return false;
        if (scriptParamList == null) {
            if (other.scriptParamList != null)
                return false;
        } else if (!scriptParamList.equals(other.scriptParamList))
            return false;
        // context is compared here but not hashed. Equal objects still share a hash, because apart
        // from the parent's part, hashCode uses only fields that equals also checks.
        if (context == null) {
            if (other.context != null)
                return false;
        } else if(!context.equals(other.context))
            return false;
        if (scriptSize != other.scriptSize)
            return false;
        if (type != other.type)
            return false;
        // Fields not checked above, such as description, executionType, isLocal, error,
        // deployedVersion, scriptDisplayName and the pass flags, have no effect on equality.
        return true;
    }

    public String getViewAssocations() {
        return viewAssocations;
    }

    public void setViewAssocations(String viewAssocations) {
        this.viewAssocations = viewAssocations;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    /**
     * Get the details of the object for auditing the operation performed on the managed object
     * @return audit detail
     */
    public String getAuditDetail()
    {
        // Always uses scriptName, unlike toString, which prefers the display name. For example,
        // the name "backup.slax" gives "Script Name : backup.slax, Script Type: " followed by the
        // type's text.
        StringBuilder sb = new StringBuilder();
        sb.append("Script Name : ").append(scriptName);
        sb.append(", ");
        sb.append("Script Type: ").append(type);

        return sb.toString();
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
    
    /**
     * Maps to the nested attribute scriptAdditionalData.scriptDisplayName of ScriptEntity for
     * filtering and sorting.
     */
    @Filterable(entityClassName = "ScriptEntity", entityAttrName="scriptAdditionalData.scriptDisplayName")
    @Sortable(entityClassName="ScriptEntity", entityAttrName="scriptAdditionalData.scriptDisplayName")    
    public String getScriptDisplayName() {
        return scriptDisplayName;
    }

    public void setScriptDisplayName(String displayName) {
        this.scriptDisplayName = displayName;
    }
    
    @Filterable( entityClassName = "ScriptEntity", entityAttrName="scriptAdditionalData.onCloseString" )
	@Sortable( entityClassName="ScriptEntity", entityAttrName="scriptAdditionalData.onCloseString" )
    public String getOnCloseString() {
		return onCloseString;
	}

	public void setOnCloseString(String onCloseString) {
		this.onCloseString = onCloseString;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Falls back to scriptName when no display name is set. The display name "Backup" wins
        // over the name "backup.slax", but with a null display name it prints "Script Name:
        // backup.slax".
        sb.append("Script Name: ").append(scriptDisplayName != null ? scriptDisplayName : scriptName);
        sb.append(", ");
        sb.append("Script Type: ").append(type);

        return sb.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfirmationText() {
        return confirmationText;
    }

    public void setConfirmationText(String confirmationText) {
        this.confirmationText = confirmationText;
    }
    
    public String getExecutionType() {
        return executionType;
    }
    
    public void setExecutionType(String executionType) {
        this.executionType = executionType;
    }

	public boolean isPromotable() {
		return promotable;
	}

	public void setPromotable(boolean promotable) {
		this.promotable = promotable;
	}
	
	public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
        // Order matters: setLocal(true) sets executionScriptType to "Local" and setLocal(false)
        // sets it to "Device", overwriting any earlier setExecutionScriptType call. Calling that
        // setter afterwards can leave the two fields disagreeing.
        if(this.isLocal)
            setExecutionScriptType("Local");
        else
            setExecutionScriptType("Device");
    }
    
    public JSONObject getError() {
    	return error;
    }
    
    public void setError(JSONObject error) {
    	this.error = error;
    }
    
    public String getDeployedVersion() {
        return this.deployedVersion;
    }
    
    public void setDeployedVersion(String deployedVersion) {
        this.deployedVersion = deployedVersion;
    }

	public boolean isPassDeviceCredentials() {
		return passDeviceCredentials;
	}

	public void setPassDeviceCredentials(boolean passDeviceCredentials) {
		this.passDeviceCredentials = passDeviceCredentials;
	}

	public boolean isPassSpaceAuthHeader() {
		return passSpaceAuthHeader;
	}

	public void setPassSpaceAuthHeader(boolean passSpaceAuthHeader) {
		this.passSpaceAuthHeader = passSpaceAuthHeader;
	}

    /** A grouped local script runs once per device rather than once for all devices. */
    private boolean groupByDevice;

    public boolean isGroupByDevice() {
        return groupByDevice;
    }

    public void setGroupByDevice(boolean groupByDevice) {
        this.groupByDevice = groupByDevice;
    }

    /** The type and format as text, for the REST responses. */
    private String scriptTypeString;

    /**
     * Set on its own, like scriptTypeString; neither string is derived from type or format here.
     */
    private String formatString;

    public String getScriptTypeString() {
        return scriptTypeString;
    }

    public void setScriptTypeString(String scriptTypeString) {
        this.scriptTypeString = scriptTypeString;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }
}
