/*
 * Stores and reads CoS domain discovery results of a job as JPA entities, handing callers
 * CoSDomainDiscoveryResult objects instead of entities. Reads run named queries keyed by job id,
 * row id or job id and IP, sometimes also filtered by one or three statuses. They come back as
 * counts, plain lists, single results or pages bounded by a PagingContext, and each entity is
 * converted by the entity-to-result populate. Writes turn a result into a new entity or copy its
 * fields onto a found one, then persist, merge or remove through EntityManagerWrapper with the
 * caller's ApiContext. IP strings are stored as Long values converted with IpAddressSet.
 */
package net.jalnero.space.qos.prestaging.job;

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
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;
import net.jalnero.jmp.qos.ejb.CoSDomainDiscoveryJobResultManager;
import net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity;
import net.jalnero.jmp.utils.EntityUtils;
import net.jalnero.jmp.utils.IpAddressSet;

/**
 * Stateless session bean registered under this EJB name and exposed through the remote business
 * interface; it holds no per-caller state, so any pooled instance can serve any call.
 */
@Stateless(name = "CoSDomainDiscoveryJobResultManagerEJB")
@Remote(CoSDomainDiscoveryJobResultManager.class)
public class CoSDomainDiscoveryJobResultManagerBean implements CoSDomainDiscoveryJobResultManager {

    /**
     * Container-injected entity manager for the default persistence unit, shared by every query
     * and write below.
     */
    @PersistenceContext
    private EntityManager em;
  
    /**
     * SUPPORTS joins the caller's transaction when there is one and otherwise runs without one,
     * which suits read-only queries.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId) {
        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.countResultsByJobId");
        q.setParameter("jobIdParameter",jobId);
        // A JPQL COUNT yields a Long, which is narrowed to int for the interface.
        return ((Long) q.getSingleResult()).intValue();
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status) {
        // Same named query and parameters as countJobResultStatus, so both methods return
        // identical counts.
        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter",jobId);
        q.setParameter("statusParameter",status);
        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * The cursor annotation names the same entity class and named query that this method executes
     * below.
     */
    @Cursor( entityClass="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity", queryName="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<CoSDomainDiscoveryResult>  getJobResults(PagingContext ctx, int jobId) throws Exception {

        PagingResult<CoSDomainDiscoveryResult> discoveryResultList = new PagingResult<CoSDomainDiscoveryResult>();
        // The wrapper receives the paging context with the query, so the list it returns holds
        // just the page the context describes.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap params = new HashMap();
        
        CoSDomainDiscoveryResult discoveryResult;
        // Map keys must equal the parameter names declared in the named query, or binding fails
        // when it runs.
        params.put("jobIdParameter", new Integer(jobId));
        
        java.util.List<CoSDomainDiscoveryJobResultEntity> discoveryJobResultEntList = 
        qm.executeNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsByJobId", params, ctx); 
        
        // Each entity becomes a new result object, so callers never hold managed entities; an
        // empty page gives an empty PagingResult.
        for (CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList ){
            discoveryResult = populate(discoveryJobResultEnt);
            discoveryResultList.add(discoveryResult);
        }
        return discoveryResultList;
    }
    
    @Cursor( entityClass="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity", queryName="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsById_statusFilter")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<CoSDomainDiscoveryResult> getJobResults(PagingContext ctx, int jobId, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status) throws Exception {

        PagingResult<CoSDomainDiscoveryResult> discoveryResultList = new PagingResult<CoSDomainDiscoveryResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap params = new HashMap();
        
        CoSDomainDiscoveryResult discoveryResult;
        params.put("jobIdParameter", new Integer(jobId));
        // The status is bound as the enum itself, so the query compares it against the entity's
        // status field.
        params.put("statusParameter", status);
        
        java.util.List<CoSDomainDiscoveryJobResultEntity> discoveryJobResultEntList = 
        qm.executeNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsById_statusFilter", params, ctx); 
        
        for (CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList ){
            discoveryResult = populate(discoveryJobResultEnt);
            discoveryResultList.add(discoveryResult);
        }
        return discoveryResultList;
    }

