/*
 * Reuses the add-customer view as a modify view for one selected grid row. The selection is
 * checked before the UI is built and passed on in the load URL. fetchObject parses it to an id,
 * loads that customer and sizes its image for display. The parsed id is kept in the current web
 * cache under INSTANCE_ID, and persistsData reads it back as the customer's id before updating, so
 * fetchObject must have run in the same cache before a save. Both successful updates and failed
 * ones write audit records.
 */
package net.jalnero.jmp.provisioning.client.action.customer;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

public class CustomerEditViewBuilderAction extends CustomerAddViewBuilderAction {

    /**
     * Web-cache key that carries the customer id from fetchObject to persistsData.
     */
    public static final String INSTANCE_ID = "instance_id";

    protected void setTitle(JxPanelUIModel uiModel) {
        uiModel.putStringProperty("title","Modify Customer");
    }

    /**
     * The buttons sit in their own right-aligned panel, 40 high, which is added to the given
     * panel.
     */
    protected void addButtons(JxPanelUIModel panelUIModel) {
        JxButtonUIModel submit = new JxButtonUIModel("submit", "Modify", "");
        JxButtonUIModel reset = new JxButtonUIModel("cancel", "Cancel", "");
        submit.putStringProperty("cls", "jx-blue-btn");
        reset.putStringProperty("cls", "jxCancelBtn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
            {submit, reset
            });

        JxPanelUIModel buttonPanel = new JxPanelUIModel("ButtonPanel");
        buttonPanel.putNumberProperty("height", 40);
        buttonPanel.putStringProperty("buttonAlign", "right");
        panelUIModel.addChild(buttonPanel);
        buttonPanel.putProperty(bbar.createButtonBarProps());
    }

    /**
     * The UI is built only when the request holds at least one selected row.
     */
    protected void checkCanConstructUI()
    {
        ArrayList<?> selectedDataList = convertToDataArray(getRequest());
        if ((selectedDataList != null) && (!selectedDataList.isEmpty()))
        {
            return;
        }
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    protected String getLoadDataUrl() {
        // The raw selection source is appended unencoded as the properties parameter, so a source
        // of [5] gives ...&eventId=load&properties=[5].
        String data = (String)(getRequest().getEvent().getSource());
        return JxServlet.constructActionURL(getClass()) + "&" + "eventId" + "=" + "load" + "&" +
            "properties" + "=" + data;
    }

    protected String getUIModelDefRootName()
    {
        return "CustomerEditView";
    }

    protected JxButtonBarUIModel createDefaultButtons() {
        // Unlike the buttons from addButtons, this submit button posts to this action's own URL.
        JxButtonUIModel submit = new JxButtonUIModel("submit", "Modify", JxServlet.constructActionURL(this
            .getClass()));
        JxButtonUIModel reset = new JxButtonUIModel("Cancel", null);
        PrUISchemaUtils.addButtonCls(submit, reset);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
            {submit, reset
            });

        return bbar;
    }

    /**
     * Drops one character at each end and parses the rest, so '[5]' gives id 5. A non-numeric
     * remainder returns null and stores no id. Only NumberFormatException is handled here.
     */
    protected Object fetchObject(String data)
    {
        Customer object = null;
        int id = 0;
        try
        {
            id = Integer.parseInt(data.substring(1, data.length() - 1));
            // The id is stored before the lookup, so it is still there if loading the customer
            // fails below.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, id);
        }
        catch (NumberFormatException numExp)
        {
            return object;
        }

        NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        try
        {
            object = niMgr.findCustomerById(id);

            //
            // Get the style that sets the image size
            // from the image's own width and height.
            //
            String imageSchemaPath = "$CustomerEditView_customerImgPanel_imagePanel_ImageName";
            String imageName = object.getImageName();
            int imageWidth = object.getImageWidth();
            int imageHeight = object.getImageHeight();

            // Rebuilds the image name with a width and height worked out from the image's own size
            // and the 150 by 180 bounds. Its string form replaces the stored name, which is the
            // field setImagePath points the upload panel at.
            imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(imageName,
                    150,
                    180,
                    imageWidth,
                    imageHeight).toString();

            object.setImageName(imageSchemaPath);

        }
        catch (Exception ex)
        {
            //Let the dialog presents an empty object for editing
        }
        return object;
    }

    /**
     * Only a bean whose class is exactly Customer is saved; any other bean, or null, returns null.
     * The id comes from the web cache, not from the posted bean, so the update targets the
     * customer that fetchObject loaded.
     */
    protected Object persistsData(Object bean)
    {
        Object newObjectPersisted = null;
        if ((bean != null) && (bean.getClass().getCanonicalName().equals("net.jalnero.jmp.provisioning.service.Customer")))
        {
            NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            Customer cust = (Customer)bean;
            try
            {
                int selectedObjectId = (Integer) JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
                cust.setId(selectedObjectId);
                newObjectPersisted = niMgr.updateCustomer(cust, null);
                // A null result skips the success audit record and is returned as it is.
                if (newObjectPersisted != null)
                {
                	Customer persistedCustomer = (Customer) newObjectPersisted;
                	String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERMODIFICATION_SUCCESS, new Object[] {"name: " + persistedCustomer.getName(), "acctno: " + persistedCustomer.getAccountNo()});
                	String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerGridBuilderAction";
                	setAuditLogRecord(persistedCustomer, longDocParent, description, true);
	            }                        	            	
            }
            catch (NetworkInventoryException ex)
            {
              // Duplicate errors are told apart by message text. acctno is checked before name, so
              // a message naming both reports the account number. Any other error, including a
              // duplicate that names neither, falls through to the combined name-or-account error.
              // Each path writes a failure audit record before throwing.
              if(ex.getMessage().contains("Duplicate")) {
            	  if(ex.getMessage().contains("acctno")) {
                      String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE, new Object[] {"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
                      String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerGridBuilderAction";
                      setAuditLogRecord(longDocParent, description, false);            	            	
                      throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATED_ACCTNO_KEY, new Object[]{cust.getAccountNo()});                  	
                  } else if (ex.getMessage().contains("name")) {
                      String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE, new Object[] {"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
                      String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerGridBuilderAction";
                      setAuditLogRecord(longDocParent, description, false);            	            	
                      throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATED_NAME_KEY, new Object[]{cust.getName()});                  	                  	  
                  } 
              }
              String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE, new Object[] {"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
              String longDocParent = "net.jalnero.jmp.provisioning.client.action.customer.CustomerGridBuilderAction";
              setAuditLogRecord(longDocParent, description, false); 

              throw new JxException(ProvMessageCode.ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST, new Object[]{cust.getName(), cust.getAccountNo()});                  	            	
              
            }
        }

        return newObjectPersisted;
    }


    /**
     * Sets the image path of the given file upload panel.
     */
    protected void setImagePath(JxFileUploadFormPanelUIModel imagePanelUIModel)
    {
        // This is the path that fetchObject fills with the sized image name, so the panel shows
        // the loaded customer's image.
        String imageSchemaPath = "$CustomerEditView_customerImgPanel_imagePanel_ImageName";
        imagePanelUIModel.setImagePath(imageSchemaPath);
    }



}
