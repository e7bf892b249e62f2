/*
 * Carries the parts taken from one request URI: paging, field selection, authorization and base
 * URL. It also holds an ApiContext that is built from the authorization context and base URL the
 * first time it is asked for. The built context is then reused, so later changes to those two
 * inputs do not reach it.
 */
package net.jalnero.jmp.parsers.common;

import java.io.Serializable;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

public class UriContext implements Serializable {
	private PagingContext pagingCtxt;
	private FieldsContext fieldCtxt;
	private AuthorizationContext authorizationCtxt;
	private String baseUrl;
	private ApiContext apiContext;
	
		
	/**
	 * Alias for getApiContext, so both names return the same lazily made instance.
	 */
	public ApiContext getApicontext() {
		return getApiContext();
	}
	
	public ApiContext getApiContext() {
		// Built from the authorization context and base URL when first asked, then kept, so the
		// domain context that ParserUtil sets on it stays.
		if (apiContext == null) {
			apiContext = new ApiContext();
			apiContext.setAuthDetailsAndBaseUrl(authorizationCtxt, baseUrl);
		}
		return apiContext;
	}
	
	/**
	 * Passing null makes the next getApiContext build a fresh one from the current authorization
	 * context and base URL.
	 */
	public void setApiContext(ApiContext apiContext) {
		this.apiContext = apiContext;
	}
	
	public PagingContext getPagingCtxt() {
		return pagingCtxt;
	}

	public void setPagingCtxt(PagingContext pagingCtxt) {
		this.pagingCtxt = pagingCtxt;
	}

	public FieldsContext getFieldsCtxt() {
		return fieldCtxt;
	}
	
	public void setFieldCtxt(FieldsContext fieldCtxt) {
		this.fieldCtxt = fieldCtxt;
	}

	public AuthorizationContext getAuthorizationCtxt() {
		return authorizationCtxt;
	}

	/**
	 * Has no effect on an ApiContext that was already built; only a null apiContext is rebuilt.
	 */
	public void setAuthorizationCtxt(AuthorizationContext authorizationCtxt) {
		this.authorizationCtxt = authorizationCtxt;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
