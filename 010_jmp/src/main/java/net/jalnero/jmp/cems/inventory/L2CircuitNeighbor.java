/*
 * Gives a neighbor a list of L2CircuitNeighborInterface entries, built on the first add and handed
 * out by reference through the getter.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.List;

public class L2CircuitNeighbor extends CommonResourceInfo
{
   private List<L2CircuitNeighborInterface> l2CircuitNeighborInterfaces = null;
   
   public List<L2CircuitNeighborInterface> getL2CircuitNeighborInterfaces ()
   {
      return this.l2CircuitNeighborInterfaces;
   }
   
   public void addL2CircuitNeighborInterface (L2CircuitNeighborInterface l2CircuitNeighborInterface)
   {
      // After clearAll the list stays empty but non-null, while a never-used neighbor keeps null;
      // both mean no interfaces.
      if (l2CircuitNeighborInterfaces == null)
         l2CircuitNeighborInterfaces = new ArrayList<L2CircuitNeighborInterface> ();
      
      this.l2CircuitNeighborInterfaces.add (l2CircuitNeighborInterface);
   }
   
   public void removeL2CircuitNeighborInterface (L2CircuitNeighborInterface l2CircuitNeighborInterface)
   {
      // List.remove drops only the first element equal to the argument and ignores one not
      // present.
      if (null != l2CircuitNeighborInterfaces)
         l2CircuitNeighborInterfaces.remove (l2CircuitNeighborInterface);
   }
   
   public void clearAllL2CircuitNeighborInterfaces ()
   {
      if (null != l2CircuitNeighborInterfaces)
         l2CircuitNeighborInterfaces.clear ();
   }
}
