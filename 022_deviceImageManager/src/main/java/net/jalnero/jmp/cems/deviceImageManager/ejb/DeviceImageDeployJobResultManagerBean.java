/*
 * Stores and reads the per-device results of device image deploy jobs and of device image jobs,
 * converting between JPA entities and the result objects callers receive. Read methods run named
 * queries, some through a paging wrapper and some directly on the injected EntityManager, and pass
 * each row through a private populate overload. Write methods go the other way, through populate
 * or updateEntity, before persist or merge. The batch save methods run outside a transaction and
 * call back into this bean through a container lookup, so removal and insertion each run in their
 * own transaction. Deploy results also feed a native count of a device's other in-progress jobs
 * and an XML summary built from a job's results.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang.StringEscapeUtils;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.dataNotification.JOBResultHandler;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.IpAddressSetv6;
import net.jalnero.jmp.utils.StringUtils;

/**
 * Registered as a stateless bean named DeviceImageDeployJobResultManagerEJB. Both batch save
 * methods look up this exact name to reach their own business interface, so renaming the bean
 * breaks those saves.
 */
@Stateless(name = "DeviceImageDeployJobResultManagerEJB")
@Remote(DeviceImageDeployJobResultMgrRemote.class)
@Local(DeviceImageDeployJobResultMgr.class)
public class DeviceImageDeployJobResultManagerBean implements
		DeviceImageDeployJobResultMgrRemote,
		DeviceImageDeployJobResultMgr, JOBResultHandler {

	/**
	 * A single injected persistence context is shared by every method. Read methods are marked
	 * SUPPORTS, so their queries join the caller's transaction when there is one and run without a
	 * transaction otherwise.
	 */
	@PersistenceContext(unitName = "DeviceImagePersistenceUnit")
	private EntityManager em;

	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobId")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PagingResult<DeviceImageDeployJobResult> getJobResults(PagingContext ctx, int jobId)
			throws Exception {
		// Runs the by-job named query through the wrapper, passing the caller's paging context
		// unchanged. Each entity is then converted in the order the wrapper returns it.
		PagingResult<DeviceImageDeployJobResult> deviceImageDeployJobResult = new PagingResult<DeviceImageDeployJobResult>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameter name must match the one written in the named query. The by-job queries in
		// this bean share the name jobIdParameter.
		params.put("jobIdParameter", new Integer(jobId));

		List<DeviceImageDeployJobResultEntity> deployJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobId",params, ctx);
		for (DeviceImageDeployJobResultEntity deployJobResultEnt : deployJobResultEntList) {
			DeviceImageDeployJobResult deployJobResult = populate(deployJobResultEnt);
			deviceImageDeployJobResult.add(deployJobResult);
		}
		return deviceImageDeployJobResult;
	}

	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getDetailsByJobId")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PagingResult<DeviceImageDeployJobResult> getJobDetails(PagingContext ctx,int jobId) throws Exception {
		PagingResult<DeviceImageDeployJobResult> deviceImageDeployJobResult = new PagingResult<DeviceImageDeployJobResult>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobIdParameter", new Integer(jobId));

		// The details query returns projected columns rather than entities, so each row is an
		// Object[] read by position: 0 id, 1 tag list, 2 fail reason, 3 hostname, 4 status, 5
		// percent complete. Changing the query's select order means changing these indexes too.
		// Fields outside the projection, such as the IP and device id, are never set on these
		// results.
		List<Object[]> deployJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getDetailsByJobId",params, ctx);
		for (Object[] obj : deployJobResultEntList) {
			DeviceImageDeployJobResult deployJobResult = new DeviceImageDeployJobResult();
			deployJobResult.setId((Integer) obj[0]);
			// The tag list is HTML-escaped here. The entity-based readers instead copy it exactly
			// as stored.
			deployJobResult.setAssociatedTagList(StringUtils.escapeHtml((String) obj[1]));
			if(obj[2]!=null){
				String failedReason= (String) obj[2];
				// After escaping, the escaped form of the break tag, &lt;br&gt;, is turned back
				// into <br>, so stored line breaks stay as markup while the rest of the text stays
				// escaped. For example, a<br>b escapes to a&lt;br&gt;b and comes back as a<br>b. A
				// null reason skips this block and stays unset.
				failedReason = StringUtils.escapeHtml(failedReason).replace("&lt;br&gt;", "<br>");
				deployJobResult.setDeployFailReason(failedReason);
			}
			deployJobResult.setHostname((String) obj[3]);
			// The status value is cast directly to the enum, so the query must select the mapped
			// enum attribute rather than a raw column value.
			deployJobResult.setDeviceImageDeployStatus((DeviceImageDeployJobResult.DeviceImageDeployStatusEnum)obj[4]);
			deployJobResult.setPercComplete((Integer)obj[5]);
			deviceImageDeployJobResult.add(deployJobResult);
		}
		return deviceImageDeployJobResult;
	}
	
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobIdStatus")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PagingResult<DeviceImageDeployJobResult> getJobResultsWithStatus(PagingContext ctx,int jobId,DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status) throws Exception {
		// Follows the same flow as the paged by-job read, with the status enum bound as a second
		// parameter of the status query.
		PagingResult<DeviceImageDeployJobResult> deviceImageDeployJobResult = new PagingResult<DeviceImageDeployJobResult>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobIdParameter", new Integer(jobId));
		params.put("statusParameter", status);

		List<DeviceImageDeployJobResultEntity> deployJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobIdStatus",params, ctx);
		for (DeviceImageDeployJobResultEntity deployJobResultEnt : deployJobResultEntList) {
			DeviceImageDeployJobResult deployJobResult = populate(deployJobResultEnt);
			deviceImageDeployJobResult.add(deployJobResult);
		}
		return deviceImageDeployJobResult;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Map<Integer, DeviceImageDeployJobResult> getJobResultsWithStatus(int jobId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status)
            throws Exception
    {
		// Results are keyed by device id in a LinkedHashMap, which keeps the query's row order. If
		// two rows share a device id, the later row replaces the earlier value, but the entry
		// keeps its first position.
		Map<Integer, DeviceImageDeployJobResult> deviceImageDeployJobResult = new LinkedHashMap<Integer,DeviceImageDeployJobResult>();
        // Runs directly on the EntityManager with no paging, so every matching row is loaded at
        // once.
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobIdStatus");
        q.setParameter("jobIdParameter", new Integer(jobId));
		q.setParameter("statusParameter", status);
		@SuppressWarnings("unchecked")
        List<DeviceImageDeployJobResultEntity> deployJobResultEntList = q.getResultList();
		for (DeviceImageDeployJobResultEntity deployJobResultEnt : deployJobResultEntList) {
			DeviceImageDeployJobResult deployJobResult = populate(deployJobResultEnt);
			deviceImageDeployJobResult.put(deployJobResult.getDeviceId(),deployJobResult);
		}
		return deviceImageDeployJobResult;
    }
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public List<DeviceImageDeployJobResult> getJobResultsWithStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status, int jobId) {
		// The overloads are told apart by argument order: (status, jobId) returns this list and
		// keeps every row, while (jobId, status) returns the per-device map. This form declares no
		// checked exception.
		List<DeviceImageDeployJobResult> deviceImageDeployJobResult = new ArrayList<DeviceImageDeployJobResult>();
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobIdStatus");
        q.setParameter("jobIdParameter", new Integer(jobId));
		q.setParameter("statusParameter", status);
		@SuppressWarnings("unchecked")
        List<DeviceImageDeployJobResultEntity> deployJobResultEntList = q.getResultList();
		for (DeviceImageDeployJobResultEntity deployJobResultEnt : deployJobResultEntList) {
			DeviceImageDeployJobResult deployJobResult = populate(deployJobResultEnt);
			deviceImageDeployJobResult.add(deployJobResult);
		}
		return deviceImageDeployJobResult;
	}
	
	@Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<DeviceImageDeployJobResult> getJobResults(int jobId) {
		// Unpaged read of every result row of the job. removeTemporaryJobResults uses the same
		// named query to choose rows to delete, and getResultDataToPost builds its XML from this
		// list.
		ArrayList<DeviceImageDeployJobResult> deployJobResultList = new ArrayList<DeviceImageDeployJobResult>();
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobId);
		@SuppressWarnings("unchecked")
		List<DeviceImageDeployJobResultEntity> deployJobResultEntList = q.getResultList();
		for (DeviceImageDeployJobResultEntity deployJobResultEnt : deployJobResultEntList) {
			DeviceImageDeployJobResult deployDeviceResult = populate(deployJobResultEnt);
			deployJobResultList.add(deployDeviceResult);
		}
		return deployJobResultList;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public String getDeployFailReasonByJobId(int jobId) {
		// getSingleResult requires exactly one row. It throws NoResultException when there is none
		// and NonUniqueResultException when there are several.
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getDeployFailReasonByJobId");
		q.setParameter("jobIdParameter", jobId);
		String result = (String) q.getSingleResult();
		// Turns stored <br> separators into newlines and trims both ends. For example, "Copy
		// failed<br>Reboot failed<br>" becomes "Copy failed\nReboot failed". replaceAll reads
		// "<br>" as a regular expression, which matches only that literal text.
		result = result.replaceAll("<br>", "\n").trim();
		return result;
	}
	
	/**
	 * Binds the row id as idParameter and returns the stored reason unchanged, without any <br>
	 * conversion. The method has no transaction attribute, so the container default, REQUIRED,
	 * applies.
	 */
	public String getFailReasonById(int id) {
		Query q =  em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getFailReasonByJobId");
		q.setParameter("idParameter",id);
		return (String) q.getSingleResult();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getJobResultCount(int jobId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status) {
		// A JPQL COUNT yields a Long. intValue keeps only its low 32 bits, which matters only
		// beyond Integer.MAX_VALUE rows.
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.countResultsByJobIdStatus");
		q.setParameter("jobIdParameter", jobId);
		q.setParameter("statusParameter", status);
		return ((Long) q.getSingleResult()).intValue();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void saveJobResults(Collection<DeviceImageDeployJobResult> deployJobResultList, int jobId) {
		// The bean looks itself up instead of calling its own methods, because only calls through
		// the container proxy apply the REQUIRED attributes. Since this method is NOT_SUPPORTED,
		// removal and insertion each commit in their own transaction, so a failure during
		// insertion leaves the old rows already deleted. If the lookup yields null, nothing is
		// removed or saved.
		DeviceImageDeployJobResultMgr deployJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator
				.lookup("DeviceImageDeployJobResultManagerEJB");
		if (deployJobResultManager == null)
            return;

		// Existing rows for the job are deleted first, so this call replaces the job's results
		// rather than adding to them. Calling it twice with the same list leaves a single copy.
		deployJobResultManager.removeTemporaryJobResults(jobId);
		ArrayList<DeviceImageDeployJobResultEntity> deployJobResultEntList = new ArrayList<DeviceImageDeployJobResultEntity>();
		for (DeviceImageDeployJobResult deployJobResult : deployJobResultList) {
			DeviceImageDeployJobResultEntity deployJobResultEnt = populate(deployJobResult);
			// populate does not copy the job instance id, so it must be set here on each entity
			// before persisting.
			deployJobResultEnt.setJobInstanceId(jobId);
			deployJobResultEntList.add(deployJobResultEnt);
		}
		// All new entities are persisted and flushed in one transaction. An empty collection still
		// triggers the removal above and leaves the job with no results.
		deployJobResultManager.saveJobResultEntities(deployJobResultEntList);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public DeviceImageDeployJobResult saveJobResult(DeviceImageDeployJobResult deployJobResult, int jobId) {
		// Inserts a single row within the caller's transaction, or a new one if there is none. The
		// entity's id and the job id are written back onto the caller's own object, which is
		// returned rather than a copy.
		DeviceImageDeployJobResultEntity deployJobResultEnt = populate(deployJobResult);
		deployJobResultEnt.setJobInstanceId(jobId);
		em.persist(deployJobResultEnt);
		deployJobResult.setId(deployJobResultEnt.getId());
		deployJobResult.setJobInstanceId(jobId);
		return deployJobResult;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public DeviceImageDeployJobResult getDeviceImageDeployJobResultById(int jobId) {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		// The argument is used as the primary key of a result row in em.find, not as a job
		// instance id.
		DeviceImageDeployJobResultEntity deployJobResultEnt = em.find(DeviceImageDeployJobResultEntity.class, jobId);
		return populate(deployJobResultEnt);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateDeployJobResult(DeviceImageDeployJobResult deployJobResult, ApiContext ctx)
    {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		DeviceImageDeployJobResultEntity deployJobResultEnt = em.find(DeviceImageDeployJobResultEntity.class, deployJobResult.getId());
		String description = deployJobResultEnt.getDeployFailReason();
		if (description != null) {
			// When a reason is already stored and the incoming one differs, the incoming text is
			// appended to the stored text. For example, stored "A<br>" and incoming "B<br>" give
			// "A<br>B<br>". A null incoming reason counts as empty, so stored "A<br>" is kept and
			// written back. The merged text is also set on the caller's object.
			String stepResult = deployJobResult.getDeployFailReason() != null ? deployJobResult.getDeployFailReason() : "";
			if (!description.equals(stepResult)) {
				description += stepResult;
				deployJobResult.setDeployFailReason(description);
			}
		}
		// The row is updated only when a reason exists after merging. With no stored and no
		// incoming reason, status, percent and other changes on the object are not saved;
		// updateJobResult writes them unconditionally.
		if(deployJobResult.getDeployFailReason() != null){
			deployJobResultEnt = updateEntity(deployJobResultEnt,deployJobResult);
			qm.merge(deployJobResultEnt,ctx);
		}
    }

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateJobResult(DeviceImageDeployJobResult deployJobResult, ApiContext ctx) {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		// Copies the object's fields onto the found row without merging reasons, so the incoming
		// reason replaces the stored one, including when it is null.
		DeviceImageDeployJobResultEntity deployJobResultEnt = em.find(DeviceImageDeployJobResultEntity.class, deployJobResult.getId());
		deployJobResultEnt = updateEntity(deployJobResultEnt,deployJobResult);
		qm.merge(deployJobResultEnt,ctx);
	}

	@Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveJobResultEntities(Collection<DeviceImageDeployJobResultEntity> deployJobResultEntList)
    {
		// saveJobResults calls this through the business interface, so the persist calls run in a
		// REQUIRED transaction. The flush sends the inserts to the database before the method
		// returns.
		for (DeviceImageDeployJobResultEntity deployJobResultEntity : deployJobResultEntList) {
			em.persist(deployJobResultEntity);
		}
		em.flush();
    }

	private DeviceImageDeployJobResult populate(DeviceImageDeployJobResultEntity deployJobResultEnt) {
		DeviceImageDeployJobResult deployJobResult = new DeviceImageDeployJobResult();
		deployJobResult.setDeployFailReason(deployJobResultEnt.getDeployFailReason());
		deployJobResult.setHostname(deployJobResultEnt.getHostname());
		// Only non-negative stored IP values are converted to text. For a negative value, the IP
		// is left unset on the result.
		if (deployJobResultEnt.getIp().compareTo(BigInteger.ZERO) >= 0) {
			String ip = IpAddressSetv6.int2Ip(deployJobResultEnt.getIp());
			deployJobResult.setIp(ip);
		}
		deployJobResult.setDeviceImageDeployStatus(deployJobResultEnt.getDeviceImageDeployStatus());
		deployJobResult.setId(deployJobResultEnt.getId());
		deployJobResult.setDeviceId(deployJobResultEnt.getDeviceId());
		deployJobResult.setDeviceImageID(deployJobResultEnt.getDeviceImageID());
		deployJobResult.setDeviceImageFileName(deployJobResultEnt.getDeviceImageFileName());
		deployJobResult.setActionType(deployJobResultEnt.getActionType());
		deployJobResult.setPercComplete(deployJobResultEnt.getPercComplete());
		deployJobResult.setImageDeploymentStatus(deployJobResultEnt.getImageDeploymentStatus());
		deployJobResult.setAssociatedTagList(deployJobResultEnt.getAssociatedTagList());
		// The job instance id is copied here, although the reverse populate does not set it.
		deployJobResult.setJobInstanceId(deployJobResultEnt.getJobInstanceId());
		return deployJobResult;
	}

	/**
	 * Copies neither the id nor the job instance id, so the result is a fresh entity for
	 * persisting, and callers set the job id themselves.
	 */
	private DeviceImageDeployJobResultEntity populate(DeviceImageDeployJobResult deployJobResult) {
		DeviceImageDeployJobResultEntity deployJobResultEnt = new DeviceImageDeployJobResultEntity();
		deployJobResultEnt.setDeployFailReason(deployJobResult.getDeployFailReason());
		deployJobResultEnt.setHostname(deployJobResult.getHostname());
		// A null IP is left unset on the entity instead of being converted.
		if (deployJobResult.getIp() != null) {
			BigInteger ip = IpAddressSetv6.ip2Int(deployJobResult.getIp());
			deployJobResultEnt.setIp(ip);
		}
		deployJobResultEnt.setDeviceImageDeployStatus(deployJobResult.getDeviceImageDeployStatus());
		deployJobResultEnt.setAssociatedTagList(deployJobResult.getAssociatedTagList());
		deployJobResultEnt.setDeviceId(deployJobResult.getDeviceId());
		deployJobResultEnt.setDeviceImageID(deployJobResult.getDeviceImageID());
		deployJobResultEnt.setDeviceImageFileName(deployJobResult.getDeviceImageFileName());
		deployJobResultEnt.setActionType(deployJobResult.getActionType());
		deployJobResultEnt.setPercComplete(deployJobResult.getPercComplete());
		deployJobResultEnt.setImageDeploymentStatus(deployJobResult.getImageDeploymentStatus());
		return deployJobResultEnt;
	}
	
	/**
	 * Changes only the fail reason, hostname, IP, deploy status, percent, device id and image
	 * deployment status. Image id, file name, action type and tag list keep their stored values,
	 * and a null IP also keeps the stored value.
	 */
	private DeviceImageDeployJobResultEntity updateEntity(DeviceImageDeployJobResultEntity deployJobResultEnt,DeviceImageDeployJobResult deployJobResult){
		deployJobResultEnt.setDeployFailReason(deployJobResult.getDeployFailReason());
		deployJobResultEnt.setHostname(deployJobResult.getHostname());
		if (deployJobResult.getIp() != null) {
			BigInteger ip = IpAddressSetv6.ip2Int(deployJobResult.getIp());
			deployJobResultEnt.setIp(ip);
		}
		deployJobResultEnt.setDeviceImageDeployStatus(deployJobResult.getDeviceImageDeployStatus());
		deployJobResultEnt.setPercComplete(deployJobResult.getPercComplete());
		deployJobResultEnt.setDeviceId(deployJobResult.getDeviceId());
		deployJobResultEnt.setImageDeploymentStatus(deployJobResult.getImageDeploymentStatus());
		return deployJobResultEnt;
	}
	
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity", queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity.getResultsByJobId")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public PagingResult<DeviceImageJobResult> getDevImageJobResults(PagingContext ctx, int jobId)
			throws Exception {
		// Follows the same paged flow as getJobResults, but over the image job result entity and
		// its own by-job named query.
		PagingResult<DeviceImageJobResult> deviceImageJobResult = new PagingResult<DeviceImageJobResult>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobIdParameter", new Integer(jobId));
		
		List<DeviceImageJobResultEntity> devImgJobResult = qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity.getResultsByJobId",params, ctx);
		for(DeviceImageJobResultEntity devImgJobResultEnt : devImgJobResult){
			DeviceImageJobResult devImgJobResultTmp = populate(devImgJobResultEnt);
			deviceImageJobResult.add(devImgJobResultTmp);
		}
		return deviceImageJobResult;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public Collection<DeviceImageJobResult> getDevImageJobResults(int jobId) {
		// Unpaged read of all image job results of the job, converted in query order.
		ArrayList<DeviceImageJobResult> devImageJobResultList = new ArrayList<DeviceImageJobResult>();
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobId);
		@SuppressWarnings("unchecked")
		List<DeviceImageJobResultEntity> devImgJobResult = q.getResultList();
		for (DeviceImageJobResultEntity devImageJobResultEnt : devImgJobResult) {
			DeviceImageJobResult devImageResult = populate(devImageJobResultEnt);
			devImageJobResultList.add(devImageResult);
		}
		return devImageJobResultList;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getDevImageJobResultCount(int jobId, net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult.DeviceImageStatusEnum status) {
		// Same count pattern as getJobResultCount, over the image job result entity with its own
		// status enum. The Long result is narrowed to int.
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity.countResultsByJobIdStatus");
		q.setParameter("jobIdParameter", jobId);
		q.setParameter("statusParameter", status);
		return ((Long) q.getSingleResult()).intValue();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void saveDevImageJobResults(Collection<DeviceImageJobResult> deviceImageJobResultList, int jobId) {
		// Uses the same self-lookup so the inserts run in a REQUIRED transaction. Unlike
		// saveJobResults, it removes nothing first, so calling it twice with the same list stores
		// the rows twice; removeDeviceImageJobResult deletes them separately.
		DeviceImageDeployJobResultMgr deployJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator
				.lookup("DeviceImageDeployJobResultManagerEJB");
		if (deployJobResultManager == null)
			return;
		ArrayList<DeviceImageJobResultEntity> devImgJobResult = new ArrayList<DeviceImageJobResultEntity>();
		for (DeviceImageJobResult deviceImageJobResult : deviceImageJobResultList) {
			DeviceImageJobResultEntity deviceImageJobResultEnt = populate(deviceImageJobResult);
			// The job instance id is set here because the populate overload below does not copy
			// it.
			deviceImageJobResultEnt.setJobInstanceId(jobId);
			devImgJobResult.add(deviceImageJobResultEnt);
		}
		deployJobResultManager.saveDeviceImageJobResultEntities(devImgJobResult);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateDeviceImageJobResult(DeviceImageJobResult deviceImageJobResult, ApiContext ctx) {
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		// Only the fail reason and status change on the found row. Every other field keeps its
		// stored value.
		DeviceImageJobResultEntity devImageJobResultEnt = em.find(DeviceImageJobResultEntity.class, deviceImageJobResult.getId());
		devImageJobResultEnt = updateEntity(devImageJobResultEnt,deviceImageJobResult);
		qm.merge(devImageJobResultEnt,ctx);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveDeviceImageJobResultEntities(Collection<DeviceImageJobResultEntity> devImgJobResult)
    {
		for (DeviceImageJobResultEntity deviceImageJobResultEntity : devImgJobResult) {
			em.persist(deviceImageJobResultEntity);
		}
		em.flush();
    }

	/**
	 * Copies only the fail reason, file name, image id, status, id and action type. Unlike the
	 * deploy-result populate, it does not copy the job instance id back.
	 */
	private DeviceImageJobResult populate(DeviceImageJobResultEntity devImageJobResultEnt) {
		DeviceImageJobResult deployJobResult = new DeviceImageJobResult();
		deployJobResult.setFailReason(devImageJobResultEnt.getFailReason());
		deployJobResult.setDeviceImageFileName(devImageJobResultEnt.getDeviceImageFileName());
		deployJobResult.setDeviceImageID(devImageJobResultEnt.getDeviceImageID());
		deployJobResult.setDeviceImageStatus(devImageJobResultEnt.getDeviceImageStatus());
		deployJobResult.setId(devImageJobResultEnt.getId());
		deployJobResult.setActionType(devImageJobResultEnt.getActionType());
		return deployJobResult;
	}
	
	private DeviceImageJobResultEntity populate(DeviceImageJobResult deployJobResult) {
		DeviceImageJobResultEntity deployJobResultEnt = new DeviceImageJobResultEntity();
		deployJobResultEnt.setFailReason(deployJobResult.getFailReason());
		deployJobResultEnt.setDeviceImageStatus(deployJobResult.getDeviceImageStatus());
		deployJobResultEnt.setDeviceImageID(deployJobResult.getDeviceImageID());
		deployJobResultEnt.setDeviceImageFileName(deployJobResult.getDeviceImageFileName());
		deployJobResultEnt.setActionType(deployJobResult.getActionType());
		return deployJobResultEnt;
	}
	
	private DeviceImageJobResultEntity updateEntity(DeviceImageJobResultEntity deployJobResultEnt, DeviceImageJobResult deployJobResult){
		deployJobResultEnt.setFailReason(deployJobResult.getFailReason());
		deployJobResultEnt.setDeviceImageStatus(deployJobResult.getDeviceImageStatus());
		return deployJobResultEnt;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getJobResultCountByDeviceImageID(int deviceImageID, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status) {
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.countResultsByDeviceImageID");
		// The image id is bound as a string with a leading "%", so 42 is passed as "%42". The
		// named query decides how that value is matched.
		q.setParameter("deviceImageIdParameter", "%"+deviceImageID);
		q.setParameter("statusParameter", status);
		return ((Long) q.getSingleResult()).intValue();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getJobResultCountByDeviceIDActionType(int deviceID, DeviceImageDeployJobResult.ActionTypeEnum actionType, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status) {
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.countResultsByDeviceIDActionType");
		q.setParameter("deviceIdParameter", deviceID);
		// Parameter names must match the named query text exactly, including the spelling
		// actionTypeParamter.
		q.setParameter("actionTypeParamter", actionType);
		q.setParameter("statusParameter", status);
		return ((Long) q.getSingleResult()).intValue();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public int getInProgressJobsByDeviceIDActionType(DeviceImageDeployJobResult deployJobResult) {
		// Counts result rows for the same device with action type 1 whose job is in state 2 or 3,
		// leaving out the job the given result belongs to. These numbers are stored codes written
		// directly into the SQL. The table and column names are database names, not entity names.
		Query q = em.createNativeQuery("SELECT count(*) " +
					"FROM DeviceImageDeployJobResult d " +
					"INNER JOIN JobInstance j ON j.id = d.jobInstanceId " +
					" where d.deviceId = :deviceIdParameter " +
					"and d.actionType = 1 and " +
					"(j.jobState = 2 or " + 
					"j.jobState = 3) and " +
					"d.jobInstanceId != :jobId");
		q.setParameter("deviceIdParameter", deployJobResult.getDeviceId());
		// Both parameters come from the passed result, so its device id and job instance id must
		// be set. The entity-to-result populate fills both.
		q.setParameter("jobId", deployJobResult.getJobInstanceId());
		Object result = q.getSingleResult();
		// the native count type depends on the database driver
		if(result instanceof BigInteger){
			return ((BigInteger)result).intValue();
		}else {
			return ((Long)result).intValue();
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void removeTemporaryJobResults(int jobInstanceId) {
		// Deletes every deploy result of the job, not only unfinished ones. Entities are loaded
		// first so that em.remove acts on managed instances, and the flush runs only when at least
		// one row was removed.
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobInstanceId);
		@SuppressWarnings("unchecked")
		List<DeviceImageDeployJobResultEntity> deployImageJobResultEntList = q.getResultList();
		if (deployImageJobResultEntList != null && deployImageJobResultEntList.size() > 0) {
			for (DeviceImageDeployJobResultEntity entity : deployImageJobResultEntList) {
				em.remove(entity);
			}
			em.flush();
		}
	}
	
	/**
	 * Has no transaction attribute, so it runs under the container default, REQUIRED. It deletes
	 * the script bundle jobs joined through deployJobId to any deploy result of the job, while the
	 * deploy results themselves stay.
	 */
	@Override
	public void removeJobResults(Integer jobID) {
		// The scripts are found through the job's deploy results, so these must still exist.
		Query q =  em.createQuery("SELECT d FROM DeployImageScriptBundleJob d, DeviceImageDeployJobResultEntity deployJob"
				+ " where d.deployJobId = deployJob.id and deployJob.jobInstanceId = :jobIdParameter");
		q.setParameter("jobIdParameter", jobID);
		List<DeployImageScriptBundleJob> entities = q.getResultList();
		if(entities != null && !entities.isEmpty()){
			for(DeployImageScriptBundleJob entity: entities){
				em.remove(entity);
			}
			em.flush();
		}
	}
	
	@Override
	public void removeDeviceImageJobResult(Integer jobID) {
		// Deletes all image job results of the job, selected with the same by-job query the
		// readers use. It flushes only when at least one row was removed and runs under the
		// default REQUIRED transaction.
		Query q =  em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobID);
		List<DeviceImageJobResultEntity> entities = q.getResultList();
		if(entities != null && !entities.isEmpty()){
			for(DeviceImageJobResultEntity entity: entities){
				em.remove(entity);
			}
			em.flush();
		}
	}
	
    /**
     * Builds an XML string of the job's results; the fail reason and file name are escaped, and
     * any failure is thrown as an unchecked exception.
     */
    public String getResultDataToPost(int jobId,Serializable dataFromResult){
    	// Elements are appended in a fixed order per result. Values go in through their string
    	// form, so a null IP or image id appears as the text null. Only the fail reason and file
    	// name are escaped, and the failReason element is left out when the reason is null. A job
    	// with no results yields "<results></results>".
    	StringBuffer result=new StringBuffer("<results>");
    	try {
    		// Calls this bean's own method directly, so no container transaction attribute applies
    		// to the read. It runs in whatever transaction context this method was called in.
    		Collection<DeviceImageDeployJobResult> list=this.getJobResults(jobId);
    		for(DeviceImageDeployJobResult deviceImageDeployJobResult:list){
    			result.append("<result>");
    			result.append("<ip>");
    			result.append(deviceImageDeployJobResult.getIp());
    			result.append("</ip>");
    			
    			result.append("<status>");
    			result.append(deviceImageDeployJobResult.getDeviceImageDeployStatus());
    			result.append("</status>");
    			if(deviceImageDeployJobResult.getDeployFailReason()!=null){
    				result.append("<failReason>");
    				result.append(StringEscapeUtils.escapeXml(deviceImageDeployJobResult.getDeployFailReason()));
    				result.append("</failReason>");
    			}
    			result.append("<deviceId>");
    			result.append(deviceImageDeployJobResult.getDeviceId());
    			result.append("</deviceId>");
    			result.append("<imageId>");
    			result.append(deviceImageDeployJobResult.getDeviceImageID());
    			result.append("</imageId>");
    			result.append("<imageFileName>");
    			result.append(StringEscapeUtils.escapeXml(deviceImageDeployJobResult.getDeviceImageFileName()));
    			result.append("</imageFileName>");
    			result.append("<actionType>");
    			result.append(deviceImageDeployJobResult.getActionType());
    			result.append("</actionType>");
    			result.append("</result>");
    		}
    		result.append("</results>");
    	} catch (Exception ex) {
    		throw new IllegalStateException(ex);
    	}
    	return result.toString();
    }
}
