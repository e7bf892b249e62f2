/*
 * Stores and reads back device-profile provisioning results for jobs, one flat entity row per
 * device with no child rows. saveJobResults turns CDCMProfileProvisioningResult transfer objects
 * into rows tagged with the job id. The two getJobResults overloads map rows back, one paged
 * through EntityManagerWrapper and one through a plain JPQL query. getJobResultCount counts rows
 * of a job by status, and updateJobResult overwrites most fields of one row found by its id. IP
 * addresses are numbers in the entities and strings in the transfer objects.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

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
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileProvisioningResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.utils.IpAddressSet;

/**
 * The Class CDCMProvisioniongResultManagerBean.
 * It manages instances of CDCMProfileProvisioningResultEntity.
 * Operations on CDCMProfileProvisioningResultEntity objects are sent to persistence layer
 */
@Stateless(name = "CDCMProvisioniongResultManagerEJB")
@Remote(CDCMProfileProvisionResultInterface.class)
public class CDCMProvisioniongResultManagerBean implements
        CDCMProfileProvisionResultInterface {

    /** The em. */
    @PersistenceContext
    private EntityManager em;

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface#getJobResults(net.jalnero.jmp.PagingContext, int)
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileProvisioningResultEntity",
            queryName = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileProvisioningResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<CDCMProfileProvisioningResult> getJobResults(PagingContext ctx, int jobId)
    throws Exception {
        PagingResult<CDCMProfileProvisioningResult> resultList =
                new PagingResult<CDCMProfileProvisioningResult>();
        // The key jobIdParameter must match the parameter the named query declares, and the
        // concatenated name equals the @Cursor queryName; the paging context lets the wrapper
        // return just one page.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap params = new HashMap();
        params.put("jobIdParameter", new Integer(jobId));
        List<CDCMProfileProvisioningResultEntity> jobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cdcm.templateManager.jpa." + "CDCMProfileProvisioningResultEntity.getResultsByJobId", params, ctx);
        for (CDCMProfileProvisioningResultEntity resultEnt : jobResultEntList) {
            CDCMProfileProvisioningResult result =
                    new CDCMProfileProvisioningResult();
            result.setDeviceId(resultEnt.getDeviceId());
            result.setHostname(resultEnt.getHostname());
            // A negative stored IP leaves deviceIp unset on the transfer object.
            if (resultEnt.getIp() >= 0L) {
                String ip = IpAddressSet.int2Ip(resultEnt.getIp());
                result.setDeviceIp(ip);
            }
            // The entity's profile name is exposed through setProfile, and the profile id is
            // copied alongside it.
            result.setProfile(resultEnt.getProfileName());
            result.setProfileId(resultEnt.getProfileId());
            result.setRemoveConflicts(resultEnt.isRemoveConflicts());
            result.setStatus(resultEnt.getStatus());
            result.setCommitError(resultEnt.getCommitError());
            result.setId(resultEnt.getId());
            resultList.add(result);
        }
        
        return resultList;

    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface#getJobResults(int)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<CDCMProfileProvisioningResult> getJobResults(int jobId) {
        ArrayList<CDCMProfileProvisioningResult> resultList =
                new ArrayList<CDCMProfileProvisioningResult>();
        // Unpaged variant: every row of the job is loaded and mapped with the same rules as the
        // paged method.
        Query q =
                em.createQuery("Select t from CDCMProfileProvisioningResultEntity t where t.jobInstanceId = :jobInstanceId");
        q.setParameter("jobInstanceId", jobId);
        List<CDCMProfileProvisioningResultEntity> resultEntList = q.getResultList();

        for (CDCMProfileProvisioningResultEntity resultEnt : resultEntList) {
            CDCMProfileProvisioningResult result =
                    new CDCMProfileProvisioningResult();
            result.setDeviceId(resultEnt.getDeviceId());
            result.setHostname(resultEnt.getHostname());
            if (resultEnt.getIp() >= 0L) {
                String ip = IpAddressSet.int2Ip(resultEnt.getIp());
                result.setDeviceIp(ip);
            }
            result.setProfile(resultEnt.getProfileName());
            result.setProfileId(resultEnt.getProfileId());
            result.setRemoveConflicts(resultEnt.isRemoveConflicts());
            result.setStatus(resultEnt.getStatus());
            result.setCommitError(resultEnt.getCommitError());
            result.setId(resultEnt.getId());
            resultList.add(result);
        }
        return resultList;
    }


    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface#getJobResultCount(int, net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult.ProvisioningStatusEnum)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, CDCMProfileProvisioningResult.ProvisioningStatusEnum status) {

        // Both the status and the job id must match; the Long returned by count is narrowed to
        // int.
        Query q =
                em.createQuery("Select count(t) from CDCMProfileProvisioningResultEntity t where t.status = :status and t.jobInstanceId = :jobInstanceId");
        q.setParameter("status", status);
        q.setParameter("jobInstanceId", jobId);
        return ((Long) q.getSingleResult()).intValue();

    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface#saveJobResults(java.util.Collection, int)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResults(
            Collection<CDCMProfileProvisioningResult> provDeviceResultLists,
            int jobId) {
        // Each transfer object becomes one new row; rows are not looked up first, so saving the
        // same job twice stores duplicates.
        for (CDCMProfileProvisioningResult provDeviceResultList : provDeviceResultLists) {
            CDCMProfileProvisioningResultEntity result =
                    new CDCMProfileProvisioningResultEntity();
            result.setDeviceId(provDeviceResultList.getDeviceId());
            result.setHostname(provDeviceResultList.getHostname());
            // A null IP string leaves the entity's ip unset; otherwise ip2Int converts it.
            if (provDeviceResultList.getDeviceIp() != null) {
                Long ip = IpAddressSet.ip2Int(provDeviceResultList.getDeviceIp());
                result.setIp(ip);
            }
            result.setProfileName(provDeviceResultList.getProfile());
            result.setProfileId(provDeviceResultList.getProfileId());
            result.setRemoveConflicts(provDeviceResultList.isRemoveConflicts());
            result.setStatus(provDeviceResultList.getStatus());
            result.setCommitError(provDeviceResultList.getCommitError());
            // jobId is written to jobInstanceId, the column that every read and count method in
            // this class filters on.
            result.setJobInstanceId(jobId);
            em.persist(result);
        }

        // Force the flushing of the changes
        em.flush();
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface#updateJobResult(net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult, net.jalnero.jmp.ApiContext)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult(
            CDCMProfileProvisioningResult deviceResult, ApiContext ctx) {
        // The row is found by the transfer object's id, which getJobResults copied from the
        // entity. Every field except the job instance id is overwritten, but a null device IP
        // keeps the previously stored number.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        CDCMProfileProvisioningResultEntity result =
                em.find(CDCMProfileProvisioningResultEntity.class, deviceResult.getId());

        result.setDeviceId(deviceResult.getDeviceId());
        result.setHostname(deviceResult.getHostname());
        if (deviceResult.getDeviceIp() != null) {
            Long ip = IpAddressSet.ip2Int(deviceResult.getDeviceIp());
            result.setIp(ip);
        }
        result.setProfileName(deviceResult.getProfile());
        result.setProfileId(deviceResult.getProfileId());
        result.setRemoveConflicts(deviceResult.isRemoveConflicts());
        result.setStatus(deviceResult.getStatus());
        result.setCommitError(deviceResult.getCommitError());
        // The changed row is passed to the wrapper's merge together with the caller's context.
        qm.merge(result, ctx);
    }
}
