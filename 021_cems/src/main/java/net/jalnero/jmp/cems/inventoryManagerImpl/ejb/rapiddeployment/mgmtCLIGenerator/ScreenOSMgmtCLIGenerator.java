/*
 * Produces the ScreenOS nsmgmt command sequence for a device in two steps: the constructor lays
 * out the command array with placeholders, sized by whether a secondary management server exists,
 * and generateMgmtCLIs then fills in servers, adaptor port, external ID and OTP in place. Because
 * filling consumes the placeholders, each instance supports one generateMgmtCLIs call, and a
 * second call makes generateCLI throw.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * This class generates management connection CLIs and is specific to ScreenOSipsec over vpn (nsmgmt)
 *
 */

public class ScreenOSMgmtCLIGenerator implements MgmtCLIGeneratorIf {
	
	private DeployDeviceUnitMO device;
	private DeployInstanceMO deployInstance;
	private String mgmtCLIs[];
	private int nCLIs = 8;
	/**
	 * These are the positions for eight commands; with a secondary server the array grows to nine,
	 * the secondary sits at 4, and the ID and OTP move to 5 and 6.
	 */
	private int iPrimaryServer = 3;
	private int iSecondaryServer = 4;
	private int iExternalID = 4;
	private int iOTP = 5;
	private boolean secondaryServerAvailable = false;
	
	public ScreenOSMgmtCLIGenerator(DeployDeviceUnitMO device)  {
		this.device = device;
		this.deployInstance = device.getDeployInstanceMO();
		initMgmtCLIs();	
	}

	@Override
	public String[] generateMgmtCLIs() throws Exception {
		// populate all parameters needed for ScreenOS CLIs
		String primaryServer = MgmtCLIGeneratorHelper.getPrimaryServer();
		String mgmtPort = MgmtCLIGeneratorHelper.getScreenOSAdaptorPort();
		mgmtCLIs[iPrimaryServer] = MgmtCLIGeneratorHelper.generateCLI(mgmtCLIs[iPrimaryServer], primaryServer, mgmtPort);
		if (secondaryServerAvailable) {
			String secondaryServer = MgmtCLIGeneratorHelper.getSecondaryServer();
			mgmtCLIs[iSecondaryServer] = MgmtCLIGeneratorHelper.generateCLI(mgmtCLIs[iSecondaryServer], secondaryServer, mgmtPort);
		}
		// A generated ScreenOS ID is 20 random bytes as 40 hex characters plus "00", 42 characters
		// in all.
		String externalID =  (device.getExternalID() == null) ? MgmtCLIGeneratorHelper.generateExternalIDForScreenOS() :  device.getExternalID();
		mgmtCLIs[iExternalID] = MgmtCLIGeneratorHelper.generateCLI(mgmtCLIs[iExternalID], externalID);
		String otp = device.getOTP();
		mgmtCLIs[iOTP] = MgmtCLIGeneratorHelper.generateCLI(mgmtCLIs[iOTP], otp);
		
		return mgmtCLIs;	
	}
	
	
	private void initMgmtCLIs() {
		int i = 0;
		
		// The flag is fixed once here, so the array layout and the later substitution agree; the
		// lookup may first fill the server list from the resource distribution manager.
		secondaryServerAvailable = MgmtCLIGeneratorHelper.getSecondaryServer() != null ? true : false;
		
		if (secondaryServerAvailable) {
			nCLIs++;
			iExternalID++;
			iOTP++;
		}
		
		mgmtCLIs = new String[nCLIs];
		
		mgmtCLIs[i++] = "unset nsmgmt all";
		mgmtCLIs[i++] = "unset nsmgmt enable";
		mgmtCLIs[i++] = "delete nsmgmt keys";
		mgmtCLIs[i++] = "set nsmgmt server primary %1 port %2";
		if (secondaryServerAvailable) {
			mgmtCLIs[i++] = "set nsmgmt server secondary %1 port %2";
		}		
		mgmtCLIs[i++] = "set nsmgmt init id %1";
		mgmtCLIs[i++] = "set nsmgmt init otp \"%1\"";
		mgmtCLIs[i++] = "set nsmgmt enable";
		mgmtCLIs[i++] = "save";
	}
	
    private ResourceDistributionManagerInterface getRdmItf() {
        ResourceDistributionManagerInterface drmItf = null;
        drmItf = (ResourceDistributionManagerInterface)
                  JxServiceLocator.lookup(
                  "cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        return drmItf;
    }
}
