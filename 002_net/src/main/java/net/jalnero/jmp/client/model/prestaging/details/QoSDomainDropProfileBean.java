/*
 * Holds one drop profile entry of a domain's details, keyed by loss priority, with fill level and
 * drop probability kept as strings and a separate enable flag.
 */
package net.jalnero.jmp.client.model.prestaging.details;

import java.io.Serializable;

public class QoSDomainDropProfileBean implements Serializable {
	
	protected String lossPriority;
	protected String dropProfile;
	protected String fillLevel;
	protected String dropProbability;
	/**
	 * Defaults to false, and neither constructor sets it, so it stays false until setDpEnable is
	 * called.
	 */
	protected boolean  DpEnable;
	
	/**
	 * Leaves every string field null.
	 */
	public QoSDomainDropProfileBean() {

	}

	public QoSDomainDropProfileBean(String lossPriority, String dropProfile, String fillLevel, String dropProbability) {
		this.lossPriority = lossPriority;
		this.dropProfile = dropProfile;
		this.fillLevel = fillLevel;
		this.dropProbability = dropProbability;
		
	}
	


	public String getLossPriority() {
		return lossPriority;
	}

	public void setLossPriority(String lossPriority) {
		this.lossPriority = lossPriority;
	}

	public String getDropProfile() {
		return dropProfile;
	}

	public void setDropProfile(String dropProfile) {
		this.dropProfile = dropProfile;
	}

	public String getFillLevel() {
		return fillLevel;
	}

	public void setFillLevel(String fillLevel) {
		this.fillLevel = fillLevel;
	}

	public String getDropProbability() {
		return dropProbability;
	}

	public void setDropProbability(String dropProbability) {
		this.dropProbability = dropProbability;
	}

	public boolean  getDpEnable() {
		return DpEnable;
	}

	public void setDpEnable(boolean enable) {
		this.DpEnable = enable;
	}

}
