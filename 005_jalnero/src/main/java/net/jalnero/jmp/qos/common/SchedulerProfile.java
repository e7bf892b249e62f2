/*
 * Holds one scheduler profile: its scheduler level, port, interface-set and interface shaping
 * ratios, a delay-buffer rate, its scheduler details and its DiffServ domain. getAuditDetail
 * builds a short audit text from the inherited name and the level. The class annotation attaches a
 * notification destination topic to this type.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination="topic/QoSArchitectDatabaseChange")
public class SchedulerProfile extends EnabledLogicalObject {

	private SchedulerLevelType schedulerLevel;
	
	
	public SchedulerLevelType getSchedulerLevel() {
		return schedulerLevel;
	}

	public void setSchedulerLevel(SchedulerLevelType schedulerLevel) {
		this.schedulerLevel = schedulerLevel;
	}

	/**
	 * Starts at 100 on a new object until the setter replaces it, and the interface-set and
	 * interface ratios below use the same default.
	 */
	private int portShapingOverSubRatio = 100;
	private long delayBufferRate;

	public int getPortShapingOverSubRatio() {
		return portShapingOverSubRatio;
	}

	public void setPortShapingOverSubRatio(int overSubRatio) {
		this.portShapingOverSubRatio = overSubRatio;
	}

	public long getDelayBufferRate() {
		return delayBufferRate;
	}

	public void setDelayBufferRate(long rate) {
		this.delayBufferRate = rate;
	}

	private int intfSetShapingOverSubRatio = 100;

	public int getIntfSetShapingOverSubRatio() {
		return intfSetShapingOverSubRatio;
	}

	public void setIntfSetShapingOverSubRatio(int overSubRatio) {
		this.intfSetShapingOverSubRatio = overSubRatio;
	}

	private int intfShapingOverSubRatio = 100;

	public int getIntfShapingOverSubRatio() {
		return intfShapingOverSubRatio;
	}

	public void setIntfShapingOverSubRatio(int overSubRatio) {
		this.intfShapingOverSubRatio = overSubRatio;
	}

	/**
	 * Stays null until setSchedulerDetails supplies a collection or the first addSchedulerDetail
	 * call creates one.
	 */
	private Collection<SchedulerDetail> schedulers;

	public Collection<SchedulerDetail> getSchedulerDetails() {
		return schedulers;
	}

	/**
	 * Stores the caller's collection itself, so later addSchedulerDetail calls add into that same
	 * collection.
	 */
	public void setSchedulerDetails(Collection<SchedulerDetail> schedulers) {
		this.schedulers = schedulers;
	}

	/**
	 * Creates an ArrayList on first use, so adding works without a prior setSchedulerDetails call;
	 * that list keeps duplicates as given.
	 */
	public void addSchedulerDetail(SchedulerDetail scheduler) {
		if (this.schedulers == null) {
			this.schedulers = new ArrayList<SchedulerDetail>();
		}
		this.schedulers.add(scheduler);
	}

	private DiffServDomain domain;

	public DiffServDomain getDomain() {
		return domain;
	}

	public void setDomain(DiffServDomain domain) {
		this.domain = domain;
	}

	/**
	 * For name P and level HIGH_X it gives "Name: P, Type: HIGH_X" using the level's constant
	 * name, and a null level makes name() throw NullPointerException.
	 */
	public String getAuditDetail() {
		String name = getName(), type = getSchedulerLevel().name();
		return "Name: " + name + ", " + "Type: " + type;
	}
}
