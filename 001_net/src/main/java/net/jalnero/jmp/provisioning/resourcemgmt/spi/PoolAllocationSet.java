package net.jalnero.jmp.provisioning.resourcemgmt.spi;

/**
 * Rather than use a bit field for the record states,
 *    we define 4 mutually exclusive fixed identifiers,
 *
 *    1 => unallocated
 *    2 => allocated
 *    4 => reserved
 *    8 => aging
 */
public interface PoolAllocationSet {
    /**
     * Each state is one distinct bit, so a valid byte has exactly one bit set.
     */
    public static final byte UNALLOCATED = 0x01;
    public static final byte ALLOCATED   = 0x02;
    public static final byte RESERVED    = 0x04;
    public static final byte AGING       = 0x08;
}
