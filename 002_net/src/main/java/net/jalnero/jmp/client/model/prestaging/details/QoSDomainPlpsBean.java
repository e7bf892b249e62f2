/*
 * Holds one row that maps a class of service to its forwarding class, loss priority and EXP
 * marking, all kept as unparsed strings.
 */
package net.jalnero.jmp.client.model.prestaging.details;

import java.io.Serializable;

public class QoSDomainPlpsBean implements Serializable {

	protected String cos;
	protected String forwardingClass;
	protected String lossPriority;
	protected String expMarking;

	public QoSDomainPlpsBean() {
	}

	/**
	 * Arguments are stored as given, in the same order as the fields, with no checks, so null or
	 * empty values pass straight through.
	 */
	public QoSDomainPlpsBean(String cos, String forwardingClass,
			String lossPriority, String expMarking) {
		this.cos = cos;
		this.forwardingClass = forwardingClass;
		this.lossPriority = lossPriority;
		this.expMarking = expMarking;

	}

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public String getForwardingClass() {
		return forwardingClass;
	}

	public void setForwardingClass(String forwardingClass) {
		this.forwardingClass = forwardingClass;
	}

	public String getLossPriority() {
		return lossPriority;
	}

	public void setLossPriority(String lossPriority) {
		this.lossPriority = lossPriority;
	}

	public String getExpMarking() {
		return expMarking;
	}

	public void setExpMarking(String expMarking) {
		this.expMarking = expMarking;
	}

}
