/*
 * Maps an enhancement type name to a delivery element for a device; each constant's supported
 * flag, set by its constructor, decides whether getDeliveryElement will consider it.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared;

import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

public enum SDEnhancementType {
    QOS(true) {
    },
    SECURITY(false) {
    },
    UNKNOWN(false);

    SDEnhancementType(boolean argSupported) {
        _isSupported = argSupported;
    }

    public boolean isSupported() {
        return _isSupported;
    }

    public DeliveryElement createDeliveryElement(SDEDevice argSdedevice) {
        return null;
    }

    private boolean _isSupported = false;

    public static DeliveryElement getDeliveryElement(SDEDevice argServiceDevice, String argType) {
        for (SDEnhancementType anEnhancementType : SDEnhancementType.values()) {
            // The match is exact and case-sensitive on the constant name, so SECURITY, UNKNOWN or
            // a name like "qos" yields null.
            if (anEnhancementType.isSupported() && anEnhancementType.toString().equals(argType)) {
                return (anEnhancementType.createDeliveryElement(argServiceDevice));
            }
        }
        return null;
    }
}
