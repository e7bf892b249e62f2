/*
 * Builds a modal confirmation dialog that lists the customers chosen for deletion and deletes them
 * when the user confirms. The dialog's grid loads its rows from this same action with the load
 * event. loadData gets the selected ids from the request source through fetchObjectList and
 * convertToDataArray, looks those customers up and writes them as JSON shaped by the view
 * definition. On submit, saveData rebuilds a DeleteCustomerBean from the posted JSON, deletes the
 * customers by id and writes a success or failure audit record. The inventory manager is looked up
 * again on each use.
 */
package net.jalnero.jmp.provisioning.client.action.customer;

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
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.customer.DeleteCustomerBean;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

public class CustomerDeleteConfirmationAction extends JxUIModelDefBuilderAction
{
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete Customer(s)");
        // saveData casts the rebuilt bean to DeleteCustomerBean, so the form must stay bound to
        // that class.
        containerUIModel.putBindingProperty(DeleteCustomerBean.class);
        JxLabelUIModel label = new JxLabelUIModel("CustomerListDel", "Confirm deletion of");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(400, 320);
        containerUIModel.putStringProperty("windowTitle", "Delete Customer(s)");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.putBooleanProperty("modal", true);
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("CustomerList", "");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
      	// The grid's definition is linked to the form's before the customer collection schema is
      	// created on it.
      	uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        // The schema is named after the dialog root and gives the collection node the Id and Name
        // children that are read below.
        PrUISchemaUtils.createCustomerCollectionRootSchema(getUIModelDefRootName(), uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The grid fetches its rows from this same action with eventId=load, so the dialog needs
        // no separate data URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()) + "&eventId=load");
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Name",
        	collectionNode.getChild("Name").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);
        containerUIModel.addChild(uiModel);

        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        PrUISchemaUtils.addButtonCls(submit, cancel);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
            {submit, cancel});
        // Delete and Cancel are attached as properties of the form, not as children.
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }


    /**
     * Throws NullPointerException if the parent has no child with that id.
     */
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
    {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    protected String getUIModelDefRootName()
    {
        return "CustomerDeleteConfirmView";
    }
    
    /**
     * Turns a bracketed, comma-separated string into raw tokens, so '["3","7"]' gives '"3"' and
     * '"7"'. Null input, or any string of two characters or fewer such as "[]", gives an empty
     * list. The outer two characters are dropped whatever they are, and tokens are not trimmed.
     */
    protected ArrayList convertToDataArray(String data)
    {
        ArrayList dataArray = new ArrayList();
        if ((data != null) && (data.length() > 2))
        {
            // Strip the enclosing brackets before splitting
            char strNew[] = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);

            String[] tokens = data.split(",");
            for (String token : tokens)
            {
                dataArray.add(token);
            }
        }
        return dataArray;
    }
    
    /**
     * Any failure here, including a non-numeric id thrown out of fetchObjectList, ends in the
     * literal {success: 'false'} instead of an exception.
     */
    public String loadData()
    {
        String jsonData = "";
        try
        {
            DeleteCustomerBean bean = new DeleteCustomerBean();
            bean.setCustomerList(fetchObjectList());
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder()).createStore(bean, uiModelDef, null);
            jsonData = (new JxDataStoreJSONExternalizer(uiModelDef)).toString(dataStore);
            return jsonData;
        }
        catch (Exception e)
        {
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }
    
    /**
     * Entries that are null or not Customer are skipped, so the id list and the audit list stay in
     * the same order.
     */
    public void saveData(String dataString)
    {
        JxUIModelDef uiModelDef = getUIModelDef();
        ArrayList customerIds = new ArrayList();
        ArrayList alogList = new ArrayList();
        JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef)).fromString(dataString);
        DeleteCustomerBean bean = (DeleteCustomerBean)(new JxReflectionBasedDataStoreBinder()).createBean(getClass().getClassLoader(), store);
        List delSPList = bean.getCustomerList();
        for (Object obj : delSPList)
        {
            if ((obj != null) && (obj instanceof Customer))
            {
            	Customer cust = (Customer)obj;
            	customerIds.add(cust.getId());
            	alogList.add(cust);                				
            }
        }

        // Customers are deleted by id
        try
        {  
        	// All ids go in one call. On success the audit record carries the deleted customers;
        	// on failure it carries only the error text, and the error is rethrown as a
        	// JxException.
        	getNWInventoryMgr().deleteCustomersByIds(customerIds);
            String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERDELETION_SUCCESS, null);
            String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerDeleteBuilderAction";
            setAuditLogRecord(alogList, longDocParent, description, true);                                                	
        }
        catch (Exception ex)
        {
            String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERDELETION_FAILURE, new Object[] {ex.getMessage()});
            String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerDeleteBuilderAction";
            setAuditLogRecord(longDocParent, description, false);            	            	
            throw new JxException(ProvMessageCode.ERR_PROV_CUSTOMER_DELETE_ERROR, new Object[]{ex.getMessage()});
        }
    }
    
    private NetworkInventoryManager getNWInventoryMgr()
    {
        // Looked up on each call; the cast throws ClassCastException if the name is bound to
        // another type.
        return (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
    }    
  
    /**
     * Each token must wrap its number in one extra character on each side, so the tokens '"3"' and
     * '"7"' give ids 3 and 7. A non-numeric token throws NumberFormatException out of this method,
     * because only the lookup is inside the try. A failed lookup returns the empty list.
     */
    protected List fetchObjectList()
    {
        // The selected ids are taken from the request source
        String data = (String)(getRequest().getEvent().getSource());
        ArrayList selectedDataList = convertToDataArray(data);
        ArrayList idList = new ArrayList();
        ArrayList<Customer> result = new ArrayList<Customer>();
        for (Object obj : selectedDataList)
        {
            String spId = String.valueOf(obj);
            String idText = spId.substring(1, spId.length()-1);
            int id = Integer.parseInt(idText);
            idList.add(id);
        }
        try
        {
        	result = new ArrayList<Customer>(getNWInventoryMgr().findCustomersByIds(idList));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }    
}
