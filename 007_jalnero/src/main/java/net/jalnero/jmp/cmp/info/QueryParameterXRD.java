/*
 * Wraps query parameter details for XML: one query-parameters element holds a query-parameter
 * child for each item in the collection.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="query-parameters")
@XmlAccessorType(XmlAccessType.NONE)

public class QueryParameterXRD implements Serializable {

	@XmlTransient
	private static final long serialVersionUID = 1L;

	/**
	 * Each item becomes a repeated query-parameter element directly under this one; a null
	 * collection writes none.
	 */
	@XmlElement(name="query-parameter")
	private Collection<QueryParameterDetailXRD> queryParameters;

	public Collection<QueryParameterDetailXRD> getQueryParameters() {
		return queryParameters;
	}

	public void setQueryParameters(
			Collection<QueryParameterDetailXRD> queryParameters) {
		this.queryParameters = queryParameters;
	}
}
