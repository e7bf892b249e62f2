package net.jalnero.jmp.cmp.netconf;

public class JunosWorkaround {

	public static final String UNTERMINATED_ROUTING_ENGINE_TAG = "<routing-engine junos:style=\"normal\">";
	public static final String WRONG_LOAD_CONFIGURATION_RESULTS_TAG = "</load-configuration-results>";

	/**
	 * Tries to fix (if known) certain cases of invalid rpc-reply returned by Junos
	 * @param rpcReply
	 * @return Fixed rpc-reply. Or null if it cannot be fixed
	 */
	public static String tryFixRpcReply(String rpcReply) {
		// Only the first matching pattern is handled; a reply holding both gets only the
		// routing-engine tag removed.
		if (rpcReply.indexOf(UNTERMINATED_ROUTING_ENGINE_TAG) != -1) {
			return rpcReply.replace(UNTERMINATED_ROUTING_ENGINE_TAG, "");
		}
		else if (rpcReply.indexOf(WRONG_LOAD_CONFIGURATION_RESULTS_TAG) != -1) {
			// The closing tag is swapped for an empty element, which removes the unmatched close
			// that breaks parsing.
			return rpcReply.replace(WRONG_LOAD_CONFIGURATION_RESULTS_TAG,
					"<load-configuration-results/>");
		}
		// Null tells the caller no known repair applies.
		return null;
	}
}
