/*
 * Holds, for one loss priority, a PLP action string and four lists of code points as strings:
 * DSCP, EXP, 802.1p and IP precedence. Each entry of a forwarding-class code point map's list is
 * one of these.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.ArrayList;

public class JSCLLossPriorityCodePointMap extends JSCommonResourceInfo {

	/**
	 * Kept as a plain string; no value set is enforced here.
	 */
	private String plpAction;
	/**
	 * All four lists hold code points as strings, not numbers, so their format is left to whoever
	 * fills them. Each list is null until set, and the lists do not depend on one another.
	 */
	private ArrayList<String> dscpCodePoints;
	private ArrayList<String> expCodePoints;
	private ArrayList<String> dot1pCodePoints;
	private ArrayList<String> ipPrecedenceCodePoints;

	public String getPlpAction() {
		return plpAction;
	}

	public void setPlpAction(String plpAction) {
		this.plpAction = plpAction;
	}

	public ArrayList<String> getDscpCodePoints() {
		return dscpCodePoints;
	}

	public void setDscpCodePoints(ArrayList<String> dscpCodePoints) {
		this.dscpCodePoints = dscpCodePoints;
	}

	public ArrayList<String> getExpCodePoints() {
		return expCodePoints;
	}

	public void setExpCodePoints(ArrayList<String> expCodePoints) {
		this.expCodePoints = expCodePoints;
	}

	public ArrayList<String> getDot1pCodePoints() {
		return dot1pCodePoints;
	}

	public void setDot1pCodePoints(ArrayList<String> dot1pCodePoints) {
		this.dot1pCodePoints = dot1pCodePoints;
	}

	public ArrayList<String> getIpPrecedenceCodePoints() {
		return ipPrecedenceCodePoints;
	}

	public void setIpPrecedenceCodePoints(ArrayList<String> ipPrecedenceCodePoints) {
		this.ipPrecedenceCodePoints = ipPrecedenceCodePoints;
	} 

}
