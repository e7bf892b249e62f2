/*
 * Stores one VCID per neighbor interface, 0 until setVCID runs.
 */
package net.jalnero.jmp.cems.inventory;

public class L2CircuitNeighborInterface extends CommonResourceInfo
{
   private long vcid;
   
   public long getVCID ()
   {
      return vcid;
   }
   
   public void setVCID (long vcid)
   {
      this.vcid = vcid;
   }
}
