package net.jalnero.jmp.cems.inventory;

/**
 * One forwarding class of a scheduler map (its name) and the scheduler it uses.
 */
public class ForwardingClassSchedulerMap extends CommonResourceInfo {
    /**
     * Null when the map names a scheduler the configuration does not define.
     */
    private Scheduler scheduler;

    public Scheduler getScheduler() { return scheduler; }
    public void setScheduler(Scheduler scheduler) { this.scheduler = scheduler; }
}
