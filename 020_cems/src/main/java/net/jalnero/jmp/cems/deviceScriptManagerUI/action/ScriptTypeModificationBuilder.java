package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * This class provides a GUI to edit a selected type of the script to another type.
 */
public class ScriptTypeModificationBuilder extends JxCompositeFormBuilderAction {
    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(ScriptTypeModificationBuilder.class);

    public static final String SELECTED_SCRIPT = "Selected Script";
    public static final String SCRIPT_TYPE = "Script Type";
    public static final String SCRIPTLIST_GRID = "Script List Grid";
    public static final String REQUEST = "request";

    /**
     * This method checks whether the selected scripts new type could be modified or not.
     */
    @Override
    protected void checkCanConstructUI() {
        // Changing a script's type is refused if any selected script is still associated with a
        // device.
        ScriptDeviceAssociationMgr mgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");

        String selectedScriptList = null;

        selectedScriptList = (String) (getRequest().getEvent().getSource());

        ArrayList scriptList = convertToDataArray(selectedScriptList);

        int scriptId = 0;
        if (scriptList != null) {
            for (Object object : scriptList) {
                String tmp = (String) object;
                // Each entry is wrapped in one character at each end, which is stripped before the
                // id conversion.
                tmp = tmp.substring(1, tmp.length() - 1);
                scriptId = ACLUtilities.toId(tmp);
                List<ScriptDeviceAssociationMO> mos = mgr.getAllAssociationsForScript(scriptId);

                // Throwing here stops the dialog from being built at all.
                if (mos != null && mos.size() > 0) {
                    // cann't edit any script
                    throw new JxException(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_HAS_ASSOCIATIONS_CANNOT_MODIFY_SCRIPT_TYPE);
                }
            }
        }
    }

    /**
     * This method constructs the UI model of the window for Script Type Modification.
     * 
     * @return The composite form UI model of the window.
     */
    @Override
    public JxUIModel constructUIModel() {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Modify Scripts Type");
        containerUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        setLayout(containerUIModel);
        containerUIModel.putBindingProperty(ScriptDataGUIMO.class);
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putStringProperty("bodyStyle", "padding-left:15px; padding-top:10px;");
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.putStringProperty("showByWindowSize", "true");
        containerUIModel.putStringProperty("showWindowTitle", "true");
        containerUIModel.putStringProperty("windowTitle", "Modify Script Type");
        containerUIModel.setSize(700, 500);

        JxLabelUIModel helpLabel = new JxLabelUIModel("HelpLabel", null);
        String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        // The text refers to the bulk combo and the per-row Script Type column of the grid.
        helpLabel.putStringProperty("html", "<br/><span  style='font-size:14 px; font-weight:bold;'>Use the list below to select a common script type for all scripts. To modify script type of individual script,\n use the lists in the Script Type column in the table below. </span> <br>");
        helpLabel.putStringProperty("cls", "jxBoldRedItalicLabel");
        helpLabel.putNumberProperty("width", 400);
        containerUIModel.addChild(helpLabel);

        containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

        ArrayList choices = new ArrayList();
        choices.add("Commit Script");
        choices.add("Op Script");
        choices.add("Event Script");

        JxComboBoxUIModel type = new JxComboBoxUIModel("Modify Script Type", choices, "", "text");

        type.putNumberProperty("labelWidth", 1);
        type.putStringProperty("labelSeparator", "");
        type.putStringProperty("iconCls", "jxEditBtn");
        type.setEditable(true);
        type.putBooleanProperty("allowBlank", true);
        // The value "Bulk Actions" is placeholder text. It matches none of the choices, so no type
        // is picked until the user selects one.
        type.putStringProperty("value", "Bulk Actions");
        type.putUnquotedStringProperty("style", "{marginBottom:'5px'}");

        type.putNumberProperty("width", 200);

        type.putNumberProperty("height", 50);

        containerUIModel.addChild(type);

        ScriptModificationGridBuilder gridBuilder = new ScriptModificationGridBuilder();
        // The grid builder is cached so that later requests from this dialog reuse the same
        // instance.
        JxUIModel gridUIModel = gridBuilder.constructUIModel(containerUIModel, "ScriptList");
        containerUIModel.putStringProperty("url", JxServlet.constructActionURL(ScriptModificationGridBuilder.class));
        containerUIModel.addChild(gridUIModel);
        JxServlet.getCurrentJxWebCache().setAttribute(ScriptTypeModificationBuilder.SCRIPTLIST_GRID, gridBuilder);

        type.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
        // The combo is linked to the grid's schema path so that a bulk choice can be applied to
        // the grid rows.
        type.putStringProperty("associatedPath", gridUIModel.getUIModelDef().getSchemaPath());

        // add buttons
        JxButtonUIModel submit;
        submit = new JxButtonUIModel("submit", "Apply", "");
        submit.putStringProperty("cls", "jx-blue-btn");
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }

