/*
 * Runs an SNMP GET against a device and returns the value of each requested variable as text. When
 * the caller gives no server address, doSnmpGet works out a source address itself: the host's own
 * IP, or in a cluster the node's device-management interface address for the device's IP version,
 * obtained from the resource distribution manager. It then builds the session, target and PDU
 * through Snmp4jUtil, sends the request, and validates the response. Every failure is logged and
 * reported as a null result, and the session is closed in all cases.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.utils;

import java.io.IOException;
import java.util.Vector;

import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.utils.snmp.util.Snmp4jUtil;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.VariableBinding;

public class DeviceSnmpUtils {

    private static final Logger LOGGER = Logger.getLogger(DeviceSnmpUtils.class);

    /**
     * Retrieves the snmp oid value for the given list of variable oids.
     *
     * @param serverIp - optional: pass null if no server IP is known
     */
    public static String[] doSnmpGet(String devIPAdddress, String serverIp, SnmpSetting snmpSetting,
                                     String[] varbinds) {

        // No OIDs means nothing to request, so null is returned before any lookup or network work.
        if (varbinds == null) {
            return null;
        }
        if (serverIp == null) {
            // The device's IP version determines which of the cluster node's management addresses
            // can reach it.
            String deviceIpVersion = RdmUtils.getDeviceIpVersion(devIPAdddress);

            try {
                ResourceDistributionManagerInterface rdm =
                    (ResourceDistributionManagerInterface)JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");

                serverIp = ServerInfo.getHostIP();
                if (ServerInfo.isInCluster()) {
                    // In a cluster the plain host IP is replaced by the interface address matching
                    // the device's IP version.
                    serverIp = rdm.retrieveDevMgmtIfIPbyVersion(deviceIpVersion, serverIp);
                    if (serverIp == null) {
                        // Node does't support device managed address with matched version(IPv4/IPv6)
                        throw new Exception();
                    }
                }

            } catch (Exception e) {

                LOGGER.error("Node does't support to manage device :" + devIPAdddress);
                return null;
            }
        }

        Snmp snmp = null;
        String[] result = null;
        // The SNMP settings are converted to the utility's own settings type before any session is
        // built.
        net.jalnero.jmp.utils.snmp.util.SnmpSetting snmpUtilSetting = snmpSetting.copyto(snmpSetting);
        try {
            snmp = Snmp4jUtil.createSnmp(serverIp, snmpUtilSetting);
            Target target = Snmp4jUtil.createTarget(devIPAdddress, snmpUtilSetting);
            PDU pdu = Snmp4jUtil.setVariableBindingsInPDU(varbinds, snmpUtilSetting);
            ResponseEvent response = null;
            String error = null;
            // send the pdu now
            if (pdu != null && target != null) {
                response = snmp.get(pdu, target);
                error = Snmp4jUtil.validateResponseEvent(response);
            }
            else {
                error = "Error due to null pointer Exception in creating snmp.get(pdu, target)";
            }

            // Any validation or construction error returns null, so callers get either every
            // requested value or nothing.
            if (error != null) {
                LOGGER.error(error);
                return null;
            }

            Vector<? extends VariableBinding> vbns = response.getResponse().getVariableBindings();
            // One string per returned binding, in the order the response lists them.
            result = new String[vbns.size()];
            int i = 0;
            for (VariableBinding vbn : vbns) {
                result[i++] = vbn.getVariable().toString();
            }

        } catch (Exception e) {
            // After an exception, result is returned as it stands, which is null unless the array
            // was already created.
            LOGGER.error("Error in creating the snmp4j get request due to :" + e.getMessage());
        } finally {
            // Closed whether the request succeeded or not; a close failure is only logged.
            if (snmp != null) {
                try {
                    snmp.close();
                } catch (IOException e) {
                    LOGGER.error("Error in creating the snmp4j close connection due to :" + e.getMessage());
                }
            }
        }
        return result;
    }
}
