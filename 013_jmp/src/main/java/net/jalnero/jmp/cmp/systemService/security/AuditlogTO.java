/*
 * Carries one audit-log record: user, IP address, activity, description, execution result, time,
 * job id and the application, workspace and task names. Getters marked Filterable or Sortable name
 * the entity attribute a paged query uses when filtering or sorting on them, so two getters can
 * share one attribute. Modified objects are held both as a list of ModifiedObjectTO and as two
 * independent strings. Setting one form never updates the others.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class AuditlogTO extends AbstractManagedObject implements Serializable
{
    protected String userName;
    protected String userIpAddr;
    protected String activity;
    protected String description;
    protected String execResult;
    /**
     * Epoch-style long where 0 means unset; getTimeStampString returns null in that case.
     */
    protected long timeStamp;
    protected String correlationTag;
    protected String applicationName;
    protected String workSpaceName;
    protected String taskName;
    private String moid = null;
    /**
     * Primitive int where 0 means no job; getJobIdString turns 0 into an empty string.
     */
    private int jobId;
    private int id;
    private String modifiedObjectString;
    private String modifiedObjectDetail;
    private boolean isExplicitGet;
    /**
     * Public as well as reachable through its accessors, so callers can change the list without
     * going through addTargetObject.
     */
    public ArrayList<ModifiedObjectTO> targetList;

    @Filterable(entityAttrName = "id")
    @Sortable(entityAttrName= "id")
    public int getId()
    {
        return this.id;
    }

    public void setId(int aid)
    {
        this.id = aid;
    }

    @Override
    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    /**
     * Builds the id from its two parts joined by a colon. For example, ("X", 7) gives "X:7"; a
     * null category yields "null:7" through string concatenation.
     */
    public void setMOID(String entityCategory, int primaryKey)
    {
        moid = entityCategory + ":" + primaryKey;
    }

    @Override
    public String getMOID()
    {
        return moid;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * Mapped to the entity attribute "name", not "userName", so filter and sort requests on this
     * getter use that attribute name.
     */
    @Filterable(entityAttrName= "name")
    @Sortable(entityAttrName= "name")
    public String getUserName()
    {
        return this.userName;
    }

    public void setUserIpAddr(String userIpAddr)
    {
        this.userIpAddr = userIpAddr;
    }

    @Filterable(entityAttrName= "userIpAddr")
    @Sortable(entityAttrName= "userIpAddr")
    public String getUserIpAddr()
    {
        return userIpAddr;
    }

    public void setActivity(String activity)
    {
        this.activity = activity;
    }

    public String getActivity()
    {
        return activity;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
    
    /**
     * Returns a java.sql.Date only for a positive timeStamp, and null for 0 or negative values. It
     * shares the "timeStamp" sort attribute with getTimeStamp, so sorting on either orders records
     * the same way.
     */
    @Sortable(entityAttrName= "timeStamp")
    public Date getTimeStampString()
    {
        if (timeStamp > 0)
            return new Date(timeStamp);
        else
            return null;
    }

    @Filterable(entityAttrName= "timeStamp")
    @Sortable(entityAttrName= "timeStamp")
    public long getTimeStamp()
    {
        return timeStamp;
    }


    public void setTargetList(ArrayList<ModifiedObjectTO> targetList)
    {
        this.targetList = targetList;
    }
    
    public ArrayList<ModifiedObjectTO> getTargetList()
    {
        return this.targetList;
    }

    /**
     * Creates the list on first use and appends every entry, duplicates included.
     */
    public void addTargetObject(ModifiedObjectTO mo)
    {
        if(targetList == null)
        {
            targetList = new ArrayList<ModifiedObjectTO>();
        }
        
        targetList.add(mo);
    }
    
    /**
     * Stores the raw string only; targetList and modifiedObjectDetail are unaffected.
     */
    public void setModifiedObjects(String targetString)
    {
        this.modifiedObjectString = targetString;  
    }

    public String getModifiedObjects()
    {
        return modifiedObjectString;
    }

    public void setModifiedObjectDetail(String modifiedObjectDetail) {
        this.modifiedObjectDetail = modifiedObjectDetail;
    }

    public String getModifiedObjectDetail() {
        return modifiedObjectDetail;
    }
    
    public void setExecResult(String execResult)
    {
        this.execResult = execResult;
    }
    
    @Filterable(entityAttrName= "executionResult")
    @Sortable(entityAttrName= "executionResult")
    public String getExecResult()
    {
        return execResult;
    }

    /**
     * Returns the same value as getExecResult and sorts on the same "executionResult" attribute,
     * but is not marked filterable.
     */
    @Sortable(entityAttrName= "executionResult")
    public String getExecResultString()
    {
        return execResult;
    }

    @Filterable(entityAttrName= "description")
    @Sortable(entityAttrName= "description")
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
    
    /**
     * For example, jobId 0 gives "" and jobId 15 gives "15". Sorting still uses the numeric
     * "jobId" attribute rather than this text.
     */
    @Sortable(entityAttrName= "jobId")
    public String getJobIdString()
    {
        if(jobId == 0) return "";
        
        return Integer.valueOf(jobId).toString();
    }

    @Filterable(entityAttrName= "jobId")
    @Sortable(entityAttrName= "jobId")
    public int getJobId()
    {
        return jobId;
    }

    public void setJobId(int id)
    {
        jobId = id;
    }

    @Filterable(entityAttrName = "applicationName")
    @Sortable(entityAttrName= "applicationName")
    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getWorkSpaceName() {
        return workSpaceName;
    }

    public void setWorkSpaceName(String workSpaceName) {
        this.workSpaceName = workSpaceName;
    }

    @Filterable(entityAttrName = "taskName")
    @Sortable(entityAttrName= "taskName")
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCorrelationTag() {
        return correlationTag;
    }
    
    public void setCorrelationTag(String correlationTag) {
        this.correlationTag = correlationTag;
    }
    
    /**
     * The boolean field is named isExplicitGet, so the getter and setter drop the "is" prefix from
     * the property name.
     */
    public boolean isExplicitGet() {
        return isExplicitGet;
    }

    public void setExplicitGet(boolean isExplicitGet) {
        this.isExplicitGet = isExplicitGet;
    }

}
