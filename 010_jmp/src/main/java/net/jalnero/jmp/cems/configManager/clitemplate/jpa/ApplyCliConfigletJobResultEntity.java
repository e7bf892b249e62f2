/*
 * Stores one row per device-and-configlet outcome of an apply job, holding device and template
 * names next to their ids so each row carries its own labels. Rows are read back through two named
 * queries: one for a single job instance and one for every row. Status, remarks, applied text and
 * start and end times are plain fields filled in through the setters.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

/** The outcome of applying one configlet to one device in a job. */
@Entity
@ManagedObject("net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO")
@Table(name = "ApplyCliConfigletJobResult")
@NamedQueries({
        // GET_BY_JOB binds :jobId to jobInstanceId, a field not declared in this class and so
        // inherited from OptimisticJobResultEntity. GET_ALL takes no parameters and returns every
        // row in no set order.
        @NamedQuery(name = ApplyCliConfigletJobResultEntity.GET_BY_JOB, query = "SELECT r FROM ApplyCliConfigletJobResultEntity r where r.jobInstanceId = :jobId"),
        @NamedQuery(name = ApplyCliConfigletJobResultEntity.GET_ALL, query = "SELECT r FROM ApplyCliConfigletJobResultEntity r") })
public class ApplyCliConfigletJobResultEntity extends OptimisticJobResultEntity {

    private static final long serialVersionUID = 1L;
    // Query names are prefixed with this literal, which keeps them distinct among the named
    // queries of the persistence unit. It is typed out rather than taken from the class, so it
    // must be edited by hand if the class is renamed or moved.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.ApplyCliConfigletJobResultEntity";
    public static final String GET_BY_JOB = CLASSNAME + ".getByJob";
    public static final String GET_ALL = CLASSNAME + ".getAll";

    // Primitive ints default to 0 when never set, and a reader cannot tell that apart from a
    // stored 0.
    private int deviceId;
    private String deviceName;
    private int cliTemplateId;
    private String cliTemplateName;
    private String category;
    private String context;
    // Stored as the constant's name, so renaming a constant of CliConfigletMgmtJobStatusEnum
    // leaves older rows unreadable, while reordering the constants does no harm.
    @Enumerated(EnumType.STRING)
    private CliConfigletMgmtJobStatusEnum status;
    // Declared 4000 characters wide for schema generation; how longer remarks are treated is up to
    // the database.
    @Column(length = 4000)
    private String jobRemarks;
    // Mapped as a large object so that long CLI text fits; the length only shapes the generated
    // schema.
    @Lob
    @Column(length = 10485760)
    private String appliedConfiguration;
    // Either timestamp stays null until it is set.
    private Timestamp startTime;
    private Timestamp endTime;
    private String displayName;
    // False for a new entity until set.
    private boolean enable;

    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getCliTemplateId() { return cliTemplateId; }
    public void setCliTemplateId(int cliTemplateId) { this.cliTemplateId = cliTemplateId; }
    public String getCliTemplateName() { return cliTemplateName; }
    public void setCliTemplateName(String cliTemplateName) { this.cliTemplateName = cliTemplateName; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public CliConfigletMgmtJobStatusEnum getStatus() { return status; }
    public void setStatus(CliConfigletMgmtJobStatusEnum status) { this.status = status; }
    public String getJobRemarks() { return jobRemarks; }
    public void setJobRemarks(String jobRemarks) { this.jobRemarks = jobRemarks; }
    public String getAppliedConfiguration() { return appliedConfiguration; }
    public void setAppliedConfiguration(String appliedConfiguration) { this.appliedConfiguration = appliedConfiguration; }
    public Timestamp getStartTime() { return startTime; }
    public void setStartTime(Timestamp startTime) { this.startTime = startTime; }
    public Timestamp getEndTime() { return endTime; }
    public void setEndTime(Timestamp endTime) { this.endTime = endTime; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
