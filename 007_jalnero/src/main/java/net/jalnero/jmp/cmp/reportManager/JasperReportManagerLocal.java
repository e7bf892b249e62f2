/*
 * Local view of JasperReportManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface JasperReportManagerLocal extends JasperReportManager {
}
