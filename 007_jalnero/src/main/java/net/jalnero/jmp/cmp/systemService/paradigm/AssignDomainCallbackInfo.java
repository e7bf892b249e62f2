/*
 * Describes a callback bean registered for a workspace and module, mapped to XML through JAXB
 * annotations on its getters. Bean name, workspace and module are required XML attributes, while
 * the two titles are kept only in memory. Identity rests on the callback bean name alone.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class AssignDomainCallbackInfo implements Serializable
{
	private String registeredCallbackBean;
	private String workspace;
	private String module;
	private String appTitle;
	private String wstitle;

	/**
	 * Serialized as the required "ejb-name" attribute; equals and hashCode use only this value.
	 */
	@XmlAttribute(name = "ejb-name", required = true)
	public String getRegisteredCallbackBean() {
		return registeredCallbackBean;
	}

	public void setRegisteredCallbackBean(String registeredCallbackBean) {
		this.registeredCallbackBean = registeredCallbackBean;
	}
	
	/**
	 * Excluded from XML, so a round trip through JAXB leaves it null.
	 */
	@XmlTransient
	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	@XmlTransient
	public String getWstitle() {
		return wstitle;
	}

	public void setWstitle(String wstitle) {
		this.wstitle = wstitle;
	}

	public void setModule(String module) {
		this.module = module;
	}

	@XmlAttribute(required = true, name = "module")
	public String getModule() {
		return module;
	}

	@XmlAttribute(required = true)
	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash uses the bean name alone to stay consistent with equals; a null name gives 31*1+0 =
		// 31.
		result = prime
				* result
				+ ((registeredCallbackBean == null) ? 0
						: registeredCallbackBean.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass is never equal to an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		final AssignDomainCallbackInfo other = (AssignDomainCallbackInfo) obj;
		if (registeredCallbackBean == null) {
			if (other.registeredCallbackBean != null)
				return false;
		} else if (!registeredCallbackBean.equals(other.registeredCallbackBean))
			return false;
		return true;
	}

}