    /**
     * Three statuses are bound to separate parameters of a query distinct from the single-status
     * one; passing the same value more than once just narrows the match to fewer statuses.
     */
    @Cursor( entityClass="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity", queryName="net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getFailedResultsById_statusFilter")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<CoSDomainDiscoveryResult> getJobResults(PagingContext ctx, int jobId, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status1, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status2, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status3) throws Exception {

        PagingResult<CoSDomainDiscoveryResult> discoveryResultList = new PagingResult<CoSDomainDiscoveryResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap params = new HashMap();
        
        CoSDomainDiscoveryResult discoveryResult;
        params.put("jobIdParameter", new Integer(jobId));
        params.put("statusParam1", status1);
        params.put("statusParam2", status2);
        params.put("statusParam3", status3);
        
        java.util.List<CoSDomainDiscoveryJobResultEntity> discoveryJobResultEntList = 
        qm.executeNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getFailedResultsById_statusFilter", params, ctx); 
        
        for (CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList ){
            discoveryResult = populate(discoveryJobResultEnt);
            discoveryResultList.add(discoveryResult);
        }
        return discoveryResultList;
    }

    /**
     * REQUIRED lets the removals join a caller's transaction, so they commit or roll back with the
     * caller's work.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteJobResults(Collection<Integer> rowIdList) {
        
        // Unboxes the ids into the int array the helper expects; a null element throws
        // NullPointerException here.
        int[] ids = new int[rowIdList.size()];
        int i=0;
        for (Integer rowId : rowIdList)
          ids[i++] = rowId;

        // Ids with no matching row yield no entity, so nothing is removed for them.
        Collection<CoSDomainDiscoveryJobResultEntity> wsEntities = 
            EntityUtils.<CoSDomainDiscoveryJobResultEntity>getObjectsByIds("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsByIds", 10, ids, em);
        for (CoSDomainDiscoveryJobResultEntity wsEntity : wsEntities)
          em.remove(wsEntity);
        // Flushing sends the deletes to the database before returning, so constraint errors
        // surface inside this call.
        em.flush();

    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteJobResults(int jobId, ApiContext ctx) {

        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // Loads every result of the job in one unpaged query before removing them one at a time.
        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);

        java.util.List<CoSDomainDiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList(); 
        for (CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList )
            qm.remove(discoveryJobResultEnt, ctx);

        qm.flush(ctx); 
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int countJobResultStatus(int jobId, CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum status) {

        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter",jobId);
        q.setParameter("statusParameter",status);
        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * saveJobResult is called as a plain method on this instance, so its own REQUIRES_NEW is not
     * applied per row; every row is written in this method's one new transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void saveJobResults(Collection<CoSDomainDiscoveryResult> discoveryResultList, int jobId, ApiContext ctx) {


       for (CoSDomainDiscoveryResult res : discoveryResultList) {
            saveJobResult(res, jobId, ctx);
        }
       
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<CoSDomainDiscoveryResult> getJobResults(int jobId) {

           ArrayList<CoSDomainDiscoveryResult> discoveryResultList = new ArrayList<CoSDomainDiscoveryResult>();    
           
           Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultsByJobId");
           q.setParameter("jobIdParameter", jobId);

           java.util.List<CoSDomainDiscoveryJobResultEntity> discoveryJobResultEntList = q.getResultList(); 
           for (CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt : discoveryJobResultEntList ){
               CoSDomainDiscoveryResult discoveryResult = populate(discoveryJobResultEnt);
               discoveryResultList.add(discoveryResult);
           }
           return discoveryResultList;
    }


    /**
     * REQUIRES_NEW suspends any caller transaction, so this row commits on its own even if the
     * caller later rolls back.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void saveJobResult(CoSDomainDiscoveryResult discoveryResult, int jobId, ApiContext ctx) {
      
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        
        // The new entity has no job id until the next line sets it; its id is left unset here.
        CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt = populate(discoveryResult);
        discoveryJobResultEnt.setJobInstanceId(jobId);
        
        qm.persist(discoveryJobResultEnt, ctx);
          
        // Flushing forces the insert now, so persistence errors are thrown from this method.
        qm.flush(ctx); 
   
    }

    /**
     * Each updateJobResult call is a plain call on this instance, so all updates share this
     * method's transaction instead of opening new ones.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResults(Collection<CoSDomainDiscoveryResult> discoveryResultList, ApiContext ctx) {

       for (CoSDomainDiscoveryResult discoveryResult : discoveryResultList) {
          updateJobResult(discoveryResult, ctx);
       }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void updateJobResult(CoSDomainDiscoveryResult discoveryResult, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // Looks up the row by the id carried in the result, so the result must come from an
        // earlier read that filled in the id.
        CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt = em.find(CoSDomainDiscoveryJobResultEntity.class, discoveryResult.getId());
        discoveryJobResultEnt = updateEntity(discoveryJobResultEnt, discoveryResult);
        
        // updateEntity already changed the found instance in place; the merge is done through the
        // wrapper with the ApiContext.
        qm.merge(discoveryJobResultEnt, ctx);
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public CoSDomainDiscoveryResult  getJobResult(int jobId, Long ip) {
        
        // getSingleResult also throws NonUniqueResultException if several rows match, which this
        // method does not catch.
        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntitygetResultByJobIdAndIP");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("ipParameter", ip);

        CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt = null;
        try{
            // NoResultException is caught below and turned into a null return.
            discoveryJobResultEnt = (CoSDomainDiscoveryJobResultEntity)q.getSingleResult();
        }catch (javax.persistence.NoResultException e){
            return null;
        }
        return populate(discoveryJobResultEnt);
    }
    
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public CoSDomainDiscoveryResult  getJobResult(int rowId) {
        
        // Looks up one row by its primary id; a missing row gives null rather than an exception.
        Query q = em.createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity.getResultById");
        q.setParameter("idParameter", rowId);

        CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt = null;
        try{
            discoveryJobResultEnt = (CoSDomainDiscoveryJobResultEntity)q.getSingleResult();
        }catch (javax.persistence.NoResultException e){
            return null;
        }
        return populate(discoveryJobResultEnt);
    }
    

    /**
     * Copies every field the interface exposes, including the row id, so the result can later be
     * used by updateJobResult.
     */
    private CoSDomainDiscoveryResult populate(CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt) {
        CoSDomainDiscoveryResult discoveryResult = new CoSDomainDiscoveryResult();
        
        discoveryResult.setDiscoveryFailReason(discoveryJobResultEnt.getDiscoveryFailReason());
        discoveryResult.setHostname(discoveryJobResultEnt.getHostname());
        discoveryResult.setInterfaceStatus(discoveryJobResultEnt.getInterfaceStatus());    
        
        // -1 marks a result stored without an IP address
        if(discoveryJobResultEnt.getIp().longValue() != -1l ){
            // Converts the stored numeric address back to the string form that the result carries.
            String ip = IpAddressSet.int2Ip(discoveryJobResultEnt.getIp());
            discoveryResult.setIp(ip);
        }
        // Status is copied as-is; it is the same enum type on both sides.
        discoveryResult.setCosDomainDiscoveryStatus(discoveryJobResultEnt.getCosDomainDiscoveryStatus()); 
        discoveryResult.setId(discoveryJobResultEnt.getId());
        return discoveryResult;
    }

