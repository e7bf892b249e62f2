/*
 * Local view of ReportGenerationManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface ReportGenerationManagerLocal extends ReportGenerationManager {

}
