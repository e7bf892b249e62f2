/*
 * Wraps the four 2-bit state codes 0 to 3 from PoolBlockAllocationSet as fixed instances and
 * compares codes modulo 4, so any byte is judged only by its remainder.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public
   final
   class
AllocationState
   implements
      PoolBlockAllocationSet
{
   public
      static
      boolean
   matches
   (
      byte targetSet,
      byte actualElmtSet
   )
   {
      // For example, matches(1, 5) is true because both leave remainder 1. Java's remainder keeps
      // the sign, so -3 gives -3 and does not match 1.
      return (
         targetSet % ENCODING_SIZE
         ==
         actualElmtSet % ENCODING_SIZE
      );
   }

   public
      static
      byte
   getElmtSet
   (
      byte actualElmtSet
   )
   {
      return (
         (byte)(actualElmtSet % ENCODING_SIZE)
      );
   }

   public
      static
      byte
   setElmtSet
   (
      byte targetSet
   )
   {
      return (
         (byte)(targetSet % ENCODING_SIZE)
      );
   }

   public
      static
      final
   AllocationState
UNALLOCATED_ID = new AllocationState( UNALLOCATED );

   public
      static
      final
   AllocationState
ALLOCATED_ID = new AllocationState( ALLOCATED );

   public
      static
      final
   AllocationState
RESERVED_ID = new AllocationState( RESERVED );

   public
      static
      final
   AllocationState
AGING_ID = new AllocationState( AGING );

   private
   final
   byte
actualElmtSet
   ;

   /**
    * Private, so the four constants are the only instances, and each holds one fixed code.
    */
   private
      AllocationState
   (
      byte elmtSet
   )
   {
      this.actualElmtSet = elmtSet;
   }

   public
      byte
   byteValue()
   {
      return( actualElmtSet );
   }

   public
   boolean
matches
(
    byte actualElmtSet
)
   {
      return (
         matches
         (
            this.actualElmtSet,
            actualElmtSet
         )
      );
   }
}
