/*
 * Builds the endpoint (UNI) settings screen of the L3VPN service-order wizard and keeps its UNI
 * rows in the service-order bean held in the servlet cache. When the screen opens,
 * addToContainerConfig turns the selected device records into L3VPNUNIBean rows, appends them to
 * the cached bean and writes it back. It then returns a config string carrying action URLs, the
 * routing protocol and VLAN pool limits. fetchObject later reads those rows back, and persistsData
 * checks the submitted rows and stores them on the cached bean. Most methods reload the soBean
 * field from the cache before use, but getDeviceChooserURL relies on an earlier reload.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.DeploymentDialogBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.DeviceUniIfComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.jboss.logging.Logger;

public class SOL3UNIGridFormBuilder extends JxNativeJsAction
{

    private static Logger logger = Logger.getLogger(SOL3UNIGridFormBuilder.class);
    /**
     * Service-order bean last read from the servlet cache; getClassURLs, fetchObject and
     * populateUnitoSOBeanCache each reassign it, and getDeviceChooserURL reads it without
     * reloading.
     */
    ServiceRequestBeanInterface soBean = null;

    public void setUiDefName()
    {
        this.uiDefName = "SOL3UNIGridFormBuilder";
    }

    protected String getEntryFunc()
    {
        return "Jx.Provisioning.ServiceRequest.UNISettingsForm.showEndPointSettingsScreen";
    }

    @Override
    public String constructUI(String filename)

    {
        return super.constructUI(filename);
    }

    protected String addToContainerConfig()
    {
        // Runs first so the cached bean already holds the new UNI rows by the time getClassURLs
        // reloads it to build the rest of the config.
        populateUnitoSOBeanCache(this.getSelectedRecords());

        return "title:'Endpoint Settings',mode:'SO_CREATE'" + this.getClassURLs();
    }

    /**
     * Each fragment begins with a comma so the result can be appended straight after the title and
     * mode in addToContainerConfig; soBean is reloaded before the concatenation, which
     * getDeviceChooserURL and getVlanAttributes then read.
     */
    public String getClassURLs()
    {
        soBean = SOGeneralPageBuilder.getServletCachedBean();
        return ",returnURL:'" + JxServlet.constructActionURL(this.getClass()) + "'" +
                ",deviceChooserURL:'" + this.getDeviceChooserURL() + "'" +
                ",nextURL:'" + JxServlet.constructActionURL(DeploymentDialogBuilder.class) + "'" +
                ",UNIBeanClass:'" + L3VPNUNIBean.class.getCanonicalName() + "'" +
                ",uniComboProxyUrl:'" + JxServlet.constructActionURL(DeviceUniIfComboBoxAction.class) + "'" +
                ",routingProtoVal:'" + soBean.getRoutingProtocol() + "'" +
                getVlanAttributes(soBean) + getAdvancedURL();
    }

    /**
     * Returns the VLAN part of the config and, as a side effect, writes default pool bounds into
     * the bean; pool limits are sent only when the VLAN ID is editable or not auto-picked.
     * Example: editable true with start 0 and end 0 gives
     * ",isVlanIDEditable:true,vlanPoolMin:'1',vlanPoolMax:'4094'" and leaves 1 and 4094 on the
     * bean, while editable false with auto-pick on gives just ",isVlanIDEditable:false".
     */
    public static String getVlanAttributes(ServiceRequestBeanInterface soBean)
    {
        String attr = ",isVlanIDEditable:" + soBean.getVlanIDEditable();
        if (soBean.getVlanIDEditable() || !soBean.getAutoPickVlanID())
        {
            // A zero bound is treated as unset and widened to the usable 802.1Q VLAN ID range of 1
            // to 4094.
            if (soBean.getVlanPoolStart() == 0)
            {
                soBean.setVlanPoolStart(1);
            }
            if (soBean.getVlanPoolEnd() == 0)
            {
                soBean.setVlanPoolEnd(4094);
            }
            attr += ",vlanPoolMin:'" + soBean.getVlanPoolStart() + "'" +
                    ",vlanPoolMax:'" + soBean.getVlanPoolEnd() + "'";
        }
        return attr;
    }

    /**
     * Picks the chooser action by the order's multi-homing flag; soBean is read without reloading,
     * so this must follow a reload such as the one in getClassURLs.
     */
    protected String getDeviceChooserURL()
    {
        if (soBean.getMultiHoming())
        {
            return JxServlet.constructActionURL(AddL3MHGEndpointBuilder.class);
        }
        else
        {
            return JxServlet.constructActionURL(AddL3DeviceChooserBuilder.class);
        }
    }

    /**
     * Returns an empty string, so nothing extra is appended to the config.
     */
    public String getAdvancedURL()
    {

        return "";
    }

    /**
     * Returns the UNI rows currently held on the cached order bean, including those appended by
     * populateUnitoSOBeanCache.
     */
    public Object fetchObject()
    {
        soBean = SOGeneralPageBuilder.getServletCachedBean();
        return soBean.getL3Uni();

    }

    /**
     * Stores the submitted rows on the cached bean and writes it back; the reply text is the same
     * either way, and a failed check surfaces as a JxException thrown from validateSubmittedInfo.
     */
    public Object persistsData(ArrayList unis)
    {
        ServiceRequestBeanInterface cachedSO = SOGeneralPageBuilder.getServletCachedBean();
        List<L3VPNUNIBean> uniIntfs = (List<L3VPNUNIBean>) unis;
        boolean validated = true;
        // Submissions tagged with this sub-event ID are stored without the endpoint-count check.
        if (!getRequest().getEvent().getSubEventId().equals("$SOUNIFormBuilder_Uni"))
        {
            validated = validateSubmittedInfo(cachedSO, uniIntfs);
        }
        if (validated)
        {
            cachedSO.setL3Uni(uniIntfs);
            SOGeneralPageBuilder.setServletCachedBean(cachedSO);
        }
        return "Message:Data Persisted";
    }

    /**
     * Throws rather than returning false: ERR_PROV_NO_UNIS_IN_ORDER for a null or empty list and
     * ERR_PROV_INCORRECT_UNIS_VPLS for a single row, both carrying the order name. Example: one
     * UNI throws the second code, while two or more return true; no per-UNI checks are made.
     */
    public static boolean validateSubmittedInfo(ServiceRequestBeanInterface cachedSO, List<L3VPNUNIBean> uniBeans)
    {
        // validate number of endpoints.
        boolean hasHub = false;
        if ((uniBeans == null || uniBeans.isEmpty()))
        {
            throw (new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, cachedSO.getName()));
        }
        else if (uniBeans != null)
        {
            if (!uniBeans.isEmpty())
            {
                if (uniBeans.size() < 2)
                {
                    throw (new JxException(ProvMessageCode.ERR_PROV_INCORRECT_UNIS_VPLS, cachedSO.getName()));
                }
            }
            else if (uniBeans == null || uniBeans.isEmpty())
            {
                throw (new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, cachedSO.getName()));
            }
        }

        // if you need to check any uni specific validation, you can simply
        // iterate through the beans and check it hub/spoke
        return true;

    }

    public void cleanUp()
    {
        // Drops both cached wizard entries from the web cache, so later steps can no longer read
        // the order bean.
        JxServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
        JxServlet.getCurrentJxWebCache().removeAttribute("CachedSD");

    }

    /**
     * Builds one L3VPNUNIBean per selected record and appends them to the cached order's L3 UNI
     * list, creating the list if it is absent, then writes the bean back to the servlet cache.
     * Each record is a string whose first and last characters are dropped to get the device ID, so
     * a four-character entry keeps its middle two. The ID is later parsed as an int for inventory
     * lookups, so a non-numeric ID throws NumberFormatException.
     */
    public void populateUnitoSOBeanCache(ArrayList deviceList)

    {
        ArrayList deviceIdList = new ArrayList();
        for (int i = 0; i < deviceList.size(); i++)
        {
            String data = (String) deviceList.get(i);
            String deviceId = data.substring(1, data.length() - 1);
            deviceIdList.add(deviceId);
        }
        SOGeneralPageBuilder.getServletCachedSD();
        soBean = SOGeneralPageBuilder.getServletCachedBean();

        int cirNumber = soBean.getCIRNumber();
        String cir = soBean.getCIR() != null ? soBean.getCIR() : "10";

        int pirNumber = soBean.getPIRNumber();
        String pir = soBean.getPIR() != null ? soBean.getPIR() : "10";
        // An existing list is extended, so UNIs from an earlier visit stay and the new ones follow
        // them in selection order.
        if (soBean.getL3Uni() != null)
        {
            ArrayList<L3VPNUNIBean> unibeans = (ArrayList<L3VPNUNIBean>) soBean.getL3Uni();
            Iterator deviceIt = deviceIdList.iterator();
            while (deviceIt.hasNext())
            {
                L3VPNUNIBean unibean = (L3VPNUNIBean) JxDynamicProxy.getProxy(L3VPNUNIBean.class);
                String deviceId = (String) deviceIt.next();
                unibean.setPeDeviceID(deviceId);
                unibean.setUniId(-1);
                // Without multi-homing the record is a PE device: its name comes from inventory,
                // and the first free interface for the order's physical encapsulation is chosen,
                // or an empty string when none is returned.
                if (!soBean.getMultiHoming())
                {
                    unibean.setPeDevice(getPeDeviceNamefromId(deviceId));
                    String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId,
                            soBean.getPhysicalEncap());
                    unibean.setPhysicalInterface(availabeIf != null ? availabeIf : "");
                }
                else
                {
                    // With multi-homing the ID may name either a PE device or a multi-homed group;
                    // any other result leaves the row with only its device ID and UniId set.
                    Object obj = getPeOrMHGNamefromId(deviceId);
                    if (obj instanceof PEDevice)
                    {
                        PEDevice device = (PEDevice) obj;
                        unibean.setPeDevice(device.getName());
                        unibean.setDeviceAlias(device.getName());
                        String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId,
                                soBean.getPhysicalEncap());
                        unibean.setPhysicalInterface(availabeIf != null ? availabeIf : "");
                    }
                    else if (obj instanceof MultiHomedGroup)
                    {
                        // The group's first PE interface becomes the primary endpoint, replacing
                        // the group ID with that device's ID, and each remaining interface becomes
                        // a backup entry. Example: a group with interfaces on three PEs gives one
                        // primary and two backups, while a group with none keeps the group ID and
                        // an empty backup list.
                        MultiHomedGroup mhg = (MultiHomedGroup) obj;
                        String mhgName = mhg.getName();
                        String devName;
                        String uniIf;
                        List<BackUpPeDetail> backupDetails = new ArrayList<BackUpPeDetail>();
                        List<PEInterface> intfs = mhg.getPEInterface();
                        if (intfs.size() > 0)
                        {
                            Iterator it = intfs.iterator();
                            PEInterface firstPE = (PEInterface) it.next();
                            devName = firstPE.getPEDevice().getName();
                            uniIf = firstPE.getName();
                            unibean.setPeDevice(devName);
                            unibean.setPhysicalInterface(uniIf);
                            unibean.setDeviceAlias(mhgName); // Device name displayed should be the MHG name.
                            unibean.setMultihomedGroup(true);
                            unibean.setPeDeviceID(firstPE.getPEDevice().getID());
                            while (it.hasNext())
                            {
                                PEInterface backupPE = (PEInterface) it.next();
                                BackUpPeDetail bkPe = new BackUpPeDetail();
                                bkPe.setPId(Integer.toString(-1));
                                bkPe.setPeDevice(backupPE.getPEDevice().getName());
                                bkPe.setPhysicalInterface(backupPE.getName());
                                bkPe.setPeDeviceID(backupPE.getPEDevice().getID());
                                backupDetails.add(bkPe);
                            }
                        }
                        unibean.setBackupPeDetailList(backupDetails);
                    }
                }
                // Auto-pick leaves the VLAN ID to be chosen later; otherwise the order's VLAN ID
                // is copied only when non-zero, unlike the new-list branch below, which copies it
                // even when it is zero.
                if (soBean.getAutoPickVlanID())
                {
                    unibean.setAutoPickVlan(true);
                }
                else
                {
                    if (soBean.getVlanID() != 0)
                    {
                        unibean.setVlanID(soBean.getVlanID());
                    }
                }
                // Rate values are copied only when QoS is off; a string CIR or PIR on the order
                // takes priority, otherwise the numeric value read before the loop is used.
                if (!soBean.getQosEnabled())
                {
                    if (null != soBean.getCIR())
                    {

                        if (null != cir)
                        {
                            unibean.setCIR(cir);
                        }
                    }

                    else
                    {
                        unibean.setCIRNumber(cirNumber);
                    }
                    if (null != soBean.getPIR())
                    {

                        if (null != pir)
                        {
                            unibean.setPIR(pir);
                        }
                    }
                    else
                    {
                        unibean.setPIRNumber(pirNumber);
                    }
                }
                // Every new row starts as a VLAN spoke using the order's routing protocol, OSPF
                // version 2 and the order's domain ID.
                unibean.setEthernetOption("Vlan");
                unibean.setDeviceisSpoke(true);
                unibean.setRoutingProtocol(soBean.getRoutingProtocol());
                unibean.setOSPFVersion("Ver 2");
                unibean.setOSPFDomainId(soBean.getDomainId());
                unibeans.add(unibean);

            }

            // Writing the bean back makes the new rows visible to fetchObject and to later wizard
            // steps.
            soBean.setL3Uni(unibeans);
            SOGeneralPageBuilder.setServletCachedBean(soBean);
        }
        else
        {
            // Builds rows the same way as above on a fresh list, with two differences: backups get
            // no PId, and a non-auto-pick VLAN ID is copied even when it is zero.
            List<L3VPNUNIBean> unibeans = new ArrayList<>();
            Iterator it = deviceIdList.iterator();
            while (it.hasNext())
            {
                L3VPNUNIBean unibean = (L3VPNUNIBean) JxDynamicProxy.getProxy(L3VPNUNIBean.class);
                String deviceId = (String) it.next();
                unibean.setUniId(-1);
                unibean.setPeDeviceID(deviceId);
                if (!soBean.getMultiHoming())
                {
                    unibean.setPeDevice(getPeDeviceNamefromId(deviceId));
                    String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId,
                            soBean.getPhysicalEncap());
                    unibean.setPhysicalInterface(availabeIf != null ? availabeIf : "");
                }
                else
                {
                    Object obj = getPeOrMHGNamefromId(deviceId);
                    if (obj instanceof PEDevice)
                    {
                        PEDevice device = (PEDevice) obj;
                        unibean.setPeDevice(device.getName());
                        unibean.setDeviceAlias(device.getName());
                        String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId,
                                soBean.getPhysicalEncap());
                        unibean.setPhysicalInterface(availabeIf != null ? availabeIf : "");
                    }
                    else if (obj instanceof MultiHomedGroup)
                    {
                        MultiHomedGroup mhg = (MultiHomedGroup) obj;
                        String mhgName = mhg.getName();
                        String devName;
                        String uniIf;
                        List<BackUpPeDetail> backupDetails = new ArrayList<BackUpPeDetail>();
                        List<PEInterface> intfs = mhg.getPEInterface();
                        if (intfs.size() > 0)
                        {
                            Iterator it1 = intfs.iterator();
                            PEInterface firstPE = (PEInterface) it1.next();
                            devName = firstPE.getPEDevice().getName();
                            uniIf = firstPE.getName();
                            unibean.setPeDevice(devName);
                            unibean.setPhysicalInterface(uniIf);
                            unibean.setDeviceAlias(mhgName); // Device name displayed should be the MHG name.
                            unibean.setMultihomedGroup(true);
                            unibean.setPeDeviceID(firstPE.getPEDevice().getID());
                            while (it1.hasNext())
                            {
                                PEInterface backupPE = (PEInterface) it1.next();
                                BackUpPeDetail bkPe = new BackUpPeDetail();
                                bkPe.setPeDevice(backupPE.getPEDevice().getName());
                                bkPe.setPhysicalInterface(backupPE.getName());
                                bkPe.setPeDeviceID(backupPE.getPEDevice().getID());
                                backupDetails.add(bkPe);
                            }
                        }
                        unibean.setBackupPeDetailList(backupDetails);
                    }
                }
                if (soBean.getAutoPickVlanID())
                {
                    unibean.setAutoPickVlan(true);
                }
                else
                {
                    unibean.setVlanID(soBean.getVlanID());
                }
                if (!soBean.getQosEnabled())
                {
                    if (null != soBean.getCIR())
                    {

                        if (null != cir)
                        {
                            unibean.setCIR(cir);
                        }
                    }

                    else
                    {
                        unibean.setCIRNumber(cirNumber);
                    }
                    if (null != soBean.getPIR())
                    {

                        if (null != pir)
                        {
                            unibean.setPIR(pir);
                        }
                    }
                    else
                    {
                        unibean.setPIRNumber(pirNumber);
                    }
                }
                unibean.setEthernetOption("Vlan");
                unibean.setDeviceisSpoke(true);
                unibean.setRoutingProtocol(soBean.getRoutingProtocol());
                unibean.setOSPFVersion("Ver 2");
                unibean.setOSPFDomainId(soBean.getDomainId());

                unibeans.add(unibean);

            }

            soBean.setL3Uni(unibeans);
            SOGeneralPageBuilder.setServletCachedBean(soBean);
        }

    }


    /**
     * Looks up the inventory service on each call; the ID must parse as an int, and the returned
     * device is dereferenced directly.
     */
    private String getPeDeviceNamefromId(String id)
    {
        NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        PEDevice peDevice = niMgr.findPeDeviceById(Integer.parseInt(id));
        return peDevice.getName();
    }

    /**
     * Returns whatever inventory finds for the ID, which the caller tests for PEDevice or
     * MultiHomedGroup.
     */
    private Object getPeOrMHGNamefromId(String id)
    {
        NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        return niMgr.findPeOrMHGById(Integer.parseInt(id));
    }
}
