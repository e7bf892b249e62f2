/*
 * Builds a read-only detail view of one functional audit link picked in a grid, from a selection
 * id of the form serviceId:deviceName:linkName. checkCanConstructUI rejects an empty selection and
 * fills the shared bean field from ServiceInventoryManager, so later steps can branch on what the
 * result holds. constructUIModel then lays out a control plane section and, unless settings ask
 * for a control audit only, a data plane section. Each section shows either result fields or a
 * single message field. loadData reuses the bean, or fetches it if still null, and turns it into
 * JSON against the same model definition.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.FunctionalAuditResultBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditCommand;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResult;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

/**
 * This is Builder for displaying functional audit link result view
 * 
 */
public class FunctionalAuditLinkResultBuilder extends JxFormBuilderAction
{
    /**
     * Result for the selected link. It is null until checkCanConstructUI or loadData fills it, and
     * is shared between choosing which fields to build and supplying their values.
     */
    private FunctionalAuditResultBean bean=null;

    protected void checkCanConstructUI()
    {
        // The event source holds the selected rows; with nothing selected the UI is not built at
        // all.
        String selectedId = (String) getRequest().getEvent().getSource();
        if (selectedId == null)
        {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }

        // getFunctionalAuditResult either returns a filled bean or throws JxException, so a failed
        // lookup stops UI construction here. Only the first selected row is used.
        bean=getFunctionalAuditResult(getSelectionId());
    }
    
    @Override
    protected JxPanelUIModel constructUIModel()
    {
        // The root name must equal getUIModelDefRootName, which loadData uses to resolve the model
        // definition the bean is bound against.
        JxPanelUIModel detailPanelModel = new JxPanelUIModel("FADetailView");
        detailPanelModel.getUIModelDef().setDecoration(true);    
        detailPanelModel.putStringProperty("style", "padding-left:20px; padding-right:20px");

        JxFormPanelUIModel ctrlUIModel = constructDetailCtrlUIModel();
        detailPanelModel.addChild(ctrlUIModel);
        
        // The same setting decides in getFunctionalAuditResult whether data plane values are
        // fetched. Checking it in both places keeps the data section and its values in step.
        if(!isCtrlAuditOnly())
        {
	        JxFormPanelUIModel dataUIModel = constructDetailDataUIModel();
	        detailPanelModel.addChild(dataUIModel);
        }
        
        return detailPanelModel;
    }
    
    private boolean isCtrlAuditOnly()
    {
    	return ProvisioningApplicationSettings.getInstance().performOnlyControlAudit();
    }
    
    /**
     * Builds the header, then, when a bean exists, a status image beside a fieldset. The fieldset
     * holds either site and status fields or a single message field.
     */
    private JxFormPanelUIModel constructDetailCtrlUIModel()
    {
        JxFormPanelUIModel ctrlPanelModel = new JxFormPanelUIModel("FADetailCtrl");
        ctrlPanelModel.getUIModelDef().setDecoration(true);    
        
            // Header - Control Plane Validation
        ctrlPanelModel.putStringProperty("layout", "form");
        ctrlPanelModel.putStringProperty("labelAlign", "center");
        setLayout(ctrlPanelModel);

        JxPanelUIModel ctrlLabel = new JxPanelUIModel("ctrlPlane", null);

        ctrlLabel.putBooleanProperty("frame", true);
        ctrlLabel.putStringProperty("baseCls", "x-box");
        ctrlLabel.putNumberProperty("height", 30);
        // A span of 3 covers every column set up by setLayout, so the header fills the whole row.
        ctrlLabel.putNumberProperty("colspan", Integer.valueOf(3));
        ctrlPanelModel.addChild(ctrlLabel);
        ctrlLabel.putStringProperty("html", "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">Control Plane Validation </span>");
   
        // With no bean only the header row is returned, because every later field reads from the
        // bean.
        if(bean==null)
        {
	        return ctrlPanelModel;
        }
        
            //Image
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "" );
        imageButton.setWidth(50);
        imageButton.putStringProperty("style", "margin-left:1px; margin-top:30px; margin-top:10px; margin-right:10px");
        imageButton.setSrcPrefix(null);
        imageButton.putNumberProperty("rowspan", 5);
    
        ctrlPanelModel.addChild(imageButton);
                
            // CLI Response
        JxFieldSetUIModel ctrlResult = new JxFieldSetUIModel("ctrlPlaneCli", "Command: "+ bean.getCtrlCliCmd() );
        ctrlResult.getUIModelDef().setDecoration(true);
        ctrlResult.putStringProperty("style","margin-top:10px;");
        ctrlResult.putNumberProperty("colspan", Integer.valueOf(2));
        ctrlPanelModel.addChild(ctrlResult);
            
            // adds Remote Site Name
        JxTextFieldUIModel siteName = genericTextFieldCreator("RemoteSiteName", "Remote Endpoint");
        ctrlResult.addChild(siteName);
  
        // when no ctrl plane message
        if(bean.getCtrlMsg() == null)
        {
	        // The site id row appears only when the results map held a "Remote site id" entry.
	        if(bean.getSiteId()!=null)
	        {
	        // adds Remote Site Id
	        JxTextFieldUIModel siteId = genericTextFieldCreator("SiteId", "Remote site id");
	        ctrlResult.addChild(siteId);
	        }
	
    	    // adds Status
	        JxTextFieldUIModel status = genericTextAreaCreator("CtrlStatus", "Command status");
	        ctrlResult.addChild(status);
        }
        // when there's a ctrl plane message
        else
        {
        	JxTextFieldUIModel msg = genericTextAreaCreator("CtrlMsg", "Result");
        	ctrlResult.addChild(msg);
        }
        return ctrlPanelModel;
    }
    
