/*
 * Builds and runs the confirmation dialog for deleting one or more selected configuration viewers.
 * The selection arrives as a string in the request event's source. checkCanConstructUI rejects an
 * empty selection and runs domain validation on it. loadData fetches the selected viewers through
 * fetchObjectList, which skips any id outside the domain filter, and serializes them into the
 * grid's JSON. When the user confirms, saveData reads that JSON back, deletes each viewer through
 * the ConfigViewerManager EJB, writes one audit record for the whole batch and throws a
 * JxException if any delete failed.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.common.client.action.JxDeleteActionDomainAC;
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
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIUtils;
import net.jalnero.jmp.cems.shared.configManager.configviewer.DeleteConfigViewerMO;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * A domain-checked delete action. getDomainACService and getDomainCategory supply the service and
 * category that the JxDeleteActionDomainAC superclass asks for.
 */
public class DeleteConfigViewerConfirmationBuilder extends JxDeleteActionDomainAC {
	
	private static final Logger logger = Logger.getLogger(DeleteConfigViewerConfirmationBuilder.class);
		
    @Override
    protected void checkCanConstructUI() {
        // The event source is cast to String and split by convertToDataArray. A null or empty
        // result counts as no selection and is refused with ERR_UI_GRID_NOSELECTION.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        if(selectedDataList != null && !selectedDataList.isEmpty()) {
            doDomainObjectValidation(selectedDataList);
        } else {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }
    
    @Override
    protected JxUIModel constructUIModel() {    	
    	// The form is a modal popup of 400 by 345 with its header hidden, and the same title text
    	// is also set as windowTitle.
    	JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete Configuration View"); 
    	containerUIModel.putBindingProperty(DeleteConfigViewerMO.class);
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(400,345);
		containerUIModel.putStringProperty("windowTitle", "Delete Configuration View");
		containerUIModel.putBooleanProperty("header", false);
		
        // The grid shares the name ConfigViews with the list that loadData sets on
        // DeleteConfigViewerMO and that saveData reads back.
        JxEditorGridPanelUIModel uiModel =
                new JxEditorGridPanelUIModel("ConfigViews", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putBooleanProperty("hideTopToolbar", true);
        uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        
        // The parent is set first, and then the schema is filled. The schema must be filled before
        // the collection node is fetched, because the MOID and Name children read below are looked
        // up in the schema that this call fills.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIUtils.getConfigViewerListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
                
        // MOID becomes the grid's id column and Name is its only other column, 150 wide.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Name",
                collectionNode.getChild("Name").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);
        
        containerUIModel.addChild(uiModel);
                
        //Add Delete Note to the Form UI Model
        addDeleteNoteLabel(containerUIModel);
        
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Confirm", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");
        
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        
        // Confirm and Cancel go into one button bar, and its generated properties are merged into
        // the container.
        JxButtonBarUIModel bbar =
                new JxButtonBarUIModel(new JxButtonUIModel[] {submit, cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());        
        return containerUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        // The class's simple name, DeleteConfigViewerConfirmationBuilder, serves as both the model
        // definition root and the container's name.
        return DeleteConfigViewerConfirmationBuilder.class.getSimpleName();
    }

    @SuppressWarnings("unchecked")
	@Override
    public String loadData() {    	
        // The bean holds only the filtered list of viewers. It is bound to this view's model
        // definition and serialized to JSON for the grid. Any exception while binding or
        // serializing is logged and answered with {success: 'false'} instead of being thrown.
        String jsonData = "";
        try {
        	DeleteConfigViewerMO bean = new DeleteConfigViewerMO();
            bean.setConfigViews(fetchObjectList());
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        	return jsonData;
        }catch(Exception e){
        	logger.error("Exception in loadData(): " ,e);
        	return "{success: 'false'}";
        }
    }

