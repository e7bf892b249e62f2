/*
 * Declares a single void operation taking a report name and a spec path.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface ReportSpecLoader {

	public void LoadReportSpec(String reportName, String SpecPath);

}
