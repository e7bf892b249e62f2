/*
 * Builds and serves a read-only page with the results of one image deployment job.
 * constructUIModel lays out a form bound to DeviceImageDeployResultGUIMO: four read-only text
 * fields above a grid whose rows bind to DeviceImageDeployJobResult. It also sets the panel's url
 * to this action's own URL. loadData then reads the job id from the request and fetches that job's
 * details from the image repository. It turns the bean into JSON through the same UI model
 * definition, so the data reaches the fields and columns by the names set up in constructUIModel.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployResultGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * The results of one image deployment job, opened from the Results column of
 * ImageDeployResultsGridAction: the job's summary and one row per device.
 */
public class ImageDeployResultDetailPage extends JxCompositeFormBuilderAction {

    private static final Logger logger = Logger.getLogger(ImageDeployResultDetailPage.class);

    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Image Deploy Results");
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putStringProperty("layout", "form");
        panelUIModel.putBooleanProperty("isHostContainer", true);
        // Binding the panel to the result bean lets the reflection binder in loadData map the
        // bean's properties onto the child fields by name.
        panelUIModel.putBindingProperty(DeviceImageDeployResultGUIMO.class);

        // Each pair is a field's name and then its label, so a field is added or renamed here and
        // nowhere else.
        String[][] fields = { { "JobId", "Job Id" }, { "DeviceImageName", "Image Name" },
                { "JobDescription", "Job Description" }, { "Results", "Results" } };
        for (String[] field : fields) {
            JxTextFieldUIModel text = new JxTextFieldUIModel(field[0], field[1]);
            text.putBooleanProperty("readOnly", true);
            panelUIModel.addChild(text);
        }

        JxGridUIModel grid = new JxGridUIModel("DeployJobResultList", "");
        panelUIModel.addChild(grid);
        // The collection-marker child stands for one grid row; marking it transient and binding it
        // to DeviceImageDeployJobResult makes each element of DeployJobResultList one row.
        JxUIModelDef rowDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, grid.getUIModelDef());
        rowDef.putBindingProperty(DeviceImageDeployJobResult.class);
        rowDef.setTransient(true);
        String[][] columns = { { "Hostname", "Device Name" }, { "Ip", "IP Address" },
                { "DeviceImageDeployStatusName", "Status" }, { "PercComplete", "% Complete" },
                { "DeployFailReason", "Description" } };
        for (String[] column : columns) {
            // The column's child must be created under the row definition first, because the next
            // line looks it up by name to get its schema path.
            JxUIModelDef.createChild(column[0], false, rowDef);
            grid.appendColumn(new JxGridColumnConfig(column[1], rowDef.getChild(column[0]).getSchemaPath()));
        }
        // The grid spans the full width and takes 70% of the panel's height, which leaves the rest
        // for the text fields above it.
        grid.putStringProperty("anchor", "100% 70%");
        // The panel's data requests come back to this action, where loadData answers them.
        panelUIModel.putStringProperty("url", JxServlet.constructActionURL(ImageDeployResultDetailPage.class));
        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "ImageDeployResultDetailPage";
    }

    public JxUIModel constructPartialUIModel() {
        return null;
    }

    /**
     * Returns the job's details as JSON for the page. Any failure returns {success: 'false'} after
     * logging only the exception's text. Such failures include an empty selection, a job id that
     * is not a number, a failed lookup or a binding error.
     */
    public String loadData() {
        try {
            // the selected row's job id, quoted
            ArrayList selected = JxFormBuilderAction.convertToDataArray(getRequest());
            // The quotes are stripped before parsing; for example the entry "42" becomes 42.
            String jobId = String.valueOf(selected.get(0)).replace("\"", "").trim();
            DeviceImageRepository repository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
            DeviceImageDeployResultGUIMO bean = repository.getDeployJobDetails(Integer.parseInt(jobId));
            // Passing the page's own UI model definition keeps the store's shape the same as the
            // fields and grid built in constructUIModel.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, getUIModelDef(), null);
            return new JxDataStoreJSONExternalizer(getUIModelDef()).toString(dataStore);
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    public String loadPartialData(JxUIModelDef uiModelDef) {
        return null;
    }

    /**
     * Nothing is saved, because every field on this page is read-only.
     */
    public void saveData(final String dataString) {
    }
}
