package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

import java.util.Collection;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Configuration audit of an L3VPN service: each VRF of the service order must stand in the device
 * configuration as a routing instance of the same name.
 */
public class L3VPNConfigAudit {

	private static final String SR_L3VPN_VRFSE_NAME = "/*/*/*/*/vrfServiceElement/name";
	private static final String CFG_RI_NAME_XPATH = "/*/routing-instances/instance/name";

	/**
	 * Adds one message to col per VRF missing from the configuration, and returns true when the
	 * service has VRFs and none of them is configured.
	 */
	public Boolean compareL3VPN(Document svcDoc, Document cfgDoc, Collection<String> col)
			throws XPathExpressionException {
		NodeList vrfs = SDEXPathHelper.getInstance().getNodeList(SR_L3VPN_VRFSE_NAME, svcDoc);
		NodeList instances = SDEXPathHelper.getInstance().getNodeList(CFG_RI_NAME_XPATH, cfgDoc);
		int missing = 0;
		for (int i = 0; i < vrfs.getLength(); i++) {
			// The VRF name is trimmed on both sides before it is compared, so whitespace around
			// the text doesn't count.
			String vrfName = vrfs.item(i).getTextContent().trim();
			boolean found = false;
			// Names match regardless of case, and the search stops at the first matching instance.
			for (int j = 0; instances != null && j < instances.getLength() && !found; j++) {
				found = vrfName.equalsIgnoreCase(instances.item(j).getTextContent().trim());
			}
			if (!found) {
				col.add("L3VPN " + vrfName + " routing-instance is missing");
				missing++;
			}
		}
		// Example: 3 VRFs with 2 missing gives false and adds 2 messages. 3 missing gives true. No
		// VRFs at all gives false.
		return vrfs.getLength() > 0 && missing == vrfs.getLength();
	}
}
