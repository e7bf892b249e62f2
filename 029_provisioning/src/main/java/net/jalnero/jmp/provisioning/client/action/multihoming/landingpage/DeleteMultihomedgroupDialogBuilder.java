/*
 * Builds a modal confirmation dialog that deletes the multihomed groups selected in a grid, and
 * runs the delete. The selection arrives as a string in the request event source.
 * checkCanConstructUI rejects an empty selection, and constructUIModel lays out a form holding a
 * grid of the groups and Delete and Cancel buttons; the grid's data schema comes from
 * createMHGCollectionRootSchema. loadData turns the selected ids into beans through
 * fetchObjectList and writes them as JSON against the model definition. saveData reads that JSON
 * back into a DeleteMHGBean, deletes all listed ids in one manager call and writes a success or
 * failure audit record.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import java.util.ArrayList;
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
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.multihoming.MultihomedGroupUtils;
import net.jalnero.jmp.provisioning.client.model.multihoming.DeleteMHGBean;
import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

public class DeleteMultihomedgroupDialogBuilder extends JxUIModelDefBuilderAction
{
    @Override
    protected void checkCanConstructUI()
    {
    	// The same string is parsed again in fetchObjectList, so both places depend on the format
    	// ProvisioningUtilities.convertToDataArray accepts.
    	String data = (String) getRequest().getEvent().getSource();
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        // A null result and an empty list both count as no selection, so the dialog is never built
        // with nothing to delete.
        if (selectedDataList == null || selectedDataList.isEmpty()) {
        	throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }		
                
    }

    @Override
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete MHG Confirmation");
        // Binding the form to DeleteMHGBean is what lets the reflection binder in loadData and
        // saveData move between that bean and the data store.
        containerUIModel.putBindingProperty(DeleteMHGBean.class);
        
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putStringProperty("windowTitle", "Delete Multihomed Groups");
        containerUIModel.putBooleanProperty("header", false);

        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("MHGList", "");
        uiModel.putNumberProperty("height", 160);
    	uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putStringProperty("fieldLabel", "Confirm deleting of ");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        
        // The grid's definition is hung under the container's definition first, so the schema
        // nodes added next sit below the dialog's root.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
       
        // construct grid dataSchema
        createMHGCollectionRootSchema("Delete MHG Confirmation", uiModel.getUIModelDef());
        
        // configure grid columns
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection node is the child that createMHGCollectionRootSchema added under the
        // collection marker; its Id, MOID and Name children supply the column schema paths.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Id and MOID are added as ID columns, and Name is the only ordinary column, 200 wide.
        uiModel.appendIDColumn(collectionNode.getChild("Id").getSchemaPath());
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
        sdNameColumnConfig.setAttribute( "width", "200" );
        uiModel.appendColumn(sdNameColumnConfig);
        
        containerUIModel.addChild(uiModel);  
        
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        submit.setStyleButton("blue");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.setStyleButton("cancel");
        // create buttonbar and add it to the panel
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
		// The button bar is applied as properties of the container, not added as a child model.
		containerUIModel.putProperty(bbar.createButtonBarProps());
        
        return containerUIModel;
    }


    @Override
    protected String getUIModelDefRootName()
    {
        return "DeleteMHGDialogBuilder";
    }
    
    @Override
    public String loadData()
    {
        String jsonData = "";
        try {
        	DeleteMHGBean bean = new DeleteMHGBean();
        	bean.setMHGList(fetchObjectList());
        	
        	JxUIModelDef uiModelDef = getUIModelDef();
         	JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
        	jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        } catch (Exception e) {
        	System.out.println("Exception in loadData(): " + e.toString());
        	return "{success: 'false'}";
        }

    	return jsonData;
    }

    @Override
    public void saveData(String dataString)
    {
        // De-externalize the Put Data
        JxUIModelDef uiModelDef = getUIModelDef();
        // dataString must have the JSON shape loadData produced, since both are read against the
        // same model definition.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        DeleteMHGBean bean = (DeleteMHGBean)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
        ArrayList<Integer> mhgIds = new ArrayList<Integer>();
        List mhgList = bean.getMHGList();
        NetworkInventoryManager mgr = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
      
        for (Object obj : mhgList ) {
        	// Null entries and entries that are not group beans are skipped. If every entry is
        	// skipped, an empty id list still goes to the manager.
        	if (obj == null || !(obj instanceof MultihomedGroupBeanInterface))
        		continue;
        	MultihomedGroupBeanInterface mhg = (MultihomedGroupBeanInterface) obj;
        	mhgIds.add(mhg.getId());
        }
        
        
        try {
        	// All ids go in one call; if it throws, a failure audit record is written and the
        	// exception is passed on to the caller.
        	mgr.deleteMultiHomedGroupsByIds(mhgIds);
        	String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_MHGDELETION_SUCCESS, (Object[]) null);
        	setAuditLogRecord(description, true);
        } catch (Exception ex) {
        	String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_MHGDELETION_FAILURE, (Object[]) null);
        	setAuditLogRecord(description, false);
        	ex.printStackTrace();
        	throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { ex.getMessage() });
        }
    }

    
    /**
     * With a null parentAttr a new root named strModelDefName is created and returned; otherwise
     * the collection node is added to parentAttr and parentAttr itself is returned. Here
     * strModelDefName is used only in the first case.
     */
    public static JxUIModelDef createMHGCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
    	JxUIModelDef objectDataDef = parentAttr;
    	if (parentAttr == null) {
    		 objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
    	}
    	JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        // Each row of the collection is bound to MultihomedGroupBeanInterface and carries the Id,
        // MOID and Name children that the grid columns refer to.
        objectDataGridStarDef.putBindingProperty(MultihomedGroupBeanInterface.class);
       
        objectDataGridStarDef.setTransient(true);
        PrUISchemaUtils.addChildren(objectDataGridStarDef, "Id", "MOID", "Name");
        
        return objectDataDef;
  }

    /**
     * Each selected entry becomes text and then an int, so selection "5","9" gives ids [5, 9]. A
     * non-numeric entry throws outside the try, and loadData's catch handles it. A manager failure
     * is only printed and leaves the list empty or partly filled.
     */
    protected List fetchObjectList() {
    	String data = (String) getRequest().getEvent().getSource();
        List selectedDataList = ProvisioningUtilities.convertToDataArray(data);
        
        ArrayList<Integer> idList = new ArrayList<Integer>();
        ArrayList<MultihomedGroupBeanInterface> result = new ArrayList<MultihomedGroupBeanInterface>();
        
        NetworkInventoryManager mgr = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        for (Object obj : selectedDataList) {
        	String spId = String.valueOf(obj);
        	int id = Integer.parseInt(spId);
        	idList.add(id);
        }
        
        try {
			ArrayList<MultiHomedGroup> mhgList = (ArrayList<MultiHomedGroup>)mgr.findMultiHomedGroupsByIds(idList);
			for (MultiHomedGroup mhg : mhgList) {
				MultihomedGroupBeanInterface mhgBean = MultihomedGroupUtils.convertDOtoBean(mhg);
				result.add(mhgBean);
			}
        }
        catch (Exception e) {
	        e.printStackTrace();
        }
        return result;
    }

}
