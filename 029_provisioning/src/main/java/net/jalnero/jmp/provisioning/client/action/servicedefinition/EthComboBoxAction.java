/*
 * Builds the Ethernet option list for the service definition combo box, always offering port-port,
 * dot1q and qinq in that order.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

public class EthComboBoxAction extends JxComboDataLoadAction
{
	protected List fetchObjectList()
	{
		ArrayList<ComboBean> ethChoices=new ArrayList<ComboBean>(); 
		
		String serviceType = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ServiceDefinitionServiceType");
		
		ethChoices.add(new ComboBean("port-port", "port-port"));
		ethChoices.add(new ComboBean("dot1q", "dot1q"));
		ethChoices.add(new ComboBean("qinq", "qinq"));
		
		// asymmetric tag depth is added for every service type except Point-to-Point Ethernet
		// (LDP); a missing ServiceDefinitionServiceType attribute makes this equals call throw
		// NullPointerException.
		if(!serviceType.equals("Point-to-Point Ethernet (LDP)"))
			ethChoices.add(new ComboBean("asymmetric tag depth", "asymmetric tag depth"));
				
		return ethChoices;
	}

}
