/*
 * Serializable holder for a single int id.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobResultObj implements Serializable{
	int Id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}
}
