package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

public class RDIdResource extends IdResource {

    private static final long serialVersionUID = 5844210632008968731L;
    // The different types of resources have different header/data fields even though they share the same
    // basic header. The data fields are specified below for each subType.
    // Note that all fields are all in network byte order(big endian).
    // Bit map is organized starting from the MSB (bit 0).
    //
    // RD Identifier type 0 data
    // 012345678901234567890123456789012345
    // [QQQQQQQQQQQQQQQQ][RRRRRRRRRRRRRRRR]
    // where
    // Q = 16 bit, AS number
    // R = 32 bit, Locally assigned number
    //
    // RD Identifier type 1 data
    // 012345678901234567890123456789012345
    // [QQQQQQQQQQQQQQQQ][RRRRRRRRRRRRRRRR]
    // where
    // Q = 32 bit, IPV4 Address
    // R = 16 bit, Locally assigned number
    // RD Identifier type 2 data
    // 012345678901234567890123456789012345
    // [QQQQQQQQQQQQQQQQ][RRRRRRRRRRRRRRRR]
    // Q = 32 bit, AS number
    // R = 16 bit, Locally assigned number
    
    public static final Map<String, HashMap<String, byte[]>> SUBTYPE_MAPS = new HashMap<String, HashMap<String, byte[]>>() {
        {
            // Each entry packs a bit offset and a bit length via shorts2field; all TYPE0 fields
            // fit inside the 48 bit FULL_ID_FIELD, with the 16 bit prefix followed by a 32 bit
            // variable portion.
            put("TYPE0", new HashMap<String, byte[]>() {
                {
                    put("FULL_ID_FIELD", IdResource.shorts2field((short)0, (short)48));
                    put("FIXED_PREFIX_FIELD", IdResource.shorts2field((short)0, (short)16));
                    put("VARIABLE_PORTION_FIELD", IdResource.shorts2field((short)16, (short)32));
                    // Block id plus item id cover the variable portion exactly: 16+18 = 34, and
                    // 34+14 = 48, so the item id always takes the low 14 bits.
                    put("BLOCK_ID_FIELD", IdResource.shorts2field((short)16, (short)18));
                    put("ITEM_ID_FIELD", IdResource.shorts2field((short)34, (short)14));
                }
            });
            // TYPE1 and TYPE2 share one layout: a 32 bit prefix, then a 16 bit variable portion
            // split into 2 block bits and 14 item bits.
            put("TYPE1", new HashMap<String, byte[]>() {
                {
                    put("FULL_ID_FIELD", IdResource.shorts2field((short)0, (short)48));
                    put("FIXED_PREFIX_FIELD", IdResource.shorts2field((short)0, (short)32));
                    put("VARIABLE_PORTION_FIELD", IdResource.shorts2field((short)32, (short)16));
                    put("BLOCK_ID_FIELD", IdResource.shorts2field((short)32, (short)2));
                    put("ITEM_ID_FIELD", IdResource.shorts2field((short)34, (short)14));
                }
            });
            put("TYPE2", new HashMap<String, byte[]>() {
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

    /**
     * Kept on this class and read by getFieldMap, so every field lookup depends on it being one of
     * the SUBTYPE_MAPS keys.
     */
    protected String resourceSubtype;

    // factory constructor
    public static RDIdResource createInstance(ResourcePool rpdo) {
        RDIdResource resource = null;

        resource = new RDIdResource(rpdo.getResourceSubtype());
        // fields not set are all zero
        resource.setPayloadInfo("FIXED_PREFIX_FIELD", new byte[0], 0);
        return resource;
    }

    public RDIdResource() {
        // default is to use the type 0
        super("TYPE0");
    }

    /**
     * A subtype that is not a SUBTYPE_MAPS key leaves getFieldMap returning null, and init then
     * fails reading the first field.
     */
    public RDIdResource(String resourceSubtype) {
        super(resourceSubtype);
    }

    // RD String should look like:
    // aaaa:bbbb
    // where aaaa is a number or dot notated IPV4 address for TYPE1
    public RDIdResource(String subtype, String fullRDString) {
        super(subtype);

        // With a null string the resource keeps only its field layout and its payload is never
        // written.
        if (subtype == null || fullRDString == null) {
            return;
        }

        // make sure there is exactly one colon char "\:"
        boolean hasExactlyOneColonChar = fullRDString.matches("[^:]+(:){1}[^:]+");
        String[] RDStringPortions = null;

        if (hasExactlyOneColonChar) {
            RDStringPortions = fullRDString.split(":");
            if (RDStringPortions.length == 2) {
                // A subtype that matches none of the branches leaves the payload unset without any
                // error.
                if ("TYPE0".equals(subtype)) {
                    // most significant is a 16 bit AS number
                    // least significant is a locally assigned number
                    // MS field is first
                    int ASNumber = Integer.parseInt(RDStringPortions[0]);
                    // The value arrives as a 4 byte int, so the bit offset skips its high bits.
                    // For the 16 bit prefix, 32-16 = 16, which keeps the low 16 bits; larger AS
                    // numbers lose their high bits.
                    setPayloadInfo("FIXED_PREFIX_FIELD", ByteArrayConversion.intToByteArray(ASNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("FIXED_PREFIX_FIELD")));
                    // now insert the locally assigned number, an unsigned 32 bit value
                    int assignedNumber = Integer.parseUnsignedInt(RDStringPortions[1]);
                    // For TYPE0 the variable portion is 32 bits, so the offset is 0 and the whole
                    // int is stored.
                    setPayloadInfo("VARIABLE_PORTION_FIELD", ByteArrayConversion.intToByteArray(assignedNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("VARIABLE_PORTION_FIELD")));
                }
                if ("TYPE1".equals(subtype)) {
                    // most significant is a 32 bit IPV4Address in dot notation
                    // least significant is a locally assigned number
                    // MS field is first
                    // check to see if the string form is "127.1.2.3" vs an real number
                    String IPV4Text = RDStringPortions[0];
                    int ipV4Address = 0;

                    // Only the shape of four dotted groups of 1 to 3 digits is checked, not their
                    // range. Any other text goes to parseInt.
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
                    int assignedNumber = Integer.parseInt(RDStringPortions[1]);
                    // For the 16 bit portion the offset is 32-16 = 16, so only the low 16 bits of
                    // the number are stored.
                    setPayloadInfo("VARIABLE_PORTION_FIELD", ByteArrayConversion.intToByteArray(assignedNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("VARIABLE_PORTION_FIELD")));
                }
                if ("TYPE2".equals(subtype)) {
                    // most significant is a 32 bit AS number
                    // least significant is a locally assigned number
                    // MS field is first
                    int ASNumber = Integer.parseInt(RDStringPortions[0]);
                    setPayloadInfo("FIXED_PREFIX_FIELD", ByteArrayConversion.intToByteArray(ASNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("FIXED_PREFIX_FIELD")));
                    // now insert the locally assigned number
                    int assignedNumber = Integer.parseInt(RDStringPortions[1]);
                    setPayloadInfo("VARIABLE_PORTION_FIELD", ByteArrayConversion.intToByteArray(assignedNumber),
                            32 - IdResource.extractFieldLen(extractFieldInfo("VARIABLE_PORTION_FIELD")));
                }
            }
        }
    }

    public RDIdResource(byte[] rpvalue) {
        super(rpvalue);
    }

    @Override
    protected void init(String resourceSubtype) {

        setResourceSubtype(resourceSubtype);

        Map<String, byte[]> fieldMap = getFieldMap();

        setHeaderType(ResourcePool.RESOURCE_TYPE_DATA.get(ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER)
                .intValue());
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
        // Null or empty data returns without changing anything, and so does an unknown key.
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
        // Returns null when the subtype is not a key, and callers here do not check for it.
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

    public String getFullRDString() {
        String fullRDString = null;

        if ("TYPE0".equals(getResourceSubtype())) {
            byte[] tmp = new byte[4];
            // most significant is a 16 bit AS number
            // least significant is a locally assigned number
            // TYPE0 format is AS:locally assigned value
            byte[] fixedPrefixField = extractPayloadInfo("FIXED_PREFIX_FIELD");
            // The 16 bit prefix goes into the low half of a zeroed int, so it prints as an
            // unsigned value from 0 to 65535.
            tmp[2] = fixedPrefixField[0];
            tmp[3] = fixedPrefixField[1];
            String fixedPrefixString = String.valueOf(ByteArrayConversion.byteArrayToInt(tmp));
            byte[] variablePortionField = extractPayloadInfo("VARIABLE_PORTION_FIELD");
            // The 32 bit portion is printed unsigned, from 0 to 4294967295.
            String variablePortionString = Integer.toUnsignedString(ByteArrayConversion.byteArrayToInt(variablePortionField));
            fullRDString = "";
            fullRDString += fixedPrefixString;
            fullRDString += ":";
            fullRDString += variablePortionString;
        }
        if ("TYPE1".equals(getResourceSubtype())) {
            byte[] tmp = new byte[4];
            // most significant is a IPV4 address in string dot notaion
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
            fullRDString = "";
            fullRDString += fixedPrefixString;
            fullRDString += ":";
            fullRDString += variablePortionString;
        }
        if ("TYPE2".equals(getResourceSubtype())) {
            byte[] tmp = new byte[4];
            // most significant is a 32 bit AS number
            // least significant is a locally assigned number
            // TYPE2 format is AS:locally assigned value
            byte[] fixedPrefixField = extractPayloadInfo("FIXED_PREFIX_FIELD");
            // The 32 bit prefix is printed signed, so values of 2^31 or more show up negative.
            String fixedPrefixString = String.valueOf(ByteArrayConversion.byteArrayToInt(fixedPrefixField));
            byte[] variablePortionField = extractPayloadInfo("VARIABLE_PORTION_FIELD");
            tmp[2] = variablePortionField[0];
            tmp[3] = variablePortionField[1];

            String variablePortionString = String.valueOf(ByteArrayConversion.byteArrayToInt(tmp));
            fullRDString = "";
            fullRDString += fixedPrefixString;
            fullRDString += ":";
            fullRDString += variablePortionString;
        }

        // Null when the subtype matches none of TYPE0, TYPE1 or TYPE2.
        return fullRDString;
    }

    @Override
    public String toString() {
        return getFullRDString();
    }

}
