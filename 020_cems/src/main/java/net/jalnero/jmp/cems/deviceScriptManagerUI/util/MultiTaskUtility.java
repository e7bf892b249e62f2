/*
 * Imports the device scripts staged in the user's web cache into the script repository and reports
 * the outcome as a status message. submitTaskData reads the cached ImportScriptTargetBean and
 * ScriptMO list. For each selected title it adds the matching unsaved ScriptMO, first deleting a
 * stored script of the same name only if no bundle, operation or device association uses it. The
 * lookup helpers fetch the repository services. On success the cached import state and the
 * session's temporary upload directory are cleared, and a file sync job is scheduled when any
 * added script is local.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.util;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptTargetBean;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * <code>MultiTaskUtility</code> is a helper class for importing the selected
 * device script files.
 * 
 */
public class MultiTaskUtility {

    private static final Logger logger = Logger.getLogger(MultiTaskUtility.class);

    /**
     * Adds the selected device scripts to the script repository, replacing
     * existing scripts of the same name when they are not in use.
     * 
     */
    public static String submitTaskData() {
	ImportScriptTargetBean scriptBean = getImportScriptTargetBean();
	ScriptRepository mgr = null;
	// Set only after an addScript call returns; it chooses which audit record the finally block
	// writes and whether the cached import state is cleared.
	boolean isUploaded = false;
	boolean isLocalScriptExist = false;
	String classString = "net.jalnero.jmp.cems.deviceScriptManagerUI.action.ScriptImportPage";
	String failureMessage = "Please select a file to upload.";
	String description = "";
	// Starts as the failure message and changes to the success message only after a script is
	// added, so a run that adds nothing still returns a failure status.
	String status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_FAILED);
	// Collects stored scripts that could not be replaced; the finally block puts this list into
	// the cache even when it is empty.
	ArrayList<ScriptMO> scriptImportFailureList = new ArrayList<ScriptMO>();
	List<ScriptMO> scriptMOs = getScriptMOList();
	ArrayList<AbstractManagedObject> uploadedScriptMOs = new ArrayList<AbstractManagedObject>();

	ValidationExceptions valException = new ValidationExceptions();
	// These lists are read from the cache, where the import page puts them before this method is
	// called.
	ArrayList<ScriptMO> validationErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("validationErrorList");
	ArrayList<ScriptMO> ErrorInPromotedScriptMO = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("invalidPromotedScriptMOList");
	// This return comes before the try, so the finally block does not run: no audit record is
	// written and the cached bean, lists and temporary files stay in place.
	if ((validationErrorList != null && !validationErrorList.isEmpty()) || (ErrorInPromotedScriptMO != null && !ErrorInPromotedScriptMO.isEmpty())) {
	    StringBuilder message = new StringBuilder();

	    // Only XPath/parameter errors give the first message, only promoted-name errors give the
	    // second, and both kinds together give the combined message.
	    if (validationErrorList != null && !validationErrorList.isEmpty()
		    && (ErrorInPromotedScriptMO == null || ErrorInPromotedScriptMO.isEmpty())) {
		message.append(ScriptsConstants.MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_DEFINITION);
	    } else if (ErrorInPromotedScriptMO != null && !ErrorInPromotedScriptMO.isEmpty()
		    && (validationErrorList == null || validationErrorList.isEmpty())) {
		message.append(ScriptsConstants.MESSAGE_FOR_INVALID_PROMOTABLE_SCRIPT_DISPLAYNAME);
	    } else {
		message.append(ScriptsConstants.MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_AND_PROMOTABLE_SCRIPT_DISPLAYNAME);
	    }

	    return message.toString();
	}

