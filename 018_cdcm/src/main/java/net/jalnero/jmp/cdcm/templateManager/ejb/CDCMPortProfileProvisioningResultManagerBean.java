/*
 * Stores and reads back port-profile provisioning results for jobs, converting between
 * CDCMPortProfileProvisioningResult transfer objects and a three-level entity tree: one result row
 * per device, port association rows under it, and member-VLAN rows under each port. saveJobResults
 * builds that tree and tags each device row with the job id; the two getJobResults overloads, one
 * paged through EntityManagerWrapper and one a plain JPQL query, walk it back into transfer
 * objects. getJobResultCount counts rows by status, and updateJobResult rewrites the status and
 * commit error of one stored row. IP addresses are numbers in the entities and strings in the
 * transfer objects.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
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
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileProvisioningResultEntity;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortToProfileAssociationMemberVLANResultEntity;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortToProfileAssociationResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.utils.IpAddressSet;

/**
 * The Class CDCMPortProfileProvisioningResultManagerBean.
 */
@Stateless(name = "CDCMPortProfileProvisioningResultManagerEJB")
@Local(CDCMPortProfileProvisioningResultInterface.class)
@Remote(CDCMPortProfileProvisioningResultInterface.class)
public class CDCMPortProfileProvisioningResultManagerBean implements
        CDCMPortProfileProvisioningResultInterface{

    /** The em. */
    @PersistenceContext
    private EntityManager em;

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface#getJobResults(net.jalnero.jmp.PagingContext, int)
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileProvisioningResultEntity",
            queryName = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileProvisioningResultEntity.getResultsByJobId")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<CDCMPortProfileProvisioningResult> getJobResults(PagingContext ctx, int jobId)
    throws Exception {
        PagingResult<CDCMPortProfileProvisioningResult> resultList =
                new PagingResult<CDCMPortProfileProvisioningResult>();
        // The concatenated query name is the same string as the @Cursor queryName above, and the
        // map key must be the parameter name that named query declares; the paging context is
        // passed through so the wrapper can limit the rows returned.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap params = new HashMap();
        params.put("jobIdParameter", new Integer(jobId));
        List<CDCMPortProfileProvisioningResultEntity> jobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cdcm.templateManager.jpa." + "CDCMPortProfileProvisioningResultEntity.getResultsByJobId", params, ctx);

        for (CDCMPortProfileProvisioningResultEntity resultEnt : jobResultEntList) {
            CDCMPortProfileProvisioningResult result =
                    new CDCMPortProfileProvisioningResult();
            result.setDeviceId(resultEnt.getDeviceId());
            result.setHostname(resultEnt.getHostname());
            // A negative stored IP leaves the transfer object's ip unset instead of converting it
            // with IpAddressSet.int2Ip.
            if (resultEnt.getIp() >= 0L) {
                String ip = IpAddressSet.int2Ip(resultEnt.getIp());
                result.setIp(ip);
            }
            for (CDCMPortToProfileAssociationResultEntity portEnt : resultEnt
                    .getPorts()) {
                // The port object is an inner-class instance created through result.new, so it is
                // bound to this particular device result before addPort attaches it.
                CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port =
                        result.new CDCMPortToProfileAssociationResult();
                port.setPortName(portEnt.getPortName());
                port.setProfileName(portEnt.getProfileName());

                Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> vlans =
                        portEnt.getMemberVlans();
                // The VLAN entities are flattened to their plain VLAN strings; a port with no VLAN
                // rows gets an empty list.
                Collection<String> memberVlans = new ArrayList<String>();
                for (CDCMPortToProfileAssociationMemberVLANResultEntity vlan : vlans) {
                    memberVlans.add(vlan.getVlan());
                }
                port.setMemberVlan(memberVlans);
                port.setNativeVlan(portEnt.getNativeVlan());
                port.setVoiceVlan(portEnt.getVoiceVlan());
                port.setIpAddress(portEnt.getIpAddress());
                result.addPort(port);

            }
            // Scalar fields, including the entity id that updateJobResult later looks up, are
            // copied after the ports.
            result.setRemoveConflicts(resultEnt.isRemoveConflicts());
            result.setStatus(resultEnt.getStatus());
            result.setCommitError(resultEnt.getCommitError());
            result.setId(resultEnt.getId());

            resultList.add(result);
        }
        
        return resultList;

    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface#getJobResults(int)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<CDCMPortProfileProvisioningResult> getJobResults(int jobId) {
        ArrayList<CDCMPortProfileProvisioningResult> resultList =
                new ArrayList<CDCMPortProfileProvisioningResult>();
        // Unpaged variant: queries jobInstanceId directly in JPQL, so every result of the job is
        // loaded at once, and it applies the same mapping as the paged method, including the
        // negative-IP rule.
        Query q =
                em.createQuery("Select t from CDCMPortProfileProvisioningResultEntity t where t.jobInstanceId = :jobInstanceId");
        q.setParameter("jobInstanceId", jobId);
        List<CDCMPortProfileProvisioningResultEntity> resultEntList = q.getResultList();
        for (CDCMPortProfileProvisioningResultEntity resultEnt : resultEntList) {
            CDCMPortProfileProvisioningResult result =
                    new CDCMPortProfileProvisioningResult();
            result.setDeviceId(resultEnt.getDeviceId());
            result.setHostname(resultEnt.getHostname());
            if (resultEnt.getIp() >= 0L) {
                String ip = IpAddressSet.int2Ip(resultEnt.getIp());
                result.setIp(ip);
            }
            for (CDCMPortToProfileAssociationResultEntity portEnt : resultEnt
                    .getPorts()) {
                CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port =
                        result.new CDCMPortToProfileAssociationResult();
                port.setPortName(portEnt.getPortName());
                port.setProfileName(portEnt.getProfileName());

                Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> vlans =
                        portEnt.getMemberVlans();
                Collection<String> memberVlans = new ArrayList<String>();
                for (CDCMPortToProfileAssociationMemberVLANResultEntity vlan : vlans) {
                    memberVlans.add(vlan.getVlan());
                }
                port.setMemberVlan(memberVlans);
                port.setNativeVlan(portEnt.getNativeVlan());
                port.setVoiceVlan(portEnt.getVoiceVlan());
                port.setIpAddress(portEnt.getIpAddress());
                result.addPort(port);

            }
            result.setRemoveConflicts(resultEnt.isRemoveConflicts());
            result.setStatus(resultEnt.getStatus());
            result.setCommitError(resultEnt.getCommitError());
            result.setId(resultEnt.getId());
            resultList.add(result);
        }
        return resultList;
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface#getJobResultCount(int, net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getJobResultCount(int jobId, CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum status) {
        // JPQL count returns a Long, narrowed to int here; only rows matching both the status and
        // the job id are counted.
        Query q =
                em.createQuery("Select count(t) from CDCMPortProfileProvisioningResultEntity t where t.status = :status and t.jobInstanceId = :jobInstanceId");
        q.setParameter("status", status);
        q.setParameter("jobInstanceId", jobId);
        return ((Long) q.getSingleResult()).intValue();
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface#saveJobResults(java.util.Collection, int)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResults(
            Collection<CDCMPortProfileProvisioningResult> provResultLists,
            int jobId) {
        // Each device result becomes a new entity row tagged with jobId, which is the column both
        // getJobResults overloads and getJobResultCount filter on.
        for (CDCMPortProfileProvisioningResult provResult : provResultLists) {

            CDCMPortProfileProvisioningResultEntity result =
                    new CDCMPortProfileProvisioningResultEntity();
            result.setDeviceId(provResult.getDeviceId());
            result.setHostname(provResult.getHostname());
            // A null IP string leaves the entity's ip unset; otherwise IpAddressSet.ip2Int turns
            // it into the stored number.
            if (provResult.getIp() != null) {
                Long ip = IpAddressSet.ip2Int(provResult.getIp());
                result.setIp(ip);
            }
            result.setRemoveConflicts(provResult.isRemoveConflicts());
            result.setStatus(provResult.getStatus());
            result.setCommitError(provResult.getCommitError());
            result.setJobInstanceId(jobId);
            // Only the device row is handed to em.persist; the port and VLAN entities built below
            // are attached to its collections and are never persisted individually here.
            em.persist(result);
            Collection<CDCMPortToProfileAssociationResultEntity> ports =
                    new ArrayList<CDCMPortToProfileAssociationResultEntity>();
            // First pass: one port entity per transfer port, each pointing back at its device row,
            // without VLANs yet.
            for (CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port : provResult
                    .getPorts()) {
                CDCMPortToProfileAssociationResultEntity portEnt =
                        new CDCMPortToProfileAssociationResultEntity();
                portEnt.setPortName(port.getPortName());
                portEnt.setProfileName(port.getProfileName());
                portEnt.setVoiceVlan(port.getVoiceVlan());
                portEnt.setNativeVlan(port.getNativeVlan());
                portEnt.setIpAddress(port.getIpAddress());
                portEnt.setDevice(result);
                ports.add(portEnt);
            }
            result.setPorts(ports);

            // Second pass matches ports by name to attach VLANs, costing ports times ports
            // comparisons. With duplicate names the last match wins: source ports A(p1,[10]) and
            // B(p1,[20]) first give both p1 entities [10], then both [20].
            for (CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port : provResult
                    .getPorts()) {

                Collection<CDCMPortToProfileAssociationResultEntity> portsList =
                        result.getPorts();
                for (CDCMPortToProfileAssociationResultEntity portResultEnt : portsList) {
                    if (portResultEnt.getPortName().equals(port.getPortName())) {
                        Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> vlans =
                                new ArrayList<CDCMPortToProfileAssociationMemberVLANResultEntity>();
                        Collection<String> memberVlans = port.getMemberVlan();
                        // A null member-VLAN collection leaves the entity's VLAN collection unset;
                        // an empty one sets an empty list.
                        if (memberVlans != null) {
                            for (String memberVlan : memberVlans) {
                                CDCMPortToProfileAssociationMemberVLANResultEntity vlan =
                                        new CDCMPortToProfileAssociationMemberVLANResultEntity();
                                vlan.setVlan(memberVlan);
                                vlan.setPort(portResultEnt);
                                vlans.add(vlan);
                            }
                            portResultEnt.setMemberVlans(vlans);
                        }
                    }

                }
            }
        }
        
        // Force the flushing of the changes
        em.flush();
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface#updateJobResult(net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult, net.jalnero.jmp.ApiContext)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult(
            CDCMPortProfileProvisioningResult provResult, ApiContext ctx) {
        // Only status and commit error are copied onto the found row; device, IP, ports and job id
        // stay as saved. The row is then passed to the wrapper's merge together with the caller's
        // context.
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        CDCMPortProfileProvisioningResultEntity result =
                em.find(CDCMPortProfileProvisioningResultEntity.class, provResult.getId());
        result.setStatus(provResult.getStatus());
        result.setCommitError(provResult.getCommitError());
        qm.merge(result, ctx);
    }
}
