/*
 * Carries the outcome of a device configuration operation: a status code, error text, raw RPC
 * request and reply strings, configlet texts, a request id, a confirmed-commit phase and a list of
 * NETCONF replies. Error text has two sources. When the reply list is empty,
 * extractRpcErrorMessage and getErrorMessage return the errorMessage field, which is built by
 * setErrorMessage and appendToErrorMessage. Otherwise they build text only from replies whose
 * status is Failure and ignore that field. getErrorRecord returns the stored field whatever the
 * replies hold, and toString prints the status plus every non-empty text field.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;

public class StatusMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to Success, so a message built without a status argument reports success until
     * setStatusCode changes it.
     */
    StatusCodeType statusCode = StatusCodeType.Success;
    String _mergedConfiglet;
    String _textConfiglet;
    
    /**
     * These start as empty strings rather than null, so concat in appendToErrorMessage works on a
     * fresh object; the first append still adds a leading newline.
     */
    String errorMessage = new String();
    String errorDetails = new String();
    String rpc_reply = new String();
    String rpc_request = new String();

    String _responseId = null;

    /**
     * Which step of a confirmed commit failed; UNDEFINED is the default when no phase was
     * recorded.
     */
    public static enum ConfirmedCommitState {
        PHASE1_FAILURE, VERIFICATION_FAILURE, PHASE2_FAILURE, UNDEFINED
    };

    private ConfirmedCommitState ccState = ConfirmedCommitState.UNDEFINED;

    public ConfirmedCommitState getCcState() {
        return ccState;
    }

    public void setCcState(ConfirmedCommitState ccState) {
        this.ccState = ccState;
    }

    /**
     * Starts empty; whether it is empty decides whether the error getters return errorMessage or
     * text taken from the replies.
     */
    List<NetconfReply> netconfReplyList = new ArrayList<NetconfReply>();

    public StatusMessage() {

    }

    public StatusMessage(String requestId) {
        this._responseId = requestId;
    }

    public String getRequestId() {
        return _responseId;
    }

    public void setRequestId(String reqId) {
        this._responseId = reqId;
    }

    public StatusMessage(StatusCodeType statusCode) {

        this.statusCode = statusCode;
    }

    public StatusMessage(JobStatus jobStatus) {
        // Only JobStatus.FAILURE maps to Failure; every other job status maps to Success.
        statusCode = jobStatus.equals(JobStatus.FAILURE) ? StatusCodeType.Failure : StatusCodeType.Success;
    }

    public StatusCodeType getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCodeType statusCode) {
        this.statusCode = statusCode;
    }

    public List<NetconfReply> getNetconfReplyList() {
        return netconfReplyList;
    }

    /**
     * Appends to the current list, whereas setNetconfReplyList swaps in the caller's list object,
     * so later additions then go into that caller-owned list.
     */
    public void addToNetconfReplyList(List<NetconfReply> netconfReplyList) {
        this.netconfReplyList.addAll(netconfReplyList);
    }

    public void setNetconfReplyList(List<NetconfReply> netconfReplyList) {
        this.netconfReplyList = netconfReplyList;
    }

    /**
     * Joins the error_message of every NetconfError in each Failure reply, each followed by a
     * newline; errors "a" and "b" give "a\nb\n". A non-empty list with no failures gives "".
     */
    public String extractRpcErrorMessage() {
        if (netconfReplyList.size() == 0) {
            return errorMessage;
        }
        String rep = "";
        for (int i = 0; i < netconfReplyList.size(); i++) {
            if (StatusCodeType.Failure.equals(netconfReplyList.get(i).getStatus())) {

                NetconfReply rpcReply = netconfReplyList.get(i);
                List<NetconfError> netconfErroList = rpcReply.getErrorVec();
                for (int j = 0; j < netconfErroList.size(); j++) {
                    NetconfError ncerror = netconfErroList.get(j);
                    rep += ncerror.error_message + '\n';

                }
            }
        }
        return rep;
    }

    public String getErrorRecord() {
        return errorMessage;
    }

    /**
     * For each Failure reply whose RPC data contains "xmlns", keeps the text before the first
     * "xmlns" plus the text from the first ">" onward, so "<rpc-reply
     * xmlns=\"x\"><e/></rpc-reply>" becomes "<rpc-reply ><e/></rpc-reply>". Replies without
     * "xmlns" add nothing.
     */
    public String getErrorMessage() {
        if (netconfReplyList.size() == 0) {
            return errorMessage;
        }
        String rep = "";
        for (int i = 0; i < netconfReplyList.size(); i++) {
            if (StatusCodeType.Failure.equals(netconfReplyList.get(i).getStatus())) {

                String strRpcReply = netconfReplyList.get(i).getRpcData();
                if (strRpcReply != null) {
                    int nsRpcReplyInd = strRpcReply.indexOf("xmlns");
                    if (nsRpcReplyInd >= 0) {
                        int nsRpcReplyIndEnd = strRpcReply.indexOf(">");
                        rep += strRpcReply.substring(0, nsRpcReplyInd);
                        rep += strRpcReply.substring(nsRpcReplyIndEnd);
                    }
                }
            }
        }
        return rep;
    }

    public void setMergedConfiglet(String mergedConfig) {
        _mergedConfiglet = mergedConfig;
    }

    public String getMergedConfiglet() {
        return _mergedConfiglet;
    }

    public void setErrorMessage(String errMsg) {
        errorMessage = errMsg;
    }

    /**
     * Always puts a newline before the new text, so appending "b" to "a" yields "a\nb".
     */
    public void appendToErrorMessage(String errMsg) {
        errorMessage = errorMessage.concat("\n" + errMsg);
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public String getReply() {
        return rpc_reply;
    }

    public void setReply(String reply) {
        this.rpc_reply = reply;
    }

    public String getRequest() {
        return rpc_request;
    }

    public void setRequest(String request) {
        this.rpc_request = request;
    }

    @Override
    public String toString() {
        // Each non-empty text field adds a labelled segment ending in a newline; statusCode must
        // be non-null because toString is called on it.
        StringBuffer sbuffer = new StringBuffer("Status Message =>");
        sbuffer.append(statusCode.toString());
        if (errorMessage != null && errorMessage.length() > 0) {
            sbuffer.append(" Error Message =>").append(errorMessage).append("\n");
        }
        if (errorDetails != null && errorDetails.length() > 0) {
            sbuffer.append(" Error Details =>").append(errorDetails).append("\n");
        }
        if (rpc_request != null && rpc_request.length() > 0) {
            sbuffer.append(" RPC Requests =>").append(rpc_request).append("\n");
        }
        if (rpc_reply != null && rpc_reply.length() > 0) {
            sbuffer.append(" RPC Reply =>").append(rpc_reply).append("\n");
        }

        return sbuffer.toString();
    }

    public String getTextConfiglet() {
        return this._textConfiglet;
    }

    public void setTextConfiglet(String textConfiglet) {
        this._textConfiglet = textConfiglet;
    }

}
