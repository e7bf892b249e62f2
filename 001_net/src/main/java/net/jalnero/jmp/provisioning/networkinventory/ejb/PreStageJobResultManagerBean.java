/*
 * Stores the results of pre-staging jobs and reads them back. The results cover device results,
 * discovery results, assignment results and MHG import results, plus the interface role
 * assignments that belong to a device result. Transfer objects are turned into JPA entities by the
 * private populate overloads, and entities are turned back into transfer objects by the reverse
 * overloads. IP addresses are stored as Long values through IpAddressSet.ip2Int and rendered again
 * with int2Ip. Writes go through a per-call EntityManagerWrapper, which takes the ApiContext,
 * while most reads run named queries directly on the injected manager. Rows are flagged with
 * setAssignmentFlag, and setUnAssignmentFlag later clears the flag and removes the affected
 * devices' ME and resource pools.
 */
package net.jalnero.jmp.provisioning.networkinventory.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.session.ProvisioningUIInterfaceManager;
import net.jalnero.jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageAssignmentJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageDiscoveryJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultInterfaceEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultVlanPoolProfileEntity;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;
import net.jalnero.jmp.provisioning.networkinventory.Interface;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.utils.IpAddressSet;

/**
 * The bean is stateless and holds no per-caller state besides the injected entity manager. Each
 * method therefore builds its own EntityManagerWrapper around that manager instead of keeping one
 * in a field.
 */
@Stateless(name = "PreStageJobResultManagerEJB")
@Remote(PreStageJobResultManager.class)
public class PreStageJobResultManagerBean implements PreStageJobResultManager {

    /**
     * This is a container-managed persistence context. The wrappers created in each method share
     * it with the direct queries, so within one transaction the wrapper writes and the named-query
     * reads see the same managed entities.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Converts the device with populate, which also builds the selectable loopback entities and
     * role-assignment entities, each pointing back at the new parent. The flush makes the insert
     * run inside this call, so persistence errors surface here rather than at commit.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void saveJobResult(PreStageDevice preStageDevice, int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        PreStageJobResultEntity preStageJobResultEnt = populate(preStageDevice);
        // populate never sets the job instance id, so the row is tied to the job here. The job-id
        // queries used by getJobResults, getJobResultCount and deleteJobResults filter on that
        // value.
        preStageJobResultEnt.setJobInstanceId(jobId);

        qm.persist(preStageJobResultEnt, ctx);
        qm.flush(ctx);
    }

    /**
     * Builds the discovery entity inline instead of through populate. The management address is
     * converted only when present; otherwise the entity field keeps its default.
     * getDiscoveryJobResults later treats a stored -1 as having no address.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void saveDiscoveryJobResult(PreStageDeviceDiscovery preStageDevice, int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        PreStageDiscoveryJobResultEntity preStageJobResultEnt = new PreStageDiscoveryJobResultEntity();
        preStageJobResultEnt.setDesc(preStageDevice.getDescription());
        preStageJobResultEnt.setDeviceName(preStageDevice.getDeviceName());
        if (preStageDevice.getManagementIpAddress() != null) {
            Long ip = IpAddressSet.ip2Int(preStageDevice.getManagementIpAddress());
            preStageJobResultEnt.setManagementIpAddress(ip);
        }
        preStageJobResultEnt.setRole(preStageDevice.getRole());
        preStageJobResultEnt.setStatus(preStageDevice.getStatus());
        preStageJobResultEnt.setJobInstanceId(jobId);

        qm.persist(preStageJobResultEnt, ctx);
        qm.flush(ctx);
    }

    /**
     * Empties both tables for every job, not just one. These are native SQL deletes, so they
     * bypass the persistence context, and entities of those types already loaded in this
     * transaction are not updated to match.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void cleanUpRoleDiscoveryJobResults() {
        try {
            // Role-assignment rows are deleted first and interface rows second, in two separate
            // statements.
            Query q = em.createNativeQuery("DELETE FROM PreStageJobResultIntRoleAssign");
            q.executeUpdate();

            q = em.createNativeQuery("DELETE FROM PreStageJobResultInterface");
            q.executeUpdate();
        } catch (Exception e) {
            // Any failure in either delete is printed and the method then returns normally. The
            // caller receives no exception.
            e.printStackTrace();
        }
    }

    /**
     * This method has no explicit transaction attribute, so the EJB default of REQUIRED applies.
     * It persists one entity per result, all tagged with the same job id, and it does not flush,
     * so the inserts run at a later flush or at commit. An empty list persists nothing.
     */
    @Override
    public void saveImportMHGJobResult(List<ImportMHGResult> resultList, int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        for (ImportMHGResult mhgResult : resultList) {
            ImportMHGResultEntity resEntity = new ImportMHGResultEntity();
            resEntity.setMHGName(mhgResult.getMHGName());
            resEntity.setStatus(mhgResult.getStatus());
            resEntity.setDetails(mhgResult.getDetails());
            resEntity.setJobInstanceId(jobId);
            qm.persist(resEntity, ctx);
        }
    }

