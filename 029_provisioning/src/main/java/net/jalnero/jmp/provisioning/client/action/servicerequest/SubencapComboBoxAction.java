/*
 * Offers the sub-encapsulation choice for a combo box. It reads the 'filter' request parameter and
 * the service type cached under ServiceDefinitionServiceType. Each path adds at most one option,
 * and an unmatched filter yields an empty list.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

public class SubencapComboBoxAction extends JxComboDataLoadAction {
	@Override
	protected List fetchObjectList() {
		
		String filter = JxAbstractServlet.getCurrentRequest()
				.getParameter("filter");
		String serviceType = (String) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute(
						"ServiceDefinitionServiceType");

		List<ComboBean> encapList = new ArrayList<ComboBean>();
		// A missing cached service type throws NullPointerException here, and in the VPLS branch
		// so does a missing filter.
		if (serviceType.equals("Multipoint-to-Multipoint Ethernet (VPLS)")) {
			if (filter.contains("ethernet-vpls")) {
				encapList.add(new ComboBean("N/A", "N/A"));
			} else {
				encapList.add(new ComboBean("vlan-vpls", "vlan-vpls"));
			}
		} else {
			if (filter != null) {
				if (filter.contains("ethernet-ccc")) {
					encapList.add(new ComboBean("N/A", "N/A"));
				} else if (filter.contains("extended-vlan-ccc")) {
					encapList.add(new ComboBean("extended-vlan-ccc",
							"extended-vlan-ccc"));
				} else if (filter.contains("flexible-ethernet-services")
						|| filter.contains("vlan-ccc")) {
					encapList.add(new ComboBean("vlan-ccc", "vlan-ccc"));
				}
			}
		}
		return encapList;
	}
}
