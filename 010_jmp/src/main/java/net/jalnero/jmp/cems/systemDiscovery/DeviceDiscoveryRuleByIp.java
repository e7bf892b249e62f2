package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by IP address.
 */
public class DeviceDiscoveryRuleByIp extends DeviceDiscoveryRule {
}
