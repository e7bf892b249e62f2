package net.jalnero.jmp.security;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Manual test that logs in with JSApacheHttpRestClient, issues a GET request
 * and prints the response lines and the elapsed time.
 */
public class JSApacheHttpRestClientTest {

    // Default JMP URL.. change to use some other JMP server.
    private static final String HOSTURL = "http://localhost:8080"; 
	private static final String USER = "super";
	private static final String PASSWORD = "<password>";

    /**
     * @param args - ignored
     */
    public static void main(String[] args) throws Exception {
		// The request URI is relative, so the host can only come from the client created below.
		String uri = "/api/jssdk/hello-world/world/countries";

		JSApacheHttpRestClient c = new JSApacheHttpRestClient(new URL(HOSTURL));
		// login must run before getClient() so that requests are sent with the session it sets up.
		c.login(USER, PASSWORD);

		HttpGet request = new HttpGet(uri);
		// This media type and version pick which representation the server returns.
		request.setHeader("Accept", "application/vnd.jssdk.hello-world.world.countries+xml;version=1");

		long time = System.currentTimeMillis();
		// The loop runs exactly once. Raising the bound times repeated calls, all sharing one
		// request object.
		for (int index=0;index<1;index++) {
			HttpResponse response = c.getClient().request(request);
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = reader.readLine()) != null) {
				System.out.println("Line: " + line);
			}
			// The stream is closed only after every line has been read. An exception thrown while
			// reading leaves it open.
			is.close();
		}
		time = System.currentTimeMillis() - time;
		System.out.println("Time: " + time);
	}


}
