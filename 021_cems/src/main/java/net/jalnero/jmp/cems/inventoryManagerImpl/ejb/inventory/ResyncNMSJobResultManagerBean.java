/*
 * Stores per-device outcomes of a resync job with the network management system and reads them
 * back through a JPA persistence unit. Results are copied field by field onto entity rows, with
 * the address turned into a number on the way in and back into text on the way out. Saves create
 * new rows tagged with the job id, while an update changes an existing row found by the result's
 * id.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.ResyncNMSDeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncNMSJobResultEntity;
import net.jalnero.jmp.utils.IpAddressSetv6;

/**
 * The per-device results of the resync with the network management system, stored per job
 * (ResyncNMSJobResultDBUnit).
 */
@Stateless(name = "ResyncNMSJobResultManagerEJB")
@Local({ ResyncNMSJobResultManager.class })
public class ResyncNMSJobResultManagerBean implements ResyncNMSJobResultManager
{
    // The container injects the entity manager for this unit, and each call runs in the
    // container's transaction, so rows found here stay managed until that transaction ends.
    @PersistenceContext(unitName = "ResyncNMSJobResultDBUnit")
    private EntityManager em;

    /** copies the result's fields onto the row; a null address keeps the stored one */
    private static ResyncNMSJobResultEntity copy(ResyncNMSDeviceResult result, ResyncNMSJobResultEntity row)
    {
        // The id and job id are never touched here: saveJobResults sets the job id itself, and
        // updateJobResult keeps both from the row it found.
        row.setHostname(result.getHostname());
        row.setResyncDeviceStatus(result.getResyncDeviceStatus());
        row.setResyncFailReason(result.getResyncFailReason());
        if (result.getIp() != null)
        {
            row.setIp(IpAddressSetv6.ip2Int(result.getIp()));
        }
        return row;
    }

    @Override
    public void saveJobResults(Collection<ResyncNMSDeviceResult> resyncDeviceResultList, int jobId)
    {
        // An empty collection stores nothing and a null one throws before any row is persisted.
        for (ResyncNMSDeviceResult result : resyncDeviceResultList)
        {
            // Each result becomes a fresh row, so the address is set only when the result carries
            // one.
            ResyncNMSJobResultEntity row = copy(result, new ResyncNMSJobResultEntity());
            row.setJobInstanceId(jobId);
            em.persist(row);
        }
        // Flushing writes all inserts before the method returns, so database errors show up in
        // this call rather than at commit.
        em.flush();
    }

    @Override
    public PagingResult<ResyncNMSDeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ResyncNMSDeviceResult> getJobResultsByStatus(PagingContext ctx, int jobId,
            ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum status, boolean nullStatus) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ResyncNMSDeviceResult> getJobResults(int jobId)
    {
        List<ResyncNMSDeviceResult> results = new ArrayList<ResyncNMSDeviceResult>();
        // Rows come from the named query filtered by the job id; a job with no rows gives an empty
        // list, never null.
        for (ResyncNMSJobResultEntity row : em.createNamedQuery(ResyncNMSJobResultEntity.getResultsByJobId,
                ResyncNMSJobResultEntity.class).setParameter(ResyncNMSJobResultEntity.jobIdParameter, jobId).getResultList())
        {
            ResyncNMSDeviceResult result = new ResyncNMSDeviceResult();
            result.setId(row.getId());
            result.setHostname(row.getHostname());
            result.setResyncDeviceStatus(row.getResyncDeviceStatus());
            result.setResyncFailReason(row.getResyncFailReason());
            // A row with no stored address, or with a negative value, yields a result whose
            // address stays unset.
            if (row.getIp() != null && row.getIp().compareTo(BigInteger.ZERO) >= 0)
            {
                result.setIp(IpAddressSetv6.int2Ip(row.getIp()));
            }
            results.add(result);
        }
        return results;
    }

    @Override
    public int getJobResultCount(int jobId, ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(ResyncNMSDeviceResult resyncDeviceResult, ApiContext ctx) throws Exception
    {
        // The lookup uses the result's id, so only results that carry a row id, as getJobResults
        // sets it, can be updated.
        ResyncNMSJobResultEntity row = em.find(ResyncNMSJobResultEntity.class, resyncDeviceResult.getId());
        if (row == null)
        {
            throw new IllegalArgumentException("No resync result " + resyncDeviceResult.getId());
        }
        // The found row is managed, so the copied fields reach the database when the transaction
        // commits without a persist call.
        copy(resyncDeviceResult, row);
    }

    @Override
    public void saveJobResultEntities(Collection<ResyncNMSJobResultEntity> resyncResultEntList)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanUpResyncJobResults(List<Integer> jobIds)
    {
        throw new UnsupportedOperationException();
    }
}
