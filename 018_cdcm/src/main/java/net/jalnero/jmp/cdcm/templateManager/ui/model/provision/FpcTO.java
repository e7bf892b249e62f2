/*
 * Describes one FPC for drawing a chassis. It holds three identifier strings, a name and model,
 * main and popout sizes, a colour, and active, inactive, popout and popout-background images. It
 * also holds a message and a moid identifier on a managed-object base. Setters only assign, and
 * getters return the stored value.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

public class FpcTO extends AbstractManagedObject{

	/**
	 * id, fpcId and fpcNumber are three independent fields; setting one never changes the others,
	 * so callers must keep them consistent.
	 */
	private String id;
	private String fpcId;
	private String fpcNumber;
	private int width;
	private int height;
	/**
	 * Popout sizes are kept apart from width and height, and all four ints default to 0.
	 */
	private int popoutWidth;
	private int popoutHeight;
	private String color;
	/**
	 * Both active and inactive image paths are stored; choosing which one to show is left to the
	 * caller.
	 */
	private String activeImage;
	private String inActiveImage;
	private String popoutImage;
	private String popoutBgImage;
	/**
	 * Free text, null until setMessage runs.
	 */
	private String message;
	
	private String fpcModel;
	private String fpcName;
	
		
	public void setFpcId(String fpcId) {
			this.fpcId = fpcId;
	}
	
	public String getFpcId() {
		return fpcId;
	}
	
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public void setFpcNumber(String fpcNumber) {
		this.fpcNumber = fpcNumber;
	}
	
	public String getFpcNumber() {
		return fpcNumber;
	}
	
	public void setFpcName(String fpcName) {
			this.fpcName = fpcName;
	}
	
	public String getFpcName() {
		return fpcName;
	}
	
	public void setFpcModel(String fpcModel) {
			this.fpcModel = fpcModel;
	}
	
	public String getFpcModel() {
		return fpcModel;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
	
	
	public void setPopoutWidth(int popoutWidth) {
		this.popoutWidth = popoutWidth;
	}

	public int getPopoutWidth() {
		return popoutWidth;
	}
	
	public void setPopoutHeight(int popoutHeight) {
		this.popoutHeight = popoutHeight;
	}

	public int getPopoutHeight() {
		return popoutHeight;
	}
	
	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() { 
		return color;
	}
	
	public void setActiveImage(String activeImage) {
			this.activeImage = activeImage;
	}
	
	public String getActiveImage() {
			return activeImage;
	}

	public void setInActiveImage(String inActiveImage) {
			this.inActiveImage = inActiveImage;
	}
	
	public String getInActiveImage() {
			return inActiveImage;
	}
	
	public void setPopoutImage(String popoutImage) {
			this.popoutImage = popoutImage;
	}
	
	public String getPopoutImage() {
			return popoutImage;
	}
	
	public void setPopoutBgImage(String popoutBgImage) {
			this.popoutBgImage = popoutBgImage;
	}
	
	public String getPopoutBgImage() {
			return popoutBgImage;
	}
	
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	private String moid;
	
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	public String getMOID() {
		return moid;
	}
}
