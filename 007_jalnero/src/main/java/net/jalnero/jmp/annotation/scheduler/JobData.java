/*
 * Runtime method annotation describing a scheduled job: its display name and icon, how its details
 * and retry are reached through a UI URL or REST, names of hook methods for prevalidation,
 * post-scheduling, retry checks, memory estimation and cleanup, and scheduling options. Only name
 * and iconFileName are required.
 */
package net.jalnero.jmp.annotation.scheduler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface JobData {

    String name();

    String iconFileName();

    String detailsActionURL() default "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";

    String detailsActionType() default "form";

    String detailsREST_HREF() default "";

    String detailsREST_MediaType() default "";

    String prevalidateMethod() default "";

    // In milliseconds; the default 60000 is one minute.
    long prevalidateRescheduleIntervalInMillis() default 60000;

    String postScheduleMethod() default "";

    String retryActionURL() default "";

    // REST resource and media type a REST client retries the job through; empty when none.
    String retryRESTURL() default "";

    String retryContentType() default "";

    String isRetriableMethod() default "";

    String memoryEstimationMethod() default "";

    boolean oneTimeOnly() default true;

    String nodePolicy() default "clustered";

    // A string rather than a boolean, whose default is the word default.
    String isUpdateAsynchronous() default "default";

    String appName() default "";

    String ilpName() default "";

    String ilpFilter() default "";

    String successIlpName() default "";

    boolean isCleanupNeeded() default false;

    String cleanupMethod() default "";

    boolean supportsRecurrence() default false;

    // Defaults to -1; no unit is given in this annotation.
    int completeTime() default -1;

}
