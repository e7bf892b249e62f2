package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The RPCs the image jobs send to devices, read once from the class-path file
 * DeviceImageRPCs.xml beside this class:
 * <pre>
 * &lt;rpcs&gt;
 *   &lt;sequence name="deploy" family="junos"&gt;rpc-a,rpc-b&lt;/sequence&gt;   (family left out: any family)
 *   &lt;rpc name="rpc-a" forwardType="0" names="rpc-a" streamDataPlaceHolder="DATA"&gt;body&lt;/rpc&gt;
 * &lt;/rpcs&gt;
 * </pre>
 * A sequence is a comma-separated list of RPC names run in order. An RPC's forwardType is 0 to send
 * it to the device and 1 to stream the image file through it; names lists the RPC bodies one step
 * expands to (the RPC itself when left out).
 */
public class LoadRPCsToExecute {

	private static final Logger log = Logger.getLogger(LoadRPCsToExecute.class);
	private static final String RPC_FILE = "DeviceImageRPCs.xml";
	/**
	 * The instance is created on first use, under the class lock taken by instance().
	 */
	private static LoadRPCsToExecute instance;

	private final Map<String, String> sequences = new HashMap<String, String>();
	private final Map<String, Element> rpcs = new HashMap<String, Element>();

	public static synchronized LoadRPCsToExecute instance() {
		if (instance == null) {
			instance = new LoadRPCsToExecute();
		}
		return instance;
	}

	/**
	 * A missing file or bad XML is only logged. The cached instance then keeps empty maps for the
	 * life of the class: every sequence is "" and every RPC body null.
	 */
	private LoadRPCsToExecute() {
		try {
			InputStream in = LoadRPCsToExecute.class.getResourceAsStream(RPC_FILE);
			if (in == null) {
				log.error(RPC_FILE + " not found");
				return;
			}
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				NodeList seqs = doc.getElementsByTagName("sequence");
				for (int i = 0; i < seqs.getLength(); i++) {
					Element e = (Element) seqs.item(i);
					// A missing family attribute reads as "", which keys the sequence under its
					// bare name. Whitespace is dropped so a list written across lines, such as
					// "rpc-a,\n rpc-b", becomes "rpc-a,rpc-b". A repeated name/family pair keeps
					// the last one.
					sequences.put(key(e.getAttribute("name"), e.getAttribute("family")), e.getTextContent().replaceAll("\\s", ""));
				}
				NodeList list = doc.getElementsByTagName("rpc");
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					// Of RPCs sharing a name, the last in the file wins.
					rpcs.put(e.getAttribute("name"), e);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log.error("Failed to read " + RPC_FILE, e);
		}
	}

	private static String key(String name, String family) {
		// The family is lower-cased on both store and lookup, so ("deploy", "JUNOS") keys as
		// "deploy/junos". The name keeps its case.
		return family == null || family.isEmpty() ? name : name + "/" + family.toLowerCase();
	}

	/** The sequence for the family, else the one for any family, else an empty list. */
	private String sequence(String name, String deviceFamily) {
		// A family with no sequence of its own falls back to the one stored without a family.
		String seq = deviceFamily == null ? null : sequences.get(key(name, deviceFamily));
		if (seq == null) {
			seq = sequences.get(name);
		}
		return seq == null ? "" : seq;
	}

	/**
	 * Reads of the shared DOM elements are serialized, since DOM nodes are not required to be safe
	 * for concurrent use.
	 */
	private synchronized String attribute(String rpcName, String attr) {
		Element e = rpcs.get(rpcName);
		// The hasAttribute check is needed because getAttribute returns "" for an absent
		// attribute, which would hide the defaults callers apply.
		return e == null || !e.hasAttribute(attr) ? null : e.getAttribute(attr);
	}

	public String getRPCToExecute(String deviceFamily) { return sequence("deploy", deviceFamily); }
	public String getRPCToExecuteForDualRE(String deviceFamily) { return sequence("deploy-dual-re", deviceFamily); }
	public String getRPCToUnDeployJAM(String deviceFamily) { return sequence("undeploy-jam", deviceFamily); }
	public String getRPCToUnDeployJAMForDualRE(String deviceFamily) { return sequence("undeploy-jam-dual-re", deviceFamily); }
	/**
	 * These lookups take no family and use only the sequences stored without one.
	 */
	public String getRPCToExecuteForAggregationDeviceSD() { return sequence("deploy-satellite", null); }
	public String getRPCToExecuteForISSU() { return sequence("issu", null); }
	public String getRPCToExecuteForISSU_MX_DUAL_RE() { return sequence("issu-mx-dual-re", null); }
	public String getRPCToExecuteForISSU_SRXSME() { return sequence("issu-srxsme", null); }
	public String getRPCToExecuteForISSU_SRXSME_DUAL_RE() { return sequence("issu-srxsme-dual-re", null); }
	public String getRPCToExecuteForISSU_SRX_HIGHEND() { return sequence("issu-srx-highend", null); }
	public String getRPCToExecuteForISSU_SRX_HIGHEND_DUAL_RE() { return sequence("issu-srx-highend-dual-re", null); }
	public String getVmHostRPCList() { return sequence("vmhost", null); }
	public String getDualREVmHostRPCList() { return sequence("vmhost-dual-re", null); }
	public String getISSUVmHostRPCList() { return sequence("issu-vmhost", null); }

	/** The body of the named RPC, or null when the file has no such RPC. */
	public synchronized String getRPCContents(String rpcName) {
		Element e = rpcs.get(rpcName);
		return e == null ? null : e.getTextContent().trim();
	}

	/** "0" sends the RPC to the device, "1" streams the image file through it. */
	public String getRPCForwardType(String rpcName) {
		String type = attribute(rpcName, "forwardType");
		return type == null ? "0" : type;
	}

	/** The comma-separated RPC bodies one step expands to; the RPC itself by default. */
	public String getRPCNames(String rpcName) {
		String names = attribute(rpcName, "names");
		return names == null ? rpcName : names;
	}

	/** The name that stands as ##name## in a streaming RPC where the file data goes. */
	public String getRPCStreamDataPlaceHolder(String rpcName) {
		return attribute(rpcName, "streamDataPlaceHolder");
	}
}
