/*
 * Adds the L3VPN-specific step to the shared functional-audit registry. It does nothing in
 * pre-processing, and it runs only when the provisioning settings do not limit audits to the
 * control audit. Before handing command generation to the superclass, it derives three op
 * variables from the local and remote devices' audit variables and merges them into the caller's
 * map.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;

public class L3VPNFunctionalAuditRegistry extends FunctionalAuditRegistry {
    private static Map<String, Boolean> supportedPlatformMap = new HashMap<String, Boolean>();
    private static final String DOT = ".";
    private static final String ZERO = "0";

    static {
        supportedPlatformMap.put("M120", true);
        supportedPlatformMap.put("M320", true);
        supportedPlatformMap.put("T1600", true);
    }

    @Override
    protected void preProcessing(
            SDEConfigurationServiceHandler scSvcHandler,
            Collection<SDEFunctionalAuditDevice> devices) {
    }

    @Override
    public boolean isProcessingNeeded() {
        // Audits are skipped entirely when the settings request a control-only audit.
        return !ProvisioningApplicationSettings.getInstance().performOnlyControlAudit();
    }

    @Override
    public List<FunctionalAuditCmd> getDeviceFunctionalAuditCmds(SDEFunctionalAuditDevice localDev,
            SDEFunctionalAuditDevice remoteDev,  Map<String, String> opVariableMap) {
        Map<String, String> l3vpnOpVarMap 
        = getL3VPNOpVariableMap(localDev, remoteDev);
        // This mutates the caller's map, so these computed values replace any entries already held
        // under the same three keys before the superclass reads them.
        opVariableMap.putAll(l3vpnOpVarMap);
        return super.getDeviceFunctionalAuditCmds(localDev, remoteDev, opVariableMap);
    }

    private Map<String, String> getL3VPNOpVariableMap(
            SDEFunctionalAuditDevice localDev,
            SDEFunctionalAuditDevice remoteDev) {
        HashMap<String, String> retMap = new HashMap<String, String>();
        // compute the <interface>
        String localDeviceVlanId = localDev
                .getFunctionalAuditVariable("vlanid");
        // A device with no vlanid is treated as untagged and gets unit 0; for example,
        // interfaceName "ge-0/0/1" becomes "ge-0/0/1.0".
        if (localDeviceVlanId == null) {
            localDeviceVlanId = ZERO; // non-vlan-tagged
                                      // interface
        }
        String subInterfaceName = localDev
                .getFunctionalAuditVariable("interfaceName")
                + DOT + localDeviceVlanId;
        // add value for op variable "interfaceValue"
        retMap.put("interfaceValue", subInterfaceName);
        String remoteUniInterfaceIP = remoteDev
                .getFunctionalAuditVariable("uniInterfaceIP");
        String remoteRD = remoteDev.getFunctionalAuditVariable("routedist");
        // add value for op variable "destinationRDprefix"
        retMap.put("destinationRDprefix", remoteRD + ":"
                + remoteUniInterfaceIP);
        // add value for op variable
        // "destinationUniInterfaceIP"
        retMap.put("destinationUniInterfaceIP", remoteUniInterfaceIP);
        
        return retMap;
    }

}
