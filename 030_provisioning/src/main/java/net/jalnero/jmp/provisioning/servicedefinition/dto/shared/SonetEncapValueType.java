/*
 * Maps the allowed SONET encapsulation tokens to enum constants. JAXB converts between them
 * through the @XmlEnumValue annotations, while value() and fromValue() do the same conversion for
 * callers.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sonetEncapValueType")
@XmlEnum
public enum SonetEncapValueType
{

    /**
     * The annotation string is what JAXB reads and writes, and the constructor argument is what
     * value() and fromValue() use. The two strings must match for each constant, or the two
     * conversion paths will disagree.
     */
    @XmlEnumValue("frame-relay-ccc")
    FRAME_RELAY_CCC("frame-relay-ccc"),
    @XmlEnumValue("frame-relay-tcc")
    FRAME_RELAY_TCC("frame-relay-tcc"),
    @XmlEnumValue("extended-frame-relay-ccc")
    EXTENDED_FRAME_RELAY_CCC("extended-frame-relay-ccc"),
    @XmlEnumValue("extended-frame-relay-tcc")
    EXTENDED_FRAME_RELAY_TCC("extended-frame-relay-tcc"),
    @XmlEnumValue("flexible-frame-relay")
    FLEXIBLE_FRAME_RELAY("flexible-frame-relay"),
    @XmlEnumValue("frame-relay-port-ccc")
    FRAME_RELAY_PORT_CCC("frame-relay-port-ccc"),
    @XmlEnumValue("frame-relay-ether-type-tcc")
    FRAME_RELAY_ETHER_TYPE_TCC("frame-relay-ether-type-tcc"),
    @XmlEnumValue("extended-frame-relay-ether-type-tcc")
    EXTENDED_FRAME_RELAY_ETHER_TYPE_TCC("extended-frame-relay-ether-type-tcc"),
    @XmlEnumValue("cisco-hdlc-ccc")
    CISCO_HDLC_CCC("cisco-hdlc-ccc"),
    @XmlEnumValue("ppp-ccc")
    PPP_CCC("ppp-ccc"),
    @XmlEnumValue("ppp-tcc")
    PPP_TCC("ppp-tcc");
    /**
     * Holds the XML token for the constant, such as ppp-tcc for PPP_TCC.
     */
    private final String value;

    private SonetEncapValueType(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Scans values() in declaration order and compares each token with equals, so the match is
     * exact and case-sensitive. For example, fromValue("ppp-ccc") returns PPP_CCC, but "PPP-CCC"
     * matches nothing. An unknown string, or null (equals(null) is false), reaches the throw and
     * raises IllegalArgumentException with the input as the message.
     */
    public static SonetEncapValueType fromValue(String v)
    {
        for (SonetEncapValueType c : SonetEncapValueType.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
