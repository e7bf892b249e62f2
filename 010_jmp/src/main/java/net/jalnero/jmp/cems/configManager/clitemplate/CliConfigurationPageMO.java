/*
 * Stores one page of CLI configuration: its page number, CLI text and raw configuration bytes,
 * along with an id, a MOID and a configlet version that defaults to "1.0".
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class CliConfigurationPageMO extends AbstractManagedObject implements
Serializable {
	


	public CliConfigurationPageMO(){
	}
	/**
	 * id and moid are package-private, so same-package code can set them without the setters.
	 */
	int id;
	String moid;
	private int pageNumber;
	/**
	 * Stays "1.0" unless setConfigletVersion replaces it, and it may be set to null.
	 */
	private String configletVersion = "1.0";
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	public String getCliText() {
		return cliText;
	}
	public void setCliText(String cliText) {
		this.cliText = cliText;
	}
	
	
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	


	

	public byte[] getConfigText() {
		return configText;
	}
	/**
	 * Keeps the array reference it is given, so later changes the caller makes to that array show
	 * through getConfigText.
	 */
	public void setConfigText(byte[] configText) {
		this.configText = configText;
	}
	
	private byte[] configText;
	
    private String cliText;
	
	
	@Override
	public String getMOID() {
		return moid;
	}
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	public String getConfigletVersion() {
		return configletVersion;
	}
	public void setConfigletVersion(String configletVersion) {
		this.configletVersion = configletVersion;
	}

	
	



}
