/*
 * JAXB maps a <services> root through its fields; each entry of the collection is written as a
 * sibling <service> element with no wrapper, and a null collection writes none.
 */
package net.jalnero.jmp.cmp.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="services")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
public class ServicesInfoMetaData {
    
    @XmlElement(name="service")
    private Collection<ServiceInfoMetaData> servicesMetaData;

    public Collection<ServiceInfoMetaData> getServicesMetaData() {
        return servicesMetaData;
    }

    public void setServicesMetaData(Collection<ServiceInfoMetaData> servicesMetaData) {
        this.servicesMetaData = servicesMetaData;
    }

}