    /**
     * Runs in the caller's transaction when one exists. setAssignmentFlag,
     * setUnAssignmentFlag(List) and getAssignmentJobDetails call this method directly on the bean,
     * so the container does not apply SUPPORTS to those calls, and the entities are loaded in the
     * calling method's context.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public Collection<PreStageJobResultEntity> getJobResultEntities(Collection<Integer> rowIdList) {
        // The named query getResultsetByIds is bound to the id collection through "varList". Ids
        // that match no row simply contribute nothing to the result.
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity.getResultsetByIds");
        q.setParameter("varList", rowIdList);

        return (Collection<PreStageJobResultEntity>) q.getResultList();
    }

    /**
     * Builds a map from each found row's id to its name. For example, ids [3, 7] with only row 3
     * present yield a single entry for 3. Ids with no row are absent from the map rather than
     * mapped to null.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public Map<Integer, String> getAssignmentJobDetails(Collection<Integer> rowIdList) {
        Map<Integer, String> peList = new HashMap<Integer, String>();
        Collection<PreStageJobResultEntity> pentities = getJobResultEntities(rowIdList);
        for (PreStageJobResultEntity pentity : pentities) {
            peList.put(pentity.getId(), pentity.getName());
        }

        return peList;
    }

    /**
     * Marks every found row as having an assignment in progress and merges each change through the
     * wrapper with the caller's context. Ids with no matching row are skipped without error.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void setAssignmentFlag(Collection<Integer> rowIdList, ApiContext apictx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        Collection<PreStageJobResultEntity> pentities = getJobResultEntities(rowIdList);
        for (PreStageJobResultEntity pentity : pentities) {
            pentity.setIsAssignmentInProgress(true);
            qm.merge(pentity, apictx);
        }
    }

    /**
     * Clears the in-progress flag for rows of the most recent executePreStageDeviceJob instance.
     * It then removes the ME and resource pool of every device whose flag it cleared. The work is
     * done in two phases: first collect the device names, then remove the devices.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void setUnAssignmentFlag() {

        // These lookups sit outside the try block, so a failed lookup propagates to the caller.
        // Failures in the query phase below do not propagate.
        ProvisioningUIInterfaceManager uiifMgr = (ProvisioningUIInterfaceManager) JxServiceLocator.lookup("ProvisioningUIInterfaceManagerEJB");
        NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

        List<String> strings = new ArrayList<String>();
        try {
            // Only the latest job instance recorded for that bean and operation is considered.
            // Rows flagged by earlier instances are not touched.
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");

            Query q = em.createNamedQuery("AssignmentInProgress");
            q.setParameter("jobIdParameter", jobInfo.getId());

            // The AssignmentInProgress query returns the flagged rows of that job. Each row's
            // device name is collected, and its flag is cleared and merged.
            for (PreStageJobResultEntity dev : (Collection<PreStageJobResultEntity>) q.getResultList()) {
                strings.add(dev.getDeviceName());
                dev.setIsAssignmentInProgress(false);
                em.merge(dev);
            }
        } catch (Exception ex) {
            // Any exception while finding the job or clearing flags ends the method silently. In
            // that case no devices are removed.
            return;
        }

        if (strings.size() > 0) {
            // Device names are resolved to PEDevice identifiers in one call. Removal then runs
            // once per identifier.
            for (Identifier id : uiifMgr.getIdentifiersFromStrings(strings, PEDevice.class)) {
                try {
                    ninv.removeMEAndResourcePool(id.getId());
                } catch (JMPException e) {
                    // A failed removal is printed and the loop moves on to the next device. One
                    // device's failure therefore does not stop the others.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the in-progress flag on each row found for the given ids. Unlike the no-argument
     * overload, it does not look up a job and does not remove any devices.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void setUnAssignmentFlag(List<Integer> rowIdList) {
        Collection<PreStageJobResultEntity> pentities = getJobResultEntities(rowIdList);
        for (PreStageJobResultEntity pentity : pentities) {
            pentity.setIsAssignmentInProgress(false);
            em.persist(pentity);
        }
    }

    /**
     * Returns null when no row has the id. Otherwise it converts the row through
     * populate(PreStageJobResultEntity), which copies selectable loopbacks but not role
     * assignments. Role assignments are read separately through
     * getInterfaceRoleAssignments(rowId).
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PreStageDevice getJobResult(int rowId) {

        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity.getResultById");
        q.setParameter("idParameter", rowId);

        PreStageJobResultEntity preStageDeviceEnt = null;
        try {
            preStageDeviceEnt = (PreStageJobResultEntity) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

        return populate(preStageDeviceEnt);
    }

    /**
     * Converts every matched row in query order. When no id matches, it returns an empty list
     * rather than null.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public Collection<PreStageDevice> getJobResults(List<Integer> rowIds) {

        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity.getResultsByIds");
        q.setParameter("varList", rowIds);

        List<PreStageDevice> preStageDeviceList = new ArrayList<PreStageDevice>();

        PreStageJobResultEntity preStageDeviceEnt = null;

        List results = q.getResultList();
        if (results.size() > 0) {
            try {
                for (Object entity : results) {

                    preStageDeviceEnt = (PreStageJobResultEntity) entity;

                    PreStageDevice preStageDevice = populate(preStageDeviceEnt);
                    preStageDeviceList.add(preStageDevice);
                }
            } catch (NoResultException e) {
                return null;
            }
        }

        return preStageDeviceList;
    }

    @Override
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity", queryName = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity.getResultsByJobId")
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PagingResult<PreStageDevice> getJobResults(PagingContext ctx, int jobId) throws Exception {

        PagingResult<PreStageDevice> preStageDeviceList = new PagingResult<PreStageDevice>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));

        // The concatenated string forms the same query name that is given in the @Cursor
        // annotation above.
        List<PreStageJobResultEntity> preStageJobResultEntList = (List<PreStageJobResultEntity>) qm.executeNamedQuery("net" +
                ".jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity.getResultsByJobId", params, ctx);

        for (PreStageJobResultEntity preStageJobResultEnt : preStageJobResultEntList) {
            PreStageDevice preStageDevice = populate(preStageJobResultEnt);
            preStageDeviceList.add(preStageDevice);
        }

        return preStageDeviceList;
    }

    @Override
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageDiscoveryJobResultEntity", queryName = "net" +
            ".jalnero.jmp.provisioning.jpa.prestaging.PreStageDiscoveryJobResultEntity.getResultsByJobId")
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PagingResult<PreStageDeviceDiscovery> getDiscoveryJobResults(PagingContext ctx, int jobId) throws Exception {

        PagingResult<PreStageDeviceDiscovery> preStageDeviceList = new PagingResult<PreStageDeviceDiscovery>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));

        List<PreStageDiscoveryJobResultEntity> preStageJobResultEntList = (List<PreStageDiscoveryJobResultEntity>) qm
                .executeNamedQuery
                        ("net" +
                                ".jalnero.jmp.provisioning.jpa.prestaging.PreStageDiscoveryJobResultEntity" +
                                ".getResultsByJobId", params, ctx);

        for (PreStageDiscoveryJobResultEntity preStageJobResultEnt : preStageJobResultEntList) {
            PreStageDeviceDiscovery preStageDevice = new PreStageDeviceDiscovery();
            preStageDevice.setDeviceName(preStageJobResultEnt.getDeviceName());
            preStageDevice.setRole(preStageJobResultEnt.getRole());
            Long managementIpAddress = preStageJobResultEnt.getManagementIpAddress();
            // A stored value of -1 is treated as "no management address", and the DTO field is
            // left unset. Any other value is rendered by int2Ip.
            if (managementIpAddress != -1) {
                String ip = IpAddressSet.int2Ip(managementIpAddress);
                preStageDevice.setManagementIpAddress(ip);
            }
            preStageDevice.setStatus(preStageJobResultEnt.getStatus());
            preStageDevice.setDescription(preStageJobResultEnt.getDesc());
            preStageDeviceList.add(preStageDevice);
        }

        return preStageDeviceList;
    }

    /**
     * Reads the MHG import results of one job through the declared named query. Each row's name,
     * details and status are copied into a new ImportMHGResult.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity", queryName = "net" +
            ".jalnero.jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity.getResultsByJobId")
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PagingResult<ImportMHGResult> getImportMHGJobResults(PagingContext ctx, int jobId) throws Exception {

        PagingResult<ImportMHGResult> importResList = new PagingResult<ImportMHGResult>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));

        List<ImportMHGResultEntity> jobResultEntList = (List<ImportMHGResultEntity>) qm.executeNamedQuery
                ("net.jalnero" +
                        ".jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity.getResultsByJobId", params, ctx);

        for (ImportMHGResultEntity importResEntity : jobResultEntList) {
            ImportMHGResult importResult = new ImportMHGResult();
            importResult.setMHGName(importResEntity.getMHGName());
            importResult.setDetails(importResEntity.getDetails());
            importResult.setStatus(importResEntity.getStatus());
            importResList.add(importResult);
        }

        return importResList;
    }


    /**
     * Records the outcome of assigning one device under the given job, using the caller's status
     * and description. Identity fields are copied from the existing job result entity, which is
     * not modified. The IP values are copied as their stored Long values, with no conversion.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void saveAssignmentJobResult(int jobId, PreStageJobResultEntity preStageJobResultEntity, String status,
                                        String desc, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        PreStageAssignmentJobResultEntity assignmentResult = new PreStageAssignmentJobResultEntity();

        assignmentResult.setDeviceName(preStageJobResultEntity.getDeviceName());
        assignmentResult.setLoopbackIpAddress(preStageJobResultEntity.getLoopbackIpAddress());
        assignmentResult.setManagementIpAddress(preStageJobResultEntity.getManagementIpAddress());
        assignmentResult.setRole(preStageJobResultEntity.getRole());
        assignmentResult.setSerRole(preStageJobResultEntity.getSerRole());
        assignmentResult.setName(preStageJobResultEntity.getName());
        assignmentResult.setJobInstanceId(jobId);
        assignmentResult.setDesc(desc);
        assignmentResult.setStatus(status);

        qm.persist(assignmentResult, ctx);
        qm.flush(ctx);
    }

    /**
     * Reads the assignment results of one job and converts the stored addresses back to strings. A
     * management value of -1 leaves the address unset.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageAssignmentJobResultEntity", queryName = "net" +
            ".jalnero.jmp.provisioning.jpa.prestaging.PreStageAssignmentJobResultEntity.getResultsByJobId")
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PagingResult<PreStageDeviceAssignment> getAssignmentJobResults(PagingContext ctx, int jobId) throws Exception {

        PagingResult<PreStageDeviceAssignment> preStageDeviceList = new PagingResult<PreStageDeviceAssignment>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));

        List<PreStageAssignmentJobResultEntity> preStageJobResultEntList = (List<PreStageAssignmentJobResultEntity>) qm
                .executeNamedQuery
                        ("net" +
                                ".jalnero.jmp.provisioning.jpa.prestaging.PreStageAssignmentJobResultEntity" +
                                ".getResultsByJobId", params, ctx);

        for (PreStageAssignmentJobResultEntity preStageJobResultEnt : preStageJobResultEntList) {
            PreStageDeviceAssignment preStageDevice = new PreStageDeviceAssignment();
            preStageDevice.setDeviceName(preStageJobResultEnt.getDeviceName());
            Long managementIpAddress = preStageJobResultEnt.getManagementIpAddress();
            if (managementIpAddress != -1) {
                String ip = IpAddressSet.int2Ip(managementIpAddress);
                preStageDevice.setManagementIpAddress(ip);
            }
            Long loopbackIpAddress = preStageJobResultEnt.getLoopbackIpAddress();
            // The loopback value can be null because populate(PreStageDevice) sets it only when
            // the device had a loopback address. saveAssignmentJobResult copies that possibly null
            // value unchanged, so both null and -1 mean "no loopback address".
            if (loopbackIpAddress != null && loopbackIpAddress != -1) {
                String ip = IpAddressSet.int2Ip(loopbackIpAddress);
                preStageDevice.setLoopbackInterfaceIpAddress(ip);
            }
            preStageDevice.setRole(preStageJobResultEnt.getRole());
            preStageDevice.setServiceRole(preStageJobResultEnt.getSerRole());
            preStageDevice.setDescription(preStageJobResultEnt.getDesc());
            preStageDevice.setStatus(preStageJobResultEnt.getStatus());

            preStageDeviceList.add(preStageDevice);
        }

        return preStageDeviceList;
    }

    /**
     * Pages through the role assignments that belong to one device result row. The
     * preStageJobResultIdParameter value is that parent row's id, not a job id.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity", queryName = "net" +
            ".jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity.getInterfaceRoleAssignmentssById")
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public PagingResult<InterfaceRoleAssignment> getInterfaceRoleAssignments(PagingContext ctx, int rowId) throws Exception {

        PagingResult<InterfaceRoleAssignment> interfaceRoleAssignments = new PagingResult<InterfaceRoleAssignment>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("preStageJobResultIdParameter", new Integer(rowId));

        List<PreStageJobResultIntRoleAssignEntity> interfaceRoleAssigntEntList
                = (List<PreStageJobResultIntRoleAssignEntity>) qm
                .executeNamedQuery
                        ("net" +
                                ".jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity" +
                                ".getInterfaceRoleAssignmentssById", params, ctx);

        for (PreStageJobResultIntRoleAssignEntity interfaceRoleAssignEnt : interfaceRoleAssigntEntList) {
            InterfaceRoleAssignment interfaceRoleAssignment = populate(interfaceRoleAssignEnt);
            interfaceRoleAssignments.add(interfaceRoleAssignment);
        }

        return interfaceRoleAssignments;
    }

    /**
     * Runs the same query as the paging overload but directly on the manager with no paging, so it
     * returns every assignment of the row.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public Collection<InterfaceRoleAssignment> getInterfaceRoleAssignments(int rowId) throws Exception {

        ArrayList<InterfaceRoleAssignment> interfaceRoleAssignments = new ArrayList<InterfaceRoleAssignment>();

        Query q =
                em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity" +
                        ".getInterfaceRoleAssignmentssById");
        q.setParameter("preStageJobResultIdParameter", rowId);

        List<PreStageJobResultIntRoleAssignEntity> interfaceRoleAssigntEntList = q.getResultList();
        for (PreStageJobResultIntRoleAssignEntity interfaceRoleAssignEnt : interfaceRoleAssigntEntList) {
            InterfaceRoleAssignment interfaceRoleAssignment = populate(interfaceRoleAssignEnt);
            interfaceRoleAssignments.add(interfaceRoleAssignment);
        }

        return interfaceRoleAssignments;
    }

    /**
     * Returns the raw entities of the same query without converting them into
     * InterfaceRoleAssignment objects.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public Collection<PreStageJobResultIntRoleAssignEntity> getInterfaceRoleAssignmentEntities(int rowId) throws Exception {

        Query q =
                em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity" +
                        ".getInterfaceRoleAssignmentssById");
        q.setParameter("preStageJobResultIdParameter", rowId);

        return q.getResultList();
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId) {
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity" +
                ".countResultsByJobId");
        q.setParameter("jobIdParameter", jobId);
        // The count query yields a Long, which is narrowed to int here. Counts above
        // Integer.MAX_VALUE would therefore wrap around.
        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * Calls updateJobResult directly on this bean, so the container does not apply that method's
     * REQUIRED attribute per device. All updates run in this method's own transaction, which is
     * REQUIRED by default. An exception from one device stops the loop and propagates.
     */
    @Override
    public void updateJobResults(Collection<PreStageDevice> preStageDevices, ApiContext ctx) throws Exception {

        for (PreStageDevice preStageDevice : preStageDevices) {
            updateJobResult(preStageDevice, ctx);
        }
    }

