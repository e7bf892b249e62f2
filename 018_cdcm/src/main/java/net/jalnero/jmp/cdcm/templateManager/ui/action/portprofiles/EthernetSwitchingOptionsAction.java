/*
 * Reads and writes the single $BANDWIDTH variable, used as a broadcast limit, for the template
 * named "Ethernet Switching Options" through the template manager service. Both getters return the
 * first $BANDWIDTH value found, or "" when none exists or an error occurs. The setter accepts
 * whole numbers from 1 to 100 and either updates the existing variable in place or appends a new
 * one. An out-of-range number leads to a write of an empty variable list. Errors are logged
 * through log4j and reported to the UI as "".
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.portprofiles;

import java.util.ArrayList;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * This Class class is used as adapter between Templates and UI (javascript)
 * 
 *
 */
public class EthernetSwitchingOptionsAction 
extends JxNativeJsAction
{
	/**
	 * Shared by every instance. Only the exception message is logged, not the stack trace.
	 */
	private static Logger logger = 
		Logger.getLogger(EthernetSwitchingOptionsAction.class);	
		
	public void setUiDefName()
	{
		this.uiDefName = "Ethernet Switching Options";
	}	
	
	/**
	 * This method gets the port profile manager instance
	 * @return CDCMTemplateManagerInterface
	 */
	private CDCMTemplateManagerInterface getPortProfileManager()
	{
		// On a failed lookup, null is returned after logging. The methods below then throw
		// NullPointerException inside their try, log it and return "".
		CDCMTemplateManagerInterface mgr = null;
		try
		{
			mgr = 
			(CDCMTemplateManagerInterface) 
			JxServiceLocator.lookup("CDCMTemplateManagerEJB");
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
		return mgr;
	}
	
	/**
	 * This method gets the ethernet swithing options
	 * @param String tmplId
	 * @return String
	 */
	public String getEthernetSwithingOptions(String tmplId)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		// Parsed before the try, so a non-numeric id reaches the caller as NumberFormatException.
		int templateId = Integer.parseInt(tmplId);
		try
		{
			ArrayList<CDCMTemplateVariableMO> varList = 
				(ArrayList<CDCMTemplateVariableMO>) 
					profileManager.
						getTemplateVariables
									(templateId,
											profileManager.
													getTemplateByName
																	("Ethernet Switching Options").getId());

			for(int i=0;i<varList.size();i++)
			{
				CDCMTemplateVariableMO var = varList.get(i);
				// Returns on the first $BANDWIDTH match, so any later duplicate is never read.
				if("$BANDWIDTH".equals(var.getName()))
				{
					return var.getValue();
				}			
			}			
			return "";
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return "";	
		}
	}
	
	/**
	 * This method gets the predefined ethernet swithing options
	 * @param String tmplId
	 * @return String
	 */
	public String getPredefinedEthernetSwithingOptions
	(
			String tmplId
	)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		try
		{
			// Reads through getCDCMTemplateVariables instead of getTemplateVariables. Here the id
			// is parsed inside the try, so a bad id gives "".
			ArrayList<CDCMTemplateVariableMO> varList = 
				(ArrayList<CDCMTemplateVariableMO>) 
					profileManager.getCDCMTemplateVariables(
										Integer.parseInt(tmplId),
										profileManager.getTemplateByName("Ethernet Switching Options").getId()
									);
			for(int i=0;i<varList.size();i++)
			{
				CDCMTemplateVariableMO var = varList.get(i);
				if("$BANDWIDTH".equals(var.getName()))
				{
					return var.getValue();
				}					
			}			
			return "";
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return "";	
		}
	}
	
	/**
	 * This method sets the ethernet swithing options
	 * @param String tmplId
	 * @param String broadcastLimit
	 * @return String
	 */
	public String setEthernetSwithingOptions
	(
			String tmplId,
			String broadcastLimit
	)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		boolean exists = false;
		try
		{
			// Both ends of the range are inclusive. "100" is accepted, while "0" takes the else
			// branch. A non-numeric limit throws, is logged, returns "" and writes nothing.
			if((Integer.parseInt(broadcastLimit) > 0) && 
					(Integer.parseInt(broadcastLimit) <= 100))
			{
				ArrayList<CDCMTemplateVariableMO> varList = 
					(ArrayList<CDCMTemplateVariableMO>) 
						profileManager.getTemplateVariables
								(Integer.parseInt(tmplId),
										profileManager.getTemplateByName
															("Ethernet Switching Options").getId());
	
				// There is no break, so every $BANDWIDTH entry gets the new value. Other variables
				// in the list are kept and written back unchanged.
				for(int i=0;i<varList.size();i++)
				{
					if("$BANDWIDTH".equals(varList.get(i).getName()))
					{
						varList.get(i).setValue(broadcastLimit);
						exists = true;
					}					
				}
				if(exists == false)
				{
					CDCMTemplateVariableMO broadcastLimitVar =  
						TemplateVariableUtils.createSubVariable
																("$BANDWIDTH",
																		broadcastLimit,
																		"Ethernet Switching Options");
					// When variables already exist, the new one is appended to them. When there
					// are none, a one-element list is written. Either way the stored result is the
					// existing variables plus $BANDWIDTH.
					if(varList.size() > 0)
					{
						varList.add(broadcastLimitVar);
						profileManager.setTemplateVariables
										(Integer.parseInt(tmplId),
												profileManager.getTemplateByName
																					("Ethernet Switching Options").getId(),
																							varList);					
						return broadcastLimit;									
					}
					else
					{
						ArrayList<CDCMTemplateVariableMO> vars = 
							new ArrayList<CDCMTemplateVariableMO>();
						vars.add(broadcastLimitVar);
						profileManager.setTemplateVariables
										(Integer.parseInt(tmplId),
												profileManager.getTemplateByName
																					("Ethernet Switching Options").getId(),
																							vars);
						return broadcastLimit;
					}
				}
				else
				{
					profileManager.setTemplateVariables
									(Integer.parseInt(tmplId),
											profileManager.getTemplateByName
																				("Ethernet Switching Options").getId(),
																						varList);
					return broadcastLimit;
				}
			}
			else
			{
				// An out-of-range limit leads to a write of an empty variable list for this
				// section and a return of "". This is the same result the UI gets on an error.
				profileManager.setTemplateVariables
								(Integer.parseInt(tmplId),
										profileManager.getTemplateByName
																			("Ethernet Switching Options").getId(),
																					new ArrayList<CDCMTemplateVariableMO>());
				return "";
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return "";	
		}
	}
}
