package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

public class RTIdResource extends IdResource {

    private static final long serialVersionUID = 8747084457906188835L;
    // The different types of resources have different header/data fields even though they share the same
    // basic header. The data fields are specified below for each subType.
    // Note that all fields are all in network byte order(big endian).
    // Bit map is organized starting from the MSB (bit 0).
    //
    // RT Identifier type 0 data
    // 012345678901234567890123456789012345
    // [QQQQQQQQQQQQQQQQ][RRRRRRRRRRRRRRRR]
    // where
    // Q = 16 bit, AS number
    // R = 32 bit, Locally assigned number
    //
    // RT Identifier type 1 data
    // 012345678901234567890123456789012345
    // [QQQQQQQQQQQQQQQQ][RRRRRRRRRRRRRRRR]
    // where
    // Q = 32 bit, IP V4 Address
    // R = 16 bit, Locally assigned number

    public static final Map<String, HashMap<String, byte[]>> SUBTYPE_MAPS = new HashMap<String, HashMap<String, byte[]>>() {
        {
            // Same layout as the RD TYPE0: a 16 bit prefix and a 32 bit variable portion, with 18
            // block bits and 14 item bits.
            put("TYPE0", new HashMap<String, byte[]>() {
                {
                    put("FULL_ID_FIELD", IdResource.shorts2field((short)0, (short)48));
                    put("FIXED_PREFIX_FIELD", IdResource.shorts2field((short)0, (short)16));
                    put("VARIABLE_PORTION_FIELD", IdResource.shorts2field((short)16, (short)32));
                    put("BLOCK_ID_FIELD", IdResource.shorts2field((short)16, (short)18));
                    put("ITEM_ID_FIELD", IdResource.shorts2field((short)34, (short)14));
                }
            });
            // A 32 bit prefix and a 16 bit variable portion, split into 2 block bits and 14 item
            // bits. Only TYPE0 and TYPE1 exist here.
            put("TYPE1", new HashMap<String, byte[]>() {
                {
                    put("FULL_ID_FIELD", IdResource.shorts2field((short)0, (short)48));
                    put("FIXED_PREFIX_FIELD", IdResource.shorts2field((short)0, (short)32));
                    put("VARIABLE_PORTION_FIELD", IdResource.shorts2field((short)32, (short)16));
                    put("BLOCK_ID_FIELD", IdResource.shorts2field((short)32, (short)2));
                    put("ITEM_ID_FIELD", IdResource.shorts2field((short)34, (short)14));
                }
            });
        }
    };

    protected String resourceSubtype;

    // factory constructor
    public static RTIdResource createInstance(ResourcePool rpdo) {
        RTIdResource resource = null;

        resource = new RTIdResource(rpdo.getResourceSubtype());
        // fields not set are all zero
        resource.setPayloadInfo("FIXED_PREFIX_FIELD", new byte[0], 0);
        return resource;
    }

    public RTIdResource() {
        // default is to use the type0
        super("TYPE0");
    }

    /**
     * The subtype must be TYPE0 or TYPE1, or getFieldMap returns null and init fails.
     */
    public RTIdResource(String resourceSubtype) {
        super(resourceSubtype);
    }

