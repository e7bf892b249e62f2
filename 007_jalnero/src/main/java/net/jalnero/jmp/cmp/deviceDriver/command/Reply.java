package net.jalnero.jmp.cmp.deviceDriver.command;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Reply Class</h1>
 * <li>Success status of the execution of the command</li>
 * <li>Any error message if command is failure</li>
 * <li>List of replies received when the command is executed</li>
 */
public class Reply {

    public enum Status { SUCCESS, FAILURE };

    /**
     * Stays null until set, and callers treat null as not successful.
     */
    private Status status;

    private String errorMessage;

    /**
     * Stays null until the first addReply call creates the list.
     */
    private List<String> reply;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<String> getReply() {
        return reply;
    }

    public void setReply(List<String> reply) {
        this.reply = reply;
    }

    public void addReply(String replyStr) {
        if(reply == null) {
            reply = new ArrayList<String>();
        }
        reply.add(replyStr);
    }

    public void addReply(List<String> replies) {
        if(reply == null) {
            reply = new ArrayList<String>();
        }
        // A null argument list would throw here.
        reply.addAll(replies);
    }

    /**
     * Returns true if the replies received for this command
     * Else false
     * @return boolean
     */
    public boolean hasReplies() {
        if(reply != null && reply.isEmpty() == false) {
            return true;
        }
        return  false;
    }

    /**
     * Reply lines are joined with no separator, followed by the error message if there is one. An
     * empty reply with no error gives an empty string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if(reply != null && reply.size() > 0) {
            sb.append("Reply from device: ");
            for(String str : reply) {
                sb.append(str);
            }
        }
        if(errorMessage != null && errorMessage.length() > 0) {
            sb.append("Error Message: "  + errorMessage);
        }
        return sb.toString();
    }
}
