/*
 * Declares an empty class with no fields or methods.
 */
package net.jalnero.jmp.provisioning.shared;

public class FuncAuditDataSet {
	
}
