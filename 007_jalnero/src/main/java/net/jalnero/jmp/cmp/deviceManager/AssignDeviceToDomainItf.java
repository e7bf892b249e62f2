/*
 * Declares three ways to move devices into a domain. The first is an asynchronous call keyed by
 * source and target domain ids that returns a Future of an AssignDomainReport. The second handles
 * a single device with migrate and commit flags. The third handles a list of devices with a
 * callback key and returns an AssignmentStautsReport.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;
import java.util.concurrent.Future;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignmentStautsReport;
import net.jalnero.jmp.cmp.systemService.domain.JMPMoveDisallowedException;
import net.jalnero.jmp.cmp.systemService.paradigm.AssignDomainCallbackInfo;
import net.jalnero.jmp.exception.JMPException;

public interface AssignDeviceToDomainItf {
    Future<AssignDomainReport> assignToDomainAsync(int prevDomainId, int newDomainId, Boolean bMigrateData,
            List<AssignDomainCallbackInfo> callbacks, ApiContext ctx) throws JMPException;
    AssignDomainReport assignToDomain(int prevDomainId, DeviceDO device, Boolean bMigrateData, Boolean bCommitData, ApiContext ctx) throws JMPException;
    /**
     * Only this form declares JMPMoveDisallowedException besides JMPException.
     */
    AssignmentStautsReport assignToDomain(int prevDomainId, List<DeviceDO> device, Boolean bMigrateData, String callbackKey, ApiContext ctx)
            throws JMPException, JMPMoveDisallowedException;
}
