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

    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    public OperationMO getOperationMO(int id, boolean loadRows, boolean loadDeep) throws JMPException {
        OperationEntity op = em.find(OperationEntity.class, id);
        if (op == null) {
            return null;
        }
        OperationMO mo = new OperationMO();
        mo.setId(op.getId());
        mo.setOperationName(op.getOperationName());
        mo.setDescription(op.getDescription());
        mo.setCreatedBy(op.getCreatedBy());
        mo.setCreateTime(op.getCreateTime());
        mo.setLastUpdateTime(op.getLastUpdateTime());
        mo.setPriority(op.getPriority());
        mo.setCSVFileName(op.getCsvFileName());
        if (loadRows) {
            List<OperationRowMO> rows = new ArrayList<OperationRowMO>();
            for (OperationRowEntity row : op.getRows()) {
                OperationRowMO rowMO = toRowMO(row);
                rowMO.setOperationMO(mo);
                rows.add(rowMO);
            }
            mo.setOperationRowList(rows);
        }
        return mo;
    }

    public OperationRowMO getOperationRowBySequence(int operationId, int sequence) {
        List<?> rows = em.createQuery("SELECT r FROM OperationRowEntity r WHERE r.operation.id = :operationId AND r.sequence = :sequence")
                .setParameter("operationId", operationId).setParameter("sequence", sequence).getResultList();
        return rows.isEmpty() ? null : toRowMO((OperationRowEntity) rows.get(0));
    }

    /** How many operation rows use the object of the category (e.g. a script) with the id. */
    public int getCategoryCountForCategoryIdAndCategory(int categoryId, String category) {
        return ((Number) em.createQuery("SELECT COUNT(r) FROM OperationRowEntity r WHERE r.categoryId = :categoryId AND r.category = :category")
                .setParameter("categoryId", categoryId).setParameter("category", category).getSingleResult()).intValue();
    }

    /** How many operation rows use an object of one of the names (e.g. device image files). */
    public int getObjectCountByObjectName(List objectNames) {
        if (objectNames == null || objectNames.isEmpty()) {
            return 0;
        }
        return ((Number) em.createQuery("SELECT COUNT(r) FROM OperationRowEntity r WHERE r.objectName IN (:names)")
                .setParameter("names", objectNames).getSingleResult()).intValue();
    }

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

    public OperationMO addOperation(OperationMO a0, ApiContextInterface a1) {
        throw new UnsupportedOperationException();
    }

    public OperationMO addOperationBackend(OperationMO a0, ApiContextInterface a1) {
        throw new UnsupportedOperationException();
    }

    public String checkOperationDeletionConstrains(List a0) {
        throw new UnsupportedOperationException();
    }

    public void deleteOperation(OperationMO a0, ApiContextInterface a1) {
        throw new UnsupportedOperationException();
    }

    public Collection<String> getAllOperationNameByIds(Collection<Integer> a0) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationMO> getAllOperations(PagingContext a0) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationMO> getAllOperationsEmbeddableInOperation(int a0, PagingContext a1) {
        throw new UnsupportedOperationException();
    }

    public List getFlattenedObjectList(int a0, String a1, boolean a2, boolean a3, boolean a4) {
        throw new UnsupportedOperationException();
    }

    public List getFlattenedOperationRowMOList(int a0, String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6) {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String a0) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String a0, List<Integer> a1) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String a0, PagingContext a1) {
        throw new UnsupportedOperationException();
    }

    public int getObjectCountByOperationID(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationMO getOperationMO(String a0, boolean a1, boolean a2) {
        throw new UnsupportedOperationException();
    }

    public OperationMO getOperationMO(String a0, boolean a1, boolean a2, ApiContext a3) {
        throw new UnsupportedOperationException();
    }

    public List<OperationRowMO> getOperationRowMOList(int a0, boolean a1) {
        throw new UnsupportedOperationException();
    }

    public List getUniqueCategoryIdList(int a0) {
        throw new UnsupportedOperationException();
    }

    public Boolean isInCurrentDomain(String a0, Collection<Integer> a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String a0) {
        throw new UnsupportedOperationException();
    }

    public boolean isObjectInOperation(int a0, String a1, boolean a2) {
        throw new UnsupportedOperationException();
    }

    public boolean isOperationNameUnique(String a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    public OperationMO modifyOperation(OperationMO a0, ApiContextInterface a1) {
        throw new UnsupportedOperationException();
    }

    public void processAssignment(DomainAssignInfo a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo a0) {
        throw new UnsupportedOperationException();
    }
}
