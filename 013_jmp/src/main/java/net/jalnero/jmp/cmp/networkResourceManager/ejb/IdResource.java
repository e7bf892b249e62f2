package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serialized form is a header, then a payload bit string; the header has 16 bit total length, 16
 * bit header length and 16 bit type, then 32 bits per payload field.
 */
public class IdResource implements Serializable, IdResourceInterface {
	private static final long serialVersionUID = -142624406318289037L;

	public static final String FULL_ID_FIELD = "FULL_ID_FIELD";
	public static final String FIXED_PREFIX_FIELD = "FIXED_PREFIX_FIELD";
	public static final String VARIABLE_PORTION_FIELD = "VARIABLE_PORTION_FIELD";
	public static final String BLOCK_ID_FIELD = "BLOCK_ID_FIELD";
	public static final String ITEM_ID_FIELD = "ITEM_ID_FIELD";

	protected int totalDataLen = 0;
	protected int headerLen = 0;
	protected int headerType;

	protected List<byte[]> payloadFields = new ArrayList<byte[]>();
	protected EnhancedBitSet allData = null;
	protected EnhancedBitSet headerData = null;
	protected EnhancedBitSet payloadData = null;

	/**
	 * Converts offset and len in shorts to a byte serialized field
	 * 
	 * @param fieldOffset
	 * @param fieldLen
	 * @return Concatenated byte array of offset and len information
	 */
	static public byte[] shorts2field(short fieldOffset, short fieldLen) {
		byte[] intOffset = ByteArrayConversion.intToByteArray(fieldOffset);
		byte[] intfldLen = ByteArrayConversion.intToByteArray(fieldLen);

		byte[] newfield = new byte[4];
		newfield[0] = intOffset[2];
		newfield[1] = intOffset[3];
		newfield[2] = intfldLen[2];
		newfield[3] = intfldLen[3];

		return newfield;
	}

	/**
	 * Converts a byte serialized field into a short for the field offset
	 * 
	 * @param field byte serialized field info containing offset and len
	 * @return field offset in shorts
	 */
	static public short extractFieldOffset(byte[] field) {
		short fieldOffset = 0;

		if (!((null == field) || (field.length != 4))) {
			int tmp = ByteArrayConversion.byteArrayToInt(field);
			// Upper 16 bits hold the offset; the mask drops sign extension from the shift.
			tmp = ((tmp >> 16) & 0x0ffff);
			fieldOffset = (short) tmp;
		}

		return fieldOffset;
	}

	/**
	 * Converts a byte serialized field into a short for the field len
	 * 
	 * @param field byte serialized field info containing offset and len
	 * @return field len in shorts
	 */
	static public short extractFieldLen(byte[] field) {
		short fieldLen = 0;

		if (!((null == field) || (field.length != 4))) {
			int tmp = ByteArrayConversion.byteArrayToInt(field);
			tmp = (tmp & 0xffff);
			fieldLen = (short) tmp;
		}

		return fieldLen;
	}

	/**
	 * Converts a raw, IPV4 byte string (4 bytes long) into the dot format string
	 * 
	 * @param rawipv4addr the quad of bytes to be converted to a string
	 * @return the dot format string, or null if the input is not 4 bytes long
	 */
	static public String IPV4ByteArray2DotFormat(byte[] rawipv4addr) {
		String ipV4DotNotation = null;

		if (null == rawipv4addr || rawipv4addr.length != 4) {
			// client needs to check for null to detect an error.
		} else {
			// convert the byte array to the positive value the network protocol wants
			// (bytes are signed values that are shifted to the negative)
			ipV4DotNotation = "";

			for (int i = 0; i < rawipv4addr.length; i++) {
				// Bytes are signed, so values 128 to 255 arrive as -128 to -1 and are lifted by
				// 256, e.g. -64 becomes 192.
				short positiveIPPortion = rawipv4addr[i];

				if (positiveIPPortion < 0) {
					positiveIPPortion += 256;
				}

				ipV4DotNotation += Short.toString(positiveIPPortion);

				if (i < (rawipv4addr.length - 1)) {
					ipV4DotNotation += ".";
				}
			}
		}

		return ipV4DotNotation;
	}

