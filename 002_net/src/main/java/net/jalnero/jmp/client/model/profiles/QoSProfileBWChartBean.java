/*
 * Pairs a cos label string with an int bandwidth allocation; getSelectedCos fills it from a
 * checked row's label and value, and both the public fields and the accessors reach the same two
 * values.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

public class QoSProfileBWChartBean implements Serializable {
	public String cos; 
	public int bwAlloc; 
	
	public QoSProfileBWChartBean() {
		super();
	}
	
	public QoSProfileBWChartBean(String cos, int bwAlloc) {
		this.cos = cos;
		this.bwAlloc = bwAlloc;
	}
	public String getCos() {
		return cos;
	}
	public void setCos(String cos) {
		this.cos = cos;
	}
	public int getBwAlloc() {
		return bwAlloc;
	}
	public void setBwAlloc(int bwAlloc) {
		this.bwAlloc = bwAlloc;
	}

	
}
