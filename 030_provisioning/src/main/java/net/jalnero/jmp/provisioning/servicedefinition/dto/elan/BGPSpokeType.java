/*
 * XML enum whose only constant, BGP_HUB_SPOKE, is written as "BGPHubSpoke". The text is kept in
 * value for value() and fromValue.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BGPSpokeType")
@XmlEnum
public enum BGPSpokeType {

    /** value = BGPHubSpoke */
    @XmlEnumValue("BGPHubSpoke")
    BGP_HUB_SPOKE("BGPHubSpoke");
    private final String value;

    BGPSpokeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive linear search. Null or any unmatched text, such as "BGP_HUB_SPOKE", ends in
     * IllegalArgumentException.
     */
    public static BGPSpokeType fromValue(String v) {
        for (BGPSpokeType c : BGPSpokeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
