/*
 * Carries to a pre-disable callback the application's transfer object and which action, uninstall
 * or upgrade, follows the disabling.
 */
package net.jalnero.jmp.cmp.system;

import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;

public class AppBeforeDisabledBasicContext {
    /**
     * The action the disabling precedes; stays null until setPendingAction is called.
     */
    public enum PendingAction { UNINSTALL_APP, UPGRADE_APP };

    private PendingAction pendingAction;
    private ApplicationTO appTO;


    public PendingAction getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(PendingAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    public ApplicationTO getAppTO() {
        return appTO;
    }

    public void setAppTO(ApplicationTO appTO) {
        this.appTO = appTO;
    }
}
