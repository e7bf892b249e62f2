package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

/**
 * Remote interface used to manage audit template job results.
 */
public interface AuditTemplateCfgJobResultMgrRemote extends
		AuditTemplateCfgJobResultMgr {

}
