/*
 * Holds an authentication order string and an MOID for the user settings model, stored and
 * returned unchanged.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings;

import net.jalnero.jmp.AbstractManagedObject;

public class AuthenticationTO extends AbstractManagedObject {

    /**
     * Kept as one string, so any ordering inside it is left to the code that writes and parses it.
     */
    private String authOrder;
    private String moid;

    public void setAuthOrder(String authOrder) {
        this.authOrder = authOrder;
    }

    public String getAuthOrder() {
        return authOrder;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }
}
