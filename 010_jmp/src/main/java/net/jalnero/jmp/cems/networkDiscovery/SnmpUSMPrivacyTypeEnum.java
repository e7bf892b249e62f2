/*
 * SNMP USM privacy choices whose toString labels match the constant names except NONE, which
 * prints None.
 */
package net.jalnero.jmp.cems.networkDiscovery;

public enum SnmpUSMPrivacyTypeEnum
{
    AES128("AES128"),
    DES("DES"),
    NONE("None");

    private final String name;

    private SnmpUSMPrivacyTypeEnum(String s)
    {
        name = s;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
