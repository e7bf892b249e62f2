/*
 * Configuration template record built on XmlConfigInfo: the definition id, CSV file id, device
 * families and schema OS version live in the inherited metadata as strings, while the linked
 * definition, definition name, deployment status, deployed version and version list are plain
 * fields. Device families are stored as one comma-joined string via toCSV and read back via
 * fromCSV, and getFullSchemaName combines the first family with the OS version.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigTemplateInfo extends XmlConfigInfo {

    private static final long serialVersionUID = 7056689102497635456L;

    public static final String METADATA_DEF_ID = "defID";

    public static final String METADATA_CSVFILE_ID = "csvID";

    public static final String METADATA_DEVICE_FAMILY = "deviceFamily";

    public static final String METADATA_SCHEMA_OS_VERSION = "schemaOSVersion";

    private static String TEMPLATE_IMAGE_NAME = "cems_configManagerWeb_template_265x315.png";

    private ConfigTemplateDefInfo configTemplateDefinition;
    
    public String definitionname;

    private String templateDeploymentStatus;

    private int deployedTempalteVer;

    private List<Integer> versions;

    public ConfigTemplateInfo() {
    }

    public ConfigTemplateInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        setImageName(TEMPLATE_IMAGE_NAME);
    }

    /**
     * Takes the definition name from the second argument's name, so that argument must be
     * non-null.
     */
    public ConfigTemplateInfo(XmlConfigInfo xmlConfigInfo, XmlConfigInfo XmlConfigInfoOrg) {

        super(xmlConfigInfo);
        setImageName(TEMPLATE_IMAGE_NAME);
        setDefinitionname(XmlConfigInfoOrg.getName());
    }

    // utility to convert list to CSV
    public static String toCSV(List<String> strList) {
        if (strList == null)
            return null;

        if (strList.size() == 0)
            return "";

        // Appends a comma after every element and then drops the last character, so ["A","B"]
        // becomes "A,B," and then "A,B"; an element that itself holds a comma will not come back
        // as one element from fromCSV.
        StringBuffer retval = new StringBuffer();
        for (String str : strList) {
            retval.append(str).append(",");
        }
        return retval.substring(0, retval.length() - 1);
    }

    // utility to convert CSV to list
    public List<String> fromCSV(String csvStr) {
        ArrayList<String> retval = new ArrayList<String>();
        if (csvStr != null) {

            // String.split drops trailing empty strings but keeps one for an empty input, so "A,B"
            // gives [A, B], "A,," gives [A] and "" gives a one-element list holding an empty
            // string; null gives an empty list.
            for (String str : csvStr.split(",")) {
                retval.add(str);
            }
        }
        return retval;
    }

    public ConfigTemplateDefInfo getConfigTemplateDefinition() {
        return configTemplateDefinition;
    }

    public void setConfigTemplateDefinition(
            ConfigTemplateDefInfo configTemplateDefinition) {
        this.configTemplateDefinition = configTemplateDefinition;
    }

    @Deprecated
    public String getAttachedCSVId() {
        return getMetadata(METADATA_CSVFILE_ID);
    }

    /**
     * Blank or null ids are ignored, so this cannot clear a stored id; setDeviceFamily and
     * setDefId behave the same way.
     */
    public void setAttachedCSVId(String csvFileId) {
        if (csvFileId != null && csvFileId.trim().length() > 0) {
            setMetadata(METADATA_CSVFILE_ID, csvFileId);
        }
    }

    // This version's supported device families
    public List<String> getDeviceFamilies() {
        // Never null, since fromCSV returns an empty list when the metadata is absent.
        return this.fromCSV(getMetadata(METADATA_DEVICE_FAMILY));
    }

    public void setDeviceFamilies(List<String> deviceFamilies) {
        setMetadata(METADATA_DEVICE_FAMILY, toCSV(deviceFamilies));
    }

    @Override
    public String getOsVersion() {

        // Missing metadata becomes an empty string, so callers never see null.
        String osVer = getMetadata(METADATA_SCHEMA_OS_VERSION);
        return osVer == null ? "" : osVer;
    }

    public String getFullSchemaName() {
        String fullSchemaName = "";
        List<String> devFamilies = getDeviceFamilies();
        // Trace: families "F1,F2" with OS version "V1" give "F1_V1"; no families give "", and an
        // empty OS version leaves just the first family.
        if (devFamilies != null && devFamilies.size() > 0) {
            fullSchemaName = devFamilies.get(0);
            String osVer = getOsVersion();
            if (osVer != null && !osVer.isEmpty()) {
                fullSchemaName = fullSchemaName + "_" + osVer;
            }
        }
        return fullSchemaName;
    }

    // Convenience for common device family case; shouldn't be used for
    // checking a device family like
    // "does list of supported families contain family X", since devicefamily
    // metadata might be any one
    // of the supported families.
    @Override
    public String getDeviceFamily() {
        // Returns the whole stored string upper-cased, so families set as [f1, f2] come back as
        // "F1,F2", not a single family.
        String result = getMetadata(METADATA_DEVICE_FAMILY);
        if (result != null) {
            return result.toUpperCase();
        } else {
            return null;
        }

    }

    public void setDeviceFamily(String deviceFamily) {
        if (deviceFamily != null && deviceFamily.trim().length() > 0) {
            setMetadata(METADATA_DEVICE_FAMILY, deviceFamily);
        }
    }

    public String getDefId() {
        return getMetadata(METADATA_DEF_ID);
    }

    public void setDefId(String defId) {
        if (defId != null && defId.trim().length() > 0) {
            setMetadata(METADATA_DEF_ID, defId);
        }
    }

    @Override
    public String getAuditDetail() {
        // An absent description is shown as "none", e.g. "Name: t1, Description: none".
        String desc = getDescription();
        if (desc == null) {
            desc = "none";
        }
        return "Name: " + getName() + ", " + "Description: " + desc;
    }

	public String getDefinitionname() {
		return definitionname;
	}

	public void setDefinitionname(String definitionname) {
		this.definitionname = definitionname;
	}

    public String getTemplateDeploymentStatus() {
        return templateDeploymentStatus;
    }

    public void setTemplateDeploymentStatus(String templateDeploymentStatus) {
        this.templateDeploymentStatus = templateDeploymentStatus;
    }

	public List<Integer> getVersions() {
	    // Creates the list on first read, so the result is never null and additions to it stay on
	    // this object.
	    if (versions == null) {
	        versions = new ArrayList<Integer>();
	    }
	    return versions;
	}

	public void setVersions(List<Integer> versions) {
		this.versions = versions;
	}

	public int getDeployedTempalteVer() {
		return deployedTempalteVer;
	}

	public void setDeployedTempalteVer(int deployedTempalteVer) {
		this.deployedTempalteVer = deployedTempalteVer;
	}

}
