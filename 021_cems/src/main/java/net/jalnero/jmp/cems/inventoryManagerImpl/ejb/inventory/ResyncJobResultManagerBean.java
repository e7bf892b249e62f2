/*
 * Stores and reads the per-device resync results of a job, converting between
 * ResyncJobResultEntity rows and ResyncDeviceResult objects through the two populate overloads and
 * updateEntity. Reads run named queries, either paged through EntityManagerWrapper with a
 * PagingContext or unpaged on the EntityManager itself. Saving runs outside a transaction: it
 * builds entities stamped with the job id and hands them to saveJobResultEntities on a bean looked
 * up by name, which persists them in a REQUIRED transaction. Updates load each row by id, copy
 * fields onto it and merge it back, and cleanup removes all rows for a set of job ids, reporting
 * the ids whose removal threw.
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
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

@Stateless(name = "ResyncJobResultManagerEJB")
@Remote(ResyncJobResultManager.class)
public class ResyncJobResultManagerBean
        implements
            ResyncJobResultManager
{
    private static final Logger log =
            Logger.getLogger("ResyncJobResultManagerBean");

    /**
     * Container-injected and shared by every method; the unit must map ResyncJobResultEntity and
     * every named query used below.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    public ResyncJobResultManagerBean()
    {
    }

    /**
     * Runs the by-job named query through EntityManagerWrapper, which applies the PagingContext,
     * then converts each row with populate. SUPPORTS joins a caller's transaction if there is one
     * and otherwise reads without one.
     */
    @Override
    @Cursor(
        entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity",
        queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<ResyncDeviceResult> getJobResults(PagingContext ctx,
            int jobId) throws Exception
    {
        PagingResult<ResyncDeviceResult> resyncResultList =
                new PagingResult<ResyncDeviceResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The key must match the parameter name used by the named query.
        params.put("jobIdParameter", new Integer(jobId));

        List<ResyncJobResultEntity> resyncJobResultEntList =
                qm.executeNamedQuery(
                        "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobId",
                        params, ctx);
        for (ResyncJobResultEntity resyncJobResultEnt : resyncJobResultEntList)
        {
            ResyncDeviceResult resyncResult = populate(resyncJobResultEnt);
            resyncResultList.add(resyncResult);
        }
        return resyncResultList;
    }

    /**
     * Same flow as the paged getJobResults, but the status filter and the nullStatus flag go in as
     * two extra query parameters next to the job id.
     */
    @Override
    @Cursor(
        entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity",
        queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobIdStatus")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<ResyncDeviceResult> getJobResultsByStatus(
            PagingContext ctx, int jobId,
            ResyncDeviceResult.ResyncDeviceStatusEnum status, boolean nullStatus)
                    throws Exception
    {
        PagingResult<ResyncDeviceResult> resyncResultList =
                new PagingResult<ResyncDeviceResult>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobIdParameter", new Integer(jobId));
        params.put("statusParameter", status);
        params.put("nullParameter", nullStatus);

        List<ResyncJobResultEntity> resyncJobResultEntList =
                qm.executeNamedQuery(
                        "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobIdStatus",
                        params, ctx);
        for (ResyncJobResultEntity resyncJobResultEnt : resyncJobResultEntList)
        {
            ResyncDeviceResult resyncResult = populate(resyncJobResultEnt);
            resyncResultList.add(resyncResult);
        }
        return resyncResultList;
    }

    /**
     * Unpaged variant: runs the same by-job query directly and converts every matching row,
     * returning an empty list when none match.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<ResyncDeviceResult> getJobResults(int jobId)
    {
        ArrayList<ResyncDeviceResult> resyncDeviceResultList =
                new ArrayList<ResyncDeviceResult>();
        Query q = em.createNamedQuery(
                "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobId");
        q.setParameter("jobIdParameter", jobId);
        List<ResyncJobResultEntity> resyncJobResultEntList = q.getResultList();
        for (ResyncJobResultEntity resyncJobResultEnt : resyncJobResultEntList)
        {
            ResyncDeviceResult resyncDeviceResult =
                    populate(resyncJobResultEnt);
            resyncDeviceResultList.add(resyncDeviceResult);
        }
        return resyncDeviceResultList;
    }

    /**
     * The count query yields a Long, which is narrowed with intValue, so only counts up to
     * Integer.MAX_VALUE come back unchanged.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId,
            ResyncDeviceResult.ResyncDeviceStatusEnum status)
    {
        Query q = em.createNamedQuery(
                "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.countResultsByJobIdStatus");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("statusParameter", status);
        return ((Long) q.getSingleResult()).intValue();
    }

    /**
     * Returns null for null or empty input, otherwise a list, possibly empty, of job instance ids
     * whose row removal threw. An id appears once per failed row, so a job with two failed rows is
     * listed twice.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<Integer> cleanUpResyncJobResults(List<Integer> jobIds)
    {
        if ((jobIds == null) || jobIds.isEmpty())
        {
            return null;
        }
        List<Integer> cleanUpFailureIDs = new ArrayList<Integer>();
        Query q = em.createNamedQuery(
                "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity.getResultsByJobIds");
        q.setParameter("jobIds", jobIds);
        List<ResyncJobResultEntity> resyncJobResultEntList = q.getResultList();

        if ((resyncJobResultEntList == null) || resyncJobResultEntList.isEmpty())
        {
            // Flushes even when no rows matched, so pending changes in this transaction are
            // written before returning.
            em.flush();
            return cleanUpFailureIDs;
        }
        for (ResyncJobResultEntity resyncJobResultEnt : resyncJobResultEntList)
        {
            try
            {
                // Each removal is caught on its own, so one failing row is logged and recorded
                // while the loop goes on to the rest.
                em.remove(resyncJobResultEnt);
            }
            catch (Exception e)
            {
                log.error(
                        "Exception in removing ResyncJobResultEntity : "
                                + resyncJobResultEnt.getJobInstanceId());
                cleanUpFailureIDs.add(resyncJobResultEnt.getJobInstanceId());
            }

        }
        // Pushes the deletes to the database inside this transaction. This flush is outside the
        // try, so an error here propagates instead of being added to the failure list.
        em.flush();
        return cleanUpFailureIDs;

    }

    /**
     * Runs without a transaction and converts every result to an entity before one batch call
     * persists them all. If the lookup yields null the method returns silently and nothing is
     * saved.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @Domain
    public void saveJobResults(
            Collection<ResyncDeviceResult> resyncDeviceResultList, int jobId)
    {
        // Persist through the container proxy so saveJobResultEntities runs in its own transaction
        ResyncJobResultManager resyncJobResultManager =
                ((ResyncJobResultManager) JxServiceLocator
                        .lookup("ResyncJobResultManagerEJB"));

        if (resyncJobResultManager == null)
        {
            return;
        }
        ArrayList<ResyncJobResultEntity> resyncResultEntList =
                new ArrayList<ResyncJobResultEntity>();
        for (ResyncDeviceResult resyncDeviceResult : resyncDeviceResultList)
        {
            ResyncJobResultEntity resyncJobResultEnt =
                    populate(resyncDeviceResult);
            // populate leaves the job instance id unset, so it is stamped here on every entity.
            resyncJobResultEnt.setJobInstanceId(jobId);
            resyncResultEntList.add(resyncJobResultEnt);
        }
        resyncJobResultManager.saveJobResultEntities(resyncResultEntList);
    }

    /**
     * Loads the row whose id matches the result, overwrites its fields through updateEntity and
     * merges it through the wrapper with the caller's ApiContext; the result's id must name an
     * existing row.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Domain
    public void updateJobResult(ResyncDeviceResult resyncDeviceResult,
            ApiContext ctx)
    {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        ResyncJobResultEntity resyncJobResultEnt = em
                .find(ResyncJobResultEntity.class, resyncDeviceResult.getId());
        resyncJobResultEnt =
                updateEntity(resyncJobResultEnt, resyncDeviceResult);
        qm.merge(resyncJobResultEnt, ctx);
    }

    /**
     * Applies the same find, copy and merge steps to each result, all inside one REQUIRED
     * transaction. Any exception is rethrown as a ConfigurationException that carries only the
     * original message.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Domain
    public void updateJobResults(
            Collection<ResyncDeviceResult> resyncDeviceResultList, int jobId,
            ApiContext ctx) throws ConfigurationException
    {
        try
        {
            for (ResyncDeviceResult resyncDeviceResult : resyncDeviceResultList)
            {
                EntityManagerWrapper qm = new EntityManagerWrapper(em);
                ResyncJobResultEntity resyncJobResultEnt =
                        em.find(ResyncJobResultEntity.class,
                                resyncDeviceResult.getId());
                resyncJobResultEnt =
                        updateEntity(resyncJobResultEnt, resyncDeviceResult);
                qm.merge(resyncJobResultEnt, ctx);
            }
        }
        catch (Exception e)
        {
            throw new ConfigurationException(e.getMessage());
        }

    }

    /**
     * Persists each entity and flushes so the inserts reach the database within this transaction.
     * When called from saveJobResults, which has no transaction, REQUIRED starts a new one.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResultEntities(
            Collection<ResyncJobResultEntity> resyncResultEntList)
    {
        for (ResyncJobResultEntity resyncResultEntity : resyncResultEntList)
        {
            em.persist(resyncResultEntity);
        }
        em.flush();
    }

    /**
     * Copies the entity into a result and also builds a DeviceDO carrying the same hostname and
     * device id. The fail reason is cut to 255 characters: a 300-character reason keeps characters
     * 0 to 254.
     */
    private ResyncDeviceResult populate(
            ResyncJobResultEntity resyncJobResultEnt)
    {
        ResyncDeviceResult resyncResult = new ResyncDeviceResult();
        resyncResult.setResyncType(resyncJobResultEnt.getResyncType());
        String failureReason = resyncJobResultEnt.getResyncFailReason();
        if (failureReason != null && failureReason.length() > 255)
        {
            failureReason = failureReason.substring(0, 255);
        }
        resyncResult.setResyncFailReason(failureReason);
        resyncResult.setHostname(resyncJobResultEnt.getHostname());
        // A negative stored IP value leaves the result's IP unset; zero and above are converted to
        // text with int2Ip.
        if (!(resyncJobResultEnt.getIp()
                .compareTo(BigInteger.ZERO) < 0))
        {
            String ip = IpAddressSetv6.int2Ip(resyncJobResultEnt.getIp());
            resyncResult.setIp(ip);
        }
        resyncResult
                .setResyncDeviceStatus(resyncJobResultEnt.getResyncDeviceStatus());
        resyncResult.setId(resyncJobResultEnt.getId());
        resyncResult.setDeviceId(resyncJobResultEnt.getDeviceId());
        DeviceDO deviceDo = new DeviceDO();
        deviceDo.setHostName(resyncJobResultEnt.getHostname());
        deviceDo.setId(resyncJobResultEnt.getDeviceId());
        resyncResult.setDevice(deviceDo);
        return resyncResult;
    }

    /**
     * Builds a new entity from a result, converting the IP text with ip2Int only when it is
     * non-null. The id and job instance id are not set here.
     */
    private ResyncJobResultEntity populate(
            ResyncDeviceResult resyncDeviceResult)
    {
        ResyncJobResultEntity resyncJobResultEnt = new ResyncJobResultEntity();

        resyncJobResultEnt
                .setResyncFailReason(resyncDeviceResult.getResyncFailReason());
        resyncJobResultEnt.setHostname(resyncDeviceResult.getHostname());
        if (resyncDeviceResult.getIp() != null)
        {
            BigInteger ip =
                    IpAddressSetv6.ip2Int(resyncDeviceResult.getIp());
            resyncJobResultEnt.setIp(ip);
        }

        resyncJobResultEnt
                .setResyncDeviceStatus(resyncDeviceResult.getResyncDeviceStatus());
        resyncJobResultEnt.setDeviceId(resyncDeviceResult.getDeviceId());
        resyncJobResultEnt.setResyncType(resyncDeviceResult.getResyncType());
        return resyncJobResultEnt;
    }

    /**
     * Overwrites the fields of an existing entity much as populate does, but the resync type, id
     * and job instance id are left untouched. A null IP in the result keeps the stored IP.
     */
    private ResyncJobResultEntity updateEntity(
            ResyncJobResultEntity resyncJobResultEnt,
            ResyncDeviceResult resyncJobResult)
    {
        resyncJobResultEnt
                .setResyncFailReason(resyncJobResult.getResyncFailReason());
        resyncJobResultEnt.setHostname(resyncJobResult.getHostname());
        if (resyncJobResult.getIp() != null)
        {
            BigInteger ip = IpAddressSetv6.ip2Int(resyncJobResult.getIp());
            resyncJobResultEnt.setIp(ip);
        }

        resyncJobResultEnt
                .setResyncDeviceStatus(resyncJobResult.getResyncDeviceStatus());
        resyncJobResultEnt.setDeviceId(resyncJobResult.getDeviceId());

        return resyncJobResultEnt;
    }

    /**
     * Parses entityId as an Integer, so non-numeric text throws NumberFormatException. It returns
     * a partial result with only hostname, status and fail reason, and only when the row exists
     * and has a fail reason; otherwise it returns null. Unlike populate, the reason here is not
     * truncated. Without an explicit attribute, the EJB default REQUIRED applies.
     */
    @Override
    public ResyncDeviceResult getJobResultsResyncFailReason( String entityId )
    {
        if( entityId != null ){
            Integer id = Integer.parseInt( entityId );
            ResyncJobResultEntity entity = em.find( ResyncJobResultEntity.class, id );
            if( entity != null && entity.getResyncFailReason() != null ){
                ResyncDeviceResult result = new ResyncDeviceResult();
                result.setHostname( entity.getHostname() );
                result.setResyncDeviceStatus( entity.getResyncDeviceStatus() );
                result.setResyncFailReason( entity.getResyncFailReason() );
                return result;
            }
        }
        return null;
    }
}
