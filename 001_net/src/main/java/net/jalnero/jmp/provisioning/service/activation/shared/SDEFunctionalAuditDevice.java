/*
 * Holds one device's functional audit against remote devices. setFunctionalAuditCommandsToRun
 * records at most one control-plane and one data-plane command per remote, the
 * SDEFunctionalAuditResults deployment result collects the replies, and
 * processFunctionalAuditDevices turns both into per-remote result entities and one AuditElement.
 * Devices are equal and hash by service element id, so copies made by createFunctionalAuditDevice
 * find the same map entries as the originals. Site id, multi-homing, site preference and interface
 * come from a variable map; a non-null site id makes the audit a VPLS one, where multi-homed
 * remotes at the same site are judged together.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.provisioning.jpa.services.AuditResultRemoteSeEntity;
import net.jalnero.jmp.provisioning.jpa.services.FACmdResultEntity;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditElement;
import net.jalnero.jmp.provisioning.servicerequest.AuditResult;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;

/**
 * This class stores the results of an SDE 
 * Device functional audit.
 */

public class SDEFunctionalAuditDevice extends SDEDevice {

    private static final String INTERFACE_VALUE = "interfaceValue";
    private static final String SITE_PREFERENCE = "sitePreference";
    private static final String MULTI_HOMING = "multiHoming";

    /**
     * Builds "local:remote:command" from both service element ids; for example, ids 12 and 34 with
     * "Control" give "12:34:Control".
     */
    public static String composeRequestId(SDEFunctionalAuditDevice sfd, SDEFunctionalAuditDevice rsfd, String fauditcmd) {
        return sfd.getServiceElementId() + ":" +  rsfd.getServiceElementId() + ":" + fauditcmd;
    }

    /**
     * Same form, with the command reduced to "Control" or "Data", the same keys the results map
     * uses per remote.
     */
    public static String composeRequestId(SDEFunctionalAuditDevice sfd, SDEFunctionalAuditDevice rsfd, FunctionalAuditCmd fauditcmd) {
        return sfd.getServiceElementId() + ":" +  rsfd.getServiceElementId() + ":" + (fauditcmd.isControlPlaneCommand() ? "Control" : "Data");
    }

 
    /**
     * Requires the service element id to be a decimal int string; any other value makes
     * Integer.parseInt throw NumberFormatException, so HashMap lookups on such a device throw.
     */
    public int hashCode() {
	return Integer.parseInt(this.getServiceElementId());
    }

