package net.jalnero.jmp.cems.operationWorkflowManager.ejb;

/**
 * This interface defines a local Operation Export manager
 * 
 * 
 */
public interface OperationExportManagerLocal extends OperationExportManager {
}
