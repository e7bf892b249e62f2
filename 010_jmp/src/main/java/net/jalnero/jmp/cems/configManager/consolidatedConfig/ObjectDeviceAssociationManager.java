/*
 * Declares how application objects, named by string ids, are looked up, assigned to, removed from
 * and reordered on devices named by int ids.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/*
 *  Public interface for assigning application objects to devices.
 */
public interface ObjectDeviceAssociationManager
{
    public int[] getAssignedDevices(String appComponentId);
    
    public Collection<AppObjectInfo> getAssignedAppObjects(int deviceId);

    public PagingResult<AppObjectInfo> getAssignableAppObjects(int templateId, PagingContext pagingCtx);

    // Flag to see if dynamic assignment of object to device is supported.
    public boolean isAppObjectAssignmentEnabled();
    
    public void assignAppObjectsToDevice(Collection<String> toAddComps, int deviceId, ApiContextInterface apiContext);

    public void unAssignAppObjectFromDevice(String toDel, int deviceId, ApiContextInterface apiContext);

    public void unAssignAppObjectFromAllAssignedDevices(String toDel, ApiContextInterface apiContext);

    /**
     * Moves one assigned object to a position given as a string; the bulk form below takes the
     * whole new ordering as a collection.
     */
    public void updateAssginedAppObjectOrdering(int deviceId, String toMove, String position, ApiContextInterface apiContext);

    public void updateAssginedAppObjectOrderingBulk(int deviceId, Collection<String> newOrdering, ApiContextInterface apiContext);

    /**
     * Declared without public, but interface methods are implicitly public, so it is as visible as
     * the others.
     */
    void updateAndPublishAssginedAppObjectOrderingBulk(int deviceId, Collection<String> newOrdering, ApiContextInterface apiContext);
}
