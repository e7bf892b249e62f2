/*
 * Describes one PIC by FPC number, PIC number, coordinates, orientation and description, all
 * strings, plus a moid identifier on a managed-object base.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

public class PicTO extends AbstractManagedObject{
	/**
	 * Links the PIC to its FPC only by this string value; no FPC object reference is kept.
	 */
	private String fpcNumber;
	private String picNumber;
	/**
	 * Coordinates are a single string, so any parsing into numbers happens outside this class.
	 */
	private String coords;
	private String orientation;
	private String description;	

	public void setFpcNumber(String fpcNumber) {
		this.fpcNumber = fpcNumber;
	}

	public String getFpcNumber() {
		return fpcNumber;
	}

	public void setPicNumber(String picNumber) {
		this.picNumber = picNumber;
	}
	public String getPicNumber() {
		return picNumber;
	}

	public void setCoords(String coords) {
		this.coords = coords;
	}
	public String getCoords() {
		return coords;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getOrientation() {
		return orientation;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	
	private String moid; 
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}	

}
