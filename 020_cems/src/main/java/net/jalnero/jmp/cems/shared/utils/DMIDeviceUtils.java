/*
 * Looks up routing-engine and virtual-chassis facts for a device through the inventory manager
 * EJB, and turns the errors in a NETCONF command result into text. The two inventory checks each
 * fetch a fresh manager through getInventoryManager and pass the device id as a decimal string.
 * getErrorDetails only builds a message, while checkNetConfReply builds one from failed replies
 * and throws it.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DMIDeviceUtils {

    private final static Logger log = Logger.getLogger(DMIDeviceUtils.class);

    /**
     * Check the device is dual RE.
     * 
     * @param deviceID
     * @return
     */
    public static boolean checkWhetherDeviceHasDualRE(int deviceID) {
        // Ends true only when at least two routing engines come back, the first two have different
        // names, and the device is not a virtual chassis; for example, RE0 and RE1 give true, but
        // two entries both named RE0 give false.
        boolean bDualRE = false;
        // Take InventoryManager instance
        InventoryManager inventoryManager = getInventoryManager();
        // Get List of routing engines for the particular device ID.
        List<Equipment> lstRoutingEngines = inventoryManager.getRoutingEngines(Integer.toString(deviceID));
        // check for the Size(it should be > 1) and then check for the RE0 and
        // RE1 name equal or not.
        if (lstRoutingEngines != null && lstRoutingEngines.size() > 1) {
            log.debug("Size of Routing Engine.." + lstRoutingEngines.size() + "\n RE Name 1-> " + (lstRoutingEngines.get(0)).getName()
                    + "\nRE Name 2" + (lstRoutingEngines.get(1)).getName());
            if (!(lstRoutingEngines.get(0).getName().equals(lstRoutingEngines.get(1).getName()))) {
                bDualRE = true;
            }
            // The virtual-chassis check runs after the name test and overrides it, so a chassis
            // with two distinctly named engines still reports false.
            if (inventoryManager.isVirtualChassis(Integer.toString(deviceID))) { // for virtual chassis
                bDualRE = false;
            }
        }
        return bDualRE;
    }

    /**
     * Get inventory manager instance
     * 
     * @return
     */
    private static InventoryManager getInventoryManager() {
        // The manager is looked up anew on every call rather than held in a field.
        return (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
    }

    /**
     * To Check whether the node is virtual chassis or not.
     * 
     * @param deviceID
     * @return boolean
     * */
    public static boolean isDeviceVirtualChassis(int deviceID) {
        InventoryManager inventoryManager = getInventoryManager();
        return (inventoryManager.isVirtualChassis(Integer.toString(deviceID)));
    }

    public static String getErrorDetails(DMICmdStat cmdStat) {
        // Starts as a single space, so the result is never empty even when there are no errors and
        // no result text; error messages are joined with no separator.
        String errorMsg = " ";
        if (cmdStat.getReplyData() != null) {
            List<NetconfReply> rpcReplyList = cmdStat.getReplyData();

            int cnt = 0;
            boolean errPersent = false;

            for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext();) {
                NetconfReply aStat = i.next();

                aStat.getRpcData();
                // Errors are gathered from every reply whatever its status, unlike
                // checkNetConfReply, which skips successful replies.
                List<NetconfError> lstError = aStat.getErrorVec();
                if (lstError != null && lstError.size() > 0) {
                    for (Iterator iterErrors = lstError.iterator(); iterErrors.hasNext();) {
                        errPersent = true;
                        NetconfError errorInfo = (NetconfError) iterErrors.next();
                        errorMsg += (errorInfo.error_message);
                    }
                }
                cnt++;
            }
        }

        if (cmdStat.getResultToString() != null) {
            errorMsg += "\nDetails:\n" + cmdStat.getResultToString() + "\n";
        }

        // Each run of two newlines becomes two spaces, so "a\n\n\nb" becomes "a  \nb"; a lone
        // newline, such as those around the Details part, is kept.
        while (errorMsg.contains("\n\n")) {
            errorMsg = errorMsg.replaceAll("\n\n", "  ");
        }

        return errorMsg;
    }

    public static void checkNetConfReply(DMICmdStat cmdStat) throws JMPException {
        String errorMsg = " ";
        if (cmdStat.getReplyData() != null) {
            List<NetconfReply> rpcReplyList = cmdStat.getReplyData();

            int cnt = 0;
            boolean errPersent = false;

            for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext();) {
                NetconfReply aStat = i.next();

                // Only replies whose status is not Success contribute error text here.
                if (!aStat.getStatus().equals(StatusCodeType.Success)) {

                    aStat.getRpcData();
                    List<NetconfError> lstError = aStat.getErrorVec();
                    if (lstError != null && lstError.size() > 0) {
                        for (Iterator iterErrors = lstError.iterator(); iterErrors.hasNext();) {
                            errPersent = true;
                            NetconfError errorInfo = (NetconfError) iterErrors.next();
                            errorMsg += (errorInfo.error_message);
                        }
                    }
                }
                cnt++;
            }

            while (errorMsg.contains("\n\n")) {
                errorMsg = errorMsg.replaceAll("\n\n", "  ");
            }

            // Throws only when a failed reply carried at least one error; a failed reply with an
            // empty or null error list, or null reply data, returns without an exception.
            if (errPersent) {
                String errorMsg1 = "Failure Reason : " + errorMsg;
                log.error(errorMsg1);
                throw new JMPException(errorMsg1);
            }

        }

    }
}
