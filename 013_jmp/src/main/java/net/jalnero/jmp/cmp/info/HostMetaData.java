/*
 * JAXB XRD root element that lists HostLinks as repeated Link elements.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "XRD")
@XmlAccessorType(XmlAccessType.FIELD)
public class HostMetaData implements Serializable{

	/**
	 * JAXB needs this no-argument constructor to unmarshal. The other constructor keeps the given
	 * list as it is, without copying it.
	 */
	public HostMetaData(){}
	
	public HostMetaData(List<HostLinks> lst){
		this.lstLinks = lst;
	}
	
	@XmlElement(name = "Link")
	private List<HostLinks> lstLinks;

	public List<HostLinks> getLstLinks() {
		return lstLinks;
	}

	public void setLstLinks(List<HostLinks> lstLinks) {
		this.lstLinks = lstLinks;
	}
}
