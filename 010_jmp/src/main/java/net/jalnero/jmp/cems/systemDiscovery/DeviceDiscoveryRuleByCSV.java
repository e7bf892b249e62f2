package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Device discovery rule whose targets are given by CSV file.
 */
public class DeviceDiscoveryRuleByCSV extends DeviceDiscoveryRule {
}
