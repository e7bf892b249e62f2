/*
 * Describes a VLAN ID resource whose 16-bit payload is divided into named bit fields listed in
 * FIELD_MAP. init registers those fields with the superclass in a fixed order (full, fixed prefix,
 * variable, block, item) and sets the header size from their count. The keyed accessors turn a
 * field name into the offset and length they pass to the superclass's offset-based methods.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

public class VLANIdResource extends IdResource {

	/**
	 * The block field takes 4 bits at offset 0 and the item field 12 bits at offset 4, so 4+12 =
	 * 16 fills the variable portion: 2^4 = 16 block values, each with 2^12 = 4096 item values.
	 */
	public static final Map<String,byte[]> FIELD_MAP =
			new HashMap<String,byte[]>() {
	{
		put("FULL_ID_FIELD", shorts2field((short)0,(short) 16) );
		put("FIXED_PREFIX_FIELD", shorts2field((short)0,(short) 0) ); // no fixed prefix
		put("VARIABLE_PORTION_FIELD", shorts2field((short)0,(short) 16) );
		put("BLOCK_ID_FIELD", shorts2field((short)0,(short) 4) );
		put("ITEM_ID_FIELD", shorts2field((short) 4,(short) 12) );
	}};
	
	public static VLANIdResource createInstance(ResourcePool rpdo) {
		VLANIdResource vlanvp = null;
		vlanvp = new VLANIdResource();
		vlanvp.setPayloadInfo("FIXED_PREFIX_FIELD",new byte[]{},0);
		return vlanvp;
	}

	public VLANIdResource() {
	}

	public VLANIdResource(byte[] rpvalue) {
		super(rpvalue);
	}
	
	@Override
	protected void init() {		
		// The header type is taken from the VLAN_IDENTIFIER entry of
		// ResourcePool.RESOURCE_TYPE_DATA.
		setHeaderType(ResourcePool.RESOURCE_TYPE_DATA.get(ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER).intValue());
		
		// The payload is treated as an opaque set of fields within an ID resource pool;
		// each field is registered by its bit offset and bit length.
		
		byte[] fieldInfo = FIELD_MAP.get("FULL_ID_FIELD");
		short fieldOffset = extractFieldOffset(fieldInfo);
		short fieldLen = extractFieldLen(fieldInfo);	
		
		addPayloadField( fieldOffset, fieldLen);
		
		// each field info holds a two-byte offset and a two-byte length
		
		fieldInfo = FIELD_MAP.get("FIXED_PREFIX_FIELD");
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);				
		addPayloadField( fieldOffset, fieldLen);

		
		fieldInfo = FIELD_MAP.get("VARIABLE_PORTION_FIELD");
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);	
		
		addPayloadField( fieldOffset, fieldLen);
		
	
		
		fieldInfo = FIELD_MAP.get("BLOCK_ID_FIELD");
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField( fieldOffset, fieldLen);
		
		
		fieldInfo = FIELD_MAP.get("ITEM_ID_FIELD");
		fieldOffset = extractFieldOffset(fieldInfo);
		fieldLen = extractFieldLen(fieldInfo);
		addPayloadField( fieldOffset, fieldLen);		
		
		// The header byte count is 6 plus 4 for each registered field, which is 26 for five
		// fields. It is converted by byteLen2bitLen, and the total length starts equal to it.
		setHeaderLen((int) EnhancedBitSet.byteLen2bitLen(6+4*payloadFields.size()));
		setTotalDataLen(getHeaderLen());
		
	}
	
	@Override
	public void setPayloadInfo(String fieldKey,byte[] fieldData, int fieldDataBitOffset) {
		// Empty or null data, a null key and an unknown key are all ignored silently, so a
		// misspelled key writes nothing.
		if(fieldKey == null || fieldData == null || fieldData.length == 0)
		{
			return;
		}
				
		byte[] fieldInfo = FIELD_MAP.get(fieldKey);
		if(fieldInfo == null)
		{
			return;
		}
		
		setPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo), fieldData, fieldDataBitOffset);						
		
	}
	
	@Override
	public byte[] extractPayloadInfo(String fieldKey) {
		byte[] payloadField = null;
		// A null key or a key missing from FIELD_MAP yields null instead of an exception.
		if(fieldKey == null)
			return payloadField;
		
		byte[] fieldInfo = FIELD_MAP.get(fieldKey);
		if(fieldInfo == null)
			return payloadField;
		
		payloadField = extractPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo));		
		return payloadField;
	}
	
	@Override
	protected Map<String,byte[]> getFieldMap() {
		return FIELD_MAP;
	}
	
	@Override
	public byte[] extractFieldInfo(String fieldKey)
	{
		byte[] fieldInfo = null;
		if(fieldKey == null)
			return fieldInfo;
		
		// Gives out the shared array stored in FIELD_MAP itself, so changes made to it by a caller
		// affect all instances.
		fieldInfo = getFieldMap().get(fieldKey);
		return fieldInfo;
	}
	
	
}
