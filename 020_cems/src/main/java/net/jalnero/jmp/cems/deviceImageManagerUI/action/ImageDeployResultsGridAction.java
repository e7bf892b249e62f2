package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/***********************************************************************
 * This Class contains the UI Model definition for the Results Grid, 
 * Data loading to the Results Grid.
 * 
 ***********************************************************************/

public class ImageDeployResultsGridAction extends JxGridBuilderAction {
    
	private static final Logger logger = Logger.getLogger(ImageDeployResultsGridAction.class);

    /***********************************************************************
     * Not used; the grid is built into a parent panel instead.
     * 
     ***********************************************************************/
    protected JxUIModel constructUIModel(){
    	return null;
    }
    
    /***********************************************************************
     * Constructs the UI for Image DEPLOY Results Grid   
     * 
     ***********************************************************************/
    protected JxUIModel constructUIModel( JxFormPanelUIModel parentAttr ) {

        // The grid id "DeployJobs" must match the child name that loadPartialData in the view page
        // looks up, or the partial refresh finds no node.
        JxGridUIModel uiModel = new JxGridUIModel( "DeployJobs", "" );
        uiModel.setXType("jxPagingGridPanel");
        uiModel.putStringProperty( "subEventId", "text" );
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putNumberProperty( "clicksToEdit", 1 );
        uiModel.putBooleanProperty("autoWidth", true);
        uiModel.setRemoteSort(true);


        // The grid is attached to the parent panel before its schema is built, so its schema path
        // hangs under the panel's root definition.
        parentAttr.addChild(uiModel);

        // Must run before the column setup below, which reads the collection node this call
        // creates.
        createResultsCollectionRootSchema( uiModel );

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Every column path is resolved against this collection node, so a column whose name has
        // no child here has no schema entry to bind to.
        JxUIModelDef collectionNode = rootDataSchema.getChild( JxUIModelDef.getCollectionChildMarker());
        
        // Paging and sort requests for the grid are sent back to this same action class, which
        // answers them through fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));

        JxGridColumnConfig jobIdColumnConfig = new JxGridColumnConfig("Job Id", getSchemaPath( collectionNode, "Id" ));
        uiModel.appendColumn( jobIdColumnConfig );
        
        JxGridColumnConfig timeStampColumnConfig = new JxGridColumnConfig("Scheduled Start Time", getSchemaPath( collectionNode, "ScheduledStartTime"  ) );
        // The default sort is descending on scheduled start time, newest first, matching the
        // server-side default in fetchObjectList.
        uiModel.setDefaultSorting(timeStampColumnConfig, "desc");
        
        uiModel.appendColumn( timeStampColumnConfig );
        
        JxGridColumnConfig imageNameColumnConfig = new JxGridColumnConfig("Image Name", getSchemaPath( collectionNode, "DeviceImageName" ) );
        uiModel.appendColumn(  imageNameColumnConfig  );

        JxGridColumnConfig jobDescColumn = new JxGridColumnConfig("Job Description", getSchemaPath( collectionNode, "Details" ) );
        uiModel.appendColumn( jobDescColumn );
        
        JxGridColumnConfig scriptExecuted = new JxGridColumnConfig("Pre/Post Script Bundle Selected", getSchemaPath( collectionNode, "ScriptBundleSelected" ) );
        uiModel.appendColumn( scriptExecuted );
        
        // The extra true argument is passed only for the actual start and end time columns.
        JxGridColumnConfig actualStartTime = new JxGridColumnConfig("Actual Start Time", getSchemaPath( collectionNode, "StartTime" ) , true);
        uiModel.appendColumn( actualStartTime );
        
        JxGridColumnConfig endTime = new JxGridColumnConfig("End Time", getSchemaPath( collectionNode, "EndTime" ), true  );
        uiModel.appendColumn( endTime );
       
        // The Results column shows the job's MoState as a hyperlink that opens the detail page
        // through the column action below.
        JxGridColumnConfig resultsColumn = new JxGridColumnConfig("Results", getSchemaPath( collectionNode, "MoState" ) );
        uiModel.appendColumn( resultsColumn );
        resultsColumn.setAttribute("renderer", "Jx.JxCustomRenderer.hyperlink");
        resultsColumn.setAttribute("style", "'color: black; font-weight: bold;'");
        
        JxButtonUIModel resultsButton = new JxButtonUIModel( "grid", "Image Deploy Results", JxServlet.constructActionURL(ImageDeployResultDetailPage.class ));
        // The button is marked dynamic so it is driven per row from the grid, not placed as a
        // fixed toolbar button.
        resultsButton.putBooleanProperty( "isDynamic", true );
        uiModel.setColumnAction( resultsColumn, resultsButton );

        return uiModel;
    }

    
    /***********************************************************************
     * Returns the Root UI Model Def of the whole Resuls management grid 
     ***********************************************************************/
    protected String getUIModelDefRootName() {
        // Returns the same root name as ImageDeployResultsViewPage, so both actions use one model
        // definition tree.
        return "ImageDeployResultsViewPage";
    }
    
    
    /***********************************************************************
     * Not used for the Results Grid; nothing is saved.
     * @param dataString Parameter contains payload for Grid (NOT USED)
     ***********************************************************************/
    @Override
    public void saveData(final String dataString){
    	final String saveData = (String) this.getRequest().getEvent().getSource();
    	String data = dataString;
    }
    
    
    /***********************************************************************
     * Fetches the image deploy jobs and loads them to the grid
     * @param pagingCtx Paging Context Info of how many rows to be retrieved at one time
     * @return List<MonitorableTaskInstanceManagedObject> List of deploy job objects
     ***********************************************************************/
	@SuppressWarnings("unchecked")
	@Override
	protected List fetchObjectList( PagingContext pagingCtx ) {
		// With no sort column from the client, this falls back to newest scheduled start first,
		// matching the grid's default sorting.
		if(pagingCtx.getSortByAttrName() == null) {
			pagingCtx.setSortByAttrName("scheduledStartTimestamp");
			pagingCtx.setSortDirection(PagingContext.SortDirType.DESCENDING);
		}

		// Must be called before the fetch so the paging context carries the notification setting
		// for the returned objects.
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory( getUIModelDef(), pagingCtx );
		
		// The flag is set by the view page when the Show Failures checkbox changes; it is kept, so
		// the next page or sort request reads the same jobs as the paging total.
		Boolean showFailures = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isShowFailures");

		if(showFailures == null) {
			showFailures = false;
    	}
		
		PagingResult<MonitorableTaskInstanceManagedObject> deployJobsList = null;
		
		try {
			// Any lookup or query failure is only logged, and the grid then gets an empty list
			// with the total record count left unset.
			DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
			if(showFailures) {
				// "FAILURE" limits the query to failed jobs; null applies no state filter.
				deployJobsList = devImgrepository.getDeviceImageDeployJobs("FAILURE", pagingCtx);
			}else {
				deployJobsList = devImgrepository.getDeviceImageDeployJobs(null, pagingCtx);
			}
		}catch(Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
		}
		
		List<MonitorableTaskInstanceManagedObject> aList = new ArrayList();
		if(deployJobsList == null) {
			return aList;
		}
		
		// The total count from the repository is copied back so the paging toolbar can show the
		// page count even though only one page of rows is returned.
		pagingCtx.setTotalRecords(deployJobsList.getPagingContext().getTotalRecords());
		
		for(MonitorableTaskInstanceManagedObject ut : deployJobsList) {
			MonitorableTaskInstanceManagedObject deployImageJob = ut;
			aList.add(deployImageJob);
		}
		return aList;
	}
	    
