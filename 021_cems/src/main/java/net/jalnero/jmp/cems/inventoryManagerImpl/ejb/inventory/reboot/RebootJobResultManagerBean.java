/*
 * Persists and reads per-device reboot outcomes through JPA, converting between RebootDeviceResult
 * transfer objects and RebootDeviceJobResultEntity rows with the two populate methods and
 * updateEntity. Reads bind the job id, plus a status and flag for filtered reads, into named
 * queries, either paged through EntityManagerWrapper or fetched whole. Saving is split:
 * saveJobResults builds entities outside a transaction and passes them to saveJobResultEntities on
 * the looked-up bean, which persists and flushes them in one transaction. IP addresses are stored
 * as BigInteger and converted back to strings with IpAddressSetv6.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.reboot;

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
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.IpAddressSetv6;

@Stateless (name="RebootJobResultManagerEJB")
@Remote(RebootJobResultManager.class)

public class RebootJobResultManagerBean implements RebootJobResultManager {

    // Container-injected entity manager for the inventory unit; every method reads or writes
    // through it, directly or wrapped in EntityManagerWrapper.
    @PersistenceContext(unitName="InventoryPersistenceUnit")
    private EntityManager em;

    // Paged read of one job's results: the job id is bound as jobIdParameter, the wrapper runs the
    // named query that @Cursor also names using the paging context, and each entity is converted
    // by populate in query order.
    @Override
    @Cursor(entityClass= "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity",
    queryName= "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<RebootDeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception {
        PagingResult<RebootDeviceResult> rebootResultList = new PagingResult<RebootDeviceResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer (jobId));
        List<RebootDeviceJobResultEntity> rebootJobResultEntList =
             qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.getResultsByJobId", params, ctx);

        for (RebootDeviceJobResultEntity RebootJobResultEnt : rebootJobResultEntList) {
            RebootDeviceResult RebootResult = populate(RebootJobResultEnt);
            rebootResultList.add(RebootResult);
        }
        return rebootResultList;
    }

    // Unpaged counterpart that runs the same named query directly on the entity manager, so a job
    // with no rows yields an empty list.
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<RebootDeviceResult> getJobResults(int jobId) {
        ArrayList<RebootDeviceResult> RebootDeviceResultList = new ArrayList<RebootDeviceResult>();
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);
        List<RebootDeviceJobResultEntity> rebootJobResultEntList = q.getResultList();
        for (RebootDeviceJobResultEntity rebootJobResultEnt : rebootJobResultEntList) {

            RebootDeviceResult RebootDeviceResult = populate(rebootJobResultEnt);
            RebootDeviceResultList.add(RebootDeviceResult);
        }
        return RebootDeviceResultList;
    }

    // Counts one job's rows with the given status; the JPQL count comes back as a Long and is
    // narrowed to int.
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, RebootDeviceResult.RebootDeviceStatusEnum status) {

        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);

        return ((Long) q.getSingleResult()).intValue();
    }


    // Paged read filtered by status: jobIdParameter, statusParameter and nullParameter are bound
    // together, and the named query's definition decides how the flag combines with the status.
    @SuppressWarnings("unchecked")
    @Override
    @Cursor(entityClass= "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity",
    queryName= "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.getResultsByJobIdStatus")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<RebootDeviceResult> getJobResultsByStatus(PagingContext ctx, int jobId, RebootDeviceResult.RebootDeviceStatusEnum status , boolean nullStatus)
            throws Exception {
        PagingResult<RebootDeviceResult> rebootResultList = new PagingResult<RebootDeviceResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer (jobId));
        params.put("statusParameter", status);
        params.put("nullParameter", nullStatus);

        List<RebootDeviceJobResultEntity> rebootJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity.getResultsByJobIdStatus", params, ctx);
        for (RebootDeviceJobResultEntity rebootJobResultEnt : rebootJobResultEntList) {
            RebootDeviceResult rebootResult = populate(rebootJobResultEnt);
            rebootResultList.add(rebootResult);
        }
        return rebootResultList;
    }


    // Converts each result to an entity stamped with jobId, then passes the whole list to
    // saveJobResultEntities in one call, so the batch is written inside that method's single
    // transaction.
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void saveJobResults (Collection<RebootDeviceResult> rebootDeviceResultList, int jobId) {
        // Go through the container proxy so saveJobResultEntities runs with its own transaction attribute
        RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
        // If the lookup finds no bean, the method returns and nothing is saved.
        if (rebootJobResultManager == null) return;
		ArrayList<RebootDeviceJobResultEntity> RebootResultEntList = new ArrayList<RebootDeviceJobResultEntity>();

		for (RebootDeviceResult rebootDeviceResult : rebootDeviceResultList) {
			RebootDeviceJobResultEntity rebootJobResultEnt = populate(rebootDeviceResult);
            // populate copies no job id, so each entity is stamped here.
            rebootJobResultEnt.setJobInstanceId(jobId);
            RebootResultEntList.add(rebootJobResultEnt);
		}
		rebootJobResultManager.saveJobResultEntities(RebootResultEntList);
    }

    // Loads the row by the result's id, overwrites its fields from the transfer object and merges
    // it through the wrapper with the caller's ApiContext, all in one transaction.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult (RebootDeviceResult rebootDeviceResult, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        RebootDeviceJobResultEntity rebootJobResultEnt = em.find(RebootDeviceJobResultEntity.class, rebootDeviceResult.getId());
        rebootJobResultEnt = updateEntity(rebootJobResultEnt, rebootDeviceResult);
        qm.merge(rebootJobResultEnt, ctx);
    }

    @Override
	public List<Integer> cleanUpJobResults(List<Integer> jobInstanceIds) {
		// Deletes with native SQL every row whose jobInstanceId is in the list, binding the whole
		// list as one collection parameter.
		em.createNativeQuery("delete from RebootDeviceJobResult where jobInstanceId in (:jobIDs) ").setParameter("jobIDs", jobInstanceIds).executeUpdate();
		return null;
	}

    // Persists each entity and flushes once at the end, so the inserts reach the database and any
    // error surfaces inside this call; an empty collection persists nothing.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResultEntities(Collection<RebootDeviceJobResultEntity> rebootResultEntList) {

        for (RebootDeviceJobResultEntity rebootResultEntity : rebootResultEntList) {
            em.persist(rebootResultEntity);
        }
        em.flush();
    }

    // Builds a transfer object from a stored row and also attaches a DeviceDO that carries only
    // the hostname and device id.
    private RebootDeviceResult populate (RebootDeviceJobResultEntity rebootJobResultEnt) {
        RebootDeviceResult rebootResult = new RebootDeviceResult();
        rebootResult.setRebootFailReason(rebootJobResultEnt.getRebootFailReason());
        rebootResult.setHostname(rebootJobResultEnt.getHostname());
        // Only non-negative stored values become an address string; a stored value of -1 leaves ip
        // unset.
        if (rebootJobResultEnt.getIp().compareTo(BigInteger.ZERO) >=0) {
            String ip =  IpAddressSetv6.int2Ip(rebootJobResultEnt.getIp());
            rebootResult.setIp(ip);
        }
        rebootResult.setRebootDeviceStatus(rebootJobResultEnt.getRebootDeviceStatus());
        rebootResult.setId(rebootJobResultEnt.getId());
        rebootResult.setDeviceId(rebootJobResultEnt.getDeviceId());
        DeviceDO devDo = new DeviceDO();
        devDo.setHostName(rebootJobResultEnt.getHostname());
        devDo.setId(rebootJobResultEnt.getDeviceId());
        rebootResult.setDevice(devDo);
        return rebootResult;
    }

    // Builds a new entity from a transfer object; the id and job instance id are not copied.
    private RebootDeviceJobResultEntity populate (RebootDeviceResult rebootDeviceResult) {
        RebootDeviceJobResultEntity rebootJobResultEnt = new RebootDeviceJobResultEntity();
        rebootJobResultEnt.setRebootFailReason(rebootDeviceResult.getRebootFailReason());
        rebootJobResultEnt.setHostname(rebootDeviceResult.getHostname());
        if (rebootDeviceResult.getIp() != null) {
            BigInteger ip = IpAddressSetv6.ip2Int(rebootDeviceResult.getIp());
            rebootJobResultEnt.setIp(ip);
        }
        rebootJobResultEnt.setRebootDeviceStatus(rebootDeviceResult.getRebootDeviceStatus());
        rebootJobResultEnt.setDeviceId(rebootDeviceResult.getDeviceId());
        return rebootJobResultEnt;
    }

    // Updates the loaded entity in place and returns the same instance; a null ip keeps the stored
    // address instead of clearing it.
    private RebootDeviceJobResultEntity updateEntity (RebootDeviceJobResultEntity rebootJobResultEnt, RebootDeviceResult rebootJobResult) {
        rebootJobResultEnt.setRebootFailReason(rebootJobResult.getRebootFailReason());
        rebootJobResultEnt.setHostname(rebootJobResult.getHostname());

        if (rebootJobResult.getIp() != null) {
            BigInteger ip = IpAddressSetv6.ip2Int(rebootJobResult.getIp());
            rebootJobResultEnt.setIp(ip);
        }
        rebootJobResultEnt.setRebootDeviceStatus(rebootJobResult.getRebootDeviceStatus());
        rebootJobResultEnt.setDeviceId(rebootJobResult.getDeviceId());
        return rebootJobResultEnt;
    }

}
