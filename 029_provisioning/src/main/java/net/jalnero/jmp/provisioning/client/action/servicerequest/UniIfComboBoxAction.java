/*
 * Builds the list of UNI interfaces offered for a chosen PE device. The "filter" request parameter
 * gives a device id, optionally followed by a comma and an interface name to leave out. The
 * matching device's interfaces are fetched, narrowed to the encapsulation required by the cached
 * service definition when it names one, and reserved interfaces are dropped. Each remaining
 * interface becomes an icon combo entry whose icon class reflects its operational status.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.IconComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class UniIfComboBoxAction extends JxComboDataLoadAction {
	protected List fetchObjectList() {
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
		ArrayList<IconComboBean> uniIfs = new ArrayList<IconComboBean>();

		if (filter == null)
			return uniIfs;

		String deviceIdStr = null;
		String ifName = null;
		boolean bProtectIF = false;
		// spliting uni & protect info
		if (filter.indexOf(',') > 0) {
			deviceIdStr = filter.substring(0, filter.indexOf(','));
			ifName = filter.substring(filter.indexOf(',') + 1);
			bProtectIF = true;
		} else {
			deviceIdStr = filter;
		}
		
		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);

		try {
			// invoke ejb
			ArrayList<PEDevice> deviceList = (ArrayList<PEDevice>) (niMgr.findPeDevices());
			if (null != deviceList) {
				Iterator it = deviceList.iterator();

				while (it.hasNext()) {
					PEDevice peDevice = (PEDevice) it.next();
					if (filter != null && peDevice.getID().equals(deviceIdStr)) {

						List<PEInterface> ifList = null;
						String encap = null;

						// restrict interfaces to the encapsulation required by the cached service definition
						ServiceDefinition sd = ServiceOrderAddGraphBuilderAction.getServletCachedSD();
						ConstraintServiceRequestModel csr = ConstraintServiceRequestModel.build(sd);
						ConstraintServiceRequestModel.ServiceData csd = csr.getServiceData("PhysicalEncapsulation");
						if (csd != null)
							encap = csd._value;

						if (encap != null) {
							// Device ids are parsed as integers; a non-numeric id throws and lands
							// in the catch with whatever was collected so far.
							ifList = niMgr.findInterfacesByPedeviceIdandEncap(Integer.parseInt(peDevice.getID()), encap);
						} else {
							ifList = niMgr.findInterfacesByPedeviceId(Integer.parseInt(peDevice.getID()));
						}

						if (null != ifList) {

							Iterator it1 = ifList.iterator();
							while (it1.hasNext()) {
								PEInterface uniIf = (PEInterface) it1.next();

								boolean itemQualified = true;
								if (bProtectIF && uniIf.getName().equals(ifName))
									itemQualified = false;

								// Interfaces stay in the list only when they are not the excluded
								// name and are not reserved.
								if (itemQualified && !uniIf.getReserved()) {
									String clsName = "status-down";
									// Only an exact "up" status gives "status-up"; any other
									// value, including null, gives "status-down".
									if ("up".equals(uniIf.getOperationStatus())) {
										clsName = "status-up";
									}
									
									IconComboBean ifBean = new IconComboBean(uniIf.getName(), 
											uniIf.getName()
											, clsName);
									uniIfs.add(ifBean);
								}

							}
						}

					}
				}

			}
		} catch (Exception e) {
			// On any failure from the lookup, the entries collected so far are still returned.
			e.printStackTrace();
		}

		return uniIfs;

	}
}