    /**
     * Strips brackets, backslashes and double quotes from the response text.
     */
    private String parseResponseData(String response) {
		// Every bracket, backslash and double quote is removed wherever it appears, including
		// inside values, not only at the ends.
		response=response.replace("[", "");
    	response=response.replace("]", "");
    	response=response.replace("\\","");
    	response=response.replace("\"","");
    	
		return response;
	}

	/**
     * Creates the collection schema of the grid, one child per column.
     */
    public JxUIModelDef createResultsCollectionRootSchema( JxGridUIModel parentAttr ) {

        JxUIModelDef objectDataDef = parentAttr.getUIModelDef(); // this becomes the root schema of provided JxUIModel
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild( JxUIModelDef.getCollectionChildMarker(), false, objectDataDef );
        // Rows of the collection are bound to MonitorableTaskInstanceManagedObject, so each child
        // name below must match a property of that class.
        objectDataGridStarDef.putBindingProperty( MonitorableTaskInstanceManagedObject.class );
  
        // Marked transient so the row data is only displayed and is not saved back.
        objectDataGridStarDef.setTransient( true );
        // create child properties 

        JxUIModelDef.createChild( "Id", false, objectDataGridStarDef );  // field mapping (wiring) happens through path names
        JxUIModelDef.createChild( "ScheduledStartTime", false, objectDataGridStarDef ); 
        JxUIModelDef.createChild( "DeviceImageName", false, objectDataGridStarDef ); 
        JxUIModelDef.createChild( "Details", false, objectDataGridStarDef ); 
        JxUIModelDef.createChild( "ScriptBundleSelected", false, objectDataGridStarDef ); 
        JxUIModelDef.createChild( "StartTime", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "EndTime", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "MoState", false, objectDataGridStarDef );

        return objectDataDef;
    }

}
