/*
 * Defines the four states of an RSA key job, each paired with a display string that toString
 * returns and parse maps back to a constant.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

/*
 *
 * Enum for RSA Key Job status.
 * 
 * 
 */
public enum RSAKeyJobStatusENUM {

	INPROGRESS("Inprogress"), FAILED("Failure"), SUCCESS("Success"), SKIPPED("Skipped");

	private final String name;

	private RSAKeyJobStatusENUM(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}

	/**
	 * Compares against the display string, not the constant name, ignoring case. So "failure"
	 * gives FAILED, but "FAILED" gives null, and null or unknown text also gives null.
	 */
	public static RSAKeyJobStatusENUM parse(String name) {
		if (name != null) {
			for (RSAKeyJobStatusENUM type : RSAKeyJobStatusENUM
					.values()) {
				if (name.equalsIgnoreCase(type.name)) {
					return type;
				}
			}
		}
		return null;
	}

}
