/*
 * Builds a modal confirmation dialog that lists the QoS profiles picked on the landing page, and
 * on submit deletes them and writes an audit record. The selection arrives as a String in the
 * request event source. checkCanConstructUI refuses an empty selection. fetchObjectList parses the
 * selection into numeric ids and looks up the matching profiles, and loadData binds them into a
 * QoSProfileBeanContainer and serialises it to JSON for the grid. The Id/Name collection schema
 * built by createServiceDefinitionCollectionRootSchema is the one loadData and saveData both bind
 * against. saveData turns the posted JSON back into beans, deletes the profiles through the
 * persistence manager and logs success or failure.
 */
package net.jalnero.jmp.client.action.profiles.landingpage;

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
import net.jalnero.jmp.client.model.profiles.landingpage.QoSProfileBeanContainer;
import net.jalnero.jmp.client.model.profiles.landingpage.QoSProfileLPBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class DeleteQoSProfileConfirmationDialogBuilder extends JxUIModelDefBuilderAction {
	
	/**
	 * Serves both as the dialog window title and as the audit log action name, in the success
	 * record and in the failure record.
	 */
	public static final String DELETE_QOS_PROFILE="Delete QoS profile";
	public static final String DELETE_QOS_PROFILE_CONFIRMATION="Delete QoS profile Confirmation";
	/**
	 * Name of the id child in the collection schema; the schema builder creates it under this name
	 * and the grid column looks it up by it.
	 */
	public static final String ID="Id";
	
    @SuppressWarnings("rawtypes")
    @Override
    protected void checkCanConstructUI() {
        // The cast assumes the client sent the selection as a String; any other source type fails
        // here with ClassCastException.
        String data = (String) getRequest().getEvent().getSource();

        List selectedDataList = QoSUtils.convertToDataArray(data);
        // A null list and an empty list both raise the no-selection error, so the dialog is not
        // built for zero rows.
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    @Override
    protected JxUIModel constructUIModel() {
        // The root takes its name from getUIModelDefRootName, which is this class's simple name.
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(this.getUIModelDefRootName(),"Delete QoS profile Confirmation");

        // Binds the form to QoSProfileBeanContainer, the bean type that loadData fills and that
        // saveData casts the rebuilt bean back to.
        containerUIModel.putBindingProperty(QoSProfileBeanContainer.class);

        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putStringProperty("windowTitle", DELETE_QOS_PROFILE);
        containerUIModel.putBooleanProperty("header", false);

        // A read-only list of the rows about to be deleted; checkbox selection is turned off
        // because every listed row is part of the deletion.
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("QosProfileList", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putStringProperty("fieldLabel", "Confirm deleting of ");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // The parent is set before the schema is added, so the grid's definition hangs under the
        // form's root.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        
        // The grid's definition is non-null, so the helper adds the collection child straight
        // under it instead of creating a new root.
        createServiceDefinitionCollectionRootSchema(DELETE_QOS_PROFILE_CONFIRMATION, uiModel.getUIModelDef());
    
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
	
        // The child names looked up here and below ("Id", "Name") must match the names the helper
        // created.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
    
        uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
        JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
        sdNameColumnConfig.setAttribute("width", "200");
        uiModel.appendColumn(sdNameColumnConfig);
        
        containerUIModel.addChild(uiModel);

        // add buttons;
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        submit.setStyleButton("blue");
        submit.putStringProperty("afterSuccess", "afterSuccess");

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        // Buttons are placed in array order: Delete, then Cancel.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});

        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    /**
     * Uses parentAttr as the root when it is given and creates a root named strModelDefName only
     * when it is null. It then adds a transient collection child bound to
     * QoSProfileLPBeanInterface with Id and Name fields. It returns the root, not the collection
     * node.
     */
    public static JxUIModelDef createServiceDefinitionCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef objectDataDef = parentAttr;
        if (objectDataDef == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSProfileLPBeanInterface.class);
        objectDataGridStarDef.setTransient(true);

        QoSUtils.addChildren(objectDataGridStarDef, ID, "Name");
        return objectDataDef;
    }

    @Override
    protected String getUIModelDefRootName() {
        return DeleteQoSProfileConfirmationDialogBuilder.class.getSimpleName();
    }

    @Override
    public String loadData() {
        String jsonData = "";
        try {
            QoSProfileBeanContainer bean = new QoSProfileBeanContainer();
            // fetchObjectList can throw JxException for a failed lookup or query; the catch below
            // handles it.
            bean.setQosProfileList(fetchObjectList());

            JxUIModelDef uiModelDef = getUIModelDef();
            JxReflectionBasedDataStoreBinder dataStoreBinder = new JxReflectionBasedDataStoreBinder();
            JxDataStore dataStore = dataStoreBinder.createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        } catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            jsonData = "{success: 'false'}";
        }
        return jsonData;
    }

    @Override
    public void saveData(String dataString) {
    	
    	JxUIModelDef uiModelDef = getUIModelDef();

        // The posted string is parsed against the same model definition, and the binder rebuilds
        // the bean; the cast fails if the root is bound to a different class.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        JxReflectionBasedDataStoreBinder dataStoreBinder = new JxReflectionBasedDataStoreBinder();
        QoSProfileBeanContainer bean = (QoSProfileBeanContainer) dataStoreBinder.createBean(this.getClass().getClassLoader(), store);
        
        List profileList =  bean.getQosProfileList();	
        QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
        List<Identifier> pfList = new ArrayList<Identifier>();
        Identifier identifier = null;
        QoSProfileLPBeanInterface profileBean = null;
        // Entries that are null or are not QoSProfileLPBeanInterface are skipped without notice;
        // each kept entry becomes an Identifier carrying its id and name.
        for ( Object profile : profileList ) {
        	if ( profile != null && profile instanceof QoSProfileLPBeanInterface ){
        		profileBean = ((QoSProfileLPBeanInterface)profile);
        		identifier = new Identifier( profileBean.getId(), profileBean.getName());
        		pfList.add(identifier);
        	}
        }
        
        // Each name is followed by a space, so profiles Gold and Silver give "Gold Silver ". The
        // text is built before the delete so the success message and the failure message carry the
        // same names.
        StringBuffer auditLogNames = new StringBuffer();
		for ( Identifier profile : pfList ) {
        	auditLogNames.append(profile.getName()).append(" ");
        }
        
        try {
        	
        	diffServDomainMgr.deleteQoSProfilesByNames( pfList, null );
        	String description  = MessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILEDELETION_SUCCESS, 
        			new Object[]{auditLogNames.toString()});
        	setAuditLogRecord(DELETE_QOS_PROFILE, description , true );
        
        } catch (Exception e) {
        	e.printStackTrace();
        	String description  = MessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILEDELETION_FAILURE, 
        			new Object[]{auditLogNames.toString()});
			setAuditLogRecord( DELETE_QOS_PROFILE, description , false );
        	throw new JxException( QoSMessageCode.ERR_QOS_PROFILE_DELETE,new Object[] { e.getMessage() });
        }
    }
    
   
    /**
     * Reads the selection again from the same request source as checkCanConstructUI but does not
     * repeat its null or empty check. Each element goes through toString and Integer.parseInt, and
     * a non-numeric element throws NumberFormatException, which is not caught here.
     */
    @SuppressWarnings("rawtypes")
	protected List fetchObjectList() {

    	String data = (String) getRequest().getEvent().getSource();
       
    	List selectedDataList = QoSUtils.convertToDataArray(data);
        ArrayList<QoSProfileLPBeanInterface> result = new ArrayList<QoSProfileLPBeanInterface>();
        
        QoSProfileLPBeanInterface profileBean = null;
        List<QoSProfile> qosProfileList = null;
        List<Identifier> selList = new ArrayList<Identifier>();
        QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
        Identifier identifier = null;
        
        for ( Object obj : selectedDataList ) {
        	identifier = new Identifier(Integer.parseInt(obj.toString()));
        	selList.add(identifier);
        }

        try {
        	// A query failure is wrapped in the profile-delete error code together with the
        	// cause's message.
        	qosProfileList = diffServDomainMgr.getQoSProfilesByIds( selList );
        	
        } catch ( Exception e ) {
        	e.printStackTrace();
        	throw new JxException( QoSMessageCode.ERR_QOS_PROFILE_DELETE,new Object[] { e.getMessage() });
        }
        
        for ( QoSProfile profile : qosProfileList ) {
        	// Each returned profile is wrapped in a dynamic proxy of the bean interface that
        	// carries only id and name, in the order the manager returned them.
        	profileBean = (QoSProfileLPBeanInterface) JxDynamicProxy.getProxy(QoSProfileLPBeanInterface.class);
        	profileBean.setId(profile.getId());
        	profileBean.setName(profile.getName());
        	 result.add(profileBean);
        }
        return result;
    }
    
    /**
     * Looks the manager up by the name "QoSArchitectPersistenceManagerEJB"; a lookup failure
     * surfaces as JxException with the profile-delete code.
     */
    protected QoSArchitectPersistenceManager getQoSArchitectPersistenceManager() {
    	
        QoSArchitectPersistenceManager diffServDomainMgr = null ;
        try {
        	 diffServDomainMgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        }
        catch (Exception e) {
        	e.printStackTrace();
        	throw new JxException( QoSMessageCode.ERR_QOS_PROFILE_DELETE,new Object[] { e.getMessage() });
        }
        return diffServDomainMgr;
    }
}
