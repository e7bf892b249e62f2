package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.Pattern;

/**
 * Serialized to XML as "Role" by field access, so every field below is written or read directly,
 * whatever the getters return. Changes are published to the topic named in the notification
 * annotation.
 */
@XmlRootElement(name = "Role")
@XmlAccessorType(XmlAccessType.FIELD)

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class Role extends AbstractManagedObject implements Serializable {

	/**
	 * The following fields with default image names.  These are used
	 * in the getDefaultImageName(), part of the AbstractManagedObject
	 * abstract class, to return the default image name for all the custom
	 * and canned roles. 
	 */
	static final String DEFAULT_ROLE_IMAGE_NAME = "/images/Role_Predefined_265x315.png";
	/**
	 * Picked by getDefaultImageName(): predefined roles get the first image, all others this one.
	 */
	static final String CUSTOMIZED_ROLE_IMAGE_NAME = "/images/Role_Custom_265x315.png";

	 // The object ID	 
	 private int roleId;

	 // The role name
	 private String roleName;
	
	 // A collection of Selected Tasks(Capabilities collection)
	 private Collection<Capability> caps;
	
	 // A collection of All Task(Capabilities collection)
	 private Collection<Capability> availableCaps;
	
	 private String moid = null;
	 
	 private UniqueExternalID uuid;
	
	 // Shareable role
	 private boolean sharable;
	 
	 // Canned role
	 private boolean predefined;
	
	/**
	 * Stored as a String; the int overload of setTreeRecord converts with String.valueOf, so 7 is
	 * kept as "7".
	 */
	private String treeRecord;
	
	/**
	 *  Task delimited string.
	 */
	private String taskString;
	
	   /**
	    * String to determine if 'Workspaces' option is selected. <br>
	    * Values: 'true' or 'false'.
	    */
 		private String selectedWksp;
 		
		
		/**
		 *  Role Title
		 */		
		private String roleTitle;

		/**
		 *  Role Description
		 */		
		private String description;
		
		/**
		 *  Tasks.
		 * 
		 */		
		private String lessTasks;

		public String getTreeRecord() {
			return treeRecord;
		}

		public void setTreeRecord(String treeRecord) {
			this.treeRecord = treeRecord;
		}

		/**
		 * Lets callers pass a numeric record without converting it themselves.
		 */
		public void setTreeRecord(int treeRecord) {
			this.treeRecord =  String.valueOf(treeRecord);
		}

		public String getSelectedWksp() {
			return selectedWksp;
		}
		
		public void setSelectedWksp(String selectedWksp) {
			this.selectedWksp = selectedWksp;
		}
		public String getTaskString() {
			return taskString;
		}

		public void setTaskString(String taskString) {
			this.taskString = taskString;
		}
	 	 
		public int getRoleId() {
			return roleId;
		}
	 
		public void setRoleId(final int roleId) {
			this.roleId = roleId;
		}
	 
		public String getRoleName() {
			return roleName;
		}
	 
		public void setRoleName(final String roleName) {
			this.roleName = roleName;
		}

		/**
		 * Returns the role title.
		 */
		@Pattern(regex="^[a-zA-Z0-9][-_. a-zA-Z0-9]{0,31}$", message="{validator.roletitle}")
		@Sortable(entityAttrName="title")
		public String getRoleTitle() {
			return roleTitle;
		}

		public void setRoleTitle(String roleTitle) {
			this.roleTitle = roleTitle;
		}

		
		/**
		 * Returns the role title.
		 */
		@Pattern(regex="^[a-zA-Z0-9][-_. a-zA-Z0-9]{0,31}$", message="{validator.roletitle}")
		@Sortable(entityAttrName="title")
		@Filterable(entityAttrName="title")
		public String getTitle() {
			return roleTitle;
		}

		/**
		 * Sets the role title.
		 */
		public void setTitle(String roleTitle) {
			this.roleTitle = roleTitle;
		}
		
		
		/**
		 * Returns the role description.
		 */
		@Pattern(regex="^[-_., a-zA-Z0-9]{0,256}$", message="{validator.roledescription}")
		@Sortable(entityAttrName = "description")
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		public String getLessTasks() {
			return lessTasks;
		}

		public void setLessTasks(final String lessTasks) {
			this.lessTasks = lessTasks;
		}
		
		
		public Collection<Capability> getCaps() {
			return caps;
		}
	 
		public void setCaps(final Collection<Capability> caps) {
			this.caps = caps;
		}
		
		public Collection<Capability> getAvailableCaps() {
			return availableCaps;
		}

		public void setAvailableCaps(Collection<Capability> availableCaps) {
			this.availableCaps = availableCaps;
		}
	 
		/**
		 * Creates the list on first use and skips a capability the list already contains, as
		 * judged by Capability.equals.
		 */
		public void addCapability(Capability cap) {
			if (caps == null) {
				caps = new ArrayList<Capability>();
			}
	 
			if (!caps.contains(cap)) {
				caps.add(cap);
			}
		}
	 
		/**
		 * Does nothing when no capabilities have been set yet.
		 */
		public void removeCapability(Capability cap) {	 
			if (( caps != null ) && caps.contains(cap)) {
				caps.remove(cap);
			}
		}
		
		/**
		 * getName and setName share the roleName field with getRoleName and setRoleName, so either
		 * pair changes the same value.
		 */
		@Override
		public String getName() {
			return roleName;
		}
		
		public void setName(final String roleName) {
			this.roleName=roleName;
		}

		@Override
		public void setMOID(String moid) {
			this.moid = moid;
		}
		@Override
		public String getMOID() {
			return moid;
		}
		
		public void setUUID( UniqueExternalID uuid ){
			this.uuid = uuid;
		}
		
		@Override
		public Collection<UniqueExternalID> getMappedEntityID() {
			Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();

			us.add(uuid);
			return us;
		}
		/**
		 * Get the value of sharable
		 * @return the sharable flag
		 */
		public boolean isSharable() {
			return sharable;
		}
		
		/**
		 * Set the value of sharable
		 * @param sharable
		 */
		public void setSharable(boolean sharable) {
			this.sharable = sharable;
		}

		public boolean isPredefined() {
			return predefined;
		}

		public void setPredefined(boolean predefined) {
			this.predefined = predefined;
		}

		/**
		 * Override the method (part of AbstractManagedObject) to return the
		 * default image name to display for the Roles Field Panels.
		 */
		@Override
		public String getDefaultImageName() {
			// Depends only on the predefined flag; sharable has no effect on the image.
			if (isPredefined()) return DEFAULT_ROLE_IMAGE_NAME;  // Canned Role
			return CUSTOMIZED_ROLE_IMAGE_NAME;	                 // Customized Role
		}

		
		//Method to get available capability string
		public String getAvailCapString(){

			// Joins each capability's toString() with ':'. The last separator is then removed, so
			// two entries give "a:b". Null or empty gives "".
			StringBuffer sb = new StringBuffer();
			if (availableCaps != null && availableCaps.size()!=0){
				for (Capability choice : availableCaps){
					sb.append(choice.toString());
					sb.append(":");
				}
				// Safe only because the guard ensures at least one entry, and so at least one
				// trailing ':'.
				sb.deleteCharAt(sb.length()-1);
			}
			return sb.toString();	
					
		}
		
		/**
		 * Same format as getAvailCapString but for the selected caps; equals compares roles
		 * through this string.
		 */
		public String getCapString(){
			StringBuffer sb = new StringBuffer();
			if (caps != null && caps.size() != 0) {
				for (Capability selCap : caps) {
					sb.append(selCap.toString());
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		
		/**
		 * Expects "id,title" pairs joined by ':', e.g. "3,Admin:5,View" adds ids 3 and 5 titled
		 * Admin and View. Entries are appended to any existing list without clearing it or
		 * checking for duplicates. An entry with a non-numeric id throws NumberFormatException,
		 * and one without a comma throws ArrayIndexOutOfBoundsException. An empty string is split
		 * into one empty entry, which fails the number parse.
		 */
		public void setCapString(final String capString){			
			String[] list = capString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");	
				int index = new Integer(vals[0]);
				Capability cap = new Capability();
				cap.setCapId(index);
				cap.setCapTitle(vals[1]);
								
				if (caps == null)
					caps = new ArrayList<Capability>();
				caps.add(cap);
			}		
												
		}
		
		/**
		 * Same parsing and append rules as setCapString, applied to availableCaps.
		 */
		public void setAvailCapString(final String availCapString){
						
			String[] list = availCapString .split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]);
				Capability cap = new Capability();
				cap.setCapId(index);
				cap.setCapTitle(vals[1]);
								
				if (availableCaps == null)
					availableCaps = new ArrayList<Capability>();
				availableCaps.add(cap);
			}		
						
		}

		/**
		 * Equality uses only the sharable flag, roleName, and the selected caps compared as their
		 * joined string, so caps order matters. roleId, title and availableCaps are ignored.
		 */
		@Override
		public boolean equals(Object obj) {
		   if (obj == null) {
		      return false;
		   }   
		   if (!(obj instanceof Role))
		       return false;
		   Role o = (Role) obj;
		   boolean eq = false;
		   
		   eq = o.isSharable() == this.isSharable();
		           
			   eq = eq &&
			   ( ( ( o.getRoleName() == null ) && ( this.getRoleName() == null) ) ||
			     ( ( o.getRoleName() != null ) && ( this.getRoleName() != null) &&
			              o.getRoleName().equals( this.getRoleName() )) );
	   
			   // Both caps null counts as equal. If only one is null, the roles differ even when
			   // the other list is empty.
			   eq = eq &&
			   ( ( ( o.getCaps() == null ) && ( this.getCaps() == null) ) ||
			     ( ( o.getCaps() != null ) && ( this.getCaps() != null) &&
			              o.getCapString().equals( this.getCapString() )) );
	   
			 return eq;
		}
		
		String logDetail = null;
		
			private String error;

		/**
		 * Override the method (part of AbstractManagedObject) for auditing;
		 * returns the detail built by setAuditDetail.
		 */
		@Override
		public String getAuditDetail() {
			return logDetail;
		}
		
		/**
		 * Rebuilds logDetail from scratch on each call. The title and description are read now, so
		 * set them before calling. A null title prints as "null", and a null description prints
		 * "None".
		 */
		public void setAuditDetail(Hashtable<String, Boolean> roleChanged,  String tasks) {
		    logDetail = "Role: " + roleTitle+", " +"Description: "+(description!=null?description:"None")+", ";
			
			if(roleChanged != null){
			    // Only the keys "desChanged" and "changed" are read. A missing key or a null map
			    // adds nothing.
			    Boolean desChanged = (Boolean) roleChanged.get("desChanged");
			    Boolean taskChanged = (Boolean) roleChanged.get("changed");
			    			    
			    if (desChanged !=null && desChanged == true) {
			    	logDetail = logDetail + ", Description was changed., ";
			    }
			    
			    if (taskChanged !=null && taskChanged == true) {
			    	logDetail = logDetail + "Tasks assignment was changed., ";
			    }
			}

				// The tasks text is appended as given. Null skips the whole section.
				if (tasks != null) {
					logDetail = logDetail + ", Tasks Assigned:, , ";
					logDetail = logDetail + tasks;
				}
				
		}
		
		/**
		 *  This status exists to represent whether the deletion
		 *  of the current role is going to violate system constraints or
		 *  not. If the deletion of a role, for whatever rule, is going to
		 *  violate a constraint, the deleteStatus will be set to false, if 
		 *  not it will stay true.
		 */
		private boolean deleteStatus = true;
		
		/**
		 *  Sets the status, for role deletion.
		 */
		public void setDeleteStatus(boolean deleteStatus) {
			this.deleteStatus = deleteStatus;
		}
		
		/**
		 *  Gets the status for role deletion. This tell us if the role
		 *  can be deleted without violating constraints or not.
		 */
		public boolean getDeleteStatus(){
			return deleteStatus;
		}	
		
		/**
		 * Set the error message
		 * 
		 * @param error
		 *            to set
		 */

		public void setErrorMessage(final String error) {
			this.error = error;
		}
		/**
		 * Get the error message
		 * 
		 * @return the error message
		 */
		public String getErrorMessage() {
			return error;
		}
		
		/**
		 * Instance variable status message
		 */
		private String statusMessage = "";
		
		/**
		 *  Sets the status message.
		 */
		public void setStatusMessage(String message){
			statusMessage = message;
		}
		
		/**
		 *  Gets the status message.
		 */
		public String getStatusMessage(){
			return statusMessage;
		}
		
	}
