/*
 * Pairs one device ID with the variables resolved for it; lists of these feed deployQuickTemplate
 * and publishToCC.
 */
package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.io.Serializable;
import java.util.List;

/**
 * Resolved Variables by deviceID
 */
public class ResolvedVariablesPerDevice implements Serializable {

    //single device
    Integer deviceID;
    //multiple variables for a device
    List<ResolvedSingleVariable> variables;

    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }



    public List<ResolvedSingleVariable> getVariables() {
        return variables;
    }

    /**
     * Keeps the caller's list reference as given; same-package code can also set these
     * package-private fields directly.
     */
    public void setVariables(List<ResolvedSingleVariable> variables) {
        this.variables = variables;
    }
}
