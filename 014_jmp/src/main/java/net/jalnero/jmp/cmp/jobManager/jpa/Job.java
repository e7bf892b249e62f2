/*
 * Persists a submitted job: the bean and operation that run it, display and link data, its
 * transaction type, an enabled flag, and its arguments and schedule as opaque bytes. Each
 * JobInstance refers to one Job through a many-to-one link. JobManagerQueryBean selects runs by
 * this entity's serviceName and guiName and returns its arguments.
 */
package net.jalnero.jmp.cmp.jobManager.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A job as it was submitted: the bean (serviceName) and its method (operation) that run it, their
 * serialized arguments and schedule, and who submitted it. Each run is a JobInstance.
 */
@Entity
@NamedQueries({
    // Nothing here makes serviceName and operation unique, so this query can return several jobs.
    @NamedQuery(name = "Job.byServiceAndOperation", query = "SELECT j FROM Job j WHERE j.serviceName = :serviceName AND j.operation = :operation")
})
public class Job implements Serializable {
    private static final long serialVersionUID = 1L;

    // IDENTITY: the database assigns the id on insert, so it reads 0 until the entity is persisted
    // and flushed; there is no setter.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    // JPQL uses the attribute name serviceName; only the column is named serviceJndiName.
    @Column(name = "serviceJndiName")
    private String serviceName;
    private String operation;
    // JobManagerQueryBean matches this against the second argument of its run queries.
    private String guiName;
    private String userName;
    private String iconFileName;
    private String xactType;
    private String detailsActionURL;
    private String detailsActionType;
    private String jobParamsActionURL;
    private String jobParamsSummary;
    // Applies only to objects built in Java; loaded rows take the stored value.
    private boolean enabled = true;
    // Serialized bytes stored as a LOB, returned unchanged as the second element of each
    // JobManagerQueryBean row.
    @Lob
    private byte[] arguments;
    // Opaque bytes; nothing in this class reads their format.
    @Lob
    private byte[] schedule;

    public int getId() { return id; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getGuiName() { return guiName; }
    public void setGuiName(String guiName) { this.guiName = guiName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getIconFileName() { return iconFileName; }
    public void setIconFileName(String iconFileName) { this.iconFileName = iconFileName; }
    public String getXactType() { return xactType; }
    public void setXactType(String xactType) { this.xactType = xactType; }
    public String getDetailsActionURL() { return detailsActionURL; }
    public void setDetailsActionURL(String detailsActionURL) { this.detailsActionURL = detailsActionURL; }
    public String getDetailsActionType() { return detailsActionType; }
    public void setDetailsActionType(String detailsActionType) { this.detailsActionType = detailsActionType; }
    public String getJobParamsActionURL() { return jobParamsActionURL; }
    public void setJobParamsActionURL(String jobParamsActionURL) { this.jobParamsActionURL = jobParamsActionURL; }
    public String getJobParamsSummary() { return jobParamsSummary; }
    public void setJobParamsSummary(String jobParamsSummary) { this.jobParamsSummary = jobParamsSummary; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public byte[] getArguments() { return arguments; }
    public void setArguments(byte[] arguments) { this.arguments = arguments; }
    public byte[] getSchedule() { return schedule; }
    public void setSchedule(byte[] schedule) { this.schedule = schedule; }
}
