/*
 * Serializable description of one resource method: its type string, async and hidden flags,
 * accepted and content-type header lists, and its query parameter metadata. These objects are what
 * RootMetaData.matchRoot and matchChildren collect and return when a path matches.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.List;

public class MethodMetaData implements Serializable{

	private String methodType;
	private boolean async;
	/**
	 * Starts false, so a method counts as visible until setHidden(true); RESTService's hidden
	 * flag, by contrast, starts true.
	 */
	private boolean hidden = false;
	/**
	 * The list fields stay null until set; each setter keeps the reference it is given, and each
	 * getter returns that same list.
	 */
	private List<String> acceptHeaders;
	private List<String> contentTypeHeaders;
	private List<QueryParamMetaData> queryParams;

	public List<QueryParamMetaData> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(List<QueryParamMetaData> queryParams) {
		this.queryParams = queryParams;
	}

	public String getMethodType() {
		return methodType;
	}

	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	public List<String> getAcceptHeaders() {
		return acceptHeaders;
	}

	public void setAcceptHeaders(List<String> acceptHeaders) {
		this.acceptHeaders = acceptHeaders;
	}

	public List<String> getContentTypeHeaders() {
		return contentTypeHeaders;
	}

	public void setContentTypeHeaders(List<String> contentTypeHeaders) {
		this.contentTypeHeaders = contentTypeHeaders;
	}

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