	static public String IPV4Int2DotFormat(int rawipv4addr) {
		return IPV4ByteArray2DotFormat(ByteArrayConversion.intToByteArray(rawipv4addr));
	}

	/**
	 * Converts the dot format string to a raw, IPV4 byte string (4 bytes long)
	 * 
	 * @param ipV4DotNotation the IPV4 address in dot format
	 * @return the quad of bytes that represents the IPV4 address
	 */
	static public byte[] IPV4DotFormat2ByteArray(String ipV4DotNotation) {
		byte[] rawipv4addr = null;

		if (!(null == ipV4DotNotation || ipV4DotNotation.length() <= 0)) {
			// use a regex to detect the format
			boolean isInDotNotation = ipV4DotNotation.matches("^[0-9]{1,3}(\\.){1}[0-9]{1,3}(\\.){1}[0-9]{1,3}(\\.){1}[0-9]{1,3}$");

			if (isInDotNotation) {
				// split into the byte portions
				String[] ipV4BytePortions = ipV4DotNotation.split("\\.");

				if (ipV4BytePortions.length == 4) {
					rawipv4addr = new byte[4];

					for (int i = 0; i < rawipv4addr.length; i++) {
						String byteString = ipV4BytePortions[i];

						// parse as short so values of 128 and above can be shifted
						// into the signed byte range
						short unsignedQuantity = Short.parseShort(byteString);

						// Maps 128 to 255 into the signed byte range, e.g. 200 becomes -56.
						if (unsignedQuantity >= 128) {
							unsignedQuantity -= 256;

							byteString = new Short(unsignedQuantity).toString();
						}

						rawipv4addr[i] = Byte.parseByte(byteString);
					}
				}
			}
		}

		return rawipv4addr;
	}

	/**
	 * The byte array is null for invalid input, so what this returns then depends on
	 * byteArrayToInt.
	 */
	static public int IPV4DotFormat2Int(String ipV4DotNotation) {
		return ByteArrayConversion.byteArrayToInt(IPV4DotFormat2ByteArray(ipV4DotNotation));
	}

	public static IdResource createInstance(ResourcePool rpdo) {
		IdResource rpvp = null;

		// Returns null for a null pool or one whose info is not persistent.
		if (!(rpdo == null || rpdo.isInfoPersistent() == false)) {
			ResourcePool.ResourcePoolTypes rptype = ResourcePool.convertString2RPType(rpdo.getResourceType());

			switch (rptype) {
			case VIRTUAL_CIRCUIT_IDENTIFIER:
				rpvp = VCIdResource.createInstance(rpdo);
				break;

			case VLAN_IDENTIFIER:
				rpvp = VLANIdResource.createInstance(rpdo);
				break;

			case MPLS_LABEL_IDENTIFIER:
				rpvp = MPLSLabelIdResource.createInstance(rpdo);
				break;

			case ROUTE_DISTINGUISHER_IDENTIFIER:
				rpvp = RDIdResource.createInstance(rpdo);
				break;

			case ROUTE_TARGET_IDENTIFIER:
				rpvp = RTIdResource.createInstance(rpdo);
				break;

			case IPV4_ADDRESS_IDENTIFIER:
				rpvp = IPV4IdResource.createInstance(rpdo);
				break;
			}
		}

		return rpvp;
	}

	public IdResource() {
		super();
		init();
	}

	public IdResource(String resourceSubtype) {
		super();
		init(resourceSubtype);
	}

	/**
	 * Skips init, so the layout comes only from the bytes read.
	 */
	public IdResource(byte[] rpvalue) {
		super();
		readAllData(rpvalue);
	}

	public byte[] getAllData() {
		if (allData == null) {
			return null;
		}

		return allData.byteArrayValue(0, allData.getSize());
	}

	public void setAllData(byte[] allData) {
		this.allData = new EnhancedBitSet(allData);
	}

	public int getTotalDataLen() {
		return totalDataLen;
	}

	public void setTotalDataLen(int totalDataLen) {
		this.totalDataLen = totalDataLen;
	}

	public int getHeaderLen() {
		return headerLen;
	}

