/*
 * Lists PE devices for a combo box, showing each device's name with its ID as the value. Devices
 * come from the network inventory manager and are limited to the QoS profile's domain when the
 * cached service-request bean has a QoS profile. Only devices whose service role is L2_READY or
 * ANY are kept.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PEDeviceComboBoxAction extends JxComboDataLoadAction {

	protected List fetchObjectList() {
		String domain = null;
		ArrayList<ComboBean> peDevices = new ArrayList<ComboBean>();

		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
    ServiceRequestBeanInterface srBean = SRGeneralViewBuilderAction.getServletCachedBean();
    // The domain is read only when a QoS profile is set; with no cached bean or no profile, all PE
    // devices are fetched.
    if (srBean != null) {
    	String profile = srBean.getQosProfile();
    	if (profile != null) {
    		domain = srBean.getQosProfileDomain();
    	}
    }
		try {
			ArrayList<PEDevice> deviceList = null;
			if (domain != null) {
				deviceList = (ArrayList) niMgr.findPeDevices(domain);				
			} else {
				deviceList = (ArrayList) niMgr.findPeDevices();				
			}
			if(null != deviceList){
				Iterator it = deviceList.iterator();
				while(it.hasNext()){
					PEDevice peDevice = (PEDevice)it.next();
					
					// Devices with no service role are skipped.
					String role = peDevice.getSerRole() != null?
							peDevice.getSerRole().name() : null;
					if(role != null 
							&& (role.equals(PreStageDevice.SerRoleEnum.L2_READY.name()) || role.equals(PreStageDevice.SerRoleEnum.ANY.name()))){
						ComboBean deviceBean = new ComboBean(peDevice.getName(), peDevice.getID());
						peDevices.add(deviceBean);
					}
				}
			}
		} catch (Exception e) {
		}
		// If the lookup or the loop throws, the exception is discarded and the devices gathered so
		// far are returned.
		return peDevices;
	}
}
