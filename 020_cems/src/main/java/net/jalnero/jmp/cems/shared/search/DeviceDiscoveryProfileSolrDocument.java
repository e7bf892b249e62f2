/*
 * Holds one DeviceDiscoveryRule row as a search-index document. The annotation's query aliases
 * columns to field names. The setters turn the numeric target type and SNMP version into enum
 * names and reduce the owner column to a Public or Private label. Target details and type are the
 * stored, fixed fields.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;

import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * The discoveryProfileName column is selected twice, once under its own name and once as name, and
 * profileOwner arrives as visibility.
 */
@SearchIndexInfo(objectType = "DiscoveryProfile", displayName = "Discovery Profiles",
entityClass ="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity",
dataHandler="cems.CemsSearchDataHandleEJB",
fixedFields={"targetDetails","type"},
moClass="net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule",
jumpInfo = @JumpInfo(taskId = "manageDeviceDiscoveryProfiles", filterkey = "DiscoveryProfileNameFilter@PARAM_STRING_TYPE@name"),
onDbChange = @DbChangeListener(trackedDbTables = { 
        @DbTable(tableId=100, tableName="DeviceDiscoveryRule", type=DbTable.Type.PRIMARY) },
        dataFetchSql="SELECT id,domainId, discoveryProfileName, discoveryProfileName AS name, targetDetail as targetDetails, targetType as type, snmpType as snmpVersion, jobId , profileOwner as visibility FROM DeviceDiscoveryRule"),
hasOwnner=false, ownnerType="DiscoveryProfile", tagging=true, rbac=false,
vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
    )
public class DeviceDiscoveryProfileSolrDocument extends AbstractSolrDocument implements Serializable{

	private static final long serialVersionUID = 1L;

	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Discovery Profile Name")
	String discoveryProfileName;
    
    @Field
	@FieldInfo(type=FieldType.TEXT, displayName="Target Details", stored=true)
	String targetDetails;
    
    @Field
	@FieldInfo(type=FieldType.TEXT, displayName="Discovery Type", stored=true)
	String type;
    
    @Field
	@FieldInfo(type=FieldType.TEXT, displayName="SNMP Version")
	String snmpVersion;    
	
    @Field
	@FieldInfo(type=FieldType.INT, displayName="Job Id")
    String jobId;
	
    @Field
	@FieldInfo(type=FieldType.TEXT, displayName="Profile Visibility")
	String visibility;
   
	public String getDiscoveryProfileName() {
		return discoveryProfileName;
	}
	public void setDiscoveryProfileName(String discoveryProfileName) {
		this.discoveryProfileName = discoveryProfileName;
	}
	public String getTargetDetails() {
		return targetDetails;
	}
	public void setTargetDetails(String targetDetails) {
		this.targetDetails = targetDetails;
	}
	public String getType() {
		return type;
	}
	// Uses the value as a position in DiscoveryTypeEnum.values(), so 0 stores the first constant's
	// string. Null leaves the field unchanged, and a position beyond the enum throws
	// ArrayIndexOutOfBoundsException.
	public void setType(Integer type) {
		if(type != null){
			this.type = DeviceDiscoveryRule.DiscoveryTypeEnum.values()[type].toString();
		}
	}
	public String getSnmpVersion() {
		return snmpVersion;
	}
	// Same position lookup in DeviceSnmpVersionEnum, so that enum's constant order must match the
	// stored numbers.
	public void setSnmpVersion(Integer snmpVersion) {
		if(snmpVersion != null){
			this.snmpVersion = DeviceDiscoveryRule.DeviceSnmpVersionEnum.values()[snmpVersion].toString();
		}
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getVisibility() {
		return visibility;
	}
	// Only null-ness matters and the owner value itself is discarded: null gives "Public", and any
	// non-null value, even an empty string, gives "Private".
	public void setVisibility(String visibility) {
		if(visibility == null){
			this.visibility = "Public";
		}else{
			this.visibility = "Private";
		}
	}
}
