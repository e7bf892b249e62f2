package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

/**
 * Big-endian conversions between int or long and byte arrays, with the most significant byte
 * first.
 */
public class ByteArrayConversion
{
    /**
     * These fields are public and not final, so changing them alters every conversion below.
     */
    public static int BITSPERBYTE = 8;
    public static int INT_BYTELEN = Integer.SIZE / BITSPERBYTE;
    public static int LONG_BYTELEN = Long.SIZE / BITSPERBYTE;

    // int ==> byte array conversion and reverse, most significant byte first.
    public static byte[] simple_intToByteArray(int value)
    {
        byte[] b = new byte[INT_BYTELEN];
        for (int i = 0; i < INT_BYTELEN; i++) {
            int offset = (b.length - 1 - i) * BITSPERBYTE;
            b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Does the same as simple_intToByteArray with the shifts written out; for example, 0x01020304
     * gives {1, 2, 3, 4}.
     */
    public static byte[] intToByteArray(int value) 
    {
        return new byte[] {
            (byte)(value >>> 3 * BITSPERBYTE),
            (byte)(value >>> 2 * BITSPERBYTE),
            (byte)(value >>> BITSPERBYTE),
            (byte)value };
    }

    public static int byteArrayToInt(byte[] b)
    {
        // A null or empty array reads as zero.
        if (b == null || b.length == 0) {
            return 0;
        }

        // Oversized arrays are not rejected; only the first INT_BYTELEN bytes are used.
        int len = ((b.length < INT_BYTELEN) ? b.length : INT_BYTELEN);

        // defend against some casual mis-use.
        byte[] safeByteArray = new byte[INT_BYTELEN];
        
        // Short input is right-justified into zero bytes, so {0x01, 0x02} reads as 0x0102, which
        // is 258. An oversized array only has its first INT_BYTELEN bytes read.
        for (int i=INT_BYTELEN-len,j=0;i<INT_BYTELEN;i++,j++) {
            // Right justify, 0 pad, through to (INT_BYTELEN-1)'th byte in the "safeByteArray"
            safeByteArray[i] = b[j];
        }
        
        return uncheckedByteArrayToInt(safeByteArray);
    }

    private static int uncheckedByteArrayToInt(byte[] b)
    {
        // b[0] is left unmasked so its sign carries into the result; {0xFF, 0xFF, 0xFF, 0xFF}
        // reads as -1.
        return (b[0] << 3 * BITSPERBYTE) + ((b[1] & 0xFF) << 2 * BITSPERBYTE)
                + ((b[2] & 0xFF) << BITSPERBYTE)
                + (b[3] & 0xFF);
    }

    // long ==> byte array conversion and reverse.
    public static byte[] longToByteArray(long value)
    {
        byte[] result = new byte[LONG_BYTELEN];
        for (int i = 0; i < LONG_BYTELEN; i++) {
            result[i] = (byte) (value >>> (LONG_BYTELEN - 1 - i) * BITSPERBYTE);
        }
        return result;
    }

    public static long byteArrayToLong(byte[] b)
    {
        if (b == null || b.length == 0) {
            return 0;
        }

        // Oversized arrays are not rejected; only the first LONG_BYTELEN bytes are used.
        int len = ((b.length < LONG_BYTELEN) ? b.length : LONG_BYTELEN);

        // defend against some casual mis-use.
        byte[] safeByteArray = new byte[LONG_BYTELEN];
        
        // Short input is right-justified as in byteArrayToInt; for example, {0x01} reads as 1L.
        for (int i=LONG_BYTELEN-len,j=0;i<LONG_BYTELEN;i++,j++) {
            // Right justify, 0 pad, through to (LONG_BYTELEN-1)'th byte in the "safeByteArray"
            safeByteArray[i] = b[j];
        }        
        
        return uncheckedByteArrayToLong(safeByteArray);
    }

    private static long uncheckedByteArrayToLong(byte[] b)
    {
        long result = 0l;
        for(int i=0;i<LONG_BYTELEN;i++) {
            // Every byte is masked to the range 0 to 255 before the shift, and the most
            // significant bit comes back as the long's sign.
            result += ((long)(0x00FF & (int)b[i])) << (LONG_BYTELEN-1-i)*BITSPERBYTE;
        }
        return result;
    }
}
