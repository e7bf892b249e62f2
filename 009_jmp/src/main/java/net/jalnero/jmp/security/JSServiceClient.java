package net.jalnero.jmp.security;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

/**
 * Makes the Jersey client that JSRestClient sends its calls with, logged in as the user of the
 * given context (Basic credentials, added only when both user name and password are set).
 */
public class JSServiceClient {

    private final AuthorizationContext authCtx;

    public JSServiceClient(UriContext uriContext) {
        this.authCtx = uriContext.getAuthorizationCtxt();
    }

    public JSServiceClient(ApiContext apiContext) {
        this.authCtx = apiContext.getAuthCtx();
    }

    public Client jerseyHttpClient() {
        // A new client on every call, each with its own filter.
        Client client = Client.create();
        // With no context, or without both user name and password, the client sends no
        // Authorization header.
        if (authCtx != null && authCtx.getUsername() != null && authCtx.getPassword() != null) {
            client.addFilter(new HTTPBasicAuthFilter(authCtx.getUsername(), authCtx.getPassword()));
        }
        return client;
    }
}
