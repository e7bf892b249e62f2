/*
 * JAXB mapping of one method entry, written as a method element. Because access type is NONE, only
 * the annotated fields are bound: async and type become attributes, while the hidden flag, primary
 * URI, query parameters and headers become child elements.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="method")
@XmlAccessorType(XmlAccessType.NONE)
public class MethodXRD implements Serializable {

	/**
	 * Static, so it never becomes part of the XML.
	 */
	@XmlTransient
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String attribute rather than the boolean used in MethodMetaData; a null value
	 * leaves the attribute out of the output.
	 */
	@XmlAttribute(name="async")
	private String async;

	/**
	 * Boxed and null by default, so no is-hidden element is written unless a value has been set.
	 */
	@XmlElement(name="is-hidden")
	private Boolean isHidden = null;

	@XmlAttribute(name="type")
	private String type;

	@XmlElement(name="primary-uri")
	private String primaryUri;

	@XmlElement(name="query-parameters")
	private QueryParameterXRD queryParameters;

	@XmlElement(name="headers")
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
	public Boolean getIsHidden() {
		return isHidden;
	}
	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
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
