package net.jalnero.jmp.cems.inventory;

/**
 * holds the autonomous system number of a Routing Options in a device
 *
 */
public class RoutingOptions extends CommonResourceInfo {

	/**
	 * holds the autonomous system number of a Routing Options in a device
	 *
	 */
	private int autonomousSystem;

	/**
	 * Returns 0 until a value is set, since the field is a primitive int.
	 */
	public int getAutonomousSystem() {
		return autonomousSystem;
	}

	public void setAutonomousSystem(int autonomousSystem) {
		this.autonomousSystem = autonomousSystem;
	}

}
