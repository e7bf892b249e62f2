/*
 * Draws a read-only visual pad picture of one multihomed group: a rack image with the group's name
 * and description on the left, and a link image fanning out to a device image and label for each
 * PE interface. fetchVisualPadData gets the group from getSelectedMHGBean, which takes the id from
 * the current selection or, if there is none, from the web cache. fetchObject then returns the
 * cached group or loads it through the network inventory manager and caches it under that id.
 * Positions come from fixed tables keyed by interface count and 1-based position, valid for 2 to 5
 * interfaces. The class also serves as a proxy by exposing its UI model and root name, and
 * saveData does nothing.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.visual.JxVisualPadViewerBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.visual.JxGraphic;
import net.jalnero.common.client.model.visual.JxVisualPadUIModel;
import net.jalnero.common.client.model.visual.graphics.JxGImage;
import net.jalnero.common.client.model.visual.graphics.JxGText;
import net.jalnero.common.client.model.visual.graphics.JxGTextStyle;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/**
 * Multihomed Group Detail Page.
 */
@SuppressWarnings("serial")
public class MultihomedgroupDetailsBuilderAction extends JxVisualPadViewerBuilderAction implements ProvisioningActionProxyInterface
{
	/**
	 * Web cache key for the last selected group id, so a reload with no selection shows the same
	 * group again.
	 */
	public static final String INSTANCE_ID 		= "instance_id";
	/**
	 * Prefix of the per-group cache key; the id is appended, so group 42 is stored under
	 * "MHG_Detail_42".
	 */
	public static final String MHG_DETAIL_OBJECT  = "MHG_Detail_";
	
	@Override
	protected List<JxGraphic> fetchVisualPadData() {
		List<JxGraphic> componentList = new ArrayList<JxGraphic>();
		MultiHomedGroup mhgBean = getSelectedMHGBean();
		
		// The layout tables below cover only 2 to 5 interfaces; other counts give no coordinates
		// and no link image, so they end in the not-implemented error rather than a broken picture.
		int size = mhgBean.getPEInterface().size();
		if (size < 2 || size > 5) {
			throw new JxException(ProvMessageCode.ERR_NOT_IMPLEMENTED);
		}
		
		// The list index is 0-based, but both layout tables take a 1-based position, hence i+1.
		for (int i = 0; i < size; i++) {
			PEInterface intf = mhgBean.getPEInterface().get(i);
			HashMap<String, Serializable> coordination = getTextCoordination(size, i+1);
			JxGText endAText = new JxGText("endpoint-a-text",
					(Integer) coordination.get("x"),
					(Integer) coordination.get("y"));
			endAText.setLayer("text");
			// The text starts with a newline, so the device line begins one line below the text's
			// anchor.
			StringBuffer buf = new StringBuffer("\nDevice: " + intf.getPEDevice().getName() + "\nInterface: " + intf.getName() );
			endAText.setText(buf.toString());
			endAText.setTextStyle(new JxGTextStyle("#FFFFFF", 7));
			endAText.setSelectable(false);
			componentList.add(endAText);

			HashMap<String, Serializable> endImageCoordination = getEndImageCoordination(size, i+1);
			// The device image goes at x 166 and is 40x35, so it sits to the left of its label at
			// x 210.
			JxGImage endZImage = new JxGImage(
					"/mainui/images/provision/Juniper_Device_118_104.png");
			endZImage.setLayer("endZImage");
			endZImage.setXYWidthHeight((Integer) endImageCoordination.get("x"),
					(Integer) endImageCoordination.get("y"), 40, 35);
			endZImage.getStyle().setLineWidth(0);
			endZImage.setSelectable(false);
			componentList.add(endZImage);
		}
		
		// The link image is picked by interface count and drawn at a fixed 50,20 with size
		// 120x100, between the rack on the left and the device column.
		JxGImage pipe1Image = getLinkImage(size);
		pipe1Image.setLayer("pipe1Image");
		pipe1Image.setXYWidthHeight(50, 20, 120, 100);
		pipe1Image.getStyle().setLineWidth(0);
		pipe1Image.setId("pipe1Image");
		pipe1Image.setSelectable(false);
		componentList.add(pipe1Image);	

		//Multihomed Group details node
		JxGText svcText = new JxGText("mhg-text", 0, 100);
		svcText.setLayer("text");
		StringBuffer buf = new StringBuffer();
		buf.append("Multihomed Group: " + mhgBean.getName());
		// A null description shows as empty text instead of "null".
		buf.append("\nDescription: " + (mhgBean.getDescription() != null ? mhgBean.getDescription() : ""));
		svcText.setText(buf.toString());
		svcText.setTextStyle(new JxGTextStyle("#FFFFFF", 7));
		svcText.setSelectable(false);
		componentList.add(svcText);

		//mhgContainer
		JxGImage mhgImage = new JxGImage(
				"/mainui/images/inventory-juniper-1-rack.png");
		mhgImage.setLayer("umoImage");
		// The rack image is placed at 2,53, level with the middle of the link image, below the
		// group text that starts at y 100... of the pad's left column.
		mhgImage.setXYWidthHeight(2, 53, 50, 35);
		mhgImage.getStyle().setLineWidth(0);
		mhgImage.setSelectable(false);
		componentList.add(mhgImage);	
		
		return componentList;
	}
	
