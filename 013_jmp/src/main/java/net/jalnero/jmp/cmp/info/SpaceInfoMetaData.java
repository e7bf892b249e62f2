/*
 * JAXB binds a <space> root through its fields, holding one nested <services> element whose
 * content comes from ServicesInfoMetaData; a null value leaves that element out.
 */
package net.jalnero.jmp.cmp.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="space")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
public class SpaceInfoMetaData {
    @XmlElement(name="services")
    private ServicesInfoMetaData serviceInfoMetaData;

    public ServicesInfoMetaData getServiceInfoMetaData() {
        return serviceInfoMetaData;
    }

    public void setServiceInfoMetaData(ServicesInfoMetaData serviceInfoMetaData) {
        this.serviceInfoMetaData = serviceInfoMetaData;
    }  
    
}
