/*
 * A serializable holder for startup progress: a success flag, a remaining-time value that starts
 * at 30, a percent, an error message and a list of EarStatus entries. initStart, initFinish and
 * setDisabled each scan earList for the first entry whose ear name equals the argument and change
 * that entry in place. A name with no match leaves the list unchanged. setEarList must be called
 * first, since a null list fails in the loop.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import java.io.Serializable;
import java.util.List;

public class SystemStartupProgressInfo implements Serializable {

    private static final long serialVersionUID = 5025473167247154260L;

    private boolean success = false;
    private int timeLeft = 30;
    private int percent = 0;
    private List<EarStatus> earList;
    private String errorMessage = "";

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public int getTimeLeft() {
        return timeLeft;
    }


    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<EarStatus> getEarList() {
        return earList;
    }


    public void setEarList(List<EarStatus> earList) {
        this.earList = earList;
    }

    /**
     * Stops at the first match, so if several entries share a name, only the earliest is marked
     * started.
     */
    public void initStart(String earName) {
        for (EarStatus earInfo : earList) {
            if (earName.equals(earInfo.getEarName())) {
                earInfo.setStarted(true);
                break;
            }
        }

    }

    public void initFinish(String earName) {
        for (EarStatus earInfo : earList) {
            if (earName.equals(earInfo.getEarName())) {
                earInfo.setFinished(true);
                break;
            }
        }

    }

    /**
     * Disabling sets the enabled flag to false and records the message on the same single matching
     * entry.
     */
    public void setDisabled(String earName, String disableMsg) {
        for (EarStatus earInfo : earList) {
            if (earName.equals(earInfo.getEarName())) {
                earInfo.setEnabled(false);
                earInfo.setDisableMsg(disableMsg);
                break;
            }
        }

    }
}
