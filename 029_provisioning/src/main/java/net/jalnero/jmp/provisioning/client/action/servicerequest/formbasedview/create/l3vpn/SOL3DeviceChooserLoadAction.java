/*
 * Loads the PE devices that an L3 service-order chooser may offer. fetchObjectList reads the
 * cached service request to pick a QoS profile domain and fetches device objects for it. It then
 * turns them into PEDeviceBeans, drops devices an existing L3 UNI already uses, and keeps only
 * those that pass qualifyForService and have an AS number. The two beans come from the
 * CachedSRBean web cache attribute and from SOGeneralPageBuilder.getServletCachedBean().
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserLoadAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class SOL3DeviceChooserLoadAction extends SODeviceChooserLoadAction
{
    protected String getUIModelDefRootName()
    {
        return "SOL3DeviceChooser";
    }

    /* 
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserLoadAction#fetchObjectList(net.jalnero.jmp.PagingContext)
     */
    @Override
    protected List fetchObjectList(PagingContext apictx)
    {
        // Stays null unless a cached bean with a QoS profile exists; in that case the profile's
        // domain narrows the device fetch.
        String domain = null;
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxAbstractServlet
                .getCurrentJxWebCache().getAttribute("CachedSRBean");
        if(srBean != null) {
            String profile = srBean.getQosProfile();
            if(profile != null) {
                domain = srBean.getQosProfileDomain();
            }
        }
        List objectList = fetchObjectList(apictx, domain);
        List<PEDeviceBean> deviceBeanList = tranformDOListtoBeanList(objectList);

        // The UNI list comes from the bean that SOGeneralPageBuilder caches, read apart from
        // CachedSRBean above.
        ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();
        List<L3VPNUNIBean> uniBeans = soBean.getL3Uni();

        // With no UNIs yet nothing is excluded, and every fetched device is filtered only by role
        // and AS number.
        if (uniBeans == null) {
            ArrayList tobeReturned = new ArrayList();

            for (int i = 0; i < deviceBeanList.size(); i++) {
                PEDeviceBean obj = deviceBeanList.get(i);
                boolean l3ServiceReady = qualifyForService(obj);
                if (l3ServiceReady && obj.getHasASNumber())
                    tobeReturned.add(obj);
            }

            return tobeReturned;
        }

        ArrayList tobeReturned = new ArrayList();
        ArrayList alreadySelected = new ArrayList();
        // Collects each fetched device whose MOID equals a UNI's PE device ID; the inner loop does
        // not stop at a match, so a device can be added more than once.
        for (int j = 0; j < uniBeans.size(); j++) {
            L3VPNUNIBean unibean = uniBeans.get(j);
            String deviceId = unibean.getPeDeviceID();
            for (int i = 0; i < deviceBeanList.size(); i++) {
                PEDeviceBean obj = deviceBeanList.get(i);
                String objId = obj.getMOID();
                if (deviceId.equals(objId)) {
                    alreadySelected.add(obj);
                }
            }
        }

        // removeAll drops every element equal to any entry, so duplicates do no harm; for example,
        // five devices with two on UNIs leave three to check.
        deviceBeanList.removeAll(alreadySelected);
        for (int i = 0; i < deviceBeanList.size(); i++) {
            PEDeviceBean obj = deviceBeanList.get(i);
            boolean l3ServiceReady = qualifyForService(obj);
            if (l3ServiceReady && obj.getHasASNumber()) {
                tobeReturned.add(obj);
            }
        }

        return tobeReturned;
    }

    /* 
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserLoadAction#qualifyForService(net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean)
     */
    @Override
    protected boolean qualifyForService(PEDeviceBean obj)
    {
        // Accepts a device only when its service role names L3_READY or ANY; a null role or any
        // other role is rejected.
        String role = obj.getServiceRole();
        if ((role != null) && (role.equals(PreStageDevice.SerRoleEnum.L3_READY.name()) || role.equals(PreStageDevice.SerRoleEnum.ANY.name()))) {
            return true;
        }
        return false;
    }
}
