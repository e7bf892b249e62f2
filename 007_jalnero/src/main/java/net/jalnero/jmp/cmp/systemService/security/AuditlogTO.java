/*
 * Carries one audit log entry: who acted (user name, IP address), what was done (activity,
 * description, execution result, task, application, workspace), when (timeStamp in epoch
 * milliseconds), and which objects were affected, held either as a list of ModifiedObjectTO or as
 * token-separated strings. Getters marked Filterable and Sortable name the entity attributes used
 * by paging queries, and a few attributes have two getters, typed and as text or Date, mapped to
 * the same attribute. The class is tagged with a JmpNotification naming topic/CMPDatabaseChange.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class AuditlogTO extends AbstractManagedObject implements Serializable {

    public static String STATUS_SUCCESS = "Success";
    public static String STATUS_FAILURE = "Failure";
    
    /**
     * Protected, so subclasses and classes in this package can read and write these fields
     * directly, bypassing the setters.
     */
    protected String userName;
    protected String userIpAddr;
    protected String activity;
    protected String description;
    protected String execResult;
    protected long timeStamp;
    protected String correlationTag;
    protected String applicationName;
    protected String workSpaceName;
    protected String taskName;
    
    public AuditlogTO() {
        super();
    }

	/**
	 * Set either as a whole string or built from a category and row id by the two setMOID
	 * overloads.
	 */
	private String moid = null;
    private int jobId;
    private int id;
	private String modifiedObjectString; // a collection of target objects separated by a token
	private String modifiedObjectDetail; // a collection of detail string on target objects, separated by a token
	private boolean isExplicitGet;
	/**
	 * Public and null until setTargetList or the first addTargetObject, so readers must check for
	 * null.
	 */
	public  ArrayList<ModifiedObjectTO> targetList;

	@Filterable(entityAttrName="id")
    @Sortable(entityAttrName="id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public void setMOID(String moid) {
        this.moid = moid;
        
    }
    
    /**
     * Builds the id as category, colon, row id; for example ("AuditLog", 42) gives "AuditLog:42",
     * replacing any earlier value.
     */
    public void setMOID(String entityCategory, int entityRowId){
    	this.moid=entityCategory+":"+entityRowId;
    }

    public String getMOID() {
        return this.moid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Paging refers to this property as "name", not "userName".
     */
    @Filterable(entityAttrName="name")
    @Sortable(entityAttrName="name")
    public String getUserName() {
        return userName;
    }

    public void setUserIpAddr(String userIpAddr) {
        this.userIpAddr = userIpAddr;
    }

    @Filterable(entityAttrName="userIpAddr")
    @Sortable(entityAttrName="userIpAddr")
    public String getUserIpAddr() {
        return userIpAddr;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Filterable(entityAttrName="timeStamp")
    @Sortable(entityAttrName="timeStamp")
    public Date getTimeStampString() {
        if (this.timeStamp > 0) {
            return new java.sql.Date(timeStamp);
        }
        return null;
    }
    
    @Filterable(entityAttrName="timeStamp")
    @Sortable(entityAttrName="timeStamp")
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Keeps the list it is given, so later addTargetObject calls add to the caller's own list.
     */
    public void setTargetList(ArrayList<ModifiedObjectTO> targetList) {
        this.targetList = targetList;
    }
    
    public ArrayList<ModifiedObjectTO> getTargetList() {
        return this.targetList;
    }
    
    /**
     * Creates the list on first use; entries keep insertion order and duplicates are accepted.
     */
    public void addTargetObject(ModifiedObjectTO targetModifiedObject) {
        if (this.targetList==null) {
            this.targetList=new ArrayList<ModifiedObjectTO>();
        }
        this.targetList.add(targetModifiedObject);
    }
    
    /**
     * Only stores the string; targetList is not touched, so the string and list forms are set
     * separately.
     */
    public void setModifiedObjects(String modifiedString) {
        this.modifiedObjectString = modifiedString;
    }
    public String getModifiedObjects() {
        return this.modifiedObjectString;
    }
    public void setModifiedObjectDetail(String detail) {
        this.modifiedObjectDetail = detail;
    }
    public String getModifiedObjectDetail() {
        return this.modifiedObjectDetail;
    }

    public void setExecResult(String execResult) {
        this.execResult = execResult;
    }
    
    
    @Filterable(entityAttrName="executionResult")
    @Sortable(entityAttrName="executionResult")
    public String getExecResult() {
        return execResult;
    }
    
    /**
     * Returns the same value as getExecResult under the same attribute name, giving a second
     * property for text display.
     */
    @Filterable(entityAttrName="executionResult")
    @Sortable(entityAttrName="executionResult")
    public String getExecResultString() {
        return execResult;
    }

    @Filterable(entityAttrName="description")
    @Sortable(entityAttrName="description")
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Filterable(entityAttrName="jobId")
    @Sortable(entityAttrName="jobId")
    public String getJobIdString() {
    	if (this.jobId == 0)
    		return "";
        return Integer.valueOf(this.jobId).toString();
    }
    
    @Filterable(entityAttrName="jobId")
    @Sortable(entityAttrName="jobId")
    public int getJobId() {
    	return this.jobId;
    }
    
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    @Filterable(entityAttrName="applicationName")
    @Sortable(entityAttrName="applicationName")
    public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Carries no Filterable or Sortable annotation, unlike applicationName and taskName.
	 */
	public String getWorkSpaceName() {
		return workSpaceName;
	}

	public void setWorkSpaceName(String workSpaceName) {
		this.workSpaceName = workSpaceName;
	}
	@Filterable(entityAttrName="taskName")
    @Sortable(entityAttrName="taskName")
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
	 * Accessors are named isExplicitGet and setExplicitGet, so the bean property is "explicitGet".
	 */
	public boolean isExplicitGet() {
		return isExplicitGet;
	}

	public void setExplicitGet(boolean isExplicitGet) {
		this.isExplicitGet = isExplicitGet;
	}

}
