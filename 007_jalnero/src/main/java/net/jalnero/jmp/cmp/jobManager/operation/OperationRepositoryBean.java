/*
 * Reads operations and their rows from the JobManagerDBUnit persistence context, as a stateless
 * EJB with remote and local views, and turns the JPA entities into OperationMO and OperationRowMO
 * transfer objects. getOperationMO loads one operation by id and optionally copies its rows.
 * getOperationRowBySequence finds one row by operation id and sequence. The two count methods
 * report how many rows refer to given objects. toRowMO is the row-to-MO copy that the first two
 * share.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

/** The operations (named sequences of rows an operation job runs) and their rows. */
@Stateless(name = "cmp.OperationRepositoryEJB")
@Remote(OperationRepository.class)
@Local(OperationRepositoryLocal.class)
public class OperationRepositoryBean implements OperationRepository, OperationRepositoryLocal {
    private static final long serialVersionUID = 1L;

    /**
     * Injected by the container and scoped to the transaction; entities it finds are managed only
     * for the current call.
     */
    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /**
     * Returns null, not an exception, when em.find has no operation with the id, so callers must
     * check the result.
     */
    public OperationMO getOperationMO(int id, boolean loadRows, boolean loadDeep) throws JMPException {
        OperationEntity op = em.find(OperationEntity.class, id);
        if (op == null) {
            return null;
        }
        // Copies the scalar fields one by one; the MO holds no reference to the entity, so
        // changing the MO does not change the database.
        OperationMO mo = new OperationMO();
        mo.setId(op.getId());
        mo.setOperationName(op.getOperationName());
        mo.setDescription(op.getDescription());
        mo.setCreatedBy(op.getCreatedBy());
        mo.setCreateTime(op.getCreateTime());
        mo.setLastUpdateTime(op.getLastUpdateTime());
        mo.setPriority(op.getPriority());
        mo.setCSVFileName(op.getCsvFileName());
        // Without loadRows, the row list is never set on the MO. Skipping it also avoids touching
        // op.getRows(), which JPA loads lazily by default for a one-to-many, so no row query runs.
        if (loadRows) {
            List<OperationRowMO> rows = new ArrayList<OperationRowMO>();
            // Rows arrive sorted by their sequence field because of the OrderBy on the entity's
            // list, and the MO list keeps that order; for example, stored sequences 3, 1, 2 come
            // back as 1, 2, 3.
            for (OperationRowEntity row : op.getRows()) {
                OperationRowMO rowMO = toRowMO(row);
                // Each row MO points back to the MO being built, not to the entity, which gives
                // the caller a two-way link between the operation and its rows.
                rowMO.setOperationMO(mo);
                rows.add(rowMO);
            }
            mo.setOperationRowList(rows);
        }
        return mo;
    }

    public OperationRowMO getOperationRowBySequence(int operationId, int sequence) {
        // Filters on the row's operation relation by id. The result is read as a list, so a
        // missing row gives null below instead of the NoResultException that getSingleResult would
        // throw.
        List<?> rows = em.createQuery("SELECT r FROM OperationRowEntity r WHERE r.operation.id = :operationId AND r.sequence = :sequence")
                .setParameter("operationId", operationId).setParameter("sequence", sequence).getResultList();
        // If several rows share the sequence, the first one returned is used; unlike the rows from
        // getOperationMO, the returned MO has no operation set.
        return rows.isEmpty() ? null : toRowMO((OperationRowEntity) rows.get(0));
    }

    /** How many operation rows use the object of the category (e.g. a script) with the id. */
    public int getCategoryCountForCategoryIdAndCategory(int categoryId, String category) {
        // JPQL COUNT yields a Long; going through Number.intValue narrows it to an int, so for
        // example 7L becomes 7.
        return ((Number) em.createQuery("SELECT COUNT(r) FROM OperationRowEntity r WHERE r.categoryId = :categoryId AND r.category = :category")
                .setParameter("categoryId", categoryId).setParameter("category", category).getSingleResult()).intValue();
    }

    /** How many operation rows use an object of one of the names (e.g. device image files). */
    public int getObjectCountByObjectName(List objectNames) {
        // Null or empty input returns 0 without running a query, which is the same count a match
        // on no names would give.
        if (objectNames == null || objectNames.isEmpty()) {
            return 0;
        }
        // The raw List is bound as a collection parameter for IN, so its elements must have the
        // type of objectName for the comparison to match.
        return ((Number) em.createQuery("SELECT COUNT(r) FROM OperationRowEntity r WHERE r.objectName IN (:names)")
                .setParameter("names", objectNames).getSingleResult()).intValue();
    }

    /**
     * Copies the row's fields but not its operation link; callers set that link themselves when
     * they need it, as getOperationMO does.
     */
    private static OperationRowMO toRowMO(OperationRowEntity row) {
        OperationRowMO mo = new OperationRowMO();
        mo.setSequence(row.getSequence());
        mo.setObjectMOID(row.getObjectMOID());
        mo.setAction(row.getAction());
        mo.setObjectName(row.getObjectName());
        mo.setType(row.getType());
        mo.setScriptType(row.getScriptType());
        mo.setDescription(row.getDescription());
        mo.setScriptEnable(row.isScriptEnable());
        mo.setCategoryStatus(row.getCategoryStatus());
        mo.setScriptVersion(row.getScriptVersion());
        return mo;
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public OperationMO addOperation(OperationMO operation, ApiContextInterface user) {
        throw new UnsupportedOperationException();
    }

    public OperationMO addOperationBackend(OperationMO entry, ApiContextInterface user) {
        throw new UnsupportedOperationException();
    }

    public String checkOperationDeletionConstrains(List objects) {
        throw new UnsupportedOperationException();
    }

    public void deleteOperation(OperationMO operation, ApiContextInterface user) {
        throw new UnsupportedOperationException();
    }

    public Collection<String> getAllOperationNameByIds(Collection<Integer> ids) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationMO> getAllOperations(PagingContext ctx) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationMO> getAllOperationsEmbeddableInOperation(int operationId, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public List getFlattenedObjectList(int operationId, String operationName, boolean includeImageList, boolean recursive, boolean isLeaf) {
        throw new UnsupportedOperationException();
    }

    public List getFlattenedOperationRowMOList(int operationId, String operationName, boolean includeImageList, boolean recursive, boolean isLeaf, boolean avoidPatch, boolean includeStaticOperations) {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String moid) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public int getObjectCountByOperationID(int operationId) {
        throw new UnsupportedOperationException();
    }

    public OperationMO getOperationMO(String name, boolean loadRows, boolean loadDeep) {
        throw new UnsupportedOperationException();
    }

    public OperationMO getOperationMO(String name, boolean loadRows, boolean loadDeep, ApiContext ctx) {
        throw new UnsupportedOperationException();
    }

    public List<OperationRowMO> getOperationRowMOList(int operationId, boolean loadDeep) {
        throw new UnsupportedOperationException();
    }

    public List getUniqueCategoryIdList(int id) {
        throw new UnsupportedOperationException();
    }

    public Boolean isInCurrentDomain(String category, Collection<Integer> rowId, int currentDomainId) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    public boolean isObjectInOperation(int operationId, String name, boolean recursive) {
        throw new UnsupportedOperationException();
    }

    public boolean isOperationNameUnique(String name, ApiContext ctx) {
        throw new UnsupportedOperationException();
    }

    public OperationMO modifyOperation(OperationMO operation, ApiContextInterface user) {
        throw new UnsupportedOperationException();
    }

    public void processAssignment(DomainAssignInfo assignInfo, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }
}
