/*
 * Maps one ConfigFile row into a tagged Solr document for the "Config File" type. The fetch SQL
 * aliases configFileName as the base name, renames the other columns to match the fields here, and
 * turns attributeColumn0 into deviceAlias. The setters convert raw values for display. The latest
 * version is reparsed into a one-based number. The two dates arrive as date-time text, are parsed
 * to Date and are reformatted through the server date helper. Both date setters declare
 * ParseException, so whoever fills the document must handle malformed dates.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

@SearchIndexInfo(objectType = "ConfFiles", 
                 displayName = "Config File", 
    dataHandler="cems.CemsSearchDataHandleEJB", 
    entityClass = "net.jalnero.jmp.cems.configFileManager.jpa.ConfigFileEntity",
    moClass = "net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileMO",
    fixedFields = { "name", "configFileDeviceName", "configFileLastUpdatedDate" },
    jumpInfo = @JumpInfo(taskId="manageConfigFiles", filterkey="ConfigFileNameFilter@PARAM_STRING_TYPE@configFileName"),
    hasOwnner = false, ownnerType="LDev", 
    tagging = true,
    rbac = false,
    onDbChange = 
        @DbChangeListener(
                 trackedDbTables = {
                @DbTable(tableId= 31, tableName="ConfigFile", type=DbTable.Type.PRIMARY),
         },
         dataFetchSql="SELECT id, domainId, configFileName AS name, latestVersion AS lastestConfigFileVersion, "
                 + "createTime AS configFileCreationDate, lastUpdateTime AS configFileLastUpdatedDate, deviceName "
                 + "AS configFileDeviceName, attributeColumn0 AS deviceAlias FROM ConfigFile "
    ),
    vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
        "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" +
        "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
)
public class ConfigFilesSolrDocument extends AbstractSolrDocument implements Serializable{
    private static final long serialVersionUID = 1L;

    // Stored and listed in fixedFields along with name and the last-updated date.
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName="Device Name", stored = true)
    String configFileDeviceName;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName="Lastest ConfigFile Version")
    String lastestConfigFileVersion;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName="Creation Date")
    String configFileCreationDate;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,  displayName="Last Updated Date", stored = true)
    String configFileLastUpdatedDate;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName="Device Alias Name")
    String deviceAlias;  

    public String getConfigFileDeviceName() {
        return configFileDeviceName;
    }
    
    public void setConfigFileDeviceName(String configFileDeviceName) {
        this.configFileDeviceName = configFileDeviceName;
    }

    public String getLastestConfigFileVersion() {
        return lastestConfigFileVersion;
    }

    // Reads the digits after the prefix as a zero-based number, so a remainder of "0" shows as "1"
    // and "4" shows as "5". Input shorter than two characters throws
    // StringIndexOutOfBoundsException, null throws NullPointerException, and a non-numeric
    // remainder throws NumberFormatException.
    public void setLastestConfigFileVersion(String lastestConfigFileVersion) {
        // skip the two-character prefix of the stored version and show it one-based
        int guiVersionNumber = Integer.parseInt(lastestConfigFileVersion.substring(2)) + 1;
        this.lastestConfigFileVersion = Integer.toString(guiVersionNumber);
    }
    
    public String getConfigFileCreationDate() {
        return configFileCreationDate;
    }
    
    // A null date leaves the field as it was, and text that does not fit the pattern raises
    // ParseException to the caller. The text is read in the JVM's default time zone. A new
    // SimpleDateFormat is built on each call, because its instances are not safe to share between
    // threads.
    public void setConfigFileCreationDate(String configFileCreationDate) throws ParseException {
        if (configFileCreationDate != null) {
            Date date = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").parse(configFileCreationDate);
            SearchUtil helper = SearchUtil.makeServerHelper();
            this.configFileCreationDate = helper.dateToString(date);
        }
    }
    
    public String getConfigFileLastUpdatedDate() {
        return configFileLastUpdatedDate;
    }
    
    // Uses the same parsing and null handling as the creation date; this value fills one of the
    // fixed columns.
    public void setConfigFileLastUpdatedDate(String configFileLastUpdatedDate) throws ParseException {
        if (configFileLastUpdatedDate != null) {
            Date date = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").parse(configFileLastUpdatedDate);
            SearchUtil helper = SearchUtil.makeServerHelper();
            this.configFileLastUpdatedDate = helper.dateToString(date);
        }
    } 

    public String getDeviceAlias() {
        return deviceAlias;
    }
    
    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }
}