	@Override
	protected String getTitle() {
		return "Multihomed Group Details";
	}

	/**
	 * Returns null for any count outside 2 to 5; fetchVisualPadData checks the count before
	 * calling, so it never receives null.
	 */
	private JxGImage getLinkImage(int size) {
		JxGImage pipeImage = null;
		switch (size) {
		case 2:
			pipeImage = new JxGImage("/mainui/images/provision/Link-2.png");
			break;
		case 3:
			pipeImage = new JxGImage("/mainui/images/provision/Link-3.png");
			break;
		case 4:
			pipeImage = new JxGImage("/mainui/images/provision/Link-4.png");
			break;
		case 5:
			pipeImage = new JxGImage("/mainui/images/provision/Link-5.png");
			break;
		default:
			break;
		}
		
		return pipeImage;
	}

	/**
	 * Fixed text positions per interface count; for example with 3 interfaces, y is 15, 65 and
	 * 115. Unmatched inputs leave the map empty; fetchVisualPadData asks only for sizes 2 to 5.
	 */
	private HashMap<String, Serializable> getTextCoordination (int size, int sequenceNum) {
		HashMap<String, Serializable> coordination = new HashMap<String, Serializable>();
		
		// x is always 210. Only y changes, so the labels form one column spread between the top
		// and y 115.
		switch (size) {
		case 2:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 210);
				coordination.put("y", 15);
				break;
			case 2:
				coordination.put("x", 210);
				coordination.put("y", 115);
				break;
			}
			break;
		case 3:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 210);
				coordination.put("y", 15);
				break;
			case 2:
				coordination.put("x", 210);
				coordination.put("y", 65);
				break;
			case 3:
				coordination.put("x", 210);
				coordination.put("y", 115);
				break;
			}
			break;
		case 4:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 210);
				coordination.put("y", 5);
				break;
			case 2:
				coordination.put("x", 210);
				coordination.put("y", 40);
				break;
			case 3:
				coordination.put("x", 210);
				coordination.put("y", 81);
				break;
			case 4:
				coordination.put("x", 210);
				coordination.put("y", 115);
				break;
			}
			break;
		case 5:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 210);
				coordination.put("y", 5);
				break;
			case 2:
				coordination.put("x", 210);
				coordination.put("y", 35);
				break;
			case 3:
				coordination.put("x", 210);
				coordination.put("y", 60);
				break;
			case 4:
				coordination.put("x", 210);
				coordination.put("y", 85);
				break;
			case 5:
				coordination.put("x", 210);
				coordination.put("y", 115);
				break;
			}
			break;
		}

		return coordination;
	}
	
	/**
	 * Device image positions use the same keys as getTextCoordination; x is always 166. With 3
	 * interfaces, y is 8, 54 and 100, each 7 above its label. An unmatched input leaves the map
	 * empty.
	 */
	private HashMap<String, Serializable> getEndImageCoordination (int size, int sequenceNum) {
		HashMap<String, Serializable> coordination = new HashMap<String, Serializable>();
		
		switch (size) {
		case 2:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 166);
				coordination.put("y", 8);
				break;
			case 2:
				coordination.put("x", 166);
				coordination.put("y", 100);
				break;
			}
			break;
		case 3:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 166);
				coordination.put("y", 8);
				break;
			case 2:
				coordination.put("x", 166);
				coordination.put("y", 54);
				break;
			case 3:
				coordination.put("x", 166);
				coordination.put("y", 100);
				break;
			}
			break;
		case 4:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 166);
				coordination.put("y", 0);
				break;
			case 2:
				coordination.put("x", 166);
				coordination.put("y", 35);
				break;
			case 3:
				coordination.put("x", 166);
				coordination.put("y", 75);
				break;
			case 4:
				coordination.put("x", 166);
				coordination.put("y", 110);
				break;
			}
			break;
		case 5:
			switch (sequenceNum) {
			case 1:
				coordination.put("x", 166);
				coordination.put("y", 0);
				break;
			case 2:
				coordination.put("x", 166);
				coordination.put("y", 27);
				break;
			case 3:
				coordination.put("x", 166);
				coordination.put("y", 55);
				break;
			case 4:
				coordination.put("x", 166);
				coordination.put("y", 83);
				break;
			case 5:
				coordination.put("x", 166);
				coordination.put("y", 110);
				break;
			}
			break;
		}

		return coordination;
	}

	/**
	 * Fetches the selected MHG
	 * @return MHG Object
	 */
	private MultiHomedGroup getSelectedMHGBean(){
		
		// Each selected entry is cast to String and overwrites the cached INSTANCE_ID, so with
		// several selected the last one is shown.
		String selectedObjectId = null;
        ArrayList<?> selectedDataList = getSelectedDataList();
        if (selectedDataList != null){
            for (Iterator<?> it = selectedDataList.iterator(); it.hasNext(); ) {
            	selectedObjectId = (String) it.next();
            	//MHG Id would serve as the id for retrieving the object, 
            	//need to save it in session in case the user refresh the page 
            	JxServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, selectedObjectId);
            }
        }
		MultiHomedGroup mhgBean = null;
        if (selectedObjectId != null){
        	mhgBean = fetchObject(selectedObjectId);
        } else {
        	// With no selection, the id saved by an earlier request is used. If none was saved the
        	// id is null, and parseInt in fetchObject fails, which is reported as a JxException.
        	selectedObjectId = (String) JxServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
        	mhgBean = fetchObject(selectedObjectId);
        }
        
		
		return mhgBean;
	}
	
	/**
	 * This method gets the MHG object from the web cache or from EJB 
	 */
	private MultiHomedGroup fetchObject(String moId)
	{
		// A cached group is returned without going to the manager, so a later change to the group
		// shows only once this cache entry is replaced.
		MultiHomedGroup mhgBean = (MultiHomedGroup)JxServlet.getCurrentJxWebCache().getAttribute(MHG_DETAIL_OBJECT + moId);
		if (mhgBean != null) 
		{
			return mhgBean;
		}
		
		try {
			NetworkInventoryManager niMgr = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
			// A non-numeric id throws NumberFormatException here, and the catch below turns it
			// into the same error as a lookup failure.
			mhgBean = niMgr.findMultiHomedGroupById(Integer.parseInt(moId));
			JxServlet.getCurrentJxWebCache().setAttribute(MHG_DETAIL_OBJECT + moId, mhgBean);
		}
		catch (Exception exp){
	        // Any lookup or parse failure is reported as an error.
			exp.printStackTrace();	        
			throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { exp.getMessage() });
		}
		return mhgBean;
	}

	/**
	 * Create the East Panel
	 */
	@Override
	protected JxPanelUIModel createEastPanel(JxUIModel parentUIModel)
	{
		// With zero width the east panel takes no space, leaving the view to the visual pad.
		JxPanelUIModel eastPanel = new JxPanelUIModel("EastPanel");
		eastPanel.putStringProperty("layout", "fit");
		eastPanel.putNumberProperty("width", 0);
		eastPanel.putStringProperty("cls", "jx-splitter");
		
		return eastPanel;
	}

	
	@Override
	protected JxVisualPadUIModel createCenterPanel(JxUIModel parentUIModel)
	{
		// The parent's width is set to 660 before the base class builds the center panel inside
		// it.
		parentUIModel.putNumberProperty("width", 660);
		return super.createCenterPanel(parentUIModel);
	}
	
	/**
	 * The details view shows data only, so there is nothing to save.
	 */
	public void saveData(String dataString)
	{

	}

	public static MultiHomedGroup returnTestData()
	{
		MultiHomedGroup mgBean = new MultiHomedGroup();
		mgBean.setName("testgroup");
		mgBean.setDescription("Test group");
		ArrayList<PEInterface> uniList = new ArrayList<PEInterface>();
		String desc = "";
		
		
		// Devices
		for (int i = 0; i < 2; i++)
		{
			PEInterface uni = new PEInterface();
			uni.setName("ge-1/1/" + (i + 1));
			PEDevice pe = new PEDevice();
			pe.setName("pe" + (i + 1));
			uni.setPEDevice(pe);
			uni.setIPAddress("1.1.1." + (i + 1));
			uniList.add(uni);
			desc = desc.concat(uni.getName() + " (" + uni.getIPAddress() + ")<br>");
		}
	
		mgBean.setPEInterface(uniList);
		mgBean.setLevel2Desc("<span style=' color: white;'> Connected Devices: <br>"+ desc + "</span>");
		return mgBean;
	}


	@Override
	protected String getUIModelDefRootName()
	{
		return "MultihomedgroupDetailsView";
	}

	@Override
	public JxUIModel getProxyImplUIModel()
	{
		// Each call builds a new UI model through the base class's constructUIModel.
		return constructUIModel();
	}

	@Override
	public String getProxyImplUIModelDefRootName()
	{
		return getUIModelDefRootName();
	}
	

}
