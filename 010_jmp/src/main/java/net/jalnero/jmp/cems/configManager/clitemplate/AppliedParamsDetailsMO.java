package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

/**
 * A parameter value applied by a CLI configlet job.
 */
public class AppliedParamsDetailsMO implements Serializable {
}