    // RT String should look like:
    // aaaa:bbbb
    // where aaaa is a number or dot notated IPV4 address for TYPE1
    public RTIdResource(String subtype, String fullRTString) {
        super(subtype);

        if (subtype == null || fullRTString == null) {
            return;
        }

        // make sure there is exactly one colon char "\:"
        boolean hasExactlyOneColonChar = fullRTString.matches("[^:]+(:){1}[^:]+");
        String[] RTStringPortions = null;

        if (hasExactlyOneColonChar) {
            RTStringPortions = fullRTString.split(":");
            if (RTStringPortions.length == 2) {
                if ("TYPE0".equals(subtype)) {
                    // most significant is a 16 bit AS number
                    // least significant is a locally assigned number
                    // MS field is first
                    int ASNumber = Integer.parseInt(RTStringPortions[0]);
                    // The offset 32-16 = 16 keeps the low 16 bits of the int, so AS numbers above
                    // 65535 are cut short.
                    setPayloadInfo("FIXED_PREFIX_FIELD", ByteArrayConversion.intToByteArray(ASNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("FIXED_PREFIX_FIELD")));
                    // now insert the locally assigned number
                    int assignedNumber = Integer.parseInt(RTStringPortions[1]);
                    setPayloadInfo("VARIABLE_PORTION_FIELD", ByteArrayConversion.intToByteArray(assignedNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("VARIABLE_PORTION_FIELD")));
                }
                if ("TYPE1".equals(subtype)) {
                    // most significant is a 32 bit IPV4Address in dot notation
                    // least significant is a locally assigned number
                    // MS field is first
                    // check to see if the string form is "127.1.2.3" vs an real number
                    String IPV4Text = RTStringPortions[0];
                    int ipV4Address = 0;

                    // Only the dotted shape is checked, not the octet range. Other text is parsed
                    // as a plain int.
                    boolean isInDotNotation = IPV4Text.matches("^[0-9]{1,3}(\\.){1}[0-9]{1,3}(\\.){1}[0-9]{1,3}(\\.){1}[0-9]{1,3}$");
                    if (isInDotNotation) {
                        ipV4Address = IPV4DotFormat2Int(IPV4Text);
                    }
                    else {
                        // assume it's a real number, ie 12345678
                        ipV4Address = Integer.parseInt(IPV4Text);
                    }

                    setPayloadInfo("FIXED_PREFIX_FIELD", ByteArrayConversion.intToByteArray(ipV4Address),
                            32 - IdResource.extractFieldLen(extractFieldInfo("FIXED_PREFIX_FIELD")));

                    // now insert the locally assigned number
                    int assignedNumber = Integer.parseInt(RTStringPortions[1]);
                    // The offset 32-16 = 16 keeps only the low 16 bits of the assigned number.
                    setPayloadInfo("VARIABLE_PORTION_FIELD", ByteArrayConversion.intToByteArray(assignedNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("VARIABLE_PORTION_FIELD")));
                }
            }
        }
    }

    public RTIdResource(byte[] rpvalue) {
        super(rpvalue);
    }

    @Override
    protected void init(String resourceSubtype) {

        setResourceSubtype(resourceSubtype);

        Map<String, byte[]> fieldMap = getFieldMap();

        setHeaderType(ResourcePool.RESOURCE_TYPE_DATA.get(ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER).intValue());
        // The fields are added in the order of initialization.
        byte[] fieldInfo = fieldMap.get("FULL_ID_FIELD");
        // "from" is in bits
        short fieldOffset = extractFieldOffset(fieldInfo);
        // "len" is in bits
        short fieldLen = extractFieldLen(fieldInfo);
        addPayloadField(fieldOffset, fieldLen);

        fieldInfo = fieldMap.get("FIXED_PREFIX_FIELD");
        // "from" is in bits
        fieldOffset = extractFieldOffset(fieldInfo);
        // "len" is in bits
        fieldLen = extractFieldLen(fieldInfo);
        addPayloadField(fieldOffset, fieldLen);

        fieldInfo = fieldMap.get("VARIABLE_PORTION_FIELD");
        // "from" is in bits
        fieldOffset = extractFieldOffset(fieldInfo);
        // "len" is in bits
        fieldLen = extractFieldLen(fieldInfo);
        addPayloadField(fieldOffset, fieldLen);

        fieldInfo = fieldMap.get("BLOCK_ID_FIELD");
        fieldOffset = extractFieldOffset(fieldInfo);
        fieldLen = extractFieldLen(fieldInfo);
        addPayloadField(fieldOffset, fieldLen);

        fieldInfo = fieldMap.get("ITEM_ID_FIELD");
        // "from" is in bits
        fieldOffset = extractFieldOffset(fieldInfo);
        // "len" is in bits
        fieldLen = extractFieldLen(fieldInfo);
        addPayloadField(fieldOffset, fieldLen);


        // Change the header length to a larger size
        setHeaderLen((int) EnhancedBitSet.byteLen2bitLen(6 + 4 * payloadFields.size()));
        setTotalDataLen(getHeaderLen()); // no data for now
    }

