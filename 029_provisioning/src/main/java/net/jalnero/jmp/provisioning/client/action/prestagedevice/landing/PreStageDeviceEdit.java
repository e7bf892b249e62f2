/*
 * Edits the loopback address of exactly one selected pre-stage device in a modal form.
 * checkCanConstructUI rejects zero or several selections and stores the single device id in the
 * web cache under "tmpPreStageDeviceSelection", where PEInterfaceUniPage reads it.
 * constructUIModel builds a non-editable loopback combo filled by
 * PreStageDeviceLoopbackComboBoxAction, plus a hidden field that copies the combo's last selection
 * text on each select. persistsData writes the submitted device as a job result of the latest
 * executePreStageDeviceJob instance.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collections;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.utils.ServiceUIHelper;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceEdit extends JxFormBuilderAction {
    /**
     * Set on each constructUIModel call and used there as the source of the hidden field's
     * association.
     */
    JxComboBoxUIModel loopbackCombo;

    protected void checkCanConstructUI() {
        String data = (String)getRequest().getEvent().getSource();
        // Uses this class's own parsing, which cuts two characters from each end, not the
        // one-character cut in PreStageDeviceAssignConfirm.
        ArrayList selectedDataList = convertToDataArray(data);
        if (selectedDataList!=null && selectedDataList.isEmpty() == false) {
            // A flat ["3","7"] parses into the two tokens 3" and "7, so a multiple selection still
            // hits this error.
            if (selectedDataList.size()>1) {
                throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
            }
            data = (selectedDataList != null) && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0)) : "";
            // For example, ["17"] stores 17 for later pages of this flow.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpPreStageDeviceSelection",data);
        } else {
            // An empty list, which input of two characters or fewer gives, means nothing was
            // selected.
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }
    @Override
    protected JxUIModel constructUIModel() {

        JxFormPanelUIModel uiModel = new JxFormPanelUIModel(getUIModelDefRootName(),"");
        uiModel.putNumberProperty("labelWidth", 140);
        uiModel.putBindingProperty(PreStageDevice.class);
        uiModel.putBooleanProperty("dlgPopup", true);

        uiModel.putStringProperty("labelAlign","top");
        uiModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        uiModel.putBooleanProperty("header",false);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putStringProperty("windowTitle", "Modify Loopback Address");
        uiModel.putNumberProperty("height", 200);

        // LoopbackInterfaceName binds to the bound PreStageDevice's field of that name, and its
        // options load from PreStageDeviceLoopbackComboBoxAction.
        loopbackCombo = new JxComboBoxUIModel("LoopbackInterfaceName", "Loopback address", "text", "code");
        loopbackCombo.setEditable(false);
        loopbackCombo.setHttpProxyUrl(JxServlet.constructActionURL(PreStageDeviceLoopbackComboBoxAction.class));

        uiModel.addChild(loopbackCombo);

        // LoopbackInterfaceChanged is neither shown nor labelled; on each combo select it receives
        // the combo's getLastSelectionText result through setValue, so the chosen entry's text is
        // submitted along with the combo value.
        JxTextFieldUIModel peIdUIModel = ServiceUIHelper.hideField(ServiceUIHelper.hideLabel( ServiceUIHelper.createTextField("LoopbackInterfaceChanged", uiModel)));
        peIdUIModel.setAssociation(loopbackCombo, "select", "setValue", "passthrough",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getLastSelectionText", null, false)}});

        addDefaultButtons(uiModel);
        //add load url to load initial data
        addLoadUrl(uiModel);
        return uiModel;
    }
    protected JxButtonBarUIModel createDefaultButtons() {
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit","Modify", "");
        JxButtonUIModel reset = new JxButtonUIModel("dlgcancel", "Cancel", null);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit,reset});
        PrUISchemaUtils.addButtonCls(submit, reset);
        return bbar;
    }
    @Override
    protected String getUIModelDefRootName() {
        return "EditPreStageDevice";
    }
    @Override
    protected Object persistsData(Object bean) {
        // A null or non-PreStageDevice bean saves nothing and returns null.
        if (bean != null && bean instanceof PreStageDevice) {
            PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
            if (mgr==null)return null;
            // The job manager is looked up under its remote name here.
            JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if (jobMgr == null) { 
                return null;
            }

            try {
                JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
                ArrayList<PreStageDevice> devList = new ArrayList<PreStageDevice>();

                devList.add((PreStageDevice)bean);
                // The edited device goes in as a one-element list tied to the latest job
                // instance's id.
                mgr.updatePreStageDeviceJobResults(devList, jobInfo.getId());
                return bean;
            } catch (Exception e) {
                // Any failure, including no job instance found, is reported as a failed job
                // lookup.
                throw new JxException(ProvMessageCode.ERR_PRESTAGE_FAILED_JOB_LOOKUP);
            }
        }
        return null;
    }
    /*
     * data is in format of ["id"] or [["id","name","ipaddr"],[[]]]
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        if (data.length() > 2 ) {
            // For example, [["5","n","ip"],[[]]] is cut to "5","n","ip"],[[] and the quote check
            // below keeps 5, while a flat ["17"] is cut to 17.
            char [] strNew = new char[data.length()-4];
            data.getChars(2, data.length()-2, strNew, 0);
            data = String.valueOf(strNew);
            // A nested record ("id","name","ipaddr"],[[ once cut) keeps only its id.
            if (data.startsWith("\"")) {
                data = data.substring(1, data.indexOf('"', 1));
            }
            // Nothing removes quotes after splitting, so only a single flat or nested selection
            // yields a clean id.
            String tokens[] = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
}
