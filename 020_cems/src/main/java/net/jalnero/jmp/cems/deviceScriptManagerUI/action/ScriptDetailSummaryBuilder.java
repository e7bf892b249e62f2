/*
 * Shows a read-only popup with one script's details and lets the user switch which stored revision
 * of its contents and comments is displayed. constructUIModel lays out the window and calls
 * constructInnerPanelUIModel for the bound fields. fetchObject loads the script and its data into
 * a ScriptDataGUIMO and stores the script's file name in the web cache under "selectedFileName".
 * Choosing a version in the combo box causes buildUIRefreshModel to run, which reads that cached
 * name and replaces the two text areas with that revision's text and comment. cleanUp removes the
 * cache entry, so a refresh only works after fetchObject has run and before cleanUp runs.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.grid.JxRefreshableFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ScriptDetailSummaryBuilder extends JxRefreshableFormBuilderAction
{
    private static final Logger logger = Logger.getLogger(ScriptDetailSummaryBuilder.class);

    /**
     * Builds the outer modal form. It is bound to ScriptMO, and both its refresh URL and its data
     * URL point back at this action.
     */
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel outContainerUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        outContainerUIModel.putStringProperty("xtype","jxDynoFormPanel");
        outContainerUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(ScriptDetailSummaryBuilder.class));

        outContainerUIModel.putBooleanProperty("dlgPopup", true);
        outContainerUIModel.putBooleanProperty("modal", true);
        outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        outContainerUIModel.putNumberProperty("width", 700);
        outContainerUIModel.putNumberProperty("height", 660);

        outContainerUIModel.putStringProperty("windowTitle","Script Details");
        outContainerUIModel.putBooleanProperty("header",false);

        outContainerUIModel.putBooleanProperty("autoScroll",false);
        outContainerUIModel.putBooleanProperty("isHostContainer", true);
        outContainerUIModel.putStringProperty("showByWindowSize", "true");
        outContainerUIModel.putBindingProperty(ScriptMO.class);
        outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(this.getClass()));

        JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("scriptViewParameter");
        paramPanelUIModel.putStringProperty("layout", "form");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        paramPanelUIModel.putStringProperty("region", "center");

        // The inner field set is attached to the container inside constructInnerPanelUIModel, so
        // the return value is not needed here.
        constructInnerPanelUIModel(outContainerUIModel);

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Close", "");
        cancel.setStyleButton("blue");
        cancel.putBooleanProperty("closeParentWindow", false);

        // The only button is Close, labelled through the dlgcancel id. The form has no submit
        // button because nothing is saved.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {cancel});
        outContainerUIModel.putProperty(bbar.createButtonBarProps());


        return outContainerUIModel;
    }

    /**
     * Adds a field set bound to ScriptDataGUIMO. It holds the image, the read-only text fields,
     * the version combo box and two text areas, and it links the combo box to the form's refresh
     * listener.
     */
    protected JxUIModel constructInnerPanelUIModel(JxFormPanelUIModel containerUIModel)
    {
        JxFieldSetUIModel panelUIModel = new JxFieldSetUIModel("innerScriptDetailSummaryFormPanel");
        panelUIModel.putBooleanProperty("border",false);
        panelUIModel.putStringProperty("align", "center");
        panelUIModel.getUIModelDef().setDecoration(true);
        panelUIModel.putBindingProperty(ScriptDataGUIMO.class);
        containerUIModel.addChild(panelUIModel);

        JxImageUIModel imageButton = new JxImageUIModel("ImageName","");
        imageButton.setWidth(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style","margin-left:20px;margin-bottom:5px");
        panelUIModel.addChild(imageButton);


        JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Name");
        name.putStringProperty("align", "left");
        name.putStringProperty("labelAlign", "right");
        name.putStringProperty("cls", "disabledWhite");
        name.putBooleanProperty("readOnly",true);
        name.putStringProperty("labelStyle", "font-weight:bold;");
        name.putStringProperty("cls","jx-textbox-transparent-normal");
        name.putNumberProperty("width",240);
        panelUIModel.addChild(name);

        JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");
        type.putStringProperty("align", "left");
        type.putStringProperty("labelAlign", "right");
        type.putStringProperty("cls", "disabledWhite");
        type.putBooleanProperty("readOnly",true);
        type.putStringProperty("labelStyle", "font-weight:bold;");
        type.putStringProperty("cls","jx-textbox-transparent-normal");
        panelUIModel.addChild(type);

        JxTextFieldUIModel format = new JxTextFieldUIModel("Format", "Format");
        format.putStringProperty("align", "left");
        format.putStringProperty("labelAlign", "right");
        format.putStringProperty("cls", "disabledWhite");
        format.putBooleanProperty("readOnly",true);
        format.putStringProperty("labelStyle", "font-weight:bold;");
        format.putStringProperty("cls","jx-textbox-transparent-normal");
        panelUIModel.addChild(format);

        JxTextFieldUIModel createTime = new JxTextFieldUIModel("CreateTime", "Creation Time");
        createTime.putStringProperty("align", "left");
        createTime.putStringProperty("labelAlign", "right");
        createTime.putStringProperty("cls", "disabledWhite");
        createTime.putBooleanProperty("readOnly",true);
        createTime.putStringProperty("labelStyle", "font-weight:bold;");
        createTime.putStringProperty("cls","jx-textbox-transparent-normal");
        createTime.putNumberProperty("width",300);
        panelUIModel.addChild(createTime);


        // The version choices are loaded through VersionsLoadAction. The combo box is not editable
        // and blank is not allowed, so a refresh always carries a version value.
        JxComboBoxUIModel versions = new JxComboBoxUIModel("LastestRevision", "Version", "text", "code");
        versions.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
        versions.setEditable(false);
        versions.putBooleanProperty("allowBlank",false);
        versions.putStringProperty("labelStyle", "font-weight:bold;");
        panelUIModel.addChild(versions);

        // The ids "ScriptContents" and "Comments" are looked up by name under
        // "innerScriptDetailSummaryFormPanel" in buildUIRefreshModel. Renaming either id would
        // stop that field from being updated.
        JxTextAreaUIModel scriptsContents = new JxTextAreaUIModel("ScriptContents", "Script contents");
        scriptsContents.putStringProperty("align", "left");
        scriptsContents.putStringProperty("labelAlign", "right");
        scriptsContents.putStringProperty("labelStyle", "font-weight:bold;");
        scriptsContents.putBooleanProperty("readOnly",true);
        scriptsContents.putNumberProperty("width", 500);
        scriptsContents.putNumberProperty("height", 600);
        scriptsContents.putBooleanProperty("autoScroll",false);
        scriptsContents.putBooleanProperty("grow",true);
        scriptsContents.putNumberProperty("growMax", 250);
        scriptsContents.putStringProperty("cls", "x-form-file-wrap");
        scriptsContents.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

        panelUIModel.addChild(scriptsContents);


        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putStringProperty("align", "left");
        comments.putStringProperty("labelAlign", "right");

        comments.putStringProperty("cls", "x-form-file-wrap");
        comments.putBooleanProperty("readOnly",true);
        comments.putStringProperty("labelStyle", "font-weight:bold;");
        comments.putNumberProperty("width",500);
        comments.putNumberProperty("height",60);
        comments.putBooleanProperty("autoScroll",true);
        comments.putBooleanProperty("grow",true);
        comments.putNumberProperty("growMax", 80);
        comments.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");



        panelUIModel.addChild(comments);



        // Links the combo box's select event to the container's refreshListener. This is how a
        // version choice reaches buildUIRefreshModel.
        containerUIModel.setAssociation(versions, "select", "refreshListener", "passthrough", new Object[] {
                new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getData", null, false) },

                new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getPath", null, false) }});

        return panelUIModel;
    }


    /**
     * Returns the schema path of the child with the given id. The child is expected to exist under
     * parentNode.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId)
    {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    protected String getUIModelDefRootName()
    {
        return "ScriptsDetailSummaryView";
    }


    /**
     * Returns a new, empty ScriptDataGUIMO if any step throws. The exception is only logged, and
     * the cache entry is then not written.
     */
    protected Object fetchObject(String moId)
    {
        ScriptMO scriptMO = null;
        ScriptDataMO scriptDataMO = null;
        ScriptDataGUIMO guiMO = new ScriptDataGUIMO();
        try
        {

            // Drops one character from each end of the incoming id before ACLUtilities.toId
            // converts it to the numeric id. That numeric id is used for both the ScriptMO lookup
            // and the repository lookup.
            moId = moId.substring(1, moId.length()-1);
            int moIdInt = ACLUtilities.toId(moId);
            //get the script mo based on the moId
            scriptMO = ScriptUIUtils.getScript(moIdInt);

            // enable client notification
            ApiContext actx = new ApiContext();
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
            String imageName = scriptMO.getImageName();
            // Replaces the ScriptMO's image name with the string built by addWidthHeightByImgSize
            // from the original name, before fillScriptDataGUIMO copies the MO's values.
            String imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(imageName,70,100,70,100).toString();
            scriptMO.setImageName(imageSchemaPath);
            //Fetched script data based on script mo
            ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();
            scriptDataMO = scriptRepository.getScriptDataByScriptId(moIdInt);
            //fill DataGUIMO object
            guiMO = ScriptUIUtils.fillScriptDataGUIMO(scriptMO, scriptDataMO);
            // Caches the file name as the last step, so it is set only when every lookup above
            // succeeded. buildUIRefreshModel depends on this value to ask for revisions.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedFileName", scriptMO.getScriptName());
        }
        catch (Exception ex ) {
            logger.error("Error while fetching Script : "+ex);

        }
        return guiMO;
    }

    /**
     * The event value is the version chosen in the combo box. Each text area is updated on its
     * own: the contents come from getFileRevision and the comment from getFileRevisionComment,
     * both with file type "SCRIPT".
     */
    public void buildUIRefreshModel(String eventData)
    {
        JxUIModelDef modelDef = getUIModelDef();
        JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);
        String version = event.getValue();
        // Both definitions are found by the child ids used in constructInnerPanelUIModel. A null
        // result skips that field's update.
        JxUIModelDef itemDef1 = modelDef.getChild("innerScriptDetailSummaryFormPanel").getChild("ScriptContents");
        JxUIModelDef itemDef2 = modelDef.getChild("innerScriptDetailSummaryFormPanel").getChild("Comments");
        VersionMgmt versionMgr = ScriptUIUtils.getVersionManager();
        if (itemDef1 != null)
        {
            String selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedFileName");
            String fileType = "SCRIPT";
            // Each fetch has its own try block, so a failure to load the contents is logged and
            // the comment is still fetched.
            try {
                String contents = versionMgr.getFileRevision(selectedFileName, fileType,
                        version, new ApiContext());
                String[] values = new String[]{contents};
                setRefreshAction(itemDef1, "setValue",values);
            } catch (JMPException e) {
                logger.error("Error fetching revision for this file " + e);
            }
        }
        if (itemDef2 != null)
        {
            String selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedFileName");
            String fileType = "SCRIPT";
            try {
                String comments = versionMgr.getFileRevisionComment(selectedFileName, fileType,
                        version,Boolean.FALSE, new ApiContext());
                String[] values = new String[]{comments};
                setRefreshAction(itemDef2, "setValue",values);
            } catch (JMPException e) {
                logger.error("Error fetching revision comments for this file " + e);
            }
        }
    }

    /**
     * The view is read-only, so nothing is persisted.
     */
    protected Object persistsData(Object bean) {
       return null;
    }

    /**
     * Clears the file name stored by fetchObject, so a later refresh no longer finds it.
     */
    protected void cleanUp(String eventData) {
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");
    }

}
