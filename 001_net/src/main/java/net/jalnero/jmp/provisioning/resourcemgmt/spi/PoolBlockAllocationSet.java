package net.jalnero.jmp.provisioning.resourcemgmt.spi;

/**
 *
 * The 2-bit Added States, with their MSB LSB Encodings
 *
 *     UNALLOCATED  = 0 => (0 0)
 *     ALLOCATED    = 1 => (0 1)
 *     RESERVED     = 2 => (1 0)
 *     AGING        = 3 => (1 1)
 *
 * To enforce this 2-bit encoding we use 4 mod 4 invariants on the bit-field
 *    one for each of the constants, 0, .., 3
 *    namely  for: v=0;  v=1;  v=2;  and  v=3
 *
 */
public interface PoolBlockAllocationSet {
    public final byte UNALLOCATED = 0;
    public final byte ALLOCATED   = 1;
    public final byte RESERVED    = 2;
    public final byte AGING       = 3;

    /**
     * The modulus used by AllocationState; four values fit in two bits.
     */
    public static final int ENCODING_SIZE = 0x0004;
}
