package net.jalnero.jmp;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of request details; not Java-serializable unless the stored maps are serializable.
 */
public class HttpContext implements Serializable {


    /**
     * Header name for the date value kept in xdate.
     */
    public static final String HEADER_XDATE = "x-date";

    /* Instance Variables */
    private String method;
    private String host;
    private String acceptHeader;
    private String contentTypeHeader;
    private String authorization;
    private String xdate;
    private Map<String, List<String>> queryParameters;
    private Map<String, List<String>> pathParameters;
    
    /**
     * instantiate with no http details
     */
    public HttpContext() {
        
    }
    /**
     * instantiate with existing http context
     * @param httpContext
     */
    public HttpContext(HttpContext httpContext) {
        this.method = httpContext.getMethod();
        this.host = httpContext.getHost();
        this.acceptHeader = httpContext.getAcceptHeader();
        // Read from the field directly, with the same result as the getter.
        this.contentTypeHeader = httpContext.contentTypeHeader;
        this.authorization = httpContext.getAuthorization();
        this.xdate = httpContext.getXdate();
        // The parameter maps are shared with the source, not copied.
        this.queryParameters = httpContext.getQueryParameters();
        this.pathParameters = httpContext.getPathParameters();
    }
    
    // getters
    
    /**
     * @return method
     */
    public String getMethod() {
        return method;
    }
    /**
     * @return host name
     */
    public String getHost() {
        return host;
    }
    /**
     * @return accept header
     */
    public String getAcceptHeader() {
        return acceptHeader;
    }
    /**
     * @return content type header
     */
    public String getContentTypeHeader() {
        return contentTypeHeader;
    }
    /**
     * @return authorization header
     */
    public String getAuthorization() {
        return authorization;
    }
    /**
     * @return xdate header
     */
    public String getXdate() {
        return xdate;
    }
    /**
     * @return query parameters
     */
    public Map<String, List<String>> getQueryParameters() {
        return queryParameters;
    }

    /**
     * @return path parameters
     */
    public Map<String, List<String>> getPathParameters() {
        return pathParameters;
    }
    
    // setters
    
    /**
     * @param method http method
     */
    public void setMethod(String method) {
        this.method = method;
    }
    /**
     * @param host host name
     */
    public void setHost(String host) {
        this.host = host;
    }
    /**
     * @param acceptHeader the accept header to set
     */
    public void setAcceptHeader(String acceptHeader) {
        this.acceptHeader = acceptHeader;
    }
    /**
     * @param contentTypeHeader the content type header to set
     */
    public void setContentTypeHeader(String contentTypeHeader) {
        this.contentTypeHeader = contentTypeHeader;
    }
    /**
     * @param authorization the authorization header to set
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
    /**
     * @param xdate the xdate header to set
     */
    public void setXdate(String xdate) {
        this.xdate = xdate;
    }
    /**
     * @param queryParameters the queryParameters to set
     */
    public void setQueryParameters(Map<String, List<String>> queryParameters) {
        this.queryParameters = queryParameters;
    }
    
    /**
     * @param pathParameters the pathParameters to set
     */
    public void setPathParameters(Map<String, List<String>> pathParameters) {
        this.pathParameters = pathParameters;
    }
}
