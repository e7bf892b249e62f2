/*
 * JAXB binding of dynamicItemType with four elements, written in the order name, path, value,
 * dynamicParameterInfo, all in no namespace. Only name is marked required, and the value is held
 * as text whatever type the parameter has.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One item of a dynamicParameterSet: the parameter's name, the xpath it applies to, its value as
 * text and the description of the parameter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dynamicItemType", propOrder = {
    "name",
    "path",
    "value",
    "dynamicParameterInfo"
})
public class DynamicItemType {

    // The setter accepts any string, including null; this class does not check the required flag.
    @XmlElement(namespace = "", required = true)
    protected String name;
    @XmlElement(namespace = "")
    protected String path;
    @XmlElement(namespace = "")
    protected String value;
    @XmlElement(namespace = "")
    protected DynamicParameterType dynamicParameterInfo;

    public String getName() {
        return name;
    }

    // Every setter names its parameter value, and each one assigns the field that matches its own
    // name, not the value field.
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

    public DynamicParameterType getDynamicParameterInfo() {
        return dynamicParameterInfo;
    }

    public void setDynamicParameterInfo(DynamicParameterType value) {
        this.dynamicParameterInfo = value;
    }

}
