/*
 * Extends JobMethodData with an app name and a JNDI name held in private fields; the no-argument
 * constructor leaves both null.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobMethodFullData extends JobMethodData implements Serializable
{
	private String appName;
	private String jndiName;
	
	public JobMethodFullData()
	{

	}

	public String getAppName()
	{
		return appName;
	}
	
	public void setAppName(String theName)
	{
		appName = theName;
	}

	public String getJndiName()
	{
		return jndiName;
	}
	
	public void setJndiName(String theName)
	{
		jndiName = theName;
	}
}
