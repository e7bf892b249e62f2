/*
 * Registers a stateless session bean under the EJB name ConfigEditorDataMgrEJB that implements the
 * ConfigEditorDataMgr local interface. Every one of its eleven overrides throws
 * UnsupportedOperationException, and the bean keeps no state. Any call through the interface
 * therefore ends in that unchecked exception rather than in the declared JMPException.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * The configuration editor's data manager. The code in the tree passes it only as the source of the change
 * notifications of the configuration trees that the configuration wizard edits (ConfigWizardUtil); none of its
 * members is called.
 */
@Stateless(name = "ConfigEditorDataMgrEJB")
@Local(ConfigEditorDataMgr.class)
public class ConfigEditorDataMgrBean implements ConfigEditorDataMgr {

    @Override
    public Boolean isReadOnlyView() {
        throw new UnsupportedOperationException();
    }

    /**
     * The two getConfiguration overloads differ in their arguments. One takes the include xpaths
     * as a List with options; the other takes a Set with separate xpath and template filter lists.
     * Both throw the same way.
     */
    @Override
    public String getConfiguration(Integer targetDeviceID, String browserSessionId, List<String> xPathInclList, List<String> Options) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfiguration(Integer targetDeviceID, String browserSessionId, Set<String> xPathInclList, List<String> xPathFilterList, List<String> templateFilterList) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public FinishResult finishConfigEdit(CEFinishConfigData finishConfigData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ValidationResultData validateChangesOnDevice(Integer targetDeviceID, String browserSessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ViewConfigChangeTabBean getPreviewConfigData(Integer targetDeviceID, String browserSessionId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelConfigEdit(Integer deviceId, String sessionAndBrowserId) {
        throw new UnsupportedOperationException();
    }

    /**
     * initConfigEdit, finishConfigEdit and cancelConfigEdit name the start and end of an edit
     * session. None of them keeps any state, so calling them in any order gives the same
     * exception.
     */
    @Override
    public void initConfigEdit(CEInitConfigData initConfigData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCommitInfo(Integer targetDeviceID, String browserSessionId, WizardCommitInfo commitInfo) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfiguration(Integer targetDeviceID, String browserSessionId, String xmlConfigData, List<String> Options) throws JMPException {
        throw new UnsupportedOperationException();
    }

    /**
     * This setConfiguration adds a list of UpdateCommand objects to the arguments of the one above
     * and throws the same way.
     */
    @Override
    public void setConfiguration(Integer targetDeviceID, String browserSessionId, String xmlConfigData, List<String> Options, List<UpdateCommand> updateCommands) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
