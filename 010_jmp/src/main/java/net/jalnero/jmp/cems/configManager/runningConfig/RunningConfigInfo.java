package net.jalnero.jmp.cems.configManager.runningConfig;

import java.io.Serializable;

/**
 * The running configuration of a device.
 */
public class RunningConfigInfo implements Serializable {
}
