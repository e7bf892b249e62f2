/*
 * Describes the push for one device: its id, configlet list, commit tag, commit type and timeout,
 * DMI parameter text, a state value and verification data. Setters store the references they are
 * given, and getters return them. Object fields start null and deviceId starts at 0.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.CommitInfo;

public class DeviceConfigPushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    int deviceId;

    /**
     * No field in this class has this type. OOBSolution is held as a String, so nothing here
     * limits it to these three names.
     */
    public enum OOBResolvingMethod {
        FAIL,
        ACCEPT,
        REJECT,
    };

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Accessed through getDeviceConfiglets and setDeviceConfiglets, not through accessors named
     * after the field.
     */
    private List<String> configlets = null;

    public List<String> getDeviceConfiglets() {
        return configlets;
    }

    public void setDeviceConfiglets(List<String> clist) {
        this.configlets = clist;
    }

    private CommitTag commitTag = null;

    public CommitTag getCommitTag() {
        return commitTag;
    }

    public void setCommitTag(CommitTag c) {
        this.commitTag = c;
    }

    private String dmiParams = null;

    public String getDmiParams() {
        return dmiParams;
    }

    public void setDmiParams(String dmiParams) {
        this.dmiParams = dmiParams;
    }

    private String OOBSolution = null;

    public String getOOBSolution() {
        return OOBSolution;
    }

    public void setOOBSolution(String oOBSolution) {
        OOBSolution = oOBSolution;
    }

    private CCStateEnum ccState;

    public CCStateEnum getCcState() {
        return ccState;
    }

    public void setCcState(CCStateEnum ccState) {
        this.ccState = ccState;
    }

    /**
     * The declared value type is ArrayList, not List, so callers must supply that concrete class
     * for each key's byte arrays.
     */
    private Map<String, ArrayList<byte[]>> verificationData;

    public Map<String, ArrayList<byte[]>> getVerificationData() {
        return verificationData;
    }

    public void setVerificationData(Map<String, ArrayList<byte[]>> verificationData) {
        this.verificationData = verificationData;
    }

    /**
     * Boxed, so null stands for an unset timeout, unlike deviceId, which defaults to 0.
     */
    private Long commitTimeout;

    public Long getCommitTimeout() {
        return commitTimeout;
    }

    public void setCommitTimeout(Long commitTimeout) {
        this.commitTimeout = commitTimeout;
    }

    private CommitInfo.CommitType commitType;

    public CommitInfo.CommitType getCommitType() {
        return commitType;
    }

    public void setCommitType(CommitInfo.CommitType commitType) {
        this.commitType = commitType;
    }

}
