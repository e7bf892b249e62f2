/*
 * Declares one call that builds report rows for a row definition in an API context.
 */
package net.jalnero.jmp.cmp.reportManager.reportData;

import net.jalnero.jmp.ApiContext;

public interface ReportDataManagerInterface 
{
	public AppInventoryReportData getReportData(ReportTypeDefinition reportRowDef, ApiContext appContext) throws Exception;
	
}
