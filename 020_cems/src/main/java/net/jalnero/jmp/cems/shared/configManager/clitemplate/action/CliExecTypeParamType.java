/*
 * Turns a filter parameter string into the CliExecTypeEnum constant with exactly that name,
 * throwing for any other text.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class CliExecTypeParamType implements PDFParamType {

	@Override
	public Object parse(String typeStr) {
		return CliConfigurationTemplateMO.CliExecTypeEnum.valueOf(typeStr);
	}
		
}
