package net.jalnero.jmp.annotation.scheduler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This decorator is used for getting metadata for creating an
 * executable job as a PJS method.
 * 
 *  A job annotated with this interface will be shown on the
 *  job create page of the executive UI. The name and the associated
 *  icon must be set in this class.
    .B
    @Schedulable
    @JobData(
            name = "Delete SRX Firewalls",
            iconFileName = "firewallDelete.gif" // name only
    )
    public String [] deleteJob(...)
    .B
 */
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface JobData
{
	/** The name of this job **/
	String name();
	
	/** The icon for this job's executive UI. Must be the base name only of the icon.
	 *  The icon should live inside the resources context directory if it is
	 *  needed.
	 */
	String iconFileName();
	
	/**
	 * The URI context of the action which will build a details form
	 * for this job (if it is needed). Users are responsible for returning
	 * a valid screen.
	 */
	String detailsActionURL() 
	        default "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";

    /**
     * Determines how the job details are to be displayed: in a popup window ("form") or in the content area ("page").
     */
    String detailsActionType() default "form";

    /**
     * This names a method run before the job. It is empty by default.
     */
    String prevalidateMethod() default "";

    /**
     * The time after which the next one time job is scheduled (in case one of the nodes go away)
     */
    long prevalidateRescheduleIntervalInMillis() default 60000;

    /** Whether the job runs only once; defaults to true.
     */
    boolean oneTimeOnly() default true;

    /**
     * This is the node placement policy for the job as a plain string. Its default is "clustered".
     */
    String nodePolicy() default "clustered";

    /**
     * This is a string rather than a boolean, so "default" can stand apart from an explicit
     * choice.
     */
    String isUpdateAsynchronous() default "default";
}
