/*
 * JAXB method element that describes one REST method: async and type attributes, a primary-uri
 * element, and nested query-parameters and headers elements built from QueryParameterXRD and
 * HeaderXRD. Under NONE access only the annotated fields are mapped.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Need it for binding.
 * 
 */

@XmlRootElement(name = "method")
@XmlAccessorType(XmlAccessType.NONE)
public class MethodXRD implements Serializable {

	@XmlTransient
	private static final long serialVersionUID = 1L;
	/**
	 * Held as a String rather than a boolean, so the attribute carries whatever text the caller
	 * sets; a null value leaves the attribute out.
	 */
	@XmlAttribute(name = "async")
	private String async;

	@XmlAttribute(name = "type")
	private String type;
	@XmlElement(name = "primary-uri")
	private String primaryUri;
	/**
	 * These nested objects marshal under the element names given here, and a null value omits the
	 * element.
	 */
	@XmlElement(name = "query-parameters")
	private QueryParameterXRD queryParameters;
	@XmlElement(name = "headers")
	private HeaderXRD headers;

	public QueryParameterXRD getQueryParameters() {
		return queryParameters;
	}

	public void setQueryParameters(QueryParameterXRD queryParameters) {
		this.queryParameters = queryParameters;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrimaryUri() {
		return primaryUri;
	}

	public void setPrimaryUri(String primaryUri) {
		this.primaryUri = primaryUri;
	}

	public HeaderXRD getHeaders() {
		return headers;
	}

	public void setHeaders(HeaderXRD headers) {
		this.headers = headers;
	}

	public String getAsync() {
		return async;
	}

	public void setAsync(String async) {
		this.async = async;
	}
	
	
}
