/*
 * Builds the choice list for the L3 multihomed endpoint chooser, mixing single PE devices and
 * multihomed groups. fetchObjectList fetches all PE devices, scoped to the QoS profile domain when
 * the cached request bean carries a profile. It copies each device that has an AS number into a
 * DeviceMHGComboBean with the PE image. Devices used by a non-multihomed UNI are left out, and so
 * are groups named by a multihomed UNI's device alias; groups follow the devices in the returned
 * list. Unlike the plain L3 loader, no service-role check is applied.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserLoadAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.DeviceMHGComboBean;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class SOL3MHGDeviceChooserLoadAction extends SODeviceMHGChooserLoadAction
{

    protected String getUIModelDefRootName()
    {
        return "AddL3MHGEndpointChooser";
    }

    protected List fetchObjectList(PagingContext apictx)
    {
        String domain = null;
        List objectList = null;
        JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                "CachedSRBean");
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxAbstractServlet
                .getCurrentJxWebCache().getAttribute("CachedSRBean");
        // The domain is passed only when a profile is set; otherwise all PE devices are fetched
        // with a null domain.
        if(srBean != null) {
            String profile = srBean.getQosProfile();
            if(profile != null) {
                domain = srBean.getQosProfileDomain();
                objectList = getAllPEDevices(apictx, domain);
            }else
            {
                objectList = getAllPEDevices(apictx, null);
            }
        }

        List<PEDeviceBean> deviceBeanList = tranformDOListtoBeanList(objectList);
        ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();
        List<L3VPNUNIBean> uniBeans = soBean.getL3Uni();

        // No UNIs yet: every device with an AS number is offered, followed by every multihomed
        // group.
        if (uniBeans == null) {
            ArrayList tobeReturned = new ArrayList();
            for (int i = 0; i < deviceBeanList.size(); i++) {
                DeviceMHGComboBean comboBean = new DeviceMHGComboBean();
                PEDeviceBean obj = deviceBeanList.get(i);
                // Only devices with an AS number get a combo entry; the bean created for a skipped
                // device is discarded.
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
        ArrayList selected = new ArrayList();
        for (int j = 0; j < uniBeans.size(); j++) {
            L3VPNUNIBean unibean = uniBeans.get(j);
            // UNIs built on a multihomed group are skipped here, because they name a group by
            // alias, not a PE device ID; the group pass below handles them.
            if (unibean.getMultihomedGroup()) {
                continue;
            }

            String deviceId = unibean.getPeDeviceID();
            // Stops at the first device with a matching MOID, so each single-device UNI marks at
            // most one device.
            for (int i = 0; i < deviceBeanList.size(); i++) {
                PEDeviceBean obj = deviceBeanList.get(i);
                String objId = obj.getMOID();
                if (deviceId.equals(objId)) {
                    selected.add(obj);
                    break;
                }
            }
        }

        // Removal by equality takes out each device a UNI uses; for example, four devices with one
        // on a UNI leave three, and each is copied below only if it has an AS number.
        deviceBeanList.removeAll(selected);
        for (int i = 0; i < deviceBeanList.size(); i++) {
            DeviceMHGComboBean comboBean = new DeviceMHGComboBean();
            PEDeviceBean obj = deviceBeanList.get(i);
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

        // drop multihomed groups that are already used by a UNI
        List<DeviceMHGComboBean> mhgList = getAllMultihomedGroups(apictx);
        // selected is reused as a fresh list for groups already tied to a multihomed UNI.
        selected = new ArrayList();
        // When the group lookup returns null, no groups are appended and only devices are
        // returned.
        if (mhgList != null) {
            for (int j = 0; j < uniBeans.size(); j++) {
                L3VPNUNIBean unibean = uniBeans.get(j);
                if (unibean.getMultihomedGroup() == false) {
                    continue;
                }

                // A multihomed UNI holds its group's name as its device alias; the first group
                // with that exact name is marked as used.
                String mhgName = unibean.getDeviceAlias();
                for (DeviceMHGComboBean mhg : mhgList) {
                    if (mhg.getName().equals(mhgName)) {
                        selected.add(mhg);
                        break;
                    }
                }
            }
            // Remaining groups go after the devices, so the result lists single PEs first and
            // unused groups last.
            mhgList.removeAll(selected);
            tobeReturned.addAll(mhgList);
        }

        return tobeReturned;
    }
}
