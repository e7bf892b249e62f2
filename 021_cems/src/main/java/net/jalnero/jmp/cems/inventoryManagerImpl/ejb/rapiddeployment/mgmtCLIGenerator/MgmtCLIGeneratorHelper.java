package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.apache.log4j.Logger;

/**
 * Helper class to generate management CLIs for devices 
 * This class provides methods required to generate CLIs as well as for getting required configuration for CLI generation
 * e.g. by default, management servers are picked up from the resource distribution manager
 *
 */

public class MgmtCLIGeneratorHelper {

	/** The logger */
	private final static Logger logger = Logger.getLogger(MgmtCLIGeneratorHelper.class);
	
	/**
	 * Static and shared by every caller in this class loader; once set, these values stay in use
	 * until cleared or overwritten.
	 */
	public static String primaryServer = null;
	public static String secondaryServer = null;
	public static String sosAdaptorPort = "7800";
	public static String DMIPort = "7804";
	private static List<String> mgmtSvrIPList = new ArrayList<String>();
	private static String outboundSSHClientName = null;
	
	/**
	 * Generates a CLI from given template by substituting it with provided values
	 * 
	 * @param cliTemplate CLI template
	 * @param values Value to be substituted in template
	 * @return Generated CLI
	 * @throws Exception All exceptions are generically thrown as Exception
	 */
	public static String generateCLI(String cliTemplate, String... values) throws Exception {	
		// Placeholder n takes values[n-1], and only its first occurrence is replaced; extra
		// placeholders in the template are left as they are.
		StringBuffer buf = new StringBuffer(cliTemplate);
		int count = values.length;
		int index = -1;
		String toReplace = null;
		// Substituting from %1 upward matters: a template with ten or more values would have %1
		// matched inside %10 first.
		for (int i = 1; i <= count; i++) {
			toReplace = "%" + i;
			index = buf.indexOf(toReplace);
			// A template with fewer placeholders than values fails here instead of dropping
			// values.
			if (index == -1)
				throw new Exception("CLI Template doesnot have " + toReplace);
			// A null value is inserted as the text "null" by StringBuffer.replace.
			buf.replace(index, index+toReplace.length(), values[i-1]);
		}
		return buf.toString();
	}

	/**
	 * Set primary server IP/FQDN name for ScreenOS management configuration
	 * @param server IP/FQDN name of primary server 
	 */
	public static void setPrimaryServer(String server) {
		primaryServer = server;
	}

	/**
	 * Set secondary server IP/FQDN name for ScreenOS management configuration
	 * @param server IP/FQDN name of secondary server 
	 */
	public static void setSecondaryServer(String server) {
		secondaryServer = server;
	}

	/**
	 * Retrieves primary server IP/FQDN name for ScreenOS management configuration
	 * @return IP/FQDN name of primary server, null if not set
	 */
	public static String getPrimaryServer() {
		if (primaryServer != null)
			return primaryServer;

		// An empty list triggers a lookup; if it still yields nothing, null is returned and
		// nothing is cached.
		if (mgmtSvrIPList == null || mgmtSvrIPList.size() == 0) {
			populateMgmtServerList();
			if (mgmtSvrIPList == null || mgmtSvrIPList.size() == 0)
				return primaryServer;
		}
		// The first list entry is cached as primary, so a later clear is needed to pick up a
		// changed list.
		primaryServer = mgmtSvrIPList.get(0);

		return primaryServer;
	}

	/**
	 * Retrieves secondary server IP/FQDN name for ScreenOS management configuration
	 * @return IP/FQDN name of secondary server, null if not set
	 */
	public static String getSecondaryServer() {
		if (secondaryServer != null)
			return secondaryServer;

		// Needs at least two entries; with one server the lookup is repeated on every call, since
		// nothing is cached.
		if (mgmtSvrIPList == null || mgmtSvrIPList.size() < 2) {
			populateMgmtServerList();
			if (mgmtSvrIPList == null || mgmtSvrIPList.size() < 2)
				return secondaryServer;
		}
		
		secondaryServer = mgmtSvrIPList.get(1);

		return secondaryServer;
	}

	/**
	 * Set SOS adaptor port for ScreenOS management configuration
	 * @param port SOS adaptor port
	 */
	public static void setScreenOSAdaptorPort(String port) {
		sosAdaptorPort = port;
	}

	/**
	 * Retrieves SOS adaptor port for ScreenOS management configuration
	 * @return SOS adaptor port
	 */
	public static String getScreenOSAdaptorPort() {
		return sosAdaptorPort;
	}
	
	/**
	 * Adds IP/FQDN address of management server in the list of management servers
	 * @param mgmtServer IP/FQDN address of management server
	 */
	public static void addMgmtServerIPList(String mgmtServer) {
		// Keeps the list free of duplicates, so a repeated populate does not grow it.
		if (!mgmtSvrIPList.contains(mgmtServer))
			mgmtSvrIPList.add(mgmtServer);
	}
	
	/**
	 * Clear management server list and associated primar/secondary pointers
	 */
	public static void clearMgmtServerIPList() {
		// Resets the cached pointers too, otherwise primary and secondary would still name servers
		// no longer in the list.
		mgmtSvrIPList.clear();
		primaryServer = null;
		secondaryServer = null;
	}
	
	/**
	 * Returns List of IP/FQDN addresses of management servers
	 * @return List of IP/FQDN addresses of management servers
	 */
	public static List<String> getMgmtServerIPList() {
		// The returned list is the shared live list, not a copy, so callers that modify it change
		// the cache.
		if (mgmtSvrIPList != null && mgmtSvrIPList.size() != 0)
			return mgmtSvrIPList;
		
		populateMgmtServerList();

		return mgmtSvrIPList;
	}
	
