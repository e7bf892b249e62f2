/*
 * Builds the visual pad for one point-to-point service instance. It resolves the instance id from
 * the current selection or the web cache, loads the service through the inventory session bean,
 * and turns it into text and image graphics laid out as endpoint A, a network cloud and endpoint
 * Z. Each clickable graphic carries the URL of a callout builder and an object id of the form
 * instanceId&suffix, so that selecting it leads to the general, endpoint or connectivity callout.
 * The instance id and the loaded bean are kept in the current web cache under INSTANCE_ID and
 * SI_BEAN until cleanUp removes them. VPLS services and failed loads end in a not-implemented
 * JxException.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.visual;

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
import net.jalnero.common.client.model.visual.JxVisualPadUIModel;
import net.jalnero.common.client.model.visual.graphics.JxGImage;
import net.jalnero.common.client.model.visual.graphics.JxGText;
import net.jalnero.common.client.model.visual.graphics.JxGTextStyle;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.SODetailsVisualBuilder;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceInventoryDetailViewBuilder extends JxVisualPadViewerBuilderAction
implements ProvisioningActionProxyInterface {

    /**
     * Cache key for the last selected instance id; it is read back when a later request carries no
     * selection.
     */
    public static final String INSTANCE_ID = "instance_id";
    /**
     * Suffix of the object id for the general-information graphics, giving for example
     * "42&general".
     */
    public static final String GENERAL = "general";

    /**
     * Cache key under which fetchObject stores the loaded bean, including a null result.
     */
    public static final String SI_BEAN = "sibean";

    /**
     * Drops both cache entries; after this, a request without a selection has no instance id to
     * fall back on.
     */
    private static void cleanObjCache() {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(SI_BEAN);
    }

    public void saveData(String dataString) {
    }

    @Override
    protected JxPanelUIModel createEastPanel(JxUIModel parentUIModel) {
        JxPanelUIModel eastPanel = super.createEastPanel(parentUIModel);
        eastPanel.putNumberProperty("width", 350);
        return eastPanel;
    }

    @Override
    protected void setVisualPadButtonProperties(JxVisualPadUIModel uiModel) {
        super.setVisualPadButtonProperties(uiModel);
        // The only button has id "cancel" but the label "OK"; its bar properties are put on the
        // pad model after the superclass has set its own.
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "OK", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{cancel});
        cancel.putStringProperty("cls", "jx-blue-btn");
        uiModel.putProperty(bbar.createButtonBarProps());
    }

    protected List fetchVisualPadData() {
        String selectedObjectId = null;
        // Every selected element is written to INSTANCE_ID in turn, so with several selected rows
        // the last one wins and is the one loaded.
        ArrayList selectedDataList = getSelectedDataList();
        if (selectedDataList != null) {
            Iterator it = selectedDataList.iterator();
            while (it.hasNext()) {
                selectedObjectId = (String) it.next();
                JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, selectedObjectId);
            }
        }

        ServiceInventoryBean siBean = null;

        if (selectedObjectId != null) {
            // This is selected to View a ServiceInventory Instance from the list
            //
            // Get the service instance information from the database using session bean
            //
            siBean = fetchObject(selectedObjectId);
        } else {
            // No selection: fall back to the instance id cached earlier
            //
            selectedObjectId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);

            // If the cache holds no id, moId is null, parsing fails inside fetchObject, and the
            // null bean leads to the exception below.
            siBean = fetchObject(selectedObjectId);
        }

        // Only non-VPLS services are drawn; a null bean from a failed load or a VPLS type both go
        // to the JxException branch.
        if (siBean != null && !siBean.getType().equals("VPLS")) {

            // The "-1" placeholders stay in the object ids when the bean lists no endpoints,
            // giving for example "42&-1".
            String serviceInstanceId = "-1";
            String epId1 = "-1";
            String epId2 = "-1";

            String vcid = "";

            String endpoint1_name = null;
            String endpoint1_ifname = null;
            String endpoint2_name = null;
            String endpoint2_ifname = null;

            if (siBean != null) {
                serviceInstanceId = siBean.getId();
                // The circuit id is rendered as a decimal string, so 100 shows as "Virtual Circuit
                // ID: 100".
                vcid = Integer.toString(siBean.getVcid());
                @SuppressWarnings("rawtypes")
                ArrayList endPoints = siBean.getEndPoints();
                // A non-empty list fills endpoint A; endpoint Z is filled only when a second
                // endpoint exists.
                if (null != endPoints && !endPoints.isEmpty()) {
                    epId1 = ((UNIBean)endPoints.get(0)).getDeviceId();
                    endpoint1_name = ((UNIBean)endPoints.get(0)).getDeviceName();
                    endpoint1_ifname = ((UNIBean)endPoints.get(0)).getName();
                    // With a single endpoint, epId2 stays "-1" and the Z labels concatenate null
                    // names, producing text like "Device: null".
                    if (endPoints.size() > 1) {
                        epId2 = ((UNIBean)endPoints.get(1)).getDeviceId();
                        endpoint2_name = ((UNIBean)endPoints.get(1)).getDeviceName();
                        endpoint2_ifname = ((UNIBean)endPoints.get(1)).getName();
                    }
                }
            }

            List<JxGraphic> result = new ArrayList<JxGraphic>();

            // Connectivity graphics use URL1, endpoint graphics use URL2, and the general box uses
            // URL3.
            String actionClassURL3 = JxServlet.constructActionURL(ServiceInventoryGeneralCalloutBuilder .class);
            String actionClassURL2 = JxServlet.constructActionURL(ServiceInventoryEPCalloutBuilder .class);
            String actionClassURL1 =  JxServlet.constructActionURL(ServiceInventoryConnectivityCalloutBuilder .class);

            // endpoint-a Text
            JxGText endAText = new JxGText("endpoint-a-text", 3, 100);
            endAText.setLayer("text");
            endAText.setActionclassURL( actionClassURL2);
            // The endpoint object id joins the instance and device ids, for example "42&17" for
            // instance 42 whose A side is device 17.
            endAText.setActionobjectId(serviceInstanceId + "&" + epId1);
            endAText.setText("Endpoint-A" + "\n" + "Device: " + endpoint1_name + "\n" + "Interface: " + endpoint1_ifname);
            endAText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
            result.add(endAText);

            // endpoint-z Text
            JxGText endZText = new JxGText("endpoint-z-text", 213, 100);
            endZText.setLayer("text");
            endZText.setActionclassURL( actionClassURL2);
            endZText.setActionobjectId(serviceInstanceId + "&" + epId2);
            endZText.setText("Endpoint-Z" + "\n" + "Device: " + endpoint2_name+ "\n" + "Interface: " + endpoint2_ifname);
            endZText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
            result.add(endZText);

            // General Text
            //
            JxGText svcText = new JxGText("svc-text", 50, 7);
            svcText.setLayer("text");
            svcText.setActionclassURL( actionClassURL3);
            svcText.setActionobjectId(serviceInstanceId + "&" + GENERAL);
            StringBuffer buf = new StringBuffer();
            buf.append("Service Name: " + (siBean == null ? "RLCP2PSvc1":siBean.getName()));
            buf.append("\nCustomer: " + (siBean == null ? "Sample Customer":siBean.getCustomer()));
            buf.append("\nType: " + (siBean == null? "Point-Point Ethernet LDP":siBean.getType()));
            buf.append("\nState: " + (siBean == null? "Deployed and Functional":siBean.getState()));
            svcText.setText(buf.toString());
            svcText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
            result.add(svcText);

            // Use JxGImage w/ computed dimensions boxed around the text
            //
            JxGImage generalImage = new JxGImage("/mainui/images/provision/RoundedRectangleWhiteBorder.png");
            generalImage.setLayer("generalImage");
            // SODetailsVisualBuilder derives the frame position and size from the four text values
            // and the x offset 50, so the frame fits the text. siBean is non-null here because the
            // branch above checked it.
            SODetailsVisualBuilder.setGeneralPositionAndSize(generalImage, svcText, siBean.getName(),
                    siBean.getCustomer(), siBean.getType(), siBean.getState(), 50);
            generalImage.getStyle().setLineWidth(0);
            generalImage.setActionclassURL( actionClassURL3);
            // Image graphics carry the id in setId rather than setActionobjectId, using the same
            // "instanceId&general" form so the text and its frame share one callout. The general
            // frame is the only graphic set as selected.
            generalImage.setId(serviceInstanceId + "&" + GENERAL);
            generalImage.setSelected(true);
            result.add(generalImage);

            // Virtual circuit text
            JxGText vcText = new JxGText("vcText", 95, 95);
            vcText.setLayer("text");
            vcText.setActionclassURL( actionClassURL1);
            vcText.setActionobjectId(serviceInstanceId + "&" + "connectivity");
            vcText.setText("Virtual Circuit ID: " + vcid);
            vcText.setTextStyle(new JxGTextStyle("#FFFFFF", 6));
            result.add(vcText);

            // Pipestring image on LHS. Left to right.
            JxGImage pipe1Image = new JxGImage("/mainui/images/provision/PipeClosed.png");
            pipe1Image.setLayer("pipe1Image");
            pipe1Image.setXYWidthHeight(35, 75, 60, 5);
            pipe1Image.getStyle().setLineWidth(0);
            pipe1Image.setId("pipe1Image");
            pipe1Image.setSelectable(false);
            result.add(pipe1Image);
            // Pipestring image on Right hand side of network cloud. Left to right.
            JxGImage pipe2Image = new JxGImage("/mainui/images/provision/PipeClosed.png");
            pipe2Image.setLayer("pipe2Image");
            // The right pipe spans x 155 to 215, running from inside the cloud (which ends at x
            // 170) into the Z device drawn from x 210.
            pipe2Image.setXYWidthHeight(155, 75, 60, 5);
            pipe2Image.getStyle().setLineWidth(0);
            pipe2Image.setId("pipe2Image");
            pipe2Image.setSelectable(false);
            result.add(pipe2Image);
            // endpoint-a Image
            JxGImage endAImage = new JxGImage("/mainui/images/provision/Juniper_Device_118_104.png");
            endAImage.setLayer("endAImage");
            // The A device occupies x 0 to 40 and y 60 to 95. It carries the same id as the A-side
            // text, so both lead to the same endpoint callout.
            endAImage.setXYWidthHeight(0, 60, 40, 35);
            endAImage.getStyle().setLineWidth(0);
            endAImage.setActionclassURL( actionClassURL2);
            endAImage.setId(serviceInstanceId + "&" + epId1);
            result.add(endAImage);
            // svc image
            JxGImage svcImage = new JxGImage("/mainui/images/provision/cloud-service.png");
            svcImage.setLayer("svcImage");
            // The cloud occupies x 80 to 170 and y 50 to 90, between the two pipes.
            svcImage.setXYWidthHeight(80, 50, 90, 40);
            svcImage.getStyle().setLineWidth(0);
            svcImage.setActionclassURL( actionClassURL1);
            svcImage.setId(serviceInstanceId + "&" + "connectivity");
            result.add(svcImage);
            // endpoint-z Image
            JxGImage endZImage = new JxGImage("/mainui/images/provision/Juniper_Device_118_104.png");
            endZImage.setLayer("endZImage");
            // Mirrors the A device at x 210; with fewer than two endpoints its id ends in "-1".
            endZImage.setXYWidthHeight(210, 60, 40, 35);
            endZImage.getStyle().setLineWidth(0);
            endZImage.setActionclassURL(actionClassURL2);
            endZImage.setId(serviceInstanceId + "&" + epId2);
            result.add(endZImage);

            return result;
        } else {
            throw new JxException(ProvMessageCode.ERR_NOT_IMPLEMENTED);
        }
    }

    /**
     * Looks up the session bean by the name "ServiceInventoryManagerEJB", parses moId as an int
     * Identifier, and converts the returned domain object to a bean. Any exception, including a
     * failed lookup or a null or non-numeric id, is printed and leaves the result null.
     */
    protected ServiceInventoryBean fetchObject(String moId) {

        ServiceInventoryBean siBean = null;
        try {
            ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator
                    .lookup("ServiceInventoryManagerEJB");
            NetworkService si = siMgr.getNetworkServiceDetailsById(new Identifier(Integer
                    .parseInt(moId)));

            siBean = ServiceInventoryUtil.transformDOtoBean(si);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Stores even a null result, overwriting any bean cached by an earlier call.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(SI_BEAN, siBean);
        return siBean;
    }

    protected JxUIModelDef getUIModelDef() {
        // Loads the definition rooted at "ServiceInventoryVisualPad";
        // getProxyImplUIModelDefRootName returns the same root.
        return this.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    protected String getUIModelDefRootName() {
        return "ServiceInventoryVisualPad";
    }

    @Override
    protected void cleanUp(String eventData) {
        // The superclass cleanup runs first, and only then are the cache entries dropped.
        super.cleanUp(eventData);
        cleanObjCache();
    }

    @Override
    public JxUIModel getProxyImplUIModel() {
        // Lets the proxy interface obtain the pad model from the inherited constructUIModel.
        return constructUIModel();
    }

    @Override
    public String getProxyImplUIModelDefRootName() {       
        return getUIModelDefRootName();
    }
}
