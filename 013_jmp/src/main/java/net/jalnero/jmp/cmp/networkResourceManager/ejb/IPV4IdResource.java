/*
 * Represents an IPv4 address as an identifier resource whose payload bits are split into named
 * fields that overlap: the full id, the fixed prefix, the variable portion after it, and a block
 * id and item id that divide that portion. Each field is stored as four bytes holding a 16-bit bit
 * offset and a 16-bit bit length. Lookups go through a per-instance copy of the static layout,
 * which reviseFieldMap can reshape from a netmask or pool prefix length. The named setter and
 * getter then read or write payload bits through the offset-based methods inherited from
 * IdResource.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

public class IPV4IdResource extends IdResource {
	private static final long serialVersionUID = -8952570673399209639L;

	// assumes that it will have a full IPV4 address and netmask that extends the
	// fixed prefix fully
	public static final Map<String, byte[]> FIELD_MAP = new HashMap<String, byte[]>() {
		{
			// This is the default layout for a 16-bit prefix: the item id takes the low 14 bits at
			// offset 18, and the block id takes the 2 bits before it, so together they fill the
			// 16-bit variable portion.
			put(FULL_ID_FIELD, shorts2field((short) 0, (short) 32));
			put(FIXED_PREFIX_FIELD, shorts2field((short) 0, (short) 16));
			put(VARIABLE_PORTION_FIELD, shorts2field((short) 16, (short) 16));
			put(BLOCK_ID_FIELD, shorts2field((short) 16, (short) 2));
			put(ITEM_ID_FIELD, shorts2field((short) 18, (short) 14));
		}
	};

	// per-instance copy of FIELD_MAP, created on first use so that revisions stay local
	private Map<String, byte[]> fieldMap;

	public static IPV4IdResource createInstance(ResourcePool rpdo) {
		IPV4IdResource ipv4rp = null;

		ipv4rp = new IPV4IdResource();
		// The named setter returns at once on an empty array, so the new instance keeps an empty
		// payload.
		ipv4rp.setPayloadInfo(FIXED_PREFIX_FIELD, new byte[] {}, 0);

		return ipv4rp;
	}

	public IPV4IdResource() {
		super();
	}

	public IPV4IdResource(String ipV4AddrAndNetmaskStr) {
		super();

		// A null or empty string leaves an instance with the default layout and no payload.
		if (null == ipV4AddrAndNetmaskStr || ipV4AddrAndNetmaskStr.isEmpty()) {
			return;
		}

		IPV4Address ipV4Data = new IPV4Address(ipV4AddrAndNetmaskStr);

		// The layout must be revised before the write below, because the offset-based setter skips
		// data whose bit length differs from the field length. A 4-byte int only fits when the
		// full length is 32.
		reviseFieldMap(ipV4Data.getFullAddressLen(), ipV4Data.getNetworkAddressLen());

		setPayloadInfo(FULL_ID_FIELD, ByteArrayConversion.intToByteArray(ipV4Data.getFullAddress()), 0);
	}

	public IPV4IdResource(byte[] rpvalue) {
		super(rpvalue);
	}

	/**
	 * IdResource's no-argument constructor calls this before this class's own field initializers
	 * run. It reads the static FIELD_MAP rather than the instance map, so the header always
	 * describes the default five-field layout.
	 */
	protected void init() {
		setHeaderType(ResourcePool.RESOURCE_TYPE_DATA.get(ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER)
				.intValue());

		// construct the list of payloadFields
		byte[] fieldInfo;
		short fieldOffset;
		short fieldLen;

		fieldInfo = FIELD_MAP.get(FULL_ID_FIELD);
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField(fieldOffset, fieldLen);

		fieldInfo = FIELD_MAP.get(FIXED_PREFIX_FIELD);
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField(fieldOffset, fieldLen);

		fieldInfo = FIELD_MAP.get(VARIABLE_PORTION_FIELD);
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField(fieldOffset, fieldLen);

		fieldInfo = FIELD_MAP.get(BLOCK_ID_FIELD);
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField(fieldOffset, fieldLen);

		fieldInfo = FIELD_MAP.get(ITEM_ID_FIELD);
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField(fieldOffset, fieldLen);

		// header len covers the fixed 6 byte part plus 4 bytes per payload field
		setHeaderLen((int) EnhancedBitSet.byteLen2bitLen(6 + (4 * payloadFields.size())));
		// Five fields give 6 + 20 = 26 header bytes. Total length equals header length here
		// because no payload bits have been written yet.
		setTotalDataLen(getHeaderLen());
	}

	// Writes the data of the named field into the payload bitstring
	public void setPayloadInfo(String fieldKey, byte[] fieldData, int fieldDataBitOffset) {
		// Empty data is rejected as well, so this call cannot clear a field.
		if (null == fieldKey || null == fieldData || fieldData.length == 0) {
			return;
		}

		// Unknown keys are ignored, and the lookup goes through the instance map so that revised
		// layouts apply.
		byte[] fieldInfo = getFieldMap().get(fieldKey);

		if (null == fieldInfo) {
			return;
		}

		setPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo), fieldData, fieldDataBitOffset);
	}

	/**
	 * Returns null for a null or unknown key, or when the field reaches past the current payload
	 * bits.
	 */
	public byte[] extractPayloadInfo(String fieldKey) {
		byte[] payloadField = null;

		if (null == fieldKey) {
			return payloadField;
		}

		byte[] fieldInfo = getFieldMap().get(fieldKey);

		if (null == fieldInfo) {
			return payloadField;
		}

		payloadField = extractPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo));

		return payloadField;
	}

	/**
	 * Returns the field map for this resource
	 * 
	 * @return
	 */
	protected Map<String, byte[]> getFieldMap() {
		// The copy is made lazily, and reviseFieldMap puts new arrays instead of changing existing
		// ones, so the static map and its arrays are left as they are.
		if (null == fieldMap) {
			fieldMap = new HashMap<String, byte[]>(FIELD_MAP);
		}
		return fieldMap;
	}

	/**
	 * Returns the field info for a particular field in the field map
	 * 
	 * @param fieldKey
	 * @return
	 */
	public byte[] extractFieldInfo(String fieldKey) {
		byte[] fieldInfo = null;

		if (null == fieldKey) {
			return fieldInfo;
		}

		fieldInfo = getFieldMap().get(fieldKey);

		return fieldInfo;
	}

	/**
	 * Returns null unless the full id field yields exactly four bytes, as the dot-format
	 * conversion requires; toString returns that same null.
	 */
	public String getFullIPV4AddressString() {
		String fullIPV4AddressString = null;

		byte[] fullIdField = extractPayloadInfo(FULL_ID_FIELD);
		fullIPV4AddressString = IPV4ByteArray2DotFormat(fullIdField);

		return fullIPV4AddressString;
	}

	public String toString() {
		return getFullIPV4AddressString();
	}

	/**
	 * Does nothing for pools of another type. The full length is the pool's value data length when
	 * positive; otherwise it is the prefix plus log2 of the pool size, truncated to short. For
	 * example, prefix 16 with pool size 65536 gives 32, and pool size 1000 gives 16 + 9.97,
	 * truncated to 25.
	 */
	public void reviseFieldMap(ResourcePool inrpdo) {
		if (ResourcePool.convertString2RPType(inrpdo.getResourceType())
				== ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER) {
			short fullIdLen = (short) ((inrpdo.getResourceValueDataLen() > 0) ? (inrpdo.getResourceValueDataLen())
					: (inrpdo.getFixedPrefixLen() + (Math.log(inrpdo.getPoolSize()) / Math.log(2))));

			short fixedPrefixLen = (short) inrpdo.getFixedPrefixLen();

			short variablePortionLen = (short) (fullIdLen - fixedPrefixLen);
			// The item id takes at most the low 14 variable bits and the block id takes the rest.
			// A 24-bit prefix of 32 gives variable 8, item 8 and block 0; a 16-bit prefix gives
			// item 14 at offset 18 and block 2 at offset 16.
			short itemIdLen = (variablePortionLen < 14) ? (variablePortionLen) : (14);
			short blockIdLen = (short) (variablePortionLen - itemIdLen);

			getFieldMap().put(FULL_ID_FIELD, IdResource.shorts2field((short) 0, fullIdLen));
			getFieldMap().put(FIXED_PREFIX_FIELD, IdResource.shorts2field((short) 0, fixedPrefixLen));
			getFieldMap().put(VARIABLE_PORTION_FIELD, IdResource.shorts2field(fixedPrefixLen, variablePortionLen));
			getFieldMap().put(BLOCK_ID_FIELD, IdResource.shorts2field(fixedPrefixLen, blockIdLen));
			getFieldMap().put(ITEM_ID_FIELD,
					IdResource.shorts2field((short) (fixedPrefixLen + blockIdLen), itemIdLen));
		}
	}

	/**
	 * Uses the same split as the pool-based variant, but takes the lengths straight from a total
	 * length and a netmask length, with no type check.
	 */
	public void reviseFieldMap(int fullDataLen, int netmaskLen) {
		short fullIdLen = (short) fullDataLen;

		short fixedPrefixLen = (short) netmaskLen;

		short variablePortionLen = (short) (fullIdLen - fixedPrefixLen);
		short itemIdLen = (variablePortionLen < 14) ? (variablePortionLen) : (14);
		short blockIdLen = (short) (variablePortionLen - itemIdLen);

		getFieldMap().put(FULL_ID_FIELD, IdResource.shorts2field((short) 0, fullIdLen));
		getFieldMap().put(FIXED_PREFIX_FIELD, IdResource.shorts2field((short) 0, fixedPrefixLen));
		getFieldMap().put(VARIABLE_PORTION_FIELD, IdResource.shorts2field(fixedPrefixLen, variablePortionLen));
		getFieldMap().put(BLOCK_ID_FIELD, IdResource.shorts2field(fixedPrefixLen, blockIdLen));
		getFieldMap().put(ITEM_ID_FIELD, IdResource.shorts2field((short) (fixedPrefixLen + blockIdLen), itemIdLen));
	}
}
