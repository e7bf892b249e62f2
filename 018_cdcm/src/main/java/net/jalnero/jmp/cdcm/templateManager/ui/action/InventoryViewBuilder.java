package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxColumnTreeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;

/**
 * 
 * This class implement the inventory view client-side to server-ajax apis. 
 */
public class InventoryViewBuilder extends JxFormBuilderAction
{
	/* static configuration data */
	/**
	 *  The path of the device icon 
	 */
	private static final String DEVICE_ICON = "./images/inventory-juniper-mx480.png";
	
	/**
	 *  The path of the chassis icon
	 */
	private static final String CHASSIS_ICON = "./images/inventory-juniper-1-rack.png";

	/**
	 *  The path of the fpc icon
	 */
	private static final String FPC_ICON = "./images/inventory-juniper-fpc.png";

	/**
	 * The path of the pic icon
	 */	
	private static final String PIC_ICON = "./images/inventory-juniper-pic.png";

	/**
	 * The path of the port icon
	 */
	private static final String PORT_ICON = "./images/inventory-port.PNG";

	/**
	 * The path of the fan icon
	 */
	private static final String FAN_ICON = "./images/inventory_fan_icon.png";
		
	/**
	 * The path of the cpu icon
	 */
	private static final String CPU_ICON = "./images/inventory-juniper-chip.png";
	
	/**
	 * The path of the power icon
	 */
	private static final String POWER_ICON = "./images/inventory-power-icon.png";
	
	/**
	 * The path of the generic icon
	 */
	private static final String GENERAL_FPC_ICON = "./images/inventory-juniper-generic.png";	

	/**
	 * The number of devices selected is single
	 */
	private static final int SINGLE = 0;
	
		/**
	 *  The number of devices selected is small
	 */
	private static final int SMALL = 1;

		/**
	 *  The number of devices selected is bulk
	 */
	private static final int BULK = 2;
	
	/** 
	 * Category of the number of devices selected (SINGLE, SMALL or BULK)
	 */
	 private int deviceSelected = 0;

	private static final String UIPROVIDER = "Jx.tree.ColumnNodeUI";

	/**
	 * Sanity check: at least one device must be selected.
	 */
	@Override protected void checkCanConstructUI() {
		// The selection comes from the request; an empty or missing list stops UI construction
		// before loadData runs.
		ArrayList selectedDataList = convertToDataArray(getRequest());
		if (selectedDataList == null || selectedDataList.isEmpty()) // no devices selected
		{
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
	}

	/**
	 * Construct the UI model dynamically. 
	 */
	@Override
	protected JxUIModel constructUIModel() {
		JxColumnTreeUIModel panelUIModel = new JxColumnTreeUIModel(getUIModelDefRootName());

		// The last argument of each column is the node attribute it shows, so it must match the
		// keys set in getEquipmentTreeNode and getDeviceNode.
		panelUIModel.addColumn("Item",235,"text");
		panelUIModel.addColumn("Model Number",140,"model");
		panelUIModel.addColumn("Part Number",150,"partNum");
        panelUIModel.addColumn("Serial Number",110,"serial");
        panelUIModel.addColumn("Description",590,"description");

        JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel", "Return to Inventory View", ""); 
        hyperlink.getUIModelDef().putStringProperty("xtype", "jxhyperlinkbutton");       
		panelUIModel.addTopBarButton(hyperlink);
		
		panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty(
				"JxObjLocator.getIdSetter()", false));
		return panelUIModel;
	}

