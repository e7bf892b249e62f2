/*
 * Converts a multihomed group into a dynamic-proxy UI bean, copying its name, description, PE
 * interfaces and identity and building an HTML list of its connected device names for display.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming;

import java.util.List;

import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Utility class to generate UI model data
 * 
 */
public class MultihomedGroupUtils {

	/**
	 * Name, description and the interface list are always set; devices, level-2 text, id, MOID and
	 * image name are set only when the interface list is non-null. Interfaces on devices pe1 and
	 * pe2 give devices pe1<br>pe2<br>, with a break after each name.
	 */
	public static MultihomedGroupBeanInterface convertDOtoBean(MultiHomedGroup mg) {
		MultihomedGroupBeanInterface mgBean = (MultihomedGroupBeanInterface) JxDynamicProxy.getProxy(MultihomedGroupBeanInterface.class);
        mgBean.setName(mg.getName());
        mgBean.setDescription(mg.getDescription());
        StringBuffer deviceList = new StringBuffer("");
        List<PEInterface> pes = mg.getPEInterface();
        mgBean.setDeviceInterfaceList(pes);
		if (pes != null) {
	        for (PEInterface pe : pes) {
	        	deviceList.append(pe.getPEDevice().getName()).append("<br>");
           }
			mgBean.setDevices(deviceList.toString());
			mgBean.setLevel2Desc("<span style=' color: white;'> Connected Devices: " + mgBean.getDevices() +"</span>");
			mgBean.setId(mg.getId());
			mgBean.setMOID(mg.getMOID());
			mgBean.setImageName(mg.getImageName());
		}
		return mgBean;
	}
	
	/**
	 * Returns a fixed sample bean with no id, MOID or interface list.
	 */
	public static MultihomedGroupBeanInterface returnTestData() {
		MultihomedGroupBeanInterface mgBean = (MultihomedGroupBeanInterface) JxDynamicProxy.getProxy(MultihomedGroupBeanInterface.class);
		mgBean.setName("testgroup");
		mgBean.setDescription("Test group");
		mgBean.setDevices("pe1 (1.1.1.1)<br>pe2 (2.2.2.2)");
		mgBean.setLevel2Desc("<span style=' color: white;'> Connected Devices: <br>" + mgBean.getDevices() +"</span>");
		return mgBean;
	
	}

}
