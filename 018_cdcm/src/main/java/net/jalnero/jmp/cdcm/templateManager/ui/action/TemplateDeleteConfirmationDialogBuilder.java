/*
 * Builds a modal dialog that lists the templates picked on a grid and deletes them once the user
 * confirms. The selection arrives as the request event's source string. convertToDataArray removes
 * its first and last characters and splits the rest on commas. fetchObjectList then removes one
 * more character from each end of every token and looks each template up by id.
 * checkCanConstructUI throws when nothing is selected. loadData binds the fetched templates into a
 * DeleteTemplateBean and writes them as JSON against the model definition. saveData reverses that
 * binding and deletes each listed template through the manager that getTemplateManager looks up.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.DeleteTemplateBean;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

/**
 *
 * New UI delete Template confirmation. Presents a modal confirmation
 * dialog with grid listing for the selected templates.
 *
 */
public class TemplateDeleteConfirmationDialogBuilder extends JxUIModelDefBuilderAction
{

    /**
     * @see net.jalnero.common.client.action.JxUIModelDefBuilderAction#checkCanConstructUI()
     */
    protected void checkCanConstructUI()
    {
        // The event source is cast to String, so a source of any other type throws
        // ClassCastException here.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);

        // convertToDataArray always returns a list, so only an empty selection reaches the throw.
        // For example, a source of "[]" has length 2, yields no tokens and raises
        // ERR_UI_GRID_NOSELECTION.
        if (selectedDataList != null && !selectedDataList.isEmpty()) {
            return;
        }
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    protected JxUIModel constructUIModel()
    {
        // The container is a form panel bound to DeleteTemplateBean, so the JSON produced by
        // loadData and parsed by saveData maps onto that bean's templates list.
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
                "Administration: Delete Device Profile");
        containerUIModel.putBindingProperty(DeleteTemplateBean.class);
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        containerUIModel.putStringProperty("windowTitle", "Delete Device Profiles");
        containerUIModel.putBooleanProperty("header", false);

        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel(
                "Templates", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putStringProperty("fieldLabel", "Confirm deletion of ");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Setting the container's definition as the grid definition's parent places the grid
        // schema under the dialog's definition.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

        // This call fills the grid definition with the template list schema; the collection node
        // and its MOID, Name and Type children read below are taken from it.
        TemplateManagerUIUtils.getTemplateListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.
                getChild(JxUIModelDef.getCollectionChildMarker());
        // MOID becomes the record id column, and it is the value saveData reads back through
        // getMOID.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

        JxGridColumnConfig templateNameColumnConfig = new JxGridColumnConfig(
                "Device Profile Name", collectionNode.getChild("Name").getSchemaPath());
        JxGridColumnConfig deviceFamilyColumnConfig = new JxGridColumnConfig(
                "Device Family", collectionNode.getChild("Type").getSchemaPath());
        templateNameColumnConfig.setAttribute("width", "160");
        deviceFamilyColumnConfig.setAttribute("width", "140");
        uiModel.appendColumn(templateNameColumnConfig);
        uiModel.appendColumn(deviceFamilyColumnConfig);

        containerUIModel.addChild(uiModel);

        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
        {
                submit, cancel
        });
        // The Delete and Cancel buttons are attached as button bar properties of the container,
        // not as child models.
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    protected String getUIModelDefRootName()
    {
        return "TemplateDeleteConfirmView";
    }

    /**
     * Drops the first and last characters, then splits on commas without trimming. For example,
     * "[\"12\",\"34\"]" becomes "\"12\",\"34\"" and gives the tokens "\"12\"" and "\"34\"". Null
     * input or input of two characters or fewer returns an empty list.
     */
    protected ArrayList convertToDataArray(String data)
    {
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     *
     * @see net.jalnero.common.client.action.JxUIModelDefBuilderAction#loadData()
     */
    public String loadData()
    {
        // Any exception is printed to standard output, and the fixed failure string is returned in
        // place of store JSON.
        String jsonData = "";
        try {
            DeleteTemplateBean bean = new DeleteTemplateBean();
            bean.setTemplates(fetchObjectList());
            JxUIModelDef uiModelDef = this.getUIModelDef();
            // The binder turns the bean into a store shaped by the model definition, and the
            // externalizer serializes that store to JSON.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            return jsonData;
        }
        catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    /**
     *
     * @see net.jalnero.common.client.action.JxUIModelDefBuilderAction#saveData(java.lang.String)
     */
    public void saveData(String dataString)
    {
        JxUIModelDef uiModelDef = this.getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        // Reverses loadData: the JSON is parsed into a store, and the bean is rebuilt from it
        // using this class's class loader.
        DeleteTemplateBean bean = (DeleteTemplateBean) new JxReflectionBasedDataStoreBinder().
                createBean(this.getClass().getClassLoader(), store);

        List delTemplateList = bean.getTemplates();
        CDCMTemplateMO templateMO;
        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        for (Object obj : delTemplateList) {
            // Entries that are not CDCMTemplateMO are skipped. Each remaining template is reloaded
            // from the manager by its MOID, so the object deleted is the stored one, not the
            // posted one.
            if (obj != null && obj instanceof CDCMTemplateMO) {
                try {
                    String tid = ((CDCMTemplateMO) obj).getMOID();
                    templateMO = templateManager.
                            getTemplateById(ACLUtilities.toId(tid));
                    // An id that resolves to null is skipped silently.
                    if (templateMO != null) {
                        templateMO.setId(templateMO.getId());
                        templateMO.setName(templateMO.getName());
                        templateMO.setDescription(templateMO.getDescription());
                        templateMO.setType(templateMO.getType());
                        templateManager.deleteTemplate(templateMO, null);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns each selection token into a template. For example, the token "\"12\"" is cut to "12"
     * and passed to ACLUtilities.toId. Lookup failures are printed and skipped, so the result can
     * hold fewer entries than the selection.
     */
    protected List fetchObjectList()
    {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        ArrayList<CDCMTemplateMO> result = new ArrayList<CDCMTemplateMO>();
        String moId;
        CDCMTemplateMO template_to;
        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        for (Object obj : selectedDataList) {
            moId = String.valueOf(obj);
            // This substring runs outside the try, so a token shorter than two characters throws
            // out of the method rather than being skipped.
            moId = moId.substring(1, moId.length() - 1);
            try {
                template_to = templateManager.
                        getTemplateById(ACLUtilities.toId(moId));
                result.add(template_to);
            }
            catch (NumberFormatException numExp) {
                numExp.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Looks up the template manager service by name. On failure it prints the exception and
     * returns null, so callers meet the null at their first call on the manager.
     */
    private CDCMTemplateManagerInterface getTemplateManager()
    {
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.
                    lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }

}
