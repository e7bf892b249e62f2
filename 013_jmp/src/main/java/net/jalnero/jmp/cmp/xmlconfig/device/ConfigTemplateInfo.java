/*
 * A configuration template record built on XmlConfigInfo, keeping its extra attributes (definition
 * id, CSV file id, device families, schema OS version, state) as string metadata entries. List
 * values such as device families are flattened to comma-joined text by toCSV and split back by
 * fromCSV. Getters fill in defaults for missing entries, such as state "enabled" and an empty OS
 * version, and getFullSchemaName combines the first family with the OS version.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigTemplateInfo extends XmlConfigInfo 
{
    private static final long serialVersionUID = 7056689102497635456L;

    public final static String METADATA_DEF_ID = "defID";
    public final static String METADATA_CSVFILE_ID = "csvID";
    public final static String METADATA_DEVICE_FAMILY = "deviceFamily";
    public final static String METADATA_SCHEMA_OS_VERSION = "schemaOSVersion";
    
    private static String TEMPLATE_IMAGE_NAME  = "cems_configManagerWeb_template_265x315.png";

    public ConfigTemplateInfo() { 
        super(); 
    }

    public ConfigTemplateInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        
        setImageName(TEMPLATE_IMAGE_NAME);
    }

    /**
     * A null list returns null and an empty list returns "". Otherwise values are joined as they
     * are, so [A, B] gives "A,B", and a comma inside one value becomes a separator when fromCSV
     * splits the text.
     */
    public static String toCSV(List<String> strList) {
        if (strList == null) {
            return null;
        }
       
        StringBuffer retval = new StringBuffer();
        for (String str : strList) { 
            retval.append(str).append(","); 
        }
        // nothing to strip for an empty list
        if (retval.length() == 0) {
            return "";
        }
        // Drops the trailing comma the loop leaves: "A,B," becomes "A,B".
        return retval.substring(0, retval.length() - 1); 
    }
    
    public List<String> fromCSV(String csvStr) { 

        List<String> retval = new ArrayList<String>(); 
        
        if (csvStr != null) {
            // String.split drops trailing empty strings, so "A,B," yields [A, B], but "" yields
            // [""]; an empty list stored by setDeviceFamilies therefore reads back as one empty
            // string. A null input gives an empty list.
            Collections.addAll(retval, csvStr.split(","));
        }
        
        return retval; 
    }
    
    @Deprecated
    public String getAttachedCSVId() { 
        return getMetadata(METADATA_CSVFILE_ID);
    }
    public void setAttachedCSVId(String csvFileId) {
        setMetadata(METADATA_CSVFILE_ID, csvFileId); 
    }
    
    public List<String> getDeviceFamilies() { 
        return fromCSV(getMetadata(METADATA_DEVICE_FAMILY));
    }
    public void setDeviceFamilies(List<String> deviceFamilies) {
        setMetadata(METADATA_DEVICE_FAMILY, toCSV(deviceFamilies)); 
    }

    @Override
    public String getOsVersion() { 
        String osVer = getMetadata(METADATA_SCHEMA_OS_VERSION);
        return osVer == null ? "" : osVer; 
    }
    
    /**
     * Families [EX, QFX] with OS version 12.3 give "EX_12.3"; with no OS version they give "EX";
     * with no families the result is "".
     */
    public String getFullSchemaName() { 
        String fullSchemaName = ""; 
        List<String> devFamilies = getDeviceFamilies(); 
        if (devFamilies != null && devFamilies.size() > 0) { 
            fullSchemaName = devFamilies.get(0); 
            String osVer = getOsVersion();
            if (osVer != null && !osVer.isEmpty()) { 
                fullSchemaName += "_" + osVer; 
            }
        }
        return fullSchemaName; 
    }
    
    @Override
    public String getDeviceFamily() { 
        // Returns the raw comma-joined metadata in upper case, so two families read as "EX,QFX"
        // rather than one family; returns null when unset.
        String result = getMetadata(METADATA_DEVICE_FAMILY);
        if (result != null) {
            return result.toUpperCase();
        }
        return null;
    }
    
    public final static String STATE_ENABLED = "enabled"; 
    public final static String STATE_DISABLED = "disabled";   
    public final static String STATE_NEED_REVIEW = "need-review";   
    public final static String METADATA_STATE = "state";
    
    
    public String getState() {
        String result = getMetadata(METADATA_STATE);
        if (null == result) {
            return STATE_ENABLED;
        }
        return result;
    }
    
    /**
     * A null or blank state is ignored, so this setter cannot clear a stored state; getState then
     * still reports the old value, or "enabled" if none was ever set.
     */
    public void setState(String state) {
        if (state != null && state.trim().length() > 0) {
            setMetadata(METADATA_STATE, state);
        }
    }
    
    /**
     * Any state other than need-review or disabled, including unknown strings, is shown as
     * "Enabled".
     */
    public String getDisplayState() {
        String internalState = getState();
        if (STATE_NEED_REVIEW.equals(internalState)) {
            return "Needs review";
        }
        if (STATE_DISABLED.equals(internalState)) {
            return "Disabled";
        }
        return "Enabled";
    }
    
    public String getDefId() {
        return getMetadata(METADATA_DEF_ID);
    }
    
    public void setDefId(String defId) {   
        setMetadata(METADATA_DEF_ID, defId); 
    }
    
    /**
     * A null description prints as "none", while a null name prints as "null".
     */
    @Override
    public String getAuditDetail() {  
        String desc = this.getDescription();        
        if (desc == null) {
            desc = "none";
        }
        return "Name: " + this.getName() +  ", Description: " + desc;
    }

}