    /**
     * Loads the row by the DTO's id, which populate(PreStageJobResultEntity) copies from the
     * entity. The row is locked and refreshed before updateEntity applies the DTO's loopback and
     * role values, and the result is then merged.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void updateJobResult(PreStageDevice preStageDevice, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        PreStageJobResultEntity preStageDeviceEnt = em.find(PreStageJobResultEntity.class,
                preStageDevice.getId
                        ());

        // Locking and refreshing before updateEntity means the three new values are applied on top
        // of the current database state. Fields that updateEntity does not touch keep their stored
        // values.
        lockEntity(preStageDeviceEnt);

        preStageDeviceEnt = updateEntity(preStageDeviceEnt, preStageDevice);
        qm.merge(preStageDeviceEnt, ctx);
    }

    /**
     * Loads the rows through getResultsByIds and removes each one through the wrapper. The flush
     * makes the deletes execute inside this call. Ids with no row are ignored.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void deleteJobResults(Collection<Integer> rowIdList, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        //First get the entities
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity" +
                ".getResultsByIds");
        q.setParameter("varList", rowIdList);

        List<PreStageJobResultEntity> wsEntities = q.getResultList();

        //Now remove them in one transaction
        for (PreStageJobResultEntity wsEntity : wsEntities) {
            qm.remove(wsEntity, ctx);
        }
        qm.flush(ctx);
    }

    /**
     * Same as the id-based overload, except that it selects every row of one job through
     * getResultsByJobId.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void deleteJobResults(int jobId, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        //First get the entities
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity" +
                ".getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);

        List<PreStageJobResultEntity> jobResultObjEntList = q.getResultList();

        //Now remove them in one transaction
        for (PreStageJobResultEntity jobResultObjEnt : jobResultObjEntList) {
            qm.remove(jobResultObjEnt, ctx);
        }
        qm.flush(ctx);
    }

    /**
     * Builds a new, unsaved entity from the DTO. Each address is converted only when it is
     * non-null; otherwise the entity field is left untouched.
     */
    private PreStageJobResultEntity populate(PreStageDevice preStageDevice) {

        PreStageJobResultEntity preStageJobResultEnt = new PreStageJobResultEntity();
        preStageJobResultEnt.setDeviceName(preStageDevice.getDeviceName());
        preStageJobResultEnt.setMeID(preStageDevice.getMeID());
        preStageJobResultEnt.setCmpLogicalDeviceUUID(preStageDevice.getCmpLogicalDeviceUUID());
        preStageJobResultEnt.setRole(preStageDevice.getRole());
        preStageJobResultEnt.setSerRole(preStageDevice.getSerRole());
        preStageJobResultEnt.setIsAssignmentInProgress(preStageDevice.getAssignmentInProgress());
        if (preStageDevice.getManagementIpAddress() != null) {
            Long ip = IpAddressSet.ip2Int(preStageDevice.getManagementIpAddress());
            preStageJobResultEnt.setManagementIpAddress(ip);
        }
        preStageJobResultEnt.setDeviceFamily(preStageDevice.getDeviceFamily());
        preStageJobResultEnt.setLoopbackInterfaceName(preStageDevice.getLoopbackInterfaceName());
        if (preStageDevice.getLoopbackInterfaceIpAddress() != null) {
            Long ip = IpAddressSet.ip2Int(preStageDevice.getLoopbackInterfaceIpAddress());
            preStageJobResultEnt.setLoopbackIpAddress(ip);
        }

        // A null collection leaves the entity's child list unset, while an empty collection sets
        // an empty list. For example, two selectable loopbacks become two interface entities, each
        // linked back to this parent.
        Collection<Interface> selectableLoopbacks = preStageDevice.getSelectableLoopbacks();
        if (selectableLoopbacks != null) {
            ArrayList<PreStageJobResultInterfaceEntity> selectableLoopbackEnts = new
                    ArrayList<PreStageJobResultInterfaceEntity>();
            for (Interface selectableLoopback : selectableLoopbacks) {
                PreStageJobResultInterfaceEntity selectableLoopbackEnt = populate(selectableLoopback,
                        preStageJobResultEnt);
                selectableLoopbackEnts.add(selectableLoopbackEnt);
            }
            preStageJobResultEnt.setSelectableLoopbacks(selectableLoopbackEnts);
        }

        // Role assignments are converted the same way as loopbacks, and each resulting entity is
        // linked back to the parent.
        Collection<InterfaceRoleAssignment> interfaceRoleAssignments = preStageDevice.getInterfaceRoleAssignments();
        if (interfaceRoleAssignments != null) {
            ArrayList<PreStageJobResultIntRoleAssignEntity> interfaceRoleAssignmentEnts = new
                    ArrayList<PreStageJobResultIntRoleAssignEntity>();
            for (InterfaceRoleAssignment interfaceRoleAssignment : interfaceRoleAssignments) {
                PreStageJobResultIntRoleAssignEntity interfaceRoleAssignEnt = populate(interfaceRoleAssignment,
                        preStageJobResultEnt);
                interfaceRoleAssignmentEnts.add(interfaceRoleAssignEnt);
            }
            preStageJobResultEnt.setInterfaceRoleAssignments(interfaceRoleAssignmentEnts);
        }

        return preStageJobResultEnt;
    }

