package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.BitSet;

/**
 * BitSet with an explicit logical size, so trailing zero bits count toward length and equality;
 * bit 0 is the most significant bit.
 */
public class EnhancedBitSet extends BitSet {

	private static final long serialVersionUID = 3809742706438287687L;
	
	// bit map
	public static byte BIT7   = (byte) 0x80;
	public static byte BIT6   = (byte) 0x40;
	public static byte BIT5   = (byte) 0x20;
	public static byte BIT4   = (byte) 0x10;
	public static byte BIT3   = (byte) 0x08;
	public static byte BIT2   = (byte) 0x04;
	public static byte BIT1   = (byte) 0x02;
	public static byte BIT0   = (byte) 0x01;
	public static byte ZERO   = (byte) 0x00;

	/**
	 * Positions are taken modulo 8, so 9 tests the same bit as 1; position 0 is the least
	 * significant bit.
	 */
	public static boolean isBitSet(byte b, int bitPosition) {
		int safeBitPosition = bitPosition % 8;
		byte mask = (byte) (BIT0 << safeBitPosition);
		return ((ZERO) != ((byte) (b & mask)));
	}
	
	/**
	 * @return number of bits
	 */
	public static long byteLen2bitLen(int byteLen) {
		long bitLen = 0;
		if (byteLen>=0) { 
			bitLen = 8L*byteLen;
		}
		return bitLen;
	}
	/**
	 * @return number of bytes
	 */
	public static int bitLen2byteLen(int bitLen) {
		int byteLen = 0;
		if (bitLen>=0) {
			// Rounds up: 9 bits need 2 bytes, 16 bits need 2 bytes. Negative input gives 0.
			byteLen = (bitLen % 8 == 0) ? bitLen/8 : bitLen/8 + 1;
		}
		return byteLen;
	}

	/**
	 * Create and populate octet with a valued of a byte, 0-padded.
	 * Set size.
	 */
	public static EnhancedBitSet setOctet(byte b) {
		EnhancedBitSet octet = new EnhancedBitSet(0);
		for (int i=0; i<8; i++) {
			octet.setSize(octet.getSize()+1);
			octet.set(i, isBitSet(b,7-i));
		}
		return octet;
	}
	
	private int size = 0;

    public EnhancedBitSet() {
    	super();
	}

	public EnhancedBitSet(int numBits) {
		super(numBits);
		setSize(numBits);
	}

	/**
	 * Each byte adds 8 bits in order, so the size is always 8 × ba.length; null gives an empty
	 * set.
	 */
	public EnhancedBitSet(byte[] ba) {
		super(0);
		setSize(0);
		if (ba!=null) {
			for (int i=0; i<ba.length; i++) {
				append(setOctet(ba[i]));
			}
		}		
	}

	public EnhancedBitSet(EnhancedBitSet ebs) {
		super(0);
		setSize(0);
		append(ebs);
	}

	/**
	 * Sets holding the same bits but of different sizes are not equal.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if (o!=null && o instanceof EnhancedBitSet) {
			result = (this.size == ((EnhancedBitSet) o).size &&
					  super.equals(o));
		}
		return result;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public EnhancedBitSet clone() {
		return new EnhancedBitSet(this);
	}

	@Override
	public EnhancedBitSet get(int fromIndex, int toIndex) {
		EnhancedBitSet newebs = new EnhancedBitSet(0); 
		for (int i=0, j=fromIndex; j<toIndex; i++, j++) {
			newebs.setSize(newebs.getSize()+1);
			newebs.set(i, this.get(j));
		}
		return newebs;
	}

	public void append(EnhancedBitSet suffix) {
		int rootlen   = this.getSize();
		int suffixlen = (suffix==null) ? 0 : suffix.getSize();
		for (int i=0; i<suffixlen; i++) {
			// Size grows before each set, so it counts cleared suffix bits too.
			this.size++;
			this.set(rootlen+i, suffix.get(i));
		}
	}

	/**
	 * Get the 8 bits starting at startIndex and create a byte.
	 * Take care of corner cases: append 0-bits up to incl. index startIndex+7
	 * 
	 * Caller should make sure startIndex is multiple of 8.
	 */
	public byte getOctet(int startIndex) {
		byte b= 0x00;	
		if (startIndex>=this.getSize()) {return b;}

		// get the 8 bits starting from startIndex, 0-pad if necessary
		EnhancedBitSet tmpebs;
		// Fewer than 8 bits remain; take what exists and pad with zeros below.
		if ((startIndex+8) > this.getSize()) {
			tmpebs = this.get(startIndex, this.getSize());
		} else {
			tmpebs = this.get(startIndex, startIndex+8);			
		}
		// Example: size 10, startIndex 8 takes 2 bits and pads 6 zeros after them.
		int padLen = (startIndex+8) - getSize();
		int  tmpLen= tmpebs.getSize();
		for (int i=0; i<padLen; i++) {
			tmpebs.setSize(tmpebs.getSize()+1);
			tmpebs.clear(tmpLen+i);
		}

		// from most sig to least sig bit, left shift and add bit
		for (int i=0; i<tmpebs.getSize(); i++) {
			// Bits are shifted in from the left, so index 0 ends up as the most significant bit of
			// the byte.
			b = tmpebs.get(i) ? (byte) ((b<<1) | BIT0) : (byte) ((b<<1) | ZERO);
		}
		return b;
	}

	/**
	 * Return the byte array, left-filling with 0 as much as needed
	 */
	public byte[] byteArrayValue(int fromIndex, int toIndex) {
		byte[] newba = null;
		if (fromIndex<0 || toIndex<fromIndex) { return newba; }

		int len = (toIndex - fromIndex);
		int byteLen = bitLen2byteLen(len);
		int padLen  = (int) byteLen2bitLen(byteLen) - len;

		// left fill with 0 as much as necessary
		EnhancedBitSet tmpebs = new EnhancedBitSet(0);
		for (int i=0; i<padLen; i++) {
			tmpebs.setSize(tmpebs.getSize()+1);
			tmpebs.clear(i);
		}
		tmpebs.append(this.get(fromIndex, toIndex));

		// now tmpebs is byte-aligned for the purpose of generating the resulting byte array
		newba = new byte[byteLen];
		for (int i=0; i<byteLen; i++) {
			newba[i] = tmpebs.getOctet(i*8);
		}
		return newba;
	}
	
	/**
	 * The bit at getSize()-1 is taken as the least significant.
	 */
	public void increment() {
		final int len = getSize();
		for (int i=0; i<len; i++) {
			final int index = len-1-i;
			if (!get(index)) {
				set(index);
				break;
			}else {
				clear(index);
			}
		}
	}

	public void decrement() {
		final int len = getSize();
		for (int i=0; i<len; i++) {
			final int index = len-1-i;
			if (get(index)) {
				clear(index);
				break;
			}else {
				set(index);
			}
		}
	}
}
