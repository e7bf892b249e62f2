/*
 * Plain holder for one integer drop probability, which defaults to 0.
 */
package net.jalnero.jmp.cems.inventory;

public class DropProfileProbability extends CommonResourceInfo 
{
	private int dropProbability;
	
	public int getDropProbability()
	{
		return dropProbability;
	}
	
	public void setDropProbability(int dp)
	{
		this.dropProbability = dp;
	}	
}
