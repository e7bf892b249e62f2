/*
 * Builds a remote auth client from a config, copying the server's address, secret, port, protocol,
 * timeout and retries, together with the user's credentials, into the client's setters. A null
 * config, or a config with no server, yields null. The caller then only needs to call
 * authenticate, and challenge where needed, on the result.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import net.jalnero.jmp.cmp.systemService.security.AuthServerTO;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode;

/**
 * RemoteAuthClientFactory is a Factory for creating TacacsRemoteAuthorizationClient or JmpRemoteAuthorizationClient instance.
 */
public class RemoteAuthClientFactory {
    public static RemoteAuthClientInterface getRemoteAuthClient(RemoteAuthClientConfig authConfig) {
        RemoteAuthClientInterface toReturn;
        if (authConfig != null) {
            AuthServerTO authServer = authConfig.getAuthServer();
            if (authServer != null) {
                // The server type is compared with the RADIUS type string that
                // JmpRemoteAuthorizationClient also uses as its default type; only an exact match
                // gets the RADIUS client.
                if (authServer.getType().equals(RemoteAuthCode.RemoteServerType.val(RemoteAuthCode.RemoteServerType.RADIUS_SERVER.ordinal()))) {
                    JmpRemoteAuthorizationClient rClient = new JmpRemoteAuthorizationClient();
                    rClient.setHostname(authServer.getIpAddress());
                    rClient.setSharedSecret(authServer.getSharedSecret());
                    rClient.setPort(authServer.getPort());
                    rClient.setProtocol(authServer.getProtocol());
                    rClient.setTimeout(authServer.getTimeout());
                    rClient.setRetry(authServer.getRetries());
                    rClient.setUserName(authConfig.getUserName());
                    rClient.setUserPass(authConfig.getPasswd());
                    rClient.setType(authServer.getType());
                    toReturn = rClient;
                } else {
                    // Every other type string gets the TACACS client, configured through its own
                    // setter names.
                    TacacsRemoteAuthorizationClient rClient = new TacacsRemoteAuthorizationClient();
                    rClient.setTacplusServerName(authServer.getIpAddress());
                    rClient.setSecretKey(authServer.getSharedSecret());
                    rClient.setAuthPort(authServer.getPort());
                    rClient.setProtocol(authServer.getProtocol());
                    rClient.setTimeout(authServer.getTimeout());
                    rClient.setRetries(authServer.getRetries());
                    rClient.setUserName(authConfig.getUserName());
                    rClient.setPassword(authConfig.getPasswd());
                    rClient.setType(authServer.getType());
                    toReturn = rClient;
                }
            } else {
                toReturn = null;
            }
        } else {
            toReturn = null;
        }
        return toReturn;
    }
}
