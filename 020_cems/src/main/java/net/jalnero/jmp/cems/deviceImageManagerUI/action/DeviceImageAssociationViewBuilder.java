/*
 * Builds a paged grid of device-to-image associations for the images selected on the previous
 * screen, with a Back button on the top bar. checkCanConstructUI rejects an empty selection and
 * records whether the selected images are all JAM packages, and createGrid uses that flag to
 * decide whether the Deployed Status column is shown. loadData stores the raw selection string in
 * the web cache under "selectedImageId". fetchObjectList later reads it back, parses image ids
 * from it and queries the association manager EJB for one page of rows. converColumnFilterValue
 * turns the filter labels shown in the grid into stored status values.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

/**
 * This is the UI grid model builder that defines the columns to be displayed in the table Device Image Association,
 * which lists associations between devices and target software release
 *
 */
public class DeviceImageAssociationViewBuilder extends JxGridBuilderAction
{
	private static Logger log = Logger.getLogger(DeviceImageAssociationViewBuilder.class);
	public static final String MODELDEF_NAME = "DeviceImageAssociationView";
	/**
	 * Static, so the value set by the most recent check is visible to every instance of this
	 * builder, not only the one that set it.
	 */
	static boolean containsJAMPackage = false;
	
	public void setContainsJAMPackage(boolean containsJAM){
		this.containsJAMPackage = containsJAM;
	}
	
	//Populate Deployed column only when all selected images are JAM packages.
	private boolean showDeployedStatus()
	{
		// Returns the flag set in checkCanConstructUI, so its value depends on that check having
		// run for the current selection.
		return containsJAMPackage;
	}
	
