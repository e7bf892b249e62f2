/*
 * Stores, reads, updates and deletes the results of system-discovery jobs, each stored as a
 * DiscoveryJobResultEntity row keyed by its job instance id. Every read runs a named query, then
 * converts each entity to a SystemDiscoveryResult through populate(DiscoveryJobResultEntity),
 * which turns the stored numeric IP back into text; every write goes the other way through
 * populate(SystemDiscoveryResult) or updateEntity. Paged reads and writes that take a
 * PagingContext or ApiContext go through an EntityManagerWrapper around the injected
 * EntityManager, while the other methods call the EntityManager directly. All state is per call
 * except that injected manager.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryJobResultManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.utils.EntityUtils;
import net.jalnero.jmp.utils.IpAddressSetv6;

/**
 * Stateless EJB exposed remotely through DiscoveryJobResultManager; it keeps no state between
 * calls, so any pooled instance can serve any request.
 */
@Stateless(name = "DiscoveryJobResultManagerEJB")
@Remote(DiscoveryJobResultManager.class)
public class DiscoveryJobResultManagerBean implements DiscoveryJobResultManager {

    /**
     * Injected by the container for the inventory persistence unit; every query, persist, remove
     * and flush in this bean goes through it, directly or wrapped.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /**
     * Counts all results of one job; under SUPPORTS it joins the caller's transaction when there
     * is one and otherwise runs without.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId) {

        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.countResultsByJobId");
        q.setParameter("jobIdParameter", jobId);

        // The count query yields a Long; intValue keeps only the low 32 bits, so a count above
        // Integer.MAX_VALUE would come back wrapped.
        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * Same count narrowed to one status; countJobResultStatus runs this identical named query with
     * the same parameters.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, SystemDiscoveryResult.SystemDiscoveryStatusEnum status) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);

        return ((Long) q.getSingleResult()).intValue();
    }

    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity",
    queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext ctx, int jobId) throws Exception{
        PagingResult<SystemDiscoveryResult> discoveryResultList = new PagingResult<SystemDiscoveryResult>();

        // The wrapper receives the PagingContext together with the query, so the page window is
        // applied there rather than by this method.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));

        List <DiscoveryJobResultEntity> discoveryJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsByJobId",
                params, ctx);

        // Entities are converted one by one, keeping the order the query returned, and the
        // converted copies are what the caller receives.
        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

            SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

            discoveryResultList.add(discoveryResult);

        }

        return discoveryResultList;
    }






    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity",
    queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsById_statusFilter")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext ctx, int jobId,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status) throws Exception{
        PagingResult<SystemDiscoveryResult> discoveryResultList = new PagingResult<SystemDiscoveryResult>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));
        params.put("statusParameter", status);


        List <DiscoveryJobResultEntity> discoveryJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsById_statusFilter",
                params, ctx);

        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

            SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

            discoveryResultList.add(discoveryResult);

        }

        return discoveryResultList;
    }


    /**
     * Paged variant taking three status values, bound as statusParam1 to statusParam3 of the named
     * query; all three are always bound, so a caller must pass each one.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity",
    queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getFailedResultsById_statusFilter")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<SystemDiscoveryResult> getJobResults(PagingContext ctx, int jobId,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status1,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status2,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status3) throws Exception{
        PagingResult<SystemDiscoveryResult> discoveryResultList = new PagingResult<SystemDiscoveryResult>();

        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));
        params.put("statusParam1", status1);
        params.put("statusParam2", status2);
        params.put("statusParam3", status3);

        List <DiscoveryJobResultEntity> discoveryJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getFailedResultsById_statusFilter",
                params, ctx);

        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

            SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

            discoveryResultList.add(discoveryResult);

        }

        return discoveryResultList;
    }







    /**
     * Deletes results by row id inside the caller's transaction, or a new one if none exists.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteJobResults(Collection<Integer> rowIdList) {

        // The ids are copied into an int array because that is the form
        // EntityUtils.getObjectsByIds takes; each element is unboxed, so every element must be
        // non-null.
        int[] ids = new int[rowIdList.size()];

        int i = 0;

        for (Integer rowId : rowIdList) {

            ids[i] = rowId;

            i++;

        }

        Collection<DiscoveryJobResultEntity> wsEntities = EntityUtils.<DiscoveryJobResultEntity>getObjectsByIds("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsByIds",10, ids, em);

        for (DiscoveryJobResultEntity wsEntity : wsEntities) {
            // Each entity is removed individually through the persistence context, so it must be
            // the managed instance the lookup just returned.
            em.remove(wsEntity);
        }

        // Flushing pushes the deletes to the database now, so later statements in the same
        // transaction see the rows gone.
        em.flush();


    }
    
    /**
     * Bulk JPQL delete of the UI data rows for a job; it has no transaction attribute of its own,
     * so the EJB default REQUIRED applies, and as a bulk statement it bypasses any managed
     * entities already loaded.
     */
    @Override
    public void deleteDiscoveryUIDataJobResult(Integer jobId) {
        em.createQuery("delete from DiscoveryUIDataEntity d where d.jobId =:jobid ").setParameter("jobid", jobId).executeUpdate();
    }


