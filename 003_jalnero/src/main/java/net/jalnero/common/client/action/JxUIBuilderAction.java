/*
 * Serves as the base for UI builder actions: performAction stores the incoming request, takes its
 * event id and source text, and the protected performAction dispatches on that id to hooks such as
 * saveData, loadData, refreshUI or, as a fallback, constructUI after an authentication check. The
 * refresh path resets the items field, lets a subclass fill it through buildUIRefreshModel using
 * show, hide, setValue-style helpers that route through setRefreshAction and findItemProperty,
 * then serializes the result to JSON. Static audit helpers build an AuditlogTO from the request's
 * principal, remote address, time and SSO attribute, resolve task, workspace and application names
 * through ParadigmManager, and send it to an AuditlogRecorder looked up by name. The request and
 * items fields are the only per-instance state the dispatch and refresh paths share.
 */
package net.jalnero.common.client.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.builder.JxUIBuilder;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.paradigm.PersistentUserSessionManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

/**
 * Superc class for the ui builder actions. All ui builder actions
 * should extend this class.
 */
public abstract class JxUIBuilderAction implements JxAction, JxUIBuilder {
    /**
     * Set by performAction before any dispatch, so every hook can read the current request through
     * getRequest; the instance holds only the latest request.
     */
    private JxActionRequest request = null;
    /**
     * Per-path refresh entries; null until refreshUI runs and replaced with a fresh list on each
     * refreshUI call, so the refresh helpers only work from inside that call.
     */
    private Collection<JxUIModelProperty> items = null;

    /**
     * Keys of the maps inside the refresh model: ACTIONS, METHOD, ARGS, VALUE, ITEMS and PATH name
     * entries that setRefreshAction, findItemProperty and refreshUI build.
     */
    public static final String ACTIONS = "actions";
    public static final String METHOD = "method";
    public static final String ARGS = "args";
    public static final String VALUE = "value";
    public static final String ITEMS = "items";
    public static final String DATA = "data";
    public static final String PATH = "path";
    public static final String SUCCESS = "success";
    public static final String HIDE = "hide";
    public static final String SHOW = "show";
    /**
     * Method names placed under METHOD in a refresh action, e.g. hide and show both send
     * SETVISIBLE with "false" or "true".
     */
    public static final String SETVISIBLE = "setVisible";
    public static final String SETDISABLED = "setDisabled";
    public static final String SETVALUE = "setValue";
    public static final String SETMINVALUE = "setMinValue";
    public static final String SETMAXVALUE = "setMaxValue";

    @Override
    public final JxActionResponse performAction(JxActionRequest req) {
        setRequest(req);
        String eventId = req.getEvent().getEventId();
        // A null event source becomes an empty string, so handlers reached from here never receive
        // null event data.
        String data = req.getEvent().getSource()!=null?req.getEvent().getSource().toString(): "";

        String returnString = this.performAction(data, eventId);
        return new JxActionResponse(
            true, returnString, CommonMessageCode.MSG_EMPTY_STRING);
    }

    /**
     * Set the Audit Log information to the database server
     * @param targetList  the target list for the attribute changes
     * @param taskClassString
     * @param description  human readable text
     * @param status   true,  because this is mainly to set the task status to be "Failure" or "Success"
     */
    public static void setAuditLogRecordRaw(ArrayList<ModifiedObjectTO> targetList,
            String taskClassString, String description, boolean status){
        // Passes a null request, so the raw method falls back to the current servlet request.
        setAuditLogRecordRaw(null, targetList, taskClassString, description, status);
    }

    public static void setAuditLogRecordRaw(ArrayList<ModifiedObjectTO> targetList,
            String taskClassString, String description, int status){
        setAuditLogRecordRaw(null, targetList, taskClassString, description, status);
    }

    /**
     * Boolean variant that converts the flag to the numeric status the int variant expects.
     */
    public static void setAuditLogRecordRaw(HttpServletRequest request, ArrayList<ModifiedObjectTO> targetList,
            String taskClassString, String description, boolean status){
        // 0 = success, 1 = failure
        int statusNumber = status ? 0 : 1;

        // true becomes 0 and false becomes 1, which the int variant records as "Success" and
        // "Failure".
        setAuditLogRecordRaw(request, targetList, taskClassString, description, statusNumber);
    }

