/*
 * Creates and edits VLANs for a native-JS UI action whose entry function is createVlan. Each
 * method looks up the VLAN manager service by name and calls it. createVlan and modifyVlan both
 * take the VLANMO from the first element of the list they receive. Before calling the manager,
 * they fill the shared description and auditCreateClass fields, then write a success or failure
 * audit record. Outcomes go back as the strings "true" or "false", or null for a duplicate key.
 * getVlanById wraps a single lookup in a list.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.constant.auditlog.CDCMAuditLogMessageCode;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class ConfigureVlanAction extends JxNativeJsAction {

    @Override
    public void setUiDefName() {
        uiDefName = "Configure VLAN";
    }

    @Override
    protected String getEntryFunc() {
        return "createVlan";
    }
    /**
     * Shared by createVlan and modifyVlan; each call sets both before calling the manager, so the
     * success and failure audit records it writes carry the same text and class name.
     */
    String description = null;
    String auditCreateClass = "";

    /**
     * Returns "true" after the manager creates the VLAN and a success audit record is written,
     * null on DuplicateUniqueKeyException, and "false" on any other exception after a failure
     * audit record.
     */
    public String createVlan(ArrayList vlanList) {
        VLANMO vlan = null;
        CDCMVlanManagerInterface vlanManager = getVlanManager();

        if (null != vlanList.get(0)) {
            vlan = (VLANMO) vlanList.get(0);
        }
        try {
            // The description is built before the manager call so the failure branch below can log
            // it as well.
            description = CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_CREATE_VLAN, new Object[]{vlan.getName()});
            auditCreateClass = "net.jalnero.cdcm.vlanManager.ui.action.ConfigureVlanAction";
            vlanManager.createVLAN(vlan);
            setAuditLogRecord(vlan, auditCreateClass, description, true);
        } catch (DuplicateUniqueKeyException de) {
            // No audit record is written for a duplicate key, and the null returned differs from
            // the "false" of other failures.
            return null;
        } catch (Exception e) {
            setAuditLogRecord(vlan, auditCreateClass, description, false);
            e.printStackTrace();
            return "false";
        }
        return "true";
    }

    /**
     * Returns a one-element list with the VLAN for the given MO id; if the id conversion or lookup
     * throws, the list comes back empty.
     */
    public ArrayList<VLANMO> getVlanById(String moId) {
        CDCMVlanManagerInterface vlanManager = getVlanManager();
        VLANMO vlanMO;
        ArrayList<VLANMO> list = new ArrayList<VLANMO>();
        try {
            vlanMO = vlanManager.getVLANById(ACLUtilities.toId(moId));
            list.add(vlanMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns "false" when the first element of tmpl is null or the edit throws. The audit class
     * recorded is ModifyVlanAction's, whose entry function is this method's name.
     */
    public String modifyVlan(String moId, ArrayList tmpl) {
        CDCMVlanManagerInterface vlanManager = getVlanManager();
        int vlanId;
        vlanId = ACLUtilities.toId(moId);
        if (null == tmpl.get(0)) {
            return "false";
        }
        VLANMO vlanMo = (VLANMO) tmpl.get(0);
        // The id parsed from moId replaces whatever id the submitted VLAN carried, so the edit
        // targets the VLAN named by moId.
        vlanMo.setId(vlanId);
        try {
            description = CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_VLAN, new Object[]{vlanMo.getName()});
            auditCreateClass = "net.jalnero.cdcm.vlanManager.ui.action.ModifyVlanAction";
            vlanManager.editVLAN(vlanMo);
            setAuditLogRecord(vlanMo, auditCreateClass, description, true);
            return "true";
        } catch (Exception e) {
            setAuditLogRecord(vlanMo, auditCreateClass, description, false);
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Looks the manager up by name on every call; a lookup failure is printed and null is
     * returned.
     */
    private CDCMVlanManagerInterface getVlanManager() {
        CDCMVlanManagerInterface mgr = null;
        try {
            mgr = (CDCMVlanManagerInterface) JxServiceLocator.lookup(
                    "CDCMVlanManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }
}
