/*
 * Extends ChannelOperationsItf without adding any members.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

public interface ChannelOperationsItfLocal extends ChannelOperationsItf{
	
	
}
