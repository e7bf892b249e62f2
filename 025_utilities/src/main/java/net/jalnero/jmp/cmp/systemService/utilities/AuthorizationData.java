/*
 * Holds the outcome of a login check: a success flag fixed at construction and a user record that
 * stays null until setUserTo is called.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import net.jalnero.jmp.cmp.systemService.security.UserTO;

public abstract class AuthorizationData {
    protected boolean authSuccess;
    protected UserTO userTo;

    public AuthorizationData(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public UserTO getUserTo() {
        return userTo;
    }

    public void setUserTo(UserTO userTo) {
        this.userTo = userTo;
    }
}
