/*
 * Declares a single call that takes a device, a user id and a ConfigVerificationInfo and returns a
 * VerificationStatus directly rather than as a Future.
 */
package net.jalnero.jmp.cems.configManager.confirmedCommit.ejb;

import net.jalnero.jmp.cems.configManager.confirmedCommit.VerificationStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public interface ConfirmedCommitVerifcationMgr {

    public VerificationStatus verifyConfirmedCommit (DeviceDO deviceDO, Integer apiUserId, ConfigVerificationInfo confVerificationInfo);
}
