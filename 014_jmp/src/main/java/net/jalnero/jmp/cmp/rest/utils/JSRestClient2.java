package net.jalnero.jmp.cmp.rest.utils;

import java.net.URL;

import net.jalnero.jmp.security.JSApacheHttpRestClient;

/**
 * REST client of the local server, on Apache HttpClient; the successor of the Jersey-based
 * JSRestClient. login() logs in with the internal REST user.
 */
public class JSRestClient2 {
    private static final String LOCAL_SERVER = "http://localhost:8080";
    private static final String NBI_INTERNAL_USER = "$$$rest";
    private static final String NBI_INTERNAL_PASSWORD = "";

    private JSApacheHttpRestClient client;

    public void login() throws Exception {
        login(LOCAL_SERVER, NBI_INTERNAL_USER, NBI_INTERNAL_PASSWORD);
    }

    public void login(String host, String user, String password) throws Exception {
        // Each login builds a new client, replacing the one getClient returned before.
        client = new JSApacheHttpRestClient(new URL(host));
        client.login(user, password);
    }

    /**
     * Null until login() or login(host, user, password) has been called.
     */
    public JSApacheHttpRestClient getClient() {
        return client;
    }
}
