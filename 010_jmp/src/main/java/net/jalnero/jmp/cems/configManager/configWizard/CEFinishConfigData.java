package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;

/**
 * Carries the user's choices at the end of an edit session; it is Serializable, so every field
 * type must be serializable too.
 */
public class CEFinishConfigData implements Serializable {
	private static final long		serialVersionUID			= -8777800846814177543L;
	Integer							deviceId;
	String							sessionAndBrowserId;
	String							comments;
	/**
	 * Boxed types here and below may stay null when the caller never sets them.
	 */
	Integer							scheduleType;
	FinishOption					finishOption;
	OOBChangeOption					oobChangeOption;
	ScheduleContext					sctx;
	Integer							crId;
	Collection<WizardCommitInfo>	commitInfoList;
	/**
	 * If the committing of this configuration is to be blocked on another
	 * commit being anywhere else, this wait time must be non-zero. The server
	 * will wait for the specified time before taking the CC lock. If it
	 * acquires the lock in that time frame, then it will commit its changes.
	 * Otherwise it will throw a JMPException indicating that it was not able to
	 * acquire the lock
	 */
	long							pltfmCCTimeout;
	
	/**
	 * Decides what finishing an edit produces: a saved CR, a publish to CC, or a deploy.
	 */
	public enum FinishOption{
		SAVE_AS_CR, 
		PUBLISH_TO_CC,
		DEPLOY
	}
	
	/**
	 * Define how the out of band changes are to be handled
	 */
	public enum OOBChangeOption{
		FAIL,
		ACCEPT,
		REJECT
	}

	/**
	 * Zero is the value left when the caller never sets a timeout.
	 */
	public long getPltfmCCTimeout() {
		return pltfmCCTimeout;
	}

	public void setPltfmCCTimeout(long pltfmCCTimeout) {
		this.pltfmCCTimeout = pltfmCCTimeout;
	}

	public Collection<WizardCommitInfo> getCommitInfoList() {
		return commitInfoList;
	}

	public void setCommitInfoList(Collection<WizardCommitInfo> commitInfoList) {
		this.commitInfoList = commitInfoList;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getSessionAndBrowserId() {
		return sessionAndBrowserId;
	}

	/**
	 * Stored as given; unlike CEInitConfigData, no ":server" normalization is applied here.
	 */
	public void setSessionAndBrowserId(String sessionId) {
		this.sessionAndBrowserId = sessionId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Integer getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(Integer scheduleType) {
		this.scheduleType = scheduleType;
	}

	public FinishOption getFinishOption() {
		return finishOption;
	}

	public void setFinishOption(FinishOption finishOption) {
		this.finishOption = finishOption;
	}

	public ScheduleContext getSctx() {
		return sctx;
	}

	public void setSctx(ScheduleContext sctx) {
		this.sctx = sctx;
	}

	public Integer getCrId() {
		return crId;
	}

	public void setCrId(Integer crId) {
		this.crId = crId;
	}

	public OOBChangeOption getOobChangeOption() {
		return oobChangeOption;
	}

	public void setOobChangeOption(OOBChangeOption oobChangeOption) {
		this.oobChangeOption = oobChangeOption;
	}

}
