/*
 * Builds the deploy-results page: a form panel holding a Show Failures checkbox and the
 * deploy-jobs grid made by ImageDeployResultsGridAction, and serves that panel's data. The
 * checkbox and the grid share one session-cache key, "isShowFailures". loadData clears it when the
 * page opens; loadPartialData, called when the checkbox changes, stores the new value and returns
 * an empty grid payload. The grid action then reads the key on its next fetch to choose between
 * failed jobs and all jobs.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployResultViewGUIMO;

import org.apache.log4j.Logger;

public class ImageDeployResultsViewPage extends JxCompositeFormBuilderAction {
	
    private static final Logger logger = Logger.getLogger( ImageDeployResultsViewPage.class.getName() );

    @Override
    protected JxUIModel constructUIModel() {

        // create an extjs panel 
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "View Deployed Results" );
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
    	panelUIModel.putStringProperty("layout", "form" );
        panelUIModel.putBooleanProperty( "isHostContainer", true );
        panelUIModel.putStringProperty("showWindowTitle", "true");
        
        // Binds the panel to this bean class so the reflection binder in loadData can map the
        // bean's properties onto the panel schema.
        panelUIModel.putBindingProperty( DeviceImageDeployResultViewGUIMO.class );  // tell the panel that it will be using this bean

        JxCheckboxUIModel showFailureCheckBox = new JxCheckboxUIModel("ShowFailures", "Show Failures");
        panelUIModel.addChild( showFailureCheckBox );
        
        //create a grid
        ImageDeployResultsGridAction deviceImageResultsGridBuilder = new ImageDeployResultsGridAction();
        // The grid builder adds its "DeployJobs" grid as a child of panelUIModel; loadPartialData
        // later finds that grid by the same child name.
        JxUIModel deviceGrid = deviceImageResultsGridBuilder.constructUIModel( panelUIModel );
        //dynamically change the size
        deviceGrid.putStringProperty( "anchor", "100% 95%" );
        
    	panelUIModel.putStringProperty("url", JxServlet.constructActionURL(ImageDeployResultsViewPage.class));
        //set dependent model for onchange handler for show failures checkbox

        showFailureCheckBox.putStringProperty("associatedPath", deviceGrid.getUIModelDef().getSchemaPath() );
        // With the associated path set just above, these properties point the checkbox at the
        // grid's schema path and at the composite panel handler type, so a change reaches this
        // page's loadPartialData.
        showFailureCheckBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel" );
        return panelUIModel;
    }

    /**
     * Returns the same root name as ImageDeployResultsGridAction.getUIModelDefRootName, so the
     * page and its grid share one schema root.
     */
    protected String getUIModelDefRootName() {
        return "ImageDeployResultsViewPage";
    }
    
    public JxUIModel constructPartialUIModel(){
    	return null;
    }
    
    /**
     * Serializes a fresh bean against this page's schema into JSON; if any step throws, it logs
     * the error and returns "{success: 'false'}" instead.
     */
    public String loadData() {
    	String jsonData="";
    	try {

    	    DeviceImageDeployResultViewGUIMO bean = new DeviceImageDeployResultViewGUIMO();
            bean.setShowFailureResults(false);
            // the page opens with Show Failures unchecked, so the grid's kept flag starts cleared
            JxServlet.getCurrentJxWebCache().removeAttribute("isShowFailures");
    	    
            // The empty list gives the grid a collection to bind to; the grid fills its own rows
            // through fetchObjectList.
            bean.setDeployJobs( new ArrayList() ); //list is used to start and operate the grid, the rehydration of the grid is done within the grid action class
            JxUIModelDef uiModelDef = this.getUIModelDef();

            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore( bean, uiModelDef, null );
            jsonData = new JxDataStoreJSONExternalizer( uiModelDef ).toString( dataStore );

    	}catch (Exception e){
    		logger.error( "Exception in loadData(): " + e.toString() );
    		return "{success: 'false'}";
    	}
        logger.info( " In TestJxPanelAction : loadData() : jsonData = " + jsonData );
        return jsonData;
    }


    public String loadPartialData(JxUIModelDef uiModelDef) {
 
    	// The first posted value is the checkbox state; Boolean.parseBoolean gives true only for
    	// "true" in any letter case, so "on", "" or null all give false.
    	ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(this.getRequest());
    	Boolean showFailure = Boolean.parseBoolean((String)selectedDataList.get(0));
    	
    	// remembered for the grid action, which reads it on its next fetch
    	JxServlet.getCurrentJxWebCache().setAttribute("isShowFailures", showFailure);
    	// Returns no rows; the grid reloads through its own action, which reads the flag stored
    	// above.
    	return JxUtils.serializeGridDataToJSON(this.getUIModelDef().getChild("DeployJobs"), new ArrayList() );
    }
    
    public void saveData(final String dataString) {
    }



    
    /**
     * Looks up the named child of parentNode and returns that child's schema path.
     */
    protected String getSchemaPath( JxUIModelDef parentNode, String strChildId ) {
        return parentNode.getChild( strChildId ).getSchemaPath();
    }

}
