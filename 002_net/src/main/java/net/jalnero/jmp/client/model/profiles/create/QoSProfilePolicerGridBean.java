/*
 * Serializable row bean for a policer grid. Unlike the ingress row, it also carries a loss
 * priority. Every value except the int id is a plain String, stored without checks.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

/**
 * One policer grid row: a class of service and loss priority with its policer type and the actions for green, yellow and red traffic.
 */
public class QoSProfilePolicerGridBean implements Serializable {
	private int id;
	private String cos;
	/**
	 * Loss priority of the row, kept as text like the other columns.
	 */
	private String lossPriority;
	private String policerType;
	private String green;
	private String yellow;
	private String red;

	/**
	 * All fields stay at their defaults (strings null, id 0) until they are set.
	 */
	public QoSProfilePolicerGridBean() {
		super();
	}

	/**
	 * Argument order is id, cos, lossPriority, policerType, green, yellow, red. Since all but the
	 * id are Strings, a swapped argument still compiles without error.
	 */
	public QoSProfilePolicerGridBean(int id, String cos, String lossPriority, String policerType, String green, String yellow, String red) {
		this.id = id;
		this.cos = cos;
		this.lossPriority = lossPriority;
		this.policerType = policerType;
		this.green = green;
		this.yellow = yellow;
		this.red = red;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public String getLossPriority() {
		return lossPriority;
	}

	public void setLossPriority(String lossPriority) {
		this.lossPriority = lossPriority;
	}

	public String getPolicerType() {
		return policerType;
	}

	public void setPolicerType(String policerType) {
		this.policerType = policerType;
	}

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
