/*
 * Declares a block of identifiers with a settable size and minimum and maximum ids as byte arrays.
 * It offers per-record allocation state read and written by byte-array key, and loads or stores
 * the whole block as one byte array; most calls may throw Exception.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public  interface NumericIdentifierBlock
{
   public static final int MAX_BITSTRING_LEN = 16;
    public static final int LS_BITSTRING_LEN = 2;
    public static final int MAX_BLOCK_SIZE = 16384;

   public     int    getBlockSize();

   public     void   setBlockSize( int blockSize ) throws Exception;

   public     byte[] getMinIdValue ();

   public     byte[] getMaxIdValue ();

   public     byte   getAllocationState(
          byte[] recordKey
      ) throws Exception
      ;

   public     void   setAllocationState(
          byte[] recordKey, byte recordSet
      ) throws Exception
      ;

   public     byte[] loadEntireBlock()
      throws Exception
      ;

   public     void   storeEntireBlock( byte[] recordBlock )
      throws Exception
      ;
}
