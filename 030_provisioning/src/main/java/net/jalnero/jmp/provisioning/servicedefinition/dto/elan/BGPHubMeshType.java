/*
 * XML enum whose single constant BGP_HUB_MESH maps to the schema text "BGPHubMesh". That text is
 * stored in value, so the Java name can differ from the XML.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BGPHubMeshType")
@XmlEnum
public enum BGPHubMeshType {

    /** value = BGPHubMesh */
    @XmlEnumValue("BGPHubMesh")
    BGP_HUB_MESH("BGPHubMesh");
    private final String value;

    BGPHubMeshType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() for an exact match. An unknown string throws IllegalArgumentException, and so
     * does null, because equals(null) is false.
     */
    public static BGPHubMeshType fromValue(String v) {
        for (BGPHubMeshType c : BGPHubMeshType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
