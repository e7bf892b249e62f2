package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;

import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity;

/**
 * This interface persists and reads back per-device export results, and they are keyed by the job
 * instance id.
 */
public interface InventoryExportJobResultManager {
	/**
	 * Insert list of inventory export jobs results into inventory export jobs results entity and store it into db
	 *
	 * @param inventoryExportResultList
	 * @param jobId
	 */
	public void saveJobResults(Collection<InventoryExportResult> inventoryExportResultList, int jobId);

	/**
	 * Store list of entities into db
	 *
	 * @param inventoryExportResultList
	 */
	public void saveJobResultEntities(Collection<InventoryExportJobResultEntity> inventoryExportResultList);

	/**
	 * Get job results
	 * @param jobId
	 */
	public Collection<InventoryExportResult> getJobResults(int jobId);

	/**
	 * Get job results into the file
	 * @param jobId
	 * @param path
	 */
	public void getJobResultsToFile(int jobId, String path);

	/**
	 * Update the job results identified by the inventoryExportResult.id, with data from inventoryExportResult
	 * @param inventoryExportResult
	 */
	public void updateJobResult(InventoryExportResult inventoryExportResult);

	/**
	 * Delete inventory export job results entity from db identified by jobId
	 * @param jobId
	 */
	public void deleteJobResults(int jobId);
}
