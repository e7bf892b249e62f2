/*
 * Extends JobInfoTO with public serializable message and JobResource fields.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobStartData extends JobInfoTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	public Serializable msg;
	public JobResource jobResource;
}
