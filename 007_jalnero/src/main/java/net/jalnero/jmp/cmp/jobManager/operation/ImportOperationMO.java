package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

/**
 * One operation read from an import, held by ImportOperationTargetMO.
 */
public class ImportOperationMO implements Serializable {
	/**
	 * Carries no state of its own.
	 */
	private static final long serialVersionUID = 1L;
}
