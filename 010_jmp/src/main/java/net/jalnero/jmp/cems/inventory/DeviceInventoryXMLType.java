/*
 * Maps seven inventory kinds to fixed XML element name strings and turns such a string back into
 * its constant.
 */
package net.jalnero.jmp.cems.inventory;

public enum DeviceInventoryXMLType {
    INTERFACES("interface-information"),
    CONFIGURATION("configuration"),
    SOFTWARE_INVENTORY("software-inventory"),
    HARDWARE_INVENTORY("chassis-inventory"),
    SYSTEM_INVENTORY("system-information"),
    LICENSE_INVENTORY("license-inventory"),
    DEVICE("device");

    private final String value;

    private DeviceInventoryXMLType(final String value) {
        this.value = value;
    }

    /**
     * Runs an exact, case-sensitive scan over all constants. For example, chassis-inventory gives
     * HARDWARE_INVENTORY, while null or an unknown string returns null.
     */
    public static DeviceInventoryXMLType getDeviceInventoryXMLType(final String value) {
        if (value != null) {
            for (final DeviceInventoryXMLType valEnum : DeviceInventoryXMLType.values()) {
                if (valEnum.value.equals(value)) {
                    return valEnum;
                }
            }
        }
        return null;
    }

    public String toValue() {
        return this.value;
    }

    /**
     * Returns the element name rather than the constant name, so valueOf cannot parse this output;
     * use getDeviceInventoryXMLType instead.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
