package net.jalnero.jmp.cmp.messageAdapter;

import net.jalnero.jmp.cmp.deviceConnectivity.ChannelCommandResponse;

public interface MessageAdapterIf {
	/**
	 * Open a channel for a given job/domain
	 */
	public ChannelCommandResponse openChannel(int id, int myDomainId, int devId);

	/**
	 * Write data to the channel for the job identified by id
	 */
	public int writeDataToChannel(int myDomainId, int devId, int id);
	
	/**
	 * Send the RPC for the job identified by id
	 */
	public ChannelCommandResponse sendRpc(int myDomainId, int devId, int id, String rpcCommand);

	/**
	 * Close the channel for a given job/domain
	 */
	public ChannelCommandResponse closeChannel(int id, int myDomainId, int devId);

}
