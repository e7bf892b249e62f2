/*
 * Holds one local user account for the user settings model: user name, user id, full name,
 * password, login class and an MOID, all strings stored and returned unchanged.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings;

import net.jalnero.jmp.AbstractManagedObject;

public class UserSettingsUserTO extends AbstractManagedObject {


    /**
     * No field is required or checked, so any of them is null when read if its setter was never
     * called.
     */
    private String userName;
    private String userId;
    private String fullName;
    private String password;
    private String loginClass;
    private String moid;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLoginClass(String loginClass) {
        this.loginClass = loginClass;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLoginClass() {
        return loginClass;
    }

    public String getPassword() {
        return password;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }
}