	 /**
	  * The main method of this class.  It does the following:
	  * <li>Classify the number of selected devices as single, small or bulk.</li>
	  * <li>Loop through the selected device list, to add each device to invisibleRoot to make it a tree node.</li>
	  */
	 @Override public String loadData() {
		 String result;
		 JxTreeNode invisibleRoot = new JxTreeNode("invisible");
		 invisibleRoot.setRootVisible(false);
		 invisibleRoot.setExpanded(true);
		 ArrayList selectedDataList = convertToDataArray(getRequest());
		 // Assumes checkCanConstructUI already rejected an empty or null selection; a size of 0
		 // would fall into SMALL.
		 int size = selectedDataList.size();
		 if ( size == 1)
		 {
			 deviceSelected = SINGLE;
		 }
		 else if ( size <= 5)
		 {
			 deviceSelected = SMALL;
		 }
		 else
		 {
			 deviceSelected = BULK;
		 }
		 for (Object deviceId : selectedDataList)
		 {
			 // Each entry must be a numeric device id string; a null node from a failed service
			 // lookup is still appended.
			 JxTreeNode device = getDeviceTreeNode((String)deviceId);
			 invisibleRoot.appendChild(device);
		 }
			 result = invisibleRoot.toJSON();
		 return result;
	 }
	  
	 /*
	  * To get the tree node representation of a device.
	  */
	 private JxTreeNode getDeviceTreeNode(String  sDeviceId)
	 {	 
		 DeviceManagerItf deviceManager = getDeviceManager();
      	 if (deviceManager == null) return null;
         // The device id is the managed element name, so it is turned back into a string for the
         // inventory lookup.
         int deviceId = Integer.parseInt(sDeviceId);
      	 DeviceDO deviceDo = deviceManager.getADeviceById(deviceId);
         JxTreeNode deviceNode = getDeviceNode(deviceDo) ;
         
 		InventoryManager inventoryManager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        if (inventoryManager == null) return null;

        ManagedElement me = inventoryManager.findManagedElementByName(Integer.toString(deviceId));

        // Devices with no managed element still appear, marked as leaves with a warning tooltip so
        // they cannot be expanded.
        if (me == null )
        {
            deviceNode.setText(deviceNode.getText() +" [No Inventory Data]"); 
            addTreeNodeToolTip(deviceNode, "Warning", "<font color=\"red\"> This device has not been synchronized into the system and has no inventory data </font>"); 
    		markLeafNode(deviceNode);
            return deviceNode;
        }

        if (deviceSelected == SMALL || deviceSelected == SINGLE)
        {
            Collection<EquipmentHolder> equipmentHolders = inventoryManager.getAllEquipmentByMeId(me.getId());
    		addEquipments(deviceNode, equipmentHolders);
    		if ( deviceSelected == SMALL )
    		{
    			expandTree(deviceNode, 2); // only expand the first two levels, the others stay collapsed
    		}
    		else if (deviceSelected == SINGLE)
    		{
    			expandTree(deviceNode, 10); // Big number, means expand the whole tree
    		}
    		// Leaf marking runs after children are added; it would mark every node a leaf if run
    		// earlier.
    		markLeafNode(deviceNode);
        }
        else 
        {
        	// Only the element id is passed; InventoryLoader fetches the equipment when the node
        	// is opened.
        	deviceNode.setTreeLoaderAction(InventoryLoader.class, "" + me.getId()); // children are loaded on demand by InventoryLoader
        }  
		return deviceNode;
	 }
	 
	 
	 /**
	  * Marks every childless node in the subtree as a leaf, so the tree draws no expander for
	  * empty holders.
	  */
	 public static void markLeafNode(JxTreeNode node)
	 {
		 	Iterator<JxTreeNode> iter =  node.getChildNodes();
		 	// if no child at all, then this node is an leaf node
		 	if ( iter == null || !iter.hasNext())
		 	{
		 		node.setIsLeaf(true);
		 		return;
		 	}
		 	// recursively go all children
			 while ( iter.hasNext())
			 {
				 JxTreeNode childNode = iter.next();
				 markLeafNode(childNode);
			 }
	 }
	 
	 /**
	  * level counts the node itself: level 2 expands the node and its direct children, level 0 or
	  * less does nothing.
	  */
	 public static void expandTree(JxTreeNode node, int level)
	 {
		 if (level <= 0)
		 {
			 return;
		 }
		 node.setExpanded(true);
		 Iterator<JxTreeNode> iter =  node.getChildNodes();
		 while ( iter != null && iter.hasNext())
		 {
			 JxTreeNode childNode = iter.next();
			 expandTree(childNode, level -1);
		 }
	 }
	 
