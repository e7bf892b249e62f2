/*
 * Carries one class-of-service summary row with forwarding class, transmit rate, buffer size and
 * priority, plus the MOID the base class declares. Setters store values as given and getters
 * return them unchanged, so no call order is needed and unset fields read as null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class COSSettingsSummaryTO extends AbstractManagedObject {

	private String moid;
	
	private String forwardingClass;
	/**
	 * Kept as text, so units and range are whatever the caller supplies; nothing here parses or
	 * checks them.
	 */
	private String transmitRate; 
	private String bufferSize; 
	private String priority; 
		
	public void setForwardingClass(String forwardingClass)
    {
        this.forwardingClass = forwardingClass;   
    }
	
	public String getForwardingClass() {
		return this.forwardingClass;
	}
	
	public void setTransmitRate(String transmitRate) {
		this.transmitRate = transmitRate;
	}
	
	public String getTransmitRate() {
		return this.transmitRate;
	}
	
	public void setBufferSize(String bufferSize) {
		this.bufferSize = bufferSize;
	}
	
	public String getBufferSize() {
		return this.bufferSize;
	}
	
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	public String getPriority() {
		return this.priority;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
	}
	
	public String getMOID() {
		return this.moid;
	}
}