	/**
	 * An empty or unparseable selection stops construction with a no-selection error; otherwise
	 * the JAM-package test on the selected image ids sets the flag that controls the Deployed
	 * Status column.
	 */
	protected void checkCanConstructUI()
	{
		//	Get the selected image Id from the request. 
		String data = (String) getRequest().getEvent().getSource();
		ArrayList<String> selectedDataList = convertToDataArray(data);
		if(selectedDataList==null || selectedDataList.isEmpty())
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		
		// getDevImageRepo returns null when the lookup fails, so this call assumes the repository
		// lookup succeeded.
		setContainsJAMPackage(getDevImageRepo().isAllJAMPackage(getID(selectedDataList)));
	}
	/*
	 * 
	 * Description: This method extracts the image id.
	 */
	private ArrayList<Integer> getID(ArrayList selectedDataList){
		ArrayList<Integer> imageIds  =  new ArrayList<Integer>();
		for(Object object : selectedDataList){
				String tmp = (String) object;
				// Drops the first and last character of each entry before ACLUtilities.toId
				// extracts the id; for example a four-character entry like "[42]" is cut to "42".
				tmp = tmp.substring(1, tmp.length()-1);
				imageIds.add(Integer.valueOf(ACLUtilities.toId(tmp)));
		}
		
		return imageIds;
	}
	/**
     * Get the device image repository.
     * @return  device image repository, or null if the lookup fails
     */
    private static DeviceImageRepository getDevImageRepo()
    {
    	DeviceImageRepository devImgMgr = null;
    	try {
    		// Lookup failures are caught and printed here, so callers receive null instead of an
    		// exception.
    		devImgMgr = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.local");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return devImgMgr;
    }
	
	/**
    * constructs model
    * @return  JxUIModel
    */
	protected JxUIModel constructUIModel() throws JxException
	{
	      JxPanelUIModel devImaAssoGrid = createGrid();
	      // The button id is "cancel", its label is "Back" and its tooltip points back to Device
	      // Management; it is added to the grid's top bar, and the grid itself is the model
	      // returned.
	      JxButtonUIModel hyperlink = new JxButtonUIModel("cancel", "Back", "");
	      hyperlink.setStyleButton("backwithicon");
	      hyperlink.getUIModelDef().putStringProperty("tooltip", "Go back to Device Management");

	      devImaAssoGrid.addTopBarButton(hyperlink);
	      return devImaAssoGrid;
	}
	
	/*
    * returns UIModelDefName
    * @return  "DeviceImageAssociationView"
    */
	protected String getUIModelDefRootName()
	  {
	    return MODELDEF_NAME;
	  }

	/**
     * Create a grid for the given UI data schema.
     * 
     * @return Return a grid model for the given UI data schema.
     */
    private JxGroupingGridPanelUIModel createGrid() 
    {
		// The schema children must exist before getSchemaPath is called below, which is why
		// createCollectionRootSchema runs before any column is built.
		JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(getUIModelDefRootName(), "Stagged image-device associations");
		uiModel.putBindingProperty(DeviceImageAssociationMO.class);
		uiModel.putStringProperty("groupHeaderStyle", "font-size: 12px;");	
		
		createCollectionRootSchema(uiModel);
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		// Grid data requests are sent back to this action class, so paging and filtering reach
		// loadData and fetchObjectList.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));

		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putBooleanProperty("showPageSizeSelection", true);
	
		// this  the  id column on ui
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		
		// The image name column starts hidden because rows are grouped by image name (see
		// groupField below), so the name already appears in each group header.
		JxGridColumnConfig imgColumn = new JxGridColumnConfig("Image", getSchemaPath(collectionNode, "ImageName"));
		imgColumn.setAttribute("sortable", "false");
		imgColumn.setAttribute("hideable", "true");
		imgColumn.setAttribute("hidden", "true");
		
		uiModel.appendColumn(imgColumn);
		
		// Custom Attribute 0 column, shown only when a column name is configured
		String attrCol0Label =  DeviceUIUtils.getDeviceCustomAttribute0ColumnName();	
		// The attribute column is added only when DeviceUIUtils returns a configured name;
		// otherwise the AttributeColumn0 schema node exists but has no column.
		if(null != attrCol0Label){
			JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attrCol0Label, getSchemaPath(collectionNode, "AttributeColumn0"), true);
			attributeColumn0.setAttribute("sortable", "false");
			uiModel.appendColumn(attributeColumn0);
		}
		
		// Device Name column
		JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Device Name", getSchemaPath(collectionNode, "DeviceName"));
		hostNameColumn.setAttribute("sortable", "false"); 
		hostNameColumn.setAttribute("hidden", "false");
		
		uiModel.appendColumn(hostNameColumn);

		JxGridColumnConfig ipColumn = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "IpAddress"));
		ipColumn.setAttribute("sortable", "false");
		ipColumn.setAttribute("hidden", "false");
		uiModel.appendColumn(ipColumn);

		JxGridColumnConfig platformColumn = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "Platform"));
		platformColumn.setAttribute("sortable", "false");
		platformColumn.setAttribute("hidden", "false");
		uiModel.appendColumn(platformColumn);

		JxGridColumnConfig softVerColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareRelease"));
		softVerColumn.setAttribute("sortable", "false");
		softVerColumn.setAttribute("hidden", "false");
		uiModel.appendColumn(softVerColumn);

		
		// Filter options for the staged status column
		List<String> stagedStatusFilterOptions = new ArrayList<String>();
		stagedStatusFilterOptions.add("Staged");
		stagedStatusFilterOptions.add("Not Staged");
		
		// Staged Status is the only sortable column; its filter offers the labels "Staged" and
		// "Not Staged", which converColumnFilterValue maps to stored values.
		JxGridColumnConfig stagedStatus = new JxGridColumnConfig("Staged Status", getSchemaPath(collectionNode, "StagedStatus"), stagedStatusFilterOptions);
		stagedStatus.setAttribute("sortable", "true");
		stagedStatus.setAttribute("hidden", "false");
		uiModel.appendColumn(stagedStatus);

		
		
		// Filter options for the deployed status column
		List<String> deployedStatusFilterOptions = new ArrayList<String>();
		deployedStatusFilterOptions.add("Deployed");
		deployedStatusFilterOptions.add("Not Deployed");
		// Built here but appended only after the Domain column, and only when every selected image
		// is a JAM package, so when present it is always the last column.
		JxGridColumnConfig deployedStatus = new JxGridColumnConfig("Deployed Status", getSchemaPath(collectionNode, "DeployedStatus"), deployedStatusFilterOptions);
		deployedStatus.setAttribute("sortable", "false");
		deployedStatus.setAttribute("hidden", "false");
		
		JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"));
		domainColumn.setAttribute("sortable", "false");
		domainColumn.setAttribute("hidden", "false");
		domainColumn.setAttribute("width", "60");
	    domainColumn.setAttribute("renderer", "Jx.JxCustomRenderer.domainColumn");
	    uiModel.appendColumn(domainColumn);
		if(showDeployedStatus())
		{
			uiModel.appendColumn(deployedStatus);
		}

		// Grouping and the initial sort both use ImageName, sorted ascending, so rows for each
		// image appear together.
		uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "ImageName"));
		
		Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
		sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode,"ImageName"), null, false));
		sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC",null, false));
		
		JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
		uiModel.getUIModelDef().putProperty(sortMapProperty);
		
		return uiModel;
    }
    
    /**
     * Creates the collection child node under the root model definition, marks it transient and
     * binds it to DeviceImageAssociationMO. It then adds one child per field; any name passed to
     * getSchemaPath in createGrid must be one of these children.
     */
    public static JxUIModelDef createCollectionRootSchema(JxGroupingGridPanelUIModel uiModel)
    {
    	JxUIModelDef objectDataDef = uiModel.getUIModelDef();
    	JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
    	objectDataGridStarDef.setTransient(true);
    	objectDataGridStarDef.putBindingProperty(DeviceImageAssociationMO.class);
    	JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
			// Id is the key of each row and is sent without quotes.
			objectDataGridStarDef.setKeyAttr(idDef);
			idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);							//imageName
		JxUIModelDef.createChild("AttributeColumn0", false, objectDataGridStarDef);					//custom attribute 0
		JxUIModelDef.createChild("DeviceName", false, objectDataGridStarDef);					//Device name
		JxUIModelDef.createChild("IpAddress", false, objectDataGridStarDef);							//IP address
		JxUIModelDef.createChild("Platform", false, objectDataGridStarDef);							//platform
		JxUIModelDef.createChild("SoftwareRelease", false, objectDataGridStarDef);					//software release
		JxUIModelDef.createChild("StagedStatus", false, objectDataGridStarDef);						//staged status
		JxUIModelDef.createChild("DeployedStatus", false, objectDataGridStarDef); 					//DeployedStatus
		JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef); 					//domain name

    	return objectDataDef;
    }

	@Override
	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
	{
		// Resolves the path through the given parent's named child, so a column refers to a field
		// declared in createCollectionRootSchema.
		return parentNode.getChild(strChildId).getSchemaPath();
	}
	
	@Override
	public String loadData() 
	{
		String imageList =null;
		try
		{
			//If the grid is not empty grab the current selection
			if(	getRequest().getEvent().getSource() !=null && !"".equals(getRequest().getEvent().getSource()))
			{
				// When the event source is null or empty, nothing is stored and fetchObjectList
				// reuses the selection already held in the cache.
				imageList =	(String) getRequest().getEvent().getSource();
				// The cache carries the selection between this request and fetchObjectList, which
				// runs inside super.loadData() below.
				JxServlet.getCurrentJxWebCache().setAttribute("selectedImageId",imageList);
				}
		}
		catch (Exception e)
		{
			// Any failure while reading or caching the selection becomes a load error for this
			// model definition.
			throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR, new Object[] { MODELDEF_NAME, "dup"});
		}	
		
		// The base class loads the grid data after the selection has been cached.
		return super.loadData();		
	}

	/**
     * Make a database query to fetch data.
     * 
     * @param pagingCtx
     *            Pagination parameter
     * @return List of the object returned by the action method's return value
     *         object category.
     */
	protected List<DeviceImageAssociationMO> fetchObjectList(PagingContext pagingCtx)
	{
		ArrayList<String> selectedDataList;
		// getting the selected image id
		String data = (String)JxServlet.getCurrentJxWebCache().getAttribute("selectedImageId");
		// Reads the selection string cached by loadData.
		selectedDataList = convertToDataArray(data);
		// Enable the client notification
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);
		// this is the manager ejb for Device Image Assocoation
		  DeviceImageAssociationMgr assoMgr = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");		
		  // A failed EJB lookup returns null rather than an empty list.
		  if ( assoMgr == null )
			  return null;
			String temp;
			ArrayList<Integer> selectedIDList = new ArrayList<Integer>();
			for(String s : selectedDataList)
			{
				// Takes the text after the first colon and drops the final character; for example
				// "x:42]" yields "42". new Integer throws NumberFormatException if what remains is
				// not a number.
				temp = s.substring(s.indexOf(":")+1, s.length() - 1);
				selectedIDList.add(new Integer(temp));
			}
			// The paging context gets full-access API settings based on the current user principal
			// before the query runs.
			DomainSetting.updateApiContextForFullAccess(pagingCtx, JxServlet.getCurrentRequest().getUserPrincipal());
			PagingResult<DeviceImageAssociationMO> pageList = assoMgr.findDeviceImageAssociationByImageIdList(pagingCtx, selectedIDList);
			// The total record count is copied back into the caller's paging context so that page
			// controls match the full result set and not only this page.
			pagingCtx.setTotalRecords(pageList.getPagingContext().getTotalRecords());
			// extracting the resultset
			List<DeviceImageAssociationMO> list = new ArrayList<DeviceImageAssociationMO>();
			for (DeviceImageAssociationMO mo : pageList)
				list.add(mo);
			return list;			
	}
	@Override
	protected JxUIModelDef getUIModelDef() 
	{	
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
	
	public String converColumnFilterValue(String columnname, String guiValue){
				// Column names are compared ignoring case, but labels must match exactly. For both
				// status columns "NA" maps to the literal string "null", not to a null reference.
				if(columnname.equalsIgnoreCase("StagedStatus")){
					if(guiValue.equals("Staged")) return "STAGED";
					else if(guiValue.equals("Not Staged"))  return "NOTSTAGED";
					else if(guiValue.equals("NA"))	return "null";
				
				}
					
				else if(columnname.equalsIgnoreCase("DeployedStatus")){
					if(guiValue.equals("Deployed")) return "DEPLOYED";
					else if(guiValue.equals("Not Deployed"))  return "NOTDEPLOYED";
					else if(guiValue.equals("NA"))	return "null";
				
				}
					
				 // Labels that do not match, and columns other than the two status columns, pass
				 // through unchanged.
				 return guiValue;
	}
}
