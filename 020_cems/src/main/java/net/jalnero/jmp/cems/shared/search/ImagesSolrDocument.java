/*
 * Holds one DeviceImageFiles row as a search-index document: the query supplies the file name,
 * version and a series label, and ImageAssociationsPlugin later adds the associated device names.
 * The series setter maps a numeric platform code to a DevPlatformType name.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Changes to DeviceImageAssociationEntity are tracked as secondary to DeviceImageFiles through
 * imageId. The dataHandler names ImageAssociationSearchDataHandleEJB, whose plugin builds the
 * association list. The hidden name field repeats the file name.
 */
@SearchIndexInfo(objectType = "Img", displayName = "Images",
hiddenFields="name",
fixedFields={"imageFileName","imageVersion","imageSeries"},
jumpInfo = @JumpInfo(taskId = "manageImages", filterkey = "name@PARAM_STRING_TYPE@name"),
onDbChange = @DbChangeListener(trackedDbTables = { 
        @DbTable(tableId=26, tableName="DeviceImageFiles", type=DbTable.Type.PRIMARY),
        @DbTable(tableId=37, tableName="DeviceImageAssociationEntity", type=DbTable.Type.SECONDARY, primaryTableName="DeviceImageFiles", foreignKey="imageId")},
        dataFetchSql="SELECT id, domainId, imageFileName, imageFileName AS name, imageVersion, series AS imageSeries FROM DeviceImageFiles "),
        entityClass="net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity",
        moClass = "net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO",
        dataHandler="cems.ImageAssociationSearchDataHandleEJB",
        hasOwnner=false, ownnerType="LDev", tagging=true, rbac=false,
        vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end")
public class ImagesSolrDocument extends AbstractSolrDocument implements Serializable{

	private static final long serialVersionUID = 1L;
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="File Name", stored=true)
	String imageFileName;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Version", stored=true)
	String imageVersion;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Series", stored=true)
	String imageSeries;
	
	// Not selected by the query; ImageAssociationsPlugin sets it to a comma-separated list of
	// device names.
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Associations")
	String deviceNameList;

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getImageVersion() {
		return imageVersion;
	}

	public void setImageVersion(String imageVersion) {
		this.imageVersion = imageVersion;
	}

	public String getImageSeries() {
		return imageSeries;
	}

	// Stores the name of the first DevPlatformType whose val() equals the parsed number; for
	// example "3" gives the constant with val() 3. If no constant matches, the field keeps its
	// previous value. A null or non-numeric value throws an exception that is swallowed, with the
	// same result.
	public void setImageSeries(String imageSeries) {
		try{
			for(DevPlatformType t : DevPlatformType.values()){
				if (t.val()== Integer.parseInt(imageSeries)){
					this.imageSeries = t.toString();
					break;
				}
			}
		}catch(Exception e){	
		}	
	}

	public String getDeviceNameList() {
		return deviceNameList;
	}

	public void setDeviceNameList(String deviceNameList) {
		this.deviceNameList = deviceNameList;
	}
	
}
