/*
 * Builds and serves the confirmation dialog that excludes selected pre-stage devices from the NPE
 * role. The selection arrives in the request event source as a JSON array of device ids.
 * checkCanConstructUI rejects entries with empty ids. loadData turns the ids into device records
 * through convertToDataArray and fetchObjectList and returns them as JSON for the dialog's grid.
 * saveData reads the submitted grid back into a PreStageDeviceSummary and asks the pre-stage
 * manager to exclude those devices under the latest pre-stage job. Both loadData and saveData
 * convert between the bean and JSON through the schema from getUIModelDef.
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
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceExcludeConfirm extends JxUIModelDefBuilderAction
{

    /**
     * Assembles a modal popup form of 375 by 280 holding a label, a grid of the selected devices
     * and an Exclude/Cancel button bar. The form is bound to PreStageDeviceSummary, whose device
     * list supplies the grid rows.
     */
    @Override
    protected JxUIModel constructUIModel ()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel (getUIModelDefRootName (),
                "Exclude from NPE Role ");
        containerUIModel.putBindingProperty (PreStageDeviceSummary.class);
        containerUIModel.putStringProperty ("labelAlign", "top");
        containerUIModel.putStringProperty ("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty ("dlgPopup", true);
        containerUIModel.putStringProperty ("windowTitle", "Exclude from PE Role");
        containerUIModel.putBooleanProperty ("header", false);
        containerUIModel.putBooleanProperty ("modal", true);
        containerUIModel.setSize (375, 280);
        JxLabelUIModel label = new JxLabelUIModel ("PEListDel", "Confirm exclusion of ");
        label.putStringProperty ("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild (label);

        JxGridUIModel uiModel = new JxEditorGridPanelUIModel ("PreStageDeviceList",
                "");
        uiModel.putNumberProperty ("height", 160);
        uiModel.putStringProperty ("anchor", "-10 -35");
        uiModel.putBooleanProperty ("bbarRequired", false);
        uiModel.putBooleanProperty ("checkBoxSelection", false);

        // The grid's schema is parented to the form's before the shared pre-stage collection
        // schema is filled in, and the column lookups below depend on that collection node.
        uiModel.getUIModelDef ().setParentAttr (containerUIModel.getUIModelDef ());
        PrUISchemaUtils.createPreStageDeviceCollectionRootSchema ("Pre-Stage Device Delete Confirmation",
                uiModel.getUIModelDef ());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef ();
        // Each column points at a field of the per-row collection node, so Id, DeviceName,
        // ManagementIpAddress and DeviceFamily must all exist in the schema created above.
        JxUIModelDef collectionNode = rootDataSchema
                .getChild (JxUIModelDef.getCollectionChildMarker ());
        // The Id column holds each row's device id, which saveData later reads back through getId.
        uiModel.appendIDColumn (collectionNode.getChild ("Id").getSchemaPath ());
        uiModel.appendColumn (new JxGridColumnConfig ("Name", collectionNode.getChild ("DeviceName")
                .getSchemaPath ()));
        uiModel.appendColumn (new JxGridColumnConfig ("IP Address", collectionNode.getChild (
                "ManagementIpAddress").getSchemaPath ()));
        uiModel.appendColumn (new JxGridColumnConfig ("Type", collectionNode.getChild (
                "DeviceFamily").getSchemaPath ()));

        containerUIModel.addChild (uiModel);
        
        JxButtonUIModel submit = new JxButtonUIModel ( "dlgsubmit", "Exclude", "" );
        submit.putStringProperty ("afterSuccess", "afterSuccess");

        JxButtonUIModel cancel = new JxButtonUIModel ( "dlgcancel", "Cancel", "" );

        JxButtonBarUIModel bbar = new JxButtonBarUIModel ( new JxButtonUIModel[] { submit, cancel } );
        // Button styling is applied before the bar's properties are copied onto the form.
        PrUISchemaUtils.addButtonCls ( submit, cancel );
        containerUIModel.putProperty ( bbar.createButtonBarProps () );

        return containerUIModel;
    }

    @Override
    protected void checkCanConstructUI ()
    {
        // The source is a JSON array such as ["12","15"] or an array of row objects; wrapping it
        // under a dummy key lets the tokener parse it as one object.
        String data = (String) getRequest ().getEvent ().getSource ();
        // Parses the selection only to reject entries without a device id
        JSONDataObjectCreator creator = new JSONDataObjectCreator() {

            // Every JSON object becomes a list of its values in arrival order with the keys
            // dropped, so index 1 in addOnce means the second field of a row.
            @Override
            public Object createJSONObject () {
                return new ArrayList<String>();
            }

            @Override
            public void putOnce (Object dataObject, String key, Object value) {
                ((ArrayList)dataObject).add ((String)value);
            }

            // No array object is built, because addOnce only inspects each entry and keeps
            // nothing.
            @Override
            public Object createJSONArray () {
                return null;
            }

            @Override
            public void addOnce (Object dataArray, Object entry) {
                ArrayList<String> rec;
                // A plain string entry is an id on its own and is rejected only when it is empty.
                if (entry instanceof String)
                {
                    if (((String)entry).isEmpty ())
                        throw new JxException (ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
                    return;
                }
                rec = (ArrayList<String>)entry;
                // For a row object, the second value must be non-empty; the row is then cleared
                // because nothing from it is kept.
                if (rec.get (1).isEmpty ())
                    throw new JxException (ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
                rec.clear ();
            }

            @Override
            public void finished (Object dataObject) {
            }
            
        };
        JSONTokener tokener = new JSONTokener ( "{ dummy: " + data + "}", creator );
        // A JSONException is printed and not rethrown, so a syntax error does not block the
        // dialog, while the empty-id JxException from addOnce is not caught here.
        try
        {
            tokener.createJSONObject ();
        }
        catch (JSONException e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Supplies the root name given to the form panel in constructUIModel.
     */
    protected String getUIModelDefRootName ()
    {
        return "PreStageDeviceDeleteConfirm";
    }

    /**
     * Resolves the ids in the event source to devices, sets them on a PreStageDeviceSummary, binds
     * that bean onto the getUIModelDef schema and writes it out with the JSON externalizer. Any
     * exception, including a non-numeric id, is printed and answered with {success: 'false'}.
     */
    public String loadData ()
    {
        String jsonData = "";
        try
        {
            PreStageDeviceSummary bean = new PreStageDeviceSummary ();
            String dataString = (String) getRequest ().getEvent ().getSource ();
            List<PreStageDevice> devList = fetchObjectList ( dataString );
            bean.setPreStageDeviceList ( devList);

            JxUIModelDef uiModelDef = getUIModelDef ();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder ()
                    .createStore (
                                    bean,
                                    uiModelDef,
                                    null );
            jsonData = new JxDataStoreJSONExternalizer (
                    uiModelDef )
                    .toString ( dataStore );
            return jsonData;
        }
        catch (Exception e)
        {
            System.out.println ( "Exception in loadData(): " + e.toString () );
            return "{success: 'false'}";
        }
    }

    /**
     * Turns the raw selection string into PreStageDevice records. convertToDataArray splits it
     * into id strings, each id is parsed to an int, and the manager returns the matching devices;
     * for example, ["12","15"] becomes ids 12 and 15. It returns null when the manager lookup
     * yields null or the manager call throws, and a NumberFormatException from a bad id propagates
     * to loadData.
     */
    private ArrayList<PreStageDevice> fetchObjectList (String data)
    {
        ArrayList<PreStageDevice> devList = null;
        ArrayList<Integer> moIdList = new ArrayList<Integer> ();
        ArrayList selectedDataList = convertToDataArray ( data );
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup ( "PreStageDeviceManagerEJB" );
        if (mgr == null)
            return null;
        
        for( Object obj : selectedDataList )
        {
            // Tokens are not trimmed, so the selection must have no spaces after commas; a token
            // such as " 15" does not parse.
            int moId = Integer.valueOf ((String)obj).intValue ();
            moIdList.add ( moId );
        }
        try
        {
            devList = new ArrayList<PreStageDevice> (mgr.getPreStageDeviceList ( moIdList ));
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        return devList;
    }

    /**
     * Reads the submitted grid JSON back through the same schema into a PreStageDeviceSummary,
     * collects each row's device id, and asks the pre-stage manager to exclude those devices under
     * the latest executePreStageDeviceJob instance. A missing manager handle throws before any
     * audit record is written. Any failure in the exclusion step writes a failure audit record and
     * is rethrown as ERR_SAVE_DATA with "exclude" and the cause's message.
     */
    public void saveData (String dataString)
    {
        JxUIModelDef uiModelDef = getUIModelDef ();

        JxDataStore store = new JxDataStoreJSONExternalizer (
                uiModelDef )
                .fromString ( dataString );

        PreStageDeviceSummary bean = (PreStageDeviceSummary) new JxReflectionBasedDataStoreBinder ().createBean (
                this.getClass ().getClassLoader (),
                store );
        Collection<PreStageDevice> selectList = bean.getPreStageDeviceList ();
        ArrayList<Integer> devList = new ArrayList<Integer> ();
        // Each submitted row contributes its id as it stands, duplicates included.
        for (PreStageDevice dev : selectList)
        {
            devList.add ( dev.getId ());
        }

        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup ( "PreStageDeviceManagerEJB" );
        if (mgr == null)
        {
            throw new JxException (ProvMessageCode.ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER);
        }
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup ("cmp.JobManagerEJB.remote");
        if (jobMgr == null)
        {
            throw new JxException (ProvMessageCode.ERR_UNABLE_TO_GET_HANDLE_TO_JOB_MANAGER);
        }
        try
        {
            // If no job instance is returned, jobInfo.getId throws, and the catch below records a
            // failure.
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation ( "PreStageDeviceManagerEJB",
                    "executePreStageDeviceJob" );
            mgr.excludePreStageDevice ( devList, jobInfo.getId ());
            
            String description = MessageCode.getMessage (
                    ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_SUCCESS, (Object[]) null );
            // The success audit record is written only after the manager call has returned.
            setAuditLogRecord (description, true);

        }
        catch (Exception e)
        {
            String description = MessageCode.getMessage (
                    ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_FAILURE, (Object[]) null );
            setAuditLogRecord (description, false);
            throw new JxException (ProvMessageCode.ERR_SAVE_DATA, new Object[] { "exclude", e.getMessage () });
        }
    }

    // Strips the enclosing brackets and quotes, then splits the ids on commas
    protected ArrayList convertToDataArray (String data)
    {
        ArrayList dataArray = new ArrayList();
        // Input shorter than three characters, such as null, "" or "[]", gives an empty list.
        if (data != null && data.length() > 2)
        {
            // Drops the first and last characters, taken as the brackets. For example, ["12","15"]
            // becomes "12","15", then 12,15 once the quotes go, and finally the tokens 12 and 15.
            char strNew[] = new char[data.length() - 2];
            data.getChars ( 1, data.length()-1, strNew, 0 );
            data = String.valueOf ( strNew );
            data = data.replace ( "\"", "" );
            String tokens[] = data.split(",");
            Collections.addAll(dataArray, (tokens));
        }
        return dataArray;
    }
}
