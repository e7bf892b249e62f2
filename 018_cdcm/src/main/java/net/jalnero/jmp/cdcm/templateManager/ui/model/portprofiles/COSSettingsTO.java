/*
 * Holds class-of-service settings for a port profile: a forwarding class name, reserved bandwidth
 * and buffer size as ints, and a priority flag, plus a moid identifier on a managed-object base.
 * No range is checked on either int.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.portprofiles;

import net.jalnero.jmp.AbstractManagedObject;

public class COSSettingsTO extends AbstractManagedObject{

	private String forwardingClass;

	private int bandwidthReserved;

	private int bufferSize;

	private boolean priority;

	public void setForwardingClass(String forwardingClass) {
			this.forwardingClass = forwardingClass;
	}

	public void setBandwidthReserved(int bandwidthReserved) {
			this.bandwidthReserved = bandwidthReserved;
	}

	public void setBufferSize(int bufferSize) {
			this.bufferSize = bufferSize;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setPriority(Boolean priority) {
			this.priority = priority;
	}

	public String getForwardingClass() {
		return forwardingClass;
	}

	public int getBandwidthReserved() {
		return bandwidthReserved;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * Boxes the primitive field, so this never returns null; it is false until set.
	 */
	public  Boolean getPriority() {
		return priority;
	}

	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
