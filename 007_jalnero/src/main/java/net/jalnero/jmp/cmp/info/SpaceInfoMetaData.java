/*
 * Top-level space element holding one services wrapper, the type InfoService.getSpaceMetaInfo
 * returns.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="space")
@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceInfoMetaData implements Serializable{

	/**
	 * Field access binds this directly as the nested services element; a null value omits it.
	 */
	@XmlElement(name="services")
	private ServicesInfoMetaData serviceInfoMetaData;

	public ServicesInfoMetaData getServiceInfoMetaData() {
		return serviceInfoMetaData;
	}

	public void setServiceInfoMetaData(ServicesInfoMetaData serviceInfoMetaData) {
		this.serviceInfoMetaData = serviceInfoMetaData;
	}
}
