/*
 * Turns a parameter string into a PreStageDevice.RoleEnum constant through valueOf, which throws
 * IllegalArgumentException for unmatched names.
 */
package net.jalnero.jmp.provisioning.shared;

import net.jalnero.jmp.cmp.cursor.PDFParamType;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class PreStageDeviceRoleParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return PreStageDevice.RoleEnum.valueOf(typeStr);
	}
}
