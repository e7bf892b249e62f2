package net.jalnero.jmp.cmp.templateManager.deployAssociation.consolidatedConfig;

import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;

/**
 * Interface for Functions required to do device/group level working of 
 * RollBack, deploy , resync etc
 */
public interface CmpTemplateCCUtilManager {

	/**
	 * Save the assigned rollback for later merge 
	 * at the time cc deployment later
	 * 
	 * @param fqdn Fully qualified name of the asset 
	 * @param deviceId device Id to save cc for device rollback
	 * @param rollbackXML current config changes of the provided devices.
	 * @param templateVer version of the template
	 */
	public void prepareCCRollbackSave(String fqdn, int deviceId, String rollbackXML, int templateVer);
	
	/**
	 * Function to save the rollback info of the device 
	 * 
	 * @param fqdn fully qualified name of the asset 
	 * @param deviceId device id to save the rollback info for
	 * @param schemaVersionKey schema version key of the device
	 */
	public void saveCCRollback(String fqdn, int deviceId,int schemaVersionKey);

	/**
	 * Cleanup Function to delete the temporary rollback info 
	 * @param deviceId device id to save the rollback info for
	 */
	public void cleanupCCTmpRollback(int deviceId);
	
	/**
	 * To create a temporary runtime file for config diff check
	 * @param fqdn fully qualified name of the asset 
	 * @param deviceId device id
	 * @param templateMOName template data
	 * @param templateVer version of the template
	 */
	public void prepareCCRollbackTmpCfgSave(String fqdn, int deviceId, String templateMOName, int templateVer);
	
	/**
	 * Function to perform tasks post CC deploy
	 * 
	 * @param associationRecord deploy object 
	 */
	public void postCCDeploy(TemplateDeviceAssociationMO associationRecord);
	
}
