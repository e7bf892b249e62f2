/*
 * Builds a modal dialog that confirms and performs the deletion of the validation results selected
 * in a grid. checkCanConstructUI rejects an empty selection. constructUIModel builds a form bound
 * to ValidationResultsDeleteMO, holding a grid of the chosen results plus Delete and Cancel
 * buttons. loadData parses the selected ids from the event source again, loads each result through
 * the remote repository and sends them to the client as JSON. saveData reads the JSON that comes
 * back into the same bean type and deletes each result through the repository.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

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
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ValidationResultsDeleteConfirmDialogBuilder extends JxUIModelDefBuilderAction
{
    private static final Logger logger = 
            Logger.getLogger(ValidationResultsDeleteConfirmDialogBuilder.class);

    protected void checkCanConstructUI() 
    {
        String data = (String) getRequest().getEvent().getSource();
        // The selection arrives as a bracketed, comma-separated string in the event source, and at
        // least one entry is needed before the dialog is built.
        ArrayList selectedDataList = convertToDataArray(data);
        if (selectedDataList != null && !selectedDataList.isEmpty())
            return;
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    protected JxUIModel constructUIModel()
    {
        final JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), 
                                                                            "DEVIMGMGMT: Delete Validation Results");
        // The binding class must match the bean type that loadData fills and saveData reads back.
        containerUIModel.putBindingProperty(ValidationResultsDeleteMO.class);
        containerUIModel.putStringProperty("cls","jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("modal",true);
        containerUIModel.putBooleanProperty("dlgPopup",true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle","padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(400, 320);
        containerUIModel.putStringProperty("windowTitle", "Delete Validation Results");
        containerUIModel.putBooleanProperty("header", false);
        
        final JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ValidationResults", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putStringProperty("fieldLabel","Confirm deletion of");
        uiModel.putStringProperty("displayField", "text");
        // Checkbox selection is off, so the grid only lists what will be deleted; every row loaded
        // is sent back on submit.
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Attaches the grid's model definition to the container's, so the grid belongs to the same
        // schema that loadData and saveData convert.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        
        // Fills the collection schema; the MOID, ImageFileName and DeviceName children looked up
        // below come from this call.
        DeviceImageUIUtils.getValidationResultsListUIModelDefSchema(uiModel.getUIModelDef());
        
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        
        // Despite its variable name, this holds the File Name column; the next variable holds the
        // Device Name column.
        final JxGridColumnConfig firstNameColumnConfig = 
            new JxGridColumnConfig("File Name", collectionNode.getChild("ImageFileName").getSchemaPath());
        final JxGridColumnConfig lastNameColumnConfig = 
            new JxGridColumnConfig("Device Name",collectionNode.getChild("DeviceName").getSchemaPath());

        lastNameColumnConfig.setAttribute("width", "150");
        firstNameColumnConfig.setAttribute("width", "150");

        uiModel.appendColumn(firstNameColumnConfig);
        uiModel.appendColumn(lastNameColumnConfig);
        containerUIModel.addChild(uiModel);
        
        final JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        // The afterSuccess property names the client handler that runs after a successful Delete.
        submit.putStringProperty("afterSuccess","afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");
        
        final JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        
        final JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {  submit, cancel });
        containerUIModel.putProperty(bbar.createButtonBarProps());        
        
        return containerUIModel;
    }
    
    protected String getUIModelDefRootName()
    {
        return "ValidationResultsDeleteConfirmDialogBuilder";
    }

    protected ArrayList convertToDataArray(String data)
    {
        ArrayList dataArray = new ArrayList();
        // Same parsing as checkCanConstructUI relies on: the outer characters are dropped and the
        // rest is split on commas, with any quotes kept on each token.
        if (data != null && data.length() > 2) 
        {
            char[] strNew = new char[data.length()-2]; 
            data.getChars(1, data.length()-1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
    
    public String loadData()
    { 
        String jsonData = "";
        try
        {
            ValidationResultsDeleteMO bean = new ValidationResultsDeleteMO();
            // The results are loaded again from the event source here, not from any list kept in
            // this object.
            bean.setValidationResults(fetchObjectList());

            //Convert to Json data
            JxUIModelDef uiModelDef = getUIModelDef();
            // Turns the bean into a data store by reflection against the model definition, then
            // writes that store as the JSON sent to the dialog.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        }
        catch (Exception e)
        {
            logger.error("Exception in loadData(): " + e.toString());
            // On any failure the client gets this failure object in place of grid data.
            jsonData = "{success: 'false'}";
            return jsonData;          
        }
        return jsonData;      
    }
    
    public void saveData(String dataString)
    {
        //Convert from Json data
        JxUIModelDef uiModelDef = getUIModelDef();
        // The reverse of loadData: the posted JSON is read into a store and rebuilt as a bean with
        // this class's loader.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        ValidationResultsDeleteMO bean = (ValidationResultsDeleteMO) 
                new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);

        List delImageList = bean.getValidationResults();

        try
        {
            DeviceImageRepository devImgrepository = (DeviceImageRepository) 
                    JxServiceLocator.doLookup("cems/" + DeviceImageRepository.class.getSimpleName() + "BeanEJB/remote");
            for(Object obj : delImageList)
            {
                // Skips entries that are null or not validation results, so only
                // DeviceImageValidationMO rows are deleted.
                if(obj != null && (obj instanceof DeviceImageValidationMO))
                {
                    logger.info(" ####Delete DeviceImage:" + 
                                    ((DeviceImageValidationMO)obj).getMOID());
                    devImgrepository.deleteValidationResult(
                        (DeviceImageValidationMO)obj, null);
                }
            }
        }
        catch (JMPException ex)
        {
            logger.error("Exception in saveData(): " + ex.toString(), ex);
            throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { String.valueOf(ex.getMessage()) });
        }
    }
    
    protected List fetchObjectList()
    {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        ArrayList<DeviceImageValidationMO> result =
                                            new ArrayList<DeviceImageValidationMO>();
        
        try
        {
            DeviceImageRepository devImgrepository = (DeviceImageRepository) 
                                                    JxServiceLocator.doLookup(
                        "cems/" + DeviceImageRepository.class.getSimpleName() + "BeanEJB/remote");
            
            for (Object obj : selectedDataList)
            {
                String moId = String.valueOf(obj);
                // strip the surrounding quotes from the selected id
                moId = moId.substring(1, moId.length()-1);
                
                // Failures for one id are printed and skipped, so the other selected results still
                // load.
                try
                {
                    result.add(devImgrepository.getValidationResultsByID(
                                                        ACLUtilities.toId(moId)));
                }
                catch (NumberFormatException numExp)
                {
                    numExp.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }
        
        return result;
    }
}
