package net.jalnero.jmp.cems.configManager.configWizard;

import java.util.List;
import java.util.Set;

import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Interface that defines API for fetching and updating configuration data on a target device.
 * The configuration data may take the following forms:-
 * <ol>
 * <li>A partial XML document filtered by XSL-T expressions</li>
 * <li>A filtered configuration in CLimodel</li>
 * <li>A set of variables within the configuration</li>
 * <li>A set of informational only variables from the configuration</li>
 * </ol>
 * The manager is optimized for specific scenarios and groups these in the following categories:-
 * <ol>
 * <li>Basic Configuration Wizard</li>
 * </ol>
 *
 */
public interface ConfigEditorDataMgr {
	/**
	 * Formats in which configuration data can be exchanged.
	 */
	public enum ConfigDataFormat {CLI, XML};
	
	/**
	 * Get partial configuration data from a machine.
	 * @param targetDeviceID OpsDB device ID
	 * @param browserSessionId
	 * @param xPathInclList List of XPath expressions that restrict the server response
	 * @return String containing the XML data, null if the result was empty
	 */
	public String getConfiguration(Integer targetDeviceID, String browserSessionId, List<String> xPathInclList, List<String> Options) throws JMPException;
	
	/**
	 * Get partial configuration data from a machine.
	 * @param targetDeviceID OpsDB device ID
	 * @param browserSessionId
	 * @param xPathInclList List of XPath expressions that should be included in the configuration (if specified, must guarantee same match set)
	 * @param xPathFilterList List of XPath expressions that should be filtered out from the configuration
	 * @param templateFilterList List of featurePurpose tags that should be filtered out from the configuration
	 * @return String containing the XML data, null if the result was empty
	 */
	public String getConfiguration(Integer targetDeviceID, String browserSessionId, Set<String> xPathInclList, List<String> xPathFilterList, List<String> templateFilterList) throws JMPException;
	/**
	 * Communicates to a target device changes in its configuration.
	 * @param targetDeviceID
	 * @param browserSessionId
	 * @param xmlConfigData - The input data describing the changes. 
	 *                          The data will either accompany the UPDATE tag that contains a detailed specification of what
	 *                          needs to be updated, or, it will accompany a document already conforming to the partial
	 *                          configuration of the target device.
	 */
	public void setConfiguration(Integer targetDeviceID, String browserSessionId, String xmlConfigData, List<String> Options) throws JMPException;
	
	/**
	 * Communicates to a target device changes in its configuration.
	 * @param targetDeviceID
	 * @param browserSessionId
	 * @param xmlConfigData - The XML document that serves as starting point for updates.
	 * @param updateCommands - List of UPDATE commands that are to be sequentially applied to the XML DOM
	 *                         to construct the new configuration data. A NETCONF configuration set command
	 *                         will then be issued to alter the device configuration.
	 */
	public void setConfiguration(Integer targetDeviceID, String browserSessionId, String xmlConfigData, List<String> Options, List<UpdateCommand> updateCommands) throws JMPException;
	
	/**
	 * Gets the preview configuration data for a target device
	 * The data is set as a class field in the result bean, accessible via the getter method
	 * @param targetDeviceID OpsDB device ID
	 * @param browserSessionId
	 * @return a bean containing the XML and CLI config data - previewConfig; the configuration is scoped per login session and need not be the currently implemented.
	 */
	public ViewConfigChangeTabBean getPreviewConfigData(Integer targetDeviceID, String browserSessionId);
	
	/**
	 * Applies the configuration committed earlier into a candidate configuration and commits
	 * the same on the target device with junos validate option.
	 * @param targetDeviceID OpsDB device ID
	 * @param browserSessionId
	 * @return returns any errors or warning
	 */
	public ValidationResultData validateChangesOnDevice(Integer targetDeviceID, String browserSessionId);
	
	/**
	 * Attaches commit information to the edit session of this device and browser session; fails
	 * with JMPException.
	 */
	public void setCommitInfo(Integer targetDeviceID, String browserSessionId, WizardCommitInfo commitInfo) throws JMPException;
	
	/**
	 * Initialize the data for a config edit session. In this method the persistent objects required to 
	 * perform a transacted edit are created, backup images are created etc. 
	 * The first state change of the ConfigWiz (i.e. from START to VIEW) will lead to the invocation of this
	 * method.
	 * @param initConfigData user context bean
	 */
	public void initConfigEdit(CEInitConfigData initConfigData);
	
	/**
	 * Finish the creation of a config change. This involves committing the CR in the current database
	 * and copying the configuration changes to the commit candidate as appropriate
	 * Conditionally the commit database record will be created if the CR has been approved and/or has been 
	 * deployed immediately.
	 * The second to last state change of the ConfigWiz (i.e. from COMMIT to FINISH) will lead to the invocation of this method. The FINISH state is fired
	 * only if the CR we will deploy immediately or via an auto-approved deployment schedule.
	 * @param finishConfigData user context of the editing session that has just concluded
	 * @return result of the finish operation
	 */
	public FinishResult finishConfigEdit(CEFinishConfigData finishConfigData);
	
	/**
	 * Invokes configuration changes leading to the cancellation of a configuration edit session
	 * This method is called when the wizard is cancelled - the user context will not be available
	 * at this point.
	 * @param deviceId
	 * @param sessionAndBrowserId
	 */
	public void cancelConfigEdit(Integer deviceId, String sessionAndBrowserId);
	
        
        /**
         * Returns a Boolean, so a null result is possible.
         */
        public Boolean isReadOnlyView();

}
