/*
 * Summary holder for spanning-tree port settings: edge port, root port, BPDU block on edge and
 * BPDU timeout action, each stored as a string rather than a boolean or enum, plus the MOID.
 * Getters return exactly what the setters stored, and null before that.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class RSTPSummaryTO extends AbstractManagedObject {

	private String moid;
	private String edgePort; 
	private String rootPort; 
	/**
	 * Kept as text, not a boolean, so whatever flag wording the caller uses is carried through
	 * unchanged.
	 */
	private String bpduBlockOnEdge; 
	private String bpduTimeoutAction; 	
	
	public void setEdgePort(String edgePort)
    {
        this.edgePort = edgePort;   
    }
	
	public String getEdgePort() {
		return this.edgePort;
	}
	
	public void setRootPort(String rootPort)
    {
        this.rootPort = rootPort;   
    }
	
	public String getRootPort() {
		return this.rootPort;
	}
	
	public void setBpduBlockOnEdge(String bpduBlockOnEdge)
    {
        this.bpduBlockOnEdge = bpduBlockOnEdge;   
    }
	
	public String getBpduBlockOnEdge() {
		return this.bpduBlockOnEdge;
	}
	
	public void setBpduTimeoutAction(String bpduTimeoutAction)
    {
        this.bpduTimeoutAction = bpduTimeoutAction;   
    }
	
	public String getBpduTimeoutAction() {
		return this.bpduTimeoutAction;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
