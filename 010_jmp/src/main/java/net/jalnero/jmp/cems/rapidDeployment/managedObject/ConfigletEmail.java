/*
 * Holds one e-mail address with its id and joins a collection of entries into one comma-separated
 * string.
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

import java.io.Serializable;
import java.util.Collection;

public class ConfigletEmail implements Serializable
{
	private String id;
	private String EmailId;
	
	public String getId() 
	{
		return id;
	}
	
	public void setId(String id) 
	{
		this.id = id;
	} 

	public String getEmailId() 
	{
		return EmailId;
	}

	public void setEmailId(String emailId) 
	{
		EmailId = emailId;
	}
	
	/**
	 * A null collection and an empty one both give "". Entries "a@x" and "b@y" give "a@x,b@y",
	 * because the flag puts a comma before every entry except the first.
	 */
	public static String preparecommaseparatedEmailList(Collection<ConfigletEmail> emailList)
	{
		if(null == emailList)
			return "";
		
		StringBuffer buff = new StringBuffer();
		
		boolean firstelement = true;
		for(ConfigletEmail emailMO : emailList)
		{
			if(firstelement)
			{
				buff.append(emailMO.getEmailId());
				firstelement = false;				
			}
			else
			{
				buff.append(",");
				buff.append(emailMO.getEmailId());
			}
		}
		
		return buff.toString();
	}
}
