/*
 * Loads one XML file of UI settings lazily and shares it process-wide. The holder class creates
 * the instance the first time getInstance runs, and JVM class initialisation runs that creation
 * once even when several threads call at the same moment.
 */
package net.jalnero.jmp.provisioning.client.utils.configuration;

import java.io.File;
import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class ServiceUIConfiguration 
{
	private XMLConfiguration _uiConfiguration = null;
	
	private static class ServiceUIConfigurationHolder 
	{
		static final ServiceUIConfiguration _instance = new ServiceUIConfiguration(); 
	}
	
	public static ServiceUIConfiguration getInstance()
	{
		return (ServiceUIConfigurationHolder._instance);
	}
	
	private ServiceUIConfiguration()
	{
		try 
		{
			// The path is relative, so getResource resolves it against this class's package.
			URL url = this.getClass().getResource("datafile/uiconfiguration.xml");
			_uiConfiguration = new XMLConfiguration(url);
		} 
		catch (ConfigurationException e) 
		{
			// A load failure is printed and leaves an empty configuration, so later getProperty
			// calls give "".
			e.printStackTrace();
			_uiConfiguration = new XMLConfiguration();
		}
	}
	
	public XMLConfiguration getConfiguration()
	{
		return (_uiConfiguration);
	}
	
	public String getProperty(String property)
	{
		Object prop = _uiConfiguration.getProperty(property);
		// A missing key gives an empty string and never null; any other value is returned through
		// toString.
		if (prop == null)
			return "";
		return (prop.toString());
	}
}
