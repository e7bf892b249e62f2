/*
 * Lists the device series constants, each holding a fixed display label returned by val().
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

public enum DeviceSeries {
	M_SERIES("M/MX-Series"),
	T_SERIES("T-Series"),
	EX_SERIES("EX-SERIES"),
	SRX_SERIES("SRX/SME-SERIES"),
	J_SERIES("JSR");
	
	private final String val;
	
	private DeviceSeries(String val) {
		this.val = val;
	}
	
	public String val(){
		return val;
	}
}
