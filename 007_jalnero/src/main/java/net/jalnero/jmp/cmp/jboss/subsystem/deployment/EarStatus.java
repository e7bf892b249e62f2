/*
 * Holds the serializable status of one EAR application. It records the application and EAR names,
 * a deployment flag, an ordering number, the outcome of its initialization, and started, finished
 * and enabled flags with a message for when it is disabled. Every field is set and read through
 * plain accessors, so the class itself enforces no order between the flags.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import java.io.Serializable;

public class EarStatus implements Serializable{
    private static final long serialVersionUID = 9111928959218202245L;
    /**
     * NULL means no initialization outcome has been recorded yet, and it is the starting value of
     * the outcome field.
     */
    public static enum InitializeStatus {
        SUCCESS, FAILED, NULL
    }
    private String appName;
    private String earName;
    private boolean isDeployed;
    private int order;

    private InitializeStatus isInitialized = InitializeStatus.NULL;

    private boolean started = false;
    private boolean finished = false;
    /**
     * A new status starts enabled, with an empty disable message, not started and not finished.
     */
    private boolean enabled = true;

    private String disableMsg = "";

    public String getDisableMsg() {
        return disableMsg;
    }

    public void setDisableMsg(String disableMsg) {
        this.disableMsg = disableMsg;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getEarName() {
        return earName;
    }
    public void setEarName(String earName) {
        this.earName = earName;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public boolean isDeployed() {
        return isDeployed;
    }
    public void setDeployed(boolean isDeployed) {
        this.isDeployed = isDeployed;
    }

    public void setInitialized(InitializeStatus isInitialized) {
        this.isInitialized = isInitialized;
    }

    public InitializeStatus getInitializeStatus(){
        return this.isInitialized;
    }

    /**
     * Returns true for both SUCCESS and FAILED, since only NULL counts as not initialized; call
     * getInitializeStatus to tell success from failure.
     */
    public boolean isInitialized(){
        return this.isInitialized != InitializeStatus.NULL;
    }
}
