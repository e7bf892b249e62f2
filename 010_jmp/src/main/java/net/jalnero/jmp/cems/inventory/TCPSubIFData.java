/*
 * Adds the public subIntfName string to TCPData's public fields, with no accessors.
 */
package net.jalnero.jmp.cems.inventory;

public class TCPSubIFData extends TCPData {
	/**
	 * @simpletype StringType
	 */
	public String subIntfName;
}
