package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * One chunk of an image's contents, with its sequence number and a flag for the last chunk.
 */
public class DeviceImageContentsMO extends AbstractManagedObject implements
		Serializable {

	private DeviceImageMO deviceImageMO = null;
	/**
	 * Chunk order within the image; with isLastChunk it marks where the image ends.
	 */
	private int chunkSeqNumber = 0;
	/**
	 * Byte count this chunk holds; it may be less than imageContents.length.
	 */
	private int dataRead = 0;
	/**
	 * Stored by reference; the array is not copied in or out.
	 */
	private byte[] imageContents;
	private boolean isLastChunk = false;

	public DeviceImageContentsMO() {
	}

	/**
	 * @return Returns the dataRead.
	 */
	public int getDataRead() {
		return dataRead;
	}

	/**
	 * @param dataRead
	 *            The dataRead to set.
	 */
	public void setDataRead(int dataRead) {
		this.dataRead = dataRead;
	}

	/**
	 * @return Returns the deviceImageMO.
	 */
	public DeviceImageMO getDeviceImageMO() {
		return deviceImageMO;
	}

	/**
	 * @param deviceImage
	 *            The deviceImageMO to set.
	 */
	public void setDeviceImageMO(DeviceImageMO deviceImage) {
		this.deviceImageMO = deviceImage;
	}

	/**
	 * @return Returns the imageContents.
	 */
	public byte[] getImageContents() {
		return imageContents;
	}

	/**
	 * @param imageContents
	 *            The imageContents to set.
	 */
	public void setImageContents(byte[] imageContents) {
		this.imageContents = imageContents;
	}

	public int getChunkSeqNumber() {

		return chunkSeqNumber;
	}

	public void setChunkSeqNumber(int chunkSeq) {

		chunkSeqNumber = chunkSeq;
	}

	public boolean isLastChunk() {

		return isLastChunk;
	}

	public void setLastChunk(boolean lastChunk) {

		isLastChunk = lastChunk;
	}

	private String moid = null;

	public String getMOID() {
		return moid;
	}

	public void setMOID(String MOID) {
		moid = MOID;
	}

}
