package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

/**
 * The loss-priority actions picked in the policer editor for green, yellow and red traffic.
 */
public class InnerPanelBean implements Serializable {
	/**
	 * Each colour holds its action as text; all three are null until set.
	 */
	private String green;
	private String yellow;
	private String red;

	public String getGreen() {
		return green;
	}

	public void setGreen(String green) {
		this.green = green;
	}

	public String getYellow() {
		return yellow;
	}

	public void setYellow(String yellow) {
		this.yellow = yellow;
	}

	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}
}
