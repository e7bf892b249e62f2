/*
 * Turns a filter parameter string into a ScriptMgmtJobResultMO.ActionTypeEnum constant by exact
 * name; Enum.valueOf throws IllegalArgumentException for unknown names.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class ScriptMgmtJobResultActionParamType implements PDFParamType 
{

	public Object parse(String typeStr) {
		return (ScriptMgmtJobResultMO.ActionTypeEnum.valueOf(typeStr));
	}

}
