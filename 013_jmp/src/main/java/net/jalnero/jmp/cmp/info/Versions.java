/*
 * Holds the version list of a type descriptor for JAXB. With access NONE only the annotated field
 * is bound, and each entry becomes one repeated version child element, in list order.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The versions of a type descriptor, one version element each.
 */
@XmlRootElement(name = "versions")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.NONE)
public class Versions implements Serializable {
    /**
     * Starts as an empty list, so a new Versions writes no version elements until some are added;
     * setVersion replaces the list object itself.
     */
    @XmlElement(name = "version")
    private List<Version> version = new ArrayList<Version>();

    public List<Version> getVersion() {
        return version;
    }

    public void setVersion(List<Version> version) {
        this.version = version;
    }
}
