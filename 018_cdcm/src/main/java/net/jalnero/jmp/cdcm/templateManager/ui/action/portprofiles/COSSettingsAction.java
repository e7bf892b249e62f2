/*
 * Maps the class-of-service settings of a port profile template between template variables and
 * COSSettingsTO objects, using the template manager service looked up on each call. The variables
 * form a tree: each $FORWARDING_CLASS holds a scheduler, and the scheduler's children are
 * $TRANSMIT_RATE, $BUFFER_SIZE and $PRIORITY. The readers walk only the first child of each class,
 * and setCOSSettings builds the same three levels. Every read and write is scoped by the id of the
 * template named "COS Settings". getPredefinedCOSSettingsForCustomized finds a matching predefined
 * profile and hands it to getPredefinedCOSSettings.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.portprofiles;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.portprofiles.COSSettingsTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * This Class class is used as adapter between Templates and UI (javascript)
 * 
 *
 */
public class COSSettingsAction 
extends JxNativeJsAction
{
	
	/**
	 * The same label is the template name looked up by id in every read and write below.
	 */
	public void setUiDefName()
	{
		this.uiDefName = "COS Settings";
	}
	
	/**
	 * This method gets the port profile manager instance
	 * @return CDCMTemplateManagerInterface
	 */
	private CDCMTemplateManagerInterface getPortProfileManager()
	{
		// If the lookup fails, the trace is printed and null is returned. Each caller's first use
		// of the manager then throws NullPointerException, which its own catch handles.
		CDCMTemplateManagerInterface mgr = null;
		try
		{
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return mgr;
	}
	
	/**
	 * This method gets the COS settings 
	 * @param String tmplId
	 * @return ArrayList<COSSettingsTO>
	 */
	public ArrayList<COSSettingsTO> getCOSSettings
														(
														String tmplId
														)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		ArrayList<COSSettingsTO> cosSetTOList = 
			new ArrayList<COSSettingsTO>();
		// This parse runs outside the try, so a non-numeric id throws NumberFormatException to the
		// caller instead of returning an empty list.
		int templateId = Integer.parseInt(tmplId);
		try
		{
			ArrayList<CDCMTemplateVariableMO> varList = 
				(ArrayList<CDCMTemplateVariableMO>) 
						profileManager.
								getTemplateVariables(templateId,profileManager.
																getTemplateByName("COS Settings").getId());
			for(int i=0;i<varList.size();i++)
			{
				CDCMTemplateVariableMO var = varList.get(i);
				// One TO is produced per $FORWARDING_CLASS variable. Other top-level variables are
				// ignored.
				if("$FORWARDING_CLASS".equals(var.getName()))
				{
					COSSettingsTO cosSetTO = new COSSettingsTO();
					cosSetTO.setForwardingClass(var.getValue());				
					ArrayList<CDCMTemplateVariableMO> varList2 = 
						(ArrayList<CDCMTemplateVariableMO>) var.getSubVariables();
					// Only the first sub-variable's children are read. A class with no
					// sub-variables throws, and the catch returns just the classes already
					// collected.
					ArrayList<CDCMTemplateVariableMO> varList3 = 
						(ArrayList<CDCMTemplateVariableMO>) varList2.get(0).getSubVariables();						
					for(int j=0;j<varList3.size();j++)
					{
						CDCMTemplateVariableMO var2 = varList3.get(j);
						if("$TRANSMIT_RATE".equals(var2.getName()))
						{
							// Values are parsed as int, so a non-numeric rate or buffer size also
							// ends the loop early, with a partial result.
							cosSetTO.setBandwidthReserved(Integer.parseInt(var2.getValue()));
						}
						else if("$BUFFER_SIZE".equals(var2.getName()))
						{
							cosSetTO.setBufferSize(Integer.parseInt(var2.getValue()));
						}
						else if("$PRIORITY".equals(var2.getName()) && 
								("strict-high".equals(var2.getValue())))
						{
							cosSetTO.setPriority(true);							
						}						
					}
					cosSetTOList.add(cosSetTO);	
				}			
			}
			return cosSetTOList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return cosSetTOList;	
		}
	}	
	
	/**
	 * This method gets the predefined COS settings 
	 * @param String tmplId
	 * @return ArrayList<COSSettingsTO>
	 */
	public ArrayList<COSSettingsTO> getPredefinedCOSSettings
														(
														String tmplId
														)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		ArrayList<COSSettingsTO> cosSetTOList = 
			new ArrayList<COSSettingsTO>();
		try
		{
			// The same tree walk as getCOSSettings, but it reads through getCDCMTemplateVariables.
			// The id is parsed inside the try, so a bad id gives an empty list, and nothing is
			// printed.
			ArrayList<CDCMTemplateVariableMO> varList = 
				(ArrayList<CDCMTemplateVariableMO>) 
						profileManager.
								getCDCMTemplateVariables(Integer.parseInt(tmplId),profileManager.getTemplateByName("COS Settings").getId());
			for(int i=0;i<varList.size();i++)
			{
				CDCMTemplateVariableMO var = varList.get(i);
				if("$FORWARDING_CLASS".equals(var.getName()))
				{
					COSSettingsTO cosSetTO = new COSSettingsTO();
					cosSetTO.setForwardingClass(var.getValue());				
					ArrayList<CDCMTemplateVariableMO> varList2 = 
						(ArrayList<CDCMTemplateVariableMO>) var.getSubVariables();
					ArrayList<CDCMTemplateVariableMO> varList3 = 
						(ArrayList<CDCMTemplateVariableMO>) varList2.get(0).getSubVariables();						
					for(int j=0;j<varList3.size();j++)
					{
						CDCMTemplateVariableMO var2 = varList3.get(j);
						if("$TRANSMIT_RATE".equals(var2.getName()))
						{
							cosSetTO.setBandwidthReserved(Integer.parseInt(var2.getValue()));
						}
						else if("$BUFFER_SIZE".equals(var2.getName()))
						{
							cosSetTO.setBufferSize(Integer.parseInt(var2.getValue()));
						}
						else if("$PRIORITY".equals(var2.getName()) && 
								("strict-high".equals(var2.getValue())))
						{
							cosSetTO.setPriority(true);							
						}						
					}
					cosSetTOList.add(cosSetTO);	
				}	
			}
			return cosSetTOList;
		}
		catch(Exception e)
		{
			return cosSetTOList;	
		}
	}

	/**
	 * This method gets the predefined COS settings for customized port
	 * @param String tmplId
	 * @return ArrayList<COSSettingsTO>
	 */
	public ArrayList<COSSettingsTO> getPredefinedCOSSettingsForCustomized
	(
	String tmplId
	)
	{ 
		CDCMTemplateManagerInterface profileManager = 
				getPortProfileManager();
		ArrayList<COSSettingsTO> cosSetTOList = 
				new ArrayList<COSSettingsTO>();
		try
		{
			// Loads every "port-profile" template and this template's summary. A candidate must
			// have the fixed creator string and the same port template type.
			ArrayList<CDCMTemplateMO> portProfiles = 
					(ArrayList<CDCMTemplateMO>) 
							profileManager.getTemplates("port-profile");
			CDCMTemplateMO portProfile = profileManager.
					getTemplateSummary(Integer.parseInt(tmplId));
			for(int i=0;i<portProfiles.size();i++)
			{
				CDCMTemplateMO portP = portProfiles.get(i);
				if((portP.getCreatedBy().equals("Juniper Networks Inc.")) &&
				(portProfile.getPortTemplateType().equals(portP.getPortTemplateType()))
				)
				{
					// Only the first matching profile is used. If none matches, the empty list is
					// returned.
					cosSetTOList = getPredefinedCOSSettings(String.valueOf(portP.getId()));
					break;
				}
			}
			return cosSetTOList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return cosSetTOList;	
		}
	}
	
	
	/**
	 * This method sets the COS settings 
	 * @param  String tmplId
	 * @param ArrayList<COSSettingsTO> cosSetTOList
	 * @return List<COSSettingsTO> 
	 */
	public List<COSSettingsTO> setCOSSettings
										(
											String tmplId,
											ArrayList<COSSettingsTO> cosSetTOList
										)
	{ 
		CDCMTemplateManagerInterface profileManager = 
			getPortProfileManager();
		ArrayList<CDCMTemplateVariableMO> vars = 	
			new ArrayList<CDCMTemplateVariableMO>();
		try
		{
			// Null entries and entries with a null or "" forwarding class are left out of vars, so
			// they are not part of the written list.
			for(int i=0; i<cosSetTOList.size();i++)
			{
				COSSettingsTO cosSetTO = cosSetTOList.get(i);
				if(null != cosSetTO)
				{
					if(null != cosSetTO.getForwardingClass() && 
							!("").equals(cosSetTO.getForwardingClass()))
					{		
						ArrayList<CDCMTemplateVariableMO> vars2 = 
							new ArrayList<CDCMTemplateVariableMO>();
						ArrayList<CDCMTemplateVariableMO> vars3 = 
							new ArrayList<CDCMTemplateVariableMO>();
						CDCMTemplateVariableMO forClass = 
							TemplateVariableUtils.createSubVariable
												("$FORWARDING_CLASS", 
														cosSetTO.getForwardingClass(),"COS Settings");										
						CDCMTemplateVariableMO scheduler = 
							TemplateVariableUtils.createSubVariable
										("$SCHEDULER","","COS Settings");
						// With priority set, only the buffer size and "strict-high" are written,
						// and no transmit rate. Otherwise transmit rate, buffer size and "low" are
						// written. Negative numbers are omitted. Example: priority false,
						// bandwidth 30, buffer -1 gives $TRANSMIT_RATE 30 and $PRIORITY low.
						if(cosSetTO.getPriority() == true)
						{
							if(cosSetTO.getBufferSize() >= 0)
							{
								vars3.add(TemplateVariableUtils.createSubVariable
										("$BUFFER_SIZE",cosSetTO.getBufferSize(),
										"COS Settings"));
							}
							vars3.add(TemplateVariableUtils.createSubVariable
													("$PRIORITY","strict-high","COS Settings"));
						}
						else 
						{
							if(cosSetTO.getBandwidthReserved() >= 0)
							{
								vars3.add(TemplateVariableUtils.createSubVariable
										("$TRANSMIT_RATE",cosSetTO.getBandwidthReserved(),
										"COS Settings"));
							}
							if(cosSetTO.getBufferSize() >= 0)
							{	
								vars3.add(TemplateVariableUtils.createSubVariable
										("$BUFFER_SIZE",cosSetTO.getBufferSize(),
										"COS Settings"));
							}
							vars3.add(TemplateVariableUtils.createSubVariable
													("$PRIORITY","low","COS Settings"));
						}
						if(vars3.size() >= 0)
						{
							// Nests the settings under the scheduler and the scheduler under the
							// class, the shape the readers expect when they take the first
							// sub-variable.
							scheduler.setSubVariables(vars3);					
							vars2.add(scheduler);
							forClass.setSubVariables(vars2);
							vars.add(forClass);
						}
					}
				}
			}
			// The whole list replaces the template's COS variables, so classes left out are
			// dropped; a failure is printed and rethrown, and the input list is returned on success.
			profileManager.setTemplateVariables(Integer.parseInt(tmplId),
					profileManager.getTemplateByName("COS Settings").getId(),vars);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return cosSetTOList;
	}
}
