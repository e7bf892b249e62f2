/*
 * Carries the scheduling data the job manager needs on top of ScheduleContext: the running job's
 * instance id, the callback bean and method, the progress share, display and prevalidation
 * settings, and which kind of job the context describes. A new instance starts as a first-root-job
 * context with an id of -1. Once a context holds a positive id, makeSubJobScheduleContext and
 * makeRootSuccessorScheduleContext derive fresh contexts that carry that id forward and set their
 * type. Notification and RBAC contexts are exposed through ApiContextInternals, and
 * toScheduleContext gives back the plain public type.
 */
package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

/*
 * Schedule context used inside the job manager. Besides the public
 * ScheduleContext data it keeps track of the job instance id, the callback
 * names and the kind of job (root job, sub job or successor root job).
 */
public class InternalScheduleContext extends ScheduleContext implements ApiContextInternals {
    static final long serialVersionUID = -2968530726322088306L;
    /**
     * Each new context gets its own notification and RBAC objects, unless the ApiContextInternals
     * constructor replaces them with the objects of the given context.
     */
    private NotificationContext notificationCtx = new NotificationContext();
    private RBACContext rbacCtx = new RBACContext();
    private String guiName = "";
    private String iconFileName = "";
    /**
     * -1 marks a context that is not yet bound to a job; both derivation methods reject any value
     * of zero or below.
     */
    private int jobInstanceId = -1;
    /**
     * Nothing in this class assigns it after initialization; only the getter reads it.
     */
    private int jobInstanceIdOfEffectiveUser = -1;
    private boolean isCaller = true;
    private String callbackBean;
    private String callbackMethod;
    /**
     * Default 100; the three-argument sub-job factory overwrites it with its percent argument
     * without checking the range.
     */
    private int upperPercent = 100;
    private boolean isHidden = false;
    private String detailsActionURL;
    private String detailsActionType = "form";
    private int jobCountIncrement = 1;
    private String prevalidateMethod = "";
    private JobPrevalidationResult initialPrevalidationResult = null;
    /**
     * 60000 ms, so one minute by default.
     */
    private long prevalidationRescheduleIntervalInMillis = 60000L;
    private boolean isRunNow = true;
    private long maxIdleTimeInMillis = -1L;
    private boolean isOneTimeOnly = true;
    /**
     * FIRST_ROOT_JOB is the default for every new context, makeSubJobScheduleContext sets SUB_JOB
     * and makeRootSuccessorScheduleContext sets NEXT_ROOT_JOB, while setContextType can set any of
     * the three.
     */
    public enum ContextType { FIRST_ROOT_JOB, SUB_JOB, NEXT_ROOT_JOB };
    private ContextType contextType = ContextType.FIRST_ROOT_JOB;
    private String xactType;

    /**
     * Builds a default context bound to the given id, so it can act as the parent for the
     * derivation methods; for example, getSchedule(42) yields id 42, type FIRST_ROOT_JOB, not
     * hidden, upper percent 100.
     */
    public static InternalScheduleContext getSchedule(int jobid) {
        InternalScheduleContext schedule = new InternalScheduleContext();
        schedule.setJobInstanceId(jobid);
        return schedule;
    }

    public InternalScheduleContext() { }

    /**
     * The public data comes through ScheduleContext's copy constructor, and every field declared
     * here keeps its initial value.
     */
    public InternalScheduleContext(ScheduleContext ctx) {
        super(ctx);
    }

    /**
     * The superclass part is built with its no-argument constructor; the notification and RBAC
     * fields hold whatever objects ctx's getters return, instead of the fresh ones from the field
     * initializers.
     */
    public InternalScheduleContext(ApiContextInternals ctx) {
        notificationCtx = ctx.getNotificationContext();
        rbacCtx = ctx.getRBACContext();
    }

    public ScheduleContext toScheduleContext() {
        // The result is a plain ScheduleContext built by the copy constructor, so it cannot carry
        // the fields declared here, such as the job instance id or the context type.
        return new ScheduleContext(this);
    }

    @Override
    public RegistrationContext getRegistrationContext() {
        // registrationCtx is inherited from ScheduleContext; this getter and the setter below
        // expose it through ApiContextInternals.
        return registrationCtx;
    }

    @Override
    public void setRegistrationContext(RegistrationContext registrationCtx) {
        this.registrationCtx = registrationCtx;
    }

    @Override
    public NotificationContext getNotificationContext() {
        return notificationCtx;
    }

    @Override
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

    /**
     * Derives a child context: a fresh instance with default settings, except that it carries this
     * context's job instance id, is hidden and has type SUB_JOB. Callback names stay null and
     * upper percent stays 100, and the notification and RBAC objects are new ones, not this
     * context's. For example, from a context with id 42 the result has id 42, hidden true and type
     * SUB_JOB.
     */
    public InternalScheduleContext makeSubJobScheduleContext() {
        InternalScheduleContext ctx = new InternalScheduleContext();

        // a sub job always needs an existing parent job
        if (jobInstanceId <= 0) {
            // An unbound context (default -1) and an id of 0 both end here with an unchecked
            // RuntimeException.
            throw new RuntimeException("Can't make a subjob without a parent job");
        }

        ctx.jobInstanceId = jobInstanceId;
        ctx.isHidden = true;
        ctx.contextType = ContextType.SUB_JOB;
        return ctx;
    }

    /*
     * Creates a hidden sub job context that reports back to the given
     * callback bean and method and covers progress up to the given percent.
     */
    public InternalScheduleContext makeSubJobScheduleContext(String callbackBean, String callbackMethod, int percent) {
        // Goes through the parameterless overload, so the same id check and exception apply before
        // the callback names and the percent are stored.
        InternalScheduleContext ctx = makeSubJobScheduleContext();

        ctx.callbackBean = callbackBean;
        ctx.callbackMethod = callbackMethod;
        ctx.upperPercent = percent;

        return ctx;
    }

    /*
     * Creates a context for a successor root job of the current root job.
     */
    public InternalScheduleContext makeRootSuccessorScheduleContext() {
        // Unlike a sub-job context, the result stays visible (isHidden keeps false) and gets type
        // NEXT_ROOT_JOB; only the job instance id is carried over, so from id 42 the result is id
        // 42, NEXT_ROOT_JOB, with no callbacks.
        InternalScheduleContext ctx = new InternalScheduleContext();

        // a successor root job always needs an existing root job
        if (jobInstanceId <= 0) {
            // The same rule as for sub jobs: ids of zero or below throw.
            throw new RuntimeException("Can't make a successor root job without an initial root job");
        }

        ctx.jobInstanceId = jobInstanceId;
        ctx.contextType = ContextType.NEXT_ROOT_JOB;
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

    public void setPrevalidationRescheduleIntervalInMillis(long prevalidationRescheduleIntervalInMillis) {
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
     * authCtx and baseUrl are inherited from ScheduleContext; these accessors return them
     * directly.
     */
    public AuthorizationContext getAuthCtx() { return authCtx; }
    public String getBaseUrl() { return baseUrl; }

} // end of class
