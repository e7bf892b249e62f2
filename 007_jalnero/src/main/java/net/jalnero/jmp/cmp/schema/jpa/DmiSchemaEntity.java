/*
 * JPA entity for the DmiSchema table, one row per installed device schema. Each row carries the
 * device family and series, the OS version, the schema version, the file paths, a revision number
 * and date, default markers and the supported platforms. Its six named queries list all rows, list
 * the distinct families or series, fetch one row by family and OS version, and fetch default rows
 * by family or series. Every query name is CLASSNAME plus a suffix. The superclass
 * OptimisticEntity supplies whatever it inherits, which is not declared here.
 */
package net.jalnero.jmp.cmp.schema.jpa;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import net.jalnero.jmp.metadata.OptimisticEntity;

/** A device schema installed in the platform: for a device family (and series) and OS version. */
@Entity
@Table(name = "DmiSchema")
@NamedQueries({
        // Rows are sorted by family, then by OS version. osVersion is a String, so the order is by
        // text: "10.1" sorts before "9.1".
        @NamedQuery(name = DmiSchemaEntity.GET_ALL, query = "SELECT s FROM DmiSchemaEntity s order by s.devFamily, s.osVersion"),
        @NamedQuery(name = DmiSchemaEntity.GET_FAMILIES, query = "SELECT distinct s.devFamily FROM DmiSchemaEntity s where s.devFamily is not null order by s.devFamily"),
        @NamedQuery(name = DmiSchemaEntity.GET_SERIES, query = "SELECT distinct s.deviceSeries FROM DmiSchemaEntity s where s.deviceSeries is not null order by s.deviceSeries"),
        @NamedQuery(name = DmiSchemaEntity.GET_BY_FAMILY_VERSION, query = "SELECT s FROM DmiSchemaEntity s where s.devFamily = :family and s.osVersion = :version"),
        @NamedQuery(name = DmiSchemaEntity.GET_DEFAULT_BY_FAMILY, query = "SELECT s FROM DmiSchemaEntity s where s.defaultSchema = true and (s.devFamily = :name or s.deviceSeries = :name)"),
        @NamedQuery(name = DmiSchemaEntity.GET_DEFAULT_BY_SERIES, query = "SELECT s FROM DmiSchemaEntity s where s.defaultSchema = true and s.deviceSeries = :series") })
public class DmiSchemaEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // The named-query keys are built from this literal, not from the class object. The keys stay
    // the same if the class is moved, and every lookup must use these constants to match.
    public static final String CLASSNAME = "net.jalnero.jmp.cmp.schema.jpa.DmiSchemaEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String GET_FAMILIES = CLASSNAME + ".getFamilies";
    public static final String GET_SERIES = CLASSNAME + ".getSeries";
    public static final String GET_BY_FAMILY_VERSION = CLASSNAME + ".getByFamilyVersion";
    public static final String GET_DEFAULT_BY_FAMILY = CLASSNAME + ".getDefaultByFamily";
    public static final String GET_DEFAULT_BY_SERIES = CLASSNAME + ".getDefaultBySeries";

    private String devFamily;
    private String deviceSeries;
    private String osVersion;
    private String schemaVersion;
    // The path columns allow 1024 characters, longer than a default string column.
    @Column(length = 1024)
    private String schemaPath;
    @Column(length = 1024)
    private String admSchemaPath;
    // A primitive long, so a row stored without a revision reads back as 0, not null.
    private long svnRevisionNumber;
    private String defaultState;
    // This is the flag both default queries test with "= true"; defaultState is a separate
    // free-text field that those queries do not read.
    private boolean defaultSchema;
    // Stored as a full timestamp, so the time of day is kept, not just the date.
    @Temporal(TemporalType.TIMESTAMP)
    private Date revisionDate;
    private String registeredSchemaName;
    /** the platforms, comma separated */
    @Column(length = 4000)
    private String supportedPlatforms;

    public String getDevFamily() { return devFamily; }
    public void setDevFamily(String devFamily) { this.devFamily = devFamily; }
    public String getDeviceSeries() { return deviceSeries; }
    public void setDeviceSeries(String deviceSeries) { this.deviceSeries = deviceSeries; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getSchemaVersion() { return schemaVersion; }
    public void setSchemaVersion(String schemaVersion) { this.schemaVersion = schemaVersion; }
    public String getSchemaPath() { return schemaPath; }
    public void setSchemaPath(String schemaPath) { this.schemaPath = schemaPath; }
    public String getAdmSchemaPath() { return admSchemaPath; }
    public void setAdmSchemaPath(String admSchemaPath) { this.admSchemaPath = admSchemaPath; }
    public long getSvnRevisionNumber() { return svnRevisionNumber; }
    public void setSvnRevisionNumber(long svnRevisionNumber) { this.svnRevisionNumber = svnRevisionNumber; }
    public String getDefaultState() { return defaultState; }
    public void setDefaultState(String defaultState) { this.defaultState = defaultState; }
    public boolean isDefaultSchema() { return defaultSchema; }
    public void setDefaultSchema(boolean defaultSchema) { this.defaultSchema = defaultSchema; }
    public Date getRevisionDate() { return revisionDate; }
    public void setRevisionDate(Date revisionDate) { this.revisionDate = revisionDate; }
    public String getRegisteredSchemaName() { return registeredSchemaName; }
    public void setRegisteredSchemaName(String registeredSchemaName) { this.registeredSchemaName = registeredSchemaName; }
    public String getSupportedPlatforms() { return supportedPlatforms; }
    public void setSupportedPlatforms(String supportedPlatforms) { this.supportedPlatforms = supportedPlatforms; }
}
