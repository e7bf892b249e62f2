/*
 * Builds a JMPException whose message names the partition and the device it already exists on,
 * with the device name fetched through the DeviceManagerEJB lookup.
 */
package net.jalnero.jmp.cmp.deviceManager.partition;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DuplicatePartitionNameException extends JMPException {

    private static final long serialVersionUID = -6452450798280450246L;
    private static final Logger logger = Logger.getLogger(DuplicatePartitionNameException.class);

    public DuplicatePartitionNameException(DevicePartitionInfo partition) {
        super(errmsg(partition));
    }

    /**
     * Static because it runs inside the super call, before the instance exists.
     */
    private static String errmsg(DevicePartitionInfo partition) {
        StringBuffer errmsg = new StringBuffer();
        errmsg.append("Device partition \"").append(partition.getName()).
            append("\" already exists on the device \"");
        // If the lookup or fetch throws, the error is logged and the message stops after the
        // opening quote, e.g. Device partition "p1" already exists on the device ".
        try {
            DeviceManagerItf devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO device = devMgr.getADeviceById(partition.getDeviceId());
            // A missing device puts the text null into the message.
            String deviceName = (device != null ? device.getDeviceName() : "null");
            errmsg.append(deviceName).append("\"");

        } catch (Exception ex) {
            logger.error("Failed to retrive device name by Id: " + partition.getDeviceId(), ex);
        }
        return errmsg.toString();
    }
}
