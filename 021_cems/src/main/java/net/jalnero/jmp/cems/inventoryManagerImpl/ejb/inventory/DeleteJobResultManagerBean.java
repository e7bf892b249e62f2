/*
 * Stores and reads per-device delete job results as DeleteJobResultEntity rows in the
 * InventoryPersistenceUnit, converting between those entities and DeleteDeviceResult objects
 * through the two populate overloads and updateEntity. Reads run under SUPPORTS, so they join a
 * caller's transaction without needing one. Saving is split in two: saveJobResults builds entities
 * outside any transaction and hands them to saveJobResultEntities through the container, which
 * opens the REQUIRED transaction that persists them. IP addresses are stored as BigInteger values
 * and turned to and from text by IpAddressSetv6.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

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
import net.jalnero.jmp.cems.inventory.DeleteDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.IpAddressSetv6;

@Stateless(name = "DeleteJobResultManagerEJB")
@Remote(DeleteJobResultManager.class)
public class DeleteJobResultManagerBean implements DeleteJobResultManager {
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity", queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<DeleteDeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception {
        PagingResult<DeleteDeviceResult> DeleteResultList = new PagingResult<DeleteDeviceResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        // Prepare the filter parameters
        HashMap params = new HashMap();
        params.put("jobIdParameter", new Integer(jobId));
        // Same named query as the unpaged overload, but run through EntityManagerWrapper with the
        // paging context, so the wrapper decides which rows come back; each row is then converted
        // with populate.
        List<DeleteJobResultEntity> DeleteJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity.getResultsByJobId", params, ctx);

        for (DeleteJobResultEntity DeleteJobResultEnt : DeleteJobResultEntList) {
            DeleteDeviceResult DeleteResult = populate(DeleteJobResultEnt);
            DeleteResultList.add(DeleteResult);
        }

        return DeleteResultList;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<DeleteDeviceResult> getJobResults(int jobId) {

        ArrayList<DeleteDeviceResult> DeleteDeviceResultList = new ArrayList<DeleteDeviceResult>();

        // Loads every result row of the job with no paging, in whatever order the named query
        // defines.
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);

        List<DeleteJobResultEntity> DeleteJobResultEntList = q.getResultList();

        for (DeleteJobResultEntity DeleteJobResultEnt : DeleteJobResultEntList) {
            DeleteDeviceResult DeleteDeviceResult = populate(DeleteJobResultEnt);
            DeleteDeviceResultList.add(DeleteDeviceResult);
        }

        return DeleteDeviceResultList;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, DeleteDeviceResult.DeleteDeviceStatusEnum status) {

        Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);

        // A JPQL count comes back as Long; intValue narrows it to int.
        return ((Long) q.getSingleResult()).intValue();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void saveJobResults(Collection<DeleteDeviceResult> DeleteDeviceResultList, int jobId) {
        // The bean looks itself up instead of calling saveJobResultEntities directly, because a
        // plain this-call skips the container and its REQUIRED attribute would not start a
        // transaction; if the lookup yields null, the results are dropped without any error.
        DeleteJobResultManager DeleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
        if (DeleteJobResultManager == null) {
            return;
        }
        ArrayList<DeleteJobResultEntity> DeleteResultEntList = new ArrayList<DeleteJobResultEntity>();
        for (DeleteDeviceResult DeleteDeviceResult : DeleteDeviceResultList) {
            DeleteJobResultEntity DeleteJobResultEnt = populate(DeleteDeviceResult);
            // populate does not set the job instance id, so each entity is stamped with the job id
            // here before the batch is saved.
            DeleteJobResultEnt.setJobInstanceId(jobId);
            DeleteResultEntList.add(DeleteJobResultEnt);
        }
        DeleteJobResultManager.saveJobResultEntities(DeleteResultEntList);

    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult(DeleteDeviceResult DeleteDeviceResult, ApiContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // Loads the existing row by the result's id, overwrites its fields through updateEntity
        // and merges it through the wrapper with the caller's context, all in one REQUIRED
        // transaction.
        DeleteJobResultEntity DeleteJobResultEnt = em.find(DeleteJobResultEntity.class, DeleteDeviceResult.getId());
        DeleteJobResultEnt = updateEntity(DeleteJobResultEnt, DeleteDeviceResult);
        qm.merge(DeleteJobResultEnt, ctx);
    }

    @Override
    public List<Integer> cleanUpJobResults(List<Integer> jobInstanceIds) {

        // Native SQL deletes all rows of the listed job instances in one statement, outside the
        // persistence context; no transaction attribute is declared, so the EJB default of
        // REQUIRED applies. The method returns null, not a list of ids.
        em.createNativeQuery("delete from DeleteDeviceJobResult where jobInstanceId in (:jobIDs) ").setParameter("jobIDs", jobInstanceIds).executeUpdate();
        return null;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResultEntities(Collection<DeleteJobResultEntity> DeleteResultEntList) {
        for (DeleteJobResultEntity DeleteResultEntity : DeleteResultEntList) {
            em.persist(DeleteResultEntity);
        }
        // Flushing sends the inserts to the database before the method returns, so a failing row
        // raises its error inside this call rather than later at commit.
        em.flush();
    }

    private DeleteDeviceResult populate(DeleteJobResultEntity DeleteJobResultEnt) {
        DeleteDeviceResult DeleteResult = new DeleteDeviceResult();

        DeleteResult.setDeleteFailReason(DeleteJobResultEnt.getDeleteFailReason());
        DeleteResult.setHostname(DeleteJobResultEnt.getHostname());
        // Only a non-negative stored IP is turned into text; a negative value leaves the result's
        // ip null. The DeviceDO below reuses the hostname as both its host name and its name.
        if (DeleteJobResultEnt.getIp().compareTo(BigInteger.ZERO) >= 0) {
            String ip = IpAddressSetv6.int2Ip(DeleteJobResultEnt.getIp());
            DeleteResult.setIp(ip);
        }
        DeleteResult.setDeleteDeviceStatus(DeleteJobResultEnt.getDeleteDeviceStatus());
        DeleteResult.setId(DeleteJobResultEnt.getId());
        DeleteResult.setDeviceId(DeleteJobResultEnt.getDeviceId());

        DeviceDO deviceDo = new DeviceDO();
        deviceDo.setHostName(DeleteJobResultEnt.getHostname());
        deviceDo.setId(DeleteJobResultEnt.getDeviceId());
        deviceDo.setName(DeleteJobResultEnt.getHostname());
        DeleteResult.setDevice(deviceDo);
        return DeleteResult;
    }

    private DeleteJobResultEntity populate(DeleteDeviceResult DeleteDeviceResult) {
        DeleteJobResultEntity DeleteJobResultEnt = new DeleteJobResultEntity();

        DeleteJobResultEnt.setDeleteFailReason(DeleteDeviceResult.getDeleteFailReason());
        DeleteJobResultEnt.setHostname(DeleteDeviceResult.getHostname());
        // A null IP is not converted, so the new entity keeps its default ip; the id and the job
        // instance id are not copied here.
        if (DeleteDeviceResult.getIp() != null) {
            BigInteger ip = IpAddressSetv6.ip2Int(DeleteDeviceResult.getIp());
            DeleteJobResultEnt.setIp(ip);
        }
        DeleteJobResultEnt.setDeleteDeviceStatus(DeleteDeviceResult.getDeleteDeviceStatus());
        DeleteJobResultEnt.setDeviceId(DeleteDeviceResult.getDeviceId());
        return DeleteJobResultEnt;
    }

    private DeleteJobResultEntity updateEntity(DeleteJobResultEntity DeleteJobResultEnt, DeleteDeviceResult DeleteJobResult) {

        DeleteJobResultEnt.setDeleteFailReason(DeleteJobResult.getDeleteFailReason());
        DeleteJobResultEnt.setHostname(DeleteJobResult.getHostname());
        // Changes the given entity in place and returns that same object; a null IP in the result
        // keeps the entity's current ip instead of clearing it.
        if (DeleteJobResult.getIp() != null) {
            BigInteger ip = IpAddressSetv6.ip2Int(DeleteJobResult.getIp());
            DeleteJobResultEnt.setIp(ip);
        }
        DeleteJobResultEnt.setDeleteDeviceStatus(DeleteJobResult.getDeleteDeviceStatus());
        DeleteJobResultEnt.setDeviceId(DeleteJobResult.getDeviceId());
        return DeleteJobResultEnt;
    }
}