    /**
     * Loads every result of the job and removes each through the wrapper with the ApiContext; an
     * empty or null list deletes nothing but the flush still runs.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteJobResults(int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);
        List <DiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList();

        if (discoveryJobResultEntList != null && !discoveryJobResultEntList.isEmpty()) {

            for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {
                qm.remove( discoveryJobResultEnt, ctx);
            }
        }
        
    
        qm.flush(ctx);


    }


    /**
     * Identical in query and result to getJobResultCount(jobId, status); a change to one should be
     * mirrored in the other.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int countJobResultStatus(int jobId, SystemDiscoveryResult.SystemDiscoveryStatusEnum status) {

        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.countResultsByJobIdStatus");

        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);


        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so these results commit on their own even if
     * the caller later rolls back.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void saveJobResults(Collection<SystemDiscoveryResult> discoveryResultList, int jobId, ApiContext ctx) {

        Collection<DiscoveryJobResultEntity> discoveryResultEntList = new ArrayList<DiscoveryJobResultEntity>();

        for (SystemDiscoveryResult discoveryResult : discoveryResultList) {

            DiscoveryJobResultEntity discoveryJobResultEnt = populate(discoveryResult);

            // The job id is stamped on each entity here because the conversion in populate does
            // not set it.
            discoveryJobResultEnt.setJobInstanceId(jobId);

            discoveryResultEntList.add(discoveryJobResultEnt);

        }

        // Delegates to the ApiContext overload, which persists and flushes through the wrapper.
        saveJobResultEntities(discoveryResultEntList, ctx);
    }



    /**
     * Same conversion as the ApiContext version, but persists straight through the EntityManager;
     * an empty collection persists nothing and only flushes.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Domain
    public void saveJobResults(Collection<SystemDiscoveryResult> discoveryResultList, int jobId) {

        Collection<DiscoveryJobResultEntity> discoveryResultEntList = new ArrayList<DiscoveryJobResultEntity>();

        for (SystemDiscoveryResult discoveryResult : discoveryResultList) {

            DiscoveryJobResultEntity discoveryJobResultEnt = populate(discoveryResult);

            discoveryJobResultEnt.setJobInstanceId(jobId);

            discoveryResultEntList.add(discoveryJobResultEnt);

        }

        saveJobResultEntities(discoveryResultEntList);

    }



    /**
     * Persists each entity through the wrapper with the same ApiContext, then flushes once so all
     * inserts reach the database before the new transaction commits.
     */
    private void saveJobResultEntities(Collection<DiscoveryJobResultEntity> discoveryResultEntList, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        for (DiscoveryJobResultEntity discoveryResultEntity : discoveryResultEntList) {
            qm.persist(discoveryResultEntity, ctx);
        }

        qm.flush(ctx);

    }


    private void saveJobResultEntities(Collection<DiscoveryJobResultEntity> discoveryResultEntList) {


        for (DiscoveryJobResultEntity discoveryResultEntity : discoveryResultEntList) {
            em.persist(discoveryResultEntity);
        }

        em.flush();

    }
        
        


