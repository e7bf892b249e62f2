/*
 * Builds a modal popup grid of script associations for devices picked elsewhere, and serves its
 * rows. constructUIModel sets the dialog properties, attaches the row schema from
 * getDevicesUIModelDefSchema and binds each column to a path in that schema. loadData parses the
 * event source into a list of device id strings and stores it in the web cache under
 * "selectedDeviceId". fetchObjectList reads that entry back through getSelectedDeviceIds and asks
 * the association manager for a page of rows. The cache entry must be stored before
 * fetchObjectList runs, or no rows are fetched.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

public class DeviceScriptAssociationDialogAction extends JxGridBuilderAction {


    protected JxUIModel constructUIModel() {
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("returnOnlySelected ", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putStringProperty("windowTitle","Device Script Association");
        uiModel.putNumberProperty("width", 800);
        uiModel.putNumberProperty("height", 500);

        // A non-null def is passed here, so the schema children are attached straight onto the
        // grid's own model def and the return value can be ignored.
        DeviceScriptAssociationDialogAction.getDevicesUIModelDefSchema("SelectedDevices", uiModel.getUIModelDef());


        // bind uiModel with the returned table
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Looks up the collection node created in getDevicesUIModelDefSchema; every column path
        // below comes from its children.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // columns of the script association grid
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DeviceScriptAssociationDialogAction.class));
        // Binds the hidden id column to the "Id" attribute, which the schema marks as the row key.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Script Name", getSchemaPath(collectionNode, "ScriptName"));
        hostNameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostNameColumn);

        JxGridColumnConfig versionColumn = new JxGridColumnConfig("Staged Version", getSchemaPath(collectionNode, "DeployedVersion"));
        versionColumn.setAttribute("width", "50");
        uiModel.appendColumn(versionColumn);

        JxGridColumnConfig activationStatus = new JxGridColumnConfig("Activation Status", getSchemaPath(collectionNode, "ScriptStatus"));
        activationStatus.setAttribute("width", "80");
        uiModel.appendColumn(activationStatus);

        // The top-bar button leads back to the DeployScriptsPage action rather than just closing
        // the dialog.
        JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel", "Back", JxServlet.constructActionURL(DeployScriptsPage.class));
         hyperlink.setStyleButton("backwithicon");
         hyperlink.getUIModelDef().putStringProperty("tooltip", "Return to Stage Scripts");
         uiModel.addTopBarButton(hyperlink);
 	
         return uiModel;
     }


    /**
     * Creates a new root named strModelDefName only when parentAttr is null; otherwise it reuses
     * parentAttr and the name goes unused. It then adds a transient collection node bound to
     * ScriptDeviceAssociationMO, with "Id" as its key and three more attributes. getSchemaPath
     * uses these child names without a null check, so every column name in constructUIModel must
     * be created here.
     */
    public static JxUIModelDef getDevicesUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr){
        JxUIModelDef uiModefDef =null;
        //Create root attribute.
        if(parentAttr == null){
            uiModefDef =  JxUIModelDef.createChild(strModelDefName,  true,  parentAttr);
        }else{
            uiModefDef = parentAttr;
        }

        //create child using root as parent
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(ScriptDeviceAssociationMO.class);
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // Ids are numeric, so their values are written without quotes.
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild("ScriptName",  false, objectDataGridStarDef); 
        JxUIModelDef.createChild("DeployedVersion",  false, objectDataGridStarDef);
        JxUIModelDef.createChild("ScriptStatus",  false, objectDataGridStarDef);
        return uiModefDef;
    }


    @Override
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId){
        // The child is dereferenced directly, so it must exist under parentNode.
        return parentNode.getChild(strChildId).getSchemaPath();
    }


    protected String getUIModelDefRootName() {
        return DeviceScriptAssociationDialogAction.class.getSimpleName();
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    /**
     * Overridden to retain selected ids
     */
    @Override
    public String loadData(){
        // The cache is updated only for a non-empty source; otherwise the selection cached by an
        // earlier request stays in use.
        if(getRequest().getEvent().getSource()!=null && !"".equals(getRequest().getEvent().getSource())){
            String data = (String) getRequest().getEvent().getSource();
            ArrayList<String> selectedDataList= this.convertToDataArray(data);
            data = data.substring(1, data.length()-1);
            JxServlet.getCurrentJxWebCache().setAttribute("selectedDeviceId", selectedDataList);
        }
        return super.loadData();
    }


    @SuppressWarnings("unchecked")
    protected List<Integer> getSelectedDeviceIds(){
        // Returns null when nothing is cached. Each entry must be a decimal integer string, since
        // parseInt throws NumberFormatException otherwise; for example ["12","7"] becomes [12, 7].
        List<String> tempSelectedDevices = (ArrayList<String>) JxServlet.getCurrentJxWebCache().getAttribute("selectedDeviceId") ;
        List<Integer> ids = null;
        if(tempSelectedDevices!=null) {
            ids = new ArrayList<>(tempSelectedDevices.size());
            for(String deviceId : tempSelectedDevices){
                ids.add(Integer.parseInt(deviceId));
            }
        }
        return ids;
    }

    protected List<ScriptDeviceAssociationMO> fetchObjectList(PagingContext pagingCtx)
    {
        List<Integer> deviceList = new ArrayList<Integer>();
        deviceList = getSelectedDeviceIds();


        PagingResult<ScriptDeviceAssociationMO> pagingList = null;
        List<ScriptDeviceAssociationMO> scriptDeviceAssociationMOsList = null;
        // With no cached ids, or an empty list, the manager is never called, so pagingList stays
        // null and the method returns null rather than an empty list.
        if(deviceList!=null && deviceList.size()>0 ){

            ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
            // The paging context is updated for full access with the current request's user
            // principal before the query uses it.
            DomainSetting.updateApiContextForFullAccess(pagingCtx, JxServlet.getCurrentRequest().getUserPrincipal());
            pagingList =  scriptDeviceAssociationMgr.getDeviceScriptAssociationList(deviceList, pagingCtx);
        } 

        if(pagingList != null) {
            scriptDeviceAssociationMOsList = new ArrayList<ScriptDeviceAssociationMO>();

            if ( pagingCtx != null ) {
                // Copies the total record count from the result so the grid's pager reflects every
                // matching row, not just this page.
                pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            }

            // The rows of the paging result are copied into a plain list for the grid builder.
            for(ScriptDeviceAssociationMO sdMOs : pagingList) {
                scriptDeviceAssociationMOsList.add(sdMOs);
            }
        }
        return scriptDeviceAssociationMOsList;
    }

}
