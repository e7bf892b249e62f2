/*
 * Field-bound JAXB wrapper for a services element that lists each ServiceInfoMetaData as a
 * repeated service child.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="services")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServicesInfoMetaData implements Serializable {

	/**
	 * Each item becomes its own service element; a null collection writes none.
	 */
	@XmlElement(name="service")
	private Collection<ServiceInfoMetaData> servicesMetaData;

	public Collection<ServiceInfoMetaData> getServicesMetaData() {
		return servicesMetaData;
	}

	public void setServicesMetaData(Collection<ServiceInfoMetaData> servicesMetaData) {
		this.servicesMetaData = servicesMetaData;
	}
}
