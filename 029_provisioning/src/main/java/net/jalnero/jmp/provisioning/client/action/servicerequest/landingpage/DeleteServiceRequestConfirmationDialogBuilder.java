/*
 * Builds a modal dialog that lists the service orders selected on the landing page, then deletes
 * the ones the user confirms. The request event's source string holds a bracketed, comma-separated
 * id list. convertToDataArray parses it twice: in checkCanConstructUI, which rejects an empty
 * selection, and in fetchObjectList, which loads each order so loadData can bind the orders into a
 * ServiceDefinitionBeanContainer and write them as JSON. saveData reads the submitted JSON back
 * through the same UI model definition and deletes each order by the numeric part of its MOID,
 * writing one audit record per order.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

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
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionBeanContainer;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class DeleteServiceRequestConfirmationDialogBuilder extends JxUIModelDefBuilderAction {

  protected void checkCanConstructUI() {

    String data = (String)getRequest().getEvent().getSource();
    ArrayList selectedDataList = this.convertToDataArray(data);
    // convertToDataArray never returns null, so a missing or too-short source such as "[]" arrives
    // here as an empty list and raises the no-selection error.
    if(selectedDataList == null || selectedDataList.isEmpty()) {
      throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }
  }

  protected JxUIModel constructUIModel() {

    JxFormPanelUIModel containerUIModel=
    new JxFormPanelUIModel(getUIModelDefRootName(), "Delete Service Order Confirmation");
    containerUIModel.putBindingProperty(ServiceDefinitionBeanContainer.class);

    containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
    containerUIModel.putBooleanProperty("dlgPopup", true);
    containerUIModel.putStringProperty("labelAlign", "top");
    containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
    containerUIModel.setSize(400, 320);
    containerUIModel.putBooleanProperty("modal", true);
    containerUIModel.putStringProperty("windowTitle", "Delete Service Orders");
    containerUIModel.putBooleanProperty("header", false);
    
    JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ServiceDefinitionList", "");
    uiModel.putNumberProperty("height", 160);
    uiModel.putStringProperty("anchor", "-10 -35");
    uiModel.putStringProperty("fieldLabel", "Confirm deletion of ");
    uiModel.putStringProperty("displayField", "text");
    uiModel.putBooleanProperty("checkBoxSelection", false);

    uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
    
    // The schema must be built on the grid's definition before the collection node and its MOID
    // and Name children are looked up below, because getChild results are used without null
    // checks.
    PrUISchemaUtils.createServiceOrderCollectionRootSchema("Delete Service Order Confirmation", uiModel.getUIModelDef());
    
    
    JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
    
    JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
    // The MOID path becomes the row id column, the same value saveData later reduces with toId
    // before deleting.
    uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
    
    JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
    sdNameColumnConfig.setAttribute("width", "200");
    uiModel.appendColumn(sdNameColumnConfig);
    
    containerUIModel.addChild(uiModel);

    // create button bar
    JxButtonUIModel submit= new JxButtonUIModel("dlgsubmit", "Delete", "");
    submit.putStringProperty("afterSuccess", "afterSuccess");
    JxButtonUIModel cancel= new JxButtonUIModel("dlgcancel", "Cancel", "");
    submit.setStyleButton("blue");
    cancel.setStyleButton("cancel");

    JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
    containerUIModel.putProperty(bbar.createButtonBarProps());

    return containerUIModel;
  }

  protected String getUIModelDefRootName() {
    return "DeleteServiceOrderConfirmationDialogBuilder";
  }

  /**
   * Drops the first and last characters and splits the rest on commas, so "[12,34]" gives ["12",
   * "34"]. Null input, or input of two characters or fewer, gives an empty list. Tokens are not
   * trimmed, so "[12, 34]" yields " 34".
   */
  protected ArrayList convertToDataArray(String data) {

    ArrayList dataArray = new ArrayList();
    if(data != null && data.length() > 2)
    {
        // strip the enclosing brackets and split the comma separated ids
        char strNew[] = new char[data.length() - 2];
        data.getChars(1,data.length() - 1, strNew, 0);
        data = String.valueOf(strNew);
        String[] tokens = data.split(",");
        
        Collections.addAll(dataArray,tokens);
    }
    return dataArray;
  }

  /**
   * Loads the selected service orders and returns them as JSON.
   */
  public String loadData() {
    String jsonData = "";
    
    // Any failure while fetching, binding or serializing is printed and replaced by the string
    // {success: 'false'}, so a string is always returned.
    try{
        ServiceDefinitionBeanContainer bean = new ServiceDefinitionBeanContainer();
        bean.setServiceDefinitionList(fetchObjectList());
        
        JxUIModelDef uiModelDef = this.getUIModelDef();
        // saveData uses the same getUIModelDef() result to read data back, so the JSON written
        // here and the JSON read there share one shape.
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
        jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }catch(Exception e)
    {
        System.out.println("Exception in loadData(): " + e.toString());
        jsonData = "{success: 'false'}";
    }
    return jsonData; 
  }
  
  /**
   * Entries that are null or are not ServiceRequestBeanInterface are skipped. A failure on one
   * order is printed and audited as a failure, and the loop goes on to the next order.
   */
  public void saveData(String dataString) {
    JxUIModelDef uiModelDef = this.getUIModelDef();
    JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
    ServiceDefinitionBeanContainer bean = (ServiceDefinitionBeanContainer)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
    List sdList = bean.getServiceDefinitionList();
    for (Object obj : sdList)
    {
        if(obj != null && obj instanceof ServiceRequestBeanInterface)
        {
            try {
				// If toId returns null, Integer.parseInt throws. If getServiceRequestManager
				// returned null, the call throws too. Both cases land in the failure branch.
				getServiceRequestManager().deleteServiceRequestById(new Identifier(Integer.parseInt(this.toId(((ServiceRequestBeanInterface)obj).getMOID()))), null);
				
				// Record Audit Log Entry for Success
	            String description = net.jalnero.jmp.constant.MessageCode
	                    .getMessage(
	                    		ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERDELETION_SUCCESS,
	                    		new Object[] {((ServiceRequestBeanInterface)obj).getName()});
	            this.setAuditLogRecord(description, true);
		            
			} catch (Exception ex) {
				// Record Audit Log Entry for Failure
	            String description = net.jalnero.jmp.constant.MessageCode
	                    .getMessage(
	                    		ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERDELETION_FAILURE,
	                    		new Object[] {((ServiceRequestBeanInterface)obj).getName()});
	            this.setAuditLogRecord(description, false);
			
				ex.printStackTrace();	
			}
        
        }
    
    }
  }
  
  /**
   * An id that fails to parse, such as " 34", or fails to load is printed and left out. The result
   * can therefore hold fewer entries than the selection, down to none.
   */
  protected List fetchObjectList() {
      ServiceRequestManager srMgr = getServiceRequestManager();
      String data = (String)getRequest().getEvent().getSource();
      ArrayList selectedDataList = this.convertToDataArray(data);
        
      ArrayList<ServiceRequestBeanInterface> result = new ArrayList<ServiceRequestBeanInterface>();
        
      for (Object obj : selectedDataList)
      {
    	String moId = String.valueOf(obj);
    	try {
    		ServiceRequest srTO = srMgr.getGenericServiceRequestProperties(new Identifier(Integer.parseInt(moId)));
    		ServiceRequestBeanInterface srbean = ServiceOrderConverter.transformDOtoBean(srTO);
            // The MOID is copied from the loaded order onto the converted bean.
            srbean.setMOID(srTO.getMOID());
			result.add(srbean);
		} catch (NumberFormatException numExp) {
			numExp.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
      }
      return result;
  }
  
  /**
   * Returns null if the lookup throws. In saveData and fetchObjectList the resulting
   * NullPointerException falls into their catch blocks.
   */
  private ServiceRequestManager getServiceRequestManager() {

	  ServiceRequestManager srMgr = null;
	  try {
          srMgr = (ServiceRequestManager)
               JxServiceLocator.lookup("ServiceRequestManagerEJB");
	  } catch (Exception e ) {
		  e.printStackTrace();
	  }
      return srMgr;
  }
  
  /**
   * Returns the text after the first colon, e.g. "abc:42" gives "42" and "a:b:7" gives "b:7". It
   * returns null when there is no colon or the colon is the first character.
   */
  public static String toId(String moid) {
      if(moid.indexOf(":")<=0)return null;
      int index = moid.indexOf(":");
      return moid.substring(index+1);
  }

}
