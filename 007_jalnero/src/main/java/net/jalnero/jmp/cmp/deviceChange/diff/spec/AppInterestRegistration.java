/*
 * JAXB-bound root element "app-interest-spec" that pairs one application name with the list of
 * SchemaNode entries it registers interest in.
 */
package net.jalnero.jmp.cmp.deviceChange.diff.spec;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "app-interest-spec")
public class AppInterestRegistration {
    private String appName;
    private List<SchemaNode> schemaNodeList;

    /**
     * JAXB needs this public no-argument constructor to create the object while unmarshalling.
     */
    public AppInterestRegistration(){}

    @XmlElement(name="app-name")
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Each entry maps to a "schema" element nested inside a "schemas" wrapper; the field stays
     * null until set.
     */
    @XmlElementWrapper(name = "schemas")
    @XmlElement(name = "schema")
    public List<SchemaNode> getSchemaNodeList() {
        return schemaNodeList;
    }

    public void setSchemaNodeList(List<SchemaNode> schemaNodeList) {
        this.schemaNodeList = schemaNodeList;
    }
}
