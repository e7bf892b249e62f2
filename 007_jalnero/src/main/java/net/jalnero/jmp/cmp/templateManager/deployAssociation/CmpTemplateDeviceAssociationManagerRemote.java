/*
 * Subinterface of CmpTemplateDeviceAssociationManager that declares no further members.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

public interface CmpTemplateDeviceAssociationManagerRemote  extends CmpTemplateDeviceAssociationManager{
    
}
