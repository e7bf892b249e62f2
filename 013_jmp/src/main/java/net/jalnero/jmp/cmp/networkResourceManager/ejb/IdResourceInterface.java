/*
 * Contract for identifier resources whose value is a header of lengths, type and 4-byte field
 * descriptors followed by a payload bitstring. Payload fields are reached either by bit offset and
 * length or by field name.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

public interface IdResourceInterface {
	public byte[] getAllData();

	public void setAllData(byte[] allData);

	public int getTotalDataLen();

	public void setTotalDataLen(int totalDataLen);

	public int getHeaderLen();

	public void setHeaderLen(int headerLen);

	public int getHeaderType();

	public void setHeaderType(int headerType);

	public void addPayloadField(short fieldOffset, short fieldLen);

	/**
	 * IdResource returns the index of the first descriptor with matching offset and length, or -1.
	 */
	public int findPayloadField(short fieldOffset, short fieldLen);

	public int getNumPayloadFields();

	public void readAllData(byte[] entireValue);

	public void parseFieldInfo();

	public byte[] generateAllData();

	public byte[] generateHeader();

	public byte[] getPayloadOnly();

	public byte[] extractPayloadInfo(short fieldOffset, short fieldLen);

	public void setPayloadInfo(short fieldOffset, short fieldLen, byte[] fieldData, int fieldDataBitOffset);

	public void setPayloadInfo(String fieldKey, byte[] fieldData, int fieldDataBitOffset);

	public byte[] extractPayloadInfo(String fieldKey);

	public byte[] extractFieldInfo(String fieldKey);
}
