/*
 * Local view of ReportGenerationResultManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface ReportGenerationResultManagerLocal extends ReportGenerationResultManager {

}
