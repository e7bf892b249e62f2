/*
 * Local view of ReportDefinitionManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface ReportDefinitionManagerLocal extends ReportDefinitionManager {

}