	/**
	 * Set outbound SSH client name for JUNOS based system
	 * @param name JUNOS client name
	 */
	public static void setOutboundSSHClientName(String name) {
		outboundSSHClientName = name;
	}

	/**
	 * Retrieves outbound SSH client name for JUNOS based system
	 * @return JUNOS client name
	 */
	public static String getOutboundSSHClientName() {
		if (outboundSSHClientName != null)
			return outboundSSHClientName;
		
    	try {
    		ResourceDistributionManagerInterface drmItf = null;
    	    drmItf = (ResourceDistributionManagerInterface)
    	               JxServiceLocator.lookup(
    	    		   "cmp.resourceDistributionManager.ResourceDistributionManagerBean");
			// The name is cached only when found; a failed lookup returns null and is retried on
			// the next call.
			if (    drmItf != null && 
					drmItf.getFabric() != null &&
					drmItf.getFabric().getName() != null)
				outboundSSHClientName = drmItf.getFabric().getName();
		} catch (Exception e) {
			// Lookup failures are logged and swallowed; the caller sees only a null name.
			logger.error(e.getStackTrace());
		}
		return outboundSSHClientName;
	}
	
	/**
	 * Set DMI port for management configuration
	 * @param port DMI port
	 */
	public static void setDMIPort(String port) {
		DMIPort = port;
	}
	
	/**
	 * Retrieves DMI port for management configuration
	 * @return DMI port
	 */
	public static String getDMIPort() {
		return DMIPort;
	}

	/**
	 * Generates a ScreenOS ExternalID for a device.
	 * Randomly generated ExternalID is 40 characters long and is suffixed by 00
	 * 
	 * @return ExternalID
	 */
	public static String generateExternalIDForScreenOS() {
		// 20 random bytes give 40 hex characters, plus the "00" suffix for 42 in all.
		int iDigits = 20;
		return generateExternalID(iDigits) + "00";
	}
	
	/**
	 * Generates a JUNOS ExternalID for a device.
	 * Randomly generated ExternalID is 3 octets long
	 * 
	 * @return ExternalID
	 */
	public static String generateExternalIDForJUNOS () {
		// 3 bytes give a 6 character hex id.
		int iDigits = 3;
		return generateExternalID(iDigits);
	}
	
	/**
	 * Generates a random ExternalID as upper case hex.
	 * 
	 * @param num number of random bytes in ExternalID
	 * 
	 * @return Randomly generated ExternalID
	 */
	public static String generateExternalID(int num) {
		String myString = "";
		try {
			  SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			  byte bytes[] = new byte[num];
			  sr.nextBytes(bytes);
			  for (int i = 0; i < bytes.length; i++) {
			    byte b = bytes[i];
			    // Each byte is written as two hex digits, high nibble first, so the result is
			    // always 2*num characters, e.g. byte 0x0A gives "0A".
			    myString +=  Integer.toHexString((b & 0xf0) >> 4).toUpperCase() +  Integer.toHexString(b & 0x0f).toUpperCase();
			  }
			} catch (NoSuchAlgorithmException e) {
			  // should never come here
			}
		// Returns an empty string if the algorithm is unavailable.
		return myString;
	}
	
	/**
	 * Get management server IP addresses from fabric nodes, or the host IP when there are none
	 */
	private static void populateMgmtServerList() {
		
    	    String devIp;
    	    String mgtIp;
    	    String nodeIp; 
    	    String name;
    	    
    	    
        	try {
        		ResourceDistributionManagerInterface drmItf = null;
        		drmItf = (ResourceDistributionManagerInterface)
        	               JxServiceLocator.lookup(
        	    		   "cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        	    	if (ServerInfo.isInCluster()) {
        	    		Collection<FabricNodeMO> fnmos = drmItf.getAllNodes();
        	    		if (fnmos == null || (fnmos.size() == 0)) {
        	    			logger.debug("In cluster, but no fabric nodes");
        	    			devIp = ServerInfo.getHostIP();
        	    			addMgmtServerIPList(devIp);
        	    			logger.debug("Adding Mgmt Node: IP = " + devIp);
        	    		} else {
        	    			for (Iterator<FabricNodeMO> itrOut = fnmos.iterator(); itrOut.hasNext();) {
        	    				FabricNodeMO fnmoOut = itrOut.next();
        	    				mgtIp = fnmoOut.getValidMgtIp();
        	    				name = fnmoOut.getName();
        	    				devIp = fnmoOut.getDevIP();    				
        	    				// The device IP is preferred; the valid management IP is used only
        	    				// when it is absent.
        	    				if (devIp != null)
        	    					nodeIp = devIp;
        	    				else
        	    					nodeIp = mgtIp;
        	    				addMgmtServerIPList(nodeIp);
        	    				logger.debug("Adding Mgmt Node: " + "Name = " + name + " IP = " + nodeIp);			
        	    			}
        	    		}
        	    	} else {
        	    		devIp = ServerInfo.getHostIP();
        	    		addMgmtServerIPList(devIp);
        	    		logger.debug("Adding Mgmt Node: IP = " + devIp);
        	    	}		
        		
        	} catch (Exception e) {
        		// Any failure, including a null service lookup, is logged and leaves the list as
        		// it was, possibly empty.
        		logger.error(e.getStackTrace());
        	}
	}
	
}