    /**
     * Reverses the entity mapping for scalar fields and selectable loopbacks. Interface role
     * assignments are not copied.
     */
    private PreStageDevice populate(PreStageJobResultEntity preStageJobResultEntity) {

        PreStageDevice preStageDevice = new PreStageDevice();

        preStageDevice.setDeviceName(preStageJobResultEntity.getDeviceName());
        preStageDevice.setMeID(preStageJobResultEntity.getMeID());

        // The getter's value is cast to UniqueExternalID. A stored value of any other type would
        // throw ClassCastException here.
        preStageDevice.setCmpLogicalDeviceUUID(((UniqueExternalID) preStageJobResultEntity.getCmpLogicalDeviceUUID()));

        preStageDevice.setRole(preStageJobResultEntity.getRole());
        preStageDevice.setSerRole(preStageJobResultEntity.getSerRole());
        preStageDevice.setAssignmentInProgress(preStageJobResultEntity.getIsAssignmentInProgress());
        Long managementIpAddress = preStageJobResultEntity.getManagementIpAddress();
        // As on the other read paths, a stored value of -1 means no management address.
        if (managementIpAddress != -1) {
            String ip = IpAddressSet.int2Ip(managementIpAddress);
            preStageDevice.setManagementIpAddress(ip);
        }
        preStageDevice.setDeviceFamily(preStageJobResultEntity.getDeviceFamily());
        preStageDevice.setLoopbackInterfaceName(preStageJobResultEntity.getLoopbackInterfaceName());
        Long loopbackIpAddress = preStageJobResultEntity.getLoopbackIpAddress();
        // The loopback value may be null because it is written only when the original device had a
        // loopback address.
        if (loopbackIpAddress != null && loopbackIpAddress != -1) {
            String ip = IpAddressSet.int2Ip(loopbackIpAddress);
            preStageDevice.setLoopbackInterfaceIpAddress(ip);
        }

        Collection<PreStageJobResultInterfaceEntity> selectableLoopbackEnts = preStageJobResultEntity
                .getSelectableLoopbacks();
        if (selectableLoopbackEnts != null) {
            ArrayList<Interface> selectableLoopbacks = new ArrayList<Interface>();
            for (PreStageJobResultInterfaceEntity selectableLoopbackEnt : selectableLoopbackEnts) {
                Interface selectableLoopback = populate(selectableLoopbackEnt);
                selectableLoopbacks.add(selectableLoopback);
            }
            preStageDevice.setSelectableLoopbacks(selectableLoopbacks);
        }

        // The id is copied so that a caller can pass this DTO to updateJobResult, which finds the
        // entity again by that id.
        preStageDevice.setId(preStageJobResultEntity.getId());

        return preStageDevice;
    }

