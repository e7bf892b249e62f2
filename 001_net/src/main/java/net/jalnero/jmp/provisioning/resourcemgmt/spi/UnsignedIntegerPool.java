/*
 * Tracks a fixed number of items indexed from 0, each holding one of four exclusive
 * NumericIdentifier codes: unallocated, allocated, reserved or aging. Each change writes a new
 * code only when the item is in the expected prior state. Items pass from unallocated to allocated
 * or reserved, and from allocated to aging. They return to unallocated from allocated, reserved or
 * aging.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class UnsignedIntegerPool
   implements EnhancedAllocatable, PoolAllocationSet
{
   private
      int
   poolSize = 0;

   private
   final
      byte[]
   thePool;

   public
   UnsignedIntegerPool()
   {
      this.poolSize = 0;
      this.thePool = null;
   }

   public
   UnsignedIntegerPool
   (
      int poolSize
   )
   {
      // A negative size leaves no backing array, so getNumItems reports 0. A size of 0 gives an
      // empty array.
      if( poolSize >= 0 )
      {
         this.poolSize = poolSize;
         this.thePool = new byte[ this.poolSize ];

         // Every item starts unallocated, code 1, rather than the array default 0, which matches
         // no state.
         Arrays.fill(
            this.thePool,
            NumericIdentifier.UNALLOCATED_ID.byteValue()
         );
      }
      else
      {
         this.poolSize = 0;
         this.thePool = null;
      }
   }

   public int getNumItems()
   {
      if( thePool != null )
      {
         return thePool.length;
      }
      
      return (0);
   }

   @Override
   public Iterator<Byte> getAllItems()
   {
      ArrayList<Byte> itemList = new ArrayList<Byte>();

      for( int i = 0; i < thePool.length; i++ )
      {
         itemList.add( thePool[ i ] );
      }

      return( itemList.iterator() );
   }

   @Override
   public boolean anyUnallocatedItemsLeft()
   {
      return true;
   }

   @Override
   public boolean isItemAllocated( Object anItem )
   {
      // The item must be an Integer index from 0 to getNumItems() minus 1. Another type fails the
      // cast, and an out-of-range index throws ArrayIndexOutOfBoundsException.
      int item = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ item ];

      return(NumericIdentifier
         .ALLOCATED_ID
         .matches( itemAllocationState ));
   }

   @Override
   public Integer allocateAnItem()
   {
      return getNextUnallocatedItem();
   }

   @Override
   public boolean allocateSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      // Only an unallocated item can be allocated. For a reserved, aging or already allocated
      // item, the array is left unchanged and the method returns false.
      if( NumericIdentifier
         .UNALLOCATED_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.ALLOCATED_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;

         return(NumericIdentifier
            .ALLOCATED_ID
            .matches( thePool[ itemToAllocate ] ));
      }

      return false;
   }

   @Override
   public void releaseSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      // Release acts only on an allocated item. In any other state the call does nothing, so
      // reserved and aging items must leave through their own methods.
      if( NumericIdentifier
         .ALLOCATED_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.UNALLOCATED_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;
      }
   }

   @Override
   public boolean isItemReserved( Object anItem )
   {
      int item = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ item ];

      return(NumericIdentifier
         .RESERVED_ID
         .matches( itemAllocationState ));
   }

   @Override
   public boolean reserveSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      if( NumericIdentifier
         .UNALLOCATED_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.RESERVED_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;

         return(NumericIdentifier
            .RESERVED_ID
            .matches( thePool[ itemToAllocate ] ));
      }

      return false;
   }

   @Override
   public void unreserveSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      if( NumericIdentifier
         .RESERVED_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.UNALLOCATED_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;
      }
   }

   @Override
   public boolean hasAging()
   {
      return true;
   }

   @Override
   public boolean isItemAging( Object anItem )
   {
      int item = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ item ];

      return(NumericIdentifier
         .AGING_ID
         .matches( itemAllocationState ));
   }

   @Override
   public boolean startAgingSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      // Aging starts only from allocated. For example, an item with code 2 becomes 8 and the call
      // returns true, while an unallocated item returns false.
      if( NumericIdentifier
         .ALLOCATED_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.AGING_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;

         return(NumericIdentifier
            .AGING_ID
            .matches( thePool[ itemToAllocate ] ));
      }

      return false;
   }

   @Override
   public void stopAgingSpecificItem( Object anItem )
   {
      int itemToAllocate = ((Integer) anItem).intValue();

      byte itemAllocationState = thePool[ itemToAllocate ];

      // Stopping aging returns the item to unallocated, not allocated, so getNextUnallocatedItem
      // can hand it out again.
      if( NumericIdentifier
         .AGING_ID
         .matches( itemAllocationState )
      )
      {
         itemAllocationState = NumericIdentifier.UNALLOCATED_ID.byteValue();

         thePool[ itemToAllocate ] = itemAllocationState;
      }
   }

   /**
    * Scans from index 0 and allocates the lowest item that is in none of the allocated, reserved
    * or aging states, which with these four codes means unallocated. For example, in a three-item
    * pool with item 0 allocated and item 1 reserved, it returns 2 and marks it allocated. It
    * returns null when no item qualifies or there is no array.
    */
   private Integer getNextUnallocatedItem()
   {
      Integer unallocatedItem = null;

      if( thePool != null )
      {
         // Scan sequentially for the first item that is free to allocate
         for( int i = 0; i < thePool.length; i++ )
         {
            Integer item = i;

            if( !isItemAllocated( item ) )
            {
               if( !isItemReserved( item ) )
               {
                  if( !isItemAging( item ) )
                  {
                     boolean ok = allocateSpecificItem( item );

                     // allocateSpecificItem rechecks the state, so a false result moves on to the
                     // next index instead of ending the scan.
                     if( ok ) return item; else continue;
                  }
               }
            }
         }
      }

      return unallocatedItem;
   }
}
