/*
 * Builds the deploy-image wizard form and turns its submission into a deploy job.
 * checkCanConstructUI runs first. It parses the selected image ids, looks up the first image, and
 * writes per-image flags into the per-browser web cache: JAM package, VM host, force-host support,
 * dual-root-partition support and supported platforms. constructUIModel and its fieldset builders
 * read those flags to hide, disable or relabel controls and to attach client-side Ext listeners.
 * loadData fills the form from the image record. flowSubmit rebuilds the bound bean from the
 * posted JSON, resolves target devices from the grid, tags or CSV, checks staging and checksums,
 * and calls the scheduler bean. Script-bundle rows cached in the global cache are merged into the
 * advanced options, and the cache keys are then cleared.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleIncludedScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Most of its state is passed between methods through string-keyed web-cache attributes rather
 * than fields. Renaming a key in one method needs the same change wherever that key is read, set
 * or removed: checkCanConstructUI, the builders, loadData and clearJxWebcache.
 */
public class DeployDeviceImagePage extends JxCompositeFormBuilderAction {
    private static final Logger logger =
            Logger.getLogger(DeployDeviceImagePage.class);

    @Override
    protected JxUIModel constructUIModel() {
        // Passes a null args value; the two-argument overload never reads args, so only the root
        // definition name matters.
        return constructUIModel(null,getUIModelDefRootName());
    }

    @Override
    protected String getUIModelDefRootName() {
        // Root definition name for the form. The same text also appears in the grid field names
        // read by the client scripts ($DeployDeviceImagePage_SelectedDevices_0_...) and in the
        // targetClass parameter of the CSV servlet path.
        return "DeployDeviceImagePage";
    }

    /**
     * Resolves a child definition by id under the given parent and returns that child's schema
     * path. It is static, so it needs no action instance.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }
    @Override
    protected void checkCanConstructUI() {
        // The event source is the raw selection text, for example ["12","15"]. convertToDataArray
        // turns it into the quoted tokens "12" and "15".
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // A null or empty selection (for example the text "[]") reaches the else branch and throws
        // the no-selection error, so no UI is built.
        if ((selectedDataList != null) && (!selectedDataList.isEmpty())) {
            boolean isJAMPackage = false;
            // The JAM check covers every selected id through getID. The platform checks below look
            // only at the first selected image.
            isJAMPackage = getDevImageRepo().containsJAMPackage(getID(selectedDataList));
            // Stored as a Boolean. constructUIModel unboxes it to a primitive, so this attribute
            // must be written before the UI is constructed.
            JxServlet.getCurrentJxWebCache().setAttribute("isJamPackage", isJAMPackage);

            new DeployDeviceImagePageAction().setContainsJAMPackage(isJAMPackage);

            // strip the quotes around the first selected id
            String moId = String.valueOf(selectedDataList.get(0));
            // Removes the first and last characters, so the token "12" with its quotes becomes 12
            // before ACLUtilities.toId converts it.
            moId = moId.substring(1,moId.length()-1);

            // Looked up through the remote name here, while getDevImageRepo and flowSubmit use the
            // local name of the same repository bean.
            DeviceImageRepository devImgrepository =
                (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            DeviceImageMO object =
                devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));

            boolean isForceHostSupported = false;
            boolean isSupportDualRootPartition = true;
            // When no image is found for the id, none of the four attributes below is written, and
            // any values already in the cache stay in place.
            if (object != null) {
                String devSeries = object.getSeries().name();
                String devSupportedPlatforms = object.getSupportedPlatforms();
                // Uses a prefix test on the series enum name. A name starting with "EX", "SRX" or
                // "ACX" gives true, and any other name gives false.
                if(devSeries.startsWith("EX") || devSeries.startsWith("SRX") || devSeries.startsWith("ACX")) {
                    isSupportDualRootPartition = true;
                } else {
                    isSupportDualRootPartition = false;
                }

                // Uses a case-sensitive substring test on the supported-platforms text, not a
                // prefix test. For example, a list such as "MX,QFX" contains "QFX" and turns
                // force-host support on. isSupportSRX, by contrast, lowercases before testing.
                if((devSupportedPlatforms.contains("EX")) ||
                   (devSupportedPlatforms.contains("ACX")) ||
                   (devSupportedPlatforms.contains("QFX"))) {
                    isForceHostSupported = true;
                }

                boolean isVMhostSupportedImage = object.isVMHost();
                // The raw platform text is cached so that isSupportSRX can test it later, while
                // the ISSU fieldset is being built.
                JxServlet.getCurrentJxWebCache().setAttribute("deviceSupportedPlatforms", devSupportedPlatforms);
                JxServlet.getCurrentJxWebCache().setAttribute("isSupportForceHostUpgrade", isForceHostSupported);
                JxServlet.getCurrentJxWebCache().setAttribute("isImageSupportsVMhost", isVMhostSupportedImage);
                JxServlet.getCurrentJxWebCache().setAttribute("isSupportDualRootPartition", isSupportDualRootPartition);
            }

        } else {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    // Drops the enclosing brackets and splits the remaining text on commas
    @Override
    protected ArrayList convertToDataArray(String data) {
        // For example, [“7”,“9”] written as ["7","9"] loses its first and last characters and
        // splits into "7" and "9", each still in quotes. Tokens are not trimmed. Text of length
        // two or less returns an empty list.
        ArrayList dataArray = new ArrayList();
        if ((data != null) && (data.length() > 2)) {
            char[] strNew = new char[data.length() -2];
            // getChars copies from index 1 up to, but not including, the last index. This drops
            // exactly one character at each end, whatever those characters are.
            data.getChars(1, data.length() -1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Converts every token to an id by cutting off its first and last characters. For example,
     * "42" in quotes becomes 42 through ACLUtilities.toId.
     */
    private ArrayList<Integer> getID(ArrayList selectedDataList) {
        ArrayList<Integer> imageIds = new ArrayList<Integer>() ;
        Iterator it = selectedDataList.iterator();
        while (it.hasNext()) {
            Object object = it.next();
            String tmp = (String) object;
            tmp = tmp.substring(1,tmp.length()-1);
            imageIds.add(ACLUtilities.toId(tmp));
        }
        return imageIds;
    }

    /**
     * Returns false when no platform text is cached. Otherwise it does a case-insensitive test, so
     * "SRX" and "srx" both match. The result is baked into the ISSU expand listener as a literal
     * true or false.
     */
    private boolean isSupportSRX() {
        String devSupportedPlatforms = (String) JxServlet.getCurrentJxWebCache().getAttribute("deviceSupportedPlatforms");
        boolean supportSRX = false;
        if (devSupportedPlatforms != null) {
            devSupportedPlatforms = devSupportedPlatforms.toLowerCase();
            supportSRX = devSupportedPlatforms.contains("srx");
        }
        return supportSRX;
    }