    /**
     * Unpaged read of every result of a job, in query order; a job with no rows yields an empty
     * collection.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<SystemDiscoveryResult> getJobResults(int jobId) {

        Collection<SystemDiscoveryResult> discoveryResultList = new ArrayList<SystemDiscoveryResult>();


        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);
        List <DiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList();

        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

            SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

            discoveryResultList.add(discoveryResult);

        }
        return discoveryResultList;

    }

    /**
     * Unpaged form of the three-status read, binding the same three parameters as its paged
     * counterpart.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<SystemDiscoveryResult> getJobResults(int jobId, SystemDiscoveryResult.SystemDiscoveryStatusEnum status1,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status2,
            SystemDiscoveryResult.SystemDiscoveryStatusEnum status3) throws Exception{

        Collection<SystemDiscoveryResult> discoveryResultList = new ArrayList<SystemDiscoveryResult>();


        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getFailedResultsById_statusFilter");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParam1", status1);
        q.setParameter("statusParam2", status2);
        q.setParameter("statusParam3", status3);

        List <DiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList();

        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

            SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

            discoveryResultList.add(discoveryResult);

        }
        return discoveryResultList;

    }


    /**
     * Unpaged form of the single-status read.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<SystemDiscoveryResult> getJobResults(int jobId, SystemDiscoveryResult.SystemDiscoveryStatusEnum status) {

        Collection<SystemDiscoveryResult> discoveryResultList = new ArrayList<SystemDiscoveryResult>();


        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultsById_statusFilter");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);

        List <DiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList();

        for (DiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList) {

          SystemDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);

          discoveryResultList.add(discoveryResult);
        }
        return discoveryResultList;

    }

    /**
     * Saves a single result in the caller's transaction, or a new one if none exists, and flushes
     * at once so the insert is not deferred to commit.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResult(SystemDiscoveryResult discoveryResult, int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        DiscoveryJobResultEntity discoveryJobResultEnt = populate(discoveryResult);
        discoveryJobResultEnt.setJobInstanceId(jobId);

        qm.persist(discoveryJobResultEnt, ctx);

        qm.flush(ctx);
    }

    /**
     * Each result is updated in turn within one transaction, so a failure on any element rolls
     * back the earlier ones too.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResults(Collection<SystemDiscoveryResult> discoveryResultList, ApiContext ctx) {
         for (SystemDiscoveryResult discoveryResult : discoveryResultList) {
             updateJobResult(discoveryResult, ctx);
         }
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Domain
    public void updateJobResult(SystemDiscoveryResult discoveryResult, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // The existing row is loaded by the result's id and its fields are overwritten in place
        // before being merged through the wrapper with the ApiContext.
        DiscoveryJobResultEntity discoveryJobResultEnt = em.find(DiscoveryJobResultEntity.class, discoveryResult.getId());
        discoveryJobResultEnt = updateEntity(discoveryJobResultEnt, discoveryResult);

        qm.merge(discoveryJobResultEnt, ctx);
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public SystemDiscoveryResult getJobResult(int rowId) {

        // Looks up one row by primary key; a NonUniqueResultException from getSingleResult is not
        // caught here.
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity.getResultById");
        q.setParameter("idParameter", rowId);
        DiscoveryJobResultEntity discoveryJobResultEnt = null;

        try {
            discoveryJobResultEnt = (DiscoveryJobResultEntity)q.getSingleResult();
        }
       catch(NoResultException e) {
              // Return null if there is no record found
            return null;
        }

        return populate(discoveryJobResultEnt);
    }

    /**
     * Copies entity fields into a new SystemDiscoveryResult, including the id so later updates can
     * find the row again.
     */
    private SystemDiscoveryResult populate(DiscoveryJobResultEntity discoveryJobResultEnt) {
        SystemDiscoveryResult discoveryResult = new SystemDiscoveryResult();
        discoveryResult.setDiscoveryFailReason(discoveryJobResultEnt.getDiscoveryFailReason());
        discoveryResult.setHostname(discoveryJobResultEnt.getHostname());
        discoveryResult.setDeviceId(discoveryJobResultEnt.getDeviceId());
        discoveryResult.setVendorName(discoveryJobResultEnt.getVendorname());

        // -1 marks a result without an IP address
        if(!BigInteger.valueOf(-1).equals(discoveryJobResultEnt.getIp())){
            // The stored BigInteger is turned back into a textual address by
            // IpAddressSetv6.int2Ip.
            String ip = IpAddressSetv6.int2Ip(discoveryJobResultEnt.getIp());

                    discoveryResult.setIp(ip);
        }

        discoveryResult.setSystemDiscoveryStatus(discoveryJobResultEnt.getSystemDiscoveryStatus());
        discoveryResult.setId(discoveryJobResultEnt.getId());
        discoveryResult.setSerialNum(discoveryJobResultEnt.getSerialNum());


        return discoveryResult;
    }