	public void setHeaderLen(int headerLen) {
		this.headerLen = headerLen;
	}

	public int getHeaderType() {
		return headerType;
	}

	public void setHeaderType(int headerType) {
		this.headerType = headerType;
	}

	protected void init() {

	}

	protected void init(String resourceSubtype) {

	}

	public void addPayloadField(short fieldOffset, short fieldLen) {
		byte[] newfield = shorts2field(fieldOffset, fieldLen);

		payloadFields.add(newfield);
	}

	public int findPayloadField(short fieldOffset, short fieldLen) {
		int index = -1;
		byte[] f = null;

		for (int i = 0; i < payloadFields.size(); i++) {
			f = payloadFields.get(i);

			if (ByteArrayConversion.byteArrayToInt(f) == ByteArrayConversion
					.byteArrayToInt(shorts2field(fieldOffset, fieldLen))) {
				index = i;
				break;
			}
		}

		return index;
	}

	public int getNumPayloadFields() {
		return payloadFields.size();
	}

	public void readAllData(byte[] entireValue) {
		// Input shorter than the 6 byte fixed header, or whose first 16 bits don't equal its size
		// in bits, is ignored and leaves all fields unset.
		if (!((entireValue == null) || (entireValue.length < 6))) {
			byte[] tmpTotalDataLen = new byte[4];
			Arrays.fill(tmpTotalDataLen, 0, 2, (byte) 0);
			byte[] tmpShort = Arrays.copyOfRange(entireValue, 0, 2);
			tmpTotalDataLen[2] = tmpShort[0];
			tmpTotalDataLen[3] = tmpShort[1];

			if (EnhancedBitSet.byteLen2bitLen(entireValue.length) != ByteArrayConversion
					.byteArrayToInt(tmpTotalDataLen)) {

			} else {
				totalDataLen = ByteArrayConversion.byteArrayToInt(tmpTotalDataLen);
				allData = new EnhancedBitSet(entireValue);

				byte[] tmpHeaderLen = new byte[4];
				Arrays.fill(tmpHeaderLen, 0, 2, (byte) 0);
				tmpShort = Arrays.copyOfRange(entireValue, 2, 4);
				tmpHeaderLen[2] = tmpShort[0];
				tmpHeaderLen[3] = tmpShort[1];

				// A header shorter than the 48 bit fixed part, or a type not in
				// RESOURCE_TYPE_DATA, also leaves headerData and payloadData unset.
				if (ByteArrayConversion.byteArrayToInt(tmpHeaderLen) < EnhancedBitSet.byteLen2bitLen(6)) {

				} else {
					byte[] tmpHeader = new byte[4];
					Arrays.fill(tmpHeader, 0, 2, (byte) 0);
					tmpShort = Arrays.copyOfRange(entireValue, 4, 6);
					tmpHeader[2] = tmpShort[0];
					tmpHeader[3] = tmpShort[1];

					if (!ResourcePool.RESOURCE_TYPE_DATA.containsValue(ByteArrayConversion.byteArrayToInt(tmpHeader))) {

					} else {
						setHeaderLen(ByteArrayConversion.byteArrayToInt(tmpHeaderLen));
						headerData = allData.get(0, getHeaderLen());

						setHeaderType(ByteArrayConversion.byteArrayToInt(tmpHeader));
						payloadData = allData.get(getHeaderLen(), allData.getSize());

						parseFieldInfo();
					}
				}
			}
		}
	}

	public void parseFieldInfo() {
		byte[] tmpba;

		payloadFields = new ArrayList<byte[]>();

		// Field descriptors start after the 48 fixed header bits, one per 32 bits.
		for (int i = ((int) EnhancedBitSet.byteLen2bitLen(6)); i < headerData.getSize(); i += 32) {
			EnhancedBitSet fieldInfo = headerData.get(i, i + 32);

			tmpba = fieldInfo.byteArrayValue(0, fieldInfo.getSize());

			addPayloadField(extractFieldOffset(tmpba), extractFieldLen(tmpba));
		}
	}

	public byte[] generateAllData() {
		return null;
	}

