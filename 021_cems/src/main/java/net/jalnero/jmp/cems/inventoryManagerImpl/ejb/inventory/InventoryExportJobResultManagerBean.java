/*
 * Stores, reads, updates and deletes per-device result rows for an inventory export job, keyed by
 * the job instance id. saveJobResults runs outside any transaction and converts the results into
 * entities. It then hands them to saveJobResultEntities through the looked-up bean so that they
 * are all persisted in one transaction. Reads turn each entity back into an InventoryExportResult
 * that carries the row id, which is what updateJobResult later uses to find the row.
 * getJobResultsToFile appends each result's data bytes to a file in query order.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class designed to manage inventory export jobs' results entities into db, for particular inventory export job
 * </p>
 */
@Stateless (name = "InventoryExportJobResultManagerEJB")
@Remote (InventoryExportJobResultManager.class)
public class InventoryExportJobResultManagerBean implements InventoryExportJobResultManager {

	Logger logger = org.apache.log4j.Logger.getLogger(getClass());

	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void saveJobResults(Collection<InventoryExportResult> inventoryExportResultList, int jobId) {
		//Call saveJobResultEntities through the looked-up bean so its transaction attribute applies
		InventoryExportJobResultManager inventoryExportJobResultManager = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
		// If the bean lookup fails, the results are dropped silently and nothing is saved.
		if (inventoryExportJobResultManager == null ) {
			return;
		}

		Collection<InventoryExportJobResultEntity> inventoryExportResultEntList = new ArrayList<InventoryExportJobResultEntity>();
		for (InventoryExportResult inventoryExportResult : inventoryExportResultList) {
			InventoryExportJobResultEntity inventoryExportResultEnt = populate(inventoryExportResult);
			// The job id is set on each entity here because populate copies only the device id and
			// data.
			inventoryExportResultEnt.setJobInstanceId(jobId);
			inventoryExportResultEntList.add(inventoryExportResultEnt);
		}
		// Calling through the looked-up bean, not this, gives the REQUIRED transaction, so every
		// entity is inserted or none is.
		inventoryExportJobResultManager.saveJobResultEntities(inventoryExportResultEntList);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void saveJobResultEntities(Collection<InventoryExportJobResultEntity> inventoryExportResultEntList) {
		for(InventoryExportJobResultEntity inventoryExportResultEntity : inventoryExportResultEntList) {
			em.persist(inventoryExportResultEntity);
		}
		// Flushing sends the inserts before the method returns, so database errors surface inside
		// this call.
		em.flush();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public Collection<InventoryExportResult> getJobResults(int jobId) {
		Collection<InventoryExportResult> inventoryExportResultList = new ArrayList<InventoryExportResult>();
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity.getResultsByJobId");
		q.setParameter("jobIdParameter", jobId);
		List<InventoryExportJobResultEntity> inventoryExportJobResultEntList = q.getResultList();
		for (InventoryExportJobResultEntity inventoryExportJobResultEnt : inventoryExportJobResultEntList) {
			// The copied id lets a caller pass the result back to updateJobResult.
			InventoryExportResult inventoryExportResult = populate(inventoryExportJobResultEnt);
			inventoryExportResultList.add(inventoryExportResult);
		}
		return inventoryExportResultList;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public void getJobResultsToFile(int jobId, String path) {

		FileOutputStream fosCombined = null;
		try
		{
			File tempCombined = new File(path);
			// The file is opened in append mode, so repeated calls for the same path add to what
			// is already there.
			fosCombined = new FileOutputStream(tempCombined, true);

			Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity.getResultsByJobId");
			q.setParameter("jobIdParameter", jobId);
			List<InventoryExportJobResultEntity> inventoryExportJobResultEntList = q.getResultList();
			for (InventoryExportJobResultEntity inventoryExportJobResultEnt : inventoryExportJobResultEntList)
			{
				InventoryExportResult inventoryExportResult = populate(inventoryExportJobResultEnt);
				byte[] data = inventoryExportResult.getData();
				// Results without data add nothing to the file.
				if(data != null) {
					fosCombined.write(data);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Failed extract job results for jobId " + jobId + " into the file " + path, e);
			// Any failure is logged and rethrown unchecked, and bytes already written stay in the
			// file.
			throw new RuntimeException("Failed extract job results for jobId " + jobId + " into the file " + path, e);
		}
		finally
		{
			if(fosCombined != null) {
				// Errors on flush or close are ignored so they cannot replace an exception thrown
				// above.
				try {
					fosCombined.flush();
					fosCombined.close();
				} catch(Exception e) {}
			}
		}
	}

	// Bulk delete of every row for the job; with no transaction attribute it uses the EJB default.
	@Override
	public void deleteJobResults(int jobId) {
		Query q = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity.deleteResultsByJobId");
		q.setParameter("jobIdParameter", jobId);
		q.executeUpdate();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateJobResult(InventoryExportResult inventoryExportResult) {
		// em.find returns null for an unknown id, so the next line throws for a result that was
		// never stored.
		InventoryExportJobResultEntity inventoryExportJobResultEnt = em.find(InventoryExportJobResultEntity.class, inventoryExportResult.getId());
		inventoryExportJobResultEnt.setDeviceId(inventoryExportResult.getDeviceId());
		inventoryExportJobResultEnt.setData(inventoryExportResult.getData());
		em.merge(inventoryExportJobResultEnt);
	}

	// Builds an entity from a result without copying the id or the job id; data is set only when
	// it is non-null.
	private InventoryExportJobResultEntity populate (InventoryExportResult inventoryExportResult) {
		InventoryExportJobResultEntity inventoryExportResultEnt = new InventoryExportJobResultEntity();
		inventoryExportResultEnt.setDeviceId(inventoryExportResult.getDeviceId());
		if (inventoryExportResult.getData()!= null) {
			inventoryExportResultEnt.setData(inventoryExportResult.getData());
		}
		return inventoryExportResultEnt;
	}

	private InventoryExportResult populate(InventoryExportJobResultEntity inventoryExportJobResultEnt) {
		InventoryExportResult inventoryExportResult = new InventoryExportResult();
		inventoryExportResult.setId(inventoryExportJobResultEnt.getId());
		inventoryExportResult.setDeviceId(inventoryExportJobResultEnt.getDeviceId());
		inventoryExportResult.setData(inventoryExportJobResultEnt.getData());
		return inventoryExportResult;
	}
}
