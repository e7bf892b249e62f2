/*
 * Builds the visual pad for adding a service order: two endpoint device images joined by pipe
 * images to a central service cloud, each with a text block summarizing the order's bean data.
 * State is shared through attributes of the current web cache: the request bean, the resolved
 * service definition, the validation map and the selected object, so other actions can read them
 * and cleanUp can clear them. fetchVisualPadData first runs initializeBean, which resolves and
 * caches a service definition or throws, and then initializeValidationMap, whose entries choose
 * each image's file name and size. setVisualPadProperties adds Previous, Next, Create and Cancel
 * buttons below the pad.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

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
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.SODetailsVisualBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;

public class ServiceOrderAddGraphBuilderAction extends JxVisualPadViewerBuilderAction {

	public static final String SELECTED_OBJ = "SelectedObj";
	public static final String VALIDATION_MAP = "ValidationMap";
	public static final String CACHED_SERVICE_DEFINITION_ATTR_NAME = "CachedSD";
	public static final String AUTO_PICKED = "Auto-Picked";
	
	public static final String VLAN_ID = "VLAN ID";

	/**
	 * Holds the same text as VLAN_ID, so a line built from the S-VLAN value and one built from the
	 * plain VLAN value carry the same label.
	 */
	public static final String SVLAN_ID = "VLAN ID";
        
        public static final String CVLAN = "Customer VLAN";
	
	/**
	 * Definition resolved by initializeBean; fetchVisualPadData reads its name for the service
	 * text block.
	 */
	ServiceDefinition sd = null;
	/**
	 * Keyed by the action ids built in fetchVisualPadData (for example "7&0" or "general&7"); a
	 * missing key means the item has no validation result, otherwise the value is read as a
	 * Boolean.
	 */
	HashMap validationMap = null;
	
	@Override
	protected JxPanelUIModel createEastPanel(JxUIModel parentUIModel) {
		JxPanelUIModel eastPanel = super.createEastPanel(parentUIModel);
		// Fixes the east panel at 350 wide, overriding whatever width the parent set.
		eastPanel.putNumberProperty("width", 350);
		return eastPanel;
	}

	public static HashMap getServletCachedValidationMap() {
		return (HashMap) JxAbstractServlet.getCurrentJxWebCache().getAttribute(VALIDATION_MAP);
	}

    public static void setServletCachedValidationMap(HashMap validationMap) {
    	JxAbstractServlet.getCurrentJxWebCache().setAttribute(VALIDATION_MAP, validationMap);
    }
	
	/**
	 * Applies any policy carried by the event to the bean, then accepts the cached definition only
	 * if it is an ELineLDPServiceDefinition; otherwise it resolves one from the policy and caches
	 * it. Example: policy "42" parses, so it is fetched by id; policy "Gold" throws
	 * NumberFormatException and is fetched by name. With no definition found, a JxException is
	 * thrown, so callers may rely on sd being non-null afterwards.
	 */
	protected ServiceRequestBeanInterface initializeBean() {
		ServiceRequestBeanInterface srBean = SRGeneralViewBuilderAction.getServletCachedBean();
		setServletServiceDefinitionCache(srBean);
		ServiceDefinition svcDef = getServletCachedSD();
		if(svcDef != null && svcDef instanceof ELineLDPServiceDefinition) {
			sd = getServletCachedSD();
		}
		if (sd == null && srBean.getPolicy() != null) {
			// A numeric policy is looked up by id, anything else by name
			try {
				Integer.parseInt(srBean.getPolicy());
				sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinition(srBean.getPolicy());
			} catch(NumberFormatException ne) {
				sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinitionByName(srBean.getPolicy());
			}
			// Stores the lookup result even when it is null; the check below then throws.
			setServletCachedSD(sd);
		}
		if (sd == null) {
			throw new JxException("", ProvMessageCode.ERR_BRICUDA_POLICY_NOT_SPECIFIED, new Object[0] );
		}
		return srBean;
	}

	/**
	 * Returns ten graphics in this order: endpoint A text, endpoint Z text, service text,
	 * connectivity text, two pipes, endpoint A image, service image, endpoint Z image. The
	 * validation map must be initialized before getImageFileName runs, because that method reads
	 * the cached map without a null check.
	 */
	protected  List fetchVisualPadData() {
		ServiceRequestBeanInterface srBean = initializeBean();
		HashMap imageActionIdMap = new HashMap();
		// Initializes the validationMap
		initializeValidationMap();
		List<JxGraphic> result = null;
		int srId = 0;
		// The ids "0" and "1" must match the ids 0 and 1 passed to findUniBeanByID, since both end
		// up in the same action ids.
		String epId1 = "0";
		String epId2 = "1";
		String endpoint1Name = null;
		String endpoint1Ifname = null;
		String endpoint2Name = null;
		String endpoint2Ifname = null;

                ServiceRequestUNIBeanInterface ep1 = null;
                ServiceRequestUNIBeanInterface ep2 = null;

		StringBuffer buf = null;
		JxGTextStyle textStyle = new JxGTextStyle("#FFFFFF", 6);

		if (srBean != null) {
			srId = srBean.getId();

			List endPoints = srBean.getUni();
			if (null != endPoints && !endPoints.isEmpty()) {
				ep1 = findUniBeanByID(endPoints, 0);


				if(ep1 != null) {
					endpoint1Name = ep1.getPeDevice();
					endpoint1Ifname = ep1.getPhysicalInterface();
				}

				ep2 = findUniBeanByID(endPoints, 1);

				if(ep2 != null) {
					endpoint2Name = ep2.getPeDevice();
					endpoint2Ifname = ep2.getPhysicalInterface();
				}


			}
		}

		// With srId 7 this gives "general&7", the key for the service cloud image and the default
		// selection.
		String generalActionID = "general&" + srId;
		result = new ArrayList<JxGraphic>();
		String generalURL = getGeneralUrl();
		String uniURL = getUniUrl();

		// Fill in uni-a button
		JxGText endAText = new JxGText("endpoint-a-text", 3, 95);
		endAText.setLayer("text");
		endAText.setActionclassURL(uniURL);
		// Endpoint action ids take the form "srId&epId", for example "7&0" for endpoint A.
		endAText.setActionobjectId(srId + "&" + epId1);
		buf = new StringBuffer("Endpoint-A");
		if(ep1 != null) {
			buf.append("\nDevice: ").append(endpoint1Name).
				append("\nInterface: ").append(endpoint1Ifname);
			appendMoreInfo(buf, ep1);
		}
		endAText.setText(buf.toString());
		endAText.setTextStyle(textStyle);
		endAText.setEnabled(false);
		result.add(endAText);


		// Fill in uni-z button
		JxGText endZText = new JxGText("endpoint-z-text", 213, 95);
		endZText.setLayer("text");
		endZText.setActionclassURL(uniURL);
		endZText.setActionobjectId(srId + "&" + epId2);

		buf = new StringBuffer("Endpoint-Z");
		if(ep2 != null) {
			buf.append("\nDevice: ").append(endpoint2Name).
				append("\nInterface: ").append(endpoint2Ifname);
			appendMoreInfo(buf, ep2);
		}
		endZText.setText(buf.toString());
		endZText.setTextStyle(textStyle);
		endZText.setEnabled(false);

		result.add(endZText);

                // Fill in svc text button
		JxGText svcText = new JxGText("svc-text", 95, 35);
		svcText.setActionclassURL(generalURL);
		svcText.setActionobjectId("general&" + srId);
		// sd is non-null here because initializeBean throws otherwise.
		buf = new StringBuffer("Definition: " + sd.getName());
		if (srBean != null) {
                    if(srBean.getName() != null) {
                        buf.append("\nService Order Name: ").append(srBean.getName());
                    }
                    if(srBean.getCustomer() != null) {
                        buf.append("\nCustomer: ").append( srBean.getCustomer());
                    }
                    if(srBean.getServiceName() != null) {
                        buf.append("\nService Name: ").append(srBean.getServiceName());
                    }
                    // When a bean is present, the text block moves up from y 35 to y 23 to leave
                    // room for the extra lines.
                    svcText.setY(23);
		}
		SODetailsVisualBuilder.setGeneralPositionAndSize(null, svcText,
                    srBean.getName(), srBean.getCustomer(),
                    srBean.getServiceName(), null, 95);
		svcText.setText(buf.toString());
		svcText.setTextStyle(textStyle);
		svcText.setEnabled(false);

		result.add(svcText);
		// Fill in General button
		JxGText connText = new JxGText("conn-text", 95, 95);
		connText.setLayer("text");
		connText.setActionclassURL(generalURL);
		connText.setActionobjectId(generalActionID);
		buf = new StringBuffer("Connectivity");
		ServiceRequestConnectivityBeanInterface conn = srBean.getConnectivity();
		if (conn != null) {
			buf.append("\nVirtual Circuit ID: ");
			// An auto-picked circuit id shows the "Auto-Picked" label instead of the stored vcid.
			if(conn.getAutoPickVcid()) {
				buf.append(AUTO_PICKED);
			}else {
			    buf.append(conn.getVcid());
			}
			buf.append("\nMTU: ").append(conn.getMtu());
		}
		connText.setText(buf.toString());
		connText.setTextStyle(textStyle);
		connText.setEnabled(false);
		result.add(connText);

		// Fill in the pipe1 image
		JxGImage pipe1Image = new JxGImage(
		"/mainui/images/provision/PipeClosed.png");
		pipe1Image.setLayer("pipe1Image");
		// The first pipe spans x 35 to 95 at y 70 and bridges the endpoint A image to the cloud,
		// which begins at x 80.
		pipe1Image.setXYWidthHeight(35, 70, 60, 5);

		pipe1Image.getStyle().setLineWidth(0);
		pipe1Image.setId("pipe1Image");
		pipe1Image.setSelectable(false);
		result.add(pipe1Image);

		// Fill in the pipe2 image
		JxGImage pipe2Image = new JxGImage(
		"/mainui/images/provision/PipeClosed.png");
		pipe2Image.setLayer("pipe2Image");
		// The second pipe spans x 155 to 215, from the cloud's right part to endpoint Z at x 210.
		pipe2Image.setXYWidthHeight(155, 70, 60, 5);
		pipe2Image.getStyle().setLineWidth(0);
		pipe2Image.setId("pipe2Image");
		pipe2Image.setSelectable(false);
		result.add(pipe2Image);

		// Fill in endA image
		String epAActionId = srId + "&" + epId1;
		JxGImage endAImage = new JxGImage(getImageFileName("/mainui/images/provision/Juniper_Device_118_104", epAActionId));
		endAImage.setLayer("endAImage");
                // Any validation entry, true or false, enlarges the icon to 50x45 and raises it to
                // y 45; without one it is 40x35 at y 55. Both variants end at y 90, so the bottom
                // edge stays aligned.
                if(validationMap.get(epAActionId) == null)
                    endAImage.setXYWidthHeight(0, 55, 40, 35);
                else
                    endAImage.setXYWidthHeight(0, 45, 50, 45);
		endAImage.getStyle().setLineWidth(0);
		endAImage.setActionclassURL(uniURL);
		endAImage.setActionobjectId(epAActionId);
		endAImage.setEnabled(false);
		result.add(endAImage);

		// Maps each action id to its image so the cached selection can be resolved to a graphic
		// below.
		imageActionIdMap.put(epAActionId, endAImage);

		// Fill in service image
		JxGImage svcImage = new JxGImage(getImageFileName(
				"/mainui/images/provision/cloud-service", generalActionID));
		svcImage.setLayer("svcImage");
		svcImage.setXYWidthHeight(80, 50, 90, 40);
		svcImage.getStyle().setLineWidth(0);
		svcImage.setActionclassURL(generalURL);
		// The cloud image gets its action id through setId, while the endpoint images get theirs
		// through setActionobjectId.
		svcImage.setId(generalActionID);
		svcImage.setEnabled(false);
		result.add(svcImage);

		imageActionIdMap.put(generalActionID, svcImage);

		// Fill in endZ image
		String epZActionId = srId + "&" + epId2;
		JxGImage endZImage = new JxGImage(getImageFileName(
				"/mainui/images/provision/Juniper_Device_118_104", epZActionId));
		endZImage.setLayer("endZImage");
                if(validationMap.get(epZActionId) == null)
                    endZImage.setXYWidthHeight(210, 55, 40, 35);
                else
                    endZImage.setXYWidthHeight(210, 45, 50, 45);
		endZImage.getStyle().setLineWidth(0);
		endZImage.setActionclassURL(uniURL);
		endZImage.setActionobjectId(epZActionId);
		endZImage.setEnabled(false);
		result.add(endZImage);
		
		imageActionIdMap.put(epZActionId, endZImage);
		
		// A cached selection must be one of the three keys in imageActionIdMap; any other value
		// yields a null image and the next calls fail.
		String selectedObject = (String) getSelectedObject();
		// default selected object is General button
		if(selectedObject == null)  {
			setSelectedObject(generalActionID);
			selectedObject = generalActionID;
		} 
		JxGImage selectedImage = (JxGImage) imageActionIdMap.get(selectedObject);
		selectedImage.setSelected(true);
		selectedImage.setEnabled(true);
		setSelectedObject(selectedImage.getActionobjectId());

		// Set next & previous reference
		svcImage.setNextItem(epAActionId);
		endAImage.setPrevItem(generalActionID);
		endAImage.setNextItem(epZActionId);
		endZImage.setPrevItem(epAActionId);

		return result;
	}
	
	/**
	 * Appends VLAN detail lines for one endpoint. An explicit S-VLAN of 0 falls back to the plain
	 * VLAN, and an explicit VLAN of 0 too adds nothing. Example: S-VLAN not auto-picked with value
	 * 0, VLAN not auto-picked with value 100, gives "\nVLAN ID: 100". Each customer VLAN source
	 * prints only when its start is nonzero, with " - end" when the end is nonzero, so an inner
	 * range of 10 to 20 gives "Customer VLAN: 10 - 20".
	 */
	public static void appendMoreInfo(StringBuffer buf, ServiceRequestUNIBeanInterface uniBean) {
		if(uniBean == null)
			return;
	        
                String sVlanID = AUTO_PICKED;


		if(!uniBean.getAutoPickSVlanID()) {
			sVlanID = String.valueOf(uniBean.getSVlanID());
		}

		// sVlanID is either the label or the output of String.valueOf on an int, so parseInt
		// cannot throw here.
		if(!sVlanID.equals(AUTO_PICKED) && Integer.parseInt(sVlanID) == 0) {
			String vlanID = AUTO_PICKED;
			if(!uniBean.getAutoPickVlanID()) {
				vlanID = String.valueOf(uniBean.getVlanID());
			}
		    if(!vlanID.equals(AUTO_PICKED) && Integer.parseInt(vlanID) == 0) {
		    } else{
			    buf.append("\n").append(VLAN_ID) 
				    .append(": ").append(vlanID);
		    }
		} else {
			buf.append("\n").append(SVLAN_ID)
				.append(": ").append(sVlanID);
		    	}

		// The inner range, the VLAN id range and the single inner VLAN id are checked
		// independently, so up to three "Customer VLAN" lines can appear.
		int cVlanStart = uniBean.getInnerVlanRangeStart();
	    	if(cVlanStart != 0) {
			buf.append("\n").append(CVLAN)
				.append(": ").append(String.valueOf(cVlanStart));
                        int cVlanEnd = uniBean.getInnerVlanRangeEnd();
                        if(cVlanEnd!=0)
                                buf.append(" - ").append(String.valueOf(cVlanEnd));
		    }

                int cVlanIdStart = uniBean.getVlanIdRangeStart();
	    	if(cVlanIdStart != 0) {
			buf.append("\n").append(CVLAN)
				.append(": ").append(String.valueOf(cVlanIdStart));

                        int cVlanIdEnd = uniBean.getVlanIdRangeEnd();
                        if(cVlanIdEnd!=0) 
                                buf.append(" - ").append(String.valueOf(cVlanIdEnd));
                        
                    }

                int innerCVlanId = uniBean.getInnerVlanID();
                if(innerCVlanId!=0) {
			buf.append("\n").append(CVLAN)
				.append(": ").append(String.valueOf(innerCVlanId));
                    }

	}
	
	
	/**
	 * Reuses the cached map when present; otherwise it creates an empty map and caches it, so
	 * later cache reads in getImageFileName find a map.
	 */
	protected void initializeValidationMap() {
		this.validationMap = getServletCachedValidationMap();
		if(this.validationMap == null) {
			this.validationMap = new HashMap();
			setServletCachedValidationMap(validationMap);
		}
	}

	/**
	 * Drops the first and last characters of the event source text and stores the rest as the
	 * policy, so a six-character text yields its middle four. Texts of two characters or fewer
	 * leave the policy unchanged.
	 */
	protected void setServletServiceDefinitionCache(ServiceRequestBeanInterface srBean) {
		Object data = getRequest().getEvent().getSource();
		if (data != null && data.toString().length() > 2) {
			String dataStr = data.toString();
			srBean.setPolicy(dataStr.substring(1, dataStr.length() - 1));
		}
	}

	protected String getGeneralUrl() {
		return JxServlet
				.constructActionURL(SOGeneralConnectivityViewBuilderAction.class);
	}

	protected String getUniUrl() {
		return JxServlet.constructActionURL(UniAddGraphBuilderAction.class);
	}
	
	/**
	 * Picks the image variant from the cached validation map: no entry gives ".png", true gives
	 * "-check.png" and false gives "-invalid.png". For example, the cloud with a true entry
	 * becomes "/mainui/images/provision/cloud-service-check.png".
	 */
	private String getImageFileName(String prefix, String actionID) {
		StringBuffer retBuf = new StringBuffer(prefix);
		HashMap vMap = getServletCachedValidationMap();
		Object valObj = vMap.get(actionID);
		if(valObj == null) {
			retBuf.append(".png");
		} else {
			boolean val = ((Boolean) valObj).booleanValue();
			if(val) {
				retBuf.append("-check.png");
			} else {
				retBuf.append("-invalid.png");
			}
		}
		return retBuf.toString();
	}
	
	/**
	 * Linear scan that returns the first UNI bean whose id equals beanID, or null when none
	 * matches. Every list element must be a ServiceRequestUNIBeanInterface, or the cast throws.
	 */
	protected ServiceRequestUNIBeanInterface findUniBeanByID(List uniList, int beanID) {
		Object uniObj = null;
		ServiceRequestUNIBeanInterface uniBean = null;
		Iterator <ServiceRequestUNIBeanInterface> uniIter = uniList.iterator();
		while(uniIter.hasNext()) {
			uniObj = uniIter.next();
			uniBean = (ServiceRequestUNIBeanInterface) uniObj;
			if(uniBean.getId() == beanID) {
				return uniBean;
			}
		}
		return null;
	}
	
	protected String getUIModelDefRootName() {
		return "ServiceOrderAddGraph";
	}

	/**
	 * Starts from the parent's properties and then forces readOnly to false. Buttons appear in the
	 * order previous, next, create, cancel, and only Create carries an action URL, which opens the
	 * deployment dialog as a callout.
	 */
	@Override
	protected void setVisualPadProperties(JxVisualPadViewerUIModel uiModel) {
		super.setVisualPadProperties(uiModel);

		uiModel.putBooleanProperty("readOnly", false);

		JxButtonUIModel previous = new JxButtonUIModel("prevGraphObject", "Previous", "");
		JxButtonUIModel next = new JxButtonUIModel("nextGraphObject", "Next", "");

		previous.setStyleButton("back");
		next.setStyleButton("next");

		JxButtonUIModel create = new JxButtonUIModel("callout", "Create", JxServlet.constructActionURL(DeploymentDialogBuilder.class));
		create.putStringProperty("xtype", "jxCalloutButton");
		create.setStyleButton("blue");

		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.setStyleButton("cancel");

		// Create is marked formBind, which ties its state to the bound form.
		create.putBooleanProperty("formBind", true);

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { previous, next, create, cancel });

		uiModel.putProperty(bbar.createButtonBarProps());
	}

	public void saveData(String dataString) {
	}

	/**
	 * The selection is shared through the web cache under SELECTED_OBJ, so a later request can
	 * restore it in fetchVisualPadData.
	 */
	public static void setSelectedObject(Serializable bean) {
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(SELECTED_OBJ, bean);
	}

    	public static Serializable getSelectedObject() {
		return JxAbstractServlet.getCurrentJxWebCache().getAttribute(SELECTED_OBJ);
    	}

    	/**
    	 * Removes the attribute only when one is present.
    	 */
    	public static void removeSelectedObject() {
		if(getSelectedObject() != null)	{
			JxAbstractServlet.getCurrentJxWebCache().removeAttribute(SELECTED_OBJ);
		}
    	}

    	/**
    	 * Clears every cache attribute this flow uses, including the bean and definition-id keys
    	 * named literally here, plus the cached UI model definitions, before the parent's cleanup
    	 * runs.
    	 */
    	@Override
    	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSDID");
		removeSelectedObject();
		JxServlet.getCurrentJxWebCache().removeAttribute(VALIDATION_MAP);
		removeServletCachedSD();
		cleanUpCachedUIModel();

		super.cleanUp(eventData);
    	}

	/**
	 * Removes the "SRGeneralView" and "UniAddGraph" entries from the "UIModelDef" map in the
	 * /mainui context. That map must already exist there, or the remove calls fail.
	 */
	public static void cleanUpCachedUIModel() {
		// Remove the cached UI model definitions
		ServletContext sctx = JxAbstractServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
		Map<String,JxUIModelDef> uiModelDefs = (Map) sctx.getAttribute("UIModelDef");
		uiModelDefs.remove("SRGeneralView");
		uiModelDefs.remove("UniAddGraph");
	}
	
	/**
	 * Storing null is allowed, and initializeBean does so when a lookup finds nothing.
	 */
	public static void setServletCachedSD(ServiceDefinition sd) {
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME, sd);
	}
	
	/**
	 * Returns the cached definition of any type; initializeBean decides whether to use it.
	 */
	public static ServiceDefinition getServletCachedSD() {
		return (ServiceDefinition) JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME);
	}
	
	public static void removeServletCachedSD() {
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME);
	}
}