    /**
     * Stores the script type selected in the combo box in the web cache.
     * 
     * @return Null, always.
     */
    public JxUIModel constructPartialUIModel() {
        JxActionRequest request = getRequest();
        String selectedScriptType = request.getEvent().getSource().toString();
        // The client sends the value with quotes around it, and they are removed before caching.
        selectedScriptType = selectedScriptType.replaceAll("\"", "").trim(); // removing %22 (")
        JxServlet.getCurrentJxWebCache().setAttribute(ScriptTypeModificationBuilder.SCRIPT_TYPE, selectedScriptType);
        return null;
    }

    /**
     * Fetches data for new script type from script list grid builder.
     * 
     * @param uiModelDef
     *            UIModelDef
     * @return Gets a string result contains data.
     */
    public String loadPartialData(JxUIModelDef uiModelDef) {
        ScriptModificationGridBuilder gridBuilder = (ScriptModificationGridBuilder) JxServlet.getCurrentJxWebCache().getAttribute(
                ScriptTypeModificationBuilder.SCRIPTLIST_GRID);
        JxActionRequest request = getRequest();
        // This is null until a type has been chosen in the combo, and the grid builder receives
        // that null.
        String scriptType = (String) JxServlet.getCurrentJxWebCache().getAttribute(ScriptTypeModificationBuilder.SCRIPT_TYPE);
        // The grid builder is looked up from the cache, so constructUIModel must have run earlier
        // in the same web session.
        return gridBuilder.loadData(request, scriptType);
    }

    /**
     * Creates UIModel Definition.
     * 
     * @param strModelDefName
     *            UIModel Definition name.
     * @param parentAttr
     *            Parent definition of UIModel.
     * @return Parent definition of UIModel.
     */
    public static JxUIModelDef createEventsCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
        // An existing parent is extended in place; a new root is created only when none is given.
        JxUIModelDef objectDataDef = parentAttr;

        if (parentAttr == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);

        // The per-row definition is transient, so its rows are not stored as part of the form.
        objectDataGridStarDef.setTransient(true);

        // bind
        objectDataGridStarDef.putBindingProperty(ScriptMO.class);

        // id
        JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        // table attributes
        objectDataGridStarDef.setKeyAttr(idDef);
        JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Type", false, objectDataGridStarDef);

