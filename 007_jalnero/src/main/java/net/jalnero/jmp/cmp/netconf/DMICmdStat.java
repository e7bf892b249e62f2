/*
 * Collects the outcome of one device command. It holds a status, free-text messages appended while
 * the command runs, and the NETCONF replies received. It also keeps the request parameters and
 * capability string the command ran with.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMICmdStat implements Serializable {
    private StatusCodeType status;
    /**
     * Grows through appendMsg and is read back whole by getResultToString and toString.
     */
    private StringBuffer cmdResult = new StringBuffer();
    /**
     * Starts empty, so addNetconfReply works without setReplyData; setReplyData stores the
     * caller's list itself, and later additions go into that list.
     */
    private List<NetconfReply> rpcReplyList = new ArrayList<NetconfReply>();
    private DMIParams dmiParams = null;
    private String netconfCapability = null;

    public void setNetconfCapability(String ncc){
        this.netconfCapability = ncc;
    }

    public String getNetconfCapability(){
        return this.netconfCapability;
    }

    public void setDmiParams(DMIParams _dmiParams) {
        dmiParams = _dmiParams;
    }

    public DMIParams getDmiParams() {
        return dmiParams;
    }

    /**
     * True once any reply reports a warning; false when there are no replies.
     */
    public boolean hasWarning() {
        boolean b_warning = false;
        Iterator itr = rpcReplyList.iterator();
        while (itr.hasNext()) {
            NetconfReply reply = (NetconfReply) itr.next();
            if (reply.hasWarning()) {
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
        status = _status;
    }

    public void appendMsg(String newMsg) {
        cmdResult.append(newMsg);
    }

    public List<NetconfReply> getReplyData() {
        return rpcReplyList;
    }

    public void setReplyData(List<NetconfReply> rplList) {
        rpcReplyList = rplList;
    }

    public void addNetconfReply(NetconfReply netconfReply){
        rpcReplyList.add(netconfReply);
    }

    /**
     * With status S, message m and replies a and b, the result is "Status: S, ResultMessage: m
     * rpc-reply: <rpc-reply>a</rpc-reply><rpc-reply>b</rpc-reply>".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (rpcReplyList != null) {
            for (NetconfReply netconfReply : rpcReplyList) {
                sb.append("<rpc-reply>");
                sb.append(netconfReply.getRpcData());
                sb.append("</rpc-reply>");
            }
        }
        return "Status: " + getStatus().toString() + ", ResultMessage: " + cmdResult.toString() + " rpc-reply: "  + sb.toString();
    }
}
