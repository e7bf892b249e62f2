/*
 * Carries the inputs for applying one CLI template to one device: template id and name, device id,
 * name and IP, context, category, a parameter list, a map of applied parameter values and two
 * configlet strings. It has no logic of its own; each accessor reads or stores one field, and the
 * setters keep the caller's objects rather than copies.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalnero.jmp.AbstractManagedObject;

public class CliTemplateGUIMgmtMO extends AbstractManagedObject{
	/**
	 * Kept in a private field of this class, which getMOID and setMOID read and write directly.
	 */
	private String MOID;	      
	private ArrayList<CliTemplateParamGUIMO> params;
	/**
	 * Starts as an empty HashMap, so getAppliedParamMAp returns a usable map until
	 * setAppliedParamMAp replaces it, possibly with null.
	 */
	private HashMap<String, Object> appliedParamMAp=new HashMap<String, Object>();
	private String applyConfigletString;
	
	private String applyConfigletHiddenString;
	
	/**
	 * Plain ints, so a template or device id that was never set reads as 0.
	 */
	private int templateId;
	private int deviceId;
	private String deviceName;
	
	private String context;
	private String cliTemplateName;
	private String category;
	
	public HashMap<String, Object> getAppliedParamMAp() {
		return appliedParamMAp;
	}


	public void setAppliedParamMAp(HashMap<String, Object> appliedParamMAp) {
		this.appliedParamMAp = appliedParamMAp;
	}


	public String getApplyConfigletString() {
		return applyConfigletString;
	}


	public void setApplyConfigletString(String applyConfigletString) {
		this.applyConfigletString = applyConfigletString;
	}


	public String getApplyConfigletHiddenString() {
		return applyConfigletHiddenString;
	}


	public void setApplyConfigletHiddenString(String applyConfigletHiddenString) {
		this.applyConfigletHiddenString = applyConfigletHiddenString;
	}
	
	
	public ArrayList<CliTemplateParamGUIMO> getParams() {
		return params;
	}
	
	
	public void setParams(ArrayList<CliTemplateParamGUIMO> params) {
		
		this.params = params;
	}


	public int getTemplateId() {
		return templateId;
	}


	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}


	public int getDeviceId() {
		return deviceId;
	}


	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}


	public String getDeviceName() {
		return deviceName;
	}


	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	public String getContext() {
		return context;
	}


	public void setContext(String context) {
		this.context = context;
	}


	public String getCliTemplateName() {
		return cliTemplateName;
	}


	public void setCliTemplateName(String cliTemplateName) {
		this.cliTemplateName = cliTemplateName;
	}


	public String getCategory() {
		return category;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public String getMOID() {
		return MOID;
	}


	public void setMOID(String MOID) {
		this.MOID = MOID;
	}

	private String deviceIp;

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}
}
