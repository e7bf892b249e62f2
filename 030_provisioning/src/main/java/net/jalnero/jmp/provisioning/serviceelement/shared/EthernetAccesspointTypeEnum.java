/*
 * Enumerates the Ethernet access point kinds. Each constant carries a display string and a numeric
 * code, and its overrides report a definition proxy interface, an Ethernet option, a traffic type
 * and a VLAN tagging type. The static fromValue methods map a display string or a code back to a
 * constant by scanning values() in declaration order, and throw IllegalArgumentException when
 * nothing matches. The @ManagedResource annotation on each VLAN-based constant names a resource
 * type, the access point and entity property to read, and an error message prefix. PORT_TO_PORT
 * has no annotation.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import net.jalnero.jmp.provisioning.servicedefinition.shared.AsymmetricAllAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AsymmetricRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AsymmetricSingleAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.PortBasedAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQAllAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQSingleAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQVlanRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.shared.annotation.ManagedResource;

public enum  EthernetAccesspointTypeEnum {
    /**
     * The only constant using the port-based Ethernet option and VLAN_TAGGING_TYPE_PORT_BASED, and
     * the only one that overrides needPortReservation to return true.
     */
    PORT_TO_PORT("Transport all traffic (port based)", 0x00) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return PortBasedAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return PORTBASED;
        }

        @Override
        public int getTrafficType() {
            return ALL;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_PORT_BASED;
        }

        @Override
        public boolean needPortReservation() {
            return true;
        }
    },
    /**
     * The single dot1q VLAN is managed as a VLAN resource read from the VlanId property.
     */
    @ManagedResource(resourceType = "VLAN", accessPointProperty = "VlanId", entityProperty = "VlanId", errorMessage = "VLAN ID (dot1q): ")
    DOT1QSINGLE("Transport single vlan", 0x01) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return Dot1qAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return DOT1Q;
        }

        @Override
        public int getTrafficType() {
            return VLAN;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    /**
     * The range is managed as a VLANRange resource, and both property names are given as "NA"
     * instead of an access point property.
     */
    @ManagedResource(resourceType = "VLANRange", accessPointProperty = "NA", entityProperty = "NA", errorMessage = "VLAN ID Range (dot1q): ")
    DOT1QRANGE("Transport vlan range (Dot1Q)", 0x02) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return Dot1qRangeAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return DOT1Q;
        }

        @Override
        public int getTrafficType() {
            return VLANRANGE;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    /**
     * This constant and every constant after it manage a VLAN resource read from the Outer
     * property, using the same error message prefix.
     */
    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    QINQSINGLE("Transport single vlan (QinQ)", 0x03) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return QinQSingleAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return QINQ;
        }

        @Override
        public int getTrafficType() {
            return VLAN;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    QINQRANGE("Transport vlan range", 0x04) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return QinQVlanRangeAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return QINQ;
        }

        @Override
        public int getTrafficType() {
            return VLANRANGE;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    /**
     * QINQNORANGE uses the display string "Transport all traffic", and ASYMMETRICALL has its own,
     * so fromValue(String) can return either of them.
     */
    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    QINQNORANGE("Transport all traffic", 0x05) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return QinQAllAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return QINQ;
        }

        @Override
        public int getTrafficType() {
            return ALL;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    ASYMMETRICALL("Transport all traffic (asymmetric)", 0x06) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return AsymmetricAllAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return ASYMMETRIC;
        }

        @Override
        public int getTrafficType() {
            return ALL;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    ASYMMETRICRANGE("Transport vlan range (asymmetric)", 0x07) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return AsymmetricRangeAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return ASYMMETRIC;
        }

        @Override
        public int getTrafficType() {
            return VLANRANGE;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    },

    /**
     * The display string ends in a space, so fromValue(String) finds this constant only when that
     * trailing space is included.
     */
    @ManagedResource(resourceType = "VLAN", accessPointProperty = "Outer", entityProperty = "Outer", errorMessage = "VLAN ID (QinQ outer): ")
    ASYMMETRICSINGLE("Transport vlan ", 0x08) {
        @Override
        public Class<?> getDefinitionProxyInterface() {
            return AsymmetricSingleAccesspointDefinition.class;
        }

        @Override
        public int getEthernetOption() {
            return ASYMMETRIC;
        }

        @Override
        public int getTrafficType() {
            return VLAN;
        }

        @Override
        public byte getVlanTaggingType() {
            return VLAN_TAGGING_TYPE_VLAN_BASED;
        }
    };

    /**
     * Values returned by getEthernetOption. They overlap numerically with the traffic type values
     * below (0 to 2), so compare them only with each other.
     */
    public static final int PORTBASED = 0;
    public static final int DOT1Q = 1;
    public static final int QINQ = 2;
    public static final int ASYMMETRIC = 3;

    /**
     * Returned by getVlanTaggingType: port-based only for PORT_TO_PORT, VLAN-based for every other
     * constant.
     */
    public static final byte VLAN_TAGGING_TYPE_PORT_BASED = 0x00;
    public static final byte VLAN_TAGGING_TYPE_VLAN_BASED = 0x01;


    /**
     * Values returned by getTrafficType: VLAN for the single-VLAN constants, VLANRANGE for the
     * range constants, and ALL for PORT_TO_PORT, QINQNORANGE and ASYMMETRICALL. These fields are
     * not final, so each call returns whatever the field holds at that moment.
     */
    public static int VLAN = 0;
    public static int VLANRANGE = 1;
    public static int ALL = 2;

    /**
     * Default for every constant; only PORT_TO_PORT overrides it.
     */
    public boolean needPortReservation() {
        return false;
    }

    /**
     * The display string, matched exactly by fromValue(String).
     */
    private final String value;
    /**
     * The codes run 0x00 to 0x08 in declaration order, so each one currently equals ordinal().
     * fromValue(int) still compares this field, so reordering the constants does not change the
     * lookups.
     */
    private final int code;

    EthernetAccesspointTypeEnum(String v, int c) {
        value = v;
        code = c;
    }

    /**
     * One of the two VLAN_TAGGING_TYPE_* bytes.
     */
    public abstract byte getVlanTaggingType();

    public String value() {
        return value;
    }

    public int code() {
        return code;
    }

    public abstract int getEthernetOption();

    public abstract int getTrafficType();

    /**
     * Each constant returns a different definition interface from the servicedefinition.shared
     * package.
     */
    public abstract Class<?> getDefinitionProxyInterface();

    /**
     * Uses a case-sensitive equals on each display string. For example, "Transport vlan range"
     * returns QINQRANGE, while DOT1QRANGE needs the " (Dot1Q)" suffix. A null argument matches
     * nothing and ends in the exception.
     */
    public static EthernetAccesspointTypeEnum fromValue(String v) {
        for (EthernetAccesspointTypeEnum c : EthernetAccesspointTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Example: 5 returns QINQNORANGE, while 9 or -1 throws with the number as the message.
     */
    public static EthernetAccesspointTypeEnum fromValue(int v) {
        for (EthernetAccesspointTypeEnum c : EthernetAccesspointTypeEnum.values()) {
            if (c.code == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    /**
     * True only for ASYMMETRICALL, ASYMMETRICRANGE and ASYMMETRICSINGLE, the three constants whose
     * Ethernet option is ASYMMETRIC.
     */
    public boolean isAsymmetric() {
        return getEthernetOption() == ASYMMETRIC;
    }
}
