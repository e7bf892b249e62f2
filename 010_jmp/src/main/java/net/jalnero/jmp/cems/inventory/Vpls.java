/*
 * Both fields default to 0 and false until set, and RoutingInstance refers to one of these through
 * its vpls field.
 */
package net.jalnero.jmp.cems.inventory;

/**
 * VPLS class to hold vpls-id and no-tunnel services info
 * 
 */
public class Vpls extends CommonResourceInfo {

	private int vplsId;
	private boolean noTunnelServices;
	
	public int getVplsId() {
		return vplsId;
	}
	public void setVplsId(int vplsId) {
		this.vplsId = vplsId;
	}
	
	public boolean getNoTunnelServices() {
		return noTunnelServices;
	}
	public void setNoTunnelServices(boolean noTunnelServices) {
		this.noTunnelServices = noTunnelServices;
	}
}