    public String getResourceSubtype() {
        return resourceSubtype;
    }

    public void setResourceSubtype(String resourceSubtype) {
        this.resourceSubtype = resourceSubtype;
    }

    @Override
    public void setPayloadInfo(String fieldKey, byte[] fieldData, int fieldDataBitOffset) {
        // Null or empty data, or a key not in the map, leaves the payload unchanged.
        if (fieldKey == null || fieldData == null || fieldData.length == 0) {
            return;
        }

        byte[] fieldInfo = getFieldMap().get(fieldKey);
        if (fieldInfo == null) {
            return;
        }

        this.setPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo), fieldData, fieldDataBitOffset);
    }

    @Override
    public byte[] extractPayloadInfo(String fieldKey) {
        byte[] payloadField = null;

        if (fieldKey == null) {
            return payloadField;
        }

        byte[] fieldInfo = getFieldMap().get(fieldKey);
        if (fieldInfo == null) {
            return payloadField;
        }

        payloadField = extractPayloadInfo(extractFieldOffset(fieldInfo), extractFieldLen(fieldInfo));

        return payloadField;
    }

    @Override
    protected Map<String, byte[]> getFieldMap() {
        return SUBTYPE_MAPS.get(getResourceSubtype());
    }

    @Override
    public byte[] extractFieldInfo(String fieldKey) {
        byte[] fieldInfo = null;

        if (fieldKey == null) {
            return fieldInfo;
        }

        fieldInfo = getFieldMap().get(fieldKey);
        return fieldInfo;
    }

    public String getFullRTString() {
        String fullRTString = null;

        if ("TYPE0".equals(getResourceSubtype())) {
            byte[] tmp = new byte[4];
            // most significant is a 16 bit AS number
            // least significant is a locally assigned number
            // TYPE0 format is AS:locally assigned value
            byte[] fixedPrefixField = extractPayloadInfo("FIXED_PREFIX_FIELD");
            // The 16 bit prefix sits in the low half of a zeroed int, so it prints unsigned.
            tmp[2] = fixedPrefixField[0];
            tmp[3] = fixedPrefixField[1];
            String fixedPrefixString = String.valueOf(ByteArrayConversion.byteArrayToInt(tmp));
            byte[] variablePortionField = extractPayloadInfo("VARIABLE_PORTION_FIELD");
            // The 32 bit portion is read as a signed int, so high values print as negative.
            String variablePortionString = String.valueOf(ByteArrayConversion.byteArrayToInt(variablePortionField));
            fullRTString = "";
            fullRTString += fixedPrefixString;
            fullRTString += ":";
            fullRTString += variablePortionString;
        }
        if ("TYPE1".equals(getResourceSubtype())) {
            byte[] tmp = new byte[4];
            // most significant is a IP V4 address
            // least significant is a locally assigned number
            // TYPE1 format is A.B.C.D:locally assigned value
            byte[] fixedPrefixField = extractPayloadInfo("FIXED_PREFIX_FIELD");
            String fixedPrefixString = IPV4ByteArray2DotFormat(fixedPrefixField);
            byte[] variablePortionField = extractPayloadInfo("VARIABLE_PORTION_FIELD");
            // do this tmp business to prevent negative values from being printed
            // if they're unsigned 16 bit values
            tmp[2] = variablePortionField[0];
            tmp[3] = variablePortionField[1];

            String variablePortionString = String.valueOf(ByteArrayConversion.byteArrayToInt(tmp));
            fullRTString = "";
            fullRTString += fixedPrefixString;
            fullRTString += ":";
            fullRTString += variablePortionString;
        }

        // Null for any subtype other than TYPE0 or TYPE1.
        return fullRTString;
    }

    @Override
    public String toString() {
        return getFullRTString();
    }

}
