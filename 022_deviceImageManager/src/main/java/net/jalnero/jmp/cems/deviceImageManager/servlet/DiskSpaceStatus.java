/*
 * Flag, initially true, the upload servlet clears when a save reports no space.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

class DiskSpaceStatus
{
	private boolean isSpaceLeft = true;
	
	boolean getisSpaceLeft()
	{		
		return this.isSpaceLeft;
	}
	
	void setisSpaceLeft(boolean isSpaceLeft)
	{		
		this.isSpaceLeft = isSpaceLeft;
	}

}
