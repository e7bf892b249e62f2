/*
 * Holds an action's name, the tooltip shown while it is disabled, and a hidden flag that starts
 * false, each with a plain getter and setter.
 */
package net.jalnero.common.client.action.ilp;

public class DisableAction {
	String name;
	String disableToolTip;

	public DisableAction(String name, String disableToolTip) {
		this.name = name;
		this.disableToolTip = disableToolTip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisableToolTip() {
		return disableToolTip;
	}

	public void setDisableToolTip(String disableToolTip) {
		this.disableToolTip = disableToolTip;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public boolean getHidden() {
		return hidden;
	}
	
	private boolean hidden = false;
}
