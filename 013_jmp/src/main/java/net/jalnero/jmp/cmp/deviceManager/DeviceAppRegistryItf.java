/*
 * Declares registering and unregistering lists of devices against an application id, partition and
 * device type, plus lookups of integer service ids per device.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DeviceAppRegistryItf {

    /**
     * Constant name shared by every implementer and caller of this interface.
     */
    public static final String BEAN_NAME = "DeviceAppRegistryEJB";

    public void registerDevices (List <String> deviceList, String appID, String partition, int appDevType);

    public void unregisterDevices (List <String> deviceList, String appID, String partition, int appDevType);

    public List<Integer> getAllServiceIDForDevice (String deviceId, String partition);

    public Map<String, List<Integer>> getAllServiceIDForDevices (Collection <String> deviceIdCollection, String partition);
}
