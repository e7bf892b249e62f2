package net.jalnero.jmp.security;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

/**
 * A REST client used to log in and issue RESTful API calls.
 */
@Deprecated
public class JSRestClient {
    /**
     * The no-argument login() uses these internal credentials, with an empty password.
     */
    private static final String NBI_INTERNAL_USER = "$$$rest";
    private static final String NBI_INTERNAL_PASSWORD = "";
    private static final String X_DATE = "x-date";

    private Client jerseyClient;
    /**
     * This field is static, so the x-date value is shared by every instance. Logging in or out
     * with one client changes the header that all of them send.
     */
    private static String xDate = null;

    /**
     * Start REST client by creating a Jersey Client object
     * 
     * @throws Exception If client cannot be created
     */
    public void login(String host, String user, String password) throws Exception {
        // Only the ApiContext login sets x-date. This login leaves any earlier value in place.
        AuthorizationContext authorizationContext = new AuthorizationContext();
        authorizationContext.setUsername(user);
        authorizationContext.setPassword(password);
        UriContext uriContext = new UriContext();
        uriContext.setBaseUrl(host);
        uriContext.setAuthorizationCtxt(authorizationContext);
        jerseyClient = new JSServiceClient(uriContext).jerseyHttpClient();
    }

    /**
     * Start REST client by creating a Jersey Client object
     * 
     * @throws Exception If client cannot be created
     */
    public void login(ApiContext apic) throws Exception {
    	jerseyClient = new JSServiceClient(apic).jerseyHttpClient();
    	// The value is worked out once, at login, for the current year. It is not refreshed if the
    	// year changes during the session.
    	setxDate(calculateXDateFormat());
    }

    /**
     * Start REST client by creating a Jersey Client object
     * with the internal user on the local server.
     * 
     * @throws Exception If client cannot be created
     */
    public void login() throws Exception {
        login("http://localhost:8080", JSRestClient.NBI_INTERNAL_USER,
            JSRestClient.NBI_INTERNAL_PASSWORD);
    }

    /**
     * Stop the REST client by clearing its Jersey Client object
     * 
     * @throws Exception If any errors cleaning up web client happen
     */
    public void logout() throws Exception {
        jerseyClient = null;
        setxDate(null);
    }
    
    
    /**
     * Builds the x-date header value: the time zone on 1 January and on
     * 1 July of the current year, followed by the default locale.
     * 
     * @return the x-date header value
     */
    protected static String calculateXDateFormat() {
        // With the pattern "z,Z", a zone gives text such as "EST,-0500" in January and "EDT,-0400"
        // in July. The whole result then looks like "EST,-0500,EDT,-0400,en_US".
        SimpleDateFormat dateFormat = new SimpleDateFormat("z,Z");
        Locale defaultLocale = Locale.getDefault();
        Calendar calendar =  GregorianCalendar.getInstance();
        Calendar firstJan = new GregorianCalendar(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
        Calendar firstJul = new GregorianCalendar(calendar.get(Calendar.YEAR), Calendar.JULY, 1);
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(firstJan.getTime()));
        sb.append(",");
        sb.append(dateFormat.format(firstJul.getTime()));
        sb.append(",");
        sb.append(defaultLocale.toString());
        return sb.toString();
    }        

    public static String getxDate() {
		return xDate;
	}

	public void setxDate(String xDate) {
		JSRestClient.xDate = xDate;
	}

	private static WebResource.Builder createBuilder(WebResource resource, Map<String, String> headers) {
        boolean customxDate = false;
        WebResource.Builder builder = resource.getRequestBuilder();
        if (headers != null) {
            for (String header : headers.keySet()) {
                // A caller-supplied x-date takes priority, so the shared value is not added a
                // second time.
                if (header.equals(JSRestClient.X_DATE)) {
                    customxDate = true;
                }
                String value = headers.get(header);
                builder.header(header, value);
            }
        }
        if (getxDate() != null && ! customxDate) {
            builder.header(JSRestClient.X_DATE, getxDate());
        }
        return builder;   
    }  
    
	public WebResource.Builder createBuilder(String url, Map<String, String> headers) {
		// This throws NullPointerException if it is called before login or after logout, because
		// jerseyClient is null then.
		WebResource resource = jerseyClient.resource(url);
		return createBuilder(resource, headers);
	}

	public WebResource.Builder createBuilder(String url) {
		return createBuilder(url, null);
	}

}
