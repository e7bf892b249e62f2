/*
 * Holds the record of one device schema as a managed object: device family, OS and schema
 * versions, paths, revision data, state, series and supported platforms. Values come either
 * through setters or through the nested Builder, whose chained calls collect values until build or
 * buildDated passes the Builder to the private constructor. The object id and registered name can
 * only be set afterwards through their setters. Equality and hashing rest on device family, OS
 * version and schema version. Getters that take part in paging carry Sortable or Filterable
 * annotations naming the attribute to use.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * 
 * This class captures information about a schema and captures following:
 * 
 * devFamily: Name of device family for which schema is meant for.
 * 
 * supportedPaltforms: platforms on which schema is supported.
 * 
 * osVersion: version of OS on which schema is supported.
 * 
 * schemaPath: path to directory containing schema.
 * 
 */

public class DmiSchemaInfo extends AbstractManagedObject implements Serializable {

    private String moid;

    private String devFamily;

    /**
     * Starts as an empty list so that the getter and addSupportedPlatforms work on a fresh object,
     * but setSupportedPlatforms can still replace it with null.
     */
    private List<String> supportedPaltforms = new ArrayList<String>();

    private String osVersion;

    private String schemaVersion;

    private String schemaPath;
    
    private String admSchemaPath;

    /**
     * Stays 0 unless a setter or the Builder supplies a value.
     */
    private long svnRevisionNumber;

    private String defaultState;

    private Date revisionDate;

    private String deviceSeries;

    private String registeredSchemaName;

    private static final long serialVersionUID = 6669815022125891872L;

    /**
     * Leaves every field at its default: strings and the date null, revision number 0, platform
     * list empty. hashCode throws NullPointerException until devFamily and osVersion are set.
     */
    public DmiSchemaInfo() {

    }

    /**
     * A constructor using the Builder
     * 
     * @param builder
     */
    private DmiSchemaInfo(Builder builder) {

        // Copies every Builder field except moid and registeredSchemaName. The platform list is
        // copied, so each object built from the same Builder has its own list.
        this.admSchemaPath = builder.admSchemaPath;
        this.defaultState = builder.defaultState;
        this.devFamily = builder.devFamily;
        this.osVersion = builder.osVersion;
        this.revisionDate = builder.revisionDate;
        this.schemaPath = builder.schemaPath;
        this.supportedPaltforms = new ArrayList<String>(builder.supportedPaltforms);
        this.svnRevisionNumber = builder.svnRevisionNumber;
        this.schemaVersion = builder.schemaVersion;
        this.deviceSeries = builder.deviceSeries;
    }

    /**
     * The attribute name given here is "name", not the property name; the annotations on
     * getOsVersion ("osVersionAsLong") and getDevFamily ("deviceFamily") also differ from their
     * property names.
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
        return this.defaultState;
    }

    public java.util.Date getRevisionDate() {
        return revisionDate;
    }

    public void setRevisionDate(java.util.Date revisionDate) {
        this.revisionDate = revisionDate;
    }

    @Override
    public String getMOID() {
        return this.moid;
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
    
    /**
     * The parameter is named schemaPath, but only admSchemaPath is written; the schemaPath field
     * is left unchanged.
     */
    public void setAdmSchemaPath(String schemaPath) {
        this.admSchemaPath = schemaPath;
    }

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

    @Sortable(entityAttrName = "deviceFamily")
    public String getDevFamily() {
        return devFamily;
    }

    public void setDevFamily(String devFamily) {
        this.devFamily = devFamily;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this object; it is null
     * after setSupportedPlatforms(null).
     */
    public List<String> getSupportedPaltforms() {
        return supportedPaltforms;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     */
    public void setSupportedPlatforms(List<String> supportedPaltforms) {
        this.supportedPaltforms = supportedPaltforms;
    }

    /**
     * Recreates the list if a null was set earlier, so adding after setSupportedPlatforms(null)
     * still works.
     */
    public void addSupportedPlatforms(String aPlatform) {
        if (this.supportedPaltforms == null) {
            this.supportedPaltforms = new ArrayList<String>();
        }
        this.supportedPaltforms.add(aPlatform);
    }

    @Sortable(entityAttrName = "deviceSeries")
    @Filterable(entityAttrName = "deviceSeries")
    public String getDeviceSeries() {
        return deviceSeries;
    }

    public void setDeviceSeries(String deviceSeries) {
        this.deviceSeries = deviceSeries;
    }

    
    @Override
    public String getLevel2Desc() {
        // Joins three fields with "<br>" separators, and a null field prints as "null"; for
        // example, family "A", OS "12.1" and state "on" give "A<br>12.1<br>on".
        return devFamily + "<br>" + osVersion + "<br>" + defaultState;
    }

    /*
     * equals, compares the attributes that make up the identity of the schema
     * info.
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

        // devFamily and osVersion must be non-null on this object or this throws
        // NullPointerException. A null schemaVersion matches only a null schemaVersion on the other.
        // The superclass equality must also hold.
        return ((this.devFamily.equals(other.devFamily))
                && (this.osVersion.equals(other.osVersion)) && (((this.schemaVersion == null) ? (other.schemaVersion == null) : (this.schemaVersion.equals(other.schemaVersion)))) && super.equals(other));

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals but not the superclass state, so objects that are
        // equal always share a hash. Expanded, the result is 1102267 + 961·h(devFamily) +
        // 31·h(osVersion) + h(schemaVersion) in wrapping int arithmetic, with a null schemaVersion
        // counting 0.
        int result = 37;
        result = (31 * result) + this.devFamily.hashCode();
        result = (31 * result) + this.osVersion.hashCode();
        result = (31 * result) + ((this.schemaVersion != null) ? this.schemaVersion.hashCode() : 0);
        return result;

    }

    /**
     * Builder for constructing a DmiSchemaInfo object in a declarative manner
     * 
     */
    public static class Builder {

        private String defaultState;

        private java.util.Date revisionDate;

        private String devFamily;

        private List<String> supportedPaltforms = new ArrayList<String>();

        private String osVersion;

        private String schemaVersion;

        private String schemaPath;
        
        private String admSchemaPath;

        private long svnRevisionNumber;

        private String deviceSeries;

        /**
         * The Builder can be reused. Each result gets its own copy of the platform list, but Date
         * objects are shared by reference between the Builder and every object it builds.
         */
        public DmiSchemaInfo build() {
            return new DmiSchemaInfo(this);
        }

        /**
         * Stores the date on the Builder before building, so any later build() call on the same
         * Builder also carries this date.
         */
        public DmiSchemaInfo buildDated(java.util.Date date) {
            this.revisionDate = date;
            return new DmiSchemaInfo(this);
        }

        /**
         * Each setter overwrites the previous value and returns the same Builder, so calls can be
         * chained in any order before build.
         */
        public Builder defaultState(String defaultState) {
            this.defaultState = defaultState;
            return this;
        }

        public Builder revisionDate(java.util.Date revDate) {
            this.revisionDate = revDate;
            return this;
        }

        public Builder devFamily(String devFamily) {
            this.devFamily = devFamily;
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder schemaVersion(String schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder schemaPath(String schemaPath) {
            this.schemaPath = schemaPath;
            return this;
        }
        
        public Builder admSchemaPath(String admSchemaPath) {
            this.admSchemaPath = admSchemaPath;
            return this;
        }
        
        public Builder svnRevisionNumber(long svnRevisionNumber) {
            this.svnRevisionNumber = svnRevisionNumber;
            return this;
        }

        public Builder deviceSeries(String deviceSeries) {
            this.deviceSeries = deviceSeries;
            return this;
        }
    }

}
