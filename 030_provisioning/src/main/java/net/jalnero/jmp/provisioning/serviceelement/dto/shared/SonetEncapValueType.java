/*
 * Enumerates the SONET encapsulation names accepted in XML, mapping each constant to its exact
 * lowercase hyphenated string. JAXB uses the XmlEnumValue strings when reading and writing, while
 * value and fromValue give code the same two-way mapping.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sonetEncapValueType")
@XmlEnum
public enum SonetEncapValueType
{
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
     * Holds the same text as the constant's XmlEnumValue, so value() and the XML form always
     * agree.
     */
    private final String value;

    SonetEncapValueType(String v){
        this.value = v;
    }

    public String value(){
        return this.value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose string equals v
     * exactly, so case matters: "ppp-ccc" yields PPP_CCC, but "PPP-CCC" falls through. Because the
     * comparison is called on the constant's string, a null v does not cause a
     * NullPointerException; it simply matches nothing.
     */
    public static SonetEncapValueType fromValue(String v){
        SonetEncapValueType[] types = values();
        int count = types.length;

        for(int i = 0; i < count; ++i){
            SonetEncapValueType c = types[i];
            if(c.value.equals(v)){
                return c;
            }
        }

        // Reached only when no constant matches, which includes null, empty and unknown strings.
        // The exception message is v itself, so it is null for null input.
        throw new IllegalArgumentException(v);
    }
}
