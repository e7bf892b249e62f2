/*
 * Maps one ConnectionTerminationPoint row into a Solr document for the "Logical Interface" type,
 * owned by its device. The fetch SQL's column names and the alias ipAddr as ip line up with the
 * fields here. The typed setters convert raw column values: encapsulation from an enum ordinal,
 * and the VLAN id from an integer. Setting the device name also sets the owner list to a single
 * "LDev:" entry, matching the ownnerType in the annotation.
 */
package net.jalnero.jmp.cems.shared.search;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

@SearchIndexInfo(objectType = "CTP", 
                 displayName = "Logical Interface",
    dataHandler="cems.CemsSearchDataHandleEJB", 
    entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity",
    moClass = "net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO",
    jumpInfo = @JumpInfo(taskId="viewLogicalInterfaces", eventId="grid", subEventId="$DevicesLandingPage", filterkey="$DeviceLogicalInterfaceView_0_Name"),
    hasOwnner = true, ownnerType="LDev",
    tagging = false, 
    hasChild = true,
    rbac = true, 
    onDbChange = 
        @DbChangeListener(
                 trackedDbTables = {
                @DbTable(tableId= 11, tableName="ConnectionTerminationPoint", type=DbTable.Type.PRIMARY),
         },
         dataFetchSql="select ConnectionTerminationPoint.id, ConnectionTerminationPoint.name, ConnectionTerminationPoint.domainid, "
                   +  "ConnectionTerminationPoint.ipAddr as ip, ConnectionTerminationPoint.deviceName, ConnectionTerminationPoint.vlanId,"
                   +  "ConnectionTerminationPoint.encapsulation, ConnectionTerminationPoint.description, "
                   +  "ConnectionTerminationPoint.ipv6Addr from ConnectionTerminationPoint "
    ),
    vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
        "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" +
        "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
    )
public class CTPSolrDocument extends AbstractSolrDocument {
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String ip;
    
    // Has no @Field annotation, so SolrJ does not bind it; the device reaches the document only
    // through the owner entry that setDeviceName builds.
    String deviceName;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String encapsulation;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String vlanId;
    
    @Field
    @FieldInfo(type = FieldType.TEXT)
    String description;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,
      displayName="IP V6 Address")
    String ipv6Addr;

    public String getIpv6Addr() {
        return ipv6Addr;
    }
    public void setIpv6Addr(String ipv6Addr) {
        this.ipv6Addr = ipv6Addr;
    }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    
    public String getDeviceName() { return deviceName; }
    // Replaces the owner list on every call rather than adding to it; device "sw1" gives the
    // single owner "LDev:sw1".
    public void setDeviceName(String deviceName) { 
        this.deviceName = deviceName;
        List<String> ownners = new ArrayList<>();
        ownners.add("LDev:" + deviceName);
        setOwners(ownners);
    }
    
    public String getEncapsulation() {
        return encapsulation;
    }
    // Takes the column's integer and stores the toString() of the enum constant at that ordinal,
    // so 0 gives the first constant. A null maps to NONE, and a negative or too-large ordinal
    // throws ArrayIndexOutOfBoundsException.
    public void setEncapsulation(Integer encapsulation) {
        if (encapsulation != null) {
            this.encapsulation = CTPEncapsulationTypes.values()[encapsulation].toString();
        }else{
            this.encapsulation = CTPEncapsulationTypes.NONE.toString();
        }
    }
    // A null VLAN id leaves the field untouched instead of storing "null". The class declares no
    // getter for this field.
    public void setVlanId(Integer vlanId) {
        if (vlanId != null) {
            this.vlanId = vlanId.toString();
        }
    }
    
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

}
