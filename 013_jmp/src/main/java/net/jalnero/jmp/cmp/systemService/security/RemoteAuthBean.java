/*
 * Holds remote-authentication settings: whether remote authentication is on, its mode, the list of
 * authentication servers and the managed-object id.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;

public class RemoteAuthBean extends AbstractManagedObject implements Serializable {

    public static final String REMOTE_ONLY = "RemoteOnly";
    public static final String REMOTE_LOCAL = "RemoteLocal";

    private String moid = null;
    private boolean useRemoteAuth = false;
    /**
     * Defaults to REMOTE_ONLY; setRemoteMode stores any string without checking it against the two
     * constants.
     */
    private String remoteMode = REMOTE_ONLY;
    private List<Object> authServers;

    public void setUseRemoteAuth(boolean useRemoteAuth) {
        this.useRemoteAuth = useRemoteAuth;
    }

    public boolean getUseRemoteAuth() {
        return this.useRemoteAuth;
    }

    public void setRemoteMode(String remoteMode) {
        this.remoteMode = remoteMode;
    }

    public String getRemoteMode() {
        return remoteMode;
    }

    public void setAuthServers(List<Object> authServers) {
        this.authServers = authServers;
    }

    public List<Object> getAuthServers() {
        return this.authServers;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
    public void setMOID(String entityCategory, int entityRowId) {
        // Builds the id from category and row id joined by a colon, e.g. ("X", 12) gives "X:12";
        // the one-argument setMOID stores a given id unchanged.
        this.moid = entityCategory + ":" + entityRowId;
    }
    public String getMOID() {
        return moid;
    }
}
