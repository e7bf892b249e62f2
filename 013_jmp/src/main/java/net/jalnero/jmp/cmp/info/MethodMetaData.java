/*
 * Plain serializable bean that describes one REST method: its method type, whether it is
 * asynchronous, the accept and content-type header lists, and the metadata for its query
 * parameters. It carries no JAXB annotations, and the lists are stored and returned by reference,
 * so callers share them.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.List;

public class MethodMetaData implements Serializable {
	private String methodType;
	/**
	 * Defaults to false until setAsync is called.
	 */
	private boolean async;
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

}
