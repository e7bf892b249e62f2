/*
 * Builds the JUNOS outbound-ssh commands for a device, one per management server, by filling the
 * DMI_CONNECTION template through MgmtCLIGeneratorHelper.generateCLI with client name, device ID,
 * OTP secret, server and DMI port.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import java.util.List;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;

/**
 * This class generates management connection CLIs for a JUNOS based device
 *
 */
public class JUNOSMgmtCLIGenerator implements MgmtCLIGeneratorIf {
	
	private DeployDeviceUnitMO device;
	/**
	 * Placeholders are filled by position: %1 client name, %2 device ID, %3 secret, %4 server, %5
	 * port.
	 */
	private static String DMI_CONNECTION = "set system services outbound-ssh client %1 device-id %2 secret %3 services netconf %4 port %5";
	
	public JUNOSMgmtCLIGenerator(DeployDeviceUnitMO device)  {
		this.device = device;
	}
	
	@Override
	public String[] generateMgmtCLIs() throws Exception {
		
		// populate all parameters needed for DMI_CONNECTION
		String clientName = MgmtCLIGeneratorHelper.getOutboundSSHClientName();
		// Without a stored ID, a random 3-byte ID (six uppercase hex characters) is made on each
		// call and is not written back to the device.
		String externalID = (device.getExternalID() == null) ? MgmtCLIGeneratorHelper.generateExternalIDForJUNOS() :  device.getExternalID();
		String secret = device.getOTP();
		String mgmtPort = MgmtCLIGeneratorHelper.getDMIPort();
		List<String> servers =  MgmtCLIGeneratorHelper.getMgmtServerIPList();
		int nServers = servers.size();
		
		String mgmtCLIs[] = new String[nServers];
		
		// An empty server list yields a zero-length array.
		for (int i=0; i < nServers; i++) {
			mgmtCLIs[i] = MgmtCLIGeneratorHelper.generateCLI(DMI_CONNECTION, clientName, externalID, secret, servers.get(i), mgmtPort);
		}
		return mgmtCLIs;
	}
}
