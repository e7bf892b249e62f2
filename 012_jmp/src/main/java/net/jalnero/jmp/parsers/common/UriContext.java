package net.jalnero.jmp.parsers.common;

import java.io.Serializable;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

/**
 * This class is the wrapper of all the context information build by the parsers
 * from the incoming URI.
 * The data object should have the annotation @ParseContext to initialize this
 * object and process.
 */
public class UriContext implements Serializable{

    private PagingContext pagingCtxt;
    private FieldsContext fieldCtxt;
    private AuthorizationContext authorizationCtxt;
    private String baseUrl;

    /**
     * Builds a new ApiContext on every call from the current auth context and base URL, so later
     * setter calls are seen.
     */
    public ApiContext getApicontext() {
        ApiContext apiC =  new ApiContext();
        apiC.setAuthDetailsAndBaseUrl(authorizationCtxt, baseUrl);
        return apiC;
    }

    public PagingContext getPagingCtxt() {
        return pagingCtxt;
    }

    public void setPagingCtxt(PagingContext pagingCtxt) {
        this.pagingCtxt = pagingCtxt;
    }

    /**
     * The getter and setter names differ (getFieldsCtxt, setFieldCtxt); reflective callers must
     * use each as it stands.
     */
    public FieldsContext getFieldsCtxt() {
        return fieldCtxt;
    }

    public void setFieldCtxt(FieldsContext fieldCtxt) {
        this.fieldCtxt = fieldCtxt;
    }

    public AuthorizationContext getAuthorizationCtxt() {
        return authorizationCtxt;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAuthorizationCtxt(AuthorizationContext authorizationCtxt) {
        this.authorizationCtxt = authorizationCtxt;
    }

}
