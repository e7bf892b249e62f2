/*
 * Serializable type with no fields, held as a list by FunctionalAuditResults.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;

public class FunctionalAuditLinks implements Serializable {
	private static final long serialVersionUID = -447639533567779682L;
}
