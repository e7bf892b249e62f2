package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * Every SNMP setting type must supply its own toString.
 */
public abstract class SnmpSetting implements Serializable {

    @Override
    public abstract String toString();

    /**
     * The given setting (of this setting's type) in the form the snmp4j utility takes.
     */
    public abstract net.jalnero.jmp.utils.snmp.util.SnmpSetting copyto(SnmpSetting snmpSetting);
}
