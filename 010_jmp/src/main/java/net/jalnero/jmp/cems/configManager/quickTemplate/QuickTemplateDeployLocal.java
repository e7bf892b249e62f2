package net.jalnero.jmp.cems.configManager.quickTemplate;

/**
 * Local interface for the cross-service quick template.
 *
 */
public interface QuickTemplateDeployLocal extends QuickTemplateDeploy {
}
