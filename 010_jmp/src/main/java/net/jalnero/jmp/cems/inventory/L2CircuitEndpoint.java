/*
 * Keeps a lazily created list of L2CircuitNeighbor entries on a service access point; the getter
 * hands out the live list itself, so callers see later adds and removes.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.List;

public class L2CircuitEndpoint extends ServiceAccessPoint
{   
   private List<L2CircuitNeighbor> l2CircuitNeighbors = null;
   
   /**
    * Returns null, not an empty list, until the first addL2CircuitNeighbor call.
    */
   public List<L2CircuitNeighbor> getL2CircuitNeighbors ()
   {
      return this.l2CircuitNeighbors;
   }
   
   public void addL2CircuitNeighbor (L2CircuitNeighbor l2CircuitNeighbor)
   {
      if (l2CircuitNeighbors == null)
         l2CircuitNeighbors = new ArrayList <L2CircuitNeighbor> ();
      
      this.l2CircuitNeighbors.add (l2CircuitNeighbor);
   }
   
   public void removeL2CircuitNeighbor (L2CircuitNeighbor l2CircuitNeighbor)
   {
      if (null != l2CircuitNeighbors)
         l2CircuitNeighbors.remove (l2CircuitNeighbor);
   }
   
   public void clearAllL2CircuitNeighbors ()
   {
      if (null != l2CircuitNeighbors)
         l2CircuitNeighbors.clear ();
   }
}
