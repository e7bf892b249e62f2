/*
 * Carries one chunk of image data together with the image it belongs to, the chunk's sequence
 * number and a count of bytes read.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class DeviceImageEncodedMO extends AbstractManagedObject implements Serializable {

	private DeviceImageMO deviceImageMO = null;
	private int chunkSeqNumber = 0;
	/**
	 * Set separately from imageContents; nothing here ties this count to the array's length.
	 */
	private int dataRead = 0;
	private byte[] imageContents;

	public DeviceImageMO getDeviceImageMO() {
		return deviceImageMO;
	}

	public void setDeviceImageMO(DeviceImageMO deviceImage) {
		this.deviceImageMO = deviceImage;
	}

	public int getChunkSeqNumber() {
		return chunkSeqNumber;
	}

	public void setChunkSeqNumber(int chunkSeqNumber) {
		this.chunkSeqNumber = chunkSeqNumber;
	}

	// getter
	public byte[] getImageContents() {
		return imageContents;
	}

	public int getDataRead() {
		return dataRead;
	}

	public void setDataRead(int dataRead) {
		this.dataRead = dataRead;
	}

	// setter
	public void setImageContents(byte[] imageContents) {
		// The same array is stored and later returned by getImageContents, so callers share it.
		this.imageContents = imageContents;
	}

	private String moid = null;

	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}
}
