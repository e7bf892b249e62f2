package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * Base of the beans that run one kind of operation row (R: a step's result, O: the object a step
 * works on). The data of a row is kept by the row's sequence id in OperationRowDataEntity. A step
 * runs through the ExecutionFacade the subclass builds for the row, the device and the step.
 */
public abstract class OperationRowImpl<R extends Serializable, O> implements OperationRowInterface {

	private static final Logger log = Logger.getLogger(OperationRowImpl.class);

	/**
	 * Row data lives in its own persistence unit, apart from the operation rows themselves.
	 */
	@PersistenceContext(unitName = "OperationRowDataPU")
	protected EntityManager rowDataEm;

	/** Runs one step of the row against one device. */
	public abstract class ExecutionFacade {
		protected final String type;
		protected final O obj;
		protected final int jobId;
		/**
		 * Null until runOperationStep stores a non-null execute result, which it does just before
		 * postExecute.
		 */
		protected OperationStepExecutionResult<R> result;

		public ExecutionFacade(String type, O obj, int jobId) {
			this.type = type;
			this.obj = obj;
			this.jobId = jobId;
		}

		/**
		 * Returning null means the row has no handling for the step's action. The step then fails
		 * with that as its comment.
		 */
		public abstract OperationStepExecutionResult<R> execute(ScheduleContext sctx) throws NoSuchMethodException;

		/** Records the step's outcome on the step; the result of execute is in result. */
		public abstract void postExecute(OperationJobSequenceMO step);
	}

	public abstract ExecutionFacade getExecutionFacade(OperationRowMO rowMO, OperationJobDeviceMO jobDeviceMO,
			OperationJobSequenceMO step, int jobId);

	/** Called once the operation job has run all its rows; nothing to clean up by default. */
	public void cleanUpAfterCompletion(Collection<OperationRowMO> steps, ScheduleContext sctx) {
	}

	protected DeviceManagerItf getDevIntf() {
		return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
	}

	/**
	 * The context must be an InternalScheduleContext. Any other kind throws ClassCastException,
	 * which runOperationStep turns into a failed step.
	 */
	protected int getJobId(ScheduleContext sctx) {
		return ((InternalScheduleContext) sctx).getJobInstanceId();
	}

	/**
	 * Finds the step's row in its operation, runs the step and records its outcome on the step. A
	 * step that cannot run fails with the reason as its comment.
	 */
	public OperationStepExecutionResult<R> runOperationStep(OperationJobSequenceMO step, ScheduleContext sctx) {
		OperationStepExecutionResult<R> result;
		try {
			OperationRepository repository = (OperationRepository) JxServiceLocator.lookup("cmp.OperationRepositoryEJB");
			OperationRowMO rowMO = repository.getOperationRowBySequence(step.getOperationId(), step.getOperationSequence());
			ExecutionFacade facade = getExecutionFacade(rowMO, step.getJobDevice(), step, getJobId(sctx));
			result = facade.execute(sctx);
			if (result == null) {
				// Thrown, rather than returned, so the catch below records it like any other
				// failure.
				throw new NoSuchMethodException("No action " + step.getAction() + " for " + step.getType());
			}
			// Must be set before postExecute, which reads it.
			facade.result = result;
			facade.postExecute(step);
		} catch (Exception e) {
			log.error("Operation step " + step.getName() + " failed", e);
			result = new OperationStepExecutionResult<R>();
			result.setStatus(JobStatus.FAILURE);
			result.setComment(e.getMessage());
			// The step keeps a plain string status, while the result carries a JobStatus.
			step.setStatus("Failure");
			step.setComment(e.getMessage());
		}
		return result;
	}

	/** Runs the step as this sub-job and stores the step's new status and comment. */
	public JobInfoTO runOperationSubjob(OperationJobSequenceMO jobSequenceMO, ScheduleContext scheduleContext) {
		// The returned result is not used here. The outcome travels on jobSequenceMO, which is
		// stored next.
		runOperationStep(jobSequenceMO, scheduleContext);
		OperationJobResultManager resultManager = (OperationJobResultManager) JxServiceLocator
				.lookup("cmp.OperationJobResultManagerEJB");
		resultManager.updateOperationJobSequence(jobSequenceMO, scheduleContext);
		JobInfoTO info = new JobInfoTO();
		// Only the job instance id is returned. This cast is outside the catch, so a wrong context
		// type throws to the caller.
		info.setId(getJobId(scheduleContext));
		return info;
	}

	public void setData(int sequence, Map<String, String> data) {
		setAllData(Collections.singletonList(sequence), Collections.singletonList(data));
	}

	public Map<String, String> getData(int sequence) {
		// Null when the sequence has no data.
		return getAllData(Collections.singletonList(sequence)).get(sequence);
	}

	public void deleteData(int sequence) {
		deleteAllData(Collections.singletonList(sequence));
	}

	/** Replaces the data of each sequence with the map at the same position. */
	public void setAllData(Collection<Integer> sequences, Collection<Map<String, String>> data) {
		// Deleting first means keys missing from a new map do not survive, and a null map simply
		// clears its sequence.
		deleteAllData(sequences);
		Iterator<Map<String, String>> maps = data.iterator();
		for (Integer sequence : sequences) {
			// Maps are paired with sequences by position. Extra maps are ignored, and sequences
			// beyond the last map only lose their data. For example, sequences [5,6,7] with maps
			// [m1,m2] give 5→m1 and 6→m2, and clear 7.
			Map<String, String> map = maps.hasNext() ? maps.next() : null;
			if (map == null) {
				continue;
			}
			for (Map.Entry<String, String> e : map.entrySet()) {
				rowDataEm.persist(new OperationRowDataEntity(sequence, e.getKey(), e.getValue()));
			}
		}
	}

	/** The data of each sequence that has any; sequences without data are left out. */
	@SuppressWarnings("unchecked")
	public Map<Integer, Map<String, String>> getAllData(Collection<Integer> sequences) {
		Map<Integer, Map<String, String>> all = new HashMap<Integer, Map<String, String>>();
		// Returns early so the named query never runs with an empty sequence list.
		if (sequences == null || sequences.isEmpty()) {
			return all;
		}
		List<OperationRowDataEntity> rows = rowDataEm.createNamedQuery(OperationRowDataEntity.BY_SEQUENCES)
				.setParameter("sequences", sequences).getResultList();
		for (OperationRowDataEntity row : rows) {
			Map<String, String> map = all.get(row.getSequence());
			if (map == null) {
				map = new HashMap<String, String>();
				all.put(row.getSequence(), map);
			}
			// If a sequence has two rows with the same name, the row read last wins.
			map.put(row.getName(), row.getValue());
		}
		return all;
	}

	public void deleteAllData(Collection<Integer> sequences) {
		if (sequences == null || sequences.isEmpty()) {
			return;
		}
		rowDataEm.createNamedQuery(OperationRowDataEntity.DELETE_BY_SEQUENCES)
				.setParameter("sequences", sequences).executeUpdate();
	}
}
