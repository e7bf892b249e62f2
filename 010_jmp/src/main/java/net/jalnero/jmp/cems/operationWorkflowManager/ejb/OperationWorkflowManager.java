package net.jalnero.jmp.cems.operationWorkflowManager.ejb;

import javax.ejb.Remote;

/**
 * This interface defines the operation workflow manager
 * 
 * 
 */
@Remote
public interface OperationWorkflowManager {
}
