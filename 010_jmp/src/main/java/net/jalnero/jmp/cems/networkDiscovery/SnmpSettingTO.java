/*
 * Abstract serializable holder for a chosen SNMP version; its version stays null until
 * setSnmpVersion is called, so readers must handle null.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public abstract class SnmpSettingTO implements Serializable
{
    public enum SnmpVersionEnum
    {
        V1("V1"),
        V2C("V2C"),
        V3("V3");
        /**
         * Label returned by toString; each constant's label equals its own name, so toString and
         * name() agree.
         */
        private final String name;

        private SnmpVersionEnum(String s)
        {
            name = s;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    private SnmpVersionEnum snmpVersion;

    public SnmpVersionEnum getSnmpVersion()
    {
        return snmpVersion;
    }

    public void setSnmpVersion(final SnmpVersionEnum snmpVersion)
    {
        this.snmpVersion = snmpVersion;
    }
}
