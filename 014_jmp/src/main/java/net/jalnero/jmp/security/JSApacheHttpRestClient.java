package net.jalnero.jmp.security;

import java.io.IOException;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * REST client on Apache HttpClient: requests, relative or absolute, go to the host given at
 * creation, with the Basic credentials of the last login.
 */
public class JSApacheHttpRestClient {
    private final HttpHost host;
    private final DefaultHttpClient client = new DefaultHttpClient();

    public JSApacheHttpRestClient(URL hostUrl) {
        // URL.getPort() is -1 when the URL names no port. HttpHost then uses the scheme's default
        // port, and AuthScope in login matches any port.
        this.host = new HttpHost(hostUrl.getHost(), hostUrl.getPort(), hostUrl.getProtocol());
    }

    public void login(String user, String password) {
        // A later login replaces the credentials for this host and port. Requests to other hosts
        // are sent without them.
        client.getCredentialsProvider().setCredentials(new AuthScope(host.getHostName(), host.getPort()),
                new UsernamePasswordCredentials(user, password));
    }

    public JSApacheHttpRestClient getClient() {
        return this;
    }

    public HttpResponse request(HttpUriRequest request) throws IOException {
        return client.execute(host, request);
    }
}
