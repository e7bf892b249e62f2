/*
 * Stateless EJB whose working method copies the latest stored configuration of one device into the
 * stored configuration of each device cloned from it. The copy is saved as RAW configuration
 * through the configuration service, and progress and skips are logged through log4j. Its other
 * interface methods throw UnsupportedOperationException.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.InbandChangeUpdateResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.UpdateInfo;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The configuration editor service: a device's configuration handed to the devices cloned from it.
 */
@Stateless(name = "ConfigEditorServiceEJB")
@Local(ConfigEditorServiceItf.class)
@Remote(ConfigEditorServiceItfRemote.class)
public class ConfigEditorServiceBean extends JobWorker implements ConfigEditorServiceItfRemote {

    /**
     * Shared by all instances; messages name the source device, the clone ids and the user.
     */
    private static final Logger logger = Logger.getLogger(ConfigEditorServiceBean.class);

    /**
     * Gives each cloned device the configuration of the device it was cloned from, as the configuration service
     * holds it (the cloned devices are modeled: nothing is read from them).
     */
    @Override
    public void publishToConsolidatedConfigForCloneDevice(int systemId, ArrayList<Integer> listOfDeviceIds, String jmpUserId)
            throws JMPException {
        // The configuration service is looked up on each call and used both for the read and for
        // every write.
        IConfigurationService configService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        // The read is for the source device only; the clones' own configurations are neither read
        // nor compared.
        String config = configService.getLatestConfiguration(systemId, null);
        // With no configuration to copy, a warning is logged and no clone is written. An empty
        // clone list, by contrast, passes this check, writes nothing and still logs the info line.
        if (config == null) {
            logger.warn("Device " + systemId + " has no configuration to give its clones " + listOfDeviceIds);
            return;
        }
        // Clones are written one by one in list order; an id listed twice is written twice, each
        // time with the same configuration string.
        for (Integer cloneId : listOfDeviceIds) {
            // Every clone gets the same text, stored as RAW type.
            configService.saveDeviceConfigIntoDB(cloneId, config, IConfigurationService.ConfigType.RAW);
        }
        // jmpUserId is used only in this log line; it does not affect what is saved.
        logger.info("Configuration of device " + systemId + " given to its clones " + listOfDeviceIds + " for " + jmpUserId);
    }

    /**
     * Change detection throws, so callers can't ask this bean whether a configuration changed.
     */
    @Override
    public boolean hasConfigChanged(int systemId, String jmpUserId) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Publishing a device's own edits throws; only the clone variant above writes configuration.
     */
    @Override
    public int publishToConsolidatedConfig(int systemId, String jmpUserId, String comment, int scheduleType, Collection<WizardCommitInfo> listOfWizardCommitTragetInfo, long timeToSchedule) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int saveChangedConfig(int systemId, String jmpUserId, String comment, int schedType) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String dsName, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDiffHTML(String jmpUserId, String sessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getJoinTableDataBySpath(Document xmldoc, XmlDataPath path) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ValidationInfo> getAllValidationErrors(String dsName, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<XmlDataPath> getConfiguredChildrenDataPath(XmlDataPath path, HttpServletRequest req) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Boolean> getPathAvailability(List<String> xpaths) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InbandChangeUpdateResult getInbandChangeContent(int projectId, String changeId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Deployment throws, here and in scheduleConfigEditorChangeRequest, so no configuration is
     * sent to a device from this bean.
     */
    @Override
    public JobInfoTO deployChangedConfig(int changeRequestId, String jmpUserId, String modeStr, int schedType, ScheduleContext ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO scheduleConfigEditorChangeRequest(int systemId, int changeRequestId, DeviceDO asmcContainer, int schedType, ScheduleContext ctx) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Editing configuration data throws, here and in updateChangedConfig.
     */
    @Override
    public UpdateInfo updateConfigData(String dsName, List<UpdateCommand> cmds, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Reading configuration data throws as well, here and in getConfigData and
     * getJoinTableDataBySpath.
     */
    @Override
    public Document getConfigDataAsDOM(XmlDataPath path, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearSessionContent(String sessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Editor sessions can't be set up or cleared: initConfigContent, queryGenericData and
     * clearSessionContent all throw.
     */
    @Override
    public void initConfigContent(int systemId, String jmpUserId, String sessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryGenericData(int systemId, String jmpUserId, String sessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateChangedConfig(int systemId, String jmpUserId, List<UpdateCommand> commands) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }
}
