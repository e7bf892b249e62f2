/*
 * Extends DMICmdStat with a change request id and a push-sync flag, both null until set; the
 * second constructor lifts an existing DMICmdStat into this type.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;
import java.util.List;

public class ChangeRequestResult extends DMICmdStat implements Serializable{

	public Integer changeReqId;
	public Boolean syncAfterPush;
	
	public ChangeRequestResult(){
		super();
	}
	
	/**
	 * Copies the status, the result text, the same DMIParams object and each NetconfReply object
	 * from stats; netconfCapability is not carried over.
	 */
	public ChangeRequestResult(DMICmdStat stats){
		super();
		this.setStatus(stats.getStatus());
		this.appendMsg(stats.getResultToString());
		this.setDmiParams(stats.getDmiParams());
		List<NetconfReply> rpcReplyList = stats.getReplyData();
		
		if (rpcReplyList != null) {
			for (NetconfReply netconfReply : rpcReplyList) {
				this.addNetconfReply(netconfReply);
			}
		}
	}

	public Integer getChangeReqId() {
		return changeReqId;
	}

	public void setChangeReqId(Integer changeReqId) {
		this.changeReqId = changeReqId;
	}

	public Boolean getSyncAfterPush() {
		return syncAfterPush;
	}

	public void setSyncAfterPush(Boolean syncAfterPush) {
		this.syncAfterPush = syncAfterPush;
	}
	
}
