/*
 * Builds a confirmation dialog for unpublishing the service definitions selected in a grid, and
 * carries out the unpublish when the dialog is submitted. The request event's source string
 * carries the selected IDs, and checkCanConstructUI refuses to build the dialog when that
 * selection is empty. loadData turns each ID into a bean through fetchObjectList and serializes
 * the beans to JSON with the UI model definition. saveData binds the submitted JSON back to beans,
 * unpublishes each one through the service definition manager, and writes one audit record per
 * bean. Each call to getServiceDefinitionManager looks the manager up again.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.common.AbstractServiceUIModelDefBuilder;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

public class UnpublishServiceDefinitionConfirmationDialogBuilder extends
AbstractServiceUIModelDefBuilder {

    /**
     * Label for the dialog's confirm button, passed to the parent's constructUIModel together with
     * the cancel label.
     */
    private static final String SUBMIT_BUTTON_NAME = "Unpublish";
    private static final String CANCEL_BUTTON_NAME = "Cancel";

    @Override
    protected void checkCanConstructUI() {
        // The event source is a string of selected row IDs; a null list and an empty list both
        // fall through to the no-selection error, so the dialog is built only when at least one
        // row is chosen.
        String data = (String) getRequest().getEvent().getSource();
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        if (selectedDataList != null){
            if (!selectedDataList.isEmpty()) {
                return;
            }
        }
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    @Override
    protected JxUIModel constructUIModel() {
        // The arguments feed the shared builder in the parent class: window and panel titles, the
        // container type whose list backs the grid, the confirmation prompt prefix, the column
        // header and the two button labels.
        return constructUIModel(
                "Unpublish Service Definitions Confirmation",
                ServiceDefinitionBeanContainer.class,
                "Unpublish Service Definitions",
                "Confirm unpublishing of ",
                "Unpublish Service Definitions Confirmation",
                "Name",
                SUBMIT_BUTTON_NAME,
                CANCEL_BUTTON_NAME);
    }

    @Override
    protected String getUIModelDefRootName() {
        // Root name that identifies this builder's UI model definition, which getUIModelDef
        // returns for both loadData and saveData.
        return "UnpublishServiceDefinitionConfirmationDialogBuilder";
    }


    @Override
    public String loadData() {
        // Any failure while fetching, binding or serializing is caught, and the result is replaced
        // by an object reporting success false, so the caller gets that text instead of an
        // exception.
        String jsonData = "";
        try {
            ServiceDefinitionBeanContainer bean = new ServiceDefinitionBeanContainer();
            // The container wraps the list so the reflection binder can map it onto the grid
            // described by the UI model definition.
            bean.setServiceDefinitionList(fetchObjectList());
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
            .createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
            .toString(dataStore);
        } catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            jsonData = "{success: 'false'}";
        }
        return jsonData;
    }

    @Override
    public void saveData(String dataString) {
        JxUIModelDef uiModelDef = getUIModelDef();
        // The submitted string is parsed with the same model definition that loadData used, then
        // rebound to a ServiceDefinitionBeanContainer through this class's loader.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        ServiceDefinitionBeanContainer bean = (ServiceDefinitionBeanContainer)
                new JxReflectionBasedDataStoreBinder().createBean(
                        this.getClass().getClassLoader(), store);
        List sdList = bean.getServiceDefinitionList();
        Iterator it = sdList.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Entries that are null or are not service definition beans are skipped without an
            // audit record.
            if (obj != null && obj instanceof ServiceDefinitionBeanInterface) {
                try {
                    // Each definition is unpublished on its own. A failure on one writes a failure
                    // audit record and the loop moves on to the rest, so some definitions can be
                    // unpublished while others are not.
                    getServiceDefinitionManager().unpublishServiceDefinitionById(ProvisioningUtilities.toIdAsString(((ServiceDefinitionBeanInterface) obj).getMOID()), null);
                    String description=MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_SUCCESS,
                            new Object[]{((ServiceDefinitionBeanInterface) obj).getName()});
                    setAuditLogRecord(description, true);
                } catch (Exception ex) {
                    String description=MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_FAILURE,
                            new Object[]{((ServiceDefinitionBeanInterface) obj).getName()});
                    setAuditLogRecord(description, false);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves each selected ID to a service definition and converts it to a bean. Only
     * ELineLDPServiceDefinition, ELanVPLSServiceDefinition and L3VPNServiceDefinition instances
     * are added; other types, and IDs whose lookup throws, are left out of the list.
     */
    protected List fetchObjectList() {
        String data = (String) getRequest().getEvent().getSource();
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        List<ServiceDefinitionBeanInterface> result = new ArrayList<ServiceDefinitionBeanInterface>();
        Iterator iterator = selectedDataList.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // String.valueOf turns each element into the ID string the manager takes, whatever
            // element type the converter produced.
            String moId = String.valueOf(obj);
            try {
                ServiceDefinitionBeanInterface sdbean = null;
                ServiceDefinition sd = getServiceDefinitionManager()
                        .findServiceDefinitionById(moId);
                if (sd instanceof ELineLDPServiceDefinition) {
                    sdbean = ServiceDefinitionUtils
                            .transformDOtoBean((ELineLDPServiceDefinition) sd);
                    result.add(sdbean);
                } else if (sd instanceof ELanVPLSServiceDefinition) {
                    sdbean = ServiceDefinitionUtils
                            .transformDOtoBean((ELanVPLSServiceDefinition) sd);
                    result.add(sdbean);
                } else if (sd instanceof L3VPNServiceDefinition) {
                    sdbean = ServiceDefinitionUtils
                            .transformDOtoBean((L3VPNServiceDefinition) sd);
                    result.add(sdbean);
                }
            } catch (NumberFormatException numExp) {
                numExp.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Looks the manager up through WebUtilities on every call; if the lookup throws, the stack
     * trace is printed and null is returned.
     */
    private ServiceDefinitionManager getServiceDefinitionManager(){
        ServiceDefinitionManager srMgr = null;
        try {
            srMgr =  WebUtilities.getEJB(ServiceDefinitionManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srMgr;
    }
}
