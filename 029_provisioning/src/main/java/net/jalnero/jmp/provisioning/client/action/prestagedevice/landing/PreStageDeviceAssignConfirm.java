/*
 * Drives the modal "Assign NPE Role" confirmation, which lists the selected pre-stage devices in a
 * grid and, on Assign, schedules an NPE assignment job. checkCanConstructUI first parses the
 * request's selection and rejects empty entries. loadData turns the selected ids into
 * PreStageDevice records and serialises a PreStageDeviceSummary to JSON through the definition
 * from getUIModelDef. flowSubmit and saveData parse the posted JSON back into that summary,
 * collect device ids, find the latest executePreStageDeviceJob instance and call
 * ServiceJobManager.assignPE with an immediate schedule. flowSubmit also writes an audit entry and
 * returns the new job id for JobLinkDialogAction.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.shared.JobLinkDialogAction;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;

public class PreStageDeviceAssignConfirm extends JxUIModelDefBuilderAction {

    protected JxUIModel constructUIModel() {
        // The root name from getUIModelDefRootName ties this panel to the same definition that
        // loadData and flowSubmit use, and the binding maps its fields to PreStageDeviceSummary.
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),"Assign NPE Role ");
        containerUIModel.putBindingProperty(PreStageDeviceSummary.class);
        containerUIModel.putStringProperty("labelAlign","top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty("dlgPopup",true);
        containerUIModel.putStringProperty("windowTitle","Assign NPE Role");
        containerUIModel.putBooleanProperty("header",false);
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.setSize(375,280);

        JxLabelUIModel label = new JxLabelUIModel("PEListDel" ,"Confirm NPE role assignment of ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);

        JxGridUIModel uiModel = new JxEditorGridPanelUIModel("PreStageDeviceList","");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor","-10 -35");
        uiModel.putBooleanProperty("bbarRequired", false);
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        // Builds the collection schema under the grid's definition; the child names looked up
        // below (Id, DeviceName, ManagementIpAddress, DeviceFamily) must exist in it.
        PrUISchemaUtils.createPreStageDeviceCollectionRootSchema("NPE Role Assignment Confirmation",uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Columns point at the collection node's children, so the grid shows one row per device in
        // the summary's list.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.appendIDColumn(collectionNode.getChild("Id").getSchemaPath());
        uiModel.appendColumn(new JxGridColumnConfig("Name",collectionNode.getChild("DeviceName").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("IP Address",collectionNode.getChild("ManagementIpAddress").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("Type",collectionNode.getChild("DeviceFamily").getSchemaPath()));

        containerUIModel.addChild(uiModel);

        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit","Assign","");
        // Assign posts through flowSubmit, whose returned nextstepData carries the new job id to
        // JobLinkDialogAction.
        submit.setNextStepURL(JxServlet.constructActionURL(JobLinkDialogAction.class));

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel","Cancel","");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit,cancel});
        PrUISchemaUtils.addButtonCls(submit,cancel);
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }
    

    protected void checkCanConstructUI() {
        /*
         * Make sure that at least one data is in request
         */
        String data = (String)getRequest().getEvent().getSource();
        // The creator builds no real tree: objects become string lists and arrays are dropped, so
        // parsing serves only the checks in addOnce.
        JSONDataObjectCreator creator = new JSONDataObjectCreator() {
            public Object createJSONObject() {
                return new ArrayList<String>();
            }

            public void putOnce(Object dataObject, String key, Object value) {
                ((ArrayList)dataObject).add((String)value);
            }

            public Object createJSONArray() {
                return null;
            }

            public void addOnce(Object dataArray, Object entry) {
                // A plain string entry, as in the flat ["id"] form, fails only when it is empty.
                if (entry instanceof String) {
                    if (((String)entry).isEmpty()) 
                        throw new JxException(ProvMessageCode.ERR_PRESTAGE_NO_DEVICES_SELECTED);
                    else 
                        return;
                }

                ArrayList<String> rec = (ArrayList<String>)entry;
                // For a record, the second value decides: if it is empty, no device was really
                // chosen; otherwise the record is cleared and discarded.
                if (rec.get(1).isEmpty()) {
                    throw new JxException(ProvMessageCode.ERR_PRESTAGE_NO_DEVICES_SELECTED);
                } else {
                    rec.clear();
                }
            }

            public void finished(Object dataObject) {
                return;
            }
        };
        // Wrapping the array as the value of a key lets the tokener start from an object, so ["5"]
        // is parsed as { dummy: ["5"]}.
        JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
        try {
            tokener.createJSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected String getUIModelDefRootName() {
        return "PreStageDeviceAssignConfirm";
    }

    public String loadData() {
        String jsonData = "";
        try {
            //data; PE device List selected in the grid
            PreStageDeviceSummary bean = new PreStageDeviceSummary();
            // The same selection string that checkCanConstructUI checked is parsed again here into
            // device ids.
            String dataString = (String)getRequest().getEvent().getSource();
            List<PreStageDevice> devList = fetchObjectList(dataString);
            bean.setPreStageDeviceList(devList);
            
            JxUIModelDef uiModelDef = getUIModelDef();
            // The bean is bound to the definition from getUIModelDef and externalised, so the JSON
            // keys follow that definition.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            return jsonData;
        } catch (Exception e) {
            // Any failure, such as a non-numeric id, reaches the client as this failure object
            // instead of an exception.
            return "{success: 'false'}";
        }
    }

    private ArrayList<PreStageDevice> fetchObjectList(String data) {
        ArrayList<PreStageDevice> devList = null;
        ArrayList<Integer> moIdList = new ArrayList<Integer>();
        // Ids come from convertToDataArray, so a nested record contributes only its id.
        ArrayList<String> selectedDataList  = convertToDataArray(data);
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        if (mgr == null) return null;

        for (String obj : selectedDataList) {
            // Integer.valueOf throws NumberFormatException on a non-numeric or empty token, for
            // example from [""], and that propagates to loadData.
            int moId = Integer.valueOf(obj);
            moIdList.add(moId);
        }

        try {
            devList = new ArrayList<PreStageDevice>(mgr.getPreStageDeviceList(moIdList));
        } catch(Exception e) {
            // Manager errors are printed, and the method then returns null.
            e.printStackTrace();
        }
        return devList;
    }

    public void saveData(String dataString) {
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        PreStageJobResultManager jobResultMgr = (PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB");

        // saveData gives up silently when a manager is missing, whereas flowSubmit throws
        // ERR_SAVE_DATA.
        if (mgr == null) return;
        JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
        if (jobMgr == null) return;

        JxUIModelDef uiModelDef = getUIModelDef();
        // The posted JSON is read back through the same definition and rebuilt into a
        // PreStageDeviceSummary.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        PreStageDeviceSummary bean = (PreStageDeviceSummary) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(),store);

        Collection<PreStageDevice> selectList = bean.getPreStageDeviceList();

        try {
            ArrayList<Integer> devRowIdList = new ArrayList<Integer>();

            for (PreStageDevice dev: selectList) {
                devRowIdList.add(dev.getId());
            }
            // The id of the latest executePreStageDeviceJob instance is passed to assignPE
            // together with the device ids.
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");

            ServiceJobManager sjMgr= WebUtilities.getEJB(ServiceJobManager.class);
            ScheduleTO schedule = new ScheduleTO();
            ScheduleContext sctx = new ScheduleContext();
            //set schedule parameters
            schedule.setStartTime(null); //immediate scheduling
            sctx.setSchedule(schedule);
            // The returned job info is discarded here and no audit entry is written, unlike in
            // flowSubmit.
            sjMgr.assignPE(devRowIdList, jobInfo.getId(), sctx);
	} catch (Exception e) {
            // Any failure, including a null result from the job lookup, is reported as a prestage
            // save error.
            throw new JxException(ProvMessageCode.ERR_UNABLE_TO_SAVE_PRESTAGE_DATA);
	}
    }

    public String flowSubmit(String dataString){
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        if (mgr == null) {
            throw new JxException(ProvMessageCode.ERR_SAVE_DATA);
        }
        JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
        if (jobMgr == null) {
            throw new JxException(ProvMessageCode.ERR_SAVE_DATA);
        }

        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        PreStageDeviceSummary bean = (PreStageDeviceSummary) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(),store);

        Collection<PreStageDevice> selectList = bean.getPreStageDeviceList();

        try {
            ArrayList<Integer> devRowIdList = new ArrayList<Integer>();

            for (PreStageDevice dev: selectList) {
                devRowIdList.add(dev.getId());
            }
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
            ServiceJobManager sjMgr= WebUtilities.getEJB(ServiceJobManager.class);
            ScheduleTO schedule = new ScheduleTO();
            ScheduleContext sctx = new ScheduleContext();
            //set schedule parameters
            schedule.setStartTime(null); //immediate scheduling
            sctx.setSchedule(schedule);
            // assignPE returns the newly scheduled job, whose id feeds both the audit entry and
            // the response.
            JobInfoTO assignJobInfo = sjMgr.assignPE(devRowIdList, jobInfo.getId(), sctx);
            recordJobAuditLogEntry(assignJobInfo.getId());
            // A job id of 42 yields {nextstepData: '42'}.
            String returnStr = "{nextstepData: '" + assignJobInfo.getId() +  "'}";
            return returnStr;
        } catch (Exception e) {
            // Failures in lookup, scheduling or audit logging all surface as the same save error.
            throw new JxException(ProvMessageCode.ERR_UNABLE_TO_SAVE_PRESTAGE_DATA);
        }
    }

    /*
     * data is in format of ["id"] or [["id","name","ipaddr"],[[]]]
     */
    protected ArrayList convertToDataArray(String data) {
        // Drops the outer brackets and all quotes, then splits on commas, so ["3","7"] gives 3 and
        // 7 and a nested record gives its id; null or input of two characters or fewer gives an
        // empty list.
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2 ) {
            char [] strNew = new char[data.length()-2];
            data.getChars(1, data.length()-1, strNew, 0);
            data = String.valueOf(strNew);

            // A nested record (["id","name","ipaddr"],[[]] once cut) keeps only its id.
            if (data.startsWith("[")) {
                // For example, [["5","n","ip"],[[]]] is cut to ["5","n","ip"],[[]], and the
                // substring up to the first comma is "5" with its quotes, which the next step
                // strips to 5.
                data = data.substring(1, data.indexOf(','));
            }
            data = data.replace("\"","");
            // Tokens stay strings here; fetchObjectList converts them to ints.
            String tokens[] = data.split(","); 
            Collections.addAll(dataArray, tokens);
        } 
        return dataArray;
    }

    @Override
    protected JxUIModelDef getUIModelDef () {
        // loadData, saveData and flowSubmit all read and write JSON through this one definition,
        // keyed by the root name.
        return super.getUIModelDef(getUIModelDefRootName(), true,false);
    }

    protected void recordJobAuditLogEntry(int jobId) {
        // Records the job id with a fixed message that takes no arguments.
        setAuditLogJobRecord(null, jobId, MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_ASSIGN_NPE_JOB_SCHEDULED, (Object[])null));
    }
}
