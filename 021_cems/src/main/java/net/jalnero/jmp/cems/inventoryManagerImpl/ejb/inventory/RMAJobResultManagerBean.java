/*
 * Stateless EJB that maps RMADeviceResult objects to and from RMAJobResultEntity rows in
 * InventoryPersistenceUnit, with IP addresses stored as BigInteger through IpAddressSetv6. Reads
 * run the named query getResultsByJobId, either paged through EntityManagerWrapper or as a full
 * list; counts run countResultsByJobIdStatus. saveJobResults runs outside any transaction,
 * converts the results, then calls saveJobResultEntities on a looked-up EJB reference. That call
 * goes through the container, so the persist loop gets a REQUIRED transaction; a direct call on
 * this would skip the transaction attribute.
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
import net.jalnero.jmp.cems.inventory.RMADeviceResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.IpAddressSetv6;

@Stateless(name="RMAJobResultManagerEJB")
@Remote(RMAJobResultManager.class)
public class RMAJobResultManagerBean implements RMAJobResultManager{
	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager em;
	
	@SuppressWarnings("unchecked")
	@Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity", queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity.getResultsByJobId")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PagingResult<RMADeviceResult> getJobResults(PagingContext ctx, int jobId) throws Exception {
		PagingResult<RMADeviceResult> RMAResultList = new PagingResult<RMADeviceResult>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jobIdParameter", new Integer(jobId));
		List<RMAJobResultEntity> RMAJobResultEntList = qm.executeNamedQuery(
				"net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity.getResultsByJobId", params, ctx);
		for (RMAJobResultEntity RMAJobResultEnt : RMAJobResultEntList) {
			RMADeviceResult RMAResult = populate(RMAJobResultEnt);
			RMAResultList.add(RMAResult);
		}
		return RMAResultList;
	}

	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public Collection<RMADeviceResult> getJobResults(int jobId) {
		ArrayList<RMADeviceResult> RMADeviceResultList = new ArrayList<RMADeviceResult>();
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobId);
		List<RMAJobResultEntity> RMAJobResultEntList = q.getResultList();
		for (RMAJobResultEntity RMAJobResultEnt : RMAJobResultEntList) {
			RMADeviceResult RMADeviceResult = populate(RMAJobResultEnt);
			RMADeviceResultList.add(RMADeviceResult);
		}
		return RMADeviceResultList;
	}
	

	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getJobResultCount(int jobId, RMADeviceResult.RMADeviceStatusEnum status) {
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity.countResultsByJobIdStatus");
		q.setParameter("jobIdParameter", jobId);
		q.setParameter("statusParameter", status);
		// A JPQL count comes back as Long and is narrowed to int here.
		return ((Long)q.getSingleResult()).intValue();
	}

	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void saveJobResults(Collection<RMADeviceResult> RMADeviceResultList, int jobId) {
		RMAJobResultManager RMAJobResultManager = (RMAJobResultManager) JxServiceLocator.lookup("RMAJobResultManagerEJB");
		// If the lookup gives no reference, the method returns and nothing is saved.
		if (RMAJobResultManager == null)
			return;

		ArrayList<RMAJobResultEntity> RMAResultEntList = new ArrayList<RMAJobResultEntity>();
		for (RMADeviceResult RMADeviceResult : RMADeviceResultList) {
			RMAJobResultEntity RMAJobResultEnt = populate(RMADeviceResult);
			// The DTO-to-entity populate does not copy the job id, so it is set here on every
			// entity.
			RMAJobResultEnt.setJobInstanceId(jobId);
			RMAResultEntList.add(RMAJobResultEnt);
		}
		RMAJobResultManager.saveJobResultEntities(RMAResultEntList);
	}
	
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void saveJobResultEntities(Collection<RMAJobResultEntity> RMAResultEntList) {
		for (RMAJobResultEntity RMAResultEntity : RMAResultEntList) {
			em.persist(RMAResultEntity);
		}
		// Flushes before returning so insert errors surface inside this call rather than at
		// commit.
		em.flush();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateJobResult(RMADeviceResult rmaResult, ApiContext ctx) throws Exception {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		// Loads the managed row by the result's id; updateEntity then overwrites its fields in
		// place before the merge.
		RMAJobResultEntity RMAJobResultEnt = em.find(RMAJobResultEntity.class, rmaResult.getId());
		RMAJobResultEnt = updateEntity(RMAJobResultEnt, rmaResult);
		qm.merge(RMAJobResultEnt, ctx);	
	}
	
	@Override
	public List<Integer> deleteJobResults(List<Integer> jobInstanceIds)
	{
		em.createNativeQuery("delete from RMADeviceJobResult where jobInstanceId in ( :jobIDs)")
		.setParameter("jobIDs", jobInstanceIds)
		.executeUpdate();
		
		return null;
	}

	private RMADeviceResult populate(RMAJobResultEntity RMAJobResultEnt) {
		RMADeviceResult RMAResult = new RMADeviceResult();
		RMAResult.setRMAFailReason(RMAJobResultEnt.getRMAFailReason());
		RMAResult.setHostname(RMAJobResultEnt.getHostname());
		// Only IP values of zero or more are converted; a negative stored value leaves the
		// result's IP null.
		if (RMAJobResultEnt.getIp().compareTo(BigInteger.ZERO) >= 0) {
			String ip = IpAddressSetv6.int2Ip(RMAJobResultEnt.getIp());
			RMAResult.setIp(ip);
		}
		RMAResult.setRMADeviceStatus(RMAJobResultEnt.getRMADeviceStatus());
		RMAResult.setId(RMAJobResultEnt.getId());
		RMAResult.setDeviceId(RMAJobResultEnt.getDeviceId());
		return RMAResult;
	}

	/**
	 * Copies neither the id nor the job instance id; saveJobResults sets the latter.
	 */
	private RMAJobResultEntity populate(RMADeviceResult RMADeviceResult) {
		RMAJobResultEntity RMAJobResultEnt = new RMAJobResultEntity();
		RMAJobResultEnt.setRMAFailReason(RMADeviceResult.getRMAFailReason());
		RMAJobResultEnt.setHostname(RMADeviceResult.getHostname());
		if (RMADeviceResult.getIp() != null) {
			BigInteger ip = IpAddressSetv6.ip2Int(RMADeviceResult.getIp());
			RMAJobResultEnt.setIp(ip);
		}
		RMAJobResultEnt.setRMADeviceStatus(RMADeviceResult.getRMADeviceStatus());
		RMAJobResultEnt.setDeviceId(RMADeviceResult.getDeviceId());
		return RMAJobResultEnt;
	}
	
	private RMAJobResultEntity updateEntity(RMAJobResultEntity RMAJobResultEnt,RMADeviceResult RMAJobResult){
		RMAJobResultEnt.setRMAFailReason(RMAJobResult.getRMAFailReason());
		RMAJobResultEnt.setHostname(RMAJobResult.getHostname());
		// A null IP keeps the IP already stored on the entity rather than clearing it.
		if (RMAJobResult.getIp() != null) {
			BigInteger ip = IpAddressSetv6.ip2Int(RMAJobResult.getIp());
			RMAJobResultEnt.setIp(ip);
		}
		RMAJobResultEnt.setRMADeviceStatus(RMAJobResult.getRMADeviceStatus());
		RMAJobResultEnt.setDeviceId(RMAJobResult.getDeviceId());
		return RMAJobResultEnt;
	}
}
