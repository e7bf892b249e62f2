/*
 * Declares operations on InbandChangeUpdate records. These set and clean up changes, delete
 * records by device id and RPC name, check and list changes by device, look one up by change id,
 * and return result details for a change.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;

import net.jalnero.jmp.cems.configManager.InbandChangeUpdate;
import net.jalnero.jmp.cems.configManager.InbandChangeUpdateResult;

public interface InbandChangeStatusUpdateItf {

    void setInbandChange(InbandChangeUpdate change) throws Exception;

    void cleanupInbandChange(InbandChangeUpdate change) throws Exception;

    /**
     * Identifies the change by device id and RPC name instead of by a change object.
     */
    void cleanupInbandChange(int deviceId, String rpcName) throws Exception;

    int deletepInbandChagneDBRecord(int deviceId, String rpcName);

    boolean hasChangesForDevice(int deviceId);

    InbandChangeUpdate getInbandChangeById(int changeId);

    List<InbandChangeUpdate> getAllChangesForDevice(int deviceId);

    InbandChangeUpdateResult getChangeDetails(InbandChangeUpdate change);
}
