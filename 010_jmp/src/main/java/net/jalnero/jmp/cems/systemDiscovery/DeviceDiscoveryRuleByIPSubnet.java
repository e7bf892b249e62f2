package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by IP subnet.
 */
public class DeviceDiscoveryRuleByIPSubnet extends DeviceDiscoveryRule {
}
