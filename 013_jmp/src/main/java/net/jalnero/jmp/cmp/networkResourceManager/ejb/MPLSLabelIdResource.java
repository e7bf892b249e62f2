package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The MPLS label ID single resource representation
 *
 */
public class MPLSLabelIdResource extends IdResource {

	private static final long serialVersionUID = -1339680293531638969L;

	/*
	 * Field layouts: offset and length of each field
	 */
	public static final Map<String, byte[]> FIELD_MAP =
		new HashMap<String, byte[]>()
	{{
		// Each value is the field's offset and length as packed by shorts2field. The block and
		// item fields together cover the same 0 to 20 span as the full ID field.
		put("FULL_ID_FIELD", shorts2field((short)0, (short)20));		//<-- This covers both the fixed and the variable parts
		put("FIXED_PREFIX_FIELD",       shorts2field((short)0, (short)0)); // not used
		put("VARIABLE_PORTION_FIELD",   shorts2field((short)0, (short)20));
		put("BLOCK_ID_FIELD",           shorts2field((short)0, (short)6));
		put("ITEM_ID_FIELD",            shorts2field((short)6, (short)14));
	}};
	
	/*
	 * Suitable for use as a class generator if desired
	 */
	public static MPLSLabelIdResource createInstance (ResourcePool rpdo)
	{
		MPLSLabelIdResource mlvp = null;
		
		// The data in rpdo is currently not used
		mlvp = new MPLSLabelIdResource();
		// No fixed payload
		mlvp.setPayloadInfo("FIXED_PREFIX_FIELD", new byte[0], 0);
		
		return mlvp;
	}
        
	/**************************** Constructors ********************************/
	/*
	 * Generate an "empty" MPLS label ID object
	 */
	public MPLSLabelIdResource()
	{
		super();
	}
	/*
	 * Generate a resource object given a byte array
	 */
	public MPLSLabelIdResource(byte[] rpvalue)
	{
		super (rpvalue);
	}

	@Override
	protected void init() {
		/* Initialize header to indicate we are MPLS label type */
		this.setHeaderType(ResourcePool.RESOURCE_TYPE_DATA.get(ResourcePool.ResourcePoolTypes.MPLS_LABEL_IDENTIFIER).intValue());

                // The fields are added in this order, and the rest of the class may depend on that
                // order when it refers to payloadFields.
                byte[] fieldInfo = FIELD_MAP.get("FULL_ID_FIELD");
                short fieldOffset = extractFieldOffset(fieldInfo);
                short fieldLen = extractFieldLen(fieldInfo);
		this.addPayloadField(fieldOffset, fieldLen);

                fieldInfo = FIELD_MAP.get("FIXED_PREFIX_FIELD");
                fieldOffset = extractFieldOffset(fieldInfo);
                fieldLen = extractFieldLen(fieldInfo);                
		this.addPayloadField(fieldOffset, fieldLen);

                fieldInfo = FIELD_MAP.get("VARIABLE_PORTION_FIELD");
                fieldOffset = extractFieldOffset(fieldInfo);
                fieldLen = extractFieldLen(fieldInfo);                
                this.addPayloadField(fieldOffset, fieldLen);

                fieldInfo = FIELD_MAP.get("BLOCK_ID_FIELD");
                fieldOffset = extractFieldOffset(fieldInfo);
                fieldLen = extractFieldLen(fieldInfo);                
		this.addPayloadField(fieldOffset, fieldLen);

                fieldInfo = FIELD_MAP.get("ITEM_ID_FIELD");
                fieldOffset = extractFieldOffset(fieldInfo);
                fieldLen = extractFieldLen(fieldInfo);
		this.addPayloadField(fieldOffset, fieldLen);
		
		/* Set the header and total data length */
		this.setHeaderLen((int) EnhancedBitSet.byteLen2bitLen(6 + 4 * payloadFields.size()));
		this.setTotalDataLen(this.getHeaderLen());
		
		return;
	}

	@Override
	public void setPayloadInfo(String fieldKey, byte[] fieldData, int fieldDataBitOffset)
	{
		// Null or empty data, or a key not in FIELD_MAP, is ignored without any error.
		if ((fieldKey == null) ||
			(fieldData == null) ||
			(fieldData.length == 0))
		{
			return;
		}
		
		// Get the data from the field
                byte[] fieldInfo = FIELD_MAP.get (fieldKey);
                if (fieldInfo == null)
                    return;
		setPayloadInfo(extractFieldOffset(fieldInfo), 
                                   extractFieldLen(fieldInfo), 
                                   fieldData, 
                                   fieldDataBitOffset);
		
		return;
	}
	
	/*
	 * Returns the data for the specific field.  <tt>fieldKey</tt> determines
	 * which specific field to extract the data from.  The field map is fixed
	 */
	@Override
	public byte[] extractPayloadInfo(String fieldKey)
	{
		byte[] payloadField = null;
		if (fieldKey == null)
			return payloadField;
                
                byte[] fieldInfo = FIELD_MAP.get(fieldKey);
                if (fieldInfo == null)
                    return payloadField;
		
                payloadField =  this.extractPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen (fieldInfo));

		return payloadField;
	}
        
        @Override
        protected Map<String, byte[]> getFieldMap()
        {
            return FIELD_MAP;
        }
	
        
        @Override
        public byte[] extractFieldInfo(String fieldKey)
        {
            byte[] fieldInfo = null;
            
            if (fieldKey == null)
                return fieldInfo;
            
            fieldInfo = getFieldMap().get(fieldKey);
            return fieldInfo;
        }

    /*
     * Returns the full MPLS Label representation
     */
    public String getFullMPLSLabelString()
    {
        String fullVpIdString = null;
        
        // The label is rebuilt as a 4-byte value with a zero high byte, so only 3 bytes of the
        // variable field are used. This assumes extractPayloadInfo returns at least 3 bytes.
        byte[] tmp = new byte[4];
        byte[] variablePortionField = this.extractPayloadInfo("VARIABLE_PORTION_FIELD");
	tmp[1] = variablePortionField[0]; tmp[2] = variablePortionField[1]; tmp[3] = variablePortionField[2];
	String variablePortionString = String.valueOf(ByteArrayConversion.byteArrayToInt(tmp));
        
        fullVpIdString = "";
        fullVpIdString += variablePortionString;
        
        return fullVpIdString;
    }
	
	@Override
	public String toString()
	{
		return getFullMPLSLabelString();
	}

}