    /**
     * Builds a loopback interface entity from the DTO's name and address. The address is converted
     * to a Long only when present. The entity is linked to its parent device result.
     */
    private PreStageJobResultInterfaceEntity populate(Interface intf, PreStageJobResultEntity preStageJobResultEnt) {

        PreStageJobResultInterfaceEntity preStageJobResultInterfaceEnt = new PreStageJobResultInterfaceEntity();

        preStageJobResultInterfaceEnt.setInterfaceName(intf.getInterfaceName());
        if (intf.getIpAddress() != null) {
            Long ip = IpAddressSet.ip2Int(intf.getIpAddress());
            preStageJobResultInterfaceEnt.setIpAddress(ip);
        }
        preStageJobResultInterfaceEnt.setPreStageJobResult(preStageJobResultEnt);

        return preStageJobResultInterfaceEnt;
    }

    /**
     * Converts a stored interface back into a DTO. A null stored address leaves the DTO's address
     * unset.
     */
    private Interface populate(PreStageJobResultInterfaceEntity interfaceEnt) {

        Interface preStageJobResultInterface = new Interface();

        preStageJobResultInterface.setInterfaceName(interfaceEnt.getInterfaceName());
        if (interfaceEnt.getIpAddress() != null) {
            String ip = IpAddressSet.int2Ip(interfaceEnt.getIpAddress());
            preStageJobResultInterface.setIpAddress(ip);
        }
        return preStageJobResultInterface;
    }

