/*
 * SNMP USM authentication choices; SHA1 prints as SHA and NONE as None, so valueOf on those labels
 * finds no constant.
 */
package net.jalnero.jmp.cems.networkDiscovery;

public enum SnmpUSMAuthenticationTypeEnum
{
    MD5("MD5"),
    SHA1("SHA"),
    NONE("None");

    private final String name;

    private SnmpUSMAuthenticationTypeEnum(String s)
    {
        name = s;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