    /**
     * Builds a new, unmanaged entity from a result; the id and job instance id are not copied, and
     * callers set the job id themselves.
     */
    private DiscoveryJobResultEntity populate(SystemDiscoveryResult discoveryJobResult){

        DiscoveryJobResultEntity discoveryResultEnt = new DiscoveryJobResultEntity();
        discoveryResultEnt.setDiscoveryFailReason(discoveryJobResult.getDiscoveryFailReason());
        discoveryResultEnt.setHostname(discoveryJobResult.getHostname());
        discoveryResultEnt.setDeviceId(discoveryJobResult.getDeviceId());
        discoveryResultEnt.setVendorname(discoveryJobResult.getVendorName());

        // A null IP skips the conversion and leaves the entity's IP field at whatever the new
        // entity starts with.
        if(discoveryJobResult.getIp() != null){
            BigInteger ip = IpAddressSetv6.ip2Int(discoveryJobResult.getIp());

        discoveryResultEnt.setIp(ip);
        }

        discoveryResultEnt.setSystemDiscoveryStatus(discoveryJobResult.getSystemDiscoveryStatus());
        discoveryResultEnt.setSerialNum(discoveryJobResult.getSerialNum());

        return discoveryResultEnt;
     }
    
    /**
     * Overwrites the fields of an already loaded entity and returns that same instance.
     */
    private DiscoveryJobResultEntity updateEntity(DiscoveryJobResultEntity discoveryJobResultEnt, SystemDiscoveryResult discoveryJobResult){

        discoveryJobResultEnt.setDiscoveryFailReason(discoveryJobResult.getDiscoveryFailReason());
        discoveryJobResultEnt.setHostname(discoveryJobResult.getHostname());
        discoveryJobResultEnt.setDeviceId(discoveryJobResult.getDeviceId());
        discoveryJobResultEnt.setVendorname(discoveryJobResult.getVendorName());

        // A null IP keeps the value already stored, so an update cannot clear a row's address.
        if(discoveryJobResult.getIp() != null){
            BigInteger ip = IpAddressSetv6.ip2Int(discoveryJobResult.getIp());

        discoveryJobResultEnt.setIp(ip);
        }

        discoveryJobResultEnt.setSystemDiscoveryStatus(discoveryJobResult.getSystemDiscoveryStatus());
        discoveryJobResultEnt.setSerialNum(discoveryJobResult.getSerialNum());

        return discoveryJobResultEnt;
     }
    
    

    /**
     * One-off remapping of stored status codes in its own transaction; each row is evaluated once
     * against its old value, so 0 becomes 1, 1 becomes 2, 2 becomes 3, 3 becomes 0 and any other
     * code is kept, with no chaining such as 0 to 1 to 2.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migrationTo131() throws Exception {
        Query q = em.createNativeQuery("update DiscoveryJobResult c set c.systemDiscoveryStatus= if(c.systemDiscoveryStatus=0, 1, if(c.systemDiscoveryStatus=1, 2, if(c.systemDiscoveryStatus=2, 3, if(c.systemDiscoveryStatus=3, 0, c.systemDiscoveryStatus))))");
        q.executeUpdate();
    }

}
