package net.jalnero.jmp.cmp.jobManager;

/**
 * Implemented by objects that can convert their scheduling
 * information to a ScheduleTO.
 */

public interface ScheduleInterface {
    /**
     * Returns the schedule for this object; ScheduleTO returns itself.
     */
    public ScheduleTO makeScheduleTO();
}
