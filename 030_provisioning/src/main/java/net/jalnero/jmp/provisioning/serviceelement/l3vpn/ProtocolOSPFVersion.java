/*
 * Selects OSPF version 2 or 3 for ProtocolOSPF.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

/**
 * @category L3VPN
 */
public enum ProtocolOSPFVersion
{
		VERSION_2, VERSION_3
}
