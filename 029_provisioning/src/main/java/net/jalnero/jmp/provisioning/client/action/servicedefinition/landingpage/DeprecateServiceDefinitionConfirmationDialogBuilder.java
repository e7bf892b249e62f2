/*
 * Builds a confirmation dialog for deprecating the service definitions selected in a grid, and
 * deprecates them when the dialog is submitted. The selected ids come as a string from the request
 * event source. checkCanConstructUI refuses an empty selection, and fetchObjectList resolves each
 * id to a bean through the ServiceDefinitionManager EJB. loadData serializes those beans to JSON
 * inside a ServiceDefinitionBeanContainer, and saveData rebuilds that container from the submitted
 * JSON and calls deprecate for each entry.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.common.AbstractServiceUIModelDefBuilder;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

public class DeprecateServiceDefinitionConfirmationDialogBuilder extends AbstractServiceUIModelDefBuilder {

    /**
     * Label for the confirming button, handed with CANCEL_BUTTON_NAME to the inherited
     * constructUIModel.
     */
    private static final String SUBMIT_BUTTON_NAME = "Deprecate";
    private static final String CANCEL_BUTTON_NAME = "Cancel";

    @Override
    protected void checkCanConstructUI() {
        // The event source must be a String of selected ids; fetchObjectList parses the same value
        // later.
        final String data = (String) getRequest().getEvent().getSource();
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        // Null and empty parse results are treated alike: no selection, so the dialog is refused
        // with the grid-selection error.
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    @Override
    protected JxUIModel constructUIModel() {
        // The bean class given here is the same container that loadData serializes and saveData
        // reads back.
        return constructUIModel("Deprecate Service Definitions Confirmation", ServiceDefinitionBeanContainer.class,
                "Deprecate Service Definitions", "Confirm deprecateing of ", "Deprecate Service Definitions Confirmation", "Name",
                SUBMIT_BUTTON_NAME, CANCEL_BUTTON_NAME);
    }

    @Override
    protected String getUIModelDefRootName() {
        return "DeprecateServiceDefinitionConfirmationDialogBuilder";
    }

    /**
     * Loads the data. Loads only selected Service Definitions.
     */
    @Override
    public String loadData() {
        String jsonData = "";

        try {
            ServiceDefinitionBeanContainer bean = new ServiceDefinitionBeanContainer();
            // The list holds the selected ELine LDP, ELan VPLS and L3VPN definitions; other
            // selected types never reach the dialog or saveData.
            bean.setServiceDefinitionList(fetchObjectList());
            final JxUIModelDef uiModelDef = getUIModelDef();
            // createStore binds the single container bean against the UI model definition, which
            // is why the list is wrapped first.
            final JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(
                    bean, uiModelDef, null);
            // Serializing with the same uiModelDef keeps the JSON field layout in line with the
            // model definition.
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);

        } catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            // Any exception in fetching, binding or serializing is printed and replaced by this
            // fixed failure JSON, so loadData itself never throws.
            jsonData = "{success: 'false'}";
        }

        return jsonData;
    }

    /**
     * Saves the data.
     * 
     * @param dataString
     *            JSON data string
     * 
     */
    @Override
    public void saveData(String dataString) {

        // The model definition matches the one loadData used, so the posted JSON binds back into a
        // ServiceDefinitionBeanContainer.
        JxUIModelDef uiModelDef = getUIModelDef();

        // Create a data store from the JSON data
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

        // Convert the wrapper bean
        ServiceDefinitionBeanContainer bean = (ServiceDefinitionBeanContainer) new JxReflectionBasedDataStoreBinder()
                .createBean(this.getClass().getClassLoader(), store);

        // Get the actual data
        List sdList = bean.getServiceDefinitionList();

        // Deprecate each Service Definition now.
        for (Object obj : sdList) {
            // Null entries and entries that are not service definition beans are passed over.
            if (obj != null && obj instanceof ServiceDefinitionBeanInterface) {
                try {

                    // The MOID becomes the string id the manager takes; a null manager from a
                    // failed lookup makes this call throw, and the catch below handles it.
                    getServiceDefinitionManager().deprecateServiceDefinitionById(
                            ProvisioningUtilities.toIdAsString(((ServiceDefinitionBeanInterface) obj).getMOID()), null);
                } catch (Exception ex) {
                    // A failure is only printed; the loop goes on with the next entry and saveData
                    // returns normally, even if every deprecation failed.
                    ex.printStackTrace();
                }
            }
        }

        return;
    }

    /**
     * Retrieves the list of Service Definitions from the Service Definition manager based on what user has selected.
     * 
     */
    @Override
    protected List fetchObjectList() {
        final String data = (String) getRequest().getEvent().getSource();
        // Parses the selection again on its own; String.valueOf turns each element into an id
        // string for the lookup.
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        ArrayList<ServiceDefinitionBeanInterface> result = new ArrayList<ServiceDefinitionBeanInterface>();

        for (Object obj : selectedDataList) {
            String moId = String.valueOf(obj);
            try {
                ServiceDefinitionBeanInterface sdbean = null;
                ServiceDefinition sd = getServiceDefinitionManager().findServiceDefinitionById(moId);
                // Only ELine LDP, ELan VPLS and L3VPN service definitions are listed here.
                if (sd instanceof ELineLDPServiceDefinition) {
                    sdbean = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition) sd);
                    result.add(sdbean);
                }
                else if (sd instanceof ELanVPLSServiceDefinition) {
                    sdbean = ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition) sd);
                    result.add(sdbean);
                }
                else if (sd instanceof L3VPNServiceDefinition) {
                    sdbean = ServiceDefinitionUtils.transformDOtoBean((L3VPNServiceDefinition) sd);
                    result.add(sdbean);
                }

            } catch (NumberFormatException numExp) {
                // Both catch blocks drop only the current id. With ids A, B and C where B's lookup
                // throws, the result still holds the beans for A and C if their types match.
                numExp.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * This function returns the Service Definition manager EJB.
     * 
     * @return An instance of Service Definition manager, or null if the lookup failed.
     */
    private ServiceDefinitionManager getServiceDefinitionManager() {
        ServiceDefinitionManager srMgr = null;
        try {
            // Each call does a fresh EJB lookup, so each id processed costs one lookup. A failure
            // here is printed and null is returned, and callers meet it as an exception inside
            // their per-item catch blocks.
            srMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srMgr;
    }

}