        return objectDataDef;
    }

    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    /**
     * Sets grid layout for constructed UIModel.
     * 
     * @param containerUIModel
     *            UIModel for set layout.
     */
    private void setLayout(JxFormPanelUIModel containerUIModel) {
        JxTableFormLayout layout = new JxTableFormLayout(containerUIModel);
        ArrayList colWidths = new ArrayList();
        colWidths.add("1");
        layout.setColumnNWidth(containerUIModel, 1, colWidths);
    }

    /**
     * This method gets a string result contains the data for script models and the current request.
     * 
     * @return JSON Script Data
     */
    public String loadData() {
        String jsonData = "";
        try {
            String data = (String) getRequest().getEvent().getSource();
            ArrayList selectedDataList = convertToDataArray(data);
            JxServlet.getCurrentJxWebCache().setAttribute(ScriptTypeModificationBuilder.SELECTED_SCRIPT, selectedDataList);
            // The sub-event id selects the grid's data for the script list within the dialog.
            getRequest().getEvent().setSubEventId("ScriptTypeModification_ScriptList");
            JxActionRequest request = getRequest();
            ScriptModificationGridBuilder gridBuilder = (ScriptModificationGridBuilder) JxServlet.getCurrentJxWebCache().getAttribute(
                    ScriptTypeModificationBuilder.SCRIPTLIST_GRID);
            String scriptType = (String) JxServlet.getCurrentJxWebCache().getAttribute(ScriptTypeModificationBuilder.SCRIPT_TYPE);
            jsonData = gridBuilder.loadData(request, scriptType);
            return jsonData;
        } catch (Exception e) {
            // Any failure returns a fixed JSON body with success set to 'false' rather than an
            // error.
            return "{success: 'false'}";
        }
    }

    /**
     * gets root name for UIModelDef.
     * 
     * @return root name for UIModelDef.
     */
    @Override
    protected String getUIModelDefRootName() {
        return "ScriptTypeModification";
    }

    /**
     * This method saves the modified list of scripts to the data source.
     * 
     * @param dataString
     *            The String representing the serialized information on the modified list of scripts to be saved.
     */
    public void saveData(String dataString) {
        ArrayList<String> selectedDataList = convertToDataArray(dataString);
        List<ScriptMO> scriptList = getScriptList(selectedDataList);

        ScriptRepository scriptRepository = (ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");

        try {
            // One call saves all scripts. The audit record is written as success or failure for
            // the whole batch.
            scriptRepository.modifyScript(scriptList, null);
            String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS);
            setAuditLogRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ScriptTypeModificationBuilder", description, true);
        } catch (Exception ex) {
            String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE);
            setAuditLogRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ScriptTypeModificationBuilder", description, false);
            logger.error("Error while modifying scripts type : " + ex);
            ex.printStackTrace();
            throw new JxException(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE);
        }
    }

    /**
     * This method gets a string data of Scripts created on system.
     * 
     * @param dataStringList
     *            List of data strings.
     * @return List of ScriptMo.
     */
    private List<ScriptMO> getScriptList(List<String> dataStringList) {
        List<ScriptMO> scriptList = new ArrayList<ScriptMO>();
        // Each script takes three entries, with the MOID first and the type third. For example, 6
        // entries give 2 scripts. An empty list makes get(0) below throw.
        int scriptCount = dataStringList.size() / 3;
        ScriptMO script = null;
        boolean scriptTypeChanged = false;

        // When a bulk type was chosen, its entry comes first and moves each script's entries along
        // by one.
        if (dataStringList.get(0).contains("$ScriptTypeModification_Modify Script Type")) {
            scriptTypeChanged = true;
        }

        for (int index = 0; index < scriptCount; index++) {
            script = new ScriptMO();
            // If the bulk script type entry comes first, the script entries are shifted by one.
             String moId = "";
             String scriptType = "";
            if (scriptTypeChanged) {
                moId = dataStringList.get(3 * index + 1);
                scriptType = dataStringList.get(3 * index + 3);
            } else {
                moId = dataStringList.get(3 * index + 0);
                scriptType = dataStringList.get(3 * index + 2);
            }

            script.setMOID(getMOID(moId));
            script.setType(getScriptType(scriptType));
            scriptList.add(script);
        }

        return scriptList;
    }

    /**
     * Gets the MOID a unique identifier for scripts.
     * 
     * @param moId
     *            script MO id.
     * @return MOID String containing the actual MOID value of the modified script.
     */
    private String getMOID(String moId) {
        String[] token = moId.split(":");
        int index = token.length - 1;
        // The last ":"-separated token holds the value. Its first quote is removed, for example
        // `"MOID":"42` gives `42`.
        moId = (token[index].replaceFirst("\"", "")).trim();
        return moId;
    }

    /**
     * Maps the given string to the matching script type.
     * 
     * @param scriptType
     *            selected scriptType.
     * @return ScriptType which represents the new type of the script, or null if none matches.
     */
    private ScriptType getScriptType(String scriptType) {
        ScriptType script = null;
        // Matching uses contains, checked in the order commit, event, op. The first type name
        // found in the string wins.
        if (scriptType.contains(ScriptType.TYPE_COMMIT.toString()))
            script = ScriptType.TYPE_COMMIT;
        else if (scriptType.contains(ScriptType.TYPE_EVENT.toString()))
            script = ScriptType.TYPE_EVENT;
        else if (scriptType.contains(ScriptType.TYPE_OP.toString()))
            script = ScriptType.TYPE_OP;
        return script;
    }

}
