/*
 * Builds the normalization choices for the service definition combo box from the chosen Ethernet
 * option, traffic type and VLAN selection. These values come from the request's filter parameter.
 * When that parameter is absent, only the Ethernet option is read from the web cache, and traffic
 * type and VLAN selection stay empty.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

public class NormalizationComboBoxAction extends JxComboDataLoadAction
{
	protected List fetchObjectList()
	{		
		ArrayList<ComboBean> normaliznChoices=new ArrayList<ComboBean>();	
		
		String filters =  JxAbstractServlet.getCurrentRequest().getParameter("filter");
						
		// These empty defaults remain when filter is present but has no comma after its first
		// character. In that case ethOption is neither null nor read from the cache, and the final
		// else branch offers all five choices.
		String ethOption = ""; 
		
		String trafficType = ""; 
		
		String vlanSelection = "";
		
		// filter format: ethOption,trafficType,vlanSelection
		if(filters!=null && !filters.equals("") && filters.indexOf(",") > 0)
		{
			// Trailing empty parts are kept; a missing VLAN selection part is left empty.
			String[] filterArr = filters.split(",", -1);
			
			ethOption = filterArr[0];
			trafficType = filterArr[1];
			vlanSelection = filterArr.length > 2 ? filterArr[2] : "";
		}
				
		// With no filter parameter, asymmetric tag depth gets an empty list because trafficType is
		// empty, while dot1q or qinq get all five choices.
		if(filters == null)
			ethOption = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ServiceDefinitionEthOption");
					
		// A null ethOption, possible only when the cache attribute is missing, returns an empty
		// list.
		if(ethOption!=null)
		{			
			if (ethOption.equals("port-port"))
			{
				normaliznChoices.add(new ComboBean("Normalize to Dot1q tag", "Normalize to Dot1q tag"));
				normaliznChoices.add(new ComboBean("Normalize to QinQ tags", "Normalize to QinQ tags"));
				normaliznChoices.add(new ComboBean("Normalization not required", "Normalization not required"));
			}	
			else if (ethOption.equals("asymmetric tag depth"))
			{				
				// An unrecognised or empty traffic type here adds nothing, so the list comes back
				// empty.
				if(trafficType.equals("Transport all traffic"))
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
				else if (trafficType.equals("Transport single vlan"))
				{
					normaliznChoices.add(new ComboBean("Normalize to Dot1q tag", "Normalize to Dot1q tag"));
					normaliznChoices.add(new ComboBean("Normalize to QinQ tags", "Normalize to QinQ tags"));
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
					normaliznChoices.add(new ComboBean("Normalize to VLAN none", "Normalize to VLAN none"));	
				}
				else if (trafficType.equals("Transport vlan range"))
				{
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
				}
			}
			else
			{
				// Transport vlan range is tested first, so it yields only VLAN all even for qinq
				// or Auto pick.
				if(trafficType.equals("Transport vlan range"))
				{
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));			
				}			
				else if(ethOption.equals("qinq") && trafficType.equals("Transport all traffic"))
				{
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
					normaliznChoices.add(new ComboBean("Normalization not required", "Normalization not required"));
				}
				else if (vlanSelection.equals("Auto pick"))
				{
					// Example: filter dot1q,Transport single vlan,Auto pick reaches this branch
					// and offers Dot1q, QinQ and VLAN all.
					normaliznChoices.add(new ComboBean("Normalize to Dot1q tag", "Normalize to Dot1q tag"));
					normaliznChoices.add(new ComboBean("Normalize to QinQ tags", "Normalize to QinQ tags"));
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
				}
				else
				{
					normaliznChoices.add(new ComboBean("Normalize to Dot1q tag", "Normalize to Dot1q tag"));
					normaliznChoices.add(new ComboBean("Normalize to QinQ tags", "Normalize to QinQ tags"));
					normaliznChoices.add(new ComboBean("Normalize to VLAN all", "Normalize to VLAN all"));
					normaliznChoices.add(new ComboBean("Normalize to VLAN none", "Normalize to VLAN none"));
					normaliznChoices.add(new ComboBean("Normalization not required", "Normalization not required"));
				}
			}			
		}
		
		return normaliznChoices;
	}
}
