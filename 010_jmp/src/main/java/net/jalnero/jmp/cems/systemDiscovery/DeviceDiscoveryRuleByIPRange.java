package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by IP range.
 */
public class DeviceDiscoveryRuleByIPRange extends DeviceDiscoveryRule {
}
