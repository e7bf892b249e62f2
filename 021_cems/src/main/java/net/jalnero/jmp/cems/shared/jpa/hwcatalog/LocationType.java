package net.jalnero.jmp.cems.shared.jpa.hwcatalog;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A kind of location (a port type, for instance) by name, with the interface name prefix of the
 * ports of that kind (e.g. "ge").
 */
@Entity
@Table(name = "LOCATIONTYPE")
@XmlAccessorType(XmlAccessType.FIELD)
public class LocationType implements Serializable {

    /**
     * Not part of the XML. The id is generated when the entity is persisted.
     */
    @Id
    @GeneratedValue
    @XmlTransient
    private Long hjid;

    @XmlElement(name = "name")
    private String name;

    /**
     * Read by nothing in this class. It only carries the catalog's text.
     */
    @XmlElement(name = "prefix")
    private String prefix;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
}
