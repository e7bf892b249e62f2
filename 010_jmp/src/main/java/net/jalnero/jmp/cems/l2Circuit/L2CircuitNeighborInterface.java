/*
 * Models an L2 circuit neighbor interface as a common resource carrying a VC ID, which reads zero
 * until set.
 */
package net.jalnero.jmp.cems.l2Circuit;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class L2CircuitNeighborInterface extends CommonResourceInfo
{
	private long vcid;
  public L2CircuitNeighborInterface() {
    super();
  }
  
  public long getVCID() 
  {
	  return vcid;
  }
  
  public void setVCID(long vcid)
  {
	  this.vcid = vcid;
  }
}
