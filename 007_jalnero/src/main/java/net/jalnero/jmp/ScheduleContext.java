/*
 * Holds the schedule settings for a job: a ScheduleTO, a name, a flag about appending an id to a
 * custom name, and an optional retry context.
 */
package net.jalnero.jmp;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ScheduleContext extends ApiContext implements ApiContextInterface 
{
    protected ScheduleTO schedule = null;
    protected String name;
    protected boolean appendIdToCustomName;
    protected RetryContext retryCtx;
    
    public ScheduleContext() {}
    
    /**
     * The schedule object is shared with ctx, while the retry context is copied into a new
     * RetryContext. Later changes to the job instance id in one context therefore do not reach the
     * other, and a null retry context stays null.
     */
    public ScheduleContext(final ScheduleContext ctx)
    {
        super(ctx);
        this.schedule = ctx.getSchedule();
        this.name = ctx.getName();
        this.appendIdToCustomName = ctx.getAppendIdToCustomName();
        RetryContext rcx = ctx.getRetryContext();
        if (rcx != null) {
            this.retryCtx = new RetryContext(rcx);
        }
    }

    public ScheduleTO getSchedule() {
        return schedule;
    }

    public void setSchedule(final ScheduleTO schedule) {
        this.schedule = schedule;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean getAppendIdToCustomName() {
        return appendIdToCustomName;
    }

    public void setAppendIdToCustomName(final boolean appendIdToCustomName) {
        this.appendIdToCustomName = appendIdToCustomName;
    }
    public RetryContext getRetryContext ()  {
        return this.retryCtx;
    }
    public void setRetryContext (final RetryContext rctx)  {
        this.retryCtx = rctx;
    }
}
