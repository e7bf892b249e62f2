/*
 * Wraps a single job id as the JAXB element "jobResult".
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jobResult")
@XmlAccessorType (XmlAccessType.FIELD)
public class JobResultObj implements Serializable {
	// The field is capitalised Id, but the annotation fixes the element name as "id". setId tells
	// the field and the parameter apart by case.
	@XmlElement(name="id", required=true)
    private Integer Id;

	public Integer getId() {
	    return Id;
	}

	public void setId(Integer id) {
	    Id = id;
	}
    
}