    /**
     * Copies every field of the role assignment onto a new entity and links it to the parent
     * device result. The IP address is copied as is, with no ip2Int conversion, unlike the
     * interface addresses.
     */
    private PreStageJobResultIntRoleAssignEntity populate(InterfaceRoleAssignment interfaceRoleAssignment,
                                                          PreStageJobResultEntity preStageJobResultEnt) {

        PreStageJobResultIntRoleAssignEntity preStageJobResultIntRoleAssignEntity = new
                PreStageJobResultIntRoleAssignEntity();

        preStageJobResultIntRoleAssignEntity.setRole(interfaceRoleAssignment.getRole());
        preStageJobResultIntRoleAssignEntity.setCard(interfaceRoleAssignment.getCard());
        preStageJobResultIntRoleAssignEntity.setSlot(interfaceRoleAssignment.getSlot());
        preStageJobResultIntRoleAssignEntity.setVlanPoolProfile(interfaceRoleAssignment.getVlanPoolProfile());
        preStageJobResultIntRoleAssignEntity.setVlanProfileRangeSet(interfaceRoleAssignment.getVlanProfileRangeSet());

        Collection<String> selectableVlanPoolProfiles = interfaceRoleAssignment.getSelectableVlanPoolProfiles();
        // The LinkedHashSet keeps the profiles in the order they were given. The profile entities
        // are not given a reference back to the assignment entity here.
        if (selectableVlanPoolProfiles != null) {
            Set<PreStageJobResultVlanPoolProfileEntity> selectableVlanPoolProfileEnts = new
                    LinkedHashSet<PreStageJobResultVlanPoolProfileEntity>();
            for (String selectableVlanPoolProfile : selectableVlanPoolProfiles) {
                PreStageJobResultVlanPoolProfileEntity vlanPoolProfileEnt = populate(selectableVlanPoolProfile);
                selectableVlanPoolProfileEnts.add(vlanPoolProfileEnt);
            }
            preStageJobResultIntRoleAssignEntity.setSelectableVlanPoolProfiles(selectableVlanPoolProfileEnts);
        }

        preStageJobResultIntRoleAssignEntity.setName(interfaceRoleAssignment.getName());
        preStageJobResultIntRoleAssignEntity.setIpAddress(interfaceRoleAssignment.getIpAddress());
        preStageJobResultIntRoleAssignEntity.setInterfaceDescription(interfaceRoleAssignment.getInterfaceDescription());
        preStageJobResultIntRoleAssignEntity.setEncapsulation(interfaceRoleAssignment.getEncapsulation());
        preStageJobResultIntRoleAssignEntity.setAdminStatus(interfaceRoleAssignment.getAdminStatus());
        preStageJobResultIntRoleAssignEntity.setOperationStatus(interfaceRoleAssignment.getOperationStatus());
        preStageJobResultIntRoleAssignEntity.setInterfaceSpeed(interfaceRoleAssignment.getInterfaceSpeed());
        preStageJobResultIntRoleAssignEntity.setPreStageJobResult(preStageJobResultEnt);

        return preStageJobResultIntRoleAssignEntity;
    }

