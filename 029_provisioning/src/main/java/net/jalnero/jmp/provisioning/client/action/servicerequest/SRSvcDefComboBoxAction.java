/*
 * Builds the service definition combo list from every definition that ServiceDefinitionManager
 * (obtained through WebUtilities.getEJB) returns. An optional "filter" request parameter narrows
 * the list. Each kept definition becomes a ComboBean with its name as text and its ID as value. An
 * exception is printed, and the entries collected so far are returned.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

/**
 * Model for service definition list.
 * 
 */
public class SRSvcDefComboBoxAction extends JxComboDataLoadAction {
	
	protected List fetchObjectList() {
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
		ArrayList<ComboBean> serviceDefinitionList = new ArrayList<ComboBean>();

		ServiceDefinitionManager sdMgr = 
            WebUtilities.getEJB(ServiceDefinitionManager.class);

		try {
			ArrayList sdList = (ArrayList<ServiceDefinition>) sdMgr.getAllServiceDefinition();
			Iterator<ServiceDefinition> it = sdList.iterator();
			while (it.hasNext()) {
				ServiceDefinition  sd = it.next();
                String sdType = sd.getServiceDefinitionType();
                int sdState = sd.getState();
                // if filter parameter is specified, keep only live service definitions of that type,
                // otherwise keep all service definitions
				if (filter != null) {
					// With filter "X", a definition of type "X" in state 1 is kept. The same type
					// in any other state, or any other type, is dropped. The match is an exact,
					// case-sensitive equals.
					if (sdState == 1 && null != filter && sdType.equals(filter)) {
						serviceDefinitionList.add(new ComboBean(sd.getName(), sd.getID()));
					}
				} else {
					serviceDefinitionList.add(new ComboBean(sd.getName(), sd.getID()));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serviceDefinitionList;
	}
}
