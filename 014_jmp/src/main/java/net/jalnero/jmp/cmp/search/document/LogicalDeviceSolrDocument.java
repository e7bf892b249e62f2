/*
 * Carries one managed device into the Solr search index. The class annotation declares SQL that
 * reads LogicalDevice together with its three status tables, and each selected column matches a
 * field here by name or alias. Plain text columns are stored as read. The setters for ip,
 * connectionStatus, managedStatus, ccState, authenticationStatus and connectionType turn stored
 * codes into display text. Because the status tables are left-joined, a device without status rows
 * yields null columns, which the Integer setters map to fixed default states.
 */
package net.jalnero.jmp.cmp.search.document;

import java.io.Serializable;
import java.math.BigInteger;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.annotation.SqlMapping;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Tracks four tables: the primary LogicalDevice (id 0) and three secondary tables (ids 1 to 3),
 * each tied back to it by device_id_id. The fetch SQL inner-joins DomainEntity, so a device whose
 * domainId has no domain row is not returned, while a missing status row only leaves its columns
 * null.
 */
@SearchIndexInfo(objectType = "LogicalDevice", displayName = "Device", 
                 dataHandler = "cmp.DefaultSearchDataHandleEJB", 
                 entityClass = "net.jalnero.jmp.jpa.LogicalDevice", moClass="net.jalnero.jmp.cmp.deviceManager.DeviceDO", 
                 jumpInfo = @JumpInfo(taskId = "manageDevices", filterkey = "DeviceNameFilter@PARAM_STRING_TYPE@name"), 
                 hasOwnner=false, hasChild=true, tagging = true, rbac=true, taggableTable="LogicalDevice",
                 onDbChange=@DbChangeListener(
                      trackedDbTables={
                    		  @DbTable(tableId= 0, tableName="LogicalDevice", type=DbTable.Type.PRIMARY, indexChild=true), 
                    		  @DbTable(tableId= 1, tableName="DeviceConfigStatus",type=DbTable.Type.SECONDARY, primaryTableName="LogicalDevice", foreignKey="device_id_id"), 
                    		  @DbTable(tableId= 2, tableName="DeviceConnectionStatus",type=DbTable.Type.SECONDARY, primaryTableName="LogicalDevice", foreignKey="device_id_id"),
                    		  @DbTable(tableId= 3, tableName="DeviceConnectionManagement",type=DbTable.Type.SECONDARY, primaryTableName="LogicalDevice", foreignKey="device_id_id")
                      }, 
                      dataFetchSql="SELECT LogicalDevice.id, LogicalDevice.name, LogicalDevice.domainId, "
                      		+ "        LogicalDevice.deviceFamily, LogicalDevice.platform, LogicalDevice.SoftwareRelease AS os,"
                      		+ "        DeviceConnectionManagement.ip AS ip, DeviceConnectionStatus.connStatus AS connectionStatus,"
                      		+ "        DeviceConfigStatus.deviceState AS managedStatus, LogicalDevice.serialNumber, DeviceConfigStatus.ccState,"
                      		+ "        LogicalDevice.vendor, DeviceConnectionStatus.authenticationStatus, DeviceConnectionManagement.connectionType"
                      		+ "    FROM LogicalDevice "
                      		+ "           LEFT JOIN DeviceConfigStatus ON LogicalDevice.id = DeviceConfigStatus.device_id_id "
                      		+ "           LEFT JOIN DeviceConnectionStatus ON LogicalDevice.id = DeviceConnectionStatus.device_id_id "
                      		+ "           LEFT JOIN DeviceConnectionManagement ON LogicalDevice.id = DeviceConnectionManagement.device_id_id "
                      		+ "           INNER JOIN DomainEntity ON LogicalDevice.domainId = DomainEntity.id"
                      ),
                 vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
                       "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" + 
                       "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end" 
    )
public class LogicalDeviceSolrDocument extends AbstractSolrDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    // The SqlMapping column name matches the column the fetch SQL selects, deviceFamily.
    @Field
    @FieldInfo(type = FieldType.STRING)
    @SqlMapping(sqlname="LogicalDevice", dbcolumn="deviceFamily")
    String deviceFamily;
    
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    @SqlMapping(sqlname="LogicalDevice", dbcolumn="platform")
    String platform;
    
    // The fetch SQL selects LogicalDevice.SoftwareRelease under the alias os, matching this
    // field's name; the fields below likewise each match an alias or column name of that query.
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String os;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String ip;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String connectionStatus;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String managedStatus;

    @Field
    @FieldInfo(type = FieldType.TEXT)
    String serialNumber;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Consolidated Config State")
    String ccState;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String vendor;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String authenticationStatus;

    @Field
    @FieldInfo(type = FieldType.TEXT)
    String connectionType;
    
    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    // Turns the numeric DeviceConnectionManagement.ip value into text with IpAddressSetv6.int2Ip,
    // so getIp returns a String while this setter takes a BigInteger.
    public void setIp(BigInteger ip) {
        this.ip = IpAddressSetv6.int2Ip(ip);
    }

    public String getIp() {
        return ip;
    }

    // Maps only three codes to words. Any other value, e.g. 2, matches no branch and leaves the
    // field as it was, which is null on a fresh document.
    public void setConnectionStatus(long connectionStatus) {
        if( connectionStatus == 0 ) {
            this.connectionStatus = "down";
        } else if( connectionStatus == 1 ) {
            this.connectionStatus = "up";
        } else if( connectionStatus == -1 ) {
            this.connectionStatus = "NA";
        }
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }
    
    // The code is an ordinal into DeviceConfigStatusEnum.values(), so code 0 yields the first
    // constant's name, and reordering that enum changes the indexed text. A negative or too-large
    // code throws inside the try, and the empty catch drops the exception.
    public void setManagedStatus(int managedStatus) {
        // unknown state values leave the field unset
        try {
            this.managedStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.values()[managedStatus].toString();
        } catch( Exception e ) {
        }
    }

    public String getManagedStatus() {
        return managedStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    // A null value, as when the left join finds no DeviceConfigStatus row, becomes
    // DOES_NOT_EXISTS. Any other value is an ordinal into CCStateEnum.values(); an index outside
    // that array throws ArrayIndexOutOfBoundsException, which is not caught here and reaches the
    // caller.
    public void setCcState(Integer ccState) {
        if( ccState == null ) {
            this.ccState = CCStateEnum.DOES_NOT_EXISTS.toString();
        }
        else {
            this.ccState = CCStateEnum.values()[ccState].toString();
        }
    }

    public String getCcState() {
        return ccState;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    // Follows the same scheme as setCcState. Null, e.g. when there is no DeviceConnectionStatus
    // row, becomes NOT_AVAILABLE; any other value indexes AuthenticationStatus.values() by ordinal
    // and throws uncaught when out of range.
    public void setAuthenticationStatus(Integer authenticationStatus) {
        if( authenticationStatus == null ) {
            this.authenticationStatus = DeviceStateMachineItf.AuthenticationStatus.NOT_AVAILABLE.toString();
        }
        else {
            this.authenticationStatus = DeviceStateMachineItf.AuthenticationStatus.values()[authenticationStatus].toString();
        }
    }

    public String getConnectionType() {
        return connectionType;
    }

    // Stores the display text that DeviceDO.getConnectionTypeDisplayText returns for the raw type,
    // so getConnectionType returns that text rather than the column value.
    public void setConnectionType(String connectionType) {
        this.connectionType = DeviceDO.getConnectionTypeDisplayText(connectionType);
    }
}
