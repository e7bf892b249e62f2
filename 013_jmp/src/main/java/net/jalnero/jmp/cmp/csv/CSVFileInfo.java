package net.jalnero.jmp.cmp.csv;

import net.jalnero.jmp.AbstractManagedObject;

public class CSVFileInfo 
	extends AbstractManagedObject {
	
	/**
	 * Fixed serial version keeps serialized instances compatible while the field set stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -1798074182956606956L;

	private String moid;
	
	private String fileName;
	
	/**
	 * Held as an int, so sizes above Integer.MAX_VALUE bytes cannot be represented.
	 */
	private int fileSize;
	
	private String lastUpdatedBy;
	
	/**
	 * Stored as a long; its unit and epoch are set by the caller.
	 */
	private long lastUpdateTime;

	/**
	 * Return managed object ID.
	 */
	@Override
	public String getMOID() {
		return moid;
	}

	/**
	 * Set managed object ID.
	 */
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileSize
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the lastUpdatedBy
	 */
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @return the lastUpdateTime
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * @param lastUpdateTime the lastUpdateTime to set
	 */
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