    /**
     * Every audit overload in this class that records a non-job entry ends here; this method
     * builds the record and hands it to the recorder.
     */
    public static void setAuditLogRecordRaw(HttpServletRequest request, ArrayList<ModifiedObjectTO> targetList,
            String taskClassString, String description, int status){
        HttpServletRequest req = null;
        net.jalnero.jmp.cmp.systemService.security.JmpPrincipal p = null;
        String ip = null;

        // A null request falls back to the request JxAbstractServlet reports as current, so
        // callers outside a request argument still get user and address data.
        if (request == null) {
            req = JxAbstractServlet.getCurrentRequest();
        } else {
            req = request;
        }
        // The request's principal is cast to JmpPrincipal; its name becomes the recorded user
        // name.
        p = (net.jalnero.jmp.cmp.systemService.security.JmpPrincipal) req.getUserPrincipal();
        ip = req.getRemoteAddr();

        // Set Time stamp
        long timestamp = System.currentTimeMillis();

        // Status 0 gives "Success", 1 gives "Failure", and any other value keeps the single space,
        // e.g. status 2 is recorded as " ".
        String status_string = " ";
        if (status == 0){
            status_string = "Success";
        }else if (status == 1){
            status_string = "Failure";
        }

        // Set auditlog message
        AuditlogTO auditMO = new AuditlogTO();
        auditMO.setUserName(p.getName());
        auditMO.setUserIpAddr(ip);
        auditMO.setTimeStamp(timestamp);

        // Result
        auditMO.setExecResult(status_string);

        // sesssionId
        auditMO.setCorrelationTag(JxUIBuilderAction.getUniqueSessionId());

        // A null description is replaced by a fixed placeholder text.
        if( description!=null ){
            auditMO.setDescription(description);
        }else{
            auditMO.setDescription("Please give me description");
        }

        // Find application Name and Workspace Name

        ArrayList list = getTaskWSAppTitles(taskClassString);
        // A non-empty list is read by position as task, workspace and application title at indexes
        // 0, 1 and 2; a null or empty list records the class string itself as task name with empty
        // workspace and application names.
        if (list != null && list.size() > 0) {
            auditMO.setTaskName((String)list.get(0));
            auditMO.setWorkSpaceName((String)list.get(1));
            auditMO.setApplicationName((String)list.get(2));
        } else {
            auditMO.setTaskName(taskClassString);
            auditMO.setWorkSpaceName("");
            auditMO.setApplicationName("");
        }
        // The target list is stored as passed; overloads without objects pass an empty list.
        auditMO.setTargetList(targetList);

        // Recored Message
        AuditlogRecorder auditMgr = (AuditlogRecorder)JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
        // The recorder service is looked up on each call; null is passed as its second argument.
        auditMgr.recordAuditLogMessage(auditMO, null);
    }

    /**
     * Converts each managed object into a ModifiedObjectTO holding its name, runtime class name
     * and audit detail; a null or empty list yields an empty target list, and the request-less raw
     * overload then uses the current request.
     */
    public static void setAuditLogRecord(ArrayList<AbstractManagedObject> moList,
            String taskClassString, String description, boolean status){
            ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
			if (moList != null && moList.size() > 0) {
				for (AbstractManagedObject mo : moList) {
					ModifiedObjectTO target = new ModifiedObjectTO();
					target.setModifiedObjectName(mo.getName());
					target.setModifiedObjectType(mo.getClass().getName());
					target.setModifiedObjectDetail(mo.getAuditDetail());
					targetList.add(target);
				}
			}

            // Now we get all the data
            setAuditLogRecordRaw(targetList, taskClassString, description, status);
    }

    /**
     * Same conversion as the boolean variant, passing the numeric status through unchanged.
     */
    public static void setAuditLogRecord(ArrayList<AbstractManagedObject> moList,
        String taskClassString, String description, int status){
			ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
			if (moList != null && moList.size() > 0) {
				for (AbstractManagedObject mo : moList) {
					ModifiedObjectTO target = new ModifiedObjectTO();
					target.setModifiedObjectName(mo.getName());
					target.setModifiedObjectType(mo.getClass().getName());
					target.setModifiedObjectDetail(mo.getAuditDetail());
					targetList.add(target);
				}
			}

            // Now we get all the data
            setAuditLogRecordRaw(targetList, taskClassString, description, status);
    }