    /**
     * Assembles the whole form tree. It unboxes several cache flags, so checkCanConstructUI must
     * already have stored them. The child ids used here must match the property names of the bound
     * beans: MOID, DeviceImageName, Schedule, InstallOptions and so on correspond to the setters
     * used in loadData. Renaming either side breaks the reflection-based binding.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {
        boolean isJAMPackage = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute("isJamPackage");
        boolean isVMHostEnabled = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        String title = "Deploy Image on Devices";

        JxFormPanelUIModel panelUIModel =
            new JxFormPanelUIModel(uiDefName, title);

        // Binds the root panel to DeviceImageDeployGUIMO. This is the bean loadData populates and
        // flowSubmit rebuilds with createBean.
        panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);

        panelUIModel.putNumberProperty("labelWidth", 130);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putStringProperty("align", "left");
        panelUIModel.putBooleanProperty("isHostContainer", true);

        panelUIModel.putStringProperty("showByWindowSize","true");
        panelUIModel.putStringProperty("showWindowTitle","true");
        panelUIModel.putBooleanProperty("autoScroll", true);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(1000,750);
        // Carries the image id that loadData sets through setMOID and that flowSubmit reads back
        // through bean.getMOID().
        JxHiddenUIModel hidVal =
            new JxHiddenUIModel("MOID");
        panelUIModel.addChild(hidVal);

        JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
        titlePanel.putNumberProperty("height", 60);
        titlePanel.getUIModelDef().setDecoration(true);

        // Hidden and read-only. It is still bound, so loadData's image version travels with the
        // form.
        JxTextFieldUIModel imageVersion =
            new JxTextFieldUIModel("DeviceImageVersion", "Image Version");
        imageVersion.putBooleanProperty("allowBlank", false);
        imageVersion.putNumberProperty("labelWidth", 15);
        imageVersion.putStringProperty("id", "deviceImageVersion");
        imageVersion.putStringProperty("hidden", "true");
        imageVersion.putBooleanProperty("readOnly", true);
        imageVersion.putStringProperty("labelStyle", "font-weight:bold;");
        imageVersion.putStringProperty("cls", "jx-textbox-transparent-normal");
        imageVersion.putBooleanProperty("readOnly", true);
        imageVersion.putNumberProperty("width", 450);
        titlePanel.addChild(imageVersion);

        JxTextFieldUIModel dgName =
            new JxTextFieldUIModel("DeviceImageName", "Image name");
        dgName.putBooleanProperty("allowBlank", false);
        dgName.putNumberProperty("labelWidth", 15);
        dgName.putStringProperty("id", "deviceImageName");
        // The valid listener lowercases the image name. It enables the srxDualRootPartition
        // checkbox, built in the conventional options, only when the name contains "srxsme". Any
        // other name disables that checkbox.
        dgName.putUnquotedStringProperty("listeners","{valid: function() {var imgName = this.getValue().toLowerCase(); if ( imgName.indexOf(\"srxsme\") == -1 ) {Ext.getCmp('srxDualRootPartition').setDisabled(true);} else {Ext.getCmp('srxDualRootPartition').setDisabled(false);}}}");
        dgName.putStringProperty("labelStyle", "font-weight:bold;");
        dgName.putStringProperty("cls", "jx-textbox-transparent-normal");
        dgName.putBooleanProperty("readOnly", true);
        dgName.putNumberProperty("width", 450);
        titlePanel.addChild(dgName);

        JxTextFieldUIModel imageFileMD5 =
            new JxTextFieldUIModel("ImageFileMD5", "MD5 Value");
        imageFileMD5.putBooleanProperty("allowBlank", false);
        imageFileMD5.putNumberProperty("labelWidth", 15);
        imageFileMD5.putStringProperty("labelStyle", "font-weight:bold;");
        imageFileMD5.putStringProperty("cls", "jx-textbox-transparent-normal");
        imageFileMD5.putBooleanProperty("readOnly", true);
        imageFileMD5.putNumberProperty("width", 450);
        titlePanel.addChild(imageFileMD5);

        // Hidden field holding the text "true" or "false", written by loadData. The
        // forceHostUpgrade listener finds it by the id isForceHostSupportedImage and compares its
        // value to 'true'.
        JxTextFieldUIModel isForceHostSupportedImage =
            new JxTextFieldUIModel("ForceHostSupportedImage", "isForceHostSupportedImage");
        isForceHostSupportedImage.putBooleanProperty("allowBlank", false);
        isForceHostSupportedImage.putNumberProperty("labelWidth", 15);
        isForceHostSupportedImage.putStringProperty("id", "isForceHostSupportedImage");
        isForceHostSupportedImage.putStringProperty("hidden", "true");
        isForceHostSupportedImage.putBooleanProperty("readOnly", true);
        isForceHostSupportedImage.putStringProperty("labelStyle", "font-weight:bold;");
        isForceHostSupportedImage.putStringProperty("cls", "jx-textbox-transparent-normal");
        isForceHostSupportedImage.putNumberProperty("width", 450);
        titlePanel.addChild(isForceHostSupportedImage);
        panelUIModel.addChild(titlePanel);

        // Reads the same VM-host flag again as a Boolean. It only chooses which explanation the
        // selector shows for inapplicable devices.
        Boolean isImageSupportsVM_Host = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        JxPanelUIModel objectSelectionPanelUIModel =
            new JxPanelUIModel("ObjectSelectorWidgetCSV");
        objectSelectionPanelUIModel.putStringProperty("xtype",
                                                    "JxObjectSelectorNewWidgetCSV");
        objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink",
                                                       true);
        if (isImageSupportsVM_Host){
            objectSelectionPanelUIModel.putStringProperty("errMsg","Image not staged or Device is in different family/platform or Device does not have virtualized junos architecture");
        } else {
            objectSelectionPanelUIModel.putStringProperty("errMsg","Image not staged or Device is in different family/platform");
        }
        objectSelectionPanelUIModel.putStringProperty("tooltipMsg",
                                                      "When enabled, all the managed device in down state for which the image is already staged would be listed.");
        objectSelectionPanelUIModel.putStringProperty("downloadUrl",
                                                      "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
        objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices",
                                                       true);
        // Names the forceHostUpgrade checkbox and its selectionchange event. The handler for that
        // event is attached in constructConventionalDeploymentOptions, and only for non-VM-host
        // images.
        objectSelectionPanelUIModel.putUnquotedStringProperty("onChangeTrigger",
                                                         "{    \"componentId\" : \"forceHostUpgrade\",    \"eventName\":\"selectionchange\"}"); 
        // The tag and device-count URLs both point back to this action. Tag lookups come back into
        // loadData with the subEventId "loadTags".
        objectSelectionPanelUIModel.putStringProperty("tagProviderUrl",
                                                      JxServlet.constructActionURL(this.getClass()));
            objectSelectionPanelUIModel.putStringProperty("deviceCountUrl",
                                                          JxServlet.constructActionURL(this.getClass()));
        objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", 
                                                      "user_defined_");
        objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload",
                                                       true);
        objectSelectionPanelUIModel.putBooleanProperty("hideLabel",true);

        // The CSV servlet path embeds the current browser id and this class's fully qualified name
        // as the target class.
        objectSelectionPanelUIModel.putStringProperty("servletPath",
                                                      "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" +
                                                      JxServlet.getCurrentBrowserID() +
                                                      "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeployDeviceImagePage");

        objectSelectionPanelUIModel.putStringProperty("anchor", "100%");
        panelUIModel.addChild(objectSelectionPanelUIModel);

        // The device grid comes from DeployDeviceImagePageAction, with the root panel passed in as
        // its parent. The checkbox below links to the grid through its schema path.
        JxUIModel deviceGrid =
            new DeployDeviceImagePageAction().constructUIModel(panelUIModel);
        deviceGrid.putNumberProperty("height", 250);
        deviceGrid.putNumberProperty("width", 960);
        // Added only for non-VM-host images. On a grid click, upgradeRootPartition is enabled only
        // if every selected row's platform starts with 'acx' or 'ex', or contains one of the
        // listed srx models. One non-matching row, or no selection, disables and unchecks it and
        // re-enables rebootDevice.
        if (!isVMHostEnabled) {
           deviceGrid.putUnquotedStringProperty("listeners", "{ click: function() {var grid = Ext.getCmp('deployDeviceImagePageGrid');if(grid != null) {var i = 0,flag = 1,removePkgFlag = 0;var records = grid.getSelectionModel().getSelections();if(records != null) {for (i = 0 ; i < records.length ;i++) {   var selrow = records[i],isLowSrx = false;   var Platform = selrow.get('$DeployDeviceImagePage_SelectedDevices_0_PlatformFromView').toLowerCase();   if(Platform.indexOf('srx100') != -1 || Platform.indexOf('srx110') != -1 || Platform.indexOf('srx210') != -1 || Platform.indexOf('srx220') != -1 || Platform.indexOf('srx240') != -1 || Platform.indexOf('srx550') != -1 || Platform.indexOf('srx650') != -1)       isLowSrx = true;   if(!(Platform.indexOf('acx') == 0 || Platform.indexOf('ex') == 0 || isLowSrx) && flag != 0) {       flag = 0;   }}if(flag == 1) {Ext.getCmp('upgradeRootPartition').setDisabled(false);}}if(records == ''  || records == null || flag == 0) {console.log('No Devices are selected...!');Ext.getCmp('upgradeRootPartition').setDisabled(true);Ext.getCmp('upgradeRootPartition').setValue(false);Ext.getCmp('rebootDevice').setDisabled(false);}}}}" );
        }

        panelUIModel.putStringProperty("url",
                                       JxServlet.constructActionURL(DeployDeviceImagePage.class));
        // The dualRE value binds to the bean's dualRE property. combineInstallOptions passes it on
        // as SrxHighAvailabilityDevices. associatedPath points it at the device grid's schema
        // path.
        JxCheckboxUIModel checkBox =
        new JxCheckboxUIModel("dualRE", "",
                                          false);
        checkBox.putStringProperty("boxLabel",
                                          "Show ISSU/ICU capable devices only"                                          );

        checkBox.putStringProperty("id",
                                   "issuOricuCapableDevices");
        checkBox.putStringProperty("style", "margin-left: 10px");
        checkBox.putStringProperty("cls", "left-aligned-large-check-box");

        panelUIModel.addChild(checkBox);
        checkBox.putStringProperty("associatedPath",
                                   deviceGrid.getUIModelDef().getSchemaPath());
        checkBox.putStringProperty("associatedHanderXType",
                                         "jxCompositeFormPanel");

        // JAM packages hide this filter. The JAM branch in loadData also turns off conventional
        // upgrade in all three option groups.
        if (isJAMPackage) {
            checkBox.putBooleanProperty("hidden", true);
        }
        // Each fieldset builder reads its own cache flags. Their child ids must match the
        // option-group properties that loadData sets and combineInstallOptions reads.
        JxFieldSetUIModel installOptionsSelection =
            constructCommonDeploymentOptions(isJAMPackage);
        JxFieldSetUIModel conventionalOptionsSelection =
            constructConventionalDeploymentOptions(isJAMPackage);
        JxFieldSetUIModel issuOptionsSelection =
            constructIssuDeploymentoptions(isJAMPackage);
        JxFieldSetUIModel advancedOptionsSelection =
            constructAdvancedScriptOptions();

        panelUIModel.addChild(installOptionsSelection);
        panelUIModel.addChild(conventionalOptionsSelection);
        panelUIModel.addChild(issuOptionsSelection);
        panelUIModel.addChild(advancedOptionsSelection);

        // The schedule child is read back in flowSubmit as Schedule/StartTime, a value in epoch
        // milliseconds.
        JxScheduleOnceUIModel scheduleDetails =
            new JxScheduleOnceUIModel("Schedule");
        scheduleDetails.putStringProperty("style", "margin-top:15px");
        scheduleDetails.putStringProperty("anchor", "100%");
        panelUIModel.addChild(scheduleDetails);

        // Hidden checkbox that loadData checks for image file names starting with "WC" or "MX".
        // Its check listener only disables the five listed option checkboxes. Nothing here
        // re-enables them on uncheck.
        JxCheckboxUIModel dummyImgName =
        new JxCheckboxUIModel("DummyImgName", "", false);
        dummyImgName.putBooleanProperty("hidden", true);
        dummyImgName.putUnquotedStringProperty("listeners", "{'check': function(selection) {if(selection.checked){Ext.getCmp('validateImage').setDisabled(true);Ext.getCmp('bestEffortLoad').setDisabled(true);Ext.getCmp('upgradeBackupREOnly').setDisabled(true);Ext.getCmp('removePkg').setDisabled(true);Ext.getCmp('cleanupDevice').setDisabled(true);}}}");
        panelUIModel.addChild(dummyImgName);


        JxButtonUIModel submit =
            new JxButtonUIModel("flowsubmit", "Deploy", "");
        // After submit, the wizard moves to the job link dialog. That step receives the
        // nextstepData message built by flowSubmit.
        submit.setNextStepURL(JxServlet.constructActionURL(DeviceImageJobLinkDialogAction.class));
        submit.putStringProperty("cls", "jx-blue-btn");
        submit.putBooleanProperty("closePreviousWindow", false);

        JxButtonUIModel cancel =
            new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");

        // The trailing comma in the array initializer is legal Java and adds no element, so the
        // bar holds exactly the two buttons.
        JxButtonBarUIModel bbar =
            new JxButtonBarUIModel(new JxButtonUIModel[] { submit,cancel ,  });
        bbar.putNumberProperty("colspan", 2);
        panelUIModel.putProperty(bbar.createButtonBarProps());

        return panelUIModel;
    }

    /**
     * Serves two kinds of request. A "loadTags" sub-event returns tag JSON filtered by the query
     * parameter, and any other non-empty sub-event returns an empty string. With no sub-event, it
     * builds the initial form data. Any exception, including an empty selection reaching get(0),
     * is logged and returns {success: 'false'}.
     */
    public String loadData()
    {
        String jsonData = "";
        try {
            String subEventId = getRequest().getEvent().getSubEventId();
            if(subEventId != null && !"".equals(subEventId)) {
                if (subEventId.equals("loadTags")) {
                    String filter = getRequest().getRequest().getParameter("query");
                    jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
                }
            } else {
            // The form bean is filled from the first selected image, in the same way
            // checkCanConstructUI parses its id.
            DeviceImageDeployGUIMO deviceImageDeployMO =
                new DeviceImageDeployGUIMO();
            String data = (String)getRequest().getEvent().getSource();
            ArrayList selectedDataList = convertToDataArray(data);
            String moId = String.valueOf(selectedDataList.get(0));
            moId = moId.substring(1,moId.length()-1);
            deviceImageDeployMO.setMOID(moId);
            // Cached under DeployDeviceImageMOID for other steps. cleanUp removes it.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("DeployDeviceImageMOID", moId);
            DeviceImageRepository devImgrepository =
          (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
          DeviceImageMO object =
          devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
          if (object != null) {
              String devImageName = object.getImageFileName();
              deviceImageDeployMO.setDeviceImageName(devImageName);
              deviceImageDeployMO.setImageFileMD5(object.getImageFileMD5());
              deviceImageDeployMO.setDeviceImageVersion(object.getImageVersion());
              // Unboxes the flag that checkCanConstructUI stored for the same image. It is sent to
              // the client as the text "true" or "false".
              boolean isSupportForceHostUpgrade = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isSupportForceHostUpgrade");
              deviceImageDeployMO.setForceHostSupportedImage(String.valueOf(isSupportForceHostUpgrade));
              if (devImageName.startsWith("WC") || devImageName.startsWith("MX"))
                  deviceImageDeployMO.setDummyImgName(true);
          }
            // Schedule starts empty, so the client schedule widget shows no preset start time.
            deviceImageDeployMO.setSchedule(null);

            // A single AdvanceImageDeployOptionsMO instance is shared by all three option groups
            // and the top-level bean. Whichever reference is edited, they all see the same
            // options.
            AdvanceImageDeployOptionsMO advanceDeployOpt = new AdvanceImageDeployOptionsMO();
            deviceImageDeployMO.setAdvanceDeployOptions(advanceDeployOpt);
            DeviceImageInstallOptionsMO installopt =
                new DeviceImageInstallOptionsMO();
            installopt.setAdvanceDeployOptions(advanceDeployOpt);

            DeviceImageInstallOptionsMO conventionalOpt =
                new DeviceImageInstallOptionsMO();
            conventionalOpt.setAdvanceDeployOptions(advanceDeployOpt);
            DeviceImageInstallOptionsMO issuOpt =
                new DeviceImageInstallOptionsMO();
            issuOpt.setAdvanceDeployOptions(advanceDeployOpt);

            if (object != null){
                object.getSeries().name();
                // The type test is case-sensitive. For non-JAM images, reboot and the ISSU
                // former-master options start checked. For type "jam", conventional upgrade is
                // turned off in every group.
                if (!object.getType().equals("jam")) {

                    conventionalOpt.setRebootDevice(true);

                    issuOpt.setUpgradeFormermasterRE(true);
                    issuOpt.setRebootFormerMasterRE(true);
                } else {
                    installopt.setConventionalUpgrade(false);

                    conventionalOpt.setConventionalUpgrade(false);

                    issuOpt.setConventionalUpgrade(false);
                }
                // When dual root partition is unsupported, the upgrade-primary-partition default
                // is cleared. The same false value is written back to the cache.
                boolean isSupportDualRootPartition = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isSupportDualRootPartition");
                if (!isSupportDualRootPartition) {
                    conventionalOpt.setUpgradePrimaryPartition(false);
                    JxServlet.getCurrentJxWebCache().setAttribute("isSupportDualRootPartition",false);
                }
            }

            // Starts with no devices selected. The grid and selector fill the selection on the
            // client.
            deviceImageDeployMO.setSelectedDevices(new ArrayList());

            deviceImageDeployMO.setInstallOptions(installopt);
            deviceImageDeployMO.setConventionalInstallOptions(conventionalOpt);
            deviceImageDeployMO.setIssuOptionsSelection(issuOpt);
            deviceImageDeployMO.setAdvanceDeployOptions(advanceDeployOpt);

            JxUIModelDef uiModelDef = getUIModelDef();

            // The reflection binder maps the bean onto the UI definition tree. The externalizer
            // then serialises that store to the JSON the form loads.
            JxDataStore dataStore =
                new JxReflectionBasedDataStoreBinder().createStore(deviceImageDeployMO,
                                                                                                 uiModelDef,
                                                                                                 null);

            jsonData =
                    new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        }
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
        return jsonData;

    }


    /**
     * Intentionally empty. Submission is handled by flowSubmit.
     */
    public void saveData(String dataString)
    {

    }
    /**
     * Steps run in order: parse the posted JSON, read the selector mode, resolve the tags, read
     * the schedule, rebuild the bean, and choose devices from the grid, tags or CSV. It then runs
     * the stage and checksum checks and builds one deploy record per device. Next it checks the
     * options, calls the scheduler, and writes an audit record. The result is always a
     * nextstepData string. Validation failures after device resolution return early, with no job
     * and no audit log.
     */
    public String flowSubmit(String dataString) {
        DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store =
            new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;
        // Reads the selector store. If its first child's value is "selectByCSV", CSV mode is used.
        // Otherwise every child value is treated as a tag name.
        JxDataStore objSelectorStore = store.getChild("ObjectSelectorWidgetCSV") ;
        boolean noDevicesResolved = false;

        List<String> tagNames = new ArrayList<String>();
        boolean selectByCSV = false;
        if (objSelectorStore != null){
            Iterator tagsIterator = objSelectorStore.iterator();
            if (tagsIterator != null && tagsIterator.hasNext()){
                JxDataStore child = 
                    (JxDataStore) tagsIterator.next();
                if (child.getValue()!= null && ((String)child.getValue()).equals("selectByCSV") ) {
                    selectByCSV = true;
                }
                else {
                    // The iterator is recreated so that the first child, already consumed by the
                    // mode test, is counted as a tag too.
                    tagsIterator = objSelectorStore.iterator();
                    while (tagsIterator.hasNext()){
                       child =
                           (JxDataStore) tagsIterator.next();
                        tagNames.add((String)child.getValue());
                    }
                    // Copies the tag names into an array for the paging filter and into
                    // selectedTagNameList. That list stays null when there are no tags.
                    int tagCount = tagNames.size();
                    String[] tagNameList = new String[tagCount];
                    if (tagCount > 0) {
                        selectedTagNameList = new ArrayList<String>();
                    }
                    for (int i=0; i<tagCount; i++) {
                        selectedTagNameList.add(tagNames.get(i));
                        tagNameList[i] = tagNames.get(i);
                    }

                    // Counts the devices matching all chosen tags under a full-access context for
                    // the current user. A count of zero marks the tags as resolving no devices,
                    // which chooses the error message later.
                    PagingContext ctx = new PagingContext();
                    DomainSetting.updateApiContextForFullAccess(ctx,
                                                                JxServlet.getCurrentRequest().getUserPrincipal());

                    ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
                                  "multipleTags", tagNameList);

                    int countDevicesResolved = deviceManager.countOfDeviceExcludeModeldUnmanageAndLsys(ctx);
                    noDevicesResolved = countDevicesResolved == 0;
                }

            }


        }

        // Without a StartTime value, the ScheduleTO keeps its defaults. A non-numeric value makes
        // Long.valueOf throw here, before any of the try blocks below.
        ScheduleTO schedule = new ScheduleTO();
        JxDataStore parentDataStore = store.getChild("Schedule");
        if(parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");
            if(schedStore != null) {
                String dateTime = (String)schedStore.getValue();
                if(dateTime != null) {
                    long scheduleAsLong = Long.valueOf(dateTime);
                    schedule.setStartTime(new Date(scheduleAsLong));
                }
            }
        }
        // The message stays empty if a job object comes back with an id of zero or less. The
        // default code is only used for the failure branches.
        int jobid = 0;
        String message = "";
        int messageCode = CemsMessageCode.ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR;
        // Rebuilds DeviceImageDeployGUIMO from the posted store using this class's loader. Every
        // later read of options, MOID and devices goes through this bean.
        DeviceImageDeployGUIMO bean = 
              (DeviceImageDeployGUIMO)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(),
                                                                           store);

        DeployImageSchedulerRemote imageDeployerBean =
            (DeployImageSchedulerRemote)JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");

        // set up the context
        List deviceList = bean.getSelectedDevices();
        PagingContext ctx = new PagingContext();
        DomainSetting.updateApiContextForFullAccess(ctx,
                                                    JxServlet.getCurrentRequest().getUserPrincipal());

        // The association manager reports staging, and the local repository reports checksum
        // validation. Both are queried only when a device list exists.
        DeviceImageAssociationMgr deviceImageAssociationMgr =
            (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
        DeviceImageRepository devImgrepository =
            (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

        // CSV or tag selection replaces the grid list, so grid devices are ignored when either is
        // used; this comes before the stage and checksum checks, which cover the devices of either.
        if (selectByCSV) {
            // CSV mode replaces the grid devices. The CSV file name is also recorded on each
            // deploy record built later.
            selectedCSVFileName = 
                    (String)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
            deviceList =
                    DeviceImageUIUtils.getDevicesSelectedByCSV();
        }
        else if(!tagNames.isEmpty()){
            deviceList =
                    DeviceImageUIUtils.getDevicesSelectedByTag();
        }
        
        boolean stageStatus = true;
        boolean checksumStatus = true;
        // Stage and checksum checks cover the devices of the grid, the tags or the CSV.
        if(deviceList != null && deviceList.size() != 0) {
            // Staging passes only when every device has an entry. For example, 3 devices with 2
            // staged gives stageStatus false, and the checksum step is skipped. With an empty
            // device list, both flags stay true.
            List<Integer> devices = DeviceImageUIUtils.getDeviceIdListFromMOList(deviceList);

            Map<Integer, DeviceDO> stagedDevices = deviceImageAssociationMgr.getDeviceStageStatusForDeviceAndImageList(devices,
                                                                                                                       ACLUtilities.toId(bean.getMOID()), ctx);
            
            if(stagedDevices == null || stagedDevices.size() != devices.size()) {
                stageStatus = false;
            } else {
                List<Integer> stagedDevIds = new ArrayList<Integer>(stagedDevices.keySet());
                // Queries validation for the staged ids. Each requested device then needs an entry
                // with status VAILD, and the first device that fails ends the loop with
                // checksumStatus false.
                Map<Integer, DeviceDO> validationStatus = devImgrepository.getValidationResultByDeviceListAndImageId(stagedDevIds,
                                                                                             ACLUtilities.toId(bean.getMOID()));
                if(validationStatus == null || validationStatus.isEmpty()) {
                    checksumStatus = false;
                } else {
                    for(Integer deviceID : devices) {
                        if (validationStatus.get(deviceID) == null || validationStatus.get(deviceID).getChecksumStatus() != DeviceDO.ChecksumStatusEnum.VAILD) {
                                checksumStatus = false;
                                break;
                        }
                    }
                }
            }
        }

        // No job is attempted when no devices are listed and either no tags were given or the tags
        // resolved to zero devices. Tags that resolve to nothing get their own message.
        if( (deviceList == null || deviceList.size() == 0) && (tagNames.size() == 0 || noDevicesResolved) )
        {
            if ((tagNames.size() > 0 && noDevicesResolved)){
                message =
                        CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            }
            else {
                message =
                        CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            }
        } else {
            try {
                Collection<DeviceImageDeployMO> deployImageMOlist =
                    new ArrayList<DeviceImageDeployMO>();
                // The tag names are stored on the bean only when at least one tag was chosen.
                if(tagNames.size()>0)
                    bean.setSelectedTags(tagNames);
                // A list whose first element is a String is converted into the device id list that
                // getDeviceDataByDeviceIds takes. Any other list is passed as it is.
                if (deviceList != null && !deviceList.isEmpty() &&
                                                 (deviceList.get(0) instanceof String)) {
                    deviceList =
                            DeviceImageUIUtils.getDeviceIdListFromMOList(deviceList);              
                }
                // One DeviceImageDeployMO is built per device returned. Each one carries the same
                // tag list, CSV name, image id and image name, plus its own device id and object.
                List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);
                Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();            
                while(iterDeviceList.hasNext())
                {
                    DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                    deployMO.setSelectedTagName(selectedTagNameList);
                    deployMO.setSelectedCSVFileName(selectedCSVFileName);
                    deployMO.setDeviceImageMOId(bean.getMOID());
                    deployMO.setDeviceImageName(bean.getDeviceImageName());
                    DeviceDO deviceObj = iterDeviceList.next();
                    deployMO.setDeviceMOId(deviceObj.getMOID());
                    deployMO.setDeviceMOObject(deviceObj);
                    deployImageMOlist.add(deployMO);
                }
                // The schedule context carries the start time parsed above and the user's
                // full-access settings to the scheduler.
                ScheduleContext sctx = new ScheduleContext();
                sctx.setSchedule(schedule);
                DomainSetting.updateApiContextForFullAccess(sctx,
                                                            JxServlet.getCurrentRequest().getUserPrincipal());
                
                // The install options are flattened first, because the staged and checksum checks
                // below depend on the use-already-downloaded choice.
                DeviceImageInstallOptionsMO installOptionsMO = combineInstallOptions(bean);
                
                AdvanceImageDeployOptionsMO advanceDeployOptionsMO = installOptionsMO.getAdvanceDeployOptions();
                // Reusing a downloaded image needs every device staged and then checksum-valid.
                // Either failure returns at once, so no job, temporary results or audit record are
                // created.
                if(installOptionsMO.isUseAlreadyDownloadedImage() && !stageStatus) {
                    message =
                            CemsMessageCode.getMessage(CemsMessageCode.ERR_STAGED_STATUS_INVALID);
                    return "{nextstepData: '" + message + "'}";
                }
                
                if(installOptionsMO.isUseAlreadyDownloadedImage() && !checksumStatus) {
                    message =
                            CemsMessageCode.getMessage(CemsMessageCode.ERR_CHECKSUM_STATUS_INVALID);
                    return "{nextstepData: '" + message + "'}";
                }            
                // Fills the pre and post script rows, then clears the cached keys. It must run
                // before the scheduler call that receives these options.
                processAdvanceDeploymentOptions(advanceDeployOptionsMO);

                bean.getInstallOptions().setAdvanceDeployOptions(advanceDeployOptionsMO);
                JobInfoTO job = imageDeployerBean.runDeployImageOnSelDevicesAdvFromObjSelector(deployImageMOlist,
                                                                                               bean, advanceDeployOptionsMO,
                                                                                               sctx);
                if (job != null) {
                    jobid = job.getId();
                    logger.debug("job id is " + jobid);
                    // Temporary deploy and script results are saved only when the posted schedule
                    // has a StartTime field.
                    if(parentDataStore.getChild("StartTime") != null) {
                        imageDeployerBean.saveTemporaryDeployJobResults(deployImageMOlist,
                                                                        jobid,
                                                                        DeviceImageDeployJobResult.ActionTypeEnum.Deploy);
                        imageDeployerBean.saveTemporaryScriptJobResults(advanceDeployOptionsMO, jobid);
                    }
                    // The message becomes the success text, then '#', then the id. For example,
                    // job 57 yields "<success text>#57", so the id stays separable after the '#'.
                    if (jobid > 0) {
                        message =
                                CemsMessageCode.getMessage(CemsMessageCode.DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS);
                        message = message + "#" + jobid;
                    }
                } else {
                    logger.error("job creation failed");
                    message =
                            CemsMessageCode.getMessage(messageCode);
                }

            } catch (EntityExistsException ex) {
                logger.error("Duplicate Unique Key");
                logger.error(ex.getMessage(), ex);
                message =
                        CemsMessageCode.getMessage(messageCode);

            } catch (Exception ex) {
                logger.error("Exception in DeployDeviceImagePage");
                logger.error(ex.getMessage(), ex);
                message =
                        CemsMessageCode.getMessage(messageCode);
            }
            // Audit logging happens only for a positive job id. A failure here is printed, and the
            // message already built is still returned.
            if (jobid > 0){
                String description =                                  
                                      AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY);
                try{
                    setAuditLogJobRecord("net.jalnero.jmp.cems.deviceImageManagerUI.action.DeployDeviceImagePage", jobid, description);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }           
        // The message is wrapped in single quotes inside the nextstepData object that the next
        // wizard step reads.
        return "{nextstepData: '" + message + "'}";
    }

    /**
     * Returns no partial model. Partial requests are served only as data by loadPartialData.
     */
    protected JxUIModel constructPartialUIModel() throws JxException {
        return null;
    }

    /**
     * Parses the first request element as a boolean: "true" in any case gives true, and anything
     * else gives false. The value is stored as showDualRE, and an empty SelectedDevices grid is
     * returned. cleanUp resets showDualRE to null.
     */
    protected String loadPartialData(JxUIModelDef jxuimodeldef) {
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        Boolean showDualRE = Boolean.parseBoolean((String)selectedDataList.get(0));
        JxServlet.getCurrentJxWebCache().setAttribute("showDualRE", showDualRE);
        return JxUtils.serializeGridDataToJSON(getUIModelDef().getChild("SelectedDevices"), new ArrayList());
    }

    /**
     * Flattens the bean into one options object. Download, snapshot, package-removal and cleanup
     * come from the common group. Validation, reboot, partition and force-host come from the
     * conventional group. Former-master, package-copy and conventional-upgrade come from the ISSU
     * group. dualRE and the advance options come from the top-level bean. All three groups must be
     * non-null.
     */
    public static DeviceImageInstallOptionsMO combineInstallOptions (DeviceImageDeployGUIMO uiBean) {

        //combine them into one MO
        DeviceImageInstallOptionsMO installOptionsMO = new DeviceImageInstallOptionsMO();
        installOptionsMO.setAdvanceDeployOptions(uiBean.getAdvanceDeployOptions());

        installOptionsMO.setCleanUpExistingImageOnDevice(uiBean.getInstallOptions().isCleanUpExistingImageOnDevice());
        installOptionsMO.setUseAlreadyDownloadedImage(uiBean.getInstallOptions().isUseAlreadyDownloadedImage());
        installOptionsMO.setSnapShotRequired(uiBean.getInstallOptions().getSnapShotRequired());
        installOptionsMO.setRemovePkgAfterInstallation(uiBean.getInstallOptions().getRemovePkgAfterInstallation());

        installOptionsMO.setValidateImage(uiBean.getConventionalInstallOptions().getValidateImage());
        installOptionsMO.setBestEffortLoad(uiBean.getConventionalInstallOptions().getBestEffortLoad());
        installOptionsMO.setRebootDevice(uiBean.getConventionalInstallOptions().getRebootDevice());
        installOptionsMO.setUpgradePrimaryPartition(uiBean.getConventionalInstallOptions().getUpgradePrimaryPartition());
        installOptionsMO.setRebootAfterXMinutes(uiBean.getConventionalInstallOptions().getRebootAfterXMinutes());
        installOptionsMO.setUpgradeBackupREOnly(uiBean.getConventionalInstallOptions().getUpgradeBackupREOnly());
        installOptionsMO.setSrxDualRootPartition(uiBean.getConventionalInstallOptions().getSrxDualRootPartition());
        installOptionsMO.setForceHostUpgrade(uiBean.getConventionalInstallOptions().getForceHostUpgrade());

        installOptionsMO.setUpgradeFormermasterRE(uiBean.getIssuOptionsSelection().isUpgradeFormermasterRE());
        installOptionsMO.setRebootFormerMasterRE(uiBean.getIssuOptionsSelection().isRebootFormerMasterRE());
        installOptionsMO.setSavePackageFileCopies(uiBean.getIssuOptionsSelection().isSavePackageFileCopies());
        installOptionsMO.setConventionalUpgrade(uiBean.getIssuOptionsSelection().isConventionalUpgrade());
        installOptionsMO.setSrxHighAvailabilityDevices(uiBean.getdualRE());

        return installOptionsMO;
    }

    /**
     * Builds the client rows for a bundle's scripts. Row ids count up from 101, so three scripts
     * get 101, 102 and 103. If the repository throws a JMPException, the error is logged and an
     * empty list is returned.
     */
    public static List<ScriptRowClientData> prepareScriptRowClientDataList(String preScriptBundleMoId) {
        ScriptBundleRepository scriptBundleRepository =
              (ScriptBundleRepository) JxServiceLocator.doLookup("cems/ScriptBundleRepositoryEJB/local");

        List<ScriptRowClientData> scriptRowClientDatas = new ArrayList<ScriptRowClientData>();
        List<ScriptBundleIncludedScriptsMO> includedScriptsMOs = new ArrayList<ScriptBundleIncludedScriptsMO>();
        try {
            includedScriptsMOs =
                    scriptBundleRepository.getScriptBundleIncludedScriptsMOList(ACLUtilities.toId(preScriptBundleMoId));
        } catch (JMPException e) {
            logger.error("Error in getting script rows for script bundle: " + preScriptBundleMoId);
        }
        int rowId = 101;
        for (ScriptBundleIncludedScriptsMO includedScriptsMO : includedScriptsMOs) {
            ScriptRowClientData scriptRowClientData = new ScriptRowClientData();
            ScriptMO scriptMO = includedScriptsMO.getScriptMO();
            scriptRowClientData.setScriptName(scriptMO.getScriptName());
            List<String> params = new ArrayList<String>();
            // parameters are stored joined by "$$"
            String[] st = includedScriptsMO.getScriptParameters().split("\\$\\$");
            for(String s : st) {
                params.add(s);
            }
            scriptRowClientData.setScriptParameters(params);
            // A null rule becomes empty text. The stored value is the rule type, then
            // ___RULE_DELIM___, then the rule, for example "<type>___RULE_DELIM___" when there is
            // no rule.
            String ruleString =
                includedScriptsMO.getRuleString() != null ? includedScriptsMO.getRuleString() : "";
            scriptRowClientData.setRuleString(includedScriptsMO.getRuleType() +
                                              "___RULE_DELIM___" + ruleString);
            scriptRowClientData.setScriptMO(scriptMO);
            scriptRowClientData.setRowId(rowId++);

            scriptRowClientDatas.add(scriptRowClientData);
        }
        return scriptRowClientDatas;
    }

    /**
     * True only when the bundle name cached for that phase equals the name of the bundle fetched
     * by id. "pre" reads lastSelectedPreBundleName, and any other type, including null, reads the
     * post key. A null MOID looks up id 0. A JMPException is printed and returns false.
     */
    public static boolean isSelectedBundleInJxWebCache(String bundleMOID, String executionType) {
        boolean isBundleInJxWebCache = false;
        int bundleId = 0;
        if (bundleMOID != null)
           bundleId = ACLUtilities.toId(bundleMOID);
        String bundleInSession = null;
        if ("pre".equals(executionType))
            bundleInSession = (String)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("lastSelectedPreBundleName");
        else
            bundleInSession = (String)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("lastSelectedPostBundleName");
        if (bundleInSession != null) {
            ScriptBundleRepository scriptBundleRepository =
                  (ScriptBundleRepository) JxServiceLocator.doLookup("cems/ScriptBundleRepositoryEJB/local");
            try {
                ScriptBundleMO scriptBundleMO = scriptBundleRepository.getScriptBundleMO(bundleId);
                if (bundleInSession.equals(scriptBundleMO.getBundleName())) {
                    isBundleInJxWebCache = true;
                }
            } catch (JMPException e) {
                e.printStackTrace();
            }
        }
        return isBundleInJxWebCache;
    }

    /**
     * For each phase, it prefers the cached rows when they are non-empty and the cached bundle
     * name matches the chosen bundle. Otherwise it rebuilds rows from the repository when a bundle
     * is chosen, and leaves the rows unset when none is. With the same-set option, post reuses
     * pre's rows. It finishes by clearing the web cache, which also drops the form flags.
     */
    public static void processAdvanceDeploymentOptions(AdvanceImageDeployOptionsMO advanceDeployOptionsMO) {
        List<ScriptRowClientData> preScriptRowClientDataList =
            (LinkedList<ScriptRowClientData>)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("preScriptRowClientDataList");
        if ((preScriptRowClientDataList != null && preScriptRowClientDataList.size() != 0) && isSelectedBundleInJxWebCache(advanceDeployOptionsMO.getPreScriptBundle(), "pre")) {
            advanceDeployOptionsMO.setPreScriptRowClientDatas(preScriptRowClientDataList);
        } else {
            if (advanceDeployOptionsMO.getPreScriptBundle() != null) {
                preScriptRowClientDataList = prepareScriptRowClientDataList(advanceDeployOptionsMO.getPreScriptBundle());
                advanceDeployOptionsMO.setPreScriptRowClientDatas(preScriptRowClientDataList);
            }
        }

        if (advanceDeployOptionsMO.isUseSameScriptsSetForPreAndPost()) {
            advanceDeployOptionsMO.setPostScriptRowClientDatas(advanceDeployOptionsMO.getPreScriptRowClientDatas());
        } else {
            List<ScriptRowClientData> postScriptRowClientDataList =
               (LinkedList<ScriptRowClientData>)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("postScriptRowClientDataList");
            if ((postScriptRowClientDataList != null && postScriptRowClientDataList.size() != 0) && isSelectedBundleInJxWebCache(advanceDeployOptionsMO.getPostScriptBundle(), "post")) {
                advanceDeployOptionsMO.setPostScriptRowClientDatas(postScriptRowClientDataList);
            } else {
                if (advanceDeployOptionsMO.getPostScriptBundle() != null) {
                    postScriptRowClientDataList = prepareScriptRowClientDataList(advanceDeployOptionsMO.getPostScriptBundle());
                    advanceDeployOptionsMO.setPostScriptRowClientDatas(postScriptRowClientDataList);
                }
            }
        }
        clearJxWebcache();
    }

    /**
     * Removes five global keys and four per-browser keys: the script rows, the last-selected
     * bundle names, the CSV file name and the image flags. After this, constructUIModel cannot
     * unbox those flags until checkCanConstructUI runs again.
     */
    public static void clearJxWebcache() {
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("preScriptRowClientDataList");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("lastSelectedPreBundleName");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("postScriptRowClientDataList");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("lastSelectedPostBundleName");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
        JxServlet.getCurrentJxWebCache().removeAttribute("isSupportForceHostUpgrade");
        JxServlet.getCurrentJxWebCache().removeAttribute("isSupportDualRootPartition");
        JxServlet.getCurrentJxWebCache().removeAttribute("isImageSupportsVMhost");
        JxServlet.getCurrentJxWebCache().removeAttribute("isJamPackage");
    }
    /**
     * Runs the full clear and also drops the cached MOID, the CSV data, the include-all flag and
     * the tag-selected device ids.
     */
    @Override
    protected void cleanUp(String eventData) {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("DeployDeviceImageMOID");
        clearJxWebcache();
        DeviceImageUIUtils.cleanUpCachedCSVData();
        // Set to null rather than removed, so the key remains present with no value.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("showDualRE", null);
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");

    }

    /**
     * Makes the fieldset collapsible through a header checkbox. When sendIsCollapsed is set, it
     * also adds a hidden ConventionalUpgrade field seeded with the initial collapsed state. The
     * ISSU group's ConventionalUpgrade value is what combineInstallOptions forwards.
     */
    public void includeCheckBox(JxFieldSetUIModel issuOptionsSelection,
                                boolean isInitialCollapsed,
                                boolean sendIsCollapsed) {
        issuOptionsSelection.putBooleanProperty("checkboxToggle",
                                                true);
        issuOptionsSelection.putBooleanProperty("collapsed",
                                                isInitialCollapsed);
        if(sendIsCollapsed) {
            issuOptionsSelection.putBooleanProperty("sendIsCollapsed",
                                                    true);
            JxTextFieldUIModel isCollapsed =
                new JxTextFieldUIModel("ConventionalUpgrade", "isCollapsed");
            // For example, the ISSU set built with true and true starts with "true", so
            // conventional upgrade is the initial state.
            isCollapsed.putStringProperty("value",
                                          isInitialCollapsed ? "true" : "false");
            isCollapsed.putBooleanProperty("hidden",
                                           true);
            issuOptionsSelection.addChild(isCollapsed);
        }
    }

    /**
     * The ISSU set starts collapsed, and JAM packages hide it. savePackageFileCopies is disabled
     * for VM-host images, which requires the VM-host flag to be present in the cache.
     */
    private JxFieldSetUIModel constructIssuDeploymentoptions(boolean isJAMPackage){
        Boolean isImageSupportsVM_Host = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        JxFieldSetUIModel issuOptionsSelection =
            new JxFieldSetUIModel("IssuOptionsSelection",
                                  "ISSU/ICU Deployment Options");
        issuOptionsSelection.putStringProperty("style", "margin-top:15px");
        issuOptionsSelection.putBindingProperty(DeviceImageInstallOptionsMO.class);
        issuOptionsSelection.putStringProperty("id", "issuOptionsSelection");
        issuOptionsSelection.putStringProperty("anchor", "100%");
        issuOptionsSelection.putNumberProperty("height", 250);
        if(isJAMPackage) {
           issuOptionsSelection.putBooleanProperty("hidden", true);
        }
        includeCheckBox(issuOptionsSelection,true,true);

        JxCheckboxUIModel upgradeFormermaster =
            new JxCheckboxUIModel("UpgradeFormermasterRE", "",
                                                false);
        upgradeFormermaster.putStringProperty("boxLabel",
                                              DeviceImageInstallOptionsMO.IssuDeploymentOptions.UPGRADE_FROM_MASTER_RE.toString());
        upgradeFormermaster.putStringProperty("id",
                                              "upgradeFormermaster");
        upgradeFormermaster.putStringProperty("cls",
                                              "left-aligned-large-check-box-font-simple");
        upgradeFormermaster.putNumberProperty("width", 400);

        issuOptionsSelection.addChild(upgradeFormermaster);

        JxCheckboxUIModel rebootFormermaster =
            new JxCheckboxUIModel("RebootFormerMasterRE", "",
                                                false);
        rebootFormermaster.putStringProperty("boxLabel",
                                             DeviceImageInstallOptionsMO.IssuDeploymentOptions.REBOOT_FORMER_MASTER_RE.toString());
        rebootFormermaster.putStringProperty("id",
                                             "rebootFormermaster");
        rebootFormermaster.putStringProperty("cls",
                                             "left-aligned-large-check-box-font-simple");
        rebootFormermaster.putNumberProperty("width", 400);

        issuOptionsSelection.addChild(rebootFormermaster);

        JxCheckboxUIModel savePackageFileCopies =
            new JxCheckboxUIModel("SavePackageFileCopies", "",
                                                false);
        savePackageFileCopies.putStringProperty("boxLabel",
                                                DeviceImageInstallOptionsMO.IssuDeploymentOptions.SAVE_PACKAGE_FILE_COPIES.toString());
        savePackageFileCopies.putStringProperty("cls",
                                                "left-aligned-large-check-box-font-simple");
        savePackageFileCopies.putNumberProperty("width", 400);
        savePackageFileCopies.putBooleanProperty("disabled", isImageSupportsVM_Host.booleanValue());

        issuOptionsSelection.addChild(savePackageFileCopies);
        boolean isSRX = isSupportSRX();
        // On expand, an enabled set checks both former-master options and re-fires the grid's
        // selectionchange; if isSRX is true, it also disables validateImage. A disabled set
        // collapses back immediately. On collapse, it re-fires forceHostUpgrade's selectionchange
        // and re-enables validateImage.
        issuOptionsSelection.putUnquotedStringProperty( "listeners",
               "{expand : function() {" +
               "var deviceGrid = Ext.getCmp('deployDeviceImagePageGrid');" +
               "var selectionModel = deviceGrid.getSelectionModel();" +
               "if(!this.disabled) {" +
               "Ext.getCmp('upgradeFormermaster').setValue(true);" +
               "Ext.getCmp('rebootFormermaster').setValue(true);" +
               "} else {" +
               "this.collapse();" +
               "return;" +
               "}" +
               "selectionModel.fireEvent('selectionchange', selectionModel);" +
               "if ( "+isSRX+") {" +
               "Ext.getCmp('validateImage').setDisabled(true);" +
               "}" +
               "},collapse : function() {" +
               "Ext.getCmp('forceHostUpgrade').fireEvent('selectionchange');" +
               "Ext.getCmp('validateImage').setDisabled(false);" +
               "}}");

        return issuOptionsSelection;
    }

    /**
     * Force-host upgrade is enabled only for a non-VM-host image with force-host support. For
     * example, support true with VM host true gives false.
     */
    private boolean isForceHostEnabled(boolean isSupportForceHostUpgrade,
                                       boolean isImageSupportsVMhost) {
        boolean isForceHostEnabled = false;
        if(!isImageSupportsVMhost && isSupportForceHostUpgrade) {
            isForceHostEnabled = true;
        }
        return isForceHostEnabled;
    }

    /**
     * A VM-host image turns dual root partition off, whatever the platform flag says. Otherwise
     * the platform flag is returned unchanged.
     */
    private boolean isEnableDualRootPartition (boolean isVmHostImage,
                                               boolean isSupportDualRootPartition) {
        if (isVmHostImage) {
            isSupportDualRootPartition = false;
        }
        return isSupportDualRootPartition;
    }

    /**
     * The conventional set starts collapsed, and JAM packages hide it. Three cached flags are
     * unboxed, so all three must be present.
     */
    private JxFieldSetUIModel constructConventionalDeploymentOptions(boolean isJAMPackage){
        Boolean isSupportDualRootPartition = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isSupportDualRootPartition");
        Boolean isVmHostImage = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        Boolean isSupportForceHostUpgrade = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isSupportForceHostUpgrade");
        Boolean isDualRootPartitionEnabled = isEnableDualRootPartition(isVmHostImage.booleanValue(), isSupportDualRootPartition.booleanValue());
        JxFieldSetUIModel  conventionalOptionsSelection =
            new JxFieldSetUIModel("ConventionalInstallOptions",
                                  "Conventional Deployment Options");
        conventionalOptionsSelection.putStringProperty("style", "margin-top:15px");
        conventionalOptionsSelection.putBindingProperty(DeviceImageInstallOptionsMO.class);
        conventionalOptionsSelection.putStringProperty("id", "conventionalOptionsSelection");
        conventionalOptionsSelection.putBooleanProperty("collapsed", true);
        conventionalOptionsSelection.putStringProperty("anchor", "100%");
        conventionalOptionsSelection.putNumberProperty("height", 250);
        if(isJAMPackage) {
            conventionalOptionsSelection.putBooleanProperty("hidden", true);
        }
        JxCheckboxUIModel validateImage =
            new JxCheckboxUIModel("ValidateImage", "", false);
        validateImage.putStringProperty("id", "validateImage");
        validateImage.putStringProperty("boxLabel",
                                       DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.VALIDATE_IMAGE.toString() +
                                       "&nbsp;&nbsp;&nbsp;" + "<img id='validateImageId' style='vertical-align:middle;margin-bottom:4px;height:16px;width:16px' src='/inventoryManagerWeb/images/deviceDiscoveryProfile/Information_32x32.png'/>");
        validateImage.putStringProperty("cls",
                                        "left-aligned-large-check-box-font-simple");
        // After render, a tooltip is attached to the info icon whose id, validateImageId, is
        // embedded in the box label.
        validateImage.putUnquotedStringProperty( "listeners",
                                                 "{afterrender : function() { new Ext.ToolTip({ target: 'validateImageId',html: 'For High end SRX/low-end with ISSU, this option is not supported.'});}}");
        conventionalOptionsSelection.addChild(validateImage);

        JxCheckboxUIModel bestEffortLoad =
            new JxCheckboxUIModel("BestEffortLoad", "", false);
        bestEffortLoad.putStringProperty("id", "bestEffortLoad");
        bestEffortLoad.putStringProperty("boxLabel",
                                       DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.BEST_EFFORT.toString());
        bestEffortLoad.putStringProperty("cls",
                                        "left-aligned-large-check-box-font-simple");
        // Best-effort load is disabled for VM-host images.
        bestEffortLoad.putBooleanProperty("disabled", isVmHostImage.booleanValue());
        conventionalOptionsSelection.addChild(bestEffortLoad);

        // Dual root partition upgrade [ON/OFF] for EX/ACX/SRX platforms
        JxCheckboxUIModel dualRootPatition =
            new JxCheckboxUIModel("UpgradePrimaryPartition", "", false);
        dualRootPatition.putStringProperty("id", "upgradeRootPartition");
        dualRootPatition.putStringProperty("boxLabel",
                                           DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.UPGRADE_ROOT_PARTITION.toString() +
                                           "&nbsp;&nbsp;&nbsp;" + "<img id='imageUpgradeId' style='vertical-align:middle;margin-bottom:4px;height:16px;width:16px' src='/inventoryManagerWeb/images/deviceDiscoveryProfile/Information_32x32.png'/>");
        dualRootPatition.putStringProperty("cls",
                                           "left-aligned-large-check-box-font-simple");
        dualRootPatition.putNumberProperty("colspan", 1);
        // The checkbox is usable only when the image's platform supports dual root partition and
        // the image is not VM host.
        dualRootPatition.putBooleanProperty("disabled", !(isDualRootPartitionEnabled.booleanValue()));
        conventionalOptionsSelection.addChild(dualRootPatition);

        JxCheckboxUIModel rebootDevice =
            new JxCheckboxUIModel("RebootDevice", "", false);
        rebootDevice.putStringProperty("id", "rebootDevice");
        rebootDevice.putStringProperty("boxLabel",
                                       DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.REBOOT_DEVICE.toString());
        rebootDevice.putStringProperty("cls",
                                       "left-aligned-large-check-box-font-simple");
        // When dual root partition is available, reboot starts checked and locked. The dual-root
        // check listener below unlocks reboot when dual root is unchecked, and locks it checked
        // again when dual root is checked.
        rebootDevice.putBooleanProperty("checked", isDualRootPartitionEnabled);
        rebootDevice.putBooleanProperty("disabled", isDualRootPartitionEnabled);
        conventionalOptionsSelection.addChild(rebootDevice);

        // Force host upgrade [ON/OFF] for EX/ACX/QFX platforms
        JxCheckboxUIModel forceHostUpgrade =
            new JxCheckboxUIModel("ForceHostUpgrade", "", false);
        forceHostUpgrade.putStringProperty("id", "forceHostUpgrade");
        forceHostUpgrade.putStringProperty("boxLabel",
                                   DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.FORCE_HOST_UPGRADE.toString());
        forceHostUpgrade.putStringProperty("cls",
                                           "left-aligned-large-check-box-font-simple");
        forceHostUpgrade.putBooleanProperty("checked",
                                            false);
        // Disabled unless isForceHostEnabled returns true. For non-VM-host images, the
        // selectionchange listener below can change the state on the client.
        forceHostUpgrade.putBooleanProperty("disabled",( !isForceHostEnabled(isSupportForceHostUpgrade,isVmHostImage )));
        conventionalOptionsSelection.addChild(forceHostUpgrade);


        JxCheckboxUIModel upgradeBackupREOnly =
            new JxCheckboxUIModel("UpgradeBackupREOnly", "", false);
        upgradeBackupREOnly.putStringProperty("id", "upgradeBackupREOnly");
        upgradeBackupREOnly.putStringProperty("boxLabel",
                                              DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.UPGRADE_BACKUP_RE_ONLY.toString());
        upgradeBackupREOnly.putStringProperty("cls",
                                              "left-aligned-large-check-box-font-simple");
        conventionalOptionsSelection.addChild(upgradeBackupREOnly);

        // Starts enabled here. The image-name listener in the title panel turns it off unless the
        // name contains "srxsme".
        JxCheckboxUIModel srxDualRootPartition =
            new JxCheckboxUIModel("SrxDualRootPartition", "", false);
        srxDualRootPartition.putStringProperty("id", "srxDualRootPartition");
        srxDualRootPartition.putStringProperty("boxLabel",
                                              DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.SRX_DUAL_PARTITION.toString());
        srxDualRootPartition.putStringProperty("cls",
                                              "left-aligned-large-check-box-font-simple");
        conventionalOptionsSelection.addChild(srxDualRootPartition);
        
        dualRootPatition.putUnquotedStringProperty( "listeners","{check: function(selection) {if(!selection.checked) {Ext.getCmp('rebootDevice').setDisabled(false);} else { Ext.getCmp('rebootDevice').setDisabled(true);Ext.getCmp('rebootDevice').setValue('true');}},afterrender : function() { new Ext.ToolTip({ target: 'imageUpgradeId',html: 'Device reboot is required to perform this operation And this option is supported only for EX,ACX,Low end SRX.'});}}");

        // Attached only for non-VM-host images. The box is enabled only when the hidden image flag
        // is 'true' and the ISSU set is collapsed. With argument 2 or 3, it is enabled but
        // unchecked; otherwise every selected row's platform must contain ACX, QFX or EX, tested
        // case-sensitively. The flag text "false" still counts as present, so the box ends up
        // disabled and unchecked. An empty flag changes nothing.
        if ( !isVmHostImage) {
            forceHostUpgrade.putUnquotedStringProperty(
                    "listeners", "{selectionchange: function(radioGroupSelectionType) {" +
                    "var isForceHostUpgradeSupportedImage = isImageSupportsForceHost();" +
                    "var isISSUcollapsed = Ext.getCmp('issuOptionsSelection').collapsed;" +
                    "var deviceSelectionType = (radioGroupSelectionType == 2) || (radioGroupSelectionType == 3);"+
                    "if(isForceHostUpgradeSupportedImage) {" +
                    "var checkBoxStatus = false;" +
                    "if(isForceHostUpgradeSupportedImage == 'true' && isISSUcollapsed ) {" +
                    "if(deviceSelectionType) {" +
                    "checkBoxStatus = true; " +
                    "} else {" +
                    "if(forceHostSupportedDevice()) {" +
                    "checkBoxStatus = true;" +
                    "}" +
                    "}" +
                    "}" +
                    "setCheckBoxStatus(checkBoxStatus);" +
                    "}" +
                    "function setCheckBoxStatus(checkBoxStatus) {" +
                    "var checkBoxCmp = Ext.getCmp('forceHostUpgrade');" +
                    "if(!checkBoxStatus) {" +
                    "checkBoxCmp.setDisabled(true);" +
                    "checkBoxCmp.setValue(false);" +
                    "} else {" +
                    "checkBoxCmp.setDisabled(false);" +
                    "if(deviceSelectionType) {" +
                    "checkBoxCmp.setValue(false);" +
                    "}" +
                    "}" +
                    "}" +
                    "function forceHostSupportedDevice() {" +
                    "var i = 0;" +
                    "var isforceHostSupportedDevice = true;" +
                    "var deviceGrid = Ext.getCmp('deployDeviceImagePageGrid');" +
                    "var selectionModel = deviceGrid.getSelectionModel();"+
                    "var selectionArray = selectionModel.getSelections();" +
                    "for (i = 0; i < selectionArray.length; i++) {" +
                    "var platformStr = selectionArray[i].data.$DeployDeviceImagePage_SelectedDevices_0_PlatformFromView;" +
                    "isforceHostSupportedDevice = (platformStr.indexOf('ACX') > -1 || platformStr.indexOf('QFX') > -1 || platformStr.indexOf('EX') > -1);" +
                    "if(isforceHostSupportedDevice == false) {" +
                    "break ; "+
                    "}" +
                    "}" +
                    "return isforceHostSupportedDevice;" +
                    "}" +
                    "function isImageSupportsForceHost() {" +
                    "var isForceHostComp = Ext.getCmp('isForceHostSupportedImage');" +
                    "if(isForceHostComp && isForceHostComp.getValue()) {" +
                    "return isForceHostComp.getValue();" +
                    "}" +
                    "}" +
                    "}}");
        }
        return conventionalOptionsSelection;
    }

    /**
     * The common set starts expanded. Package removal is disabled for VM-host images. JAM packages
     * hide every option except use-already-downloaded.
     */
    private JxFieldSetUIModel constructCommonDeploymentOptions(boolean isJAMPackage){
        Boolean isImageSupportsVM_Host = (Boolean)JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        JxFieldSetUIModel installOptionsSelection =
            new JxFieldSetUIModel("InstallOptions", "Common Deployment Options");
        installOptionsSelection.putStringProperty("style", "margin-top:15px");
        installOptionsSelection.putBindingProperty(DeviceImageInstallOptionsMO.class);
        installOptionsSelection.putStringProperty("id", "installOptionsSelection");
        installOptionsSelection.putStringProperty("anchor", "100%");
        installOptionsSelection.putBooleanProperty("collapsed", false);
        installOptionsSelection.putNumberProperty("height", 250);

        JxCheckboxUIModel alreadyDownloadedImage =
            new JxCheckboxUIModel("UseAlreadyDownloadedImage", "",
                                                false);
        alreadyDownloadedImage.putStringProperty("id",
                                                 "alreadyDownloadedImage");
        alreadyDownloadedImage.putStringProperty("boxLabel",
                                                 DeviceImageInstallOptionsMO.CommonDeploymentOptions.USE_DOWNLOADED_IMAGE.toString());
        alreadyDownloadedImage.putStringProperty("cls",
                                                 "left-aligned-large-check-box-font-simple");

        installOptionsSelection.addChild(alreadyDownloadedImage);

        JxCheckboxUIModel snapShot =
            new JxCheckboxUIModel("SnapShotRequired", "",
                                  false);
        snapShot.putStringProperty("id",
                                   "snapShot");
        // VM-host images get the SNAP_SHOT label, and other images get ARCHIVE_SNAP_SHOT. Only the
        // label changes, not the bound field.
        if(isImageSupportsVM_Host) {
            snapShot.putStringProperty("boxLabel",
                                       DeviceImageInstallOptionsMO.CommonDeploymentOptions.SNAP_SHOT.toString());
        } else {
            snapShot.putStringProperty("boxLabel",
                                       DeviceImageInstallOptionsMO.CommonDeploymentOptions.ARCHIVE_SNAP_SHOT.toString());
        }
        snapShot.putStringProperty("cls",
                                   "left-aligned-large-check-box-font-simple");

        installOptionsSelection.addChild(snapShot);

        JxCheckboxUIModel removePkg =
            new JxCheckboxUIModel("RemovePkgAfterInstallation", "",
                                  false);
        removePkg.putStringProperty("id",
                                    "removePkg");
        removePkg.putStringProperty("boxLabel",
                                    DeviceImageInstallOptionsMO.CommonDeploymentOptions.REMOVE_PKG_AFTER_INSTALLATION.toString());
        removePkg.putStringProperty("cls",
                                    "left-aligned-large-check-box-font-simple");
        removePkg.putBooleanProperty("disabled", isImageSupportsVM_Host);

        installOptionsSelection.addChild(removePkg);

        JxCheckboxUIModel cleanupDevice =
            new JxCheckboxUIModel("CleanUpExistingImageOnDevice", "",
                                                false);
        cleanupDevice.putStringProperty("id",
                                    "cleanupDevice");
        cleanupDevice.putStringProperty("boxLabel",
                                               DeviceImageInstallOptionsMO.CommonDeploymentOptions.CLEANUP_EXISTING_IMAGE.toString());
        cleanupDevice.putStringProperty("cls",
                                        "left-aligned-large-check-box-font-simple");

        installOptionsSelection.addChild(cleanupDevice);

        if(isJAMPackage) {
            snapShot.putBooleanProperty("hidden", true);
            removePkg.putBooleanProperty("hidden", true);
            cleanupDevice.putBooleanProperty("hidden", true);
        }
        return installOptionsSelection;
    }

    /**
     * Builds the script-bundle options. bundleOptionsString is a client snippet that enables the
     * deploy-and-enable and disable-after options. A missing permission removes that option's
     * statement, so the combo listeners never enable it. For example, a user without the Disable
     * permission gets only the deployEnableOpt statement.
     */
    private JxFieldSetUIModel constructAdvancedScriptOptions(){
        String bundleOptionsString = "Ext.getCmp('deployEnableOpt').setDisabled(false);Ext.getCmp('disableScriptsOpt').setDisabled(false);";
        boolean hasStageAndEnableBundleCapability = true;
        boolean hasDisableScriptBundleCapability= true;
        boolean hasExecuteScriptBundleCapability = DeviceImageUIUtils.isTaskPermittedToUser("Execute Script Bundle on Devices");
        // Deploy-and-enable needs both the Enable and the Stage permission. Lacking either one
        // removes it.
        if(!DeviceImageUIUtils.isTaskPermittedToUser("Enable Script Bundle on Devices") || !DeviceImageUIUtils.isTaskPermittedToUser("Stage Script Bundle on Devices") ) {
            hasStageAndEnableBundleCapability = false;
            bundleOptionsString = bundleOptionsString.replace("Ext.getCmp('deployEnableOpt').setDisabled(false);", "");
        }
        if( !DeviceImageUIUtils.isTaskPermittedToUser("Disable Script Bundle on Devices")) {
            hasDisableScriptBundleCapability = false;
            bundleOptionsString = bundleOptionsString.replace("Ext.getCmp('disableScriptsOpt').setDisabled(false);", "");
            
        }
        
        JxFieldSetUIModel advancedOptionsSelection =
                        new JxFieldSetUIModel("AdvanceDeployOptions",
                                              "Advanced Options");
                
        advancedOptionsSelection.putStringProperty("style", "margin-top:15px");
        advancedOptionsSelection.putBindingProperty(AdvanceImageDeployOptionsMO.class);
        advancedOptionsSelection.putStringProperty("id", "advancedOptionsSelection");
        advancedOptionsSelection.putStringProperty("anchor", "100%");
        advancedOptionsSelection.putBooleanProperty("collapsed", true);
        advancedOptionsSelection.putNumberProperty("height", 450);

        JxPanelUIModel scriptExecutionPanel =
                new JxPanelUIModel("scriptExecutionPanel",
                                   "");
        scriptExecutionPanel.putStringProperty("xtype", "jxpanel");
        scriptExecutionPanel.putStringProperty("overflow", "visible");
        scriptExecutionPanel.putNumberProperty("width", 550);
        scriptExecutionPanel.putStringProperty("layout", "hbox");
        scriptExecutionPanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
        scriptExecutionPanel.getUIModelDef().setDecoration(true);
        
        JxLabelUIModel preScriptLabel =
                new JxLabelUIModel("",
                                   "Execute script bundle before image deployment (pre scripts)");
        preScriptLabel.putBooleanProperty("readOnly", true);
        preScriptLabel.putNumberProperty("width", 350);
        preScriptLabel.putStringProperty("layout", "anchor");
        scriptExecutionPanel.addChild(preScriptLabel);
        scriptExecutionPanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
        advancedOptionsSelection.addChild(scriptExecutionPanel);
                
        JxPanelUIModel preScriptBundlePanel =
                new JxPanelUIModel("PreScriptBundlePanel",
                                   "");
        preScriptBundlePanel.putStringProperty("xtype", "jxpanel");
        preScriptBundlePanel.putStringProperty("overflow", "visible");
        preScriptBundlePanel.putNumberProperty("width", 550);
        preScriptBundlePanel.putStringProperty("layout", "hbox");
        preScriptBundlePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
        preScriptBundlePanel.getUIModelDef().setDecoration(true);

        JxComboBoxUIModel preScriptBundleCombo =
                        new JxComboBoxUIModel("PreScriptBundle", "", "text", "code");
        preScriptBundleCombo.setHttpProxyUrl(JxServlet.constructActionURL(ScriptBundleComboLoadAction.class));
        preScriptBundleCombo.putStringProperty("id", "preScriptBundleId");
        preScriptBundleCombo.setEditable(false);
        preScriptBundleCombo.putNumberProperty("listWidth", 180);
        // On change, everything after '&selectedMOID=' in the configure link is replaced with the
        // chosen value. Choosing bundle 12 gives a link ending &selectedMOID=12. A non-empty
        // choice enables the same-set option and mirrors the value to post when that option is
        // checked. An empty choice unchecks and locks the same-set option. If post is also empty,
        // the script options are cleared and disabled.
        preScriptBundleCombo.putUnquotedStringProperty("listeners",
                         "{change: function(selection) {var baseUrl = Ext.getCmp('preScriptConfigureLink').url.split('&selectedMOID=');" +
                         "Ext.getCmp('preScriptConfigureLink').url = baseUrl[0] + '&selectedMOID=' + selection.getValue();" +
                         "Ext.getCmp('preScriptConfigureLink').initialConfig.url = Ext.getCmp('preScriptConfigureLink').url;" +
                         "if(selection.getValue() != '') {" +
                         "Ext.getCmp('useSameScriptBundleOpt').setDisabled(false);" +
                         bundleOptionsString +
                         "if(Ext.getCmp('useSameScriptBundleOpt').checked) {" +
                         "Ext.getCmp('postScriptBundleId').setValue(Ext.getCmp('preScriptBundleId').getValue());" +
                         "Ext.getCmp('postScriptBundleId').setDisabled(true);" +
                         "Ext.getCmp('postConfigureLink').setDisabled(true);" +
                         "}" +
                         "} else {" +
                         "if(Ext.getCmp('preScriptBundleId').disabled == true) {" +
                         "Ext.getCmp('postScriptBundleId').setDisabled(true);" +
                         "Ext.getCmp('postConfigureLink').setDisabled(true);" +
                         "} else {" +
                         "Ext.getCmp('postScriptBundleId').setDisabled(false);" +
                         "Ext.getCmp('postConfigureLink').setDisabled(false);" +
                         "}" +
                         "Ext.getCmp('useSameScriptBundleOpt').setValue(false);" +
                         "if(Ext.getCmp('postScriptBundleId').getValue() == '') {" +
                         "Ext.getCmp('deployEnableOpt').setValue(false);" +
                         "Ext.getCmp('disableScriptsOpt').setValue(false);" +
                         "Ext.getCmp('deployEnableOpt').setDisabled(true);" +
                         "Ext.getCmp('disableScriptsOpt').setDisabled(true);" +
                         "}" +
                         "Ext.getCmp('useSameScriptBundleOpt').setDisabled(true);" +
                         "}" +
                         "}}");
        preScriptBundlePanel.addChild(preScriptBundleCombo);
                
        JxButtonUIModel preScriptConfigureLabel =
                new JxButtonUIModel("callout",
                                    "Configure Scripts Parameters",                                         
                                    "/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ConfigureScriptBundleParamAction&jsFilename=configure_script_bundle_params.js&type=pre&selectedMOID=");
        preScriptConfigureLabel.putStringProperty("xtype", "jxCalloutButton");
        preScriptConfigureLabel.putStringProperty("id", "preScriptConfigureLink");
        preScriptConfigureLabel.putStringProperty("style", "marginLeft:200px");
        preScriptConfigureLabel.putStringProperty("cls", "jxUnderlineBtn");
        preScriptConfigureLabel.putStringProperty("disabledClass", "x-item-disabled");
        preScriptConfigureLabel.getUIModelDef().setDecoration(true);
        preScriptBundlePanel.addChild(preScriptConfigureLabel);
        advancedOptionsSelection.addChild(preScriptBundlePanel);
        
        // Starts disabled and is enabled only by a non-empty pre-bundle choice. Checking it copies
        // the pre bundle to post and locks post. Unchecking it clears post and unlocks it, unless
        // the pre combo is disabled.
        JxCheckboxUIModel useSameScriptBundles = new JxCheckboxUIModel("UseSameScriptsSetForPreAndPost", "", false);
        useSameScriptBundles.putStringProperty("boxLabel",
                                               DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.USE_SAME_PRE_POST_SCRIPT.toString());
        useSameScriptBundles.putStringProperty("id", "useSameScriptBundleOpt");
        useSameScriptBundles.putUnquotedStringProperty("listeners",
                                                       "{check: function(selection) {" +
                                                       "if(selection.checked) {" +
                                                       "Ext.getCmp('postScriptBundleId').setValue(Ext.getCmp('preScriptBundleId').getValue());" +
                                                       "Ext.getCmp('postScriptBundleId').setDisabled(true);" +
                                                       "Ext.getCmp('postConfigureLink').setDisabled(true);" +
                                                       "} else {" +
                                                       "Ext.getCmp('postScriptBundleId').setValue('');" +
                                                       "if(Ext.getCmp('preScriptBundleId').disabled == true) {" +
                                                       "Ext.getCmp('postScriptBundleId').setDisabled(true);" +
                                                       "Ext.getCmp('postConfigureLink').setDisabled(true);" +
                                                       "} else {" +
                                                       "Ext.getCmp('postScriptBundleId').setDisabled(false);" +
                                                       "Ext.getCmp('postConfigureLink').setDisabled(false);}" +
                                                       "}" +
                                                       "}}" );
                                                       
        useSameScriptBundles.putStringProperty("cls", "left-aligned-large-check-box-font-simple");

        useSameScriptBundles.putBooleanProperty("disabled", true);
        advancedOptionsSelection.addChild(useSameScriptBundles);

        JxLabelUIModel postScriptLabel =
                new JxLabelUIModel("",
                                   "Execute script bundle after image deployment (post scripts)");
        postScriptLabel.putStringProperty("style", "padding-left: 100px; margin-top:10px");
        postScriptLabel.putBooleanProperty("readOnly", true);
        advancedOptionsSelection.addChild(postScriptLabel);
                
        JxPanelUIModel postScriptBundlePanel =
                new JxPanelUIModel("PostScriptBundlePanel",
                                   "");
        postScriptBundlePanel.putStringProperty("xtype", "jxpanel");
        postScriptBundlePanel.putNumberProperty("colspan", 2);
        postScriptBundlePanel.putNumberProperty("width", 550);
        postScriptBundlePanel.putStringProperty("layout", "hbox");
        postScriptBundlePanel.putStringProperty("style", "padding-left: 100px; margin-top:20px; margin-bottom:10px");
        postScriptBundlePanel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxCustomPanelPlugin()", false));
        postScriptBundlePanel.getUIModelDef().setDecoration(true);
        
        JxComboBoxUIModel postScriptBundleCombo =
                new JxComboBoxUIModel("PostScriptBundle", "", "text", "code");
        postScriptBundleCombo.setHttpProxyUrl(JxServlet.constructActionURL(ScriptBundleComboLoadAction.class));
        postScriptBundleCombo.setEditable(false);
        postScriptBundleCombo.putStringProperty("id", "postScriptBundleId");
        postScriptBundleCombo.putNumberProperty("listWidth", 180);
        // A non-empty post choice runs the permission-trimmed enable snippet. Clearing post
        // disables and unchecks the script options only when pre is empty too.
        postScriptBundleCombo.putUnquotedStringProperty("listeners",
                        "{change: function(selection) {var baseUrl = Ext.getCmp('postConfigureLink').url.split('&selectedMOID=');" + 
                        "Ext.getCmp('postConfigureLink').url = baseUrl[0] + '&selectedMOID=' + selection.getValue();" +
                        "Ext.getCmp('postConfigureLink').initialConfig.url = Ext.getCmp('postConfigureLink').url;" +
                        "if(selection.getValue() != '') {" +
                        bundleOptionsString +
                        "} else {" +
                        "if(Ext.getCmp('preScriptBundleId').getValue() == '') {" +
                        "Ext.getCmp('deployEnableOpt').setValue(false);" +
                        "Ext.getCmp('disableScriptsOpt').setValue(false);" +
                        "Ext.getCmp('useSameScriptBundleOpt').setValue(false);" +
                        "Ext.getCmp('deployEnableOpt').setDisabled(true);" +
                        "Ext.getCmp('disableScriptsOpt').setDisabled(true);" +
                        "}" +
                        "}" +
                        "}}");
        postScriptBundlePanel.addChild(postScriptBundleCombo);

        JxButtonUIModel postScriptConfigureLabel =
                new JxButtonUIModel("callout",
                                    "Configure Scripts Parameters",
                                    "/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ConfigureScriptBundleParamAction&jsFilename=configure_script_bundle_params.js&type=post&selectedMOID=");
        postScriptConfigureLabel.putStringProperty("id", "postConfigureLink");
        postScriptConfigureLabel.putStringProperty("xtype", "jxCalloutButton");
        postScriptConfigureLabel.putStringProperty("style", "marginLeft:200px");
        postScriptConfigureLabel.putStringProperty("cls", "jxUnderlineBtn");
        postScriptConfigureLabel.putStringProperty("disabledClass", "x-item-disabled");
        postScriptConfigureLabel.getUIModelDef().setDecoration(true);
        postScriptBundlePanel.addChild(postScriptConfigureLabel);
        advancedOptionsSelection.addChild(postScriptBundlePanel);
        
        JxPanelUIModel deployandStagePanel =
                new JxPanelUIModel("deployandStagePanel",
                                   "");
        deployandStagePanel.putStringProperty("xtype", "jxpanel");
        deployandStagePanel.putStringProperty("overflow", "visible");
        deployandStagePanel.putNumberProperty("width", 550);
        deployandStagePanel.putStringProperty("layout", "hbox");
        deployandStagePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
        deployandStagePanel.getUIModelDef().setDecoration(true);
                
        // Starts disabled on the server side. Only the combo listeners enable it, through
        // bundleOptionsString.
        JxCheckboxUIModel deployAndEnable = new JxCheckboxUIModel("DeployEnableScriptBundleBeforeExecution", "", false);
        deployAndEnable.putStringProperty("boxLabel", "Deploy and Enable script bundle before execution");
        deployAndEnable.putStringProperty("cls", "left-aligned-large-check-box-font-simple");
        deployAndEnable.putStringProperty("id", "deployEnableOpt");
        deployAndEnable.putBooleanProperty("disabled", true);
        deployAndEnable.putNumberProperty("width", 320);
        deployAndEnable.putStringProperty("style", "margin-left: 7px");
        deployandStagePanel.addChild(deployAndEnable);
        deployandStagePanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
        advancedOptionsSelection.addChild(deployandStagePanel);
        
        JxPanelUIModel disablePanel =
                new JxPanelUIModel("disablePanel",
                                   "");
        disablePanel.putStringProperty("xtype", "jxpanel");
        disablePanel.putStringProperty("overflow", "visible");
        disablePanel.putNumberProperty("width", 550);
        disablePanel.putStringProperty("layout", "hbox");
        disablePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
        disablePanel.getUIModelDef().setDecoration(true);

        JxCheckboxUIModel disableScripts = new JxCheckboxUIModel("DisableScriptsAfterExecution", "", false);
        disableScripts.putStringProperty("boxLabel", DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.DISABLE_AFTER_EXECUTION.toString());
        disableScripts.putNumberProperty("width", 210);
        disableScripts.putStringProperty("cls", "left-aligned-large-check-box-font-simple");
        disableScripts.putStringProperty("id", "disableScriptsOpt");
        disableScripts.putBooleanProperty("disabled", true);
        disableScripts.putStringProperty("style", "margin-left: 7px");
        disablePanel.addChild(disableScripts);
        disablePanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
        advancedOptionsSelection.addChild(disablePanel);


        // Without the execute permission, every script control is disabled. Otherwise, only the
        // options whose own permission is missing are disabled again.
        if (!hasExecuteScriptBundleCapability){
                
                preScriptLabel.putBooleanProperty("disabled", true);
                preScriptBundleCombo.putBooleanProperty("disabled", true);
                preScriptConfigureLabel.putBooleanProperty("disabled", true);
                postScriptBundleCombo.putBooleanProperty("disabled", true);
                postScriptConfigureLabel.putBooleanProperty("disabled", true);
                postScriptLabel.putBooleanProperty("disabled", true);
                deployAndEnable.putBooleanProperty("disabled", true);
                disableScripts.putBooleanProperty("disabled", true);
        } else {
            if (!hasStageAndEnableBundleCapability)
                deployAndEnable.putBooleanProperty("disabled", true);
            if (!hasDisableScriptBundleCapability)
                disableScripts.putBooleanProperty("disabled", true);
                
        }
        
        return advancedOptionsSelection;
    }

    /**
     * Builds an info button that shows its text as a tooltip. installListener is set false for the
     * callout button.
     */
    private JxButtonUIModel getInfoIcon(String warning) {
        JxButtonUIModel infoIcon = new JxButtonUIModel("");                 
        infoIcon.putStringProperty("xtype", "jxCalloutButton");
        infoIcon.putBooleanProperty("installListener", false);                  
        infoIcon.putStringProperty("cls", "jxIconBtn jxInfoBtn");
        infoIcon.putStringProperty("align", "right");
        infoIcon.putStringProperty("style", "background:transparent;" +
                                                                                                        "background-color:transparent;" +
                                                                                "color:white;" +
                                                                                                        "border-color:transparent;" +
                                                                                                        "height:18px;" +
                                                                                                        "width:16px;");
        infoIcon.putStringProperty("tooltip",
                                   warning);
        return infoIcon;
    }

    /**
     * Returns null when the lookup throws. The exception is printed rather than rethrown.
     */
    private static TagManager getTagManager() {
        TagManager mgr = null;
        try{
            mgr = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
        } catch (Exception e){
            e.printStackTrace();
        }
        return mgr;
    }

    /**
     * Uses the local repository name and returns null on lookup failure. checkCanConstructUI calls
     * containsJAMPackage directly on the result.
     */
    private static DeviceImageRepository getDevImageRepo() {
        DeviceImageRepository devImgMgr = null;
        try {
            devImgMgr =
                    (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
        } catch (Exception e){
            e.printStackTrace();
        }
        return devImgMgr;
    }

    /**
     * Returns null when the device manager lookup fails. The exception is only printed.
     */
    private static DeviceManagerItf getDeviceMgrItf() {
        DeviceManagerItf devMgr = null;
        try {
            devMgr =
                    (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devMgr;
    }

    // Splits "name(domain)" into name and domain; "public" maps to an empty domain
    private String[] getTagInfo(String tag) {
        String domainName = null;
        String tagName = null;

        // Uses the last parentheses. "core(public)" gives core with an empty domain, "edge(d1)"
        // gives edge and d1, and "a(b)(c)" gives a(b) and c. Empty brackets such as "x()" or a
        // missing ')' keep the whole text as the name, with an empty domain.
        int idx = tag.lastIndexOf("(");
        int idx2 = tag.lastIndexOf(")");

        if(idx > -1 && idx2 > -1 && idx+1 < idx2) {
            String visibility = tag.substring(idx+1, idx2);
            tagName = tag.substring(0, idx);

            if(visibility.equals("public")) {
                domainName = "";
            } else {
                domainName = visibility;
            }
        } else {
            tagName = tag;
            domainName = "";
        }

        return new String[]{tagName, domainName};
    }

    @Override
    protected boolean isDynamicView() {
        // Returns true, which marks this action's view as dynamic to the form builder base class.
        return true;
    }
}
