package net.jalnero.jmp.cems.configManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataSource;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Service API for getting configuration for a given device and executing
 * DMI workflows.
 */
public interface ConfigEditorServiceItf extends XmlDataSource, JobManagerCallerInterface3, ResolveInbandChangeItf {

    /**
     * Fetch configuration from the given PDE and instantiates a new session
     * content object, which represents consolidated changes.
     * 
     * Is used for application of various consolidated changes.
     * 
     * @param systemId
     *            Database ID of the system to get the configuration for.
     * @param jmpUserId
     *            User data object.
     * @param sessionId
     *            User session ID {@link HttpSession#getId()}
     */
    public void initConfigContent(int systemId, String jmpUserId,
            String sessionId);

    /**
     * Clear any session objects within the initial configuration content object.
     * 
     * @param sessionId
     *            User session ID {@link HttpSession#getId()}
     */
    public void clearSessionContent(String sessionId);

    /**
     * Performs data query on the current session data.
     * 
     * Returns data into into the session data itself.
     * 
     * @param systemId
     *            Database ID of the system to query.
     * @param jmpUserId
     *            User data object.
     * @param sessionId
     *            User session ID {@link HttpSession#getId()}
     */
    public void queryGenericData(int systemId, String jmpUserId,
            String sessionId);

    /**
     * Updates system configuration changes.
     * 
     * This method takes configuration element updates (values) in a form of a
     * list.
     * 
     * @param systemId
     *            System ID to update.
     * @param jmpUserId
     *            User data object.
     * @param commands
     *            List of the update commands.
     */
    public void updateChangedConfig(int systemId, String jmpUserId,
            List<UpdateCommand> commands);

    /**
     * Applies and saves the system configuration changes for the given system.
     * 
     * The results are stored in the JMP database, where CE applies
     * consolidating. The application is done at system level only.
     * 
     * Note that configuration must have been initialized and updated prior to
     * invoking this method.
     * 
     * @param systemId
     *            System ID.
     * @param jmpUserId
     *            User details.
     * @param comment
     *            Commit comment (saved to the resulting database object.)
     * @param schedType
     *            Schedule type {@link ScheduleType#SCHEDULE_TYPE_NOW} or
     *            {@link ScheduleType#SCHEDULE_TYPE_REGULAR}
     * @return The database ID of the change request that was applied.
     * @throws JMPException
     *             Something bad happened.
     */
    public int saveChangedConfig(int systemId, String jmpUserId,
            String comment, int schedType) throws JMPException;

    /**
     * Commits updated configuration change to the consolidated config object.
     * 
     * Must be called after the saveChangedConfig() method is called. The
     * applications that use this method have to obtain an updated ASMC
     * structure separately, if they would like to set the configuration
     * changes to the PDE.
     * 
     * @param systemId
     *            Device database ID.
     * @param jmpUserId
     *            Currently logged in the JMP administrator
     * @param comment
     *            User comment.
     * @param scheduleType
     *            Schedule type
     * @param listOfWizardCommitTragetInfo
     *            Target description
     * @param timeToSchedule
     *            Time when the change is to be scheduled.
     * @return Numeric ID of the change request object that was created to carry
     *         out this operation.The application may use this ID if it would
     *         like to manage the object on its own.
     * @throws JMPException
     */
    public int publishToConsolidatedConfig(int systemId, String jmpUserId,
            String comment, int scheduleType,
            Collection<WizardCommitInfo> listOfWizardCommitTragetInfo,
            long timeToSchedule) throws JMPException;

    /**
     * Deploys the changed config from the change request stored in
     * {@link #saveChangedConfig(int, String, String, int)} to the device
     * that is specified as part of the change request.
     * 
     * @param changeRequestId
     *            CR ID for the changes to be applied.
     * @param jmpUserId
     *            Currently logged in the JMP administrator
     * @param modeStr
     *            Commit mode.
     * @param schedType
     *            Schedule type {@link ScheduleType#SCHEDULE_TYPE_NOW} or
     *            {@link ScheduleType#SCHEDULE_TYPE_REGULAR}
     * @param ctx
     *            Schedule context to be used for the execution phase.
     * @return Async call information.
     * @throws JMPException
     *             Something bad happened.
     */
    public JobInfoTO deployChangedConfig(int changeRequestId, String jmpUserId,
            String modeStr, int schedType, ScheduleContext ctx) throws JMPException;

    /**
     * Schedules the config editor change request.
     * 
     * @param systemId
     *            Device database ID.
     * @param changeRequestId
     *            CR ID for the changes to be applied.
     * @param asmcContainer
     *            Device object.
     * @param schedType
     *            Schedule type {@link ScheduleType#SCHEDULE_TYPE_NOW} or
     *            {@link ScheduleType#SCHEDULE_TYPE_REGULAR}
     * @param ctx
     *            Schedule context to be used for the execution phase.
     * @return Async call information.
     * @throws ConfigurationException
     */
    public JobInfoTO scheduleConfigEditorChangeRequest(int systemId,
            int changeRequestId, DeviceDO asmcContainer, int schedType,
            ScheduleContext ctx) throws ConfigurationException;

    /**
     * Gets updated configuration difference between the original configuration
     * of the device and the updated configuration from the UI.
     * 
     * @param jmpUserId
     *            Current user.
     * @param sessionId
     *            User session ID.
     * @return A blob of configuration difference in HTML format or
     *         <code>null</code> if no changes are made or error happened.
     */
    public String getDiffHTML(String jmpUserId, String sessionId);

    /**
     * Checks if config has been changed or not
     * 
     * @param systemId
     *            Device database ID.
     * @param jmpUserId
     *            Currently logged in the JMP administrator
     * @return true if config has been changed or false if not
     * @throws Exception
     */
    public boolean hasConfigChanged(int systemId, String jmpUserId)
            throws Exception;

    /**
     * This method will aggregate the consolidated Config of the parent device
     * and its clone and save it to change request which would be used later on
     * for pushing config to devices
     * 
     * @param systemId
     *            Device database ID.
     * @param listOfDeviceIds
     *            list of ids of the devices which are cloned of the parent Id
     * @param jmpUserId
     *            User name or login for the respective call
     * @throws JMPException
     */
    public void publishToConsolidatedConfigForCloneDevice(int systemId,
            ArrayList<Integer> listOfDeviceIds, String jmpUserId)
            throws JMPException;

}
