/*
 * Represents one row of an operation: the action, object name, type and script type it applies to,
 * its place in the sequence, a key/value parameter map and an enable flag tied to a category
 * status. Rows map to an XML row element through JAXB field access, with the sequence written as
 * an attribute. The parent OperationMO, MOID, description, status and script version are kept out
 * of the XML. setScriptEnable and setCategoryStatus each update the other's field, so together
 * they carry the row's enable rules.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination="topic/CMPDatabaseChange")
@XmlRootElement(name="row")
@XmlType(name="OperationRowMOType")
@XmlAccessorType(XmlAccessType.FIELD)

public class OperationRowMO extends AbstractManagedObject implements Serializable 
{
	/**
	 * Back-reference to the owning operation; marked transient so the row's XML does not embed the
	 * parent.
	 */
	@XmlTransient
	private OperationMO operationMO = null;
	/**
	 * Starts at 1 when no sequence is given.
	 */
	@XmlAttribute(name="sequence")
	private int sequence = 1;
	@XmlTransient
    private String objectMOID;
	@XmlElement(name="action")
	private String action;
	@XmlElement(name="objectname")
	private String objectName;
	@XmlElement(name="type")
	private String type;
	@XmlElement(name="scripttype")
	private String scriptType;
	@XmlTransient
	private String description=null;
	/**
	 * Defaults to ENABLED. Because JAXB sets fields directly under field access, status and
	 * scriptEnable read from XML do not go through the coupling in their setters.
	 */
	@XmlTransient
	private CategoryStatusEnum categoryStatus=CategoryStatusEnum.ENABLED;
	@XmlElement(name="scriptEnable")
	private boolean scriptEnable = true;
	/**
	 * Starts as an empty HashMap; setMap replaces it with whatever is passed, null included.
	 */
	@XmlJavaTypeAdapter(OperationParamJaxbAdapter.class)
	private Map<String,String> map=new HashMap <String, String>();
	@XmlTransient
	private String scriptVersion;
    
	public boolean isScriptEnable() {
		return scriptEnable;
	}
	/**
	 * The resulting status depends on type, so this must run after setType. A non-null type other
	 * than Script, in any case, gives NOTAVAIL whatever the flag. Otherwise, false gives DISABLED
	 * and true leaves the status as it was. For example, type "script" with false gives DISABLED,
	 * while type "Image" with true gives NOTAVAIL with the flag still true.
	 */
	public void setScriptEnable(boolean scriptEnable) {
		if (this.type != null && !this.type.equalsIgnoreCase("Script")) {
			this.categoryStatus=CategoryStatusEnum.NOTAVAIL;
		} else if(!scriptEnable){
			this.categoryStatus=CategoryStatusEnum.DISABLED;
		}
		this.scriptEnable = scriptEnable;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getScriptType() {
		return scriptType;
	}
	public void setScriptType(String scriptType) {
		this.scriptType = scriptType;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	public OperationMO getOperationMO() {
		return operationMO;
	}
	public void setOperationMO(OperationMO operationMO) {
		this.operationMO = operationMO;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public String getObjectMOID() {
		return objectMOID;
	}
	public void setObjectMOID(String objectMOID) {
		this.objectMOID = objectMOID;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public CategoryStatusEnum getCategoryStatus() {
		return categoryStatus;
	}
	/**
	 * Only DISABLED reaches into scriptEnable and clears it; ENABLED or NOTAVAIL leave the flag
	 * unchanged, and null is stored as given.
	 */
	public void setCategoryStatus(CategoryStatusEnum categoryStatus) {
		if (categoryStatus != null && categoryStatus.equals(CategoryStatusEnum.DISABLED)){
			this.scriptEnable = false;
		}
		this.categoryStatus = categoryStatus;
	}
	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	public String getScriptVersion() {
		return scriptVersion;
	}
	public void setScriptVersion(String scriptVersion) {
		this.scriptVersion = scriptVersion;
	}
	// The parameter map is stored through a JAXB adapter: OperationParamJaxbAdapter converts
	// the map to and from an OperationParamList of OperationParam key/value entries.
	private static final class OperationParam{
		private String key;
		private String value;
		
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	private static final class OperationParamList{
		public List<OperationParam> param;
	}
	public static final class OperationParamJaxbAdapter extends XmlAdapter<OperationParamList, Map<String,String>> {

		/**
		 * JAXB builds the adapter itself from the XmlJavaTypeAdapter annotation, which needs this
		 * public no-argument constructor.
		 */
		public OperationParamJaxbAdapter() {}
			 
		//Unmarshal the OperationParam entries into a Map
		@Override
		public Map<String, String> unmarshal(OperationParamList v)
				throws Exception {
			// Always returns a new map, empty when the list or its entries are null or empty. A
			// repeated key keeps the value of its last entry, so entries a=1 then a=2 unmarshal to
			// {a=2}.
			Map<String,String> ret = new HashMap<String, String>();
			if(v!=null&&v.param!=null&&v.param.size()>0){
				for(OperationParam op:v.param){
					ret.put(op.key,op.value);
				}
			}
				
			return ret;
		}

		//Marshal the Map into OperationParam entries
		@Override
		public OperationParamList marshal(Map<String, String> v)
				throws Exception {
			// A null or empty map still yields a list object holding an empty param list. Entries
			// follow the map's key iteration order, which a HashMap does not fix.
			OperationParamList ret=new OperationParamList();
			ret.param=new ArrayList<OperationParam>();
			if(v!=null&&v.size()>0){
				for(String key:v.keySet()){
					OperationParam op=new OperationParam();
					op.setKey(key);
					op.setValue(v.get(key));
					ret.param.add(op);
				}
			}
			return ret;
		}
	 }
    
	@XmlTransient
	private String moid=null;
 	
	   @Override
	   public String getMOID() {
	       return moid;
	   }
	
	
	   @Override
	   public void setMOID(String moid) {
	       this.moid = moid;
	   }
	
	   @Override
	   public String getAuditDetail() {
	       return getName();
	   }
	   
       @XmlTransient
	   private String level2Desc = "";
	   @Override
	   public String getLevel2Desc() { return level2Desc; }
	   @Override
	   public void setLevel2Desc(String desc) { this.level2Desc = desc; }
	   @Override
	   public String toString() {
		return "OperationRowMO [operationMO=" + operationMO + ", sequence="
				+ sequence + ", objectMOID=" + objectMOID + ", action="
				+ action + ", objectName=" + objectName + ", type=" + type
				+ ", scriptType=" + scriptType + ", description=" + description
				+ ", categoryStatus=" + categoryStatus + ", scriptEnable="
				+ scriptEnable + ", map=" + map + ", moid=" + moid
				+ ", level2Desc=" + level2Desc + "]";
	}
	
}
