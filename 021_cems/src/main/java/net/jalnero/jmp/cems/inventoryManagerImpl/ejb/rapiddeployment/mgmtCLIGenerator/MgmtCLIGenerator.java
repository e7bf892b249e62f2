package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;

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
	
	// A device of a JUNOS family gets the JUNOS generator; any other device the ScreenOS one
	public static MgmtCLIGeneratorIf getMgmtCLIGenerator(DeployDeviceUnitMO device) {
		DeployInstanceMO instance = device.getDeployInstanceMO();
		if (instance != null && instance.getDeviceFamily() != null && instance.getDeviceFamily().startsWith("JUNOS")) {
			return new JUNOSMgmtCLIGenerator(device);
		}
		return new ScreenOSMgmtCLIGenerator(device);
	}
}