	try {
	    // A missing or empty selection throws ValidationExceptions; the finally block runs and the
	    // catch below passes it on to the caller.
	    if (scriptBean != null && scriptBean.getScripts() != null && scriptBean.getScripts().size() > 0) {
		// An empty or missing ScriptMO list is not an exception: the status becomes the no-files
		// message and the method returns it.
		if (scriptMOs != null && !scriptMOs.isEmpty() && scriptMOs.size() > 0) {
		    List<String> uploadedFileNames = new ArrayList<String>();

		    ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = getScriptDeviceAssociationMgr();
		    for (int i = 0; i < scriptBean.getScripts().size(); i++) {

			// The repository is looked up again for each selected script; if the lookup fails it
			// is null, and the first call on it is caught by the generic handler.
			mgr = getDeviceScriptRepositoryManager();

			ImportScriptBean importScriptBean = scriptBean.getScripts().get(i);
			for (int j = 0; j < scriptMOs.size(); j++) {
			    ScriptMO scriptMO = scriptMOs.get(j);
			    // A selected title matches a ScriptMO with the same name and id 0, i.e. one not
			    // yet stored; the break after the add means only the first match is used, and a
			    // title with no match is skipped.
			    if (scriptMO.getScriptName().equals(importScriptBean.getTitle()) && scriptMO.getId() == 0) {
				ScriptMO oldScriptMO = null;
				ScriptDataMO oldScriptData = null;
				oldScriptMO = mgr.getScriptByName(scriptMO.getScriptName());
				if (oldScriptMO != null) {

				    ScriptBundleRepository bundleMgr = getDeviceScriptBundleRepositoryManager();
				    boolean scriptUsedInBundle = bundleMgr.isScriptUsedInScriptBundle(oldScriptMO.getId());

				    OperationRepository operationMgr = getOperationRepositoryManager();
				    int scriptUsedInOperation = operationMgr.getCategoryCountForCategoryIdAndCategory(oldScriptMO.getId(),
					    ScriptsConstants.CATEGORY_SCRIPT);

				    boolean isScriptAssociated = scriptDeviceAssociationMgr.isScriptAssociatedToDevices(oldScriptMO.getId());

				    // The checks run in order bundle, operation, device association; the first one
				    // that holds records the stored script as a failure and breaks out, so this
				    // title is not imported but the outer loop goes on with the next one.
				    if (scriptUsedInBundle) {
					scriptImportFailureList.add(oldScriptMO);
					logger.info("Device Script with name used with script bundle..\n"
						+ "So script could not be deleted.");
					break;
				    } else if (scriptUsedInOperation > 0) {
					scriptImportFailureList.add(oldScriptMO);
					logger.info("Device Script with name used with operation..\n"
						+ "So script could not be deleted.");
					break;
				    } else if (isScriptAssociated) {
					scriptImportFailureList.add(oldScriptMO);
					// This text is replaced by the import count if any other script is added in
					// the same run.
					description = oldScriptMO.getScriptName() + " script is associated to one of the device. So it can not be imported.";
					logger.info("Device Script with name associated to one of the device..\n"
						+ "So script could not be deleted.");
					break;
				    } else {
					// The old script is deleted before addScript; its stored contents are read first,
					// so that a failure in addScript can store the old script again.
					oldScriptData = mgr.getScriptDataByScriptId(oldScriptMO.getId());
					mgr.deleteDeviceScript(oldScriptMO, null);
				    }
				}
				// One clock reading is used for both timestamps, so a new script's create and
				// update times are equal.
				long currentTime = new Date().getTime();
				scriptMO.setCreateTime(new Timestamp(currentTime));
				scriptMO.setLastUpdateTime(new Timestamp(currentTime));
				try {
				    // addScript returns the stored object, which replaces the local reference used
				    // for the local flag, the cleanup and the upload list below.
				    scriptMO = mgr.addScript(scriptMO, scriptMO.getDestFilePath(), null);
				} catch (Exception e) {
				    // oldScriptData is set only when the stored script was deleted; its basic info
				    // is added first so the contents can be linked to the new object, then the
				    // exception is rethrown to the outer handlers and the remaining titles are not
				    // processed.
				    if (oldScriptData != null) {
					oldScriptData.setScriptMO(mgr.addDeviceScirptBasicInfo(oldScriptMO, null));
					mgr.addScriptContentsAndDetails(oldScriptData, null);
				    }
				    throw e;
				}

				if (scriptMO != null && scriptMO.isLocal()) {
				    isLocalScriptExist = true;
				}
				status = MessageCode.getMessage(CemsMessageCode.MSG_CEMS_SCRIPT_UPLOAD_SUCCESS);
				isUploaded = true;

				try {
				    // The staged copy is removed once it is stored; a failure here is only logged
				    // and does not affect the status.
				    deleteDirectory(new File(scriptMO.getDestFilePath()));
				} catch (Exception e) {
				    logger.error(e.getMessage());
				}
				// Names are tracked so a script is counted once in the import count and the audit
				// record.
				if (!uploadedFileNames.contains(scriptMO.getScriptName())) {
				    uploadedScriptMOs.add(scriptMO);
				    uploadedFileNames.add(scriptMO.getScriptName());
				}
				break;
			    }
			}
		    }
		} else {
		    status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES);
		}
	    } else {
		status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES);
		valException.addFailure(failureMessage);
		throw valException;
	    }
	    if (isUploaded) {
		// For example, three added scripts give "3 device script(s) imported."
		description = uploadedScriptMOs.size() + " device script(s) imported.";
	    }
	    try {
		// Sync errors are logged and do not change the returned status.
		if (isLocalScriptExist) {
		    InternalScheduleContext scheduleContext = new InternalScheduleContext();
		    scheduleContext.setIsHidden(true);
		    ScriptMgmtScheduler scheduler = (ScriptMgmtScheduler) JxServiceLocator
			    .doLookup("cems/ScriptMgmtSchedulerEJB/remote");
		    JobInfoTO infoTO = scheduler.syncFiles(scheduleContext);
		    if (infoTO != null) {
			logger.warn("Csync Job Id ::: " + infoTO.getId());
		    }
		}
	    } catch (Exception e) {
		logger.error("Exception occured while trying to synchronize LocalScript folder across cluster nodes due to " + e.getMessage());
	    }

	} catch (DuplicateUniqueKeyException e) {
	    // The status returned here is the value of this expression; the finally block still runs
	    // before the method returns.
	    description += "\n Script File already exists";
	    status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES) + "due to " + e.getMessage();
	    logger.error("DuplicateUniqueKeyException :" + e);
	    return status;

	} catch (JMPException e) {
	    description += "\n Script could not be imported " + e.getMessage();
	    logger.error("JMPException :" + e);
	    status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES) + "due to " + e.getMessage();
	    e.printStackTrace();
	    return status;

	} catch (ValidationExceptions ve) {
	    // Rethrown so the caller sees the empty-selection failure; the finally block still records
	    // the audit entry and cleans up.
	    logger.error("\n Please select a file to upload");
	    throw ve;

	} catch (Exception e) {
	    description += "\n Script could not be imported " + e.getMessage();
	    logger.error("Exception in MultiTaskUtility due to:" + e);
	    status = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES) + "due to " + e.getMessage();
	    e.printStackTrace();
	    return status;

	} finally {
	    // Runs after every path that enters the try, so the failure list, bean cleanup, audit
	    // record and temp-directory removal happen on success and on failure alike.
	    JxServlet.getCurrentJxWebCache().setAttribute("ScriptImportFailedList", scriptImportFailureList);
	    if (scriptBean != null) {
		scriptBean.cleanImportScript();
	    }
	    if (isUploaded) {
		// The success record also receives the uploaded scripts, and only then is the cached
		// import state removed.
		JxUIBuilderAction.setAuditLogRecord(uploadedScriptMOs, classString, description, isUploaded);
		cleanCacheData();
	    } else {
		JxUIBuilderAction.setAuditLogRecord(classString, description, isUploaded);
	    }
	    // Delete the temporary script upload directory of this session
	    cleanTempDirectories();
	}
	return status;
    }

    /**
     * Obtains a local connection to the device script repository manager.
     * 
     * @return the device script repository
     */
    public static ScriptRepository getDeviceScriptRepositoryManager() {
	// The lookup helpers log lookup failures and return null rather than throw, so callers get
	// null when a service cannot be found.
	ScriptRepository scriptRepository = null;
	try {
	    scriptRepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/local");
	} catch (Exception e) {
	    logger.error("Unable to locate ScriptRepositoryEJB.", e);
	}
	return scriptRepository;
    }

    /**
     * Obtains a local connection to the device script bundle repository
     * manager.
     * 
     * @return the device script bundle repository
     */
    private static ScriptBundleRepository getDeviceScriptBundleRepositoryManager() {
	ScriptBundleRepository scriptBundleRepository = null;
	try {
	    scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator
		    .doLookup("cems/ScriptBundleRepositoryEJB/local");
	} catch (Exception e) {
	    logger.error("Unable to locate ScriptBundleRepositoryEJB.", e);
	}
	return scriptBundleRepository;
    }

    /**
     * Obtains a connection to the operation repository manager.
     * 
     * @return the operation repository
     */
    private static OperationRepository getOperationRepositoryManager() {
	OperationRepository operationRepository = null;
	try {
	    // This helper and the device-association helper use JxServiceLocator.lookup, while the
	    // repository helpers use doLookup with a "/local" name.
	    operationRepository = (OperationRepository) JxServiceLocator.lookup("cmp.OperationRepositoryEJB");
	} catch (Exception e) {
	    logger.error("Unable to locate OperationRepositoryEJB.", e);
	}
	return operationRepository;
    }

    /**
     * Obtains a connection to the ScriptDeviceAssociationManager
     * 
     * @return the scriptDeviceAssociationMgr
     */
    private static ScriptDeviceAssociationMgr getScriptDeviceAssociationMgr() {
	ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = null;
	try {
	    scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
	} catch (Exception e) {
	    logger.error("Unable to locate ScriptDeviceAssociationManagerEJB.", e);
	}
	return scriptDeviceAssociationMgr;
    }

    /**
     * Builds <jboss.server.temp.dir>/Script_Temp/<user key before its first dot>/<cached
     * ScriptTimeStamp>; for example, the key "abc.n1" gives the folder "abc".
     */
    private static void cleanTempDirectories() {
	String DEV_SCRIPT_FILE__DNLD_PATH = System.getProperty("jboss.server.temp.dir");
	String timeStamp = (String) JxServlet.getCurrentJxWebCache().getAttribute("ScriptTimeStamp");
	String sessionId = JxServlet.getCurrentUserKey();
	int index_s = sessionId.indexOf(".");
	if (index_s != -1) {
	    sessionId = sessionId.substring(0, index_s);
	}
	String dirPath = DEV_SCRIPT_FILE__DNLD_PATH + "/Script_Temp/" + sessionId + "/" + timeStamp;
	File deleteDirectory = new File(dirPath);
	if (deleteDirectory.exists()) {
	    // File.delete removes a directory only when it is empty, so the recursive call that
	    // follows removes whatever is still there.
	    deleteDirectory.delete();
	    deleteDirectory(deleteDirectory);
	}
    }

    /**
     * Deletes depth first and returns false at the first entry that cannot be deleted, leaving the
     * later entries in place; a plain file is just deleted.
     */
    public static boolean deleteDirectory(File dir) {
	if (dir.isDirectory()) {
	    String[] children = dir.list();
	    for (int i = 0; i < children.length; i++) {
		boolean bSuccess = deleteDirectory(new File(dir, children[i]));
		if (!bSuccess) {
		    return false;
		}
	    }
	}
	return dir.delete();
    }

    /**
     * Cleans the import script cache used for displaying device script in the
     * import device scripts page.
     * 
     */
    public static void cleanCacheData() {
	// Removes every cache key the import page uses, including the bean and lists that
	// submitTaskData reads, so the next import starts with empty state.
	JxServlet.getCurrentJxWebCache().removeAttribute("duplicateScriptMOList");
	JxServlet.getCurrentJxWebCache().removeAttribute("typeErrorList");
	JxServlet.getCurrentJxWebCache().removeAttribute("ScriptMOList");
	JxServlet.getCurrentJxWebCache().removeAttribute("ImportScriptTargetBean");
	JxServlet.getCurrentJxWebCache().removeAttribute("LocalScriptTypeCache");
	JxServlet.getCurrentJxWebCache().removeAttribute(ScriptsConstants.LOCAL_SCRIPTTYPE_AND_SCRIPTTYPE_CACHE);
	JxServlet.getCurrentJxWebCache().removeAttribute(ScriptsConstants.SCRIPTTYPE_CACHE);
	JxServlet.getCurrentJxWebCache().removeAttribute(ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE);
	JxServlet.getCurrentJxWebCache().removeAttribute("validationErrorList");
	JxServlet.getCurrentJxWebCache().removeAttribute("invalidPromotedScriptMOList");
	JxServlet.getCurrentJxWebCache().removeAttribute("invalidPromotedScriptMOCount");
	JxServlet.getCurrentJxWebCache().removeAttribute("promotedScriptMOList");

	cleanTempDirectories();
    }

    /**
     * Obtains the <code>ImportScriptTargetBean</code> from the
     * <code>JxWebCache</code>.
     * 
     * @return the <code>ImportScriptTargetBean</code> instance, or
     *         <code>null</code> if none is cached
     */
    public static ImportScriptTargetBean getImportScriptTargetBean() {
	// Returns null when no bean has been cached; submitTaskData treats that like an empty
	// selection.
	return (ImportScriptTargetBean) JxServlet.getCurrentJxWebCache().getAttribute(
		"ImportScriptTargetBean");
    }

    /**
     * Obtains the list of device script managed objects from the jx web cache
     * 
     * @return the ScriptMO list
     */
    public static ArrayList<ScriptMO> getScriptMOList() {
	// Returns null when nothing is cached under "ScriptMOList"; the cast is unchecked.
	return (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("ScriptMOList");
    }

}
