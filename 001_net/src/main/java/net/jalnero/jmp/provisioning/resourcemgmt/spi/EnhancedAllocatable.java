/*
 * Adds two more per-item states to allocation, reserved and aging. Each has a query, a call to
 * enter the state that reports success, and a call to leave it.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public
   interface
EnhancedAllocatable
   extends
      Allocatable
{
   public
      boolean
   isItemReserved
   (
      Object anItem
   )
   ;

   public
      boolean
   reserveSpecificItem
   (
      Object anItem
   )
   ;

   public
      void
   unreserveSpecificItem
   (
      Object anItem
   )
   ;

   public
      boolean
   hasAging()
   ;

   public
      boolean
   isItemAging
   (
      Object anItem
   )
   ;

   public
      boolean
   startAgingSpecificItem
   (
      Object anItem
   )
   ;

   public
      void
   stopAgingSpecificItem
   (
      Object anItem
   )
   ;
}
