/*
 * Local view of CliTemplateSchedulerMgr, adding no methods.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

public interface CliTemplateSchedulerMgrLocal extends CliTemplateSchedulerMgr {
		
}
