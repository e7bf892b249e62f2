/*
 * Supplies the rows of the device chooser grid by merging PE devices and multihomed groups fetched
 * from NetworkInventoryManager through the service locator. PE devices are filtered by QoS profile
 * domain when the cached service request has a profile. They are converted to PEDeviceBean, and
 * only those with an autonomous system are wrapped as DeviceMHGComboBean rows, followed by the
 * group rows. If the order cached by SOGeneralPageBuilder already has UNIs, the devices and groups
 * those UNIs use are left out. A failed lookup or a fetch that throws gives no rows from that
 * source.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.multihoming.MultihomedGroupUtils;
import net.jalnero.jmp.provisioning.client.model.DeviceMHGComboBean;
import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class SODeviceMHGChooserLoadAction extends JxLandingPageGridLoadAction {

	protected List fetchObjectList(PagingContext apictx) {
		String domain = null;
		List objectList = null;
		
		JxAbstractServlet.getCurrentJxWebCache().getAttribute(
				SODeviceMHGChooserBuilder.CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);

		// A null srBean leaves objectList null, so the device list is empty and only multihomed
		// groups can be returned.
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache()
				.getAttribute(SODeviceMHGChooserBuilder.CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
		if (srBean != null) {
			String profile = srBean.getQosProfile();
			if (profile != null) {
				// A non-null QoS profile restricts the devices to that profile's domain. Otherwise
				// every PE device is requested.
				domain = srBean.getQosProfileDomain();
				objectList = getAllPEDevices(apictx, domain);
			} else
				objectList = getAllPEDevices(apictx, null);
		}
		/*
		 * 1. Fetch Devices list from PEDevices list 
		 * 2. Fetch MHG list 
		 * 3. Combine both MHG and Devices list, leaving out those already
		 * 		chosen for a UNI
		 */

		List<PEDeviceBean> deviceBeanList = tranformDOListtoBeanList(objectList);
		// This bean comes from SOGeneralPageBuilder, not from the web cache entry read above. Its
		// UNI list decides which entries are excluded.
		ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();
		List<ServiceRequestUNIBeanInterface> uniBeans = soBean.getUni();
		// With no UNI list, nothing is excluded: every device with an AS number is returned,
		// followed by every multihomed group.
		if (uniBeans == null) {
			ArrayList tobeReturned = new ArrayList();
			DeviceMHGComboBean comboBean;
			PEDeviceBean obj;
			for (int i = 0; i < deviceBeanList.size(); i++) {
				comboBean = new DeviceMHGComboBean();
				obj = deviceBeanList.get(i);
				// hasASNumber is true only when transformDOtoBean found a non-null autonomous
				// system. Devices without one never become rows.
				if (obj.getHasASNumber()) {
					comboBean.setName(obj.getName());
					comboBean.setRole(obj.getRole());
					comboBean.setLoopbackAddress(obj.getLoopbackAddr());
					comboBean.setManagementAddress(obj.getManagementAddress());
					comboBean.setId(obj.getId());
					comboBean.setMOID(obj.getMOID());
					comboBean.setImageName(ProvisioningImages.PEIMAGE.getImage());
					tobeReturned.add(comboBean);
				}
			}
			tobeReturned.addAll(getAllMultihomedGroups(apictx));
			return tobeReturned;
		}

		ArrayList tobeReturned = new ArrayList();
		PEDeviceBean obj;

		/* Fetching available devices */
		ArrayList selected = new ArrayList();
		// For each UNI that is not a multihomed group, the first device whose MOID equals the
		// UNI's PE device ID is marked, and continue l1 moves on to the next UNI. For example,
		// UNIs on devices "a" and "b" with devices [a, b, c] leave only c.
		l1: for (int j = 0; j < uniBeans.size(); j++) {
			ServiceRequestUNIBeanInterface unibean = uniBeans.get(j);
			if (!unibean.getMultihomedGroup()) {
				String deviceId = unibean.getPeDeviceID();
				for (Iterator deviceIterator = deviceBeanList.iterator(); deviceIterator.hasNext();) {
					PEDeviceBean bean = (PEDeviceBean) deviceIterator.next();
					obj = bean;
					String objId = obj.getMOID();
					if (deviceId.equals(objId)) {
						selected.add(obj);
						continue l1;
					}
				}
			}
		}
		// The marked entries are the same objects held in deviceBeanList, so removeAll drops
		// exactly those devices.
		deviceBeanList.removeAll(selected);
		DeviceMHGComboBean comboBean;
		for (int i = 0; i < deviceBeanList.size(); i++) {
			comboBean = new DeviceMHGComboBean();
			obj = deviceBeanList.get(i);
			if (obj.getHasASNumber()) {
				comboBean.setName(obj.getName());
				comboBean.setRole(obj.getRole());
				comboBean.setLoopbackAddress(obj.getLoopbackAddr());
				comboBean.setManagementAddress(obj.getManagementAddress());
				comboBean.setId(obj.getId());
				comboBean.setMOID(obj.getMOID());
				comboBean.setImageName(ProvisioningImages.PEIMAGE.getImage());
				tobeReturned.add(comboBean);
			}
		}

		/* Fetching available MHG */
		List<DeviceMHGComboBean> mhgList = getAllMultihomedGroups(apictx);
		ArrayList selected1 = new ArrayList();
		if (mhgList != null) {
			l2: for (int j = 0; j < uniBeans.size(); j++) {
				ServiceRequestUNIBeanInterface unibean = uniBeans.get(j);
				if (unibean.getMultihomedGroup()) {
					String mhgName = unibean.getDeviceAlias();
					for (Iterator mhgIterator = mhgList.iterator(); mhgIterator.hasNext();) {
						DeviceMHGComboBean bean = (DeviceMHGComboBean) mhgIterator.next();
						DeviceMHGComboBean mhg = bean;
						if (mhg.getName().equals(mhgName)) {
							selected1.add(mhg);
							continue l2;
						}
					}
				}
			}
			mhgList.removeAll(selected1);
			// The remaining groups are appended after the device rows, so devices always come
			// first.
			tobeReturned.addAll(mhgList);
		}
		return tobeReturned;
	}

	/**
	 * Uses the domain-specific query when domain is non-null. Returns null when the manager lookup
	 * gives null or the call throws. The result is treated as a List by the callers.
	 */
	protected PagingResult getAllPEDevices(PagingContext apictx, String domain) {

		NetworkInventoryManager nm = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

		PagingResult<PEDevice> objectList = null;

		if (nm != null) {

			try {
				if (domain != null)
					objectList = nm.getAllPEDevices(apictx, domain);
				else
					objectList = nm.getAllPEDevices(apictx);
			} catch (Exception e) {
			}
		}

		return objectList;
	}

	/**
	 * transform the dobj to the form based bean.
	 */
	protected List<PEDeviceBean> tranformDOListtoBeanList(List<PEDevice> objectList) {
		List<PEDeviceBean> deviceBeanList = new ArrayList<PEDeviceBean>();
		// no device list was fetched: nothing to transform
		if (objectList == null) {
			// Returns an empty list rather than null, so fetchObjectList can call size and
			// removeAll on it.
			return deviceBeanList;
		}
		for (PEDevice obj : objectList) {
			PEDeviceBean deviceBean = transformDOtoBean(obj);
			deviceBeanList.add(deviceBean);
		}
		return deviceBeanList;
	}

	/**
	 * convert the pedevice to the form based bean.
	 */
	public static PEDeviceBean transformDOtoBean(PEDevice obj) {
		PEDeviceBean deviceBean = new PEDeviceBean();

		// Id and MOID both take the device ID. fetchObjectList compares MOID against a UNI's PE
		// device ID.
		deviceBean.setId(obj.getID());
		deviceBean.setMOID(obj.getID());
		// Null role and addresses become empty strings, but the name is copied as-is.
		deviceBean.setRole(obj.getRole() != null ? obj.getRole() : "");
		deviceBean.setLoopbackAddr(obj.getLoopbackAddress() != null ? obj.getLoopbackAddress() : "");
		deviceBean.setManagementAddress(obj.getManagementAddress() != null ? obj.getManagementAddress() : "");
		deviceBean.setName(obj.getName());
		deviceBean.setImageName(ProvisioningImages.PEIMAGE.getImage());
		deviceBean.setHasASNumber((obj.getAutonomousSystem() != null));

		return deviceBean;
	}

	/*
	 * It fetches all MHGS with paging
	 */
	@SuppressWarnings("unchecked")
	protected List getAllMultihomedGroups(PagingContext apictx) {

		// Always returns a list, which is empty when the lookup fails, the call throws or there
		// are no groups. Groups whose converted bean is null are skipped. Each row gets the fixed
		// role "Multihomed Group", and its id is turned into a String like the device rows.
		NetworkInventoryManager nm = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		List<DeviceMHGComboBean> comboBeanList = new ArrayList();
		if (nm != null) {

			PagingResult<MultiHomedGroup> mglist = null;
			try {

				mglist = nm.getAllMultiHomedGroups(apictx);
				if (null != mglist) {

					for (MultiHomedGroup mg : mglist) {
						DeviceMHGComboBean comboBean = new DeviceMHGComboBean();
						MultihomedGroupBeanInterface mgBean = MultihomedGroupUtils.convertDOtoBean(mg);
						if (null != mgBean) {
							comboBean.setName(mgBean.getName());
							comboBean.setRole("Multihomed Group");
							comboBean.setDeviceInterfaceList(mgBean.getDeviceInterfaceList());
							comboBean.setDescription(mgBean.getDescription());
							comboBean.setDevices(mgBean.getDevices());
							comboBean.setId(Integer.toString(mgBean.getId()));
							comboBean.setMOID(mgBean.getMOID());
							comboBean.setImageName(mgBean.getImageName());
							comboBeanList.add(comboBean);
						}

					}

				}

			} catch (Exception e) {
			}
		}

		return comboBeanList;
	}

	protected String getUIModelDefRootName() {
		// The same root name as the builder's getUIModelDefRootName.
		return "PEMHGEmbeddedLandingPage";
	}
}
