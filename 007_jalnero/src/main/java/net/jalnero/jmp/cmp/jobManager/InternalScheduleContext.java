/*
 * Carries the settings a job instance is scheduled with, adding internal fields to the public
 * schedule context: display name, job instance id, callback bean and method, progress ceiling,
 * prevalidation, idle, node and queue settings. The factory methods derive related contexts from
 * an existing one. makeSubJobScheduleContext yields a hidden SUB_JOB context, and
 * makeRootSuccessorScheduleContext a NEXT_ROOT_JOB context. Both copy this instance's job id,
 * domain context and RBAC context, and both need a positive job instance id. toScheduleContext
 * converts back to the plain public type.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.system.InventoryManager;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

public class InternalScheduleContext extends ScheduleContext implements ApiContextInternals {

	static final long serialVersionUID = -2968530726322088306L;
	
	/**
	 * Each instance starts with its own notification and RBAC contexts. The ApiContextInternals
	 * constructor replaces both, and derived sub-job and successor contexts share the RBAC one by
	 * reference but keep a fresh notification context.
	 */
	private NotificationContext notificationCtx = new NotificationContext();
	private RBACContext rbacCtx = new RBACContext();
	
	
	private String guiName = "";
	private String iconFileName="";
	/**
	 * -1 means no job instance yet; both factory methods reject any value of 0 or below.
	 */
	private int jobInstanceId = -1;
	private int jobInstanceIdOfEffectiveUser = -1;
	private boolean isCaller = true;
	private String callbackBean;
	private String callbackMethod;
	/**
	 * Stays 100 unless set directly or through the callback variant of makeSubJobScheduleContext,
	 * which stores its percent argument here.
	 */
	private int upperPercent = 100;
	private boolean isHidden = false;
	private String detailsActionURL;
	private String detailsActionType = "form";
	private int jobCountIncrement = 1;	
	private String prevalidateMethod = "";
	private JobPrevalidationResult initialPrevalidationResult = null;
	/**
	 * Defaults to 60000 ms, that is one minute.
	 */
	private long prevalidationRescheduleIntervalInMillis = 60000;
	private boolean isRunNow = true;
	private long maxIdleTimeInMillis = -1;
	private boolean isOneTimeOnly = true;
	
	public enum ContextType {
		FIRST_ROOT_JOB,
		SUB_JOB,
		NEXT_ROOT_JOB
	}
	/**
	 * Stays FIRST_ROOT_JOB unless a factory method or setContextType changes it.
	 */
	private ContextType contextType = ContextType.FIRST_ROOT_JOB;
    
	private List <NodeLoadSummary> availableNodes;

	private String defaultQueue = null;

	
	private String xactType;
	
	/**
	 * Only the job instance id is set; every other field keeps its default. For example,
	 * getSchedule(7) gives a FIRST_ROOT_JOB context with id 7 and upperPercent 100.
	 */
	public static InternalScheduleContext getSchedule(int jobid) {
		InternalScheduleContext is = new InternalScheduleContext();
		
		is.setJobInstanceId(jobid);
		
		return is;
	}
	
	public InternalScheduleContext() {
    	
    }
    
    /**
     * Only the inherited schedule fields come from ctx; the internal fields declared here keep
     * their defaults.
     */
    public InternalScheduleContext(ScheduleContext ctx) {
    	super(ctx);
    }
    
    /**
     * Reuses the notification and RBAC context objects of ctx rather than creating new ones; the
     * inherited fields stay as the no-argument superclass constructor leaves them.
     */
    public InternalScheduleContext(ApiContextInternals ctx) {
    	this.notificationCtx = ctx.getNotificationContext();
    	this.rbacCtx = ctx.getRBACContext();
    }
    
    /**
     * Goes through the ScheduleContext copy constructor, so the fields declared only in this class
     * are not part of the result's type.
     */
    public ScheduleContext toScheduleContext() {
    	return new ScheduleContext(this);
    }

    
    public RegistrationContext getRegistrationContext() {
    	return registrationCtx;
    }

    public void setRegistrationContext(RegistrationContext registrationCtx) {
    	this.registrationCtx = registrationCtx;
    }
	
	public NotificationContext getNotificationContext() {
    	return notificationCtx;
    }
    
    public RBACContext getRBACContext() {
    	return rbacCtx;
    }

	public String getGuiName() {
		return guiName;
	}
	
	public void setGuiName(String guiName) {
		this.guiName = guiName;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public int getJobInstanceId() {
		return jobInstanceId;
	}

	public void setJobInstanceId(int jobInstanceId) {
		this.jobInstanceId = jobInstanceId;
	}

	public boolean isCaller() {
		return isCaller;
	}

	public void setIsCaller(boolean isCaller) {
		this.isCaller = isCaller;
	}

	public String getCallbackBean() {
		return callbackBean;
	}

	public String getCallbackMethod() {
		return callbackMethod;
	}
	
	// run on sub-job's parent job's instance ScheduleContext
	public InternalScheduleContext makeSubJobScheduleContext() {
		
		InternalScheduleContext ctx = new InternalScheduleContext();
		
		// A context built by the no-argument constructor (id -1) or by getSchedule(0) throws here.
		if (this.jobInstanceId <= 0) {
			throw new JMPRuntimeException("Can't make a subjob without a parent job");
		}
		// The new context stores the parent's instance id in its own jobInstanceId. It is hidden
		// and typed SUB_JOB, and it shares the parent's domain and RBAC contexts by reference. Its
		// callback fields stay null.
		ctx.jobInstanceId = this.jobInstanceId;
		ctx.isHidden = true;
		ctx.contextType = ContextType.SUB_JOB;
		ctx.domCtx = domCtx;
		ctx.rbacCtx = this.rbacCtx;
		
		return ctx;
	}
	
	public InternalScheduleContext makeSubJobScheduleContext(String callbackBean, String callbackMethod, int percent) {
		
		InternalScheduleContext ctx = makeSubJobScheduleContext();
		
		// The bean name is mapped through InventoryManager before it is stored, while the method
		// name is kept as given. The percent replaces the default 100, so percent 40 gives
		// upperPercent 40.
		ctx.callbackBean = InventoryManager.getBeanNameForJob(callbackBean);
		ctx.callbackMethod = callbackMethod;
		ctx.upperPercent = percent;		
		
		return ctx;
	}

	// run on initial job's instance ScheduleContext
	public InternalScheduleContext makeRootSuccessorScheduleContext() {
		InternalScheduleContext ctx = new InternalScheduleContext();
		
		// Same guard as for sub-jobs: an id of 0 or below throws.
		if (this.jobInstanceId <= 0) {
			throw new JMPRuntimeException("Can't make a successor root job without an initial root job");
		}
		
		// Unlike a sub-job, the successor is not marked hidden and gets no callback. It carries
		// the initial job's id, domain context and RBAC context.
		ctx.jobInstanceId = this.jobInstanceId;
		ctx.contextType = ContextType.NEXT_ROOT_JOB;
		ctx.domCtx = domCtx;
		ctx.rbacCtx = this.rbacCtx;
				
		return ctx;
	}

	public String getXactType() {
		return xactType;
	}

	public void setXactType(String xactType) {
		this.xactType = xactType;
	}

	public int getUpperPercent() {
		return upperPercent;
	}
	public void setUpperPercent(int percent) {
		upperPercent = percent;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public String getDetailsActionURL() {
		return detailsActionURL;
	}

	public void setDetailsActionURL(String detailsActionURL) {
		this.detailsActionURL = detailsActionURL;
	}

	public String getDetailsActionType() {
		return detailsActionType;
	}

	public void setDetailsActionType(String detailsActionType) {
		this.detailsActionType = detailsActionType;
	}

	public int getJobCountIncrement() {
		return jobCountIncrement;
	}

	public void setJobCountIncrement(int incr) {
		jobCountIncrement = incr;
	}

	public String getPrevalidateMethod() {
		return prevalidateMethod;
	}

	public void setPrevalidateMethod(String method) {
		prevalidateMethod = method;
	}

	public JobPrevalidationResult getInitialPrevalidationResult() {
		return initialPrevalidationResult;
	}

	public void setInitialPrevalidationResult(JobPrevalidationResult result) {
		initialPrevalidationResult = result;
	}

	public long getPrevalidationRescheduleIntervalInMillis() {
		return prevalidationRescheduleIntervalInMillis;
	}

	public void setPrevalidationRescheduleIntervalInMillis(
			long prevalidationRescheduleIntervalInMillis) {
		this.prevalidationRescheduleIntervalInMillis = prevalidationRescheduleIntervalInMillis;
	}

	public boolean isRunNow() {
		return isRunNow;
	}

	public void setRunNow(boolean runNow) {
		isRunNow = runNow;
	}

	public long getMaxIdleTimeInMillis() {
		return maxIdleTimeInMillis;
	}

	public void setMaxIdleTimeInMillis(long time) {
		maxIdleTimeInMillis = time;
	}

	public int getJobInstanceIdOfEffectiveUser() {
		return jobInstanceIdOfEffectiveUser;
	}

	public boolean isOneTimeOnly() {
		return isOneTimeOnly;
	}

	public void setIsOneTimeOnly(boolean b) {
		isOneTimeOnly = b;
	}

	public ContextType getContextType() {
		return contextType;
	}

	public void setContextType(ContextType c) {
		contextType = c;
	}

	/**
	 * Returns the inherited authCtx field directly.
	 */
	@Override
	public AuthorizationContext getAuthCtx() {
		return this.authCtx;
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}
	
	@Override
	public DomainContext getDomainCtx() {
		return super.getDomainCtx();
	}

	/**
	 * The list is held by reference and is null until set.
	 */
	public List<NodeLoadSummary> getAvailableNodes() {
		return availableNodes;
	}

	public void setAvailableNodes(List<NodeLoadSummary> availableNodes) {
		this.availableNodes = availableNodes;
	}

	public String getDefaultQueue() {
		return this.defaultQueue;
	}

	public void setDefaultQueue(String defaultQueue) {
		this.defaultQueue = defaultQueue;
	}
}
