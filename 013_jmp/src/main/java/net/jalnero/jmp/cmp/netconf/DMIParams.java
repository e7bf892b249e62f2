/*
 * Public mutable parameter bag for one device command: the ids pick domain, device and channel
 * (all 0 until set), and the other fields tune the request.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;

public class DMIParams implements Serializable {

	public int domainId;
	public int devId;
	public int channelId;
	public String rpcCommand;

	public String commmitComment = null;
	/**
	 * Non-null default, unlike the other String fields here apart from defaultEditConfigOperation.
	 */
	public String deviceFamily = "junos";
	public String clusterOwner = null;
	public String platform = null;
	public String version = null;
	public boolean isCluster = false;
	public boolean enableDiscardChanges = false;
	// Flags controlling how netconf requests are made
	public boolean netconfLockConfig = true;
	public boolean netconfConfirmedCommit = false;
	public boolean netconfCandidateFirst = true;
	public boolean netconfRollbackCandidate = true;
	public boolean neconfCapability = false;
	public String defaultEditConfigOperation = "merge";

}
