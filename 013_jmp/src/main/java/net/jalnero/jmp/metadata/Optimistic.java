/*
 * Contract for entities with an int id and a nullable Integer version.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;

public interface Optimistic extends Serializable {
	public int getId();
	public void setId(int id);
	public Integer getVersion();
	public void setVersion(Integer version);
}
