/*
 * Holds one loss-priority entry with its code points for several marking schemes, all stored as
 * plain strings on top of the common resource fields.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

public class JSRWRLossPriorityCodePointMap extends JSCommonResourceInfo {
	/**
	 * Every field is a String kept exactly as set. Nothing here parses, range-checks or relates
	 * the code points, and each stays null until its setter runs.
	 */
	private String plpAction;
	private String dscpCodePoint;
	private String expCodePoint;
	private String dot1pCodePoint;
	private String ipPrecedenceCodePoint;

	public String getPlpAction() {
		return plpAction;
	}
	
	public void setPlpAction(String plpAction) {
		this.plpAction = plpAction;
	}
	
	public String getDscpCodePoint() {
		return dscpCodePoint;
	}
	
	public void setDscpCodePoint(String dscpCodePoint) {
		this.dscpCodePoint = dscpCodePoint;
	}
	
	public String getExpCodePoint() {
		return expCodePoint;
	}
	
	public void setExpCodePoint(String expCodePoint) {
		this.expCodePoint = expCodePoint;
	}
	
	public String getDot1pCodePoint() {
		return dot1pCodePoint;
	}
	
	public void setDot1pCodePoint(String dot1pCodePoint) {
		this.dot1pCodePoint = dot1pCodePoint;
	}
	
	public String getIpPrecedenceCodePoint() {
		return ipPrecedenceCodePoint;
	}
	
	public void setIpPrecedenceCodePoint(String ipPrecedenceCodePoint) {
		this.ipPrecedenceCodePoint = ipPrecedenceCodePoint;
	}
}
