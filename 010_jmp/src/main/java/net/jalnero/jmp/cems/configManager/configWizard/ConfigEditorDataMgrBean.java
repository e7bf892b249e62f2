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

    @Override
    public String getConfiguration(Integer a0, String a1, List<String> a2, List<String> a3) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfiguration(Integer a0, String a1, Set<String> a2, List<String> a3, List<String> a4) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public FinishResult finishConfigEdit(CEFinishConfigData a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ValidationResultData validateChangesOnDevice(Integer a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ViewConfigChangeTabBean getPreviewConfigData(Integer a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelConfigEdit(Integer a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initConfigEdit(CEInitConfigData a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCommitInfo(Integer a0, String a1, WizardCommitInfo a2) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfiguration(Integer a0, String a1, String a2, List<String> a3) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfiguration(Integer a0, String a1, String a2, List<String> a3, List<UpdateCommand> a4) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
