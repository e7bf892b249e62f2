/*
 * Converts audit status strings to enum constants and back, and treats null or unknown strings as
 * NOTAVAIL.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

public enum AuditStatusEnum {
	OUTOFSYNC("OutOfSync"), INSYNC("InSync"), NOTAVAIL("n.a.");

	private final String value;

	private AuditStatusEnum(String value) {
		this.value = value;
	}

	public static AuditStatusEnum fromValue(String value) {
		if (value != null) {
			for (AuditStatusEnum valEnum : AuditStatusEnum.values()) {
				if (valEnum.value.equals(value)) {
					return valEnum;
				}
			}
		}

		// Also reached for a case mismatch such as "insync", because matching uses equals.
		return NOTAVAIL;
	}

	public String toValue() {
		return value;
	}
}
