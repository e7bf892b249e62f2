/*
 * Carries the settings for one device request as public mutable fields, which callers set as
 * needed and otherwise leave at their defaults. Defaults assume a junos device, a locked
 * configuration, candidate-first editing with rollback, and merge as the edit-config operation.
 * useConfirmedCommit is on, but netconfConfirmedCommit and forceConfirmedCommit are off.
 * rpcTimeout starts at 0 and most string options start at null.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;

public class DMIParams implements Serializable {
    public int domainId;
    public int devId;
    public int channelId;
    public String rpcCommand;
    public String commmitComment = null;
    public String deviceFamily = "junos";
    public String clusterOwner = null;
    public String platform = null;
    public String version = null;
    public boolean isCluster = false;
    public boolean enableDiscardChanges = false;
    public boolean netconfLockConfig = true;
    public boolean netconfConfirmedCommit = false;
    public boolean netconfCandidateFirst = true;
    public boolean netconfRollbackCandidate = true;
    public boolean neconfCapability = false;
    public String defaultEditConfigOperation = "merge"; 
    public boolean ignorePushing = false;
    public long rpcTimeout = 0;
    public String timeStamp = null;
    public String editConfigFilepath = null;
    public boolean skipConfigImport = false;
    public boolean checkTSBeforeEdit = true;
    public boolean ignoreJunosComment = false;
    public boolean useExistingEditChannel = false;
    public String confirmTimeout = null;
    public boolean useConfirmedCommit = true;
    // a confirmed commit even where the settings would not ask for one
    public boolean forceConfirmedCommit = false;
    // the logical system (lsys) the request runs in, null for the root system
    public String lsysContext = null;
}
