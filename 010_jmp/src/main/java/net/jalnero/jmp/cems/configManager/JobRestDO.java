/*
 * Plain holder for a single int id with a getter and setter.
 */
package net.jalnero.jmp.cems.configManager;

public class JobRestDO 
{
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