	/**
	 * Only the field descriptors are written; the 6 byte fixed part is not included.
	 */
	public byte[] generateHeader() {
		byte[] tmpba;
		headerData = new EnhancedBitSet(0);
		byte[] field = null;

		for (int i = 0; i < payloadFields.size(); i++) {
			field = payloadFields.get(i);
			headerData.append(new EnhancedBitSet(field));
		}

		tmpba = headerData.byteArrayValue(0, headerData.getSize());

		return tmpba;
	}

	public byte[] getPayloadOnly() {
		byte[] tmpba;

		// Throws if no payload has been read or written yet.
		tmpba = payloadData.byteArrayValue(0, payloadData.getSize());

		return tmpba;
	}

	public byte[] extractPayloadInfo(short fieldOffset, short fieldLen) {
		byte[] tmpba;

		if (fieldOffset < 0 || fieldLen < 0 || payloadData.getSize() < fieldOffset
				|| payloadData.getSize() < (fieldOffset + fieldLen)) {
			return null;
		} else {
			EnhancedBitSet info = payloadData.get(fieldOffset, fieldOffset + fieldLen);

			tmpba = info.byteArrayValue(0, info.getSize());

			return tmpba;
		}
	}

	// fieldData is an array containing all the payload field data with a
	// fieldDataBitOffset of fieldDataBitOffset and a length of fieldLen bits
	public void setPayloadInfo(short fieldOffset, short fieldLen, byte[] fieldData, int fieldDataBitOffset) {
		int payloadSize;

		// Data is written only when its bit length minus the bit offset equals fieldLen, e.g. 4
		// bytes at offset 0 fit a 32 bit field.
		if (!((fieldOffset < 0 || fieldLen < 0) || (fieldData == null || fieldDataBitOffset < 0)
				|| (EnhancedBitSet.byteLen2bitLen(fieldData.length) - fieldDataBitOffset != fieldLen))) {

			if (payloadData == null) {
				payloadData = new EnhancedBitSet(0);
			}

			payloadSize = payloadData.getSize();

			// Field starts at or past the end: zero bits pad up to the offset, then the data is
			// appended.
			if (payloadSize <= fieldOffset) {
				int padLen = fieldOffset - payloadSize;
				EnhancedBitSet tmpbs = new EnhancedBitSet(padLen);

				tmpbs.clear();
				payloadData.append(tmpbs);

				EnhancedBitSet exactFieldDataBitString = new EnhancedBitSet(fieldData);

				payloadData.append(exactFieldDataBitString.get(fieldDataBitOffset,
						exactFieldDataBitString.getSize()));
			} else if ((fieldOffset + fieldLen) < payloadSize) {
				EnhancedBitSet newpayload = new EnhancedBitSet(0);
				newpayload.append(payloadData.get(0, fieldOffset));

				EnhancedBitSet exactFieldDataBitString = new EnhancedBitSet(fieldData);

				newpayload.append(exactFieldDataBitString.get(fieldDataBitOffset,
						exactFieldDataBitString.getSize()));
				newpayload.append(payloadData.get(fieldOffset + fieldLen, payloadData.getSize()));
				payloadData = newpayload;
			} else {
				EnhancedBitSet newpayload = new EnhancedBitSet(0);
				newpayload.append(payloadData.get(0, fieldOffset));

				EnhancedBitSet exactFieldDataBitString = new EnhancedBitSet(fieldData);

				newpayload.append(exactFieldDataBitString.get(fieldDataBitOffset,
						exactFieldDataBitString.getSize()));
				payloadData = newpayload;
			}
		}
	}
	
	// Overridden by resource types that have a field map
	public void setPayloadInfo(String fieldKey, byte[] fieldData, int fieldDataBitOffset) {
        
	}

	public byte[] extractPayloadInfo(String fieldKey) {
        
		return null;
	}

	/**
	 * Returns the field map for the type of resource
	 * 
	 * @return
	 */
	protected Map<String, byte[]> getFieldMap() {
		return null;
	}

	/**
	 * Returns the field info for a particular field in the field map
	 * 
	 * @param fieldKey
	 * @return
	 */
	public byte[] extractFieldInfo(String fieldKey) {
        
		return null;
	}
}
