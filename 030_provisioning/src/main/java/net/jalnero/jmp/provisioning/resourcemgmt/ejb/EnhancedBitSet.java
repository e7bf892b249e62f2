package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

import java.util.BitSet;

/**
 * A BitSet with its own explicit size, because BitSet.length() stops at the highest set bit and
 * would drop trailing clear bits. Index 0 is the leftmost, most significant bit.
 */
public class EnhancedBitSet extends BitSet
{
    private static final long serialVersionUID = 3809742706438287687L;
    public static byte BIT7 = (byte)0x0080;
    public static byte BIT6 = (byte)0x0040;
    public static byte BIT5 = (byte)0x0020;
    public static byte BIT4 = (byte)0x0010;
    public static byte BIT3 = (byte)0x0008;
    public static byte BIT2 = (byte)0x0004;
    public static byte BIT1 = (byte)0x0002;
    public static byte BIT0 = (byte)0x0001;
    public static byte ZERO = (byte)0x0000;

    public static boolean isBitSet(byte b, int bitPosition) {
        // Positions are taken mod 8, so 9 tests bit 1. Bit 0 is the least significant bit.
        int safeBitPosition = bitPosition % 8;
        byte mask = (byte)(BIT0 << safeBitPosition);
        return (ZERO != ((byte)(b & mask)));
    }

    public static long byteLen2bitLen(int byteLen) {
        long bitLen = 0;
        if (byteLen >= 0) {
            bitLen = 8L * byteLen; 
        }
        return bitLen;
    }
    
    public static int bitLen2byteLen(int bitLen) {
        int byteLen = 0;
        if (bitLen >= 0) {
            byteLen =  (bitLen % 8 == 0) ? (bitLen/8) : (bitLen/8) + 1;
        }
        return byteLen;
    }

    /**
     * Writes the byte's bits in order from most to least significant; for example, 0x80 gives a
     * set bit at index 0 and 7 clear bits after it.
     */
    public static EnhancedBitSet setOctet(byte b) {
        EnhancedBitSet octet = new EnhancedBitSet(0);
        for (int i=0;i<8;i++) {
            // size has to grow along with each bit, because BitSet alone does not record trailing
            // clear bits.
            octet.setSize(octet.getSize() + 1);
            octet.set(i, EnhancedBitSet.isBitSet(b, 7-i));
        }
        return octet;
    }
    
    private int size = 0;

    public EnhancedBitSet() {
        super();
    }

    public EnhancedBitSet(int numBits) {
        super(numBits);
        setSize(numBits); // initialize my member variable "size"
    }

    public EnhancedBitSet(byte[] ba) {
        // Construct a bitset from a byte array.
        // form the bitset from the left-most byte to the right most byte in a byte array.
        //
        super(0); // initial bitset is empty...
        setSize(0); // initialize my member variable "size"
        if (ba != null) {
            for(int i=0;i<ba.length;i++) {
                append(setOctet(ba[i]));
            }
        }
    }

    public EnhancedBitSet(EnhancedBitSet ebs) {
        super(0);  
        setSize(0); 
        append(ebs);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o instanceof EnhancedBitSet) {
                // Two sets with the same bits but different sizes are not equal.
                result = ((this.size == ((EnhancedBitSet)o).size) && super.equals(o));
            }
        }
        return result;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public EnhancedBitSet clone() {
        return (new EnhancedBitSet(this));
    }

    /**
     * Unlike BitSet.get, the returned copy has size toIndex - fromIndex, trailing clear bits
     * included.
     */
    public EnhancedBitSet get(int fromIndex, int toIndex) {
        EnhancedBitSet newebs = new EnhancedBitSet(0);
        int i=0;
        for(int j=fromIndex;j<toIndex;j++,i++) {
            newebs.setSize(newebs.getSize() + 1);
            newebs.set(i, this.get(j)); // i'th bit set to j'th bit in this
        }            
        return newebs;
    }
    
    
    public void append(EnhancedBitSet suffix) {
        int rootlen = this.getSize();
        int suffixlen = ((suffix==null) ? 0 : suffix.getSize());
        
        // Each bit is copied at this set's old size, so bits already set at or beyond that size
        // could be overwritten or left behind.
        for (int i=0;i<suffixlen;i++) {
            size++;
            this.set(rootlen + i, suffix.get(i));
        }
    }

    /**
     * Reads 8 bits starting at startIndex, most significant first. Past the end it gives zero, and
     * a partial tail is padded on the right, so a tail of "101" gives 0xA0.
     */
    public byte getOctet(int startIndex) {
        byte b = ZERO;
        if (startIndex >= this.getSize()) {
            return b; // return ZERO.
        }

        EnhancedBitSet tmpebs;
        int padLen;
        if (startIndex + 8 > this.getSize()) {
            // fetched octet extends past last bit of bitset.
            tmpebs = this.get(startIndex,this.getSize());
            // pad right to complete the octet with cleared bits.
            padLen = startIndex + 8 - this.getSize();
        }
        else {
            // fetched octet fits within bitset.
            tmpebs = this.get(startIndex, startIndex+8);            
            // no padding needed.
            padLen = 0;
        }

        int tmpLen = tmpebs.getSize();
        for(int i=0;i<padLen;i++) {
            tmpebs.setSize(tmpebs.getSize() + 1);
            tmpebs.clear(tmpLen + i); // set "padLen" trailing bits to zero.
        }
        
        for (int i=0;i<tmpebs.getSize();i++) {
            b = (tmpebs.get(i)) ? ((byte)(b << 1 | BIT0)) : ((byte)(b << 1 | ZERO));
        }

        return b;
    }


    // Packs the bits [fromIndex, toIndex) into bytes, right justified with leading zero bits.
    public byte[] byteArrayValue(int fromIndex, int toIndex) {
        byte[] newba = null;
        // Returns null if fromIndex is negative or toIndex is less than fromIndex.
        if (fromIndex >= 0 && toIndex >= fromIndex) {
            int len = toIndex - fromIndex;
            int byteLen = bitLen2byteLen(len);
            // Leading zero padding right-justifies the value; for example, 10 bits go into 2 bytes
            // after 6 zero bits.
            int padLen = (int)byteLen2bitLen(byteLen) - len;
            EnhancedBitSet tmpebs = new EnhancedBitSet(0);
            for(int i=0;i<padLen;i++) {
                tmpebs.setSize(tmpebs.getSize() + 1);
                tmpebs.clear(i);
            }
            tmpebs.append(this.get(fromIndex, toIndex));
        
            // iterate over each eight bits, creating a byte for the lot.
            newba = new byte[byteLen];
            for (int i=0;i<byteLen;i++) {
                newba[i] = tmpebs.getOctet(i*8); // location inside tmpebs for the byte.
            }
        }
        return newba;
    }

    /**
     * Counts over size, so the bit at size-1 is the least significant digit.
     */
    public void increment() {
        for (int i=0;i<this.getSize();i++) {
            int index = (this.getSize() - 1 - i);
            if (!this.get(index)) {
                this.set(index);
                break;
            }
            else {
                this.clear(index);
            }
        }
    }

    /**
     * Borrows from the bits below the lowest set bit, counting over size so that the bit at
     * size-1 is the least significant.
     */
    public void decrement() {
        for (int i=0;i<this.getSize();i++) {
            int index = (this.getSize() - 1 - i);
            if (this.get(index)) {
                this.clear(index);
                break;
            }
            else {
                this.set(index);
            }
        }
    }
    

}
