/*
 * Builds the Export Scripts dialog and starts the export job from it. loadData turns the grid
 * selection into script IDs and stores them in the current web cache under ExportScriptsMOID.
 * constructUIModel shows the dialog with an Export button, disabled when nothing is selected,
 * whose next step is ScriptExportJobDialogBuilder. flowSubmit reads the cached IDs, starts the
 * export job through the scheduler service, writes an audit record and returns the job ID. cleanUp
 * removes the cached IDs, so loadData must run before flowSubmit.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;

import org.apache.log4j.Logger;

public class ExportDeviceScriptsDialogBuilder extends JxUIModelDefBuilderAction
{
    private static final Logger logger = Logger.getLogger(net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExportDeviceScriptsDialogBuilder.class);

    @Override
    protected JxUIModel constructUIModel()
    {
        // The selection is read from the event source in the same way loadData reads it.
        boolean hasSelection = checkSetSelection();
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px; background-color:transparent;");
        containerUIModel.putStringProperty("windowTitle", "Export Scripts");
        containerUIModel.putStringProperty("showByWindowSize", "true");  
        containerUIModel.putStringProperty("showWindowTitle", "true");
        
        containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));        
        
        JxLabelUIModel label = new JxLabelUIModel("DescriptionLabel", null);
        label.putStringProperty("html", "<center><br/> Export Device Scripts in tar format.</center>");
        label.putStringProperty("cls", "jxBoldRedItalicLabel");
        containerUIModel.addChild(label);
        
        // Fixed dialog size of 575 by 170.
        containerUIModel.setSize(575,170);
        JxButtonUIModel exportSelected = new JxButtonUIModel("flowsubmit","Export","");
        Map<String,JxUIModelProperty>fillMap= new HashMap<String,JxUIModelProperty>();
        // The Export button sends a custom parameter map whose "fill" entry holds the property
        // scriptExp set to "selected".
        fillMap.put("fill", JxUIModelProperty.createStringProperty("scriptExp","selected",null,false));
        exportSelected.putProperty(JxUIModelProperty.createMapProperty("customParameter", fillMap, null, false));        
        exportSelected.putStringProperty("afterSuccess","afterSuccess");
        exportSelected.setStyleButton("blue");
        // After a successful submit the flow moves to ScriptExportJobDialogBuilder, which receives
        // the job ID through nextstepData.
        exportSelected.setNextStepURL(JxServlet.constructActionURL(ScriptExportJobDialogBuilder.class));
        // With no selection, the button is shown but cannot be pressed.
        if(!hasSelection) {
            exportSelected.putBooleanProperty("disabled", true);
        }                       
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel","Cancel","");
        cancel.setStyleButton("cancel");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {exportSelected, cancel});
        // add button bar UI model to container UI model
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }


    public String flowSubmit(String dataString)
    {
        // get the ScriptMgmtScheduler EJB
        ScriptMgmtScheduler scriptExporterBean = (ScriptMgmtScheduler)JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        
        // This list was cached by loadData; it is absent if loadData found no selection or cleanUp
        // has already run.
        ArrayList scriptsList = (ArrayList)JxServlet.getCurrentJxWebCache().getAttribute("ExportScriptsMOID");
        
        // The second argument is passed as null.
        JobInfoTO jobInfo = scriptExporterBean.runExportScripts(scriptsList, null);  

        int id = jobInfo.getId();
        // A job ID of 42 gives "{nextstepData: '42'}".
        String returnStr = "{nextstepData: '" + id + "'}";
        logger.info(">>>TestJxSubmitJobBuilder : flowSubmit() returnStr =" + returnStr);
        
        // set job description and write audit log
        String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT);
        // The audit record is tied to this class name and the new job ID.
        setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExportDeviceScriptsDialogBuilder", id, description);
        return returnStr;
    }

    // this is the root name for this UI model def, and also the root node of the data schema
    @Override
    protected String getUIModelDefRootName()
    {
        return "ExportScriptPage";
    }

    @Override
    public String loadData()
    {
        // Same bracketed, comma-separated selection string that checkSetSelection reads.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);

        ArrayList moIds = new ArrayList();

        // caches the IDs of the selected scripts
        try {

            // The cache is written only for a non-empty selection; an empty one leaves any earlier
            // value and still reports success.
            if(selectedDataList != null && selectedDataList.size() > 0){
                for (Object  selectedData : selectedDataList) {
                    String moId = String.valueOf(selectedData);
                    // Drops the first and last characters of each token, so a token of length n
                    // keeps its middle n-2 characters. An empty or one-character token, as from
                    // "[,5]", makes substring throw, and the catch below returns failure.
                    moId = moId.substring(1, moId.length() - 1);
                    moIds.add(moId);
                }
            
                JxServlet.getCurrentJxWebCache().setAttribute("ExportScriptsMOID", moIds);
            }
               
            return "{success: 'true'}";

        } catch (Exception e) {
            // Any failure is logged and reported as a false success flag; nothing is cached.
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    /**
     * No data is saved from this dialog.
     */
    @Override
    public void saveData(String dataString)
    {

       

    }

    /**
     * After the parent cleanup, the cached script IDs are removed.
     */
    protected void cleanUp(String eventData)  {
        super.cleanUp(eventData);
        // remove the selected script IDs from cache
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ExportScriptsMOID");
       
    }
    

    /**
     * Reports whether the event source holds at least one selected row; "[]" or a null source
     * gives false.
     */
    private boolean checkSetSelection() {

        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList =  convertToDataArray(data);


        // JxGrid from client passes data as comma delimited String "[devId,devId2,devId3,...]"
        // Convert passed in String into ArrayList<String> of model object Id's
        
        boolean hasSelection = true;
        
        // make sure gridSelection is not null
        if (selectedDataList == null || selectedDataList.size() <= 0) {
            hasSelection = false;
        }    
        return hasSelection;               
    }

    @Override
    protected ArrayList convertToDataArray(String data)
    {

        // Same parsing as in the execute page: the outer characters are dropped, the rest is split
        // on commas and not trimmed, and null or two characters or fewer give an empty list.
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0); // Remove leading and trailing [] chars
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");

            for (String s : tokens) {
                dataArray.add(s);
            }
        }
        return dataArray;
    }

}