	 /**
	  * Adds holders depth first; each node is attached before its icon is set because the parent
	  * name may decide it.
	  */
	 public  static void addEquipments(JxTreeNode parentNode, Collection<EquipmentHolder> equipmentHolders)
	 {
			for (EquipmentHolder holder : equipmentHolders) {
				JxTreeNode equipNode = getEquipmentTreeNode(holder);
				parentNode.appendChild(equipNode);
				setEquipementIcon(equipNode, parentNode);
				Collection<EquipmentHolder> childHolders = holder.getContainedEquipment();
				if (childHolders != null)
				{
					addEquipments(equipNode, childHolders);
				}
			}
	 }
	 
	 /**
	  * Chooses an icon from the lowercased node name prefix; unknown names inherit one from the
	  * parent, e.g. an unnamed child of "FPC 1" gets the pic icon. Names matching none of these
	  * keep the default.
	  */
	 public static void setEquipementIcon(JxTreeNode equipNode, JxTreeNode parentNode)
	 {
		 String name = equipNode.getText();
		 if (name == null) return;
		 name = name.toLowerCase();
		 if (name.startsWith("chassis"))
		 {
			 equipNode.setIcon(CHASSIS_ICON);
		 }
		 else if (name.startsWith("fpc"))
		 {
			 equipNode.setIcon(FPC_ICON);		 
		 }
		 else if (name.startsWith("pic"))
		 {
			 equipNode.setIcon(PIC_ICON);
		 }
		 else if (name.startsWith("cpu"))
		 {
			 equipNode.setIcon(CPU_ICON);
		 }
		 else if (name.startsWith("pem"))
		 {
			 equipNode.setIcon(POWER_ICON);
		 }
		 else if (name.startsWith("fan"))
		 {
			 equipNode.setIcon(FAN_ICON);			 
		 }
		 else
		 {
			 String parentName = parentNode.getText();
			 if (parentName == null) return;
			 parentName = parentName.toLowerCase();
			 if ( parentName.startsWith("chassis"))
			 {
				 equipNode.setIcon(GENERAL_FPC_ICON);
			 }
			 else if ( parentName.startsWith("fpc"))
			 {
				 equipNode.setIcon(PIC_ICON);
			 }
			 else if ( parentName.startsWith("pic"))
			 {
				 equipNode.setIcon(PORT_ICON);
			 }
		 }
	 }
	 
	 private static String nullToSpace(String s)
	 {
		 return s != null ? s : "";
	 }

	     private static String escapeEmbeddedChars(String s)
    {
        // Single quotes are backslash-escaped so the description survives being embedded in a
        // quoted script string.
        return  s!= null ? s.replace("'", "\\'") : "";
        
    }
	 
	 private static JxTreeNode getEquipmentTreeNode(EquipmentHolder holder)
	 {
			Equipment equipment = holder.getExpectedOrInstalledEquipment();
			JxTreeNode node;
			// Empty holders show only their name and are disabled; the equipment object is not
			// used for them.
			if (holder.getHolderState() == EquipmentHolder.HolderState.EMPTY) {
			    node = new JxTreeNode(holder.getName() + " (Empty)");
			    node.setDisabled(true);
			} else {
			    String name = equipment.getName();
                String iFace = holder.getAlias();
			    // The alias, when present, is shown in brackets, e.g. "xe-0/0/0" gives "name
			    // (xe-0/0/0)".
			    node = new JxTreeNode(iFace != null ? name + " (" + iFace + ")"  : name);
		        node.setAttribute("model", nullToSpace(equipment.getInstalledEquipmentObjectType()));
		        String pNumber = equipment.getInstalledPartNumber();
		        String pVersion = equipment.getInstalledVersion();
		        // Version is appended to the part number in brackets, e.g. "750-1234 (REV 05)";
		        // with no version the bare part number is used.
		        node.setAttribute("partNum", nullToSpace(pVersion == null ? pNumber: (pNumber + " (" + pVersion + ")")));
		        node.setAttribute("serial", nullToSpace(equipment.getInstalledSerialNumber()));
		        node.setAttribute("description", escapeEmbeddedChars(equipment.getInstalledDescription()));
			}
			node.setUiProvider(UIPROVIDER);
			return node;
	 }
	 
