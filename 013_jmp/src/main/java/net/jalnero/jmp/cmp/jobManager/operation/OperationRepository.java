package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.exception.JMPException;

/**
 * Storage for operations and their rows. It also reports MO states through MOStateManager.
 */
public interface OperationRepository extends MOStateManager
{


  /**
   * Add an Operation to the DB.
   * 
   * @param operationMO operation to add
   * @param apiContext user adding the operation to db
   * @return added Operation
   * @throws JMPException
   */
  public OperationMO addOperation(OperationMO operationMO, ApiContextInterface apiContext) throws JMPException;

  /**
   * Has the same signature as addOperation. Only the name sets the two apart.
   */
  public OperationMO addOperationBackend(OperationMO operationMO, ApiContextInterface apiContext) throws JMPException;

  /**
   * Modify an Operation.
   * 
   * @param operationMO operation to modify
   * @param apiContext user modifying the operation in db
   * @return modified Operation
   * @throws JMPException
   */
  public OperationMO modifyOperation(OperationMO operationMO, ApiContextInterface apiContext) throws JMPException;
  
  /**
   * Delete an operation from DB.
   * 
   * @param operationMO
   * @param apiContext
   * @throws JMPException
   */
  abstract public void deleteOperation(OperationMO operationMO, ApiContextInterface apiContext) throws JMPException;

  /**
   * Query DB for all Operations.
   * 
   * @param pagingContext
   * @return
   */
  abstract public PagingResult<OperationMO> getAllOperations(PagingContext pagingContext) throws JMPException;
  
  /**
   * Query DB for all Operations which can embed an object with specified ID.
   * 
   * @param moID
   * @param pagingContext
   * @return
   */
  abstract public PagingResult<OperationMO> getAllOperationsEmbeddableInOperation(int moID, PagingContext pagingContext);
  
  /**
   * Query DB for an Operation.
   * 
   * @param moID Operation ID
   * @return OperationMO with specified moID
   */
  abstract public OperationMO getOperationMO (int moID, boolean lazy,  boolean eager) throws JMPException;

  /**
   * Query DB for all OperationRowMOs in an Operation with specified ID.
   * @param operationID - ID of OperationMO to find the list of rows for
   * @param ignoreState
   * @return List of OperationRowMOs in OperationMO
   */
  abstract public List<OperationRowMO> getOperationRowMOList(int operationID, boolean ignoreState) throws JMPException;

  /**
   * Query DB for OperationRowMO from operation with specified ID
   * 
   * @param operationId
   * @param sequence
   * @return OperationRowMO matching criteria
   */
  abstract public OperationRowMO getOperationRowBySequence(int operationId, int sequence);
  
  /**
   * Return true if there is not already an Operation in DB with the specified name
   * @param name
   * @return true if operation name is unique
   */
  abstract public boolean isOperationNameUnique(String name) throws JMPException;

  
  
  /**
   * Return the list of unique categories for objects of the specified operation.
   * @param operationID
   * @return
   */
  public List getUniqueCategoryIdList(int operationID) throws JMPException;
  
  /**
   * Returns the state of MOs in the given category, as required by MOStateManager.
   */
  @Override
  public Collection<MOStateInfo> getMOStates(String category);

  /**
   * Counts the objects referenced by the given operation.
   */
  public int getObjectCountByOperationID(int operationID);
  
  /**
   * Checks whether the given category object is referenced by the operation. isRow selects how the
   * match is made.
   */
  public boolean isObjectInOperation(int operationID, String categoryID, boolean isRow);
  
  /**
   * Get a list of objects in an Operation.
   * 
   * @param operationId
   * @param category
   * @param applicable
   * @param partial
   * @param enabledOnly
   * @return
   */
  abstract public List getFlattenedObjectList(int operationId,
                                              String category,
                                              boolean applicable,
                                              boolean partial,
                                              boolean enabledOnly);
  
  /**
   * @param operationId
   * @param category
   * @param applicable
   * @param partial
   * @param enabledOnly
   * @param rowAndData
   * @param withObjects
   * @return
   */
  abstract public List getFlattenedOperationRowMOList(int operationId, String category, boolean applicable,
                                                      boolean partial, boolean enabledOnly, boolean rowAndData,
                                                      boolean withObjects);
}
