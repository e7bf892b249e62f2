/*
 * Adds no members to InitManager; only the type itself marks implementations.
 */
package net.jalnero.fmpm.serviceMonitoring;

import net.jalnero.jmp.cmp.systemService.security.InitManager;

public interface InitSMTPSettings extends InitManager{
}
