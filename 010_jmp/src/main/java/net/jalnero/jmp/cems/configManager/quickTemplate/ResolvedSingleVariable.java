package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.io.Serializable;

/**
 * One quick template variable resolved for a device.
 */
public class ResolvedSingleVariable implements Serializable {
}
