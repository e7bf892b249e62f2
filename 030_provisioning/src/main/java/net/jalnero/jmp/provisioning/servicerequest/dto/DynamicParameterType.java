/*
 * One name, path and value triple, written as elements in that fixed propOrder. Name and path are
 * marked required in the schema and value is optional. All three are plain Strings stored as
 * given, with no check that the path is well formed.
 */
package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One dynamic parameter of a service element: its name, the xpath it applies to and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dynamicParameterType", propOrder = {
    "name",
    "path",
    "value"
})
public class DynamicParameterType
        implements Serializable {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String path;
    // With no XmlElement annotation, value keeps its default optional element. A parameter may
    // therefore carry no value and read back as null.
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
