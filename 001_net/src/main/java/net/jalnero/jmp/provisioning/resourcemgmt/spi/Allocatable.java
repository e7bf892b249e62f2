/*
 * Declares the contract for a pool of items that can be listed, checked, allocated one at a time
 * or by a specific item, and released.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

import java.util.Iterator;

public
   interface
Allocatable
{
   Iterator
   getAllItems()
   ;

   boolean
   anyUnallocatedItemsLeft()
   ;

   boolean
   isItemAllocated( Object anItem )
   ;

   Object
   allocateAnItem()
   ;

   boolean
   allocateSpecificItem( Object anItem )
   ;

   void
   releaseSpecificItem( Object anItem )
   ;
}
