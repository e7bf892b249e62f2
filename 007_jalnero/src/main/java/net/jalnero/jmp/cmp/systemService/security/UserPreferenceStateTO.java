package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

/**
 * One stored UI state or preference of a user, as a name and a value.
 */
public class UserPreferenceStateTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Carries only the name and the value; the user the preference belongs to is not part of this
     * object.
     */
    private String stateName;
    private String stateValue;

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }
}
