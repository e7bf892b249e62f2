/*
 * Carries one login's credentials, plus the server they are to be checked against, into
 * RemoteAuthClientFactory.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import net.jalnero.jmp.cmp.systemService.security.AuthServerTO;

/**
 * RemoteAuthClientConfig is a Bean class to capture auth server properties and user credentials.
 */
public class RemoteAuthClientConfig {
    private AuthServerTO authServer;
    private String userName;
    private String passwd;

    /**
     * Both values must be non-null, or IllegalArgumentException is thrown; empty strings are
     * accepted. The server stays null until setAuthServer is called.
     */
    public RemoteAuthClientConfig(String userName, String passwd) {
        if (userName != null && passwd != null) {
            this.userName = userName;
            this.passwd = passwd;
        } else {
            throw new IllegalArgumentException("null value for userName or passwd");
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public AuthServerTO getAuthServer() {
        return authServer;
    }

    public void setAuthServer(AuthServerTO authServer) {
        this.authServer = authServer;
    }
}
