package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

/**
 * Message telling the device polling service to (re)start polling the devices that do not send
 * configuration change syslogs.
 */
public class StartPollerMessage implements Serializable {
    /**
     * Kept at 1 so sent and received copies of this field-less message stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
