package net.jalnero.jmp.cmp.templateManager.deployAssociation.consolidatedConfig;

import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;

/**
 * Implementation of Interface for Functions required to do device/group level working of 
 * RollBack, deploy , resync etc
 */
public class CmpTemplateCCUtilManagerLocal implements CmpTemplateCCUtilManager {

	/**
	 * Every method in this implementation is a no-op, so callers get no rollback saving, cleanup
	 * or post-deploy work through it.
	 */
	public CmpTemplateCCUtilManagerLocal() {	}

	@Override
	public void postCCDeploy(TemplateDeviceAssociationMO associationRecord) {		
		//Do nothing
	}


	@Override
	public void prepareCCRollbackSave(String fqdn, int deviceId,
			String rollbackXML, int templateVersion) {
		//Do Nothing		
	}

	@Override
	public void saveCCRollback(String fqdn, int deviceId,
			int schemaVersionKey) {
		//Do Nothing		
	}

	@Override
	public void cleanupCCTmpRollback(int deviceId) {
		//Do Nothing		
	}

	@Override
	public void prepareCCRollbackTmpCfgSave(String fqdn, int deviceId,
			String templateData, int templateVersion) {
		//Do Nothing
		
	}
	
	
}
