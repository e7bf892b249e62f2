/*
 * Models an L2 circuit endpoint as a service access point holding a lazily created list of
 * neighbors.
 */
package net.jalnero.jmp.cems.l2Circuit;

import java.util.ArrayList;
import java.util.List;

public class L2CircuitEndpoint extends ServiceAccessPoint
{
  /**
   * Stays null until the first add, so the getter returns null before then, but an empty list
   * after a clear.
   */
  private List<L2CircuitNeighbor> l2CircuitNeighbors = null;

  public L2CircuitEndpoint()
  {
	super();
  }

  public List<L2CircuitNeighbor> getL2CircuitNeighbors()
  {
	return l2CircuitNeighbors;
  }

  public void addL2CircuitNeighbor(L2CircuitNeighbor l2CircuitNeighbor)
  {
	if (l2CircuitNeighbors == null)
	{
	  l2CircuitNeighbors = new ArrayList<L2CircuitNeighbor>();
	}
	l2CircuitNeighbors.add(l2CircuitNeighbor);
  }

  public void removeL2CircuitNeighbor(L2CircuitNeighbor l2CircuitNeighbor)
  {
	if (l2CircuitNeighbors != null)
	{
	  l2CircuitNeighbors.remove(l2CircuitNeighbor);
	}
  }

  public void clearAllL2CircuitNeighbors()
  {
	if (l2CircuitNeighbors != null)
	{
	  l2CircuitNeighbors.clear();
	}
  }
}
