package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

/**
 * See TemplateDeployDataItf for javadoc
 */
public interface TemplateDeployDataItfRemote extends TemplateDeployDataItf {

}
