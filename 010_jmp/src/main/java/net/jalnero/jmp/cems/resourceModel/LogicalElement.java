package net.jalnero.jmp.cems.resourceModel;

import java.sql.Timestamp;

/**
 * LogicalElement captures the emanations of hardware data into the software
 * domain. A LogicalElement is autonomous in that it is focused mostly on
 * software data manipulation and is mostly free to communicate with users and
 * interface units. The data or abstracted hardware device state is captured in
 * the LogicalElement and its subclasses. The fidelity of the data varies by
 * subclass and may pertain to interfaces, software processes, or other
 * hardware-centric data that can be localized in the managed device. Finally,
 * there are Logical Element subclasses that can be recursively aggregated by
 * other Logical Element subclasses to build up real and virtual devices.
 */
public abstract class LogicalElement extends ManagedSystemElement {

	/**
	 * The state fields are plain strings with no value checks, and the setters do not update
	 * timeOfLastStateChange.
	 */
	private static final long serialVersionUID = 31;
	private String enabledState;
	private String requestedState;
	private Timestamp timeOfLastStateChange;

	/**
	 * @return the enabledState
	 */
	public String getEnabledState() {
		return enabledState;
	}

	/**
	 * @param enabledState
	 *            the enabledState to set
	 */
	public void setEnabledState(String enabledState) {
		this.enabledState = enabledState;
	}

	/**
	 * @return the requestedState
	 */
	public String getRequestedState() {
		return requestedState;
	}

	/**
	 * @param requestedState
	 *            the requestedState to set
	 */
	public void setRequestedState(String requestedState) {
		this.requestedState = requestedState;
	}

	/**
	 * @return the timeOfLastStateChange
	 */
	public Timestamp getTimeOfLastStateChange() {
		return timeOfLastStateChange;
	}

	/**
	 * @param timeOfLastStateChange
	 *            the timeOfLastStateChange to set
	 */
	public void setTimeOfLastStateChange(Timestamp timeOfLastStateChange) {
		this.timeOfLastStateChange = timeOfLastStateChange;
	}

}