    @SuppressWarnings("unchecked")
	public void saveData(String dataString) {
    	// This reverses loadData: the posted JSON is parsed with the same model definition and
    	// rebound into a DeleteConfigViewerMO using this class's class loader.
    	JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        DeleteConfigViewerMO bean = (DeleteConfigViewerMO) new JxReflectionBasedDataStoreBinder().
                createBean(this.getClass().getClassLoader(), store);
        
        boolean errorInDelete = false;
	    List delConfigViewerList = bean.getConfigViews();
	    // This is the same EJB name that getDomainACService looks up, used here as
	    // ConfigViewerManager to run the deletes.
	    ConfigViewerManager configViewerManager = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
	    ConfigViewerMO configViewerMO = null;
	    String auditDescription = "";
	    ArrayList<AbstractManagedObject> deleteConfigViewerList = new ArrayList<AbstractManagedObject>();
	    DomainAccessException dex = null;
	    // Each viewer is added to the audit list before its delete is tried, and a failure does
	    // not stop the loop. For example, with three viewers where the second fails, the first and
	    // third are still deleted, the audit record lists all three as a failure, and the
	    // exception is thrown only after the loop.
	    for (Object obj: delConfigViewerList) {
	    	configViewerMO = (ConfigViewerMO)obj;
	    	deleteConfigViewerList.add(configViewerMO);
	    	try {
	    		configViewerManager.runDeleteConfigViewer(configViewerMO, null);
		    } catch (Exception ex) {
		        errorInDelete = true;
		        // Only a DomainAccessException found inside the failure is kept. If several
		        // deletes fail that way, dex holds the one from the last such failure.
		        Class[] exceptionList = {DomainAccessException.class};
		        if (InfoSender.containsException(ex, exceptionList)) {
			        Throwable containedException = InfoSender.getContainedException(ex, exceptionList);
			        dex = (DomainAccessException) containedException;
		        }
		    }
	    }
	    // One audit record covers the whole batch and is written before the exception is thrown.
	    // The exception carries the domain exception's code and arguments when one was seen, and
	    // otherwise a generic delete-failure code.
	    if(errorInDelete) {
	    	auditDescription = "Deletion of Configuration View failed";
            setAuditLogRecord(deleteConfigViewerList, this.getClass().getCanonicalName(), auditDescription, false);
	    	if(dex != null) {
	    		throw new JxException(dex.getMessageCode(), dex.getArgs());
	    	} else {
	    		throw new JxException(CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_FAILURE,
	    				new Object[] {"Configuration view delete failed."});
	    	}
	    } else {
	    	auditDescription = "Deletion of Configuration View is Success";
            setAuditLogRecord(deleteConfigViewerList, this.getClass().getCanonicalName(), auditDescription, true);
	    }
    }

    protected List fetchObjectList() {
        // Reads the selection from the request the same way checkCanConstructUI does.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // filteredIds limits the selection only when it is non-null and non-empty. If it comes
        // back null or empty, every selected id is fetched.
        List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);

        ArrayList<ConfigViewerMO> result = new ArrayList<ConfigViewerMO>();
        try{
            for(Object obj:selectedDataList) {
                String moId = String.valueOf(obj);
                // Strips one character from each end, as ConfigViewerSummaryView.fetchObject does,
                // so "[7]" becomes "7" before toId converts it.
                moId = moId.substring(1, moId.length()-1);
                try {
                    if(filteredIds != null && filteredIds.size() > 0) {
                        if(!filteredIds.contains(ACLUtilities.toId(moId))) {
                            continue;
                        }
                    }
                    ConfigViewerMO mo = ConfigViewerUIUtils.getConfigViewer(ACLUtilities.toId(moId), false);
                    result.add(mo);
                }catch (NumberFormatException numExp) {
                    numExp.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	logger.debug(e.getMessage(), e);
        }
        return result;
    }

    // Configuration viewers live in domains: their rows are ConfigViewerEntity rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        return (DomainACInf) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
    }

    @Override
    protected String getDomainCategory() {
        return "ConfigViewerEntity";
    }
}
