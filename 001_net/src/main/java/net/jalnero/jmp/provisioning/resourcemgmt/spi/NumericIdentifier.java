/*
 * Wraps the four one-hot state codes 1, 2, 4 and 8 from PoolAllocationSet as fixed instances that
 * UnsignedIntegerPool uses to read and write item states. Unlike the modulo form, matching is
 * exact byte equality, and the element-set conversions return their input unchanged.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public
   final
   class
NumericIdentifier
   implements
      PoolAllocationSet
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
      // A combined code such as 3 matches no single state, because codes are compared whole rather
      // than as bit fields.
      return( targetSet == actualElmtSet );
   }

   public
      static
      byte
   getElmtSet
   (
      byte actualElmtSet
   )
   {
      return( actualElmtSet );
   }

   public
      static
      byte
   setElmtSet
   (
      byte targetSet
   )
   {
      return( targetSet );
   }

   public
      static
      final
   NumericIdentifier
UNALLOCATED_ID = new NumericIdentifier( UNALLOCATED );

   public
      static
      final
   NumericIdentifier
ALLOCATED_ID = new NumericIdentifier( ALLOCATED );

   public
      static
      final
   NumericIdentifier
RESERVED_ID = new NumericIdentifier( RESERVED );

   public
      static
      final
   NumericIdentifier
AGING_ID = new NumericIdentifier( AGING );

   private
   final
   byte
actualElmtSet
   ;

   private
      NumericIdentifier
   (
      byte recordSet
   )
   {
      this.actualElmtSet = recordSet;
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
