/*
 * Lists the encapsulation choices for a combo box, chosen from the request's "filter" parameter
 * and the service type stored under "ServiceDefinitionServiceType" in the web cache.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

public class EncapComboBoxAction extends JxComboDataLoadAction {

	protected List fetchObjectList() {
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");  
		String serviceType = (String) (JxAbstractServlet.getCurrentJxWebCache().getAttribute("ServiceDefinitionServiceType"));
		ArrayList<ComboBean> encapList = new ArrayList<ComboBean>();
		// VPLS service type: ethernet-vpls for port-port, otherwise flexible-ethernet-services
		// other service types: ethernet-ccc for port-port, otherwise vlan-ccc / extended-vlan-ccc / flexible-ethernet-services
		
		if(serviceType.equals("Multipoint-to-Multipoint Ethernet (VPLS)")){
			// For VPLS, "port-port" anywhere in the filter selects ethernet-vpls; anything else,
			// including no filter, gives flexible-ethernet-services.
			if(filter != null && filter.contains("port-port")){
				encapList.add(new ComboBean("ethernet-vpls", "ethernet-vpls"));
			}
			else{
				encapList.add(new ComboBean("flexible-ethernet-services", "flexible-ethernet-services"));
			}
		}else if(filter != null){		
			// For other service types, the filter must equal "port-port" exactly to get
			// ethernet-ccc. Any other filter gives the other three choices, and a null filter
			// leaves the list empty.
			if(filter.equals("port-port")){
				encapList.add(new ComboBean("ethernet-ccc", "ethernet-ccc"));
			} else {
				encapList.add(new ComboBean("vlan-ccc", "vlan-ccc"));
				encapList.add(new ComboBean("extended-vlan-ccc", "extended-vlan-ccc"));
				encapList.add(new ComboBean("flexible-ethernet-services", "flexible-ethernet-services"));
			}
		}
		return encapList;
	}
}
