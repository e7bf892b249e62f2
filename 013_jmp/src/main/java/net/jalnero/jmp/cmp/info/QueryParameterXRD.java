/*
 * JAXB query-parameters element that holds QueryParameterDetailXRD entries as repeated
 * query-parameter children.
 */
package net.jalnero.jmp.cmp.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "query-parameters")
@XmlAccessorType(XmlAccessType.NONE)
public class QueryParameterXRD {

	@XmlTransient
	private static final long serialVersionUID = 1L;

	/**
	 * There is no wrapper element, so entries sit directly under query-parameters; a null
	 * collection produces no children.
	 */
	@XmlElement(name = "query-parameter")
	private Collection<QueryParameterDetailXRD> queryParameters;

	public Collection<QueryParameterDetailXRD> getQueryParameters() {
		return queryParameters;
	}

	public void setQueryParameters(Collection<QueryParameterDetailXRD> queryParameters) {
		this.queryParameters = queryParameters;
	}

	

}
