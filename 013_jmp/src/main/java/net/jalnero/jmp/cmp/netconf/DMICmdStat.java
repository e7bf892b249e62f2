/*
 * Collects the outcome of a device command: a status, result text built up by appending, the
 * NetconfReply objects received, the DMIParams used and an optional capability string. hasWarning
 * and toString walk the reply list.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMICmdStat implements Serializable {
	
	private StatusCodeType status;
	private StringBuffer cmdResult = new StringBuffer();


	private List<NetconfReply> rpcReplyList = new ArrayList<NetconfReply>();
	private DMIParams dmiParams = null;
	private String netconfCapability = null;
	
	public void setNetconfCapability(String ncc)
	{
		this.netconfCapability = ncc;
	}
	
	public String getNetconfCapability()
	{
		return netconfCapability;
	}
	
	public void setDmiParams(DMIParams _dmiParams)
	{
		this.dmiParams = _dmiParams;
	}
	
	public DMIParams getDmiParams()
	{
		return dmiParams;
	}
	
	/**
	 * True as soon as any reply reports a warning, meaning an rpc-error whose severity is not
	 * exactly "error"; false for an empty list.
	 */
	public boolean hasWarning()
	{
		boolean b_warning = false;
		
		Iterator<NetconfReply>itr = rpcReplyList.iterator();
		while(itr.hasNext())
		{
			NetconfReply reply = itr.next();
			if(reply.hasWarning() == true)
			{
				b_warning = true;
				break;
			}
		}
		
		return b_warning;
	}
	
	public StatusCodeType getStatus() {
		return status;
	}

	public String getResultToString() {
		return cmdResult.toString();
	}

	public void setStatus(StatusCodeType _status) {
		this.status = _status;

	}

	/**
	 * Appends with no separator, so appendMsg("a") then appendMsg("b") gives "ab".
	 */
	public void appendMsg(String newMsg) {
		cmdResult.append(newMsg);
	}

	public List<NetconfReply> getReplyData() {
		return rpcReplyList;
	}

    public void addNetconfReply(NetconfReply netconfReply) {
    	rpcReplyList.add(netconfReply);
    }

	/**
	 * Needs status to be set, since it calls toString on it; yields e.g. "Status: Success,
	 * ResultMessage: ok rpc-reply: <rpc-reply>...</rpc-reply>" with one wrapped block per reply.
	 */
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        if (rpcReplyList != null) {
            for (NetconfReply netconfReply : rpcReplyList) {
                sb.append("<rpc-reply>");
                sb.append(netconfReply.getRpcData());
                sb.append("</rpc-reply>");
            }
        }
        return "Status: " + getStatus().toString() + ", ResultMessage: " + cmdResult.toString() + " rpc-reply: " + sb.toString();

	}
}
