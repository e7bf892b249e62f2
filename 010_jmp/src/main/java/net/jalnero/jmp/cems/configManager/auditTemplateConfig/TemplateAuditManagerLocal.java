package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

/**
 * Local interface of the template audit manager.
 */
public interface TemplateAuditManagerLocal extends TemplateAuditManager
{
}
