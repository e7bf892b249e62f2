/*
 * Serializable JAXB <version> entry: representations, type version and schema are written as child
 * elements, while expires, deprecated and num are written as attributes. Only the annotated fields
 * are mapped.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "version")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.NONE)
public class Version implements Serializable {
    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    @XmlElement(name = "representation")
    private List<String> representation = new ArrayList<String>();
    @XmlElement(name = "type-v")
    private String typeV;
    @XmlElement(name = "schema")
    private Schema schema;
    /**
     * expires and deprecated start as null, and JAXB leaves a null attribute out, so they appear
     * only once they are set.
     */
    @XmlAttribute(name = "expires")
    private String expires;
    @XmlAttribute(name = "deprecated")
    private String deprecated;
    @XmlAttribute(name = "num")
    private String num = "";

    /**
     * Fills typeV with "" and schema with a fresh Schema, so a new version writes both elements
     * even when nothing has been set.
     */
    public Version() {
        typeV = "";
        schema = new Schema();
    }

    public List<String> getRepresentation() {
        return this.representation;
    }

    public void setRepresentation(List<String> representation) {
        this.representation = representation;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTypeV() {
        return this.typeV;
    }

    public void setTypeV(String typeV) {
        this.typeV = typeV;
    }

    public Schema getSchema() {
        return this.schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public String getDeprecated() {
        return this.deprecated;
    }

    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

}