    /**
     * Set the Audit Log information to the database server
     * @param moList
     * @param description human readable text
     * @param status true, because this is mainly to set the task status to be "Failure" or "Success"
     */
    public void setAuditLogRecord(ArrayList<AbstractManagedObject> moList,
            String description, boolean status){
        // The runtime class name is used, so the title lookup resolves the concrete subclass
        // rather than this base class.
        String taskClassString = this.getClass().getName();
        setAuditLogRecord(moList, taskClassString, description, status);
    }

    public void setAuditLogRecord(ArrayList<AbstractManagedObject> moList,
            String description, int status){
        String taskClassString = this.getClass().getName();
        setAuditLogRecord(moList, taskClassString, description, status);
    }

    /**
     * Wraps one object in a single-element list and reuses the list variant.
     */
    public static void setAuditLogRecord(AbstractManagedObject mo,
        String taskClassString, String description, boolean status){
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        targetList.add(mo);
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    public static void setAuditLogRecord(AbstractManagedObject mo,
        String taskClassString, String description, int status){
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        targetList.add(mo);
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    /**
     * Set the Audit Log information to the database server
     * @param mo
     * @param description human readable text
     * @param status true, because this is mainly to set the task status to be "Failure" or "Success"
     */
    public void setAuditLogRecord(AbstractManagedObject mo,
        String description, boolean status){
        // Uses the concrete subclass name as the task key, as the other instance overloads do.
        String taskClassString = this.getClass().getName();
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        targetList.add(mo);
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    public void setAuditLogRecord(AbstractManagedObject mo,
        String description, int status) {
        String taskClassString = this.getClass().getName();
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        targetList.add(mo);
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    /**
     * Records with an explicit request and no modified objects.
     */
    public static void setAuditLogRecord(HttpServletRequest req, String taskClassString,
            String description, boolean status){
        ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
        setAuditLogRecordRaw(req, targetList, taskClassString, description, status);
    }

    public static void setAuditLogRecord(HttpServletRequest req, String taskClassString,
        String description, int status){
        ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
        setAuditLogRecordRaw(req, targetList, taskClassString, description, status);
    }

    /**
     * An empty object list gives a record with no targets and the current request's user data.
     */
    public static void setAuditLogRecord(String taskClassString, String description, boolean status){
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    public static void setAuditLogRecord(String taskClassString, String description, int status){
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    /**
     * Set the Audit Log information to the database server
     * @param description human readable text
     * @param status true, because this is mainly to set the task status to be "Failure" or "Success"
     */
    public void setAuditLogRecord(String description, boolean status){
        // Instance shortcut: subclass name as task, no targets.
        String taskClassString = this.getClass().getName();
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    public void setAuditLogRecord(String description, int status) {
        String taskClassString = this.getClass().getName();
        ArrayList<AbstractManagedObject> targetList = new ArrayList<AbstractManagedObject>();
        setAuditLogRecord(targetList, taskClassString, description, status);
    }

    /**
     * Returns ParadigmManager's result as is; callers treat null or empty as "no titles found" and
     * fall back to the raw class string.
     */
    public static ArrayList<String> getTaskWSAppTitles(String actionClassString) {
        ParadigmManager pMgr = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
        return pMgr.getTaskWSAppTitles(actionClassString);
    }

    /**
     * Used for client set a schedule job in UI. When used, this method is invoked by client
     * @param request
     * @param taskClassString
     * @param jobId
     * @param description
     */
    public static void setAuditLogJobRecord(HttpServletRequest request,
            String taskClassString, int jobId, String description) {
        // Passes a null target list, so the job record carries no targets.
        setAuditLogJobRecord(request, taskClassString, jobId, description, null);
    }

    /**
     * Resolves names the same way as setAuditLogRecordRaw; a null class string leaves all three
     * names null, which makes recordAuditLogJob leave them unset.
     */
    private static void setAuditLogJobRecord(HttpServletRequest request,
            String taskClassString, int jobId, String description, ArrayList<ModifiedObjectTO> targetList) {
        // Find application Name and Workspace Name
        String taskName = null, workSpaceName = null, applicationName = null;
        if (taskClassString != null) {
            ArrayList list = getTaskWSAppTitles(taskClassString);
            // As above, a non-empty result is read at indexes 0, 1 and 2.
            if (list != null && list.size() > 0) {
                taskName = (String)list.get(0);
                workSpaceName = (String)list.get(1);
                applicationName = (String)list.get(2);
            } else {
                taskName = taskClassString;
                workSpaceName = "";
                applicationName = "";
            }
        }
        recordAuditLogJob(request, taskName, workSpaceName, applicationName, description, jobId, targetList);
    }

    /**
     * Records the audit log message of a job with the task, workspace and application names given
     * (left unset when the task name is null).
     */
    public static void setAuditLogJobRecord(HttpServletRequest request, String taskName,
            String workSpaceName, String applicationName, String description, int jobId) {
        // Names are used as given with no title lookup.
        recordAuditLogJob(request, taskName, workSpaceName, applicationName, description, jobId, null);
    }

    /**
     * Builds a job record like setAuditLogRecordRaw but without an execution result, with the job
     * id added, and sends it through recordAuditLogJobMessage.
     */
    private static void recordAuditLogJob(HttpServletRequest request, String taskName,
            String workSpaceName, String applicationName, String description, int jobId,
            ArrayList<ModifiedObjectTO> targetList) {

        // A null request falls back to the current servlet request, as in the non-job path.
        HttpServletRequest req = null;
        if (request == null) {
            req = JxAbstractServlet.getCurrentRequest();
        } else {
            req = request;
        }
        // Get client information
        JmpPrincipal p = (JmpPrincipal) req.getUserPrincipal();
        String ip = req.getRemoteAddr();

        // Set Time stamp
        long timestamp = System.currentTimeMillis();

        // Set auditLog message
        AuditlogTO auditMO = new AuditlogTO();

        auditMO.setUserName(p.getName());
        auditMO.setUserIpAddr(ip);
        auditMO.setTimeStamp(timestamp);

        // sesssionId
        auditMO.setCorrelationTag(JxUIBuilderAction.getUniqueSessionId());

        // A null description gets the fixed job text instead.
        auditMO.setDescription(description==null?"This task is a Job":description);

        auditMO.setJobId(jobId);
        // A null target list leaves the record's target list unset, while an empty list is stored
        // as empty.
        if (targetList != null) {
            auditMO.setTargetList(targetList);
        }

        // Task, workspace and application names are set together only when a task name exists.
        if (taskName != null) {
            auditMO.setTaskName(taskName);
            auditMO.setWorkSpaceName(workSpaceName);
            auditMO.setApplicationName(applicationName);
        }

        // Recored Message
        AuditlogRecorder auditMgr =
            (AuditlogRecorder)JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
        auditMgr.recordAuditLogJobMessage(auditMO, null);
    }

    public void setAuditLogJobRecord(String taskClassString,
            int jobId, String description){
        // A null class string defaults to the concrete subclass name; the request is null, so the
        // current request supplies user data.
        if (taskClassString == null) {
            taskClassString = this.getClass().getName();
        }
        setAuditLogJobRecord(null, taskClassString, jobId, description);
    }

    /** The job's audit record with the objects the job works on as its targets. */
    public void setAuditLogJobRecord(String taskClassString, int jobId, String description,
            List<? extends AbstractManagedObject> moList) {
        // Unlike the three-argument variant, a null object list still yields an empty, non-null
        // target list, so the record always carries a target list here.
        ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
        if (moList != null) {
            for (AbstractManagedObject mo : moList) {
                ModifiedObjectTO target = new ModifiedObjectTO();
                target.setModifiedObjectName(mo.getName());
                target.setModifiedObjectType(mo.getClass().getName());
                target.setModifiedObjectDetail(mo.getAuditDetail());
                targetList.add(target);
            }
        }
        // The private overload is called directly so the target list reaches the recorder; a null
        // class string again defaults to the subclass name.
        setAuditLogJobRecord(null, taskClassString == null ? getClass().getName() : taskClassString, jobId,
                description, targetList);
    }

    public static final boolean isSaveData(String eventId) {
        // Case-insensitive match against eleven save event ids, e.g. "SUBMIT" or "Finish" return
        // true; a null id matches none and returns false.
        return "submit".equalsIgnoreCase(eventId) ||
            "refreshsubmit".equalsIgnoreCase(eventId) ||
            "fileuploadsubmit".equalsIgnoreCase(eventId) ||
            "submitrefresh".equalsIgnoreCase(eventId) ||
            "gesubmit".equalsIgnoreCase(eventId) ||
            "statesubmit".equalsIgnoreCase(eventId) ||
            "linktasksubmit".equalsIgnoreCase(eventId) ||
            "linkconnectionprofiletasksubmit".equalsIgnoreCase(eventId) ||
            "finish".equalsIgnoreCase(eventId) ||
            "simplesubmit".equalsIgnoreCase(eventId) ||
            "roweditorsubmit".equalsIgnoreCase(eventId);
    }

    public static boolean isLoadData(String eventId) {
        // Only "load" and "loadstate", in any letter case, count as load events.
        return "load".equalsIgnoreCase(eventId) ||
        "loadstate".equalsIgnoreCase(eventId);
    }

    /*
     * Cleanup previous content when UI form unload
     */
    public static boolean isCleanUp(String eventId) {
        // Matching ignores case, so "cleanup" and "CLEANUP" both qualify.
        return "cleanUp".equalsIgnoreCase(eventId);
    }

    /**
     * Base ui builder action implementation. Methods other than
     * execute should be overwritten for custom actions
     *
     * @param eventData the event data for the action
     * @param eventId   the event id for the action
     */
    protected String performAction(String eventData, String eventId) {
        // Branches are tested in order and the first match wins; save, cancel, cleanUp and delete
        // events return the empty string, and any id that matches nothing, including null, falls
        // through to constructUI.
        String returnString = "";
        if(isSaveData(eventId)){
            saveData(eventData);
        } else if(isLoadData(eventId)){
            returnString = this.loadData();
        } else if ("checkCondition".equalsIgnoreCase(eventId)) {
        	// The "checkCondition" event returns the subclass's action state data, empty by
        	// default.
        	returnString = this.loadActionStateData();
        } else if("cancel".equalsIgnoreCase(eventId)){
            cancelData();
        } else if("refreshui".equalsIgnoreCase(eventId)){
            returnString = refreshUI(eventData);
        }else if("constructpartialui".equalsIgnoreCase(eventId)){
            returnString = this.constructPartialUI(eventData);
        } else if("filter".equalsIgnoreCase(eventId)){
            returnString = filterData(eventData);
        } else if(isCleanUp(eventId)){
            cleanUp(eventData);
        } else if ("flowsubmit".equalsIgnoreCase(eventId)){
            returnString = this.flowSubmit(eventData);
        }else if ("delete".equalsIgnoreCase(eventId)){
            this.deleteData(eventData);
        } else {
        	 // The fallback builds the full UI; the authentication check is skipped when
        	 // JxAbstractServlet reports debug-in-war mode.
        	 try {
				if (!JxAbstractServlet.isDebugInWar())
				{
					 // Its return value is not used; only an exception from this call or from
					 // constructUI changes the flow, and the handlers below deal with it.
					 JmpSecurityAction.isMeAuthenticated();
				}
				returnString = constructUI();
			} catch (JxException e) {
					// A JxException is printed and rethrown unchanged to performAction's caller.
					e.printStackTrace();
				throw e;
			} catch (EJBException ejbe) {
				// checks for authentication failures.
				String authFailure = "Authentication failure";
				// An EJBException whose trimmed message is exactly "Authentication failure"
				// becomes a JxException. Any other EJBException, including one with a null
				// message, is rethrown.
				if (ejbe.getMessage() != null && authFailure.equals(ejbe.getMessage().trim()))
					throw new JxException (CmpMessageCode.ERR_CMP_AUTHENTICATION_FAILED, new Object[] { "Authentication Failure" });
				// An EJBException whose trimmed message is not the authentication text is rethrown
				// as is.
				throw ejbe;
			}
        }
        // Holds the empty string unless the chosen branch produced output.
        return returnString;
    }

    /**
     * Default for the "checkCondition" event; subclasses override it to return state data.
     */
    public String loadActionStateData() {
    	return "";
    }

    /*
     * Cleanup previous content when UI form unload
     */
    protected void cleanUp(String eventData) {
        //do nothing
    }

    /**
     * Default cancel handling does nothing.
     */
    @Override
    public void cancelData() {
    }

    /**
     * Default filter returns no data.
     */
    public String filterData(String eventData) {
        return "";
    }
    /**
     * When actionNeeded allows it, builds a fresh "UIRefreshModelDef", lets the subclass fill
     * items through buildUIRefreshModel, attaches items under ITEMS, runs postProcessingAction and
     * returns the model as JSON; otherwise it returns "" and leaves items untouched.
     */
    public String refreshUI(String eventData) {
        if (!actionNeeded(eventData)) {
            return "";
        }
        JxUIModelDef refreshModelDef =
            JxUIModelDef.createChild("UIRefreshModelDef", true, null);
        // A new list each call, so actions from an earlier refresh never leak into this one.
        items = new java.util.ArrayList<net.jalnero.common.client.uiModelDef.JxUIModelProperty>();
        buildUIRefreshModel(eventData);
        refreshModelDef.putProperty(
            JxUIModelProperty.createCollectionProperty(ITEMS, items, null, false));
        // Runs after the items property is attached and before serialization.
        postProcessingAction(eventData);
        return new JxUIModelDefJSONExternalizer().toString(refreshModelDef);
    }

    /**
     * Default for the "constructpartialui" event returns no content.
     */
    public String constructPartialUI(String eventData) {
        return "";
    }

    /**
     * Default for the "flowsubmit" event returns no content.
     */
    public String flowSubmit(String eventData){
        return "";
    }
    /**
     * Default for the "delete" event does nothing.
     */
    public void deleteData(String eventData){

    }

    /**
     * Uses the current event id as a task title, finds the first available task with that title
     * and increments its usage counter; it needs getRequest to be set, which performAction does.
     */
    private void updateFrequentTask() {
		JxWebCache session = JxAbstractServlet.getCurrentJxWebCache();
        String data = this.getRequest().getEvent().getEventId() != null ?
        		this.getRequest().getEvent().getEventId().toString() : "";

        // Without a web cache there is nowhere to keep the session manager, so this is a hard
        // error.
        if (session == null) {
            throw new RuntimeException("FreqTaskBuilder: Should have http " +
                "session created already. Error!");
        }

        System.out.println("data is " + data);
        ParadigmManager pMgr = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
        ArrayList<Task> tasks = pMgr.getAvailableTasks();
        for (Task ts : tasks) {
        	try {
        		// Titles compare exactly and case-sensitively; tasks with a null title are
        		// skipped.
        		if (ts.getTitle() != null && ts.getTitle().equals(data)) {
        			PersistentUserSessionManager pm =
            		    (PersistentUserSessionManager)session.getAttribute(
            		    PersistentUserSessionManager.class.getSimpleName());
		            // The session manager is looked up once and cached in the web cache under the
		            // class's simple name, so later calls reuse it.
		            if (pm == null) {
		                pm = (PersistentUserSessionManager)JxServiceLocator.lookup(
		                    "cmp.sm.PersistentUserSessionManagerEJB");
		                session.setAttribute(PersistentUserSessionManager.class.getSimpleName(), pm);
		            }
		            pm.incrementTaskCounter(ts);
        		    // Only the first matching task is counted.
        		    break;
        		}
        	} catch (Exception e) {
        		// just go ahead
        		e.printStackTrace();
        	}
        }
	}


    protected JxActionRequest getRequest() {
        return request;
    }
    protected void setRequest(JxActionRequest req) {
        this.request = req;
    }

    /**
     * Finds or creates the items entry for the model's path and appends one action map holding
     * METHOD and, when args are given, ARGS. Example: hide on a model with path "a/b" adds
     * {path:"a/b", actions:[{method:"setVisible", args:[{value:"false"}]}]}.
     */
    public void setRefreshAction(JxUIModelDef itemModelDef, String method, Object[] args) {
        JxUIModelProperty itemProp = findItemProperty(itemModelDef);
        Map<String, JxUIModelProperty> map = (Map<String, JxUIModelProperty>)itemProp.getValue();
        ArrayList<JxUIModelProperty> actions =
            (ArrayList<JxUIModelProperty>)map.get(JxUIBuilderAction.ACTIONS).getValue();
        Map<String, JxUIModelProperty> actionMap = new HashMap<String, JxUIModelProperty>();
        actionMap.put(JxUIBuilderAction.METHOD, JxUIModelProperty.createStringProperty(JxUIBuilderAction.METHOD, method, null, false));
        // A null or empty args array leaves the ARGS key out of the action map.
        if (args != null && args.length > 0) {
            for (int i=0; i<args.length; i++) {
                ArrayList<JxUIModelProperty> argList = new ArrayList<JxUIModelProperty>();
                Map<String, JxUIModelProperty> valueMap = new HashMap<String, JxUIModelProperty>();
                // Each argument is sent as its toString text inside a map under VALUE; each pass
                // builds a one-element list and stores it under ARGS, and every helper below
                // passes exactly one argument.
                valueMap.put(JxUIBuilderAction.VALUE, JxUIModelProperty.createStringProperty(JxUIBuilderAction.VALUE, args[i].toString(), null, false));
                argList.add(JxUIModelProperty.createMapProperty("", valueMap, null, false));
                actionMap.put(JxUIBuilderAction.ARGS, JxUIModelProperty.createCollectionProperty(JxUIBuilderAction.ARGS, argList, null, false));
            }
        }

        // Actions for the same path accumulate in call order within one entry.
        actions.add(JxUIModelProperty.createMapProperty("", actionMap, null, false));
    }

    protected void setRefreshActionList(JxUIModelDef itemModelDef, List methods) {
    }

    public void setVisible(JxUIModelDef itemModelDef, boolean value) {
        // The boolean is sent as the text "true" or "false".
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETVISIBLE, new String[] {value?"true":"false"});
    }

    public void hide(JxUIModelDef itemModelDef) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETVISIBLE, new String[] {"false"});
    }

    public void show(JxUIModelDef itemModelDef) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETVISIBLE, new String[] {"true"});
    }

    public void setDisabled(JxUIModelDef itemModelDef, boolean value) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETDISABLED, new String[] {value?"true":"false"});
    }

