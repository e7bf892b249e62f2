package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Schema of a version: where its XSD is found. An empty href marks a schema never set.
 */
@XmlRootElement(name = "schema")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.NONE)
public class Schema implements Serializable {
    /**
     * NONE access binds only this annotated field. It starts empty, which marks a schema never
     * set; a null href leaves the attribute out.
     */
    @XmlAttribute(name = "href")
    private String href = "";

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
