/*
 * JAXB-bound bean for a subscription element with queue-uri and service-uri children. With
 * XmlAccessType.NONE only the two annotated fields map to XML, so the getters and setters are
 * plain accessors, and any new field stays out of the XML until it is annotated.
 */
package net.jalnero.jmp.cmp.dataNotification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="subscription")
@XmlAccessorType(XmlAccessType.NONE)
public class Subscription {
	@XmlElement(name="queue-uri")
	private String queueUri;
	
	@XmlElement(name="service-uri")
	private String serviceUri;
	
	public String getQueueUri() {
		return queueUri;
	}

	public void setQueueUri(String queueUri) {
		this.queueUri = queueUri;
	}

	public String getServiceUri() {
		return serviceUri;
	}

	public void setServiceUri(String serviceUri) {
		this.serviceUri = serviceUri;
	}


}
