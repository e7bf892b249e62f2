/*
 * Adds a sub-interface name to the device, interface and profile fields of TCPData.
 */
package net.jalnero.jmp.cems.qos;

public class TCPSubIFData extends TCPData{
	public String subIntfName;
}
