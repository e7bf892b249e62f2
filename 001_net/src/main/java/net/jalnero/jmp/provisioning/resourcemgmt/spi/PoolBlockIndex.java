/*
 * Declares an index that is initialized, updated, counted, and walked or assigned as byte-array
 * values.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

public
   interface
PoolBlockIndex
{
   void
   initIndex()
      ;

   void
   updateIndexValues()
      ;

   int
   getNumIndexValues()
      ;

   boolean
   hasNextIndexValue()
      ;

   byte[]
   getNextIndexValue()
      ;

   byte[]
   assignNextIndexValue()
      ;
}
