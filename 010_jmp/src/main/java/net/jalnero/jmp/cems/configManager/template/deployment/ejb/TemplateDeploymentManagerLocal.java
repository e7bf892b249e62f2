/*
 * Extends TemplateDeploymentManager without adding any members of its own.
 */
package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

public interface TemplateDeploymentManagerLocal extends TemplateDeploymentManager {
}
