/*
 * An UnsignedIntegerPool of fixed size, marked Serializable, of the type PoolTracker keeps in its
 * named map.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

import java.io.Serializable;

public class TransientResourcePool
   extends UnsignedIntegerPool
   implements Serializable
{
   public TransientResourcePool( int numItems )
   {
      super( numItems );
   }

   @Override
   public int getNumItems()
   {
      return super.getNumItems();
   }
}
