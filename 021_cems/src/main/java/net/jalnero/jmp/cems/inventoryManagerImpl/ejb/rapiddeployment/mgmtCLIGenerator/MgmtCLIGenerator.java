package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;

/**
 * This class is front end router to generate management CLIs
 * for a given device
 *
 */
public class MgmtCLIGenerator {
	
	public static String[] generateMgmtCLIs(DeployDeviceUnitMO device) throws Exception {
		// Builds a new generator on every call, so any server-list lookup it triggers happens per
		// call.
		return getMgmtCLIGenerator(device).generateMgmtCLIs();
	}
	
	// Always returns the ScreenOS generator
	public static MgmtCLIGeneratorIf getMgmtCLIGenerator(DeployDeviceUnitMO device) {
		// The device argument is not inspected; JUNOS devices also receive ScreenOS CLIs.
		return new ScreenOSMgmtCLIGenerator(device);
	}
}
