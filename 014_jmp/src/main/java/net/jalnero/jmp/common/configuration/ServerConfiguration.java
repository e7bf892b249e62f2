package net.jalnero.jmp.common.configuration;

/**
 * Server configuration attributes, set as system properties of the server (-Dname=value). An
 * attribute that is not set, or not a number, gives the caller's default.
 */
public final class ServerConfiguration {

	private ServerConfiguration() {
	}

	private static String value(String name, String section) {
		// With a section, section.name wins over name; for section "db" and name "pool", db.pool
		// is read first, then pool.
		String v = section == null ? null : System.getProperty(section + "." + name);
		return v != null ? v : System.getProperty(name);
	}

	public static int getInt(String name, int defaultValue) {
		return getUntypedAsInt(name, defaultValue, null);
	}

	public static long getLong(String name, long defaultValue) {
		return getUntypedAsLong(name, defaultValue, null);
	}

	public static float getFloat(String name, float defaultValue) {
		String v = value(name, null);
		try {
			// The value is trimmed, so " 5 " reads as 5. Unparsable text gives the default instead
			// of an exception.
			return v == null ? defaultValue : Float.parseFloat(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The attribute, looked up first under section (when given) as section.name. */
	public static int getUntypedAsInt(String name, int defaultValue, String section) {
		String v = value(name, section);
		try {
			return v == null ? defaultValue : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long getUntypedAsLong(String name, long defaultValue, String section) {
		String v = value(name, section);
		try {
			return v == null ? defaultValue : Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
