/*
 * Fills an interface combo box with the unreserved interfaces of one PE device. The device name
 * comes from the request's filter parameter: either the text after a deviceName: prefix, or the PE
 * device field of a UNI form record parsed with the SOUNIFormBuilder schema. The device list from
 * NetworkInventoryManager is scanned for that name and the matching device's interfaces are
 * fetched. When the cached service request bean gives a physical encapsulation, the fetch is
 * narrowed to it. Each unreserved interface becomes an entry styled status-up or status-down.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.IconComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class DeviceUniIfComboBoxAction extends JxComboDataLoadAction
{
	/**
	 * Fetch the content of this combo box.
	 * 
	 * @return the unreserved interfaces of the PE device named by the filter
	 */
	protected List fetchObjectList()
	{
		String filterRec = JxAbstractServlet.getCurrentRequest().getParameter("filter");
		
		ArrayList<IconComboBean> uniIfs = new ArrayList<IconComboBean>();
		// A null or empty filter skips all lookups and yields an empty list.
		if(filterRec != null && !filterRec.equals(""))
		{
			String peDeviceName = "";
			if(filterRec.indexOf("deviceName:") >= 0){
				// Everything after the first colon is taken, so deviceName:PE1 gives PE1.
				peDeviceName = filterRec.substring(filterRec.indexOf(":")+1);
			}else{
				// Otherwise the filter is read as a JSON record of the UNI form, bound to a bean
				// through the form's model definition, and its PE device field is used.
				JxUIModelDef uiModelDef = new SOUNIFormBuilder().getUIModelDef();
		        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(filterRec);
		        ServiceRequestUNIBeanInterface unibean = (ServiceRequestUNIBeanInterface)(new JxReflectionBasedDataStoreBinder()).createBean(getClass().getClassLoader(), store);
		        peDeviceName = unibean.getPeDevice();
			}
			NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
				try {
					ArrayList<PEDevice> deviceList = (ArrayList<PEDevice>) niMgr.findPeDevices();
					if(null != deviceList)
					{
						for(Iterator it = deviceList.iterator(); it.hasNext();)
						{
							PEDevice peDevice = (PEDevice)it.next();
				            String encap = null;
							List<PEInterface> ifList = null;
							// Only a device whose name matches exactly is expanded; all others are
							// passed over.
							if(peDevice.getName().equals(peDeviceName)){
								if(SOGeneralPageBuilder.getServletCachedBean()!=null){
									encap = SOGeneralPageBuilder.getServletCachedBean().getPhysicalEncap();
								}
								// A non-null encapsulation narrows the query; otherwise every
								// interface of the device is fetched. The string device ID is
								// parsed to int for both calls.
								if (encap != null)
									ifList  = niMgr.findInterfacesByPedeviceIdandEncap(Integer.parseInt(peDevice.getID()), encap);
				                else
				                    ifList  = niMgr.findInterfacesByPedeviceId(Integer.parseInt(peDevice.getID()));
								if(null != ifList){
									for(Iterator it1 = ifList.iterator(); it1.hasNext();)
									{
										PEInterface uniIf = (PEInterface)it1.next();
										if (!uniIf.getReserved())

										{
				                            String clsName = "status-down";  //NOI18N
											// Any status other than exactly up, including null,
											// gets the down style.
											if("up".equals(uniIf.getOperationStatus()))
				                                clsName = "status-up";
											IconComboBean ifBean = new IconComboBean(uniIf.getName(), uniIf.getName(), clsName);
											uniIfs.add(ifBean);
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
        			// A failure anywhere in the lookup is printed, and the entries collected so
        			// far are still returned.
        			e.printStackTrace();
				}
		}
		return uniIfs;
	}
}
