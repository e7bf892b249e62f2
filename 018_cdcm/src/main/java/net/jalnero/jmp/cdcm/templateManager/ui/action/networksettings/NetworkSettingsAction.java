/*
 * Connects the Network Settings page of a template to the UI by reading and writing template
 * variables through TemplateBasePageDataLoadAction. Each method creates its own
 * TemplateBasePageDataLoadAction, and only the inherited uiDefName is kept on the object. Base
 * settings are password, domain name, gateway, location and syslog server, and they travel as one
 * NetworkSettingsBaseTO. DNS servers and domain searches are repeatable variables, and getDnsTOs
 * and getDsTOs turn them into lists. When the base settings are saved, the current $NAME_SERVER
 * and $DOMAIN_SEARCH variables are read and included in the same write.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.networksettings;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.action.TemplateBasePageDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings.NetworkSettingsBaseTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings.NetworkSettingsDnsTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.networksettings.NetworkSettingsDsTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;

/**
 * This Class class is used as adapter between Templates and UI (javascript)
 * 
 *
 */
public class NetworkSettingsAction 
extends JxNativeJsAction 
{
	
	/**
	 * The same label is passed as the page name in every variable read and write in this class.
	 */
	public void setUiDefName()
	{
		this.uiDefName = "Network Settings";
	}
	
	/** 
	 * This method returns the base network settings
	 * @param String tmplId
	 * @return ArrayList<NetworkSettingsBaseTO>
	 */
	public ArrayList<NetworkSettingsBaseTO> getNetworkSettingsBase
	(
			String tmplId)
	{ 
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<NetworkSettingsBaseTO> netSetTOList = 
			new ArrayList<NetworkSettingsBaseTO>();
		try
		{
			// Uses the "All" filter with an empty name, so every variable on the page comes back,
			// unlike the "ByName" lookups below that ask for one variable name.
			ArrayList<CDCMTemplateVariableMO> varList = 
				(ArrayList<CDCMTemplateVariableMO>) 
				tmplAction.getPageSettingsFields(tmplId,"0","Network Settings","All","");
			// One TO is filled from the whole list. If a name appears twice, the later value
			// overwrites the earlier one. Names not tested here, such as $NAME_SERVER, are
			// ignored, and a field with no matching variable keeps the TO's default.
			NetworkSettingsBaseTO netSetTO = new NetworkSettingsBaseTO();
			for(int i=0;i<varList.size();i++)
			{
				CDCMTemplateVariableMO var = varList.get(i);
				if("$PASSWORD".equals(var.getName()))
				{
					netSetTO.setPassword(var.getValue());				
				}
				else if("$DOMAIN_NAME".equals(var.getName()))
				{
					netSetTO.setDomainName(var.getValue());
				}
				else if("$NEXT_HOP".equals(var.getName()))
				{
					// The variable named $NEXT_HOP is shown to the UI as the default gateway.
					netSetTO.setDefaultGateway(var.getValue());
				}
				else if("$LOCATION".equals(var.getName()))
				{
					netSetTO.setLocation(var.getValue());
				}
				else if("$SYSLOG_SERVER".equals(var.getName()))
				{
					netSetTO.setSyslogServer(var.getValue());
				}
			}
			// On success the list holds exactly one element. If anything in the try throws,
			// including a null varList, the caller gets an empty list instead.
			netSetTOList.add(netSetTO);
			return netSetTOList;
		}
		catch(Exception e)
		{
			return netSetTOList;	
		}
	}
	
	/** 
	 * This method sets the base network settings, keeping the existing
	 * DNS servers and domain searches
	 * @param  String tmplId
	 * @param ArrayList<NetworkSettingsBaseTO> netSetTOList 
	 * @return List<NetworkSettingsBaseTO> 
	 */
	public List<NetworkSettingsBaseTO> setNetworkSettingsBase
	(
			String tmplId,
			ArrayList<NetworkSettingsBaseTO> netSetTOList
	)
	{ 
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> vars = 	
			new ArrayList<CDCMTemplateVariableMO>();
		// Only the first element is used. This runs before the try, so an empty or null list
		// throws to the caller rather than producing the empty-list result.
		NetworkSettingsBaseTO netSetTO = netSetTOList.get(0);
		try
		{
			if(null != netSetTO)
			{	
				// Fields that are null or "" are not added to vars. A blank UI field therefore
				// contributes no variable to the write.
				if(null != netSetTO.getPassword() && 
						!("").equals(netSetTO.getPassword()))
				{
					vars.add(TemplateVariableUtils.createSubVariable
							("$PASSWORD", netSetTO.getPassword(),"Network Settings"));
				}				
				if(null != netSetTO.getDomainName() && 
						!("").equals(netSetTO.getDomainName()))
				{
					vars.add(TemplateVariableUtils.createSubVariable
							("$DOMAIN_NAME", netSetTO.getDomainName(), "Network Settings"));		
				}
				if(null != netSetTO.getLocation() && 
						!("").equals(netSetTO.getLocation()))
				{
					vars.add(TemplateVariableUtils.createSubVariable
							("$LOCATION", netSetTO.getLocation(), "Network Settings"));		
				}
				if(null != netSetTO.getDefaultGateway() && 
						!("").equals(netSetTO.getDefaultGateway()))
				{
					vars.add(TemplateVariableUtils.createSubVariable
							("$NEXT_HOP", netSetTO.getDefaultGateway(),"Network Settings"));		
				}
				if(null != netSetTO.getSyslogServer() && 
						!("").equals(netSetTO.getSyslogServer()))
				{
					vars.add(TemplateVariableUtils.createSubVariable
							("$SYSLOG_SERVER", netSetTO.getSyslogServer(),"Network Settings"));		
				}				
			}		
			// The existing DNS server and domain search variables are read back as stored and
			// appended to vars, so the write carries them next to the new base values.
			ArrayList<CDCMTemplateVariableMO> dnsList = 
				(ArrayList<CDCMTemplateVariableMO>)
				tmplAction.getPageSettingsFields(tmplId,"0","Network Settings","$NAME_SERVER","ByName");
			if(dnsList.size() > 0)
			{
				for(CDCMTemplateVariableMO dns: dnsList)
				{
					vars.add(dns);
				}
			}
			ArrayList<CDCMTemplateVariableMO> dsList = 
				(ArrayList<CDCMTemplateVariableMO>)
				tmplAction.getPageSettingsFields(tmplId,"0","Network Settings","$DOMAIN_SEARCH","ByName");
			if(dsList.size() > 0)
			{
				for(CDCMTemplateVariableMO ds: dsList)
				{
					vars.add(ds);
				}
			}
			// Writes with clone level "0" and empty filter arguments. setDNSServers and
			// setDomainSearches instead pass "1", "ByName" and a single variable name.
			ArrayList<CDCMTemplateVariableMO> newList = 
					(ArrayList<CDCMTemplateVariableMO>) tmplAction.setPageSettingsFields(tmplId,"Network Settings","0",vars,"","");
			// On success the caller's list is returned as it was passed in; it does not reflect
			// what was stored. On failure an empty list is returned.
			return netSetTOList;
		}
		catch(Exception e)
		{
			return new ArrayList<NetworkSettingsBaseTO>();	
		}
	}	
	
	/** 
	 * This method returns DNS servers 
	 * @param String tmplId
	 * @param String cloneLevel
	 * @return ArrayList<NetworkSettingsDnsTO> 
	 */
	public ArrayList<NetworkSettingsDnsTO> getDNSServers
	(
			String tmplId,
			String cloneLevel)
	{ 
		// There is no try here, so a failure in the lookup or in getDnsTOs reaches the caller as
		// an exception instead of an empty list.
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> pList = 
			(ArrayList<CDCMTemplateVariableMO>) 
			tmplAction.getPageSettingsFields(tmplId,cloneLevel,"Network Settings","$NAME_SERVER","ByName");
		return getDnsTOs(pList);
	}
	
	/**
	 *  This method returns domain searches
	 * @param String tmplId
	 * @param String cloneLevel
	 * @return ArrayList<NetworkSettingsDsTO> 
	 */
	public ArrayList<NetworkSettingsDsTO> getDomainSearches
										(
												String tmplId,
												String cloneLevel)
{ 
		// Same lookup as getDNSServers but for $DOMAIN_SEARCH, with the same missing try and the
		// same way exceptions reach the caller.
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> pList = 
			(ArrayList<CDCMTemplateVariableMO>) 
			tmplAction.getPageSettingsFields(tmplId,cloneLevel,"Network Settings","$DOMAIN_SEARCH","ByName");
		return getDsTOs(pList);
}	
	
	/**
	 * This method sets the DNS servers from to's and returns the stored list
	 * @param String tmplId
	 * @param ArrayList<NetworkSettingsDnsTO> dnsTOs
	 * @return ArrayList<NetworkSettingsDnsTO> 
	 */
	public ArrayList<NetworkSettingsDnsTO> setDNSServers
	(
			String tmplId,
			ArrayList<NetworkSettingsDnsTO> dnsTOs
	)
	{ 
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<NetworkSettingsDnsTO> rList = 
			new ArrayList<NetworkSettingsDnsTO>();
		ArrayList<CDCMTemplateVariableMO> vars = 	
			new ArrayList<CDCMTemplateVariableMO>();
		try
		{
			NetworkSettingsDnsTO netSet;
			for(int i=0;i<dnsTOs.size();i++)
			{
				netSet = dnsTOs.get(i);
				if(!(netSet.getDnsServer().equalsIgnoreCase("Enter DNS Server")))	
				{
					vars.add(TemplateVariableUtils.createSubVariable
										("$NAME_SERVER", netSet.getDnsServer(), "Network Settings"));
				}
			}
			// The result is built from the variables that setPageSettingsFields returns, not from
			// the input TOs, so the caller sees what came back from the write.
			ArrayList<CDCMTemplateVariableMO> newList = 
					(ArrayList<CDCMTemplateVariableMO>) 
					tmplAction.setPageSettingsFields(tmplId,"Network Settings","1",vars,"ByName","$NAME_SERVER");
			rList = getDnsTOs(newList);
			return rList;
		}
		catch(Exception e)
		{
			return rList;	
		}
	}
	
	/**
	 * This method sets the domain searches from to's and returns the stored list
	 * @param String tmplId
	 * @param ArrayList<NetworkSettingsDsTO> dsTOs
	 * @return ArrayList<NetworkSettingsDsTO> 
	 */
	public ArrayList<NetworkSettingsDsTO> setDomainSearches
										(
												String tmplId,
												ArrayList<NetworkSettingsDsTO> dsTOs
												)
{ 
		TemplateBasePageDataLoadAction tmplAction = 
			new TemplateBasePageDataLoadAction();
		ArrayList<NetworkSettingsDsTO> rList = 
			new ArrayList<NetworkSettingsDsTO>();
		ArrayList<CDCMTemplateVariableMO> vars = 	
			new ArrayList<CDCMTemplateVariableMO>();
		try
		{
			NetworkSettingsDsTO netSet;
			for(int i=0;i<dsTOs.size();i++)
			{
				netSet = dsTOs.get(i);
				// Rows still showing the placeholder "Enter Domain Search", in any case, are not
				// saved. A null value throws, and the method then returns an empty list.
				if(!(netSet.getDomainSearch().equalsIgnoreCase("Enter Domain Search")))	
				{
					vars.add(TemplateVariableUtils.createSubVariable
										("$DOMAIN_SEARCH", netSet.getDomainSearch(), "Network Settings"));
				}
			}
			// Written "ByName" for $DOMAIN_SEARCH at clone level "1", and the returned variables
			// are converted back into TOs.
			ArrayList<CDCMTemplateVariableMO> newList = 
					(ArrayList<CDCMTemplateVariableMO>) 
					tmplAction.setPageSettingsFields(tmplId,"Network Settings","1",vars,"ByName","$DOMAIN_SEARCH");
			rList = getDsTOs(newList);
			return rList;
		}
		catch(Exception e)
		{
			return rList;	
		}	
}		
	
	/**
	 * This method returns the list of DNS servers from MO's
	 * @param ArrayList<CDCMTemplateVariableMO> dnsMO
	 * @return ArrayList<NetworkSettingsDnsTO> 
	 */
	public ArrayList<NetworkSettingsDnsTO> getDnsTOs(ArrayList<CDCMTemplateVariableMO> dnsMO)
	{
		ArrayList<NetworkSettingsDnsTO> dnsTOList = 
		new ArrayList<NetworkSettingsDnsTO>();
		// Keeps only $NAME_SERVER entries, in input order, one TO per entry. An empty list gives
		// an empty result, and a null list throws NullPointerException.
		for(int i=0;i<dnsMO.size();i++)
		{
			CDCMTemplateVariableMO dns = dnsMO.get(i);
			if("$NAME_SERVER".equals(dns.getName()))
			{
				NetworkSettingsDnsTO dnsTO = 
					new NetworkSettingsDnsTO();
				dnsTO.setDnsServer(dns.getValue());
				dnsTOList.add(dnsTO);
			}
		}
		return dnsTOList;
	}
	
	/**
	 * This method returns the list of Domain Searches from MO's
	 * @param ArrayList<CDCMTemplateVariableMO> dnsMO
	 * @return ArrayList<NetworkSettingsDsTO>
	 */
	public ArrayList<NetworkSettingsDsTO> getDsTOs(ArrayList<CDCMTemplateVariableMO> dnsMO)
{
		ArrayList<NetworkSettingsDsTO> dnsTOList = 
		new ArrayList<NetworkSettingsDsTO>();
		for(int i=0;i<dnsMO.size();i++)
		{
			CDCMTemplateVariableMO ds = dnsMO.get(i);
			// Keeps only $DOMAIN_SEARCH entries in their original order. Any other variable in the
			// list is skipped.
			if("$DOMAIN_SEARCH".equals(ds.getName()))
			{
				NetworkSettingsDsTO dsTO = 
					new NetworkSettingsDsTO();
				dsTO.setDomainSearch(ds.getValue());
				dnsTOList.add(dsTO);
			}
		}
		return dnsTOList;
	}	

}
