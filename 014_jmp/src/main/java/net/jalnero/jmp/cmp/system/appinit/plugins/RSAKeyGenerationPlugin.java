/*
 * On the master node only, and only when no file exists at <user.home>/ssh/id_rsa, walks the
 * fabric nodes in collection order and asks RSAManager to generate a key on the first node whose
 * NMA answers. Every failure is logged rather than thrown, and the plugin chain always continues.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.RSAManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;

import org.apache.log4j.Logger;

/**
 * Generates the RSA key automatically when the server starts on the master node and no key file exists yet. The key
 * is generated through the first fabric node on which NMA is available.
 */
public class RSAKeyGenerationPlugin extends AppInitPluginAdapter {

    Logger logger = Logger.getLogger(RSAKeyGenerationPlugin.class);

    @Override
    public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
        if (ctx.isMasterNode()) {
            String homedir = System.getProperty("user.home");
            // With user.home of /home/app, the checked path is /home/app/ssh/id_rsa.
            String pathname = homedir + "/ssh/" + "id_rsa";
            File file = new File(pathname);
            // The lookup happens even when the key file already exists.
            RSAManager manager = (RSAManager) JxServiceLocator.lookup("RSAManagerBean");
            if (file == null || !file.isFile() || !file.exists()) {
                try {

                    // Get list of all fabric node of JMP deployment.
                    ResourceDistributionManagerInterface distributionManagerInterface = getRdmItf();
                    Collection<FabricNodeMO> fabricNodes = distributionManagerInterface.getAllFabricNodes();
                    if (fabricNodes != null && !fabricNodes.isEmpty()) {
                        Iterator<FabricNodeMO> fabricNodeIterator = fabricNodes.iterator();
                        while (fabricNodeIterator.hasNext()) {
                            FabricNodeMO fabricNodeMO = fabricNodeIterator.next();
                            String serverIp = fabricNodeMO.getIp();
                            try {
                                logger.debug("###### Auto key generation - Server Ip ::: " + serverIp);
                                if (isNMAAvail(serverIp)) {
                                    // Generation is requested with an empty passphrase.
                                    String response = manager.keyGeneration(serverIp, "");
                                    logger.warn("\n\n Response :: " + response);
                                    // Any non-null response ends the search, but the empty
                                    // passphrase is recorded only when the output contains the key
                                    // fingerprint line.
                                    if (response != null) {
                                        if (response.toString().contains("The key fingerprint is:")) {
                                            manager.updatePassphrase("", null);
                                        }
                                        break;
                                    }
                                }
                            }
                            catch (Exception e) {
                                // A failure on one node is logged and the next node is tried.
                                logger.error("Exception occur in Key generation in server startup due to ", e);
                            }
                        }// End of while loop
                    }
                    else {
                        logger.error("No fabric node exists!");
                    }
                }
                catch (Exception e) {
                    // Reached when the node lookup or listing itself fails, so no node is tried.
                    logger.error("Exception occur in Key generation in server startup. " + e.getMessage());
                }
            }// End of if
        }// end of if.

        // Runs on every path, including non-master nodes, existing keys and failed generation.
        super.onDeployed(ctx, chain);
    }

    /**
     * Check NMA is installed on the server and is up and running.
     * 
     * @param ip
     * @return true or false
     */
    private boolean isNMAAvail(String ip) {
        boolean isup = false;
        try {
            NMACommand command = new NMACommand(ip, "nmaAvail");
            NMAResponse response = command.execute();
            // Only an exact "SUCCESS" status counts. A null response or any exception is reported
            // as unavailable.
            if ((response != null) && ("SUCCESS".equals(response.getStatus()))) {
                isup = true;
            }
            else {
                logger.error("NMA not available for the IP - " + ip);
            }
        }
        catch (Exception e) {
            logger.error("NMA not available for the IP " + ip);
        }
        return isup;
    }

    /**
     * Get object for ResourceDistributionManagerInterface.
     */
    private ResourceDistributionManagerInterface getRdmItf() {
        ResourceDistributionManagerInterface drmItf = null;
        drmItf =
                (ResourceDistributionManagerInterface) JxServiceLocator
                        .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        return drmItf;
    }
}
