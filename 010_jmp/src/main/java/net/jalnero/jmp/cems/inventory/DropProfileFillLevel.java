/*
 * JPA entity mapped to table cosDropProfileFillLevel, carrying a single integer fill level that
 * defaults to 0.
 */
package net.jalnero.jmp.cems.inventory;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "cosDropProfileFillLevel")
public class DropProfileFillLevel extends CommonResourceInfo 
{
	private int fillLevel;

	
	public int getFillLevel()
	{
		return fillLevel;
	}

	public void setFillLevel(int level)
	{
		this.fillLevel = level;
	}
}
