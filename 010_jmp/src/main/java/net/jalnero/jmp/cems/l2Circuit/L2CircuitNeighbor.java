/*
 * Models an L2 circuit neighbor as a common resource that owns a lazily created list of neighbor
 * interfaces, managed through add, remove and clear.
 */
package net.jalnero.jmp.cems.l2Circuit;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;
import java.util.List;

public class L2CircuitNeighbor extends CommonResourceInfo
{
    private List<L2CircuitNeighborInterface>
        l2CircuitNeighborInterfaces = null;

    public L2CircuitNeighbor()
    {
       super();
    }

    /**
     * Returns the live list itself, so changes a caller makes alter this object; null if nothing
     * was ever added.
     */
    public List<L2CircuitNeighborInterface> getL2CircuitNeighborInterfaces()
    {
       return l2CircuitNeighborInterfaces;
    }

    public void addL2CircuitNeighborInterface(
        L2CircuitNeighborInterface l2CircuitNeighborInterface)
	{
        if (l2CircuitNeighborInterfaces == null)
		{
           l2CircuitNeighborInterfaces =
               new ArrayList<L2CircuitNeighborInterface>();
        }
        l2CircuitNeighborInterfaces.add(l2CircuitNeighborInterface);
    }

    public void removeL2CircuitNeighborInterface(
		L2CircuitNeighborInterface l2CircuitNeighborInterface)
	{
        if (l2CircuitNeighborInterfaces != null)
		{
           // List.remove(Object) drops only the first element equal to the argument, so duplicates
           // added earlier remain.
           l2CircuitNeighborInterfaces.remove(l2CircuitNeighborInterface);
        }
    }

    public void clearAllL2CircuitNeighborInterfaces()
	{
        if (l2CircuitNeighborInterfaces != null)
		{
           l2CircuitNeighborInterfaces.clear();
        }
    }
}
