package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * Every SNMP setting type must supply its own toString.
 */
public abstract class SnmpSetting implements Serializable {

    @Override
    public abstract String toString();
}
