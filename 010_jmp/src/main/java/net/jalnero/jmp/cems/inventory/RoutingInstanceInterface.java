package net.jalnero.jmp.cems.inventory;

/**
 * Surrogate class for an interface which maintains a reference to the routing instance associated with it.
 *
 */
public class RoutingInstanceInterface extends CommonResourceInfo {

	/**
	 * Back-reference to the owning instance; nothing here keeps it in step with that instance's
	 * interfaces list.
	 */
	private RoutingInstance routingInstance;

	public RoutingInstance getRoutingInstance() {
		return routingInstance;
	}

	public void setRoutingInstance(RoutingInstance routingInstance) {
		this.routingInstance = routingInstance;
	}
	
	
}
