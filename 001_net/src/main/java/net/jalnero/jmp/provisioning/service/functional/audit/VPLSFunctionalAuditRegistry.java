/*
 * Adds VPLS-specific functional-audit steps to the shared registry. The pre-processing hook pushes
 * a static MAC entry onto each device's VPLS interface, optionally with a normalized vlan-id, and
 * the post-processing hook pushes the same entry marked for deletion. The MAC address is read from
 * inventory, falling back to an RPC against the device whose reply is parsed with XPath. Command
 * generation merges in op variables for the local loopback address, the remote MAC, the remote
 * site ID and an optional learning-vlan-id element. Commands are marked non-instrumentable when
 * either device's platform is neither MX-prefixed nor listed in the platform map.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class VPLSFunctionalAuditRegistry extends FunctionalAuditRegistry {
    private static final String INNER_CVLAN = "innerCVlan";
	private static final String INNER_START_VALUE = "innerStartValue";
	private static final String NORMALIZED_VLAN_ALL_VALUE = "normalizedVLANAllValue";
	/**
	 * Only the presence of a key is checked, in prevalidateOpCmd; the Boolean values are never
	 * read.
	 */
	private static Map<String, Boolean> supportedPlatformMap = new HashMap<String, Boolean>();

	static {
		supportedPlatformMap.put("M120", true);
		supportedPlatformMap.put("M320", true);
		supportedPlatformMap.put("T1600", true);
	}

	@Override
	public boolean isProcessingNeeded() {
		// The audit is skipped when the settings request a control-only audit.
		return !ProvisioningApplicationSettings.getInstance()
				.performOnlyControlAudit();
	}

	@Override
	protected void preProcessing(SDEConfigurationServiceHandler scSvcHandler,
			Collection<SDEFunctionalAuditDevice> devices) {
		// Each device's MAC is looked up from its own interface, and then a routing-instance
		// configlet is built that adds that MAC as a static entry on the device's VPLS interface.
		for (SDEFunctionalAuditDevice dev : devices) {
            String mac = getDestinationMac(scSvcHandler, dev);
            StringBuffer config = new StringBuffer(
            "<configuration><routing-instances>").
                    append("           <instance>").
                    append("               <name>").append(
                            dev.getFunctionalAuditVariable("instanceValue")).
                                    append("</name>").
                    append("               <protocols>\n").
                    append("                <vpls><interface>\n").
                    append("                        <name>").append(
                            dev.getFunctionalAuditVariable("interfaceValue")).
                                    append("</name>\n").
                    append("                        <static-mac>\n").
                    append("                            <name>").
                                    append(mac).append("</name>\n");
	    // Check vlan-id option for normalization
	    if ("true".equals(dev.getFunctionalAuditVariable(NORMALIZED_VLAN_ALL_VALUE))) {
	        // When normalization is on, the vlan is taken first from innerStartValue, then from
	        // innerCVlan, and otherwise from the text after the first dot of interfaceValue; for
	        // example, "ge-1/0/0.200" gives "200". A name with no dot yields the whole name,
	        // because indexOf returns -1 and substring starts at 0.
	        String vlanid;
                if (dev.getFunctionalAuditVariable(INNER_START_VALUE) != null) {
		    vlanid = dev.getFunctionalAuditVariable(INNER_START_VALUE);
		} else if (dev.getFunctionalAuditVariable(INNER_CVLAN) != null) { 	
		    vlanid = dev.getFunctionalAuditVariable(INNER_CVLAN);
	        } else {
                    String intf = dev.getFunctionalAuditVariable("interfaceValue");
		    vlanid = intf.substring(intf.indexOf('.') + 1); 
		}
	        // This is appended before static-mac is closed, so vlan-id becomes a child of the
	        // static-mac entry.
	        config.append("<vlan-id>" + vlanid + "</vlan-id>");
	    }
            config.append("                        </static-mac>\n").
                    append("                    </interface>").
                    append("                </vpls>\n").
                    append("              </protocols>\n").
                    append("           </instance></routing-instances></configuration>");

            // Configlets are built regardless but are pushed only when the delivery engine allows
            // interaction with devices.
            if (ServiceDeliveryEngine.getInteractionWithDevice())
                scSvcHandler.pushConfigletToDevice(dev, config.toString(), false);
		}
	}

	@Override
	protected void postProcessing(SDEConfigurationServiceHandler scSvcHandler,
			Collection<SDEFunctionalAuditDevice> devices) {
		for (SDEFunctionalAuditDevice dev : devices) {
            String mac = getDestinationMac(scSvcHandler, dev);
            // This mirrors preProcessing but marks the static-mac entry for deletion by name, and
            // it carries no vlan-id element.
            StringBuffer config = new StringBuffer(
            "<configuration><routing-instances>").
                append("           <instance>").
                append("               <name>").append(
                    dev.getFunctionalAuditVariable("instanceValue")).
                                append("</name>").
                append("               <protocols>\n").
                append("                <vpls><interface>\n").
                append("                        <name>").append(
                        dev.getFunctionalAuditVariable("interfaceValue")).
                                append("</name>\n").
                append("                        <static-mac operation=\"delete\">\n").
                append("                            <name>").
                                append(mac).append("</name>\n").
                append("                        </static-mac>\n").
                append("                    </interface>").
                append("                </vpls>\n").
                append("              </protocols>\n").
                append("           </instance></routing-instances></configuration>");

            if (ServiceDeliveryEngine.getInteractionWithDevice())
                scSvcHandler.pushConfigletToDevice(dev, config.toString(), true);
		}
	}

	@Override
	public List<FunctionalAuditCmd> getDeviceFunctionalAuditCmds(
			SDEFunctionalAuditDevice localDevice,
			SDEFunctionalAuditDevice remoteDevice,
			Map<String, String> opVariableMap) {
        Map<String, String> vplsOpVarMap
        = getVPLSOpVariableMap(localDevice, remoteDevice);
        // putAll overwrites the caller's entries for sourceIpValue, destMacValue,
        // remote-siteIDValue and learningVlanIdOption before the superclass builds the commands.
        opVariableMap.putAll(vplsOpVarMap);
        return super.getDeviceFunctionalAuditCmds(localDevice, remoteDevice, opVariableMap);
    }

	private Map<String, String> getVPLSOpVariableMap(
			SDEFunctionalAuditDevice localDev,
			SDEFunctionalAuditDevice remoteDev) {
		HashMap<String, String> retMap = new HashMap<String, String>();

		// A new handler is created here because this path has no handler passed in; it is used
		// only if the inventory lookup cannot settle the MAC.
		SDEConfigurationServiceHandler scSvcHandler = new SDEConfigurationServiceHandler();
		String srcIp = getLoopbackAddress(localDev);
		String destMac = getDestinationMac(scSvcHandler, remoteDev);

		// The MAC is stored on the remote device as an attribute as well as in the op-variable
		// map.
		remoteDev.addAttribute("destMacValue", destMac);
		retMap.put("sourceIpValue", srcIp);
		retMap.put("destMacValue", destMac);
		// The remote side's local site ID becomes this audit's remote site ID.
		retMap.put("remote-siteIDValue", remoteDev.getFunctionalAuditVariable("local-siteIDValue"));

		// Check vlan-id option for normalization
		String learningVlanId = "";
		// The same priority as in preProcessing applies (innerStartValue, then innerCVlan, then
		// the unit after the dot), but it uses the remote device's variables; without
		// normalization the option stays an empty string, so the key is always present.
		if ("true".equals(remoteDev.getFunctionalAuditVariable(NORMALIZED_VLAN_ALL_VALUE))) {
			String learningVlan;
			if (remoteDev.getFunctionalAuditVariable(INNER_START_VALUE) != null) {
				learningVlan = remoteDev.getFunctionalAuditVariable(INNER_START_VALUE);
			} else if (remoteDev.getFunctionalAuditVariable(INNER_CVLAN) != null) {
				learningVlan = remoteDev.getFunctionalAuditVariable(INNER_CVLAN);
			} else {
				// Derive inner vlan from remote's interface.unit-id
				String intf = remoteDev.getFunctionalAuditVariable("interfaceValue");
				learningVlan = intf.substring(intf.indexOf('.') + 1);
			}
			learningVlanId = "<learning-vlan-id>" + learningVlan + "</learning-vlan-id>";
		}
		retMap.put("learningVlanIdOption", learningVlanId);
		return retMap;
	}

    private String getLoopbackAddress(SDEDevice localDevice) {
        NetworkInventoryManager niv = (NetworkInventoryManager)
        JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        // The loopback address comes from the PE device record found by this device's ID through
        // the network inventory EJB.
        PEDevice pedev = niv.findPeDeviceById(localDevice.getDeviceId());
        return pedev.getLoopbackAddress();
    }
    private String getDestinationMac(
            SDEConfigurationServiceHandler scSvcHandler,
            SDEFunctionalAuditDevice remoteDevice) {
        // Fetch from Inventory
        InventoryManager iv = (InventoryManager)
            JxServiceLocator.lookup("InventoryManagerEJB");
        String itfName =
            remoteDevice.getFunctionalAuditVariable("interfaceValue");
	// The PTP search uses the interface name derived by ProvisioningUtilities rather than the raw
	// interfaceValue, and the same derived name is used in the device RPC fallback.
	String mediaName = ProvisioningUtilities.getInterfaceName(itfName);
        ManagedElement me = iv.findManagedElementByDeviceId(
            remoteDevice.getEMSDeviceId());
        Collection<PhysicalTerminationPoint> pts =
                iv.getPtpsById(ProvisioningUtilities.getStringList(mediaName), me.getId());
        // An inventory answer is used only when exactly one termination point matches; zero or
        // several matches fall through to querying the device.
        if (pts.size() == 1) {
            for (PhysicalTerminationPoint pt : pts) {
                return pt.getHardwarePhysicalAddress();
            }
        }

        // Otherwise ask the device itself
        return getDestinationMacFromDevice(scSvcHandler, remoteDevice, mediaName);
    }

    private String getDestinationMacFromDevice(
            SDEConfigurationServiceHandler scSvcHandler,
            SDEDevice remoteDevice,
            String interfaceName){
            // This asks the device for the media details of the interface, which carry its
            // hardware-physical-address.
            String rpcCmd = "<get-interface-information>" +
            "<interface-name>" + interfaceName + "</interface-name>" +
            "<media/></get-interface-information>";

	    Map<Integer, List<StatusMessage>> rpcRetMap =
		    scSvcHandler.runRpcCmdOnDevice(remoteDevice, rpcCmd);

	    // The XPath selects hardware-physical-address elements two levels below the reply's root
	    // element.
	    return parseRpcReply(rpcRetMap, "/*/*/hardware-physical-address");
    }

    private String parseRpcReply(Map<Integer, List<StatusMessage>> rpcRetMap, String path) {
        String retStr = null;

        // Only the first map entry and its first status message are read, so any further replies
        // are ignored.
        Map.Entry<Integer, List<StatusMessage>> e = 
            rpcRetMap.entrySet().iterator().next();
        List<StatusMessage> smList = e.getValue();
        String rpcReply = smList.get(0).getReply();

        DocumentBuilder builder;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The parser rejects replies containing a DOCTYPE declaration and does not expand
            // entity references.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();


            Document document = builder.parse(new DataInputStream(
                new ByteArrayInputStream(rpcReply.getBytes())));
            XPath xpath = XPathFactory.newInstance().newXPath();
            // The text of the first matching node is returned. If nothing matches, item(0) is null
            // and the resulting exception is caught and printed, so the method returns null.
            retStr = ((NodeList) xpath.evaluate(path, document,
                    XPathConstants.NODESET)).item(0).getTextContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retStr;
    }

    @Override
    protected void prevalidateOpCmd(SDEDevice localDevice, SDEDevice remoteDevice, FunctionalAuditCmd cmd) {
        // Platforms starting with "MX" always pass; any other platform must be a key in the map.
        // For example, "MX480" and "M320" pass while "M10" makes the command non-instrumentable,
        // and the check is repeated independently for the remote device.
        if (!localDevice.getPlatform().startsWith("MX")) {
            if (supportedPlatformMap.get(localDevice.getPlatform()) == null) 
                    cmd.setCmdInstrumentable(false);
        }
        if (!remoteDevice.getPlatform().startsWith("MX")) {
            if (supportedPlatformMap.get(remoteDevice.getPlatform()) == null)
                    cmd.setCmdInstrumentable(false);
        }
  }
}
