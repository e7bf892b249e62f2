/*
 * Builds and loads a modal, read-only form that shows the result of one image deployment job. The
 * form has a status text field above a panel holding the prepended-script grid and the
 * appended-script grid side by side. loadData first calls storeMOIdInSession, which takes the job
 * id from the request's event data and puts it in the web cache. It then reads the job result from
 * the device image repository and serializes a ScriptExecutionResultsGUIMO bean to JSON. cleanUp
 * removes the cached job id afterwards.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ScriptExecutionResultsGUIMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ScriptsExecutionResultGridAction extends JxFormBuilderAction {

    private static final Logger logger = Logger.getLogger(ScriptsExecutionResultGridAction.class);

    @Override
    protected JxUIModel constructUIModel() {

        // The panel is bound to ScriptExecutionResultsGUIMO, so its fields map onto the bean built
        // in loadData.
        JxPanelUIModel scriptsResultPanel = new JxPanelUIModel(getUIModelDefRootName(), "");
        scriptsResultPanel.putBindingProperty(ScriptExecutionResultsGUIMO.class);
        scriptsResultPanel.putBooleanProperty("modal", true);
        scriptsResultPanel.putStringProperty("layout", "form");
        scriptsResultPanel.putStringProperty("overflow", "visible");
        scriptsResultPanel.putStringProperty("id", "scriptsResultPanel");
        scriptsResultPanel.putNumberProperty("labelWidth", 150);
        scriptsResultPanel.putStringProperty("style", "border:1px solid #9F9F9F;");
        scriptsResultPanel.putStringProperty("anchor", "100% 100%");
        scriptsResultPanel.putStringProperty("style", "margin-top:6px; padding-left:25px;");
        scriptsResultPanel.getUIModelDef().setDecoration(true);

        JxTextFieldUIModel deploymentStatus = new JxTextFieldUIModel("ImageDeploymentStatus",
                "Image Deployment");
        deploymentStatus.putBooleanProperty("allowBlank", false);
        deploymentStatus.putStringProperty("labelStyle", "font-weight:bold;");
        deploymentStatus.putStringProperty("cls", "jx-textbox-transparent-normal");
        deploymentStatus.putBooleanProperty("readOnly", true);
        deploymentStatus.putNumberProperty("width", 475);
        scriptsResultPanel.addChild(deploymentStatus);

        JxPanelUIModel scriptsGridPanel = new JxPanelUIModel("ScriptsGridPanel", "");
        scriptsGridPanel.putStringProperty("overflow", "visible");
        scriptsGridPanel.putStringProperty("id", "scriptsGridPanel");
        scriptsGridPanel.putBooleanProperty("autoHeight", true);
        scriptsGridPanel.putStringProperty("anchor", "100% 90%");
        scriptsGridPanel.putStringProperty("layout", "hbox");
        scriptsGridPanel.putStringProperty("style", "padding-left: 10px; margin-top:10px");
        scriptsGridPanel.getUIModelDef().setDecoration(true);
        scriptsResultPanel.addChild(scriptsGridPanel);

        // Both inner grids are added to scriptsGridPanel, whose hbox layout places them side by
        // side.
        JxUIModel prependedScriptsGrid = new PrependedScriptsInnerGrid()
                .constructUIModel(scriptsGridPanel);
        prependedScriptsGrid.putNumberProperty("height", 300);
        prependedScriptsGrid.putNumberProperty("width", 450);
        prependedScriptsGrid.putStringProperty("anchor", "100% 100%");
        // The ids preScriptsGrid, postScriptsGrid, scriptsGridPanel and scriptsResultPanel are
        // looked up by name in the afterrender listener, so renaming any of them breaks the
        // resizing.
        prependedScriptsGrid.putStringProperty("id", "preScriptsGrid");

        JxUIModel appendedScriptsGrid = new AppendedScriptsInnerGrid().constructUIModel(scriptsGridPanel);
        appendedScriptsGrid.putNumberProperty("height", 300);
        appendedScriptsGrid.putNumberProperty("width", 450);
        appendedScriptsGrid.putStringProperty("anchor", "100% 100%");
        appendedScriptsGrid.putStringProperty("style", "padding-left:15px");
        // Worked example of the listener: with grid heights of 300 and 280, the taller is 300, so
        // scriptsGridPanel becomes 310 high and scriptsResultPanel 370.
        appendedScriptsGrid.putStringProperty("id", "postScriptsGrid");
        // Sizes the surrounding panels to the taller of the two script grids once rendered.
        appendedScriptsGrid
                .putUnquotedStringProperty(
                        "listeners",
                        "{"
                                + "afterrender: function(obj) {"
                                + "var preGridHeight = Ext.getCmp('preScriptsGrid').getHeight();"
                                + "var postGridHeight = Ext.getCmp('postScriptsGrid').getHeight();"
                                + "var innerGridHeight = preGridHeight>postGridHeight?preGridHeight:postGridHeight;"
                                + "Ext.getCmp('scriptsGridPanel').setHeight(innerGridHeight + 10);"
                                + "Ext.getCmp('scriptsResultPanel').setHeight(innerGridHeight + 70);"
                                + "}" + "}");
        // Data requests for this form come back to this action, which answers them through
        // loadData.
        scriptsResultPanel.putStringProperty("url",
                JxServlet.constructActionURL(ScriptsExecutionResultGridAction.class));
        return scriptsResultPanel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "ScriptsExecutionResultGridAction";
    }

    @Override
    public void saveData(String dataString) {

    }

    @Override
    protected Object persistsData(Object bean) {
        return null;
    }

    private void storeMOIdInSession() {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList moidArray = (ArrayList) JxUtils.convertToDataArray(data);
        if (moidArray.size() > 0) {
            String moid = (String) moidArray.get(0);
            // The id follows this key inside the selected MOID. The substring starts three
            // characters after the key's end and stops before the last character.
            String idKey = "$ImageDeployResultDetailPage_DeployJobResultList_0_Id";
            int idIndex = moid.lastIndexOf(idKey);
            // Worked example: if the key ends at index 40 of a 46-character string, substring(43,
            // 45) returns the two characters before the final one.
            String idValue = moid.substring(idIndex + idKey.length() + 3, moid.length() - 1);
            JxServlet.getCurrentJxWebCache().setAttribute("selectedDeployImageJobId", idValue);
        }
    }

    @Override
    public String loadData() {
        // Must run first, because the job id read on the next line is the one this call stores
        // from the current event.
        storeMOIdInSession();
        String jobId = (String) JxServlet.getCurrentJxWebCache().getAttribute("selectedDeployImageJobId");
        String jsonData = "";
        ScriptExecutionResultsGUIMO bean = new ScriptExecutionResultsGUIMO();
        DeviceImageRepository deviceImageRepository = (DeviceImageRepository) JxServiceLocator
                .doLookup("cems/DeviceImageRepositoryBeanEJB/local");
        DeviceImageDeployJobResult deployJobResult = deviceImageRepository
                .getDeviceImageDeployJobResultById(Integer.parseInt(jobId));

        bean.setImageDeploymentStatus(deployJobResult.getImageDeploymentStatus().toString());
        // This load supplies no script rows, only the deployment status text.
        bean.setPreScriptsResult(new ArrayList<>());
        bean.setPostScriptsResult(new ArrayList<>());
        JxUIModelDef uiModelDef = getUIModelDef();
        // The binder maps the bean onto the form's model definition, and the externalizer renders
        // that store as the JSON string returned to the client.
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
        jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        return jsonData;
    }

    @Override
    protected void cleanUp(String eventData) {
        super.cleanUp(eventData);
        // Runs after the parent's cleanup, so the job id does not remain in the web cache once the
        // request's cleanup is done.
        JxServlet.getCurrentJxWebCache().removeAttribute("selectedDeployImageJobId");
    }
}
