/*
 * Serializable holder for one backup PE entry: an id, device name, device id, physical interface
 * and an action string. Values can be passed in all at once through the constructor, or set one by
 * one after the no-argument constructor.
 */
package net.jalnero.jmp.provisioning.client.model.multihoming;

import java.io.Serializable;

public class BackUpPeDetail implements Serializable{

	private String id;
	private String peDevice;
	private String physicalInterface;
	private String action;
	private String peDeviceId;

	public BackUpPeDetail( String id,String peDevice,String physicalInterface,String action,String peDeviceId)
	{
		this.id = id;
		this.peDevice = peDevice;
		this.physicalInterface = physicalInterface;
		this.action = action;
		this.peDeviceId = peDeviceId;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public  BackUpPeDetail(){
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getPId and setPId read and write the same id field as getId and setId, so either pair may be
	 * used.
	 */
	public String getPId() {
		return id;
	}

	public void setPId(String id) {
		this.id = id;
	}

	public String getPeDevice() {
		return peDevice;
	}

	public void setPeDevice(String peDevice) {
		this.peDevice = peDevice;
	}

	/**
	 * The accessors are spelled with "ID" but use the peDeviceId field.
	 */
	public String getPeDeviceID() {
		return peDeviceId;
	}

	public void setPeDeviceID(String peDeviceId) {
		this.peDeviceId = peDeviceId;
	}

	public String getPhysicalInterface() {
		return physicalInterface;
	}

	public void setPhysicalInterface(String physicalInterface) {
		this.physicalInterface = physicalInterface;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
