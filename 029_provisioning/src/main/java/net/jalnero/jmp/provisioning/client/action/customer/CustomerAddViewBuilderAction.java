/*
 * Builds the Add Customer view and saves a submitted Customer. constructUIModel lays out a border
 * panel with an image panel on the east, an empty center separator, and a west panel. The west
 * panel holds the field form, the image uploader and the button panel. Each piece comes from its
 * own protected method, so a subclass can replace one piece without rebuilding the rest.
 * persistsData passes a Customer to the network inventory manager and writes a success or failure
 * audit record. It turns save failures into message-coded JxExceptions.
 */
package net.jalnero.jmp.provisioning.client.action.customer;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

public class CustomerAddViewBuilderAction extends JxFormBuilderAction 
{
	JxTextFieldUIModel name;


	/**
	 * Called from constructUIModel before any child is added, so an overriding class can change
	 * the title and keep the layout as it is.
	 */
	protected void  setTitle(JxPanelUIModel uiModel)
	{
		uiModel.putStringProperty("title", "Add Customer");
	}

	@Override
	protected JxPanelUIModel constructUIModel()
	{
		// The root name also forms the first part of the image path that setImagePath hard-codes.
		JxPanelUIModel	outContainerUIModel = new JxPanelUIModel(getUIModelDefRootName() );
		outContainerUIModel.putStringProperty("layout", "border");
		outContainerUIModel.putBindingProperty(Customer.class);
		// getClass() returns the runtime class, so a subclass's form posts to the subclass's
		// action URL rather than this class's.
		outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(this.getClass()));
		outContainerUIModel.putStringProperty("showWindowTitle", "true");

		setTitle(outContainerUIModel);

		JxUIModel cusImagePanelUIModel = constructImageUIModel();
		cusImagePanelUIModel.putStringProperty("region", "east");
		outContainerUIModel.addChild(cusImagePanelUIModel);

		JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("addCustomerParameter");// a.k.a West
		paramPanelUIModel.putStringProperty("layout", "form");
		paramPanelUIModel.getUIModelDef().setDecoration(true);
		paramPanelUIModel.putNumberProperty("width", 650);
		paramPanelUIModel.putBooleanProperty("autoScroll", true);
		paramPanelUIModel.putStringProperty("region", "west");		
		outContainerUIModel.addChild(paramPanelUIModel);
		
		// The west panel keeps its children in call order: field form first, then the image
		// uploader, then the button panel that addButtons appends.
		constructParameterUIModel(paramPanelUIModel);
		constructImageLoaderUIModel(paramPanelUIModel);

		JxPanelUIModel separator = new JxPanelUIModel("separator");
		separator.putStringProperty("region", "center");
		outContainerUIModel.addChild(separator);

		addButtons(paramPanelUIModel);

