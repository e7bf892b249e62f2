/*
 * Holds a block id, a block size and an item id within that block, and combines them into one flat
 * value.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public class ResourceItemVariablePortion {
   private long blockid;
   private long blocksize;
   private int itemid;

   public ResourceItemVariablePortion()
   {
   }

   public ResourceItemVariablePortion(
      long blockid,
      long blocksize,
      int itemid
   )
   {
      setBlockId( blockid );
      setBlockSize( blocksize );
      setItemId( itemid );
   }

   public long getBlockId()
   {
      return blockid;
   }

   public void setBlockId( long blockid )
   {
      this.blockid = blockid;
   }

   public long getBlockSize()
   {
      return blocksize;
   }

   public void setBlockSize( long blocksize )
   {
      this.blocksize = blocksize;
   }

   public int getItemId()
   {
      return itemid;
   }

   public void setItemId( int itemid )
   {
      this.itemid = itemid;
   }

   public long getVariablePortionValue()
   {
      // Computes blockId times blockSize plus itemId in long arithmetic. For example, block 3 of
      // size 100 with item 7 gives 307, and a default-constructed object gives 0.
      return (
         ( getBlockId() * getBlockSize() )
         +
         ( getItemId() )
      );
   }
}
