/*
 * Persists a marker row whose key is generated on persist and written by JAXB as the Hjid
 * attribute of the software-interfaces root element; the class holds no other state, so a row's
 * presence is all it records.
 */
package net.jalnero.jmp.cems.shared.jpa.hwcatalog;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks that the predefined software interface mapping (software-interfaces.xml) is loaded.
 */
@Entity
@Table(name = "SOFTWAREINTERFACES")
@XmlRootElement(name = "software-interfaces")
@XmlAccessorType(XmlAccessType.FIELD)
public class SoftwareInterfaces implements Serializable {

    /**
     * Null until the entity is persisted, when the provider assigns it.
     */
    @Id
    @GeneratedValue
    @XmlAttribute(name = "Hjid")
    private Long hjid;

    public Long getHjid() { return hjid; }
    public void setHjid(Long hjid) { this.hjid = hjid; }
}
