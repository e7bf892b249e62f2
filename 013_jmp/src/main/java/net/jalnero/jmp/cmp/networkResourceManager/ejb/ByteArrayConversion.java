/*
 * Converts int and long values to and from big-endian byte arrays, most significant byte first.
 * The byteArrayTo methods copy shorter arrays right-aligned into a zero-filled buffer, so they are
 * read as the low-order bytes. Longer arrays are cut to their first 4 or 8 bytes, and null or
 * empty input gives 0.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

public class ByteArrayConversion {

	public static int BITSPERBYTE  = 8;
	public static int INT_BYTELEN  = 32 / BITSPERBYTE;
	public static int LONG_BYTELEN = 64 / BITSPERBYTE;

	public static byte[] simple_intToByteArray(int value) {
        byte[] b = new byte[INT_BYTELEN];
        for (int i = 0; i < INT_BYTELEN; i++) {
        	// Byte i takes the bits shifted down by (3-i)*8, so 0x01020304 yields {1,2,3,4}.
        	final int offset = (b.length - 1 - i) * BITSPERBYTE;
        	b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
	}

	public static byte[] intToByteArray(final int value) {
		return new byte[] {
              (byte) (value >>> 3*BITSPERBYTE),
              (byte) (value >>> 2*BITSPERBYTE),
              (byte) (value >>> BITSPERBYTE),
              (byte) value};
	}

	public static int byteArrayToInt(final byte[] b) {
		int result = 0;
		if (b==null || b.length==0) { return result; }
		
		final int len = (b.length < INT_BYTELEN) ? b.length : INT_BYTELEN;
		byte[] safeByteArray = new byte[INT_BYTELEN];
		// The start index right-aligns the input: for {0x12,0x34}, len is 2 and the buffer becomes
		// {0,0,0x12,0x34}, giving 0x1234.
		int i = INT_BYTELEN - len;
		int j = 0;
		while (i<INT_BYTELEN) {
			safeByteArray[i++] = b[j++];
		}
		return uncheckedByteArrayToInt(safeByteArray);
	}
	
	private static int uncheckedByteArrayToInt(final byte[] b) {
        // b[0] needs no mask because its sign-extended high bits are pushed past bit 31 by the
        // 24-bit shift; the lower bytes are masked so negative values don't set higher bits.
        return   (b[0] << 3*BITSPERBYTE)
        		+((b[1] & 0xFF) << 2*BITSPERBYTE)
                +((b[2] & 0xFF) << BITSPERBYTE)
                +(b[3] & 0xFF);
    }

	public static byte[] longToByteArray(final long value) {
		final byte[] result = new byte[LONG_BYTELEN];
		for (int i = 0 ; i < LONG_BYTELEN; i++) {
			result[i] = (byte) (value >>> (LONG_BYTELEN-1-i)*BITSPERBYTE);
		}
		return result;
	}

	public static long byteArrayToLong(final byte[] b) {
		long result = 0l;
		if (b==null || b.length==0) { return result; }
		
		final int len = (b.length < LONG_BYTELEN) ? b.length : LONG_BYTELEN;
		final byte[] safeByteArray = new byte[LONG_BYTELEN];
		int i = LONG_BYTELEN - len;
		int j = 0;
		while (i<LONG_BYTELEN) {
			safeByteArray[i++] = b[j++];
		}
		return uncheckedByteArrayToLong(safeByteArray);
	}

	private static long uncheckedByteArrayToLong(final byte[] b) {
        long result = 0;
        for (int i=0; i < LONG_BYTELEN; i++) {
        	// Each byte is masked to 0..255 as a long before shifting, so a negative byte cannot
        	// spread sign bits into the higher positions.
        	result += ((b[i] & 0xFFl)) << (LONG_BYTELEN-1-i)*BITSPERBYTE;
        }
        return result;
    }

}
