/*
 * Classifies a slash-separated path into one of six inventory kinds by which element name appears
 * in it as a whole path segment.
 */
package net.jalnero.jmp.cems.inventory;

public enum DeviceXmlType {
    INTERFACES,CONFIGURATION,SOFTWARE_INVENTORY,HARDWARE_INVENTORY,SYSTEM_INVENTORY,LICENSE_INVENTORY;

    /**
     * Tests run in order and the first match wins, so a/configuration/interface-information gives
     * INTERFACES. Each name must start the string or follow a slash, and must end it or be
     * followed by a bracketed part or a slash. So interface-informations matches nothing, and null
     * returns null.
     */
    public static DeviceXmlType getDeviceXmlType(final String path) {
        if (path!=null) {
            if (path.matches("(.*/)?interface-information(\\[.*?\\])?(/.*)?")) {
                return INTERFACES;
            }
            else if(path.matches("(.*/)?configuration(\\[.*?\\])?(/.*)?")) {
                return CONFIGURATION;
            }
            else if(path.matches("(.*/)?chassis-inventory(\\[.*?\\])?(/.*)?")) {
                return HARDWARE_INVENTORY;
            }
            else if(path.matches("(.*/)?software-inventory(\\[.*?\\])?(/.*)?")) {
                return SOFTWARE_INVENTORY;
            }
            else if(path.matches("(.*/)?license-inventory(\\[.*?\\])?(/.*)?")) {
                return LICENSE_INVENTORY;
            }
            else if(path.matches("(.*/)?system-information(\\[.*?\\])?(/.*)?")) {
                return SYSTEM_INVENTORY;
            }
        }
        return null;
    }
}
