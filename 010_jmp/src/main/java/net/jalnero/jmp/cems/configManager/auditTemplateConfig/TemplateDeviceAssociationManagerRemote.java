package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

/**
 * Remote interface of the template to device association manager.
 */
public interface TemplateDeviceAssociationManagerRemote  extends TemplateDeviceAssociationManager
{  

}