    /**
     * Converts a stored role assignment back into a DTO with the same fields.
     */
    private InterfaceRoleAssignment populate(PreStageJobResultIntRoleAssignEntity interfaceRoleAssignmentEnt) {
        InterfaceRoleAssignment interfaceRoleAssignment = new InterfaceRoleAssignment();

        interfaceRoleAssignment.setRole(interfaceRoleAssignmentEnt.getRole());
        interfaceRoleAssignment.setCard(interfaceRoleAssignmentEnt.getCard());
        interfaceRoleAssignment.setSlot(interfaceRoleAssignmentEnt.getSlot());
        interfaceRoleAssignment.setVlanPoolProfile(interfaceRoleAssignmentEnt.getVlanPoolProfile());
        interfaceRoleAssignment.setVlanProfileRangeSet(interfaceRoleAssignmentEnt.getVlanProfileRangeSet());
        Collection<PreStageJobResultVlanPoolProfileEntity> selectableVlanPoolProfileEnts =
                interfaceRoleAssignmentEnt.getSelectableVlanPoolProfiles();
        if (selectableVlanPoolProfileEnts != null) {
            // Collecting the names into a LinkedHashSet drops repeated profile names and keeps the
            // first-seen order. For example, "a", "b", "a" becomes {"a", "b"}.
            Set<String> selectableVlanPoolProfiles = new LinkedHashSet<String>();
            for (PreStageJobResultVlanPoolProfileEntity selectableVlanPoolProfileEnt : selectableVlanPoolProfileEnts) {
                selectableVlanPoolProfiles.add(selectableVlanPoolProfileEnt.getVlanPoolProfile());
            }
            interfaceRoleAssignment.setSelectableVlanPoolProfiles(selectableVlanPoolProfiles);
        }
        interfaceRoleAssignment.setName(interfaceRoleAssignmentEnt.getName());
        interfaceRoleAssignment.setIpAddress(interfaceRoleAssignmentEnt.getIpAddress());
        interfaceRoleAssignment.setInterfaceDescription(interfaceRoleAssignmentEnt.getInterfaceDescription());
        interfaceRoleAssignment.setEncapsulation(interfaceRoleAssignmentEnt.getEncapsulation());
        interfaceRoleAssignment.setAdminStatus(interfaceRoleAssignmentEnt.getAdminStatus());
        interfaceRoleAssignment.setOperationStatus(interfaceRoleAssignmentEnt.getOperationStatus());
        interfaceRoleAssignment.setInterfaceSpeed(interfaceRoleAssignmentEnt.getInterfaceSpeed());
        return interfaceRoleAssignment;
    }