    /**
     * The value is turned into text before sending, so a non-null value is required.
     */
    public void setSimpleValue(JxUIModelDef itemModelDef, Object value) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETVALUE, new Object[] {value.toString()});
    }

    /**
     * Sends SETMINVALUE with the value's text.
     */
    public void setMinValue(JxUIModelDef itemModelDef, Object value) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETMINVALUE, new Object[] {value.toString()});
    }

    /**
     * Sends SETMAXVALUE with the value's text.
     */
    public void setMaxValue(JxUIModelDef itemModelDef, Object value) {
        setRefreshAction(itemModelDef, JxUIBuilderAction.SETMAXVALUE, new Object[] {value.toString()});
    }

    /**
     * Scans items in order for an entry whose PATH text equals the model's PATH property and
     * returns the first match; entries with a null map are skipped. With no match, a new entry
     * holding the path and an empty ACTIONS list is appended, so repeated calls for one path share
     * a single entry.
     */
    private JxUIModelProperty findItemProperty(JxUIModelDef mDef) {
        mDef.getSchemaPath();
        JxUIModelProperty retProp = null;
        for (JxUIModelProperty prop : items) {
            Map<String, JxUIModelProperty> itemMap =
                (Map<String, JxUIModelProperty>)prop.getValue();
            if (itemMap!=null && itemMap.get(JxUIBuilderAction.PATH).getValue().toString().equals(
                mDef.getProperty(JxUIBuilderAction.PATH).getValue().toString())) {
                return prop;
            }
        }
        // The model definition must carry a PATH property; its text becomes the new entry's key.
        Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
        map.put(JxUIBuilderAction.PATH,
            JxUIModelProperty.createStringProperty(JxUIBuilderAction.PATH,
            mDef.getProperty(JxUIBuilderAction.PATH).getValue().toString(), null, false));
        java.util.Collection<JxUIModelProperty> actions =
            new java.util.ArrayList<JxUIModelProperty>();
        map.put(JxUIBuilderAction.ACTIONS,
            JxUIModelProperty.createCollectionProperty(JxUIBuilderAction.ACTIONS,
            actions, null, false));
        retProp = JxUIModelProperty.createMapProperty("", map, null, false);
        items.add(retProp);
        return retProp;
    }

    /**
     * Subclasses fill items here by calling the refresh helpers; the default adds nothing, so
     * refreshUI returns an empty items collection.
     */
    public void buildUIRefreshModel(String eventData) {
        // do nothing
    }

    /**
     * Default lets every refresh proceed; returning false makes refreshUI return "".
     */
    protected boolean actionNeeded(String eventData) {
        return true;
    }

    /**
     * Hook run after the refresh model is assembled; the default does nothing.
     */
    protected void postProcessingAction(String eventData) {
        // do nothing
    }

    /**
     * Returns the user SSO id stored on the current request, used as the
     * correlation tag for audit log records.
     *
     * @return the user SSO id of the current request
     */
    public static String getUniqueSessionId() {
        // The attribute is read from the request JxAbstractServlet reports as current; an absent
        // attribute gives null.
        return (String)JxAbstractServlet.getCurrentRequest().getAttribute(JxServletUtils.REQ_ATTR_USERSSO);
    }
}
