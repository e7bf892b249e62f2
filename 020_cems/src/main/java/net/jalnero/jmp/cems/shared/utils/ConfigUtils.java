package net.jalnero.jmp.cems.shared.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading device configuration replies.
 */
public final class ConfigUtils {

	// The configuration element of a reply carries its last change as changed-localtime="...".
	private static final Pattern CHANGED_LOCALTIME = Pattern.compile("<configuration\\b[^>]*?\\bchanged-localtime\\s*=\\s*\"([^\"]*)\"");

	private ConfigUtils() {
	}

	/**
	 * The time of the last configuration change named in the reply's configuration element; null
	 * when the reply carries none.
	 */
	public static String parseConfigSyncTime(String rpcReply) {
		if (rpcReply == null)
			return null;
		Matcher m = CHANGED_LOCALTIME.matcher(rpcReply);
		return m.find() ? m.group(1) : null;
	}
}
