package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.visual.JxVisualPadViewerBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.visual.JxGraphic;
import net.jalnero.common.client.model.visual.JxVisualPadViewerUIModel;
import net.jalnero.common.client.model.visual.graphics.JxGImage;
import net.jalnero.common.client.model.visual.graphics.JxGText;
import net.jalnero.common.client.model.visual.graphics.JxGTextStyle;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

/**
 * <p>
 * Service Order Details Visual Builder.
 * </p>
 * 
 */
public class SODetailsVisualBuilder extends JxVisualPadViewerBuilderAction 
																			implements ProvisioningActionProxyInterface {

  public static final String INSTANCE_ID = "instance_id";
  public static final String GENERAL = "general";
  public static final String SO_DETAIL_OBJECT = "sodetailobject_";
  
  // if the text length is greater than this, then adjust position and size
  public static final int DEFAULT_SIZE = 30; 

  /**
   * Clean up the request parameter passed from UI when the builder route is
   * finished properly.
   */
  private static void cleanObjCache() {
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
  }

  
  /**
   * There is no data to save from this view.
   */
  public void saveData(String dataString) {
      // do nothing
  }
  
  
  /**
   * Overrides the parent method to make the east panel wider.
   * 
   * @param parentUIModel
   *        parent UI model
   * @return East panel UI model
   */
  protected JxPanelUIModel createEastPanel(JxUIModel parentUIModel) {
      // The east panel always gets a width of 350, whatever the parent set.
      JxPanelUIModel eastPanel = super.createEastPanel(parentUIModel);
      eastPanel.putNumberProperty("width", 350);
      return (eastPanel);
  }

  /**
   * Overrides parent method to set visual pad properties.
   *
   * @param uiModel
   *        UI model of the visual pad
   */
  protected void setVisualPadProperties(JxVisualPadViewerUIModel uiModel) {
      super.setVisualPadProperties(uiModel);
      uiModel.putBooleanProperty("readOnly", true);
      JxButtonUIModel previous = new JxButtonUIModel("prevGraphObject", "Previous", "");
      JxButtonUIModel next = new JxButtonUIModel("nextGraphObject", "Next", "");
      previous.setStyleButton("back");
      next.setStyleButton("next");

      JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
      cancel.setStyleButton("cancel");
      JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { previous, next, cancel });
      uiModel.putProperty(bbar.createButtonBarProps());
  }

  protected java.util.List fetchVisualPadData() {
      String selectedObjectId = null;
      ServiceRequestBeanInterface srBean = null;

      // get the selected item from data browser
      ArrayList selectedDataList = this.getSelectedDataList();
      // Every selected id is cached in turn, so with several selections only the last one is kept
      // and displayed.
      if (selectedDataList != null) {
          Iterator it = selectedDataList.iterator();
          while (it.hasNext()) {
              selectedObjectId = (String) it.next();
              // cache object id for future reference
              JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, selectedObjectId);
          }
      }
      // With no selection, the id cached by an earlier call is reused; if none was cached either,
      // fetchObject is called with null and the parse fails inside it, returning null.
      if(selectedObjectId != null) {
          srBean = fetchObject(selectedObjectId);
      } else {
          // get the selected cached data since we have a request context
          selectedObjectId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
          srBean = fetchObject(selectedObjectId);
      }
      // An order that could not be read is reported as such
      if (srBean == null) {
          throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
      }
      // VPLS service orders are not supported by this view
      if (srBean.getServiceType().equals("VPLS")) {
          throw new JxException(ProvMessageCode.ERR_NOT_IMPLEMENTED);
      }

      String serviceRequestId = "-1";
      String epId1 = "-1"; // firstNode
      String epId2 = "-1"; // secondNode
      String vcid = "";   

      String endpoint1_name = null;
      String endpoint1_ifname = null;
      String endpoint2_name = null;
      String endpoint2_ifname = null;

      ServiceRequestUNIBeanInterface endPoint1 = null;
      ServiceRequestUNIBeanInterface endPoint2 = null;
      
      // TODO check UNI or other endPoint information is available, what if user just created the service name and nothing else ?
      if (srBean != null) {
          serviceRequestId = Integer.toString(srBean.getId());
          vcid = Integer.toString(srBean.getConnectivity().getVcid());

          List<ServiceRequestUNIBeanInterface> endPoints = srBean.getUni();
          // The second endpoint is read only when the list holds at least two endpoints.
          if (null != endPoints && !endPoints.isEmpty()) {
              endPoint1 = endPoints.get(0);
              epId1 = endPoint1.getPeDeviceID();
              endpoint1_name = endPoint1.getPeDevice();
              endpoint1_ifname = endPoint1.getPhysicalInterface();
              
              if (endPoints.size() > 1) {
                  endPoint2 = endPoints.get(1);
                  epId2 = endPoint2.getPeDeviceID();
                  endpoint2_name = endPoint2.getPeDevice();
                  endpoint2_ifname = endPoint2.getPhysicalInterface();
              }
          }
      }    
      
      java.util.List<JxGraphic> result = new ArrayList<>();
      String generalConnectivityURL = JxServlet.constructActionURL(SOGeneralConnectivityDetailsBuilder.class);
      String uniURL = JxServlet.constructActionURL(UNIDetailsBuilder.class);      
      
      //++ deal with  endpoint-a ++--------------
      String epAActionId = null; // endpoint-a
      JxGText endAText = new JxGText("endpoint-a-text", 3, 100);
      endAText.setLayer("text");
      endAText.setActionclassURL(uniURL);
      // Action object ids take the form "<orderId>&<key>", for example "42&7" for order 42 and
      // device 7; the detail builders receive this combined string.
      endAText.setActionobjectId(serviceRequestId + "&" + epId1);
      StringBuffer buf = new StringBuffer("Endpoint-A\nDevice: " + endpoint1_name + "\nInterface: " + endpoint1_ifname);
      ServiceOrderAddGraphBuilderAction.appendMoreInfo(buf, endPoint1);
      endAText.setText(buf.toString());
      // change the font color to white
      endAText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
      result.add(endAText);
      
      // The Z text starts at x 213, just right of the Z device image at x 210, mirroring the A
      // text at x 3 beside the image at x 0.
      JxGText endZText = new JxGText("endpoint-z-text", 213, 100);
      endZText.setLayer("text");
      endZText.setActionclassURL(uniURL);
      endZText.setActionobjectId(serviceRequestId + "&" + epId2);
      buf = new StringBuffer("Endpoint-Z\nDevice: " + endpoint2_name + "\nInterface: " + endpoint2_ifname);
      ServiceOrderAddGraphBuilderAction.appendMoreInfo(buf, endPoint2);
      endZText.setText(buf.toString());          
      // change the font color to white
      endZText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
      result.add(endZText);
      
      // text (svc-text)
      //++ general (top) ++------------      
      JxGText svcText = new JxGText("svc-text", 50, 7);
      svcText.setLayer("text");
      svcText.setActionclassURL(generalConnectivityURL);            
      svcText.setActionobjectId(serviceRequestId + "&" + GENERAL);
      buf = new StringBuffer();
      buf.append("Service Order Name: " + srBean.getName());             
      buf.append("\nCustomer: " + srBean.getCustomer());
      buf.append("\nService Definition: " + srBean.getPolicy());
      buf.append("\nOrder State: " + srBean.getRequestState());  
      svcText.setText(buf.toString());    
      // change the font color to white
      svcText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));

      result.add(svcText);
      
      String generalActionID = serviceRequestId + "&" + GENERAL;
      JxGImage generalImage = new JxGImage("/mainui/images/provision/RoundedRectangleWhiteBorder.png");
      generalImage.setLayer("generalImage");
      // Sizing uses the longest of the four displayed values so the rounded rectangle covers the
      // whole general text block.
      setGeneralPositionAndSize(generalImage, svcText, srBean.getName(), srBean.getCustomer(), srBean.getPolicy(), srBean.getRequestState(), 50);
      generalImage.getStyle().setLineWidth(0);
      generalImage.setActionclassURL(generalConnectivityURL);
      generalImage.setId(generalActionID);
      // The general image starts selected and is the head of the Previous/Next chain set up below.
      generalImage.setSelected(true); // select the current image      
      result.add(generalImage);
      //++ general (end) ++------------
      
      //++ deal with  connectivity (text) +--------------
      String connectivityId = serviceRequestId + "&" + "connectivity";
      // The circuit id text sits just below the cloud image, which spans x 80 to 170 and y 50 to
      // 90.
      JxGText vcText = new JxGText("vcText", 95, 95); 
      vcText.setLayer("text");
      vcText.setActionclassURL(generalConnectivityURL);
      vcText.setActionobjectId(connectivityId);
      vcText.setText("Virtual Circuit ID: " + vcid);
      // change the font color to white
      vcText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
      result.add(vcText);
      //++ deal with  connectivity (pipe images) ++
      JxGImage pipe1Image = new JxGImage("/mainui/images/provision/PipeClosed.png");
      pipe1Image.setLayer("pipe1Image");
      // The pipes join the A device (x 0 to 40) to the cloud at x 80 and the cloud (ending at x
      // 170) to the Z device at x 210.
      pipe1Image.setXYWidthHeight(35, 75, 60, 5);
      pipe1Image.getStyle().setLineWidth(0);      
      // No action
      pipe1Image.setId("pipe1Image"); 
      // The pipes are purely decorative and have no action class, so they are excluded from
      // selection.
      pipe1Image.setSelectable(false);
      result.add(pipe1Image);
      
      JxGImage pipe2Image = new JxGImage("/mainui/images/provision/PipeClosed.png");
      pipe2Image.setLayer("pipe2Image");
      pipe2Image.setXYWidthHeight(155, 75, 60, 5);
      pipe2Image.getStyle().setLineWidth(0);          
      // No action
      pipe2Image.setId("pipe2Image");   
      pipe2Image.setSelectable(false);
      result.add(pipe2Image);
      //++ connectivity (end) ++--------------

      //++ deal with  endpoint-a +--------------
      epAActionId = serviceRequestId + "&" + epId1; // endpoint-a
      JxGImage endAImage = new JxGImage("/mainui/images/provision/Juniper_Device_118_104.png");
      endAImage.setLayer("endAImage");
      endAImage.setXYWidthHeight(0, 60, 40, 35);
      endAImage.getStyle().setLineWidth(0);
      endAImage.setActionclassURL(uniURL);
      endAImage.setId(serviceRequestId + "&" + epId1);      
      result.add(endAImage);
      //++ deal with svc-image ++---------- service(cloud) image
      JxGImage svcImage = new JxGImage("/mainui/images/provision/cloud-service.png");
      svcImage.setLayer("svcImage");
      svcImage.setXYWidthHeight(80, 50, 90, 40);
      svcImage.getStyle().setLineWidth(0);
      svcImage.setActionclassURL(generalConnectivityURL);
      svcImage.setId(connectivityId);
      result.add(svcImage);
      //++ deal with  endpoint-z ++----------
      String epZActionId = serviceRequestId + "&" + epId2; // endpoint-z
      JxGImage endZImage = new JxGImage("/mainui/images/provision/Juniper_Device_118_104.png");
      endZImage.setLayer("endZImage");
      endZImage.setXYWidthHeight(210, 60, 40, 35); 
      endZImage.getStyle().setLineWidth(0);
      endZImage.setActionclassURL(uniURL);
      endZImage.setId(serviceRequestId + "&" + epId2);            
      result.add(endZImage);
      //++ deal with  endpoint-z (end) ++--------------
            
      // set selected image
      generalImage.setSelected(true);
      // The chain runs general, connectivity, endpoint A, endpoint Z; connectivityId is also the
      // id of svcImage, so the Next links connect by matching ids.
      generalImage.setNextItem(connectivityId);
            
      // chain the Prev/Next 
      svcImage.setNextItem(epAActionId);
      endAImage.setPrevItem(generalActionID);
      endAImage.setNextItem(epZActionId);
      endZImage.setPrevItem(epAActionId);      

      return result;
  }
  
  /**
   * set the general image position and size, if needed.
   * 
   * @param generalImage -- general image
   * @param svcText -- general text
   * @param name -- service order name
   * @param customer -- customer
   * @param policy -- service definition
   * @param requestState -- order state
   * @param xPosition -- initial x position
   */
  public static void setGeneralPositionAndSize(JxGImage generalImage, 
                                                       JxGText svcText, String name, String customer, String policy, String requestState,
                                                       int xPosition) {
    // Null values are skipped, so a block with all four values null keeps the default size.
    int maxLength = 0;    
    if(name != null)
      maxLength = name.length();
    if(customer != null)
      maxLength = getMaxlength(maxLength, customer);
    if(policy != null)
      maxLength = getMaxlength(maxLength, policy);
    if(requestState != null)
      maxLength = getMaxlength(maxLength, requestState);
    
    setPositionAndSize(generalImage, svcText, maxLength, xPosition);
  }
  
  /**
   * Returns the larger of maxLength and the length of value.
   * 
   * @param maxLength current maximum length
   * @param value text to measure, may be null
   * @return the updated maximum length
   */
  public static int getMaxlength(int maxLength, String value) {
      if(value == null)
        return maxLength;
      
      int length = value.length();
      if(maxLength < length)
        maxLength = length;
      
      return maxLength;
  }

  /**
   * Widens the image and shifts it left when the text is longer than DEFAULT_SIZE.
   * 
   * @param image image to size, may be null
   * @param svcText text to position, may be null
   * @param maxLength longest text length
   * @param xPosition initial x position
   */
  public static void setPositionAndSize(JxGImage image, JxGText svcText, 
                                       int maxLength, int xPosition) {
    int x = xPosition;
    int width = 160;
    
    // Example: a longest line of 40 characters gives more = (40 - 30) * 3 = 30, so width becomes
    // 190 and x moves from 50 to 35, keeping the centre at 130.
    if(maxLength > DEFAULT_SIZE) {
        // widen by 3 for each additional character
        int more = (maxLength - DEFAULT_SIZE) * 3;
        width += more;        
        // shift x left to keep it centered
        x -= more/2;
    }
    
    if(image != null) {
      // adjust the x position for top-left
      image.setXYWidthHeight(x-5, 0, width, 40);
    }
    
    if(svcText != null) {
      svcText.setX(x);
    }
  }  
  
  /**
   * Fetch Business Object from the cache or from JMP DB. 
   * 
   * @return businessObject
   */
  protected ServiceRequestBeanInterface fetchObject(String moId) {
      // keep MO cache
      ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
              SODetailsVisualBuilder.SO_DETAIL_OBJECT + moId);
      if (srBean != null) {
          return srBean;
      }
      try {
          // get entity from session bean 
          ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");
          ServiceRequest srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(moId)));
          srBean = IServiceOrderTransformerFactory.getTransformer(srDO).transformFrom(srDO);
          
          // keep business object cache
          JxAbstractServlet.getCurrentJxWebCache().setAttribute(
            SODetailsVisualBuilder.SO_DETAIL_OBJECT + moId, srBean);
      }
      catch (Exception exp) {
          exp.printStackTrace();
      }
      
      return srBean;
  }
  
  protected JxUIModelDef getUIModelDef() {
      // The two boolean arguments are passed to the inherited lookup unchanged.
      return getUIModelDef(getUIModelDefRootName(), true, false);
  }
  
  protected String getUIModelDefRootName() {
      return "ServiceOrderDetailsView";
  }

  /**
   * Overrides the parent cleanUp to also clear the cached instance id.
   *
   * @param eventData -
   *        Event data from UI
   */
  @Override
  protected void cleanUp(String eventData) {
      super.cleanUp(eventData);
      // The parent cleanup runs first, then the cached instance id is dropped so that a later open
      // without a selection does not reuse it.
      cleanObjCache();
  }


  public JxUIModel getProxyImplUIModel() {
      return constructUIModel();
  }


  public String getProxyImplUIModelDefRootName() {
      return getUIModelDefRootName();
  }

}
