/*
 * Runs the confirmation dialog for deleting the CLI configlets selected in a grid, under domain
 * access control. checkCanConstructUI reads the selection from the request event source, rejects
 * an empty one and validates the chosen objects against the domain. constructUIModel builds a
 * modal dialog with a grid of names and Confirm and Cancel buttons. loadData fills a
 * DeleteCliTemplatesMO through fetchObjectList, which skips ids outside the current domain, and
 * serialises it to JSON. saveData parses the submitted JSON back into that MO, deletes each
 * template through the CliTemplaterManagerBeanEJB service, writes one audit record for the batch
 * and throws if any deletion failed; getDomainACService looks up that same service name.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.common.client.action.JxDeleteActionDomainAC;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.DeleteCliTemplatesMO;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.utils.StringUtils;

import org.apache.log4j.Logger;

public class DeleteCliTemplateConfirmationBuilder extends JxDeleteActionDomainAC
{
    private static final Logger logger = Logger.getLogger(DeleteCliTemplateConfirmationBuilder.class);

    @Override
    protected void checkCanConstructUI()
    {
        
        // The event source is a String that convertToDataArray splits into the selected ids;
        // fetchObjectList reads the same source again.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        
        // A null or empty selection stops the dialog with ERR_UI_GRID_NOSELECTION; anything else
        // goes on to domain validation.
        if ((selectedDataList == null) || (selectedDataList.isEmpty()))
        {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        } else {
            //Check if these are valid and available for the domain log in
            doDomainObjectValidation(selectedDataList);
        }
      }


    @Override
    protected JxUIModel constructUIModel()
    {
        // Modal popup form of 400 by 355 with its header hidden, bound to DeleteCliTemplatesMO so
        // that loadData and saveData can map it to and from JSON.
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete CLI Configlet");
        containerUIModel.putBindingProperty(DeleteCliTemplatesMO.class);
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(400, 355);
        containerUIModel.putStringProperty("windowTitle", "Delete CLI Configlet");
        containerUIModel.putBooleanProperty("header", false);

        // A 160-high grid without a top toolbar or checkbox selection, labelled "Confirm deletion
        // of", listing the templates to be removed.
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("CliTemplates", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putBooleanProperty("hideTopToolbar", true);
        uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Links the grid's model def under the container's before the template list schema is
        // filled in, so the grid's schema paths sit within the dialog's def.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        
        CliTemplateUIUtils.getCliTemplateListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        //construct column model.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The row id comes from the MOID schema path, and Name is the single column appended with
        // appendColumn, at width 150.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);
        containerUIModel.addChild(uiModel);

        addDeleteNoteLabel(containerUIModel);

        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Confirm", "");
        // The Confirm button names "afterSuccess" as its afterSuccess property; Cancel gets only a
        // style class.
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
        // The button bar is put as properties of the container, not as a child.
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        // The simple class name is the root name, so loadData and saveData work on the model def
        // built under this name.
        return DeleteCliTemplateConfirmationBuilder.class.getSimpleName();
    }

    @Override
    public String loadData()
    {
        // On success this is replaced by the store's JSON; any exception instead returns
        // "{success: 'false'}" after logging.
        String jsonData = "";

        try
        {
            DeleteCliTemplatesMO bean = new DeleteCliTemplatesMO();
            // The bean's template list is exactly what fetchObjectList returns, already filtered
            // by domain and with HTML-escaped names.
            bean.setCliTemplates(fetchObjectList());

           
            JxUIModelDef uiModelDef = getUIModelDef();
            // The reflection binder maps the bean onto the same model def that the externaliser
            // then writes as JSON.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        }
        catch (Exception e)
        {
            logger.error("Exception in loadData(): ", e);
            return "{success: 'false'}";
        }
        return jsonData;
    }

    /**
     * Deletes the CLI templates contained in the submitted data.
     * 
     * @param dataString
     *            - JSON data string
     */
    @SuppressWarnings(
    { "deprecation", "unchecked" })
    @Override
    public void saveData(String dataString)
    {
        JxUIModelDef uiModelDef = getUIModelDef();
        // Reverses loadData: the JSON is parsed with the same model def and rebound to a
        // DeleteCliTemplatesMO using this class's class loader.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        DeleteCliTemplatesMO bean = (DeleteCliTemplatesMO) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
        
        String description = "";
        // Set by any failed deletion and decides after the loop which audit record is written and
        // whether to throw.
        boolean errorInDelete = false;
        List delCliTemplList = bean.getCliTemplates();
        CliTemplaterManager cliTemplaterManager = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
        
        CliConfigurationTemplateMO CliConfTemplMO = null;
        String auditDescription = "";
        // Every submitted template is added here, failed ones included, so the audit record covers
        // the whole batch.
        ArrayList<AbstractManagedObject> deleteCliTemplateList = new ArrayList<AbstractManagedObject>();
        
        // Holds a DomainAccessException taken from a failed deletion; a later one replaces an
        // earlier one.
        DomainAccessException dex = null;
        // With no template list nothing is deleted, no audit record is written and no exception is
        // thrown.
        if (delCliTemplList != null)
        {
            for (Iterator iterator = delCliTemplList.iterator(); iterator.hasNext();)
            {
                CliConfTemplMO = (CliConfigurationTemplateMO)iterator.next();
                deleteCliTemplateList.add(CliConfTemplMO);
                try {
                    // Each deletion has its own try, so one failure does not stop the remaining
                    // templates from being tried.
                    cliTemplaterManager.runDeleteCliTemplate(CliConfTemplMO, null);
                } catch (Exception ex){
                    errorInDelete = true;
                    
                    final Class[] exceptionList ={DomainAccessException.class};
                    
                    // InfoSender checks whether the caught exception contains a
                    // DomainAccessException, and only then is it kept for the error sent to the
                    // client.
                    if (InfoSender.containsException(ex, exceptionList)) {
                        Throwable containedException =  InfoSender.getContainedException(ex, exceptionList);
                        dex = (DomainAccessException) containedException;
                    } 
                 }
            }
            

            // One audit record with success false is written for the whole list when at least one
            // deletion failed, before the exception is thrown.
            if (errorInDelete) {
                auditDescription = CemsMessageCode.getMessage(CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_FAILURE);
                setAuditLogRecord(deleteCliTemplateList, this.getClass().getCanonicalName(), auditDescription, false);

                if (dex != null) {
                    // A domain access failure is re-raised with its own message code and
                    // arguments; other failures use the generic delete-failure code.
                    throw new JxException(dex.getMessageCode(), dex.getArgs());
                }  else {
                    throw new JxException(CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_FAILURE, new Object[] { "CLI Template delete failed." });
                }
            } else  {
                // All deletions succeeded, so a single success audit record covers the list.
                auditDescription = CemsMessageCode.getMessage(CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_SUCCESS);
                setAuditLogRecord(deleteCliTemplateList, this.getClass().getCanonicalName(), auditDescription, true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected List fetchObjectList()
    {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // filteredIds holds the ids allowed in the current domain; a null or empty result filters
        // nothing out below.
        List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);
        
        ArrayList<CliConfigurationTemplateMO> result = new ArrayList<CliConfigurationTemplateMO>();
        try
        {
            for (Object obj : selectedDataList)
            {
                String moId = String.valueOf(obj);
                // Strips one wrapping character from each end, so an id string of length n keeps
                // characters 1 through n-2.
                moId = moId.substring(1, moId.length() - 1);
                try
                {
                    // An id is skipped only when the filter list is non-empty and does not contain
                    // it, which keeps objects from other domains out of the dialog.
                    if(filteredIds != null && filteredIds.size() > 0 && 
                            !filteredIds.contains(ACLUtilities.toId(moId))){
                        // This object is not in the same domain of current login domain.
                        // ignore this object to avoid ACL exception.
                        continue;
                    }
                    
                        CliConfigurationTemplateMO mo = CliTemplateUIUtils.getCliTemplate(ACLUtilities.toId(moId));
                        // Escapes the name for HTML before it reaches the grid, so the bean
                        // serialised by loadData carries the escaped form.
                        mo.setName(StringUtils.escapeHtml(mo.getName()));
	                    result.add(mo);
                    
                }
                catch (NumberFormatException numExp)
                {
                    // A bad or unloadable id is printed and skipped, dropping only that row.
                    numExp.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            // The outer catch logs and falls through, so the caller gets whatever was collected
            // before the failure.
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected boolean isDynamicView()
    {
        return true;
    }

    // Configlets live in domains: their rows are CliConfigurationTemplateEntity rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        // Returns the same CliTemplaterManagerBeanEJB service that saveData uses for deletion,
        // cast to DomainACInf for the domain checks.
        return (DomainACInf) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
    }

    @Override
    protected String getDomainCategory() {
        return "CliConfigurationTemplateEntity";
    }
}