    /**
     * Unlike the control section, the header and image here are added even without a bean. Only
     * the command fieldset depends on it.
     */
    private JxFormPanelUIModel constructDetailDataUIModel()
    {

        JxFormPanelUIModel dataPanelModel = new JxFormPanelUIModel("FADetailData");
        dataPanelModel.getUIModelDef().setDecoration(true);
        dataPanelModel.putStringProperty("style", "background: transparent none repeat scroll 0 0;");
       
        setLayout(dataPanelModel);
      
            // Header Row - Data Plane Validation
        JxPanelUIModel dataLabel = new JxPanelUIModel("dataPlane", null);
        dataPanelModel.putStringProperty("style", "padding-top:20px;");

        dataLabel.putBooleanProperty("frame", true);
        dataLabel.putStringProperty("baseCls", "x-box");
        dataLabel.putNumberProperty("height", 30);
        dataLabel.putNumberProperty("colspan", Integer.valueOf(3));
        dataPanelModel.addChild(dataLabel);
        dataLabel.putStringProperty("html", "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">Data Plane Validation </span>");
        
            //Image
        JxImageUIModel imageButton = new JxImageUIModel("ImageName2", "" );
        imageButton.setWidth(50);
        imageButton.putStringProperty("style", "margin-left:1px; margin-top:30px; margin-top:10px; margin-right:10px");
        imageButton.setSrcPrefix(null);
        imageButton.putNumberProperty("rowspan", 5);
    
        dataPanelModel.addChild(imageButton);
            
            // CLI response
        if(bean!=null)
        {
	            JxFieldSetUIModel dataResult = new JxFieldSetUIModel("dataPlaneCli", "Command: "+ bean.getDataCliCmd());
	            dataResult.getUIModelDef().setDecoration(true);
	            dataResult.putStringProperty("style","margin-top:10px;");
	           
	            dataResult.putNumberProperty("colspan", Integer.valueOf(2));
	            dataPanelModel.addChild(dataResult);
            // dataMsg is set only when the data command returned no results map, so a null message
            // means the packet counters were filled.
            if(bean.getDataMsg() == null)
            {
	            // adds Packets Transmitted
	            JxTextFieldUIModel packetTransmitted = genericTextFieldCreator("PacketTransmitted", "Packet transmitted");
	            dataResult.addChild(packetTransmitted);
	
	            // adds Packets Received field
	            JxTextFieldUIModel packetReceived = genericTextFieldCreator("PacketReceived", "Packet received");
	            dataResult.addChild(packetReceived);

	            // adds Packets Loss
	            JxTextFieldUIModel packetLoss = genericTextFieldCreator("PacketLoss", "Packet loss (%)");
	            dataResult.addChild(packetLoss);
            }
            else
            {
            // when there's a data plane message
	            	JxTextFieldUIModel msg = genericTextAreaCreator("DataMsg", "Result");
	            	msg.putStringProperty("style", "background: transparent; border: none;");
	            	dataResult.addChild(msg);
            }
        }
      
        return dataPanelModel;
    }
    
    /**
     * If checkCanConstructUI already fetched the bean, no second service call is made. The
     * reflection binder reads bean values for the fields in the model definition, and the
     * externalizer writes that store as the returned JSON.
     */
    public String loadData()
    {
        String jsonData = "";

            String selectionId = getSelectionId();
            if(bean==null)
            {
            	bean =  getFunctionalAuditResult(selectionId);
            }

            JxUIModelDef uiModelDef = getUIModelDef();

            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
                    .createStore(bean, uiModelDef, null);

            jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
                    .toString(dataStore);
        
        return jsonData;
    }

    /**
     * Nothing is saved from this read-only view.
     */
    @Override
    protected Object persistsData(Object bean)
    {
        return null;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "FADetailView";
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    /**
     * private method to build the functional audit result bean for the selected link.
     * 
     * @param selectionId
     *            The selection id in the form serviceId:deviceName:linkName
     * @return The FunctionalAuditResultBean object.
     */
    private FunctionalAuditResultBean getFunctionalAuditResult(String selectionId)
    {    	
    	// Example: "42:PE1:linkA" gives service "42", device "PE1", link "linkA". An id without a
    	// colon makes substring throw before the try block, so that exception is not wrapped.
    	String serviceId =   getServiceId(selectionId);
    	String devName = getDeviceName(selectionId);
    	String linkName = getLinkName(selectionId);
    	
    	       FunctionalAuditResultBean bean = new FunctionalAuditResultBean();

               FunctionalAuditResult result = null;
    	    	try {
    	    		// The service id must parse as an integer. Any exception in this block,
    	    		// including a null manager after a failed lookup, ends in the same
    	    		// JxException.
    	    		result = getServiceInventoryManager().getFunctionalAuditResults(new Identifier(new Integer(getServiceId(selectionId)).intValue()),getDeviceName(selectionId), getLinkName(selectionId));
    				FunctionalAuditCommand ctrlPlane    	=	result.getControlCommand();  
    				Map<String, String> ctrlResult  =   ctrlPlane.getResults();
    			
			        bean.setServiceId(String.valueOf(serviceId));
			        bean.setCtrlCliCmd(ctrlPlane.getCommandName());
			        bean.setDeviceName(devName);
			        bean.setLinkId(linkName);
			        // The "Remote Endpoint" field shows the link name.
			        bean.setRemoteSiteName(linkName);
    			
			        // Whether a results map exists decides both the image and which fields
			        // constructDetailCtrlUIModel shows. "unknown" selects the unknown image.
			        if(ctrlResult != null)
				        {
						        bean.setSiteId(ctrlResult.get("Remote site id"));
						
						        bean.setCtrlStatus(ctrlResult.get("Status"));
						        // If the map has no "Status" entry, getCtrlPlaneImage receives
						        // null and its contains call throws. The catch below turns that
						        // into the JxException.
						        bean.setImageName( getCtrlPlaneImage(bean.getCtrlStatus()));
				        }
	                else
	                {
	                     bean.setCtrlMsg(ctrlPlane.getMessage());
						 bean.setImageName(getCtrlPlaneImage("unknown"));
	                }
    			
				        if(!isCtrlAuditOnly())
				        {
		   			        FunctionalAuditCommand dataPlane    =  result.getDataCommand();  
						    Map<String, String> dataResult  =   dataPlane.getResults();
					    
						    bean.setDataCliCmd(dataPlane.getCommandName());
						    if(dataResult != null)
						    {
							        // The data status comes from the command itself, not from the
							        // results map as the control status does.
							        bean.setDataStatus(dataPlane.getStatus());
							    
							        bean.setImageName2( getDataPlaneImage(bean.getDataStatus()));
							
						    	    // These map keys are the exact strings the data command's
						    	    // results use. A missing key leaves that property null.
						    	    bean.setPacketLoss(dataResult.get("Packet loss (%)"));
							        bean.setPacketReceived(dataResult.get("Packets received"));
							        bean.setPacketTransmitted(dataResult.get("Packets transmitted"));
						    }
						    else
						    {
					            bean.setImageName2(getDataPlaneImage("unknown"));
						    	bean.setDataMsg(dataPlane.getMessage());
						    }
				        }
    	    	}
    		    catch (Exception e)
		        {
			        e.printStackTrace();
					// Every failure surfaces as the same not-instrumentable message code with no
					// arguments. The cause is only printed.
					throw new JxException("", ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE, new Object[0]);
        		}

    	return bean;
    }
    
    /**
     * Looks up the service by name on each call. On failure it prints the trace and returns null.
     */
    private ServiceInventoryManager getServiceInventoryManager() {
    	  ServiceInventoryManager siMgr = null;
    	    try {	            
    	    	siMgr  = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    	   return siMgr;	
    }
    
	/**
	 * Converts the event source into a list and returns the first element as a string. An empty
	 * list makes get(0) throw.
	 */
	private String getSelectionId()
	{
		String data = (String) getRequest().getEvent().getSource();
		List<?> selectedDataList = ProvisioningUtilities.convertToDataArray(data);
		Object object = selectedDataList.get(0);
		return String.valueOf(object);
	}
    
    private String getServiceId (String parentNodeId)
    {
    	return parentNodeId.substring(0,parentNodeId.indexOf(":"));
    }
    
    
    private String getDeviceName (String parentNodeId)
    {
    	// Takes everything between the first and last colon, so "42:PE:1:linkA" gives device
    	// "PE:1". Only the link name must be free of colons.
    	return parentNodeId.substring(parentNodeId.indexOf(":")+1,parentNodeId.lastIndexOf(":"));
    }
    
    private String getLinkName (String parentNodeId)
    {
    	return parentNodeId.substring(parentNodeId.lastIndexOf(":")+1);
    }
    
    /**
     * Returns an image URL as a string, based on the status of an audit
     * 
     * @param status
     *            The status of the audit 
     * @return A String, containing the image url
     */
    private String getCtrlPlaneImage( String status)
    {
        if ("operational".equals(status) || status.contains("designated"))
        {
            return ProvisioningImages.FA_CTRLPLANE_STATUS_UP.getImage();
        }
        else if ("unknown".equals(status))
        {
        	 return ProvisioningImages.FA_CTRLPLANE_STATUS_UNKNOWN.getImage();
        }
        else
        {
        	return ProvisioningImages.FA_CTRLPLANE_STATUS_DOWN.getImage();
        }
    }
    
    private String getDataPlaneImage( String status)
    {
        // The match is exact and case-sensitive, so "success" maps to the down image. A null
        // status also reaches the down image, because equals is called on the literal.
        if ("SUCCESS".equals(status) )
        {
            return ProvisioningImages.FA_DATAPLANE_STATUS_UP.getImage();
        }
        else if ("unknown".equals(status))
        {
        	 return ProvisioningImages.FA_DATAPLANE_STATUS_UNKNOWN.getImage();
        }
        else
        {
        	return ProvisioningImages.FA_DATAPLANE_STATUS_DOWN.getImage();
        }
    }

   private JxTextFieldUIModel genericTextFieldCreator(String modelDefName, String fieldLabel)
   {
	  return this.genericTextFieldCreator(modelDefName, fieldLabel, "TextField");
   }
   
   private JxTextFieldUIModel genericTextAreaCreator(String modelDefName, String fieldLabel)
   {
	  return this.genericTextFieldCreator(modelDefName, fieldLabel, "TextArea");
   }
   
   /**
    * A null type falls back to a text field. A text area gets a wider 3-column span and its own
    * style class, a text field spans 2. Both are read-only with bold 150px labels.
    */
   private JxTextFieldUIModel genericTextFieldCreator(String modelDefName, String fieldLabel, String type)
   {
	   if(type == null ) { type = "TextField"; }

	   JxTextFieldUIModel textField;
	   if(type.equals("TextArea"))
	   {
		   textField =  new JxTextAreaUIModel(modelDefName, fieldLabel);
		   textField.putStringProperty("cls", "jx-textbox-transparent");
		   textField.putNumberProperty("colspan", 3);
	   }
	   else
	   {
		   textField =  new JxTextFieldUIModel(modelDefName, fieldLabel);
		   textField.putStringProperty("cls", "jx-textbox-transparent-normal");
		   textField.putNumberProperty("colspan", 2);		   
	   }
       textField.putBooleanProperty("readOnly", true);
       textField.putStringProperty("labelStyle", "font-weight:bold; width: 150px;" );
       return textField;
   }


   /**
    * Sets three relative column widths. The header's span of 3 and the fieldset's span of 2 beside
    * the row-spanning image are counted against these columns.
    */
   private void setLayout( JxFormPanelUIModel uIModel )
   {
       final JxTableFormLayout layout = new JxTableFormLayout(uIModel);
       ArrayList<String> colWidths = new ArrayList<String>();
       colWidths.add("0.16");
       colWidths.add("0.16");
       colWidths.add("0.90");
       
       layout.setColumnNWidth(uIModel, 3, colWidths);
   }   


}
