package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by list of IP addresses and host names.
 */
public class DeviceDiscoveryRuleByIPHostname extends DeviceDiscoveryRule {
}
