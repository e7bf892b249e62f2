/*
 * Keeps two kinds of discovery cache rows in the inventory database: device-to-job relationship
 * rows keyed by device IP, and one statistics row per discovery job holding counters. Every public
 * method runs in its own new container transaction (REQUIRES_NEW), so each change commits or rolls
 * back on its own, apart from the caller's transaction. Device rows are created by
 * addJobResultWorksetId, their connection flag is flipped by getAndSetDeviceConnBackStatusByDevIp,
 * and they are deleted by finishProcessingDiscoveredDeviceByDevIp. Statistics methods look up the
 * job's row by job id, take a pessimistic write lock through lockEntity (which retries and then
 * refreshes), and then read or change it. initDiscoveredJobStats must run first, because most
 * statistics methods let NoResultException reach the caller when the row is missing.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Random;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobCacheEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPNoResultException;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.hibernate.exception.GenericJDBCException;

@Stateless(name="SystemDiscoveryCacheEJB" )
@Remote(SystemDiscoveryCache.class)
public class SystemDiscoveryCacheBean implements SystemDiscoveryCache {

    private static final Logger log = Logger.getLogger(SystemDiscoveryCacheBean.class);

    /**
     * Container-managed persistence context shared by every method. Each REQUIRES_NEW call gets it
     * bound to that call's own transaction.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /**
     * Test-and-set on the device's receivedConnection flag: returns the old value and leaves it
     * true. Example: stored false gives a return of false and stores true, and a second call then
     * returns true. An IP with no relationship row also returns true, so callers treat unknown
     * devices like ones already handled. More than one row for the IP makes getSingleResult throw,
     * and that exception is not caught here.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public boolean getAndSetDeviceConnBackStatusByDevIp (String deviceIp)
    {
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp");
            q.setParameter("devIpParameter", deviceIp);
            DiscoveryDeviceJobRelationshipCacheEntity deviceJobEnt
                    = (DiscoveryDeviceJobRelationshipCacheEntity) q.getSingleResult();
            boolean retValue = deviceJobEnt.getReceivedConnection();
            if (!retValue) {
                deviceJobEnt.setReceivedConnection(true);
                // The entity is already managed, so persist adds nothing. The flush sends the
                // UPDATE now, so a database error shows up inside this method rather than at
                // commit.
                em.persist(deviceJobEnt);
                em.flush();
            }
            return retValue;
        } catch (NoResultException e) {
            log.info("SystemDiscoveryCacheBean::getAndSetDeviceConnBackStatusByDevIp("
                    + deviceIp + ") not found");
            return true;
        }
    }
    
    /**
     * True exactly when a relationship row exists for the IP. A missing row surfaces as
     * NoResultException and is turned into false.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)  
    public boolean deviceIsInDiscoveryStateByDevIp (String deviceIp)
    {
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp");
            q.setParameter("devIpParameter", deviceIp);
            DiscoveryDeviceJobRelationshipCacheEntity deviceJobEnt
                    = (DiscoveryDeviceJobRelationshipCacheEntity) q.getSingleResult();
            if(null == deviceJobEnt)
            {
            	return false;
            }
            return true;
        } catch (NoResultException e) {
            return false;
        }
    }

     /**
      * Read-only form of the connection flag. Unlike getAndSetDeviceConnBackStatusByDevIp, a
      * missing device raises JMPNoResultException carrying the JPA message instead of answering
      * true.
      */
     @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean getDeviceConnBackStatus (String deviceIp) throws Exception
    {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp");
         // COMMIT flush mode stops the provider from flushing pending changes before running this
         // query, so the query reads what the database already holds.
         q.setFlushMode(FlushModeType.COMMIT);
        q.setParameter("devIpParameter", deviceIp);
        try {
                DiscoveryDeviceJobRelationshipCacheEntity deviceJobEnt = (DiscoveryDeviceJobRelationshipCacheEntity) q.getSingleResult();
                return deviceJobEnt.getReceivedConnection();

        } catch(NoResultException e) {
        	throw new JMPNoResultException(e.getMessage());

		} catch (Exception e) { throw e;}

    }


    /**
     * Returns the job cache rows that the getAllJobIdByDevIp named query links to the IP, as the
     * unchecked cast of the query's result list. An IP with no jobs gives whatever the provider
     * returns for no rows.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Collection<DiscoveryJobCacheEntity> getAllDiscoveryJobByDevIp (String deviceIp)
    {
        Collection<DiscoveryJobCacheEntity> jobIdList = null;
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getAllJobIdByDevIp");
            q.setParameter("devIpParameter", deviceIp);
            jobIdList
                    = (Collection<DiscoveryJobCacheEntity>) q.getResultList();
        } catch (NoResultException e) {
            log.error("SystemDiscoveryCacheBean::getAllDiscoveryJobByDevIp("
                    + deviceIp + ") not found");
        }
        return jobIdList;
    }
    
    /**
     * Deletes the device's relationship row and flushes at once. An IP with no row is silently
     * ignored.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)  
    public void finishProcessingDiscoveredDeviceByDevIp (String deviceIp)
    {
        DiscoveryDeviceJobRelationshipCacheEntity deviceJobEnt = null;
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp");
            q.setParameter("devIpParameter", deviceIp);
            deviceJobEnt
                    = (DiscoveryDeviceJobRelationshipCacheEntity) q.getSingleResult();
        } catch (NoResultException e) {
        }
        // Null here means the lookup above threw NoResultException.
        if (deviceJobEnt != null) {
            em.remove(deviceJobEnt);
            em.flush();
        }        
    }
    
    /**
     * Registers a device found by a job and returns true only when the device is a duplicate still
     * held by a job that is not cancelled. In that case nothing is written. Example: a new IP gets
     * one relationship row and one job row, and the call returns false. An IP held by job 7
     * (running) and job 9 (cancelled) gives activeJob 2-1=1, so the call returns true.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public boolean addJobResultWorksetId (String deviceIp, int jobId, int jobResultWorksetId)
    {
        boolean dupDiscoveriedDevice = false;
        DiscoveryDeviceJobRelationshipCacheEntity deviceJobEnt = null;
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp");
            q.setParameter("devIpParameter", deviceIp);
            deviceJobEnt
                    = (DiscoveryDeviceJobRelationshipCacheEntity) q.getSingleResult();
        } catch (NoResultException e) {
        }
        if (deviceJobEnt == null) {
            //never were in discovered list
            deviceJobEnt = new DiscoveryDeviceJobRelationshipCacheEntity();
            // The relationship row is persisted before the job row that points at it through
            // setDiscoveryDevice. The flush at the end writes both together.
            deviceJobEnt.setDevIp(deviceIp);
            em.persist(deviceJobEnt);
            DiscoveryJobCacheEntity discoveryJobCacheEnt = new DiscoveryJobCacheEntity();
            discoveryJobCacheEnt.setJobId(jobId);
            discoveryJobCacheEnt.setJobResultWorksetId(jobResultWorksetId);
            discoveryJobCacheEnt.setDiscoveryDevice(deviceJobEnt);
            em.persist(discoveryJobCacheEnt);
            em.flush();
        } else {
            // The device is already held by earlier jobs. It is rejected as a duplicate
            // unless all of those jobs were cancelled, in which case the new job takes it over.
            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            // The earlier jobs come from the relationship's own job collection. Each one's status
            // is then fetched from the remote JobManager, one call per job.
            Collection<DiscoveryJobCacheEntity> jobList = deviceJobEnt.getJobList();
            // Starts by counting every earlier job as active and subtracts one per CANCELLED job.
            // An empty job list gives 0, so the new job takes the device.
            int activeJob = jobList.size();
            for (DiscoveryJobCacheEntity job : jobList) {
                int oldJobId = job.getJobId();
                JobInfoTO jobInfo = jobMgr.getJobInstance(oldJobId);
                if (jobInfo.getJobStatus() == JobStatus.CANCELLED) {
                    activeJob--;
                }
            }
            
            if (activeJob > 0) {
                // still held by an active job
                dupDiscoveriedDevice = true;
            } else {
                // The old relationship is removed and a fresh one is built instead of adding to
                // the old job list. The removal, the new relationship and its job row all reach
                // the database in the single flush below.
                em.remove(deviceJobEnt);
                DiscoveryDeviceJobRelationshipCacheEntity newDeviceJobEnt = new DiscoveryDeviceJobRelationshipCacheEntity();
                newDeviceJobEnt.setDevIp(deviceIp);
                em.persist(newDeviceJobEnt);
                DiscoveryJobCacheEntity discoveryJobCacheEnt = new DiscoveryJobCacheEntity();
                discoveryJobCacheEnt.setJobId(jobId);
                discoveryJobCacheEnt.setJobResultWorksetId(jobResultWorksetId);
                discoveryJobCacheEnt.setDiscoveryDevice(newDeviceJobEnt);
                em.persist(discoveryJobCacheEnt);
                em.flush();
            }
        }        
        return dupDiscoveriedDevice;
    }
    
    /**
     * Creates the statistics row for a job and must run once per job before any other statistics
     * method. A second row for the same job id would make their single-result lookups throw.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public void initDiscoveredJobStats (int jobId)
    {
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = new DiscoveryJobStatsCacheEntity();
        discoveryJobStatsCacheEnt.setJobId(jobId);
        em.persist(discoveryJobStatsCacheEnt); 
        em.flush();

    }

    /**
     * Stores the number of devices waiting for import. That number is the cap used by
     * incProcessedNumOfDevicesWaitingForImport. A missing statistics row is logged and the
     * NoResultException rethrown.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public void setTotalNumOfDevicesWaitingForImport (int jobId, 
            int totalNumOfDevicesWaitingForImport)
    {
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                    (DiscoveryJobStatsCacheEntity)q.getSingleResult();            
            // The lock comes before the read-modify-write, so concurrent calls for the same job
            // take turns on the row. The refresh inside lockEntity means the debug output shows
            // current database values.
            lockEntity(discoveryJobStatsCacheEnt);
            debug("Before setTotalNumOfDevicesWaitingForImport", discoveryJobStatsCacheEnt);
            discoveryJobStatsCacheEnt.setTotalNumOfDevicesWaitingForImport(totalNumOfDevicesWaitingForImport);
            debug("After setTotalNumOfDevicesWaitingForImport", discoveryJobStatsCacheEnt);
            em.persist(discoveryJobStatsCacheEnt);
            em.flush();
        } catch (NoResultException e) {
            log.error("SystemDiscoveryCacheBean::setTotalNumOfDevicesWaitingForImport("
                    + jobId + ") not found");  
            throw e;
        }        
    }
    
    /**
     * Dumps every counter of the row, but only when debug logging is on, so the string building is
     * skipped otherwise.
     */
    private void debug(String msg, DiscoveryJobStatsCacheEntity statsEntity) {
    	if (log.isDebugEnabled()) {
    		log.debug(msg);
    		log.debug("Added Successfully Cnt: " + statsEntity.getAddedSuccessfullyCnt());
    		log.debug("Already Managed Cnt:" + statsEntity.getAlreadyManagedCnt());
    		log.debug("Add Failed Cnt" + statsEntity.getAddFailedCnt());
    		log.debug("Discovered Cnt" + statsEntity.getDiscoveredCnt());
    		log.debug("Not Discoverd Cnt" + statsEntity.getNotDiscoveredCnt());
    		log.debug("Processed Num Of Devices Waiting For Import:" + 
    					statsEntity.getProcessedNumOfDevicesWaitingForImport());
    		log.debug("Total Ips: " + statsEntity.getTotalIPs());
    		log.debug("Total Num Of Devices Waiting For Import" + statsEntity.getTotalNumOfDevicesWaitingForImport());
    		log.debug("Job Id" + statsEntity.getJobId());
    	}
    }

    /**
     * Adds one to the processed count, capped at the total waiting for import. Returns the count
     * after the call, or -1 when the job has no statistics row. Example: total 5 and processed 4
     * gives 5 stored and returned. The next call finds 5 not below 5, changes nothing and returns
     * 5 again. A total of 0 always returns 0.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public int  incProcessedNumOfDevicesWaitingForImport (int jobId) {
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                    (DiscoveryJobStatsCacheEntity)q.getSingleResult();   
            lockEntity(discoveryJobStatsCacheEnt);
            debug("Before incProcessedNumOfDevicesWaitingForImport", discoveryJobStatsCacheEnt);
            int numOfProcDev = discoveryJobStatsCacheEnt.getProcessedNumOfDevicesWaitingForImport();
            int totalNumOfDevicesWaitingForImport = discoveryJobStatsCacheEnt.getTotalNumOfDevicesWaitingForImport();
            log.warn("Total No.of Devices to waiting for Import = " + totalNumOfDevicesWaitingForImport
            		+ " ------------ No of Processed Devices Count = "
            		+ numOfProcDev + " for the Job = " + jobId);
            // There is no explicit persist. The entity is managed, locked and refreshed, so the
            // new count is written when this method's transaction commits on return.
            if (numOfProcDev < totalNumOfDevicesWaitingForImport) {
                ++numOfProcDev;
                discoveryJobStatsCacheEnt.setProcessedNumOfDevicesWaitingForImport(numOfProcDev);
            }
            debug("After incProcessedNumOfDevicesWaitingForImport", discoveryJobStatsCacheEnt);
            return numOfProcDev;
        } catch (NoResultException e) {
            log.warn("SystemDiscoveryCacheBean::incProcessedNumOfDevicesWaitingForImport("
                    + jobId + ") not found, skip this action");
            // The stack trace is rendered into a string so it goes to the log at info level rather
            // than to standard error. The caller then sees -1 rather than an exception.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.info(sw.toString());
            return -1;
        }        
    }
    
    /**
     * Takes a write lock even for this read, so the call waits behind any update of the same row
     * that is in progress and returns the value after the refresh. The lock lasts until this short
     * transaction commits.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public int getTotalNumOfDevicesWaitingForImport (int jobId)
    {
        try {    
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                    (DiscoveryJobStatsCacheEntity)q.getSingleResult();         
            lockEntity(discoveryJobStatsCacheEnt);
            return discoveryJobStatsCacheEnt.getTotalNumOfDevicesWaitingForImport();
        } catch (NoResultException e) {
            log.error("SystemDiscoveryCacheBean::getTotalNumOfDevicesWaitingForImport("
                    + jobId + ") not found");  
            throw e;
        }
    }

    /**
     * Stores the subnet-only value unchanged; getSystemDiscoveryStats later copies it into the
     * snapshot. No catch is present, so a missing row reaches the caller as NoResultException.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setSubnetOnly(int jobId, int value)
    {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();   
        lockEntity(discoveryJobStatsCacheEnt);       
        debug("Before setSubnetOnly", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setSubnetOnly(value);
        debug("After setSubnetOnly", discoveryJobStatsCacheEnt);
        em.persist(discoveryJobStatsCacheEnt);
        em.flush();           
    }
    
    /**
     * Locked read-modify-write that adds one to the discovered count, so concurrent increments for
     * the same job are not lost. The count is reported under DISCOVER_SUCCEEDED, and a missing row
     * throws NoResultException.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public void incDiscoveredCnt (int jobId, ApiContext apiCtx) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();       
        lockEntity(discoveryJobStatsCacheEnt);
        debug("Before incDiscoveredCnt", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setDiscoveredCnt(discoveryJobStatsCacheEnt.getDiscoveredCnt() + 1);
        debug("After incDiscoveredCnt", discoveryJobStatsCacheEnt);
        // The write goes through EntityManagerWrapper with the caller's ApiContext, unlike the
        // em.persist plus flush used by the setters above.
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }
    
    /**
     * Same locked increment as incDiscoveredCnt, applied to the count that getSystemDiscoveryStats
     * reports under NOT_DISCOVERED.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public void incNotDiscoveredCnt (int jobId, ApiContext apiCtx) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();      
        lockEntity(discoveryJobStatsCacheEnt);
        debug("Before incNotDiscoveredCnt", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setNotDiscoveredCnt(discoveryJobStatsCacheEnt.getNotDiscoveredCnt() + 1);
        debug("After incNotDiscoveredCnt", discoveryJobStatsCacheEnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }
    
    
    /**
     * Same locked increment, for the count reported under ADD_DEVICE_SUCCEEDED.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public void incAddedSuccessfullyCnt (int jobId, ApiContext apiCtx) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();  
        lockEntity(discoveryJobStatsCacheEnt);
        debug("Before incAddedSuccessfullyCnt", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setAddedSuccessfullyCnt(discoveryJobStatsCacheEnt.getAddedSuccessfullyCnt() + 1);
        debug("After incAddedSuccessfullyCnt", discoveryJobStatsCacheEnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }
    
    /**
     * Same locked increment, for the count reported under ADD_DEVICE_FAILED.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public void incAddFailedCnt (int jobId, ApiContext apiCtx) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();         
        lockEntity(discoveryJobStatsCacheEnt);
        debug("Before incAddFailedCnt", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setAddFailedCnt(discoveryJobStatsCacheEnt.getAddFailedCnt() + 1);
        debug("After incAddFailedCnt", discoveryJobStatsCacheEnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }
    
    /**
     * Same locked increment, for the count reported under ALREADY_MANAGED.
     */
    @Override    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)     
    public void incAlreadyManagedCnt (int jobId, ApiContext apiCtx) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = 
                (DiscoveryJobStatsCacheEntity)q.getSingleResult();    
        lockEntity(discoveryJobStatsCacheEnt);
        debug("Before incAlreadyManagedCnt", discoveryJobStatsCacheEnt);
        discoveryJobStatsCacheEnt.setAlreadyManagedCnt(discoveryJobStatsCacheEnt.getAlreadyManagedCnt() + 1);
        debug("After incAlreadyManagedCnt", discoveryJobStatsCacheEnt);
        EntityManagerWrapper emw = new EntityManagerWrapper(em);
        emw.persist(discoveryJobStatsCacheEnt, apiCtx);
    }
    
    /**
     * Builds a SystemDiscoveryStats snapshot of the job's row, or returns null when the job has no
     * row. A lock failure from lockEntity is not caught and propagates.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public SystemDiscoveryStats getSystemDiscoveryStats (int jobId) {
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
        q.setParameter("jobIdParameter", jobId);
        DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt;
        try {
        	discoveryJobStatsCacheEnt = 
        			(DiscoveryJobStatsCacheEntity)q.getSingleResult(); 
        	// Locking and refreshing before the reads means all counters come from one committed
        	// state of the row.
        	lockEntity(discoveryJobStatsCacheEnt);        	
        } catch (NoResultException nre) {        	
        	return null;
        }      
        debug("In getSystemDiscoveryStats", discoveryJobStatsCacheEnt);
        
        // Both the snapshot id and its UniqueExternalID come from the statistics row's database
        // id, not from the job id.
        SystemDiscoveryStats stats = new SystemDiscoveryStats(discoveryJobStatsCacheEnt.getId());
        stats.setJobId(jobId);
        stats.setUUID(new UniqueExternalID("inventoryManager/remote",
                DiscoveryJobStatsCacheEntity.class, discoveryJobStatsCacheEnt.getId()));
        // Five counters map to result-status keys. The total reported is totalIPs, not the import
        // total, and the processed-import count is not copied at all.
        stats.put(SystemDiscoveryResult.SystemDiscoveryStatusEnum.ALREADY_MANAGED, discoveryJobStatsCacheEnt.getAlreadyManagedCnt());
        stats.put(SystemDiscoveryResult.SystemDiscoveryStatusEnum.ADD_DEVICE_SUCCEEDED, discoveryJobStatsCacheEnt.getAddedSuccessfullyCnt());
        stats.put(SystemDiscoveryResult.SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, discoveryJobStatsCacheEnt.getAddFailedCnt());
        stats.put(SystemDiscoveryResult.SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED, discoveryJobStatsCacheEnt.getDiscoveredCnt());
        stats.put(SystemDiscoveryResult.SystemDiscoveryStatusEnum.NOT_DISCOVERED, discoveryJobStatsCacheEnt.getNotDiscoveredCnt());
        stats.setTotal(discoveryJobStatsCacheEnt.getTotalIPs());
        stats.setSubnetOnly(discoveryJobStatsCacheEnt.getSubnetOnly());
        return stats;        
    }
    
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public void finishProcessingDiscoveredJob (int jobId)
    {
        // The job stats are looked up but left in the cache.
        DiscoveryJobStatsCacheEntity jobStatsEnt = null;
        // The lookup changes no data. Only NoResultException is swallowed; any other exception
        // from the query still reaches the caller.
        try {
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            jobStatsEnt
                    = (DiscoveryJobStatsCacheEntity) q.getSingleResult();
        } catch (NoResultException e) {
        }
    } 
    
    /**
     * Stores the job's total IP count, which getSystemDiscoveryStats reports as the total. The
     * write goes through EntityManagerWrapper with apiCtx, and a missing row is logged and
     * rethrown.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)   
    public void setTotalIPs (int jobId, int totalIPs, ApiContext apiCtx) {
         try {           
            Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DiscoveryJobStatsCacheEntity discoveryJobStatsCacheEnt = (DiscoveryJobStatsCacheEntity)q.getSingleResult();
            lockEntity(discoveryJobStatsCacheEnt);
            debug("Before setTotalIPs", discoveryJobStatsCacheEnt);
            discoveryJobStatsCacheEnt.setTotalIPs(totalIPs);
            debug("After setTotalIPs", discoveryJobStatsCacheEnt);
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(discoveryJobStatsCacheEnt, apiCtx);
        } catch (NoResultException e) {
            log.error("SystemDiscoveryCacheBean::setTotalIPs("
                    + jobId + ") not found"); 
            throw e;            
        }           
    }
    
    /**
     * Put a Pessimistic lock on the entity, retrying with backoff on JDBC failures,
     * then refresh it.
     * @param object the entity to lock
     */
    private void lockEntity (PessimisticEntity object) {        
        if (log.isDebugEnabled()) {
            log.debug ("Before lock entity: " + object.getId());
        }
        try {
            em.lock(object, LockModeType.PESSIMISTIC_WRITE); 
        } catch (GenericJDBCException ex) {
            // Retry delay in milliseconds is 1000 + r*2^count with r from 0 to 999. With count 0
            // to 3 the delays range up to 1999, 2998, 4996 and 8992 ms.
            Random generator = new Random(); 
            int count = 0;
            // Up to four retries follow the first attempt, five lock attempts in all. The fourth
            // retry failure raises count to 4 and rethrows that last GenericJDBCException.
            while (true) {
                try {
                    // An interrupted sleep skips straight to the next lock attempt.
                    Thread.sleep(1000 + generator.nextInt(1000) * Math.round(Math.pow(2, count)));
                } catch (InterruptedException e) {}
                try {
                    em.lock(object, LockModeType.PESSIMISTIC_WRITE); 
                    break;
                } catch (GenericJDBCException ee) {
                    count++;
                    if (count<4) continue;
                    log.error("SystemDiscoveryCacheBean::lockEntity fails");             
                    throw ee;
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug ("After lock entity: " + object.getId());
        }
        // The refresh runs after the lock is held, so it reloads the row as it stands while no
        // other transaction can change it. Values read or incremented afterwards therefore
        // overwrite the entity's stale in-memory state.
        em.refresh(object);
        if (log.isDebugEnabled()) {
            log.debug ("Refreshed enity: " + object.getId());
        }       
    }

}
