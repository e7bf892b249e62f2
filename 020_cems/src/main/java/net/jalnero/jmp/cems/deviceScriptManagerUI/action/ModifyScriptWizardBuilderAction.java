/*
 * Builds a two-step "Modify Script" wizard and saves what it collects. Step one hosts the
 * EditScriptPage editor and step two hosts the device grid from ModifyScriptUpgradeUIBuilder; the
 * Next button on step one is disabled unless the current user holds the super-administrator or
 * staging capability. loadData caches the selected script ids under "modifyScriptId". saveData
 * reads those ids along with the edited bean "ModifyScriptBean" and the submit bean
 * "modifyScript_SubmitBeanCache" from the same web cache, saves the script, and then schedules
 * re-staging of the script on the chosen devices. cleanUp removes these cache entries.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxStepUIBuilderAction;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ModifyScriptWizardBuilderAction extends JxStepUIBuilderAction {

	private static final Logger logger = Logger.getLogger(ModifyScriptWizardBuilderAction.class);
	
	/**
	 * Static, so one value is shared by every instance and request; it starts as true and is
	 * overwritten by each checkCanConstructUI call.
	 */
	public static boolean isStageScriptCap = true;
	
	/**
	 * Both names are compared with exact, case-sensitive equals against the user's capabilities,
	 * and holding either one grants staging.
	 */
	public static final String SUPER_ADMINISTRATOR_CAPABILITY = "SuperCop";
	public static final String STAGE_SCRIPT_CAPABILITY = "DeployScriptCap";
	
	private static final String LOCAL_SCRIPT_MODIFICATION_FAILURE_MESSAGE =
			"Modification of execution type to local is not possible as it is associated to a device.";
	
	private static final String LOCAL_SCRIPT_MODIFICATION_FAILURE_BY_TYPE_MESSAGE =
			"Execution Type is not applicable for an Event/Commit script.";
	
	protected void checkCanConstructUI() {
		// Keeps the shared flag current; constructUIModel checks the capability itself to decide
		// whether step one may advance to the staging step.
		isStageScriptCap = isCapabilityforStageScript();
	}

	@Override
	protected boolean isDynamicView()
    {
        return true;
    }

	@Override
	protected JxUIModel constructUIModel() {
		// The root name must match getUIModelDefRootName so the panel binds to the
		// "ModifyScriptWizardBuilderAction" model definition.
		JxStepPanelUIModel stepPanel =
	            new JxStepPanelUIModel(getUIModelDefRootName(), "Modify Script");
		
		stepPanel.putBooleanProperty("isWizard", true);
		//Not showing step
		stepPanel.putBooleanProperty("hideStepTree", true);
		
		stepPanel.putStringProperty("showByWindowSize", "true");
		stepPanel.putStringProperty("showWindowTitle", "true");

		stepPanel.putNumberProperty("width", 1000);
		stepPanel.putNumberProperty("height", 650);
		
		JxContainerUIModel step1;
		step1 =
            new JxContainerUIModel("EditScript", "Edit Script");
		step1.putStringProperty("xtype", "jxDynamicUIContainer");
		// Step one fetches its content from the EditScriptPage action URL, which is where the
		// edited bean reaches the cache.
		step1.putStringProperty("associatedURL", JxServlet
                .constructActionURL(EditScriptPage.class));
		
		// The capability is queried again here rather than read from isStageScriptCap, so each
		// build does its own user and capability lookups.
		if(isCapabilityforStageScript() == false) {
			step1.putBooleanProperty("disableNextBtn", true);
		}
		
		// Indices 0 and 1 fix the step order, with editing before staging.
		stepPanel.addChild(0, step1);

        JxContainerUIModel step2 =
            new JxContainerUIModel("StageScript", "Upgrade Script");
        step2.putStringProperty("xtype", "jxDynamicUIContainer");
        step2.putStringProperty("associatedURL", JxServlet
                .constructActionURL(ModifyScriptUpgradeUIBuilder.class));
        stepPanel.addChild(1, step2);
        
        stepPanel.putStringProperty("buttonAlign", "center");

        return stepPanel;
	}
	
	/**
	 * Removes the four wizard cache attributes so a later wizard starts without stale ids, bean or
	 * device selection; eventData is not used.
	 */
	protected void cleanUp(String eventData)
	{
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ModifyScriptBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("modifyScriptId");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("modifyScript_SubmitBeanCache");
	}

	protected String getUIModelDefRootName() {
		return "ModifyScriptWizardBuilderAction";
	}
	
	/**
	 * Splits the event source into an id list with the inherited convertToDataArray and caches it
	 * under "modifyScriptId" for saveData and ModifyScriptsPageAction. It always returns an empty
	 * string.
	 */
	public String loadData() {
		String selectedScriptList=null;
		selectedScriptList= (String)getRequest().getEvent().getSource();
		ArrayList scriptList = convertToDataArray(selectedScriptList);
			logger.error("modify script id list from load data>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+scriptList);
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("modifyScriptId", scriptList);
		return "";
	}
	
	public void saveData(String dataString)
	{
        ScriptDataGUIMO guiBean = (ScriptDataGUIMO)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ModifyScriptBean");
        // In cache we are putting the script contents but when applying UI mo to MO we need to set the script data. Before that we will copy script contents to script data.
        guiBean.setScriptData(guiBean.getScriptContents().getBytes());

        ScriptRepository  scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();
        
        // jobid stays 0 unless a deployment job is created, and the deploy audit record below is
        // written only when it is positive.
        int jobid = 0;
        String description = null;
        
        try
       {
	        // Errors from editScript take three routes: DomainAccessException becomes a
	        // JxException with the same code, JMPException becomes a validation message, and any
	        // other exception is audited as a failure and rethrown as a JxException.
	        ScriptMO modifiedScript = scriptRepository.editScript(guiBean,new ApiContext());

	        if (modifiedScript != null)
	        {
	        	description = AuditLogMessageCode.getMessage(
	                    AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS,
	                    new Object[] { modifiedScript.getScriptName() });
	        	// Comments are appended only when present, for example "…, Comments:fixed typo".
	        	if(modifiedScript.getComments() != null) description += ", Comments:" + modifiedScript.getComments();
	        	setAuditLogRecord(modifiedScript,"net.jalnero.jmp.cems.deviceScriptManagerUI.action.ModifyScriptWizardBuilderAction", description, true);
	        
			// A failure in this inner block is logged and audited as a failed re-stage but not
			// rethrown, so the script edit that was already saved stands.
			try {
				ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScript_SubmitBeanCache");

				List deviceList = new ArrayList();
				// Without a submit bean no deployment is attempted and jobid remains 0.
				if (bean != null) {
					deviceList = bean.getSelectedDeviceAssociations();
				
				if (deviceList != null) {
					
					 Collection<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
					 ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
					 // Only the first selected id is used. substring drops its first and last
					 // characters before ACLUtilities.toId turns it into the numeric script id.
					 String moId = (String)scriptList.get(0);
					 moId = moId.substring(1,moId.length()-1);
					 int scriptID = ACLUtilities.toId(moId);
					 // An entry may be an Integer or a numeric String; any other type leaves
					 // deviceId at 0, and non-numeric text throws NumberFormatException, which the
					 // inner catch handles.
					 for(Object object : deviceList) {
						
						 int deviceId = 0;
						 
						 if (object instanceof Integer) {
							 deviceId = (Integer)object;
						 } else if (object instanceof String) {
							 String temp = (String)object;
							 deviceId = new Integer(temp);
						 }
					
					 // One ScriptMgmtMO is created per device, and every one carries the same
					 // script id.
					 ScriptMgmtMO deployMO = new ScriptMgmtMO();
					 deployMO.setScriptId(scriptID);
					 deployMO.setDeviceID(deviceId);
					
					 deployImageMOlist.add(deployMO);
					 }
					 
					 ScriptMgmtScheduler imageDeployerBean =(ScriptMgmtScheduler) 
								JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
	
					 // Without a start date the ScheduleTO keeps its defaults because no start
					 // time is set.
					 ScheduleTO schedule = new ScheduleTO();
					 if (bean.getStartDate() != null) {
						 schedule.setStartTime(bean.getStartDate());
					 }
					 ScheduleContext sctx = new ScheduleContext();
					 sctx.setSchedule(schedule);
					 JobInfoTO job = imageDeployerBean.runDeployScriptsOnSelDevicesFromObjSelector(deployImageMOlist,bean,sctx);
					 if (job != null) {
						 jobid = job.getId();
						
						 // scheduled jobs get temporary job results for the selected devices
						 if (bean.getStartDate() != null) {
							imageDeployerBean.saveTemporaryJobResults(
							    deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Deploy_Script);
						 }
					 } else {
						 // The edit still succeeds here, but with jobid at 0 no deploy audit
						 // record is written.
						 logger.error("job creation failed");
					 }
				}
			}
			
				// The deploy audit is recorded under the DeployScriptsPage class name, not this
				// class.
				if (jobid > 0){
					description = AuditLogMessageCode
			                .getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY);
			        setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeployScriptsPage",jobid, description);
				}
			} catch (Exception e) {
				// If the exception has no message, the text ends in "due to null".
				description = "Re-staging script on devices failed while modifying script due to " + e.getMessage();
				logger.error("Re-staging script on devices failed while modifying script due to " + e.getMessage() );
				setAuditLogRecord( "net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeployScriptsPage", description, false);
				e.printStackTrace();
			}
	        }
        }
        catch(DomainAccessException ex)
        {
            // No failure audit record is written on this route; the original message code and
            // arguments pass through unchanged.
            throw new JxException(ex.getMessageCode(), ex.getArgs());
        }
        catch(JMPException jmpEx)
        {
        	description = AuditLogMessageCode.getMessage(
                    AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE,
                    new Object[] { (guiBean.getScriptName() + ": Old Comments=" + guiBean.getComments()) });
            logger.error("Error while updating Script(" + guiBean.getScriptName() + ") : " + jmpEx);
            
            // The no-content-change error is the default message. Only the two exact server texts
            // below swap in the local-execution messages, so any other wording falls back to the
            // default.
            String failureMessage = CemsMessageCode.getMessage(CemsMessageCode.ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR);
            
            if(jmpEx.getMessage().equals("It could not be modified as LOCAL:Current script is already associated to device(s).")) {
            	failureMessage = LOCAL_SCRIPT_MODIFICATION_FAILURE_MESSAGE;
            }
            
            if(jmpEx.getMessage().equals("Local script can only be a type of op-script.")) {
            	failureMessage = LOCAL_SCRIPT_MODIFICATION_FAILURE_BY_TYPE_MESSAGE;
            }
            
            // The user receives a ValidationExceptions holding the single chosen message.
            ValidationExceptions valException = new ValidationExceptions();
            valException.addFailure(failureMessage);
            
            throw valException;
        }
        catch(Exception ex)
        {
        	description = AuditLogMessageCode.getMessage(
                    AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE,
                    new Object[] {(guiBean.getScriptName()+ ": Old Comments=" + guiBean.getComments()) });
            logger.error("Error while updating Script(" + guiBean.getScriptName() + ") : " + ex);
            // The failure audit record is keyed on the edited GUI bean because no saved ScriptMO
            // exists here.
            setAuditLogRecord(guiBean,"net.jalnero.jmp.cems.deviceScriptManagerUI.action.ModifyScriptWizardBuilderAction", description, false);
            ex.printStackTrace();
            // String.valueOf turns a null message into the argument "null" instead of failing.
            throw new JxException(CemsMessageCode.ERR_CEMS_OPERATION_SCRIPT_EDIT_FAILURE, new Object[] {String.valueOf(ex.getMessage())});
        }        
	}
	
	@Override
	public String flowSubmit(String dataString) {
		return super.flowSubmit(dataString) ;
	}
	
	/**
	 * Returns true once any capability of the current user equals either constant. A null user
	 * name or a null capability collection yields false. Both managers are looked up on every
	 * call.
	 */
	public boolean isCapabilityforStageScript() {
		String userName = ScriptManagerUtils.getCurrentUserName();
		AuthManager authMgr = ((AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB"));
		UserManager usrmgr = ((UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB"));
		if(userName != null) {
			UserTO userTO =  usrmgr.getUserDetail(userName);
			Collection<String>userCapColl = authMgr.getCapabilitiesByUser(userTO);
			if(userCapColl != null) {
				for(String cap : userCapColl) {
					if(cap.equals(SUPER_ADMINISTRATOR_CAPABILITY) || cap.equals(STAGE_SCRIPT_CAPABILITY)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