		return (outContainerUIModel);
	}

	/**
	 * Appends a 40-pixel button panel to the west panel after the uploader. Create uses the submit
	 * action and Cancel uses the cancel action.
	 */
	protected void addButtons(JxPanelUIModel paramPanelUIModel)
	{
		JxButtonUIModel submit = new JxButtonUIModel("submit", "Create", "");
		JxButtonUIModel reset = new JxButtonUIModel("cancel", "Cancel", "");

		submit.putStringProperty("cls", "jx-blue-btn");
		reset.putStringProperty("cls", "jxCancelBtn");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {submit, reset});
		JxPanelUIModel buttonPanel = new JxPanelUIModel("ButtonPanel");
		buttonPanel.putNumberProperty("height", 40);
		buttonPanel.putStringProperty("buttonAlign", "center");
		buttonPanel.putStringProperty("style", "padding-top:20px;");
		paramPanelUIModel.addChild(buttonPanel);

		buttonPanel.putProperty(bbar.createButtonBarProps());

	}
	

	/**
	 * Fills a nested form bound to Customer. Only Name and AccountNo set allowBlank to false here.
	 * maxLength caps Name, ContactName and ContactEmail at 50, AccountNo at 20, and
	 * ContactInformation at 255.
	 */
	protected void constructParameterUIModel(JxPanelUIModel containerUIModel)
	{
		JxFormPanelUIModel paramPanelUIModel = new JxFormPanelUIModel("parameterFormPanel");
		paramPanelUIModel.getUIModelDef().setDecoration(true);

		paramPanelUIModel.putStringProperty("style", "margin-left:20px; margin-top:10px");
		paramPanelUIModel.putNumberProperty("labelWidth", 140);
		
		containerUIModel.addChild(paramPanelUIModel);
		
		JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
		name.putNumberProperty("maxLength", 50);
		name.putNumberProperty("width", 250);
		name.putStringProperty("style", "width:140px");
		paramPanelUIModel.addChild(name);
		
		name.putBooleanProperty("allowBlank", false);
		name.setValidate(true);
		
		JxTextFieldUIModel acctNumber = new JxTextFieldUIModel("AccountNo", "Account number");
		paramPanelUIModel.addChild(acctNumber);
		acctNumber.setValidate(true);
		acctNumber.putStringProperty("style", "width:140px");
		acctNumber.putNumberProperty("maxLength", 20);
		acctNumber.putNumberProperty("width", 165);	
		acctNumber.putBooleanProperty("allowBlank", false);
		
		JxTextFieldUIModel contactName = new JxTextFieldUIModel("ContactName", "Contact name");		
		paramPanelUIModel.addChild(contactName);
		contactName.putStringProperty("style", "width:140px");
		contactName.putNumberProperty("maxLength", 50);
		contactName.putNumberProperty("width", 250);
		contactName.setValidate(true);
		
		JxTextFieldUIModel email = new JxTextFieldUIModel("ContactEmail", "Contact email");
		// The contact email is checked by the email vtype rather than only by its 50-character
		// length limit.
		email.setVType("email");
		email.putStringProperty("style", "width:140px");
		paramPanelUIModel.addChild(email);
		email.setValidate(true);
		email.putNumberProperty("maxLength", 50);
		email.putNumberProperty("width", 250);	
		
		JxTextAreaUIModel contactInfo = new JxTextAreaUIModel("ContactInformation", "Contact information");
		
		contactInfo.putNumberProperty("width", 250);
		contactInfo.putNumberProperty("maxLength", 255);
		contactInfo.putStringProperty("style", "width:140px");
		contactInfo.setValidate(true);
		paramPanelUIModel.addChild(contactInfo);
		
		paramPanelUIModel.putBindingProperty(Customer.class);
	}
	
	/**
	 * Adds a file-upload form below the field form. Its image path points at the ImageName image
	 * built in constructImageUIModel, and uploaded image names get the user_defined_ prefix.
	 */
	protected void constructImageLoaderUIModel(JxPanelUIModel formPanelUIModel)
	{
		JxFileUploadFormPanelUIModel imagePanelUIModel = new JxFileUploadFormPanelUIModel("imageUploaderPanel");
		setImagePath(imagePanelUIModel);
		imagePanelUIModel.setImageNamePrefix("user_defined_");

		imagePanelUIModel.getUIModelDef().setDecoration(true);
		imagePanelUIModel.putNumberProperty("height", 94);
		imagePanelUIModel.putNumberProperty("width", 590);
		imagePanelUIModel.putStringProperty("style", "margin-left:20px; margin-top:20px");
		imagePanelUIModel.putBooleanProperty("autoScroll", false);
		imagePanelUIModel.putNumberProperty("labelWidth", 140);
		formPanelUIModel.addChild(imagePanelUIModel);

		JxTextFieldUIModel fileUpload = new JxTextFieldUIModel("Upload", "Image File"); 
		fileUpload.setXType("jxfileuploadfield");
		fileUpload.putNumberProperty("width", 250);
		fileUpload.putNumberProperty("height", 80);
		fileUpload.putNumberProperty("buttonOffset", 10);
		imagePanelUIModel.addChild(fileUpload);
		imagePanelUIModel.putBooleanProperty("fileUpload", true);
		
		JxButtonUIModel imageSubmit = new JxButtonUIModel("fileuploadsubmit", "Upload", "");
		// The Upload button starts disabled. The condition set at the end of this method ties its
		// disabled state to the file field's fileselected value.
		imageSubmit.setDisabled(true);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{imageSubmit});		
		imagePanelUIModel.putProperty(bbar.createButtonBarProps());
		
		imageSubmit.setDisabledCondition(fileUpload, "fileselected", "eq", JxUIModel.createConditionValueProperty(""));
	}

	/**
	 * Builds the east panel. It is 280 pixels wide and holds a 200x220 form containing a 150x180
	 * image named ImageName, which the uploader's image path refers to.
	 */
	protected JxUIModel constructImageUIModel()
	{
		JxPanelUIModel customerImgPanelUIModel = new JxPanelUIModel("customerImgPanel");
		customerImgPanelUIModel.putStringProperty("layout", "form");
		customerImgPanelUIModel.putNumberProperty("width", 280);
		customerImgPanelUIModel.getUIModelDef().setDecoration(true);
		customerImgPanelUIModel.putBooleanProperty("autoScroll", true);
		customerImgPanelUIModel.putStringProperty("cls", "jx-splitter");

		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
		imageButton.setWidth(150);
		imageButton.setHeight(180);

		imageButton.putStringProperty("style", "margin-left:30px");
		imageButton.setSrcPrefix(null);

		imageButton.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		JxFormPanelUIModel imageUIModel = new JxFormPanelUIModel("imagePanel");
		imageUIModel.putNumberProperty("width", 200);
		imageUIModel.putNumberProperty("height", 220);
		imageUIModel.putStringProperty("style", "margin-left:30px; margin-top:10px; margin-buttom:25px");
		imageUIModel.getUIModelDef().setDecoration(true);
		imageUIModel.addChild(imageButton);
		customerImgPanelUIModel.addChild(imageUIModel);

		return(customerImgPanelUIModel);
	}

	/**
	 * Stores the inverse of val. setEditable(field, false) sets readOnly to true, and
	 * setEditable(field, true) sets it to false.
	 */
	protected void setEditable(JxTextFieldUIModel field, boolean val)
	{
		field.putBooleanProperty("readOnly", ! val);
	}

	@Override
	protected String getUIModelDefRootName()
	{
		return "CustomerAddView";
	}
	
	/**
	 * Returns null without saving when bean is null or not a Customer. Otherwise it returns
	 * whatever saveCustomer returns, including null, and writes a success audit record only when
	 * that result is non-null.
	 */
	@Override
	protected Object persistsData(Object bean)
	{
		if(bean != null && bean instanceof Customer)
		{
			// The manager is looked up by name on each call and is not cached in a field.
			NetworkInventoryManager niMgr = (NetworkInventoryManager)JxServiceLocator.lookup(
					"NetworkInventoryManagerEJB");
			
			Customer cust = (Customer)bean;
			try
			{
				Object newObjectPersisted = niMgr.saveCustomer((Customer)bean, null);
				if (newObjectPersisted != null)
				{
					Customer persistedCustomer = (Customer) newObjectPersisted;
					// The success description uses the persisted customer's name and account
					// number, not the values from the submitted bean.
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERCREATION_SUCCESS,
							new Object[]{"name: " + persistedCustomer.getName(), "acctno: " + persistedCustomer.getAccountNo()});
					
					 setAuditLogRecord(persistedCustomer, description, true);
			
				}
				return newObjectPersisted;
				
			}catch(NetworkInventoryException ex)
			{
				// Failures are classified by text in the exception message. A message with
				// Duplicate and 'acctno' gives the duplicated-account error even if it also
				// contains 'name', because acctno is tested first. Duplicate with only 'name'
				// gives the duplicated-name error. Any other message falls through to the generic
				// name-or-account error. Each path writes a failure audit record before it throws.
				if(ex.getMessage().contains("Duplicate"))
				{
					if(ex.getMessage().contains("'acctno'"))
					{	
						// Failure descriptions use the submitted bean's values because no
						// persisted customer exists on this path.
						String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE,
								new Object[]{"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
						 setAuditLogRecord(description, false);
						
						throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATED_ACCTNO_KEY, new Object[]{cust.getAccountNo()});						
					}
					else if(ex.getMessage().contains("'name'"))
					{				
						String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE,
								new Object[]{"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
						setAuditLogRecord(description, false);
						
						throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATED_NAME_KEY, new Object[]{cust.getName()});												
					}
				}
				
				String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE,
							new Object[]{"name: " + cust.getName(), "acctno: " + cust.getAccountNo()});
					setAuditLogRecord(description, false);
				throw new JxException(ProvMessageCode.ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST, new Object[]{cust.getName(), cust.getAccountNo()});	
			}
		}		
		return null;
	}
	
	/**
	 * The path is $ followed by names joined with underscores: the root CustomerAddView, then
	 * customerImgPanel, imagePanel and ImageName. Renaming any of these, or overriding
	 * getUIModelDefRootName, means this string must be changed to match.
	 */
	protected void setImagePath(JxFileUploadFormPanelUIModel imagePanelUIModel)
	{
		imagePanelUIModel.setImagePath("$CustomerAddView_customerImgPanel_imagePanel_ImageName");
		
	}

	
}
