/*
 * Holds the raw bytes of one file chunk together with the file name and type, a version list as
 * text, and the chunk's sequence number. The fields are independent and are set and read through
 * accessors.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class VersionDataMO extends
		AbstractManagedObject implements Serializable {
	
	/**
	 * The setter stores the caller's array and the getter returns that same array, so edits
	 * through either reference change the data held here.
	 */
	private byte[] rcsFileData;
	private String fileName = null;
	private String fileType = null;
	private String csVersionList = null;
	/**
	 * Starts at 0; nothing here checks ordering or range, so callers must assign the sequence
	 * themselves.
	 */
	private int chunkSeqNumber = 0;
	
	public byte[] getRcsFileData() {
		return rcsFileData;
	}
	public void setRcsFileData(byte[] rcsFileData) {
		this.rcsFileData = rcsFileData;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getCsVersionList() {
		return csVersionList;
	}
	public void setCsVersionList(String csVersionList) {
		this.csVersionList = csVersionList;
	}
	public int getChunkSeqNumber() {
		return chunkSeqNumber;
	}
	public void setChunkSeqNumber(int chunkSeqNumber) {
		this.chunkSeqNumber = chunkSeqNumber;
	}
	
	/**
	 * Plain MOID storage, null until set.
	 */
	private String moid = null;
	public String getMOID() {
		return moid;
	}
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
}