    /**
     * Wraps a single profile name in a new entity. The entity's other fields are left at their
     * defaults.
     */
    private PreStageJobResultVlanPoolProfileEntity populate(String vlanPoolProfile) {

        PreStageJobResultVlanPoolProfileEntity vlanPoolProfileEnt = new PreStageJobResultVlanPoolProfileEntity();

        vlanPoolProfileEnt.setVlanPoolProfile(vlanPoolProfile);

        return vlanPoolProfileEnt;
    }

    /**
     * Changes only the loopback name, the loopback address and the role. A null loopback address
     * in the DTO keeps the stored one; for example, name "lo0" with a null address replaces the
     * name and keeps the old address.
     */
    private PreStageJobResultEntity updateEntity(PreStageJobResultEntity preStageJobResultEnt, PreStageDevice preStageDevice) {
        preStageJobResultEnt.setLoopbackInterfaceName(preStageDevice.getLoopbackInterfaceName());
        if (preStageDevice.getLoopbackInterfaceIpAddress() != null) {
            Long ip = IpAddressSet.ip2Int(preStageDevice.getLoopbackInterfaceIpAddress());
            preStageJobResultEnt.setLoopbackIpAddress(ip);
        }
        preStageJobResultEnt.setRole(preStageDevice.getRole());

        return preStageJobResultEnt;
    }

    /**
     * Takes a READ lock on the entity and then refreshes it from the database. The refresh
     * discards any unflushed in-memory changes to that entity, so callers must lock before
     * modifying it, as updateJobResult does.
     */
    private void lockEntity(PessimisticEntity object) {
        em.lock(object, LockModeType.READ);
        em.refresh(object);
    }
}
