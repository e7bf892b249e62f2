/*
 * Links network order elements into a hierarchy: each may refer to one containing order and a list
 * of contained orders.
 */
package net.jalnero.jmp.delivery;

import java.util.List;

public interface INetworkOrderElement
{

	public void setContainingOrder(INetworkOrderElement containingOrder);
	public INetworkOrderElement getContainingOrder();
	public void setContainedOrders(List<INetworkOrderElement> containedOrders);
	public List<INetworkOrderElement> getContainedOrders();

}
