package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.provisioning.common.AdminDomain;

/**
 * Autonomous System represents information about an AS
 *
 */
public class AutonomousSystem extends AdminDomain
{
  /**
   * Stable serialization ID for AutonomousSystem; changing it invalidates already serialized
   * instances.
   */
  private static final long serialVersionUID = -8219073005035218585L;
/**
	 * Autonomous System Number
	 */
	private int asNumber;
	
	/**
	 * Sets the Autonomous System Number
	 * @param as
	 */
	public void setAsNumber(int as)
	{
		// No range check is made; any int, including zero or negative values, is stored as given.
		asNumber = as;
	}
	
	/**
	 * Gets the Autonomous System Number
	 * @return asNumber
	 */
	public int getAsNumber()
	{
		return asNumber;
	}
}
