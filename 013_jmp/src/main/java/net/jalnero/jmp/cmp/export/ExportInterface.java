/*
 * Contract for turning any Serializable data into an ExportResult.
 */
package net.jalnero.jmp.cmp.export;

import java.io.Serializable;

public interface ExportInterface {

	public ExportResult export(Serializable data);
	
}
