/*
 * Serializable holder for a named configlet with its configuration type and its CLI and XML text.
 */
package net.jalnero.jmp.cems.manageActivation.managedObject;

import java.io.Serializable;

public class ModeledDeviceConfigletBean implements Serializable
{
	private String name;
	private String configurationType;
	/**
	 * Both StringBuffer fields are stored and returned by reference, so appending through a
	 * getter's result changes this bean.
	 */
	private StringBuffer cli;
	private StringBuffer xml;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getConfigurationType()
	{
		return configurationType;
	}

	public void setConfigurationType(String configurationType)
	{
		this.configurationType = configurationType;
	}

	public StringBuffer getCli()
	{
		return cli;
	}

	public void setCli(StringBuffer cli)
	{
		this.cli = cli;
	}

	public StringBuffer getXml()
	{
		return xml;
	}

	public void setXml(StringBuffer xml)
	{
		this.xml = xml;
	}
}
