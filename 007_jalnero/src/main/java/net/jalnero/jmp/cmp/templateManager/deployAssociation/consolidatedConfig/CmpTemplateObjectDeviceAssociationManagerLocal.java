/*
 * Marker subinterface that adds no members to the association manager contract.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation.consolidatedConfig;

public interface CmpTemplateObjectDeviceAssociationManagerLocal extends CmpTemplateObjectDeviceAssociationManager {

}