    /**
     * Builds a fresh entity from a result: fail reason, hostname, IP and status are copied; id and
     * job id are not.
     */
    private CoSDomainDiscoveryJobResultEntity populate(CoSDomainDiscoveryResult discoveryJobResult) {
        CoSDomainDiscoveryJobResultEntity discoveryResultEnt = new CoSDomainDiscoveryJobResultEntity ();
        
        discoveryResultEnt.setDiscoveryFailReason(discoveryJobResult.getDiscoveryFailReason());
        discoveryResultEnt.setHostname(discoveryJobResult.getHostname());
      
        // A result without an IP leaves the entity's IP unset rather than writing a value.
        if(discoveryJobResult.getIp() != null ) {
          Long ip = IpAddressSet.ip2Int(discoveryJobResult.getIp());
          discoveryResultEnt.setIp(ip);
        }
        discoveryResultEnt.setCosDomainDiscoveryStatus(discoveryJobResult.getCosDomainDiscoveryStatus()); 

        return discoveryResultEnt;

    }
    
    /**
     * Mutates and returns the same entity instance it was given; unlike the result-to-entity
     * populate, it also copies interface status.
     */
    private CoSDomainDiscoveryJobResultEntity updateEntity(CoSDomainDiscoveryJobResultEntity discoveryJobResultEnt , CoSDomainDiscoveryResult discoveryJobResult) {
  
        discoveryJobResultEnt.setDiscoveryFailReason(discoveryJobResult.getDiscoveryFailReason());
        discoveryJobResultEnt.setHostname(discoveryJobResult.getHostname());
    
        // A null IP in the update keeps the stored IP instead of clearing it.
        if(discoveryJobResult.getIp() != null ) {
          Long ip = IpAddressSet.ip2Int(discoveryJobResult.getIp());
          discoveryJobResultEnt.setIp(ip);
        }
        discoveryJobResultEnt.setCosDomainDiscoveryStatus(discoveryJobResult.getCosDomainDiscoveryStatus());    
        discoveryJobResultEnt.setInterfaceStatus(discoveryJobResult.getInterfaceStatus());
        
        return discoveryJobResultEnt; 
    }

   

}
