package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by host name.
 */
public class DeviceDiscoveryRuleByHostName extends DeviceDiscoveryRule {
}
