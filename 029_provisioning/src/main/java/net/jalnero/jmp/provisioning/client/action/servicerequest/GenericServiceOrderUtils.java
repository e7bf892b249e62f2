package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;

import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/**
 * Helpers shared by the service order screens.
 */
public class GenericServiceOrderUtils {

    /**
     * Deep copy through serialization, so the copy shares no state with the original.
     */
    public static Object copy(Object original) {
        // Throws ClassCastException unless the object is Serializable. Everything it references
        // must be serializable as well, or the copy fails.
        return SerializationUtils.clone((Serializable) original);
    }

    /**
     * Name of the first interface of the PE device that is not reserved, restricted to the
     * encapsulation when one is given; null when there is none.
     */
    public static String getFirstAvailableInterface(String deviceId, String physicalEncap) {
        NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
        // deviceId must be a decimal integer, or NumberFormatException is thrown. A null
        // physicalEncap means any encapsulation.
        List<PEInterface> ifList = (physicalEncap != null)
            ? niMgr.findInterfacesByPedeviceIdandEncap(Integer.parseInt(deviceId), physicalEncap)
            : niMgr.findInterfacesByPedeviceId(Integer.parseInt(deviceId));
        // A null list is treated like an empty one. The first unreserved interface in list order
        // is returned.
        if (ifList != null) {
            for (PEInterface uniIf : ifList) {
                if (!uniIf.getReserved()) {
                    return uniIf.getName();
                }
            }
        }
        return null;
    }

    /**
     * True when the name is that of a multihomed group rather than of a PE device.
     */
    public static boolean isMHG(String name) {
        // Null is never a group name, so no lookup is made.
        if (name == null) {
            return false;
        }
        NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
        return niMgr.findMultiHomedGroupByName(name) != null;
    }
}
