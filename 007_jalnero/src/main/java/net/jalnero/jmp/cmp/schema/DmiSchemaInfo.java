/*
 * Describes one device schema: device family, OS version, schema version, paths, revision data,
 * device series and supported platforms. It can be built either through bean setters or through
 * the nested Builder. Equality and hashing rest on family, OS version and schema version, and
 * equality also calls the superclass check. Paging annotations map several getters to entity
 * attributes for sorting and filtering. The notification annotation ties the type to a
 * database-change topic.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class DmiSchemaInfo extends AbstractManagedObject implements Serializable {
	private String moid;
	private String devFamily;
	private List<String> supportedPlatforms;
	private String osVersion;
	private String schemaVersion;
	private String schemaPath;
	private String admSchemaPath;
	private long svnRevisionNumber;
	private String defaultState;
	private Date revisionDate;
	private String deviceSeries;
	private String registeredSchemaName;
	/**
	 * Defaults to false; neither constructor changes it.
	 */
	private boolean toLoadSchemaInfoLookup=false;

	public boolean isToLoadSchemaInfoLookup() {
		return toLoadSchemaInfoLookup;
	}

	public void setToLoadSchemaInfoLookup(boolean toLoadSchemaInfoLookup) {
		this.toLoadSchemaInfoLookup = toLoadSchemaInfoLookup;
	}

	private static final long serialVersionUID = 6669815022125891872L;

	/**
	 * Starts with an empty platform list so that getSupportedPlatforms returns a non-null list for
	 * objects made this way.
	 */
	public DmiSchemaInfo() {
		supportedPlatforms = new ArrayList<String>();
	}
	

	/**
	 * Copies the builder's values. moid, registeredSchemaName and toLoadSchemaInfoLookup are not
	 * copied, so they stay null or false. The platform list is the builder's own list object, not
	 * a copy, so a change through either one shows in both.
	 */
	private DmiSchemaInfo(Builder builder) 
	{
		admSchemaPath = builder.admSchemaPath;
		defaultState = builder.defaultState;
		devFamily = builder.devFamily;
		osVersion = builder.osVersion;
		revisionDate = builder.revisionDate;
		schemaPath = builder.schemaPath;
		supportedPlatforms = builder.supportedPaltforms;
		svnRevisionNumber = builder.svnRevisionNumber;
		schemaVersion = builder.schemaVersion;
		deviceSeries = builder.deviceSeries;
	}
	
	
	/**
	 * Sorting by this property uses the entity attribute name.
	 */
	@Sortable(entityAttrName = "name")
	public String getRegisteredSchemaName() {
		return registeredSchemaName;
	}

	public void setRegisteredSchemaName(String registeredSchemaName) {
		this.registeredSchemaName = registeredSchemaName;
	}

	public void setDefaultState(String defaultState) {
		this.defaultState = defaultState;
	}

	@Sortable(entityAttrName = "defaultState")
	public String getDefaultState() {
		return defaultState;
	}

	public Date getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(Date revisionDate) {
		this.revisionDate = revisionDate;
	}

	@Override
	public String getMOID() {
		return moid;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public long getSvnRevisionNumber() {
		return svnRevisionNumber;
	}

	public void setSvnRevisionNumber(long svnRevisionNumber) {
		this.svnRevisionNumber = svnRevisionNumber;
	}

	public String getSchemaPath() {
		return schemaPath;
	}

	public void setSchemaPath(String schemaPath) {
		this.schemaPath = schemaPath;
	}

	public String getAdmSchemaPath() {
		return admSchemaPath;
	}

	public void setAdmSchemaPath(String schemaPath) {
		this.admSchemaPath = schemaPath;
	}

	/**
	 * Sorting by OS version uses the entity attribute osVersionAsLong, not the string field.
	 */
	@Sortable(entityAttrName = "osVersionAsLong")
	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getSchemaVersion() {
		return schemaVersion;
	}

	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}

	@Sortable(entityAttrName="deviceFamily")
	public String getDevFamily() {
		return devFamily;
	}

	public void setDevFamily(String devFamily) {
		this.devFamily = devFamily;
	}

	public List<String> getSupportedPlatforms() {
		return supportedPlatforms;
	}

	public void setSupportedPlatforms(List<String> supportedPaltforms) {
		this.supportedPlatforms = supportedPaltforms;
	}

	/**
	 * Recreates the list when setSupportedPlatforms has left it null.
	 */
	public void addSupportedPlatforms(String aPlatform) {
		if (this.supportedPlatforms == null) {
			this.supportedPlatforms = new ArrayList<String>();
		}
		this.supportedPlatforms.add(aPlatform);
	}

	@Sortable(entityAttrName="deviceSeries")
	@Filterable(entityAttrName="deviceSeries")
	public String getDeviceSeries() {
		return deviceSeries;
	}

	public void setDeviceSeries(String deviceSeries) {
		this.deviceSeries = deviceSeries;
	}

	@Override
	public String getLevel2Desc() {
		// Joins three fields with HTML line breaks. For example, family A, version 1 and state on
		// give "A<br>1<br>on", and a null field appears as "null".
		return devFamily + "<br>" + osVersion + "<br>" + defaultState; 
	}

	/**
	 * Accepts subclasses through instanceof. devFamily and osVersion must be non-null on this
	 * object, while schemaVersion may be null on either side.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (false == (o instanceof DmiSchemaInfo)) {
			return false;
		}
		DmiSchemaInfo other = (DmiSchemaInfo) o;
		return devFamily.equals(other.devFamily)
				&& osVersion.equals(other.osVersion)
				&& (schemaVersion == null ? other.schemaVersion == null : schemaVersion.equals(other.schemaVersion))
				&& super.equals(other);
	}

	@Override
	public int hashCode() {
		int result = 37;
		result = 31 * result + devFamily.hashCode();
		result = 31 * result + osVersion.hashCode();
		result = 31 * result + ((schemaVersion != null) ? schemaVersion.hashCode() : 0);
		return result;
	}

	/**
	 * Exposes the device family as the object name; filtering and sorting on it use deviceFamily
	 * of DmiSchemaEntity.
	 */
	@Filterable(entityClassName = "DmiSchemaEntity", entityAttrName = "deviceFamily")
	@Sortable(entityClassName = "DmiSchemaEntity", entityAttrName = "deviceFamily")
	public String getObjectName() {
		return this.devFamily;
	}
	
	/**
	 * This is for builder pattern of class
	 */
	public static class Builder
	{
		private String defaultState;
		private Date revisionDate;
		private String devFamily;
		private List<String> supportedPaltforms;
		private String osVersion;
		private String schemaVersion;
		private String schemaPath;
		private String admSchemaPath;
		private long svnRevisionNumber;
		private String deviceSeries;

		/**
		 * Starts with an empty list, and that list is handed to every object this builder creates.
		 */
		public Builder() {
             supportedPaltforms = new ArrayList<String>();
		}

		public DmiSchemaInfo build() {

			return new DmiSchemaInfo(this);
		}

		/**
		 * Stores the date on the builder itself before building, so any later build() call on this
		 * builder also carries that date.
		 */
		public DmiSchemaInfo buildDated(Date date) {
			revisionDate = date;
			return new DmiSchemaInfo(this);
		}

		public Builder defaultState(final String defaultState){
			this.defaultState = defaultState;
			return this;
		}

		public Builder revisionDate(final Date revisionDate){
			this.revisionDate = revisionDate;
			return this;
		}

		public Builder devFamily(final String devFamily){
			this.devFamily = devFamily;
			return this;
		}

		public Builder osVersion(final String osVersion){
			this.osVersion = osVersion;
			return this;
		}

		public Builder schemaVersion(final String schemaVersion){
			this.schemaVersion = schemaVersion;
			return this;
		}

		public Builder schemaPath(final String schemaPath){
			this.schemaPath = schemaPath;
			return this;
		}

		public Builder admSchemaPath(final String admSchemaPath){
			this.admSchemaPath = admSchemaPath;
			return this;
		}
		
		public Builder svnRevisionNumber(final long svnRevisionNumber){
			this.svnRevisionNumber = svnRevisionNumber;
			return this;
		}

		public Builder deviceSeries(final String deviceSeries){
			this.deviceSeries = deviceSeries;
			return this;
		}

	}

	
}