    /**
     * Equality is by exact class and service element id only, matching hashCode; device id,
     * topology and variables are ignored.
     */
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (this.getClass() != obj.getClass())
	    return false;
	SDEFunctionalAuditDevice other = (SDEFunctionalAuditDevice) obj;
	if (other.getServiceElementId().equals(this.getServiceElementId()))
	    return true;
	return false;
    }

    /**
     * Keyed by remote device; each value is the one command of that plane run against the remote.
     */
    private Map<SDEFunctionalAuditDevice, FunctionalAuditCmd> _controlCommands = new HashMap<SDEFunctionalAuditDevice, FunctionalAuditCmd>();
    private Map<SDEFunctionalAuditDevice, FunctionalAuditCmd> _dataPlaneCommands = new HashMap<SDEFunctionalAuditDevice, FunctionalAuditCmd>();
    /**
     * Stays null until set; until then addFunctionalAuditVariable does nothing and the variable
     * getters return null.
     */
    private Map<String, String> _functionalAuditVariables;

    public Map<SDEFunctionalAuditDevice, FunctionalAuditCmd> getControlCommands() {
	return _controlCommands;
    }

    public Map<SDEFunctionalAuditDevice, FunctionalAuditCmd> getDataPlaneCommands() {
	return _dataPlaneCommands;
    }

    /**
     * Starts true and is only ever lowered, by processFunctionalAuditDevices, so it accumulates
     * across calls.
     */
    private boolean _functionalAuditStatus = true;
    private StringBuffer _functionalAuditMessage = new StringBuffer();
    private List<SDEFunctionalAuditDevice> _resultFunctionalAudit = new ArrayList<SDEFunctionalAuditDevice>();

    public boolean getFunctionalAuditStatus() {
	return _functionalAuditStatus;
    }


    public String getMessage() {
	return _functionalAuditMessage.toString();
    }


    public SDEFunctionalAuditDevice(int deviceId, String serviceElmentId, String hostName, String platform, String osVersion, DeployableEnumeration denum ) {
        super(deviceId, serviceElmentId, hostName, platform, osVersion, denum);
    }

    public void addToResult(SDEFunctionalAuditDevice fad) {
	_resultFunctionalAudit.add(fad);
    }

    public SDEFunctionalAuditDevice(int deviceId, String serviceElmentId, String hostName, String loopbackaddress, String
            platform, String osVersion, DeployableEnumeration denum) {
        super(deviceId, serviceElmentId, hostName, loopbackaddress, platform, osVersion, denum);
    }

    /**
     * 
     * sets the commands that this device will be issuing to the remote device.
     */

    public void setFunctionalAuditCommandsToRun(SDEFunctionalAuditDevice rDevice, List<FunctionalAuditCmd> fauditCmds) {
	// Commands are recorded only when this device's deployment result is a functional audit;
	// otherwise the call has no effect.
	if (_deploymentResult.getDeployableEnumeration().equals(DeployableEnumeration.FUNCTIONALAUDIT)) {
	    for(FunctionalAuditCmd fcmd : fauditCmds) {
		if (fcmd.isControlPlaneCommand()) {
		    // The first command per plane per remote wins, and later ones for the same remote are
		    // ignored. The key is a fresh copy, equal to rDevice by service element id.
		    if (_controlCommands.get(rDevice) == null)
			_controlCommands.put(SDEFunctionalAuditDevice.createFunctionalAuditDevice(rDevice), fcmd);
		} else {
		    // Data-plane commands are dropped entirely when the application is configured for
		    // control-only audits.
		    if (!ProvisioningApplicationSettings.getInstance().performOnlyControlAudit()) {
			if (_dataPlaneCommands.get(rDevice) == null)
			    _dataPlaneCommands.put(SDEFunctionalAuditDevice.createFunctionalAuditDevice(rDevice), fcmd);
		    }
		}
	    }
	}
    }

    /**
     * sets functional audit variables
     */
    public void setFunctionalAuditVariables(Map<String, String> functionalAuditVariables) {
	// Stores the given map itself, so additions through addFunctionalAuditVariable go into the
	// caller's map, and copies made by createFunctionalAuditDevice share it.
	_functionalAuditVariables = functionalAuditVariables;
    }

    /**
     * gets functional audit variables
     */

    public Map<String, String> getFunctionalAuditVariables() {
	return _functionalAuditVariables;
    }

    public void addFunctionalAuditVariable(String attr, String value) {
	if (_functionalAuditVariables != null)
	    _functionalAuditVariables.put(attr, value);
    }

    public String getFunctionalAuditVariable(String variable) {
	Map<String, String> funcAuditVars = getFunctionalAuditVariables();
	if (funcAuditVars != null)
	    return funcAuditVars.get(variable);
	return null;
    }

    public boolean isSecondary() {
	// Secondary means multi-homed with site preference 1; a missing preference reads as -1 and
	// never counts.
	return (isMultiHoming() && (getSitePreference() == 1));
    }

    public String getSiteId() {
	return  getFunctionalAuditVariable("local-siteIDValue");
    }

    public boolean isMultiHoming() {
	if (getFunctionalAuditVariable(MULTI_HOMING) == null)
	    return false;
	// Any value other than "true", in any letter case, reads as false.
	return Boolean.valueOf(getFunctionalAuditVariable(MULTI_HOMING));
    }

    public int getSitePreference() {
	if (getFunctionalAuditVariable(SITE_PREFERENCE) == null)
	    return (-1);
	// Throws NumberFormatException if the stored value is not an integer.
	return Integer.valueOf(getFunctionalAuditVariable(SITE_PREFERENCE));
    }

    public String getInteraceName() {
	// Returns "" only when no variable map exists; with a map that lacks the interface entry it
	// returns null.
	if (getFunctionalAuditVariables() == null)
	    return "";
	return getFunctionalAuditVariable(INTERFACE_VALUE);
    }

    /**
     * True when every recorded command of both planes reports success, including when none are
     * recorded.
     */
    public boolean isCurrentFASuccessful() {
	for (Map.Entry<SDEFunctionalAuditDevice, FunctionalAuditCmd> me : _controlCommands.entrySet()) {
	    if (!me.getValue().checkStatus())
		return false;
	}
	for (Map.Entry<SDEFunctionalAuditDevice, FunctionalAuditCmd> me : _dataPlaneCommands.entrySet()) {
	    if (!me.getValue().checkStatus())
		return false;
	}
	return true;
    }

    /**
     * A site id variable marks the audit as VPLS, which switches on site-based filtering in
     * getStatusToProcess and extra fields in getAuditElement.
     */
    public boolean isVplsFunctionalAudit() {
	return (getSiteId() != null);
    }
    /**
     * Copies identity, topology and loopback, shares the same variable map object, and forces the
     * FUNCTIONALAUDIT enumeration.
     */
    public static SDEFunctionalAuditDevice createFunctionalAuditDevice(SDEFunctionalAuditDevice dev) {
	SDEFunctionalAuditDevice sdev = new SDEFunctionalAuditDevice(dev.getDeviceId(),
								     dev.getServiceElementId(),
								     dev.getHostName(),
								     dev.getPlatform(),
								     dev.getOSVersion(),DeployableEnumeration.FUNCTIONALAUDIT);
	sdev.setDeviceTopology(dev.getDeviceTopology());
	sdev.setLoopbackAddress(dev.getLoopbackAddress());
	sdev.setFunctionalAuditVariables(SDEFunctionalAuditDevice.class.cast(dev).getFunctionalAuditVariables());
	return sdev;
    }

    public static SDEFunctionalAuditDevice createFunctionalAuditDevice(int devId,
								       String serviceElementId,
								       String name,
								       String loopbackAddress,
								       String platform,
								       String softwareRelease,
								       DeployableEnumeration functionalaudit) {
	// The passed enumeration is ignored; the device is always built as FUNCTIONALAUDIT.
	return new SDEFunctionalAuditDevice(devId, serviceElementId , name , loopbackAddress , platform ,softwareRelease ,DeployableEnumeration.FUNCTIONALAUDIT);
    }

    /**
     * Returns 0, 1 or 2 commands, control first; a data command is included only when a control
     * command exists for that remote.
     */
    public List<FunctionalAuditCmd> getDeviceFACommands(SDEFunctionalAuditDevice rDevice) {
	List<FunctionalAuditCmd> fcmds = new ArrayList<FunctionalAuditCmd>();
	if (_controlCommands.get(rDevice) != null) {
	    fcmds.add(_controlCommands.get(rDevice));
	    if (_dataPlaneCommands.get(rDevice) != null) {
		fcmds.add(_dataPlaneCommands.get(rDevice));
	    }
	}
	return fcmds;
    }

    /**
     * Keys come from the control commands only, so a remote with just a data-plane command is left
     * out; each list holds the control command and then any data command.
     */
    public Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> getFunctionalAuditCommandMap() {
	Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> mmap = new HashMap<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>>();
	for (Map.Entry<SDEFunctionalAuditDevice, FunctionalAuditCmd> menter : _controlCommands.entrySet()) {
	    List<FunctionalAuditCmd> fcmds = new ArrayList<FunctionalAuditCmd>();
	    fcmds.add(menter.getValue());
	    if (_dataPlaneCommands.get(menter.getKey()) != null) {
		fcmds.add(_dataPlaneCommands.get(menter.getKey()));
	    }
	    mmap.put(menter.getKey(), fcmds);
	}
	return mmap;
    }

    public SDEFunctionalAuditResults getDeploymentResult() {
	return (SDEFunctionalAuditResults) _deploymentResult;
    }


    /**
     * Writes one file per remote per response key ("Control" or "Data"), named
     * localHost-remoteHost-key-serviceElementId and holding the request followed by the reply. A
     * write failure prints the stack trace and stops the remaining dumps.
     */
    public void dumpResults(String dumpDirectory) {
	try {
	    if (this.getHostName() == null) 
		return;
	    if (this.getDeploymentResult()._functionalAuditResonse != null) {
		for (Map.Entry<SDEFunctionalAuditDevice, Map<String, StatusMessage>>  menter : this.getDeploymentResult()._functionalAuditResonse.entrySet()) {
		    SDEFunctionalAuditDevice remoteDevice = menter.getKey();
		    for (Map.Entry<String, StatusMessage> smess : menter.getValue().entrySet()) {
			String fileName = this.getHostName() + "-" + remoteDevice.getHostName() + "-" + smess.getKey() + "-" + this.getServiceElementId();
			StringBuffer sbuffer = new StringBuffer(smess.getValue().getRequest());
			sbuffer.append(smess.getValue().getReply());
			BufferedWriter out = new BufferedWriter(new FileWriter(dumpDirectory + File.separator + fileName));
			out.write(sbuffer.toString());
			out.close();
		    }
		}
	    }
	}  catch (IOException e) {
	    e.printStackTrace();                                                                                                                                       
            return ;
        }
    }


    /**
     * Processes only remotes that have a control command and a recorded control response, builds
     * one remote entity per remote, filters them through getStatusToProcess, and appends a single
     * AuditElement to aElements. With no control commands it adds nothing.
     */
    public void processFunctionalAuditDevices(BigInteger sID, List<AuditElement> aElements) {
	Map<SDEFunctionalAuditDevice, FunctionalAuditCmd> faCmdMap = this.getControlCommands();
	if (((faCmdMap == null) || (faCmdMap.size() == 0)))
	    return;
	List<LocalCommandStatus> localCommandStatus = new ArrayList<LocalCommandStatus>();
	for (SDEFunctionalAuditDevice rDevice : faCmdMap.keySet()) {
	    if (this.getDeploymentResult().getStatus(rDevice) == null)
		continue;
	    Map<String, StatusMessage> smess = this.getDeploymentResult().getStatus(rDevice);
	    List<FunctionalAuditCmd> cmds = this.getDeviceFACommands(rDevice);
	    if (cmds == null) {
		_functionalAuditMessage.append("Unable to get status of command").append(IDeliveryEngineDefines.NEWLINE);
		continue;
	    }
	    LocalCommandStatus  lcmd = new LocalCommandStatus(rDevice);
	    ArrayList<FACmdResultEntity> cmdResList = new ArrayList<FACmdResultEntity>();
	    AuditResultRemoteSeEntity rSeEntity = lcmd.getRemoteEntity();
	    rSeEntity.setTopology(rDevice.getDeviceTopology().toString());
	    rSeEntity.setName(rDevice.getInteraceName() + " " + rDevice.getHostName());
	    rSeEntity.setIP(rDevice.getLoopbackAddress());
	    // Only instrumentable commands affect the remote's status, which is ANDed starting from
	    // true; a command whose plane has no response is skipped entirely, so its detail and
	    // result entity are not recorded.
	    for (FunctionalAuditCmd cmd : cmds) {
		if (cmd.isCmdInstrumentable()) {
		    StatusMessage msg = cmd.isControlPlaneCommand() ? smess.get("Control") :
			smess.get("Data");
		    if (msg == null) 
			continue; 
		    lcmd.setStatus(lcmd.getStatus() && cmd.checkStatus());
		}
		lcmd.addToBuffer(cmd.getDetailedMsg() + IDeliveryEngineDefines.NEWLINE);
		FACmdResultEntity resultEntity = cmd.getCmdResultEntity();
		resultEntity.setRemoteSe(rSeEntity);
		cmdResList.add(resultEntity);
	    }
	    // Any failed reply stored in the deployment result marks the whole audit failed,
	    // regardless of the per-command checks.
	    if (this.getDeploymentResult().getFailure())  //This checks for any other error.
		_functionalAuditStatus = false;
	    rSeEntity.setCmds(cmdResList);
	    if (lcmd.getStatus()) 
	    	rSeEntity.setStatus(FAStatus.SUCCESS);
	    else
	    	rSeEntity.setStatus(FAStatus.FAILURE);
	    localCommandStatus.add(lcmd);
	}
	List<AuditResultRemoteSeEntity> aEntities = new ArrayList<AuditResultRemoteSeEntity>();
	// Overall status is the AND over the kept remotes only, so a remote filtered out by
	// getStatusToProcess cannot fail the audit.
	for (LocalCommandStatus lcmd : getStatusToProcess(localCommandStatus)) {
	    _functionalAuditStatus &= lcmd.getStatus();
	    _functionalAuditMessage.append(lcmd.getBuffer());
	    aEntities.add(lcmd.getRemoteEntity());
	}
	// Built from the accumulated status after this call's remotes have been merged in.
	AuditResult aResult = AuditResult.create(AuditStatus.getStatus(Boolean.valueOf(this.getFunctionalAuditStatus())), this.getErrorMessage());
	AuditElement aElement = this.getAuditElement(sID, aResult);
	if (aEntities.size() > 0)
	    aElement.setAuditResultEntityList(aEntities);
	aElements.add(aElement);
    }


    /**
     * Per-remote accumulator: the status starts true and is lowered by failing commands, while the
     * buffer gathers command details.
     */
    class LocalCommandStatus {

	LocalCommandStatus(SDEFunctionalAuditDevice remDevice) {
	    _remoteDevice = remDevice;
	    _remoteEntity = new AuditResultRemoteSeEntity();
	}

	public boolean getStatus() {
	    return _status;
	}

	public AuditResultRemoteSeEntity getRemoteEntity() {
	    return _remoteEntity;
	}

	public void setStatus(boolean bool) {
	    _status = bool;
	}
	public void addToBuffer(String buff) {
	    _sbuffer.append(buff);
	}

	public String getBuffer() {
	    return _sbuffer.toString();
	}

	AuditResultRemoteSeEntity _remoteEntity;
	boolean _status = true;
	SDEFunctionalAuditDevice _remoteDevice;
	StringBuffer _sbuffer = new StringBuffer();
    }

    /**
     * Outside VPLS audits every entry is kept. Otherwise non-multi-homed remotes are kept, and
     * multi-homed ones are grouped by site id, where a site succeeds if any of its members
     * succeeded.
     */
    private List<LocalCommandStatus> getStatusToProcess(List<LocalCommandStatus> localCommandStatus) {
	if (!isVplsFunctionalAudit())
	    return localCommandStatus;
	List<LocalCommandStatus> localStatus = new ArrayList<LocalCommandStatus>();
	Map<String, Boolean> mbool = new HashMap<String, Boolean>();
	for (LocalCommandStatus local : localCommandStatus) {
	    if (!local._remoteDevice.isMultiHoming()) {
		localStatus.add(local);
		continue;
	    }
	    // OR-merge per site: member statuses false and then true give true.
	    if (mbool.get(local._remoteDevice.getSiteId()) == null)
		mbool.put(local._remoteDevice.getSiteId(), Boolean.valueOf(local.getStatus()));
	    else
		mbool.put(local._remoteDevice.getSiteId(), Boolean.valueOf(mbool.get(local._remoteDevice.getSiteId()) || local.getStatus()));
	}

	// Keeps members whose status agrees with their site. A site with members true and false keeps
	// only the true one, so its failure is dropped; a site where all members failed keeps them
	// all. Kept multi-homed entries follow the non-multi-homed ones.
	for (LocalCommandStatus local : localCommandStatus) {
	    if (local._remoteDevice.isMultiHoming()) {
		boolean status = local.getStatus();
		if (mbool.get(local._remoteDevice.getSiteId()) && status) 
		    localStatus.add(local);
		else if (!mbool.get(local._remoteDevice.getSiteId()) && !status)
		    localStatus.add(local);
	    }
	}
	return localStatus;
    }
    
    public AuditElement getAuditElement(BigInteger sID, AuditResult aResult) {
    	// VPLS audits also report the site id and the multi-homing flag on the element.
    	AuditElement ae = super.getAuditElement(sID, aResult);
    	if (this.isVplsFunctionalAudit()) {
    		ae.setSiteId(getSiteId());
    		ae.setMultihoming(isMultiHoming());
    	}
    	return  ae;
    }
    private static final long serialVersionUID = 1L;
}
