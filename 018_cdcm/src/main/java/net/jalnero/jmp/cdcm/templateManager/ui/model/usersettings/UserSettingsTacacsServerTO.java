/*
 * Describes one TACACS server for the user settings model. It holds the same server, source, port,
 * timeout and password strings as the RADIUS server model, plus an MOID, and setters pass each
 * value through unchanged.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings;

import net.jalnero.jmp.AbstractManagedObject;

public class UserSettingsTacacsServerTO extends AbstractManagedObject {

    private String tacacsServerIp;
    private String password;
    private String portNo;
    private String sourceIp;
    /**
     * Unlike the RADIUS model, retryAttempts is a boolean read through getRetryAttempts. It can
     * hold only on or off, with false by default, so it cannot carry a number of retries.
     */
    private boolean retryAttempts;
    private String timeout;
    private String moid;

    public void setTacacsServerIp(String tacacsServerIp) {
        this.tacacsServerIp = tacacsServerIp;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void setRetryAttempts(boolean retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTacacsServerIp() {
        return tacacsServerIp;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public String getPortNo() {
        return portNo;
    }

    public String getTimeout() {
        return timeout;
    }

    public boolean getRetryAttempts() {
        return retryAttempts;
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
