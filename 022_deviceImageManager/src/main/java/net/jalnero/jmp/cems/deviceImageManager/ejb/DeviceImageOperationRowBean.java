/*
 * Builds and runs one device image operation step (stage, deploy, undeploy or verify) for one
 * device, and cleans up staged images once a job's rows are done. getExecutionFacade gathers the
 * device, the image and the row's stored install options into a DeviceImageDeployMO. It wraps that
 * object in a facade keyed by the step's action. The facade's execute sends the object to the
 * matching method of the looked-up deploy bean, and postExecute copies the result status onto the
 * step. cleanUpAfterCompletion works from the finished rows and passes the staged image names to
 * the same deploy bean.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageOperationRowMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageOperationMapUtil;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.operation.OperationJobDeviceMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationJobSequenceMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowImpl;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowInterface;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowInterfaceLocal;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationStepExecutionResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

@Stateless(name="cems.DeviceImageOperationRowEJB")
@Local(value=OperationRowInterfaceLocal.class)
@Remote(OperationRowInterface.class)
public class DeviceImageOperationRowBean extends OperationRowImpl<DeviceImageDeployJobResult, DeviceImageDeployMO>
implements OperationRowInterface {

	/**
	 * Each call resolves the repository by name through the service locator; both facade building
	 * and cleanup use it.
	 */
	private DeviceImageRepository getDevImIntf() {
		return (DeviceImageRepository) (JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB"));
	}

	private DeviceImageDeployOperationBean getDevSchedIntf() {
		return (DeviceImageDeployOperationBean) (JxServiceLocator.lookup("DeviceImageDeployEJB"));
	}

	/**
	 * Delegates to the inherited runner; NOT_SUPPORTED makes the step run outside a container
	 * transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public OperationStepExecutionResult<DeviceImageDeployJobResult> runOperationStep(OperationJobSequenceMO step, ScheduleContext sctx) {
		return super.runOperationStep(step, sctx);
	}

	/**
	 * The facade created here holds the deploy object and the step's action; execute later picks
	 * the device call from that action.
	 */
	public OperationRowImpl<DeviceImageDeployJobResult, DeviceImageDeployMO>.ExecutionFacade getExecutionFacade(OperationRowMO rowMO, OperationJobDeviceMO jobDeviceMO, OperationJobSequenceMO step, int jobId) {
		DeviceImageRepository diRep = getDevImIntf();
		DeviceManagerItf dMgr = getDevIntf();
		// The device comes from the job-device id and the image from the row's object id,
		// converted by ACLUtilities.toId.
		DeviceDO devMO = dMgr.getADeviceById(jobDeviceMO.getDeviceId());
		DeviceImageMO imageMO =  diRep.getDeviceImageByID(ACLUtilities.toId(rowMO.getObjectMOID()));

		DeviceImageDeployMO deployMO = new DeviceImageDeployMO();

		DeviceImageOperationRowMO diRowMO = new DeviceImageOperationRowMO();

		// install options stored with the operation row
		Map<String, String> map = getData(ACLUtilities.toId(rowMO.getMOID()));

		// With no stored option map, install options are left unset on deployMO, and execute
		// passes whatever getInstallOptions then returns.
		if (map != null) {
			rowMO.setMap(map);

			// The map is attached to rowMO first so the util can copy its values into the
			// image-specific row, from which the options are read.
			DeviceImageOperationMapUtil.addToSpecificMO(rowMO, diRowMO);
			deployMO.setInstallOptions(diRowMO.getOptions());
		}
		deployMO.setDeviceImageMO(imageMO);
		deployMO.setDeviceImageMOId(imageMO.getMOID());
		deployMO.setDeviceImageName(imageMO.getImageFileName());
		deployMO.setDeviceMOObject(devMO);
		deployMO.setDeviceMOId(devMO.getMOID());

		return new DeviceImageOperationExecutionFacade(step.getAction(), deployMO, jobId);
	}

	/**
	 * A row counts only if its type is "Image" in any case and its action is exactly "Stage"
	 * (case-sensitive, unlike the facade's match). Each such row yields a deploy object that
	 * carries just the image file name.
	 */
	public void cleanUpAfterCompletion(Collection<OperationRowMO> steps, ScheduleContext sctx) {
		if (steps != null) {
			DeviceImageRepository diRep = getDevImIntf();

			List<DeviceImageDeployMO> depolyImages = new ArrayList<DeviceImageDeployMO>();

			for (OperationRowMO step : steps) {
				if (step.getType().equalsIgnoreCase("Image") &&
						step.getAction().equals("Stage")) {
					DeviceImageMO imageMO =  diRep.getDeviceImageByID(ACLUtilities.toId(step.getObjectMOID()));
					DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
					deployMO.setDeviceImageName(imageMO.getImageFileName());
					depolyImages.add(deployMO);
				}
			}
			// The deploy bean's cleanup runs once per call, and only when at least one staged
			// image was found; a null or stage-free collection does nothing.
			if (!depolyImages.isEmpty()) {
				DeviceImageDeployOperationBean deviceImageDeployScheduler = getDevSchedIntf();
				deviceImageDeployScheduler.cleanupAfterOperation(depolyImages, getJobId(sctx), sctx);
			}
		}
	}

	private class DeviceImageOperationExecutionFacade extends OperationRowImpl.ExecutionFacade {
		public DeviceImageOperationExecutionFacade(String type, DeviceImageDeployMO deployImageMO, int jobId) {
			super(type, deployImageMO, jobId);
		}

		/**
		 * Looked up once when each facade is created, then reused for that facade's execute call.
		 */
		DeviceImageDeployOperationBean deviceImageDeployScheduler = getDevSchedIntf();

		/**
		 * The action is matched ignoring case, and each branch passes the same deploy object, its
		 * options and the job id. Any action other than the four gives a null result.
		 */
		public OperationStepExecutionResult<DeviceImageDeployJobResult> execute(ScheduleContext sctx) throws NoSuchMethodException {
			OperationStepExecutionResult<DeviceImageDeployJobResult> result = null;

			if (type.equalsIgnoreCase("Stage")) {
				result = deviceImageDeployScheduler.runDownloadImageOnDevice((DeviceImageDeployMO)obj, ((DeviceImageDeployMO)obj).getInstallOptions(), jobId, sctx);

			} else if (type.equalsIgnoreCase("Deploy")) {
				result = deviceImageDeployScheduler.runDeploymageOnDevice((DeviceImageDeployMO)obj, ((DeviceImageDeployMO)obj).getInstallOptions(), jobId, sctx);

			} else if (type.equalsIgnoreCase("Undeploy")) {
				result = deviceImageDeployScheduler.runUnDeployJamOnDevice((DeviceImageDeployMO)obj, ((DeviceImageDeployMO)obj).getInstallOptions(), jobId, sctx);

			}else if (type.equalsIgnoreCase("Verify")) {
				result = deviceImageDeployScheduler.runVerifyOnDevice((DeviceImageDeployMO)obj, ((DeviceImageDeployMO)obj).getInstallOptions(), jobId, sctx);

			}

			return result;
		}

		public void postExecute(OperationJobSequenceMO step) {
			this.setStatus(step, result.getStatus(), step.getComment());
		}

		/**
		 * Only SUCCESS maps to "Success"; any other status, null included, maps to "Failure". The
		 * comment is written back as passed.
		 */
		private void setStatus(OperationJobSequenceMO step, JobStatus jobStatus, String comment ) {
			String status = "Success";
			if (jobStatus != JobStatus.SUCCESS) {
				status = "Failure";
			}
			step.setComment(comment);
			step.setStatus(status);
		}
	}
}
