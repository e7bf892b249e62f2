/*
 * Fills a combo box with the customers returned by the network inventory manager's
 * findUICustomers, using each name as both display text and value. Any exception is printed and
 * the list built so far is returned, which may be empty.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

public class CustomerComboBoxAction extends JxComboDataLoadAction {

	protected List fetchObjectList() {
		ArrayList<ComboBean> customers = new ArrayList<ComboBean>();

		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
		try {
			for (Customer customer: niMgr.findUICustomers()) {
				customers.add(new ComboBean(customer.getName(), customer.getName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return customers;
	}
}
