/*
 * Contract for entities identified by an int id, without a version.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;

public interface Pessimistic extends Serializable {
	public int getId();
	public void setId(int id);
}
