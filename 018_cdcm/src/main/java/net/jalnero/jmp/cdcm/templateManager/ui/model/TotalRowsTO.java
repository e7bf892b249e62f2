/*
 * Carries a single int row count, which reads as 0 until setTotalRows is called, plus the MOID
 * that the base class declares through getMOID and setMOID.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model;

import net.jalnero.jmp.AbstractManagedObject;

public class TotalRowsTO extends AbstractManagedObject {

	private String moid;
	private int TotalRows;
	public void setMOID(String moid) {
		this.moid=moid;
		
	}

	@Override
	public String getMOID() {
		return moid;
		
	}
	public int getTotalRows()
    {
        return TotalRows;
    }
	
	public void setTotalRows(int TotalRows)
    {
        this.TotalRows = TotalRows;
    }
	
}
