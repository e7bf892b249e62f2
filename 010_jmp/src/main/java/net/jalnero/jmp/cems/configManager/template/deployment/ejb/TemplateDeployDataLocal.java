package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

/**
 * The local view of TemplateDeployDataEJB: the two template deploy data interfaces its callers cast it to (the
 * service templates' and the configuration templates').
 */
public interface TemplateDeployDataLocal extends TemplateDeployDataItf,
        net.jalnero.jmp.cems.configManager.ejb.TemplateDeployDataItf {
}
