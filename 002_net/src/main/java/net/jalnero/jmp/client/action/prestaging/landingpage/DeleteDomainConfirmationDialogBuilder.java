/*
 * Drives a modal confirmation dialog for deleting one or more selected domains.
 * checkCanConstructUI rejects a request whose event source converts to no selected ids;
 * constructUIModel builds a form holding a grid of Id and Name rows plus Delete and Cancel
 * buttons. loadData looks up each selected id's domain summary and serialises the resulting beans
 * to JSON through the dialog's model definition. saveData parses the posted JSON back into a
 * DomainBeanContainer and deletes each domain in order, writing an audit record for each success
 * and for the first failure, which also ends the loop with an exception.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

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
import net.jalnero.jmp.client.model.prestaging.landingpage.DomainBeanContainer;
import net.jalnero.jmp.client.model.prestaging.landingpage.QoSDomainBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public  class DeleteDomainConfirmationDialogBuilder extends JxUIModelDefBuilderAction {
	/**
	 * Used both as the window title and as the audit log action name.
	 */
	public static final String DELETE_DOMAIN = "Delete Domain";
    /**
     * Names the form panel and the root of the grid's data schema.
     */
    public static final String DELETE_DOMAIN_CONFIRMATION = "Delete Domain Confirmation";
    public static final String ID = "Id";

    protected void checkCanConstructUI() {
    	// The event source carries the selected rows as a string; a null or empty conversion
    	// result raises the no-selection error before any UI is built.
    	String data = (String) getRequest().getEvent().getSource();
    	List selectedDataList = QoSUtils.convertToDataArray(data);
    	if (selectedDataList != null && !selectedDataList.isEmpty())	
            return;
        throw new JxException(
                CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    protected JxUIModel constructUIModel() {
         // The container is bound to DomainBeanContainer, so its domain list is what loadData
         // fills and saveData reads back.
         JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
                getUIModelDefRootName(), DELETE_DOMAIN_CONFIRMATION);

        // container
        containerUIModel.putBindingProperty(DomainBeanContainer.class);
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putStringProperty("windowTitle", DELETE_DOMAIN);
        containerUIModel.putBooleanProperty("header", false);

       
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("DomainList", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putStringProperty("fieldLabel", "Confirm deleting of ");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Attaching the grid's definition under the container's puts the grid data inside the
        // dialog's model definition used by loadData and saveData.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

        // add service definition schema (gridstar)
        createServiceDefinitionCollectionRootSchema(DELETE_DOMAIN_CONFIRMATION,
                uiModel.getUIModelDef());

        // create columns
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection child exists only because createServiceDefinitionCollectionRootSchema ran
        // just above; the Id and Name column paths below are read from it, so that call has to
        // come first.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef
                .getCollectionChildMarker());

        uiModel.appendIDColumn(collectionNode
                .getChild("Id").getSchemaPath());
        JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig(
                "Name", collectionNode.getChild("Name")
                		.getSchemaPath());
        sdNameColumnConfig.setAttribute("width", "200");
        uiModel.appendColumn(sdNameColumnConfig);
        // children
        containerUIModel.addChild(uiModel);

        // button bar
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit",
                "Delete", "");
        submit.setStyleButton("blue");
        // Names the client-side handler run after a successful delete.
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel",
                "Cancel", "");
        cancel.setStyleButton("cancel");
        
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
        // The button bar is stored as properties on the container rather than as a child model.
        containerUIModel.putProperty(bbar.createButtonBarProps());
        
        return containerUIModel;
    }
    
    /**
     * With a non-null parentAttr, the collection node is added under it and parentAttr itself is
     * returned; with null, a new root named strModelDefName is created first and returned. The
     * collection node is bound to QoSDomainBeanInterface, marked transient, and given Id and Name
     * children.
     */
    public static JxUIModelDef createServiceDefinitionCollectionRootSchema(
            String strModelDefName, JxUIModelDef parentAttr) {
        JxUIModelDef objectDataDef = parentAttr;
        if (parentAttr == null)
            objectDataDef = JxUIModelDef.createChild(strModelDefName,
                    true, parentAttr);
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
                JxUIModelDef.getCollectionChildMarker(), false,
                objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSDomainBeanInterface.class);
        objectDataGridStarDef.setTransient(true);
        QoSUtils.addChildren(objectDataGridStarDef, "Id", "Name");
        
        return objectDataDef;
    }
    
	@Override
	protected String getUIModelDefRootName() {
		return "DeleteDomainConfirmationDialogBuilder";
	}

	@Override
	public String loadData() {
		String jsonData = "";  

         try {
              // The bean container holds the looked-up domains; the reflection binder maps it onto
              // a store shaped by the model definition, and the externalizer writes that store as
              // JSON.
              DomainBeanContainer bean = new DomainBeanContainer(); 
              bean.setDomainList( fetchObjectList() );
              
              JxUIModelDef uiModelDef = getUIModelDef();
              JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, 
                             null); 
              jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
              return jsonData;
         } catch (Exception e) {
        	 // Any failure, including a missing domain or a failed lookup, yields a JSON failure
        	 // string instead of an exception.
        	 System.out.println("Exception in loadData(): " + e.toString());
              return "{success: 'false'}";
         }
         
	}
	
	@Override
    public void saveData(String dataString) {
        JxUIModelDef uiModelDef = getUIModelDef();
        // The reverse of loadData: JSON into a store, then the store into a DomainBeanContainer
        // through this class's class loader.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        DomainBeanContainer bean = (DomainBeanContainer) new JxReflectionBasedDataStoreBinder()
        .createBean(getClass().getClassLoader(), store);
        List domainList = bean.getDomainList();
        QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
        List newDeviceList = new ArrayList();
        Identifier identifier = null;
        QoSDomainBeanInterface domainBean = null;
        for(Object domain: domainList){
        	if( domain==null ) continue;  // skip null entries
        	if( !( domain instanceof QoSDomainBeanInterface) ) continue; // skip entries that are not domain beans
        	domainBean = (QoSDomainBeanInterface) domain;
        	// The identifier carries both id and name from the posted row.
        	identifier = new Identifier(domainBean.getId(), domainBean.getName());
        	try{
            	diffServDomainMgr.deleteDomain(identifier, null);
        	
            	String description = MessageCode.getMessage(
	                    QoSAuditLogMessageCode.AUDIT_LOG_DESC_DOMAIND_DELETION_SUCCESS,
	                    new Object[] { domainBean.getName() });
	            // One success record per deleted domain, naming that domain.
	            setAuditLogRecord(DELETE_DOMAIN, description, true);
        	} 
            catch (Exception e) {
                e.printStackTrace();
        		String description = MessageCode.getMessage(
        				QoSAuditLogMessageCode.AUDIT_LOG_DESC_DOMAIND_DELETION_FAILURE,
                        new Object[] { String.valueOf(e.getMessage()) });
                setAuditLogRecord(DELETE_DOMAIN, description, false);
                throw new JxException(
                        QoSMessageCode.ERR_DOMAIN_DELETE,
                        new Object[] { e.getMessage() });
        	}           
           
        }
    }
	
	protected List fetchObjectList() {
		String data = (String) getRequest().getEvent().getSource();
		List selectedDataList = QoSUtils.convertToDataArray(data);
		List result = new ArrayList();
		QoSDomainBeanInterface domainBean = null;
		DiffServDomain domain = null;
		List domainList = new ArrayList();
		QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
		Identifier identifier = null;
		for( Object obj: selectedDataList ){
			// Each selected entry must be an integer id, for example "12" gives Identifier(12); a
			// non-numeric entry throws NumberFormatException here, outside the try block.
			identifier = new Identifier(Integer.parseInt(obj.toString()));
			try{
				// A summary lookup failure is reported with the same delete error code used for
				// failed deletions.
				domain = diffServDomainMgr.getDomainSummary(identifier);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JxException(
	                    QoSMessageCode.ERR_DOMAIN_DELETE,
	                    new Object[] { e.getMessage() });
			}
			
			// A dynamic proxy implements the bean interface, and only the id and name are copied
			// onto it, matching the two schema children.
			domainBean = (QoSDomainBeanInterface) JxDynamicProxy.getProxy(QoSDomainBeanInterface.class);
			domainBean.setId( domain.getId() );
			domainBean.setName( domain.getName() );
			result.add(domainBean);
		}
		return result;
	}
		
	protected QoSArchitectPersistenceManager getQoSArchitectPersistenceManager() {
		QoSArchitectPersistenceManager diffServDomainMgr = null;
		
		try {
			// The manager is looked up on every call, and a lookup failure surfaces as the delete
			// error code whether the caller is loading or deleting.
			diffServDomainMgr = (QoSArchitectPersistenceManager) JxServiceLocator
					.lookup("QoSArchitectPersistenceManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
			throw new JxException(
                    QoSMessageCode.ERR_DOMAIN_DELETE,
                    new Object[] { e.getMessage() });
		}

		return diffServDomainMgr;
	}

}