	 /*
	  * Private method to get the tree node representation of a device
	  * @param deviceDo, the device
	  */
	 private JxTreeNode getDeviceNode(DeviceDO deviceDo)
	 {
		 JxTreeNode deviceNode = new JxTreeNode(deviceDo.getName() + " - " + deviceDo.getPlatform()); 
		 deviceNode.setUiProvider(UIPROVIDER);
		 deviceNode.setAttribute("serial", deviceDo.getSerialNumber());
		 addTreeNodeToolTip(deviceNode,"IP", nullToSpace(deviceDo.getDeviceIP()) );
		 addTreeNodeToolTip(deviceNode,"Device type", nullToSpace(deviceDo.getPlatform()) );
		 addTreeNodeToolTip(deviceNode,"Release", nullToSpace(deviceDo.getSoftwareRelease()) );		
		 deviceNode.setIcon(DEVICE_ICON);
		 return deviceNode;
	 }
	 
	 private void addTreeNodeToolTip(JxTreeNode deviceNode, String title, String value)
	 {
		 // Empty or null values show as "N/A" so every tooltip entry has text.
		 if ( value == null || value.length() == 0)
			 value = "N/A";
		 String newToolTipItem = title + ": " + value;
		 String toolTip = deviceNode.getToolTip();
		 if ( toolTip == null )
		 {
			 toolTip = newToolTipItem;
		 }
		 else
		 {
			 // Entries are joined with a paragraph tag, since the tooltip is rendered as HTML.
			 toolTip += " <p> " + newToolTipItem;
		 }
		 deviceNode.setToolTip(toolTip);
	 }

	 
	 
	 
	 /*
	  * private method to get a test tree node representation of a device
	  * @param deviceId, the device id
	  */
	 private JxTreeNode getTestDeviceTreeNode(String deviceId)
	 {
		 JxTreeNode device = new JxTreeNode("Device with id " + deviceId);
		 device.setExpanded(true);
		 device.setToolTip("<p> Serial number: <B> 1234567 </B> <p> Device type: <I> <font color=\"red\"> MX240 </font> </I>");
		 JxTreeNode fpic0 = new JxTreeNode("FPC 0");
		 fpic0.setToolTip("Serial number: ABCDEF, Part number: 777-111");
		 device.appendChild(fpic0);
		 JxTreeNode pim0 = new JxTreeNode("PIC 0: 8 ge ports");
		 pim0.setIsLeaf(true);
		 fpic0.appendChild(pim0);
		 JxTreeNode fpic1 = new JxTreeNode("FPC 1");
		 fpic1.setToolTip( "Serial number: XXXYYY, Part number: 777-222");
		 device.appendChild(fpic1);
		 JxTreeNode pim1 = new JxTreeNode("PIC 0: 4 ge ports");
		 pim1.setIsLeaf(true);
		 fpic1.appendChild(pim1);
		 return device;

	 }
	 
	 /**
	  * Gets a handle to the device manager session facade.
	  * @return the session facade interface.
	  */
	 private DeviceManagerItf getDeviceManager()
	 {	 
		 return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
	 }

	/**
	 * 
	 * Return the name of the UIModelDef.
	 */
	@Override
	protected String getUIModelDefRootName() {
		return "DeviceInventoryView";
	}

	/**
	 * Override as empty stub.  This view persists nothing.
	 */
	@Override
	protected Object persistsData(Object bean) {
		return null;
	}

}
