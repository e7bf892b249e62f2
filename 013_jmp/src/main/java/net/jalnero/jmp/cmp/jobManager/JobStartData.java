package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

/**
 * Adds a public serializable msg field to the data inherited from JobInfoTO.
 */
public class JobStartData extends JobInfoTO implements Serializable
{
	 /** The serialversionuid */
	private static final long serialVersionUID = 1L;
	
    public Serializable msg;
}
