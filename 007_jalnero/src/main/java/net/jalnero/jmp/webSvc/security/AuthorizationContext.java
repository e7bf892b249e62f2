/*
 * Carries one caller's credentials and session values and applies them to outgoing Apache Commons
 * HttpClient 3 requests. Username and password become preemptive Basic credentials on the whole
 * client. The SSO session id becomes a hand-built Cookie header on a single method. The domain
 * tree is stored here only as a fallback: when the principal is a JmpPrincipal, the principal's
 * own tree is read instead and the setter is ignored.
 */
package net.jalnero.jmp.webSvc.security;

import java.io.Serializable;
import java.security.Principal;

import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.log4j.Logger;

/**
 * POJO to hold Authorization context such as Username, Password for Basic Auth
 * or SessionId for Cookie Auth, and applies them to outgoing HTTP requests.
 */
public class AuthorizationContext implements Serializable {
    
    private static Logger logger = Logger.getLogger(AuthorizationContext.class);
    /**
     * Cookie name put in front of the stored SSO session id in the outgoing Cookie header.
     */
    private static String JSESSIONIDSSO = "JSESSIONIDSSO";
    private String username;
    private String password;
    private String JSessionId;
    private String jSessionIdSSO; //cookie sessionid
    private String JxRunningBids;
    private Principal userPrincipal; //JmpPrincipal
    private DomainMO domainTree;
    
    public AuthorizationContext() {
    }
    
    /**
     * Copies field references, so both contexts share the same Principal object. The domain tree
     * is read through getDomainTree, so a source whose principal is a JmpPrincipal hands its
     * principal's tree to the copy's own field.
     */
    public AuthorizationContext(AuthorizationContext authctx) {
        this.username = authctx.getUsername();
        this.password = authctx.getPassword();
        this.JSessionId = authctx.getJSessionId();
        this.jSessionIdSSO = authctx.getJSessionIdSSO();
        this.JxRunningBids = authctx.getJxRunningBids();
        this.userPrincipal = authctx.getUserPrincipal();
        this.domainTree = authctx.getDomainTree();
    } 
    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getJSessionId() {
        return JSessionId;
    }
    
    public void setJSessionId(String jSessionId) {
        JSessionId = jSessionId;
    }
    
    public String getJSessionIdSSO() {
        return jSessionIdSSO;
    }
    
    public void setJSessionIdSSO(String jSessionIdSSO) {
        this.jSessionIdSSO = jSessionIdSSO;
    }
    
    public void saveJSessionIdSSO(String jSessionIdSSO) {
        setJSessionIdSSO(jSessionIdSSO);
    }
    
    public String getJxRunningBids() {
        return JxRunningBids;
    }
    
    public void setJxRunningBids(String jxRunningBids) {
        JxRunningBids = jxRunningBids;
    }
    
    /**
     * Does nothing unless both username and password are set. AuthScope.ANY makes the credentials
     * apply to every host and realm this client talks to.
     */
    public void setAuthHeadersInClient(HttpClient httpClient) {
        if (this.username != null && this.password != null) {
            Credentials defaultCreds = new UsernamePasswordCredentials(this.username, this.password);
            httpClient.getState().setCredentials(AuthScope.ANY, defaultCreds);
            // preemptive => Always send this header even if 401 is not received.
            httpClient.getParams().setAuthenticationPreemptive(true);
        }
    }
    
    public void setAuthHeadersInMethod(HttpMethod httpMethod) {
        if (this.jSessionIdSSO != null) {
            // Turns off the client's cookie handling for this method, so it does not manage the
            // Cookie header set by hand below.
            httpMethod.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
            // setRequestHeader replaces any earlier Cookie header, so an id of abc is sent as the
            // single header "JSESSIONIDSSO=abc".
            httpMethod.setRequestHeader("Cookie", JSESSIONIDSSO+"="+this.jSessionIdSSO);
        }
    }
    
    /**
     * @return the userPrincipal
     */
    public Principal getUserPrincipal() {
        return userPrincipal;
    }
    
    /**
     * @param userPrincipal the userPrincipal to set
     */
    public void setUserPrincipal(Principal userPrincipal) {
        this.userPrincipal = userPrincipal;
    }
    
    /**
     * A JmpPrincipal's tree takes precedence over the stored field. For any other principal, or
     * none, the field set through setDomainTree is returned.
     */
    public DomainMO getDomainTree() {
        
        if (this.userPrincipal != null && this.userPrincipal instanceof JmpPrincipal) {
            return ((JmpPrincipal)this.userPrincipal).getDomainTree();
        }
        
        return this.domainTree;
    }
    
    public void setDomainTree(DomainMO domainTree) {
        // Calls made while a JmpPrincipal is set are dropped. A tree stored before such a
        // principal is set stays in the field, but getDomainTree hides it.
        if (this.userPrincipal == null || !(this.userPrincipal instanceof JmpPrincipal)) {
            this.domainTree = domainTree;
        }
    } 

}
