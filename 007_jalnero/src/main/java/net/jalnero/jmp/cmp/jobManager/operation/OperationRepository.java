package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

public interface OperationRepository 
extends MOStateManager, AssignDomainCallbackItf, MOInfo,  MOACInf, DomainACInf {
	/**
	 * Adds an operation on behalf of the given context.
	 */
	public OperationMO addOperation(OperationMO operation, ApiContextInterface user) throws JMPException;
	
	/**
	 * 
	 * Adds a new Operation. Does not perform filter check . For internal use only. Do 
	 * not mistakenly expose this via a business method!
	 * 
	 * @param entry The operation entry to add.
	 * @param user The context in which this call is made.
	 * @return The added operation entry.
	 * 
	 * @throws JMPException Rollback exceptions so error is stated clearly.
	 */
	public OperationMO addOperationBackend(OperationMO entry, ApiContextInterface user) throws JMPException;
	
	/**
	 * Updates a stored operation in the given context.
	 */
	public OperationMO modifyOperation(OperationMO operation, ApiContextInterface user) throws JMPException;
	public void deleteOperation(OperationMO operation,ApiContextInterface user) throws JMPException;
	
	public PagingResult<OperationMO> getAllOperations(PagingContext ctx) throws JMPException;
	/**
	 * Pages the operations that may be embedded as rows inside the operation with the given id.
	 */
	public PagingResult<OperationMO> getAllOperationsEmbeddableInOperation(int operationId, PagingContext context);
	public Collection<String> getAllOperationNameByIds(Collection<Integer> ids);
	/**
	 * 
	 * @param loadDeep whether or not load all the rows' details recursively.
	 * @return null if not found, otherwise return a OperationMO.
	 */
	public OperationMO getOperationMO(int id, boolean loadRows, boolean loadDeep) throws JMPException;

/**
 * 
 * @param loadDeep whether or not load all the rows' details recursively.
 * @return null if not found, otherwise return a OperationMO.
 */
  @Deprecated
	public OperationMO getOperationMO(String name, boolean loadRows, boolean loadDeep) throws JMPException;

	/**
	 * Looks up an operation by name within a context. Returns null if none is found.
	 */
	public OperationMO getOperationMO(String name, boolean loadRows, boolean loadDeep, ApiContext ctx) throws JMPException;
	public List<OperationRowMO>  getOperationRowMOList(int operationId, boolean loadDeep) throws JMPException;
	/**
	 * Finds the row at the given sequence position of an operation.
	 */
	public OperationRowMO getOperationRowBySequence(int operationId, int sequence);

	/**
	 * Checks whether the name is free within the given context.
	 */
	public boolean isOperationNameUnique(String name, ApiContext ctx) throws JMPException;
	public List getUniqueCategoryIdList(int id) throws JMPException;
	@Override
	public Collection<MOStateInfo> getMOStates(String moid);
	
	/**
	 * Find total number of objects in an operation's object rows. Note: for this call, object
	 * refers to non-CSE objects. CSE objects are handled using 
	 * {@link #getCategoryCountForCategoryIdAndCategory}.
	 * 
	 * @param operationId The operation's ID.
	 * 
	 * @return The count.
	 */
	public int getObjectCountByOperationID(int operationId);
	
	/**
	 * Find total number of objects by their name in an operation's object rows. Note: for this 
	 * call, object refers to non-CSE objects. CSE objects are handled using 
	 * {@link #getCategoryCountForCategoryIdAndCategory}.
	 */
	public int getObjectCountByObjectName(List objectNames);
	
	/**
	 * Counts all objects belonging to a operation, along with its sub-operations, by 
	 * category id and category. Note that this is only applicable to CSE objects. For 
	 * non-CSE objects, use {@link #getObjectCountByOperationID} or 
	 * {@link #getObjectCountByObjectName}.
	 */
	public int getCategoryCountForCategoryIdAndCategory(int categoryId, String category);
	
	/**
	 * Determines if a named object of any category is already registered in an 
	 * operation or its sub-operations. 
	 * 
	 * @param operationId The operation ID
	 * @param name The name of the object.
	 * @param recursive Whether or not to search recursively for sub-operations.
	 * 
	 * @return Boolean as stated above.
	 */
	public boolean isObjectInOperation(int operationId, String name, 
			boolean recursive);

	/**
	 * Checks the objects before deletion and returns a message describing any constraint that
	 * blocks it.
	 */
	public String checkOperationDeletionConstrains(List objects);
	/**
	 * Expands an operation's rows into one flat list. The recursive flag controls whether
	 * sub-operations are descended into.
	 */
	public List getFlattenedObjectList(int operationId, String operationName, boolean includeImageList,
			boolean recursive, boolean isLeaf);
	
	public List getFlattenedOperationRowMOList(int operationId, 
			String operationName, 
			boolean includeImageList,
			boolean recursive, 
			boolean isLeaf, 
			boolean avoidPatch, 
			boolean includeStaticOperations);

}
