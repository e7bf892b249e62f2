/*
 * Describes one RADIUS server for the user settings model: server and source addresses, port,
 * retry count, timeout, password and an MOID. Every value is a String, numeric ones included, so
 * callers parse and validate them; setters store input as given.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings;

import net.jalnero.jmp.AbstractManagedObject;

public class UserSettingsRadiusServerTO extends AbstractManagedObject {

    private String radiusServerIp;
    private String password;
    /**
     * Port, retry count and timeout are strings, so an empty or non-numeric value is accepted here
     * and fails only where a caller converts it.
     */
    private String portNo;
    private String sourceIp;
    private String retryAttempts;
    private String timeout;
    private String moid;

    public void setRadiusServerIp(String radiusServerIp) {
        this.radiusServerIp = radiusServerIp;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void setRetryAttempts(String retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRadiusServerIp() {
        return radiusServerIp;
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

    public String getRetryAttempts() {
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
