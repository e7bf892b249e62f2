/*
 * Extends the API context with a schedule, a name and a flag for appending an id to that custom
 * name.
 */
package net.jalnero.jmp;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class ScheduleContext extends ApiContext implements
		ApiContextInterface {

	protected ScheduleTO schedule = null;
    protected String name;
    protected boolean appendIdToCustomName;

	public ScheduleContext() {
	}

	/**
	 * Copies the base fields through the superclass constructor, then takes the other object's
	 * ScheduleTO reference as is, without duplicating it.
	 */
	public ScheduleContext(ScheduleContext ctx) {
		super(ctx);
		this.schedule = ctx.getSchedule();
        this.name = ctx.getName();
        this.appendIdToCustomName = ctx.getAppendIdToCustomName();
	}

	public ScheduleTO getSchedule() {
		return schedule;
	}

	public void setSchedule(ScheduleTO schedule) {
		this.schedule = schedule;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getAppendIdToCustomName() {
        return appendIdToCustomName;
    }

    public void setAppendIdToCustomName(boolean appendIdToCustomName) {
        this.appendIdToCustomName = appendIdToCustomName;
    }

}
