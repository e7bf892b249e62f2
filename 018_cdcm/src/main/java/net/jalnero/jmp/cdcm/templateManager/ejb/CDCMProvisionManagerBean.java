/*
 * Schedules and runs jobs that push the configuration of device profiles (templates) to devices,
 * records a result row for each device, and keeps a record of which profile has been applied to
 * which device. doProvisioning builds one result row per device/profile pair and saves them under
 * the job instance id. It reads them back and passes them to executeProvisioning with a sub-job
 * schedule context that names postExecuteProfileProvisioning, which counts stored SUCCESS and
 * FAILED rows to set the job's final status. The job-lookup methods decode the serialized
 * arguments of doProvisioning job instances and match each job by the profile id of its first
 * device profile. Services are looked up once into static fields, and calls back into this bean go
 * through the looked-up provManager reference.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cdcm.cursor.CDCMEntityManagerWrapper;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisionResultInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionConstants;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisioningDevicesStats;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.apache.log4j.Logger;

@Stateless(name = "CDCMProvisionManagerEJB")
@Remote(CDCMProvisionManagerInterface.class)
@Local(CDCMProvisionManagerInterface.class)
public class CDCMProvisionManagerBean extends JobWorker implements CDCMProvisionManagerInterface {
	/**
	 * Container-injected persistence context, used for template lookups and all
	 * CDCMProfileApplication queries, persists and removals in this bean.
	 */
	@PersistenceContext
	EntityManager manager;

	/**
	 * These lookups run once when the class loads and are shared by every bean instance, unlike
	 * the injected manager.
	 */
	static JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
	static CDCMProfileProvisionResultInterface provResultMgr = (CDCMProfileProvisionResultInterface) JxServiceLocator
			.lookup("CDCMProvisioniongResultManagerEJB");
	static IConfigurationService configManager = (IConfigurationService) JxServiceLocator
			.lookup("cems.ConfigServiceEJB");
	static DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
	static CDCMTemplateManagerInterface templateMgr = (CDCMTemplateManagerInterface) JxServiceLocator
			.lookup("CDCMTemplateManagerEJB");
	static CDCMProvisionManagerInterface provManager = (CDCMProvisionManagerInterface) JxServiceLocator
			.lookup("CDCMProvisionManagerEJB");

	Logger log = Logger.getLogger(CDCMProvisionManagerBean.class);

	/**
	 * @param deviceProfileMOs
	 *            provisioning data
	 * @param sctx
	 *            schedule context
	 * 
	 * @return JobInfoTO holding the job instance id, or null when no schedule context is given
	 */
	@Override
	@JobData(name = "Provision Device Profile", iconFileName = "cdcm_cdcmTemplateManagerWeb_deviceProfiles_Device-Profile-Apply-265x315.png", detailsActionURL = "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.ApplyProfileReportBuilder", detailsActionType = "grid")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO doProvisioning(List<CDCMDeviceProfileMO> deviceProfileMOs, ScheduleContext sctx) {
		// Stays -1 only on the no-schedule-context path, which returns null without touching any
		// job records.
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if (null != sctx) {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
			// Progress starts at 0, and then moves to 10 once the result rows are stored;
			// executeProvisioning reports the rest of the progress.
			jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true);

			// A null or empty list skips saving, but the method still reads back whatever rows are
			// stored under this job instance id and hands them on.
			if (deviceProfileMOs != null && deviceProfileMOs.size() != 0) {
				ArrayList<CDCMProfileProvisioningResult> deviceResultList = new ArrayList<CDCMProfileProvisioningResult>();
				for (Iterator<CDCMDeviceProfileMO> iterator = deviceProfileMOs.iterator(); iterator.hasNext();) {
					CDCMDeviceProfileMO devicemo = iterator.next();
					CDCMProfileProvisioningResult result = new CDCMProfileProvisioningResult();
					// A device missing at scheduling time gets a FAILED row right away, and
					// executeProvisioning only works on INPROGRESS rows, so it never contacts that
					// device.
					DeviceDO device = deviceManager.getADeviceById(devicemo.getDeviceId());
					if (null != device) {
						result.setHostname(device.getName());
						result.setDeviceId(device.getId());
						result.setDeviceIp(device.getDeviceIP());
						result.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.INPROGRESS);
					} else {
						result.setHostname(devicemo.getDeviceName());
						result.setDeviceId(devicemo.getDeviceId());
						result.setDeviceIp(devicemo.getIpAddr());
						result.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
						result.setCommitError("Device is deleted from Space");
					}
					result.setProfileId(devicemo.getProfileId());
					// The profile name shown in the result comes from the template entity found by
					// the profile id.
					CDCMTemplate temp = manager.find(CDCMTemplate.class, devicemo.getProfileId());
					result.setProfile(temp.getName());
					result.setRemoveConflicts(devicemo.isRemoveConflicts());
					deviceResultList.add(result);
				}
				// All rows are stored in one call before any configuration is pushed, so the
				// report lists every device from the start.
				provResultMgr.saveJobResults(deviceResultList, jobInstanceId);
			}
			// The rows read back here, not the local list, are what the sub-job processes and
			// updates.
			Collection<CDCMProfileProvisioningResult> resultList = provResultMgr.getJobResults(jobInstanceId);
			jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);

			InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("CDCMProvisionManagerEJB",
					"postExecuteProfileProvisioning", 100);
			// The call goes through provManager, so the @Schedulable and @Splittable handling on
			// executeProvisioning applies, and the @Split collection is divided by
			// FixedSizeListSplitStrategy.
			provManager.executeProvisioning(resultList, subCtx);

			// Only the job instance id is returned; callers look up the per-device results with
			// getProvisioningDevicesJobResults.
			JobInfoTO info = new JobInfoTO();
			info.setId(jobInstanceId);

			return info;
		}

		return null;
	}

	/**
	 * @param deviceResultList
	 *            provisioning results of the devices to process
	 * @param sctxt
	 *            schedule context
	 */
	@Override
	@Schedulable
	@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO executeProvisioning(@Split Collection<CDCMProfileProvisioningResult> deviceResultList,
			ScheduleContext sctxt) {
		// The counters are doubles so the percentage keeps its fraction: with 3 devices, progress
		// goes 33.33, 66.67, 100.
		double completedDevices = 0;
		// For an empty collection the loop does not run, and the job instance is still set to
		// SUCCESS below.
		double totalDevices = deviceResultList.size();

		for (Iterator iter = deviceResultList.iterator(); iter.hasNext();) {
			CDCMProfileProvisioningResult deviceResult = (CDCMProfileProvisioningResult) iter.next();
			try {
				// Rows already FAILED, such as devices deleted before scheduling, are skipped but
				// still count toward progress.
				if (deviceResult.getStatus() != null && deviceResult.getStatus()
						.equals(CDCMProfileProvisioningResult.ProvisioningStatusEnum.INPROGRESS)) {

					// The device is looked up again, because it may have been removed or gone down
					// since the rows were created.
					DeviceDO deviceDO = deviceManager.getADeviceById(deviceResult.getDeviceId());
					// Compares against the literal "up". A device whose status is null would throw
					// here, and that throw marks this device FAILED through the catch below.
					if (null == deviceDO) {
						deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
						deviceResult.setCommitError("Device is deleted from Space");
						provResultMgr.updateJobResult(deviceResult, null);
					} else if (!deviceDO.getStatus().equals("up")) {
						deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
						String error = "Connection Status of the device is down";
						deviceResult.setCommitError(error);
						provResultMgr.updateJobResult(deviceResult, null);
					} else {

						// Wait for the device to finish synchronizing before pushing the configuration
						if (deviceDO.getConfigStatus()
								.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC)
								|| deviceDO.getConfigStatus()
										.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SYNCHRONIZING)) {
							// Waits at most 5 polls of 60 seconds each, about five minutes per
							// device, and stops early when the device reports IN_SYNC.
							int MAX_RETRIES = 5;
							int retryTime = 60000;
							for (int i = 0; i < MAX_RETRIES; i++) {
								Thread.sleep(retryTime);
								deviceDO = deviceManager.getADeviceById(deviceResult.getDeviceId());
								if (deviceDO.getConfigStatus()
										.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC))
									break;
							}
						}

						// The device is re-read whether or not the wait ran, so the sync check
						// below always uses the latest state.
						deviceDO = deviceManager.getADeviceById(deviceResult.getDeviceId());
						if (!deviceDO.getConfigStatus()
								.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC)) {
							deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
							String error = "Managed State of the device is not \"In Sync\"";
							deviceResult.setCommitError(error);
							provResultMgr.updateJobResult(deviceResult, null);
						} else {

							// Conflicts between the device's configuration and the profile decide
							// whether the push may go ahead.
							ArrayList<String> conflicts = templateMgr.findConflicts(deviceResult.getDeviceId(),
									deviceResult.getProfileId());

							// The push goes ahead when there are no conflicts, or when conflicts
							// exist and the row's removeConflicts flag is set.
							if (conflicts.size() == 0 || (conflicts.size() > 0 && deviceResult.isRemoveConflicts())) {
								// A single-entry map keyed by device id, so the push result can be
								// read back by the same id.
								Map<Integer, String> deviceConfigToPush = new HashMap<Integer, String>();
								String configXml = templateMgr.getConfigurationForTemplate(deviceResult.getProfileId(),
										deviceResult.getDeviceId());
								deviceConfigToPush.put(deviceResult.getDeviceId(), configXml);

								Map<Integer, StatusMessage> configPushResult = configManager
										.pushConfiguration(deviceConfigToPush, true);

								// Only Success and Failure are handled; any other status code
								// leaves the row unchanged, so it stays INPROGRESS.
								if (configPushResult.get(deviceResult.getDeviceId()).getStatusCode()
										.equals(StatusCodeType.Success)) {
									deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.SUCCESS);
									provResultMgr.updateJobResult(deviceResult, null);

									// The application is recorded only when this device/profile
									// pair has none, so pushing the same profile again does not
									// create a duplicate record.
									CDCMProfileApplication prof = findProfileApplication(deviceResult.getProfileId(),
											deviceResult.getDeviceId());
									if (prof == null) {

										CDCMDeviceProfileMO deviceProfileMO = new CDCMDeviceProfileMO();
										deviceProfileMO.setDeviceId(deviceResult.getDeviceId());
										deviceProfileMO.setProfileId(deviceResult.getProfileId());

										// Saved through provManager with the schedule context
										// passed as the ApiContext, so persist below goes through
										// EntityManagerWrapper.
										provManager.saveProfileApplication(deviceProfileMO, sctxt);
									}
								} else if (configPushResult.get(deviceResult.getDeviceId()).getStatusCode()
										.equals(StatusCodeType.Failure)) {
									// The commit error combines the NETCONF error messages of the
									// failed replies, built by formatErrorMessage.
									deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
									deviceResult.setCommitError(formatErrorMessage(
											configPushResult.get(deviceResult.getDeviceId()).getNetconfReplyList()));
									provResultMgr.updateJobResult(deviceResult, null);
								}
							} else {
								deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
								String error = "Did not update profile configuration as conflicts were detected";
								deviceResult.setCommitError(error);
								provResultMgr.updateJobResult(deviceResult, null);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception marks this device FAILED, and the loop goes on with the remaining
				// devices.
				e.printStackTrace();
				deviceResult.setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);
				deviceResult.setCommitError(e.toString());
				// The update runs in its own try, so a failure to record the error does not stop
				// the remaining devices.
				try {
					provResultMgr.updateJobResult(deviceResult, null);
				} catch (Exception ue) {
					ue.printStackTrace();
				}
			}
			completedDevices++;

			// Worked example: after the 2nd of 4 devices, perc is 2 * 100 / 4 = 50.0.
			double perc = (completedDevices * 100) / totalDevices;
			jobMgr.updateJobInstanceProgress(((InternalScheduleContext) sctxt).getJobInstanceId(), perc, true, null);
		}
		// Set to SUCCESS whatever the per-device outcomes; postExecuteProfileProvisioning decides
		// the final status from the stored rows.
		jobMgr.setJobInstanceResult(((InternalScheduleContext) sctxt).getJobInstanceId(), null, JobStatus.SUCCESS, null,
				null);
		return null;
	}

	/**
	 * @param deviceProf
	 *            device profiles that were provisioned
	 * @param sctxt
	 *            schedule context
	 * 
	 *            This api, which is executed as part of sub job, collects the provision result
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteProfileProvisioning(Collection<CDCMDeviceProfileMO> deviceProf, ScheduleContext sctxt) {
		// Only a non-null schedule context sets any job result; with a null context the method
		// returns null and does nothing.
		int jobInstanceId = -1;

		if (sctxt != null) {
			InternalScheduleContext isctx = (InternalScheduleContext) sctxt;
			jobInstanceId = isctx.getJobInstanceId();

			// The total comes from the size of the argument, while the pass and fail counts come
			// from the stored rows.
			int total = deviceProf.size();
			// Rows still INPROGRESS are counted in neither figure, so pass plus fail can be less
			// than total.
			int passCount = provResultMgr.getJobResultCount(jobInstanceId,
					CDCMProfileProvisioningResult.ProvisioningStatusEnum.SUCCESS);
			int failCount = provResultMgr.getJobResultCount(jobInstanceId,
					CDCMProfileProvisioningResult.ProvisioningStatusEnum.FAILED);

			CDCMProvisioningDevicesStats provStats = new CDCMProvisioningDevicesStats(jobInstanceId);
			provStats.setTotal(total);
			provStats.setSuccessDeviceCount(passCount);
			provStats.setFailedDeviceCount(failCount);
			JobStatus jobStatus = JobStatus.SUCCESS;
			// A single failed device marks the whole job FAILURE: 9 successes and 1 failure out of
			// 10 give FAILURE.
			if (failCount > 0)
				jobStatus = JobStatus.FAILURE;

			// The stats object is stored as the job result, and its string form is stored as the
			// message.
			jobMgr.setJobInstanceResult(jobInstanceId, provStats, jobStatus, provStats.toString(), null);
			return null;
		}
		return null;
	}

	/**
	 * @param ctx
	 *            paging context
	 * @param jobId
	 *            job instance id
	 * 
	 * @return pagingResult that contains the per-device provisioning results of the job
	 * 
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public PagingResult<CDCMProfileProvisioningResult> getProvisioningDevicesJobResults(PagingContext ctx, int jobId)
			throws Exception {
		// Paging and sorting come from the PagingContext; the result-manager bean runs the query.
		return provResultMgr.getJobResults(ctx, jobId);
	}

	/**
	 * Records that a profile is applied to a device, after checking that the template exists and
	 * is not a predefined generic one.
	 */
	@Override
	public void saveProfileApplication(CDCMDeviceProfileMO deviceProfileMO, ApiContext sctxt) throws JMPException {
		CDCMProfileApplication app = new CDCMProfileApplication();
		app.setDeviceId(deviceProfileMO.getDeviceId());
		CDCMTemplate temp = manager.find(CDCMTemplate.class, deviceProfileMO.getProfileId());
		if (temp == null)
			throw new JMPException("Cannot find template by Id" + deviceProfileMO.getProfileId());

		// Templates of type "generic" whose creator is one fixed string are refused; other generic
		// templates can still be applied.
		if (temp.getType().equals("generic")
				&& temp.getCreatedBy().equals("Juniper Networks Inc."))
			throw new JMPException("Cannot apply predefined generic settings template");

		app.setTemplate(temp);

		// With a null ctx the entity is persisted directly; otherwise it goes through
		// EntityManagerWrapper with the context.
		persist(app, sctxt);
	}

	/**
	 * Loads every application for the device and filters by template id in memory, returning the
	 * first match or null when none matches.
	 */
	private CDCMProfileApplication findProfileApplication(int templateId, int deviceId) {
		Query query = manager
				.createQuery("Select t from CDCMProfileApplication t where t.deviceId = :deviceId");
		query.setParameter("deviceId", deviceId);
		java.util.List<CDCMProfileApplication> apps = query.getResultList();
		for (CDCMProfileApplication app : apps) {
			if (app.getTemplate().getId() == templateId) {
				return app;
			}
		}
		return null;
	}

	/**
	 * Returns all applications of one template, or null if the query throws; an empty list means
	 * none exist.
	 */
	@Override
	public List<Object> findProfileApplication(int templateId) {
		try {
			Query query = manager
					.createQuery("Select t from CDCMProfileApplication t where t.template.id = :templateId");
			query.setParameter("templateId", templateId);
			return query.getResultList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each row of the named query is an Object[] holding profile id, profile name and device id,
	 * in that order, read by position below.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication", queryName = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication.getProfileApplication")
	public PagingResult<CDCMDeviceProfileMO> getProfileApplication(int templateId, PagingContext ctx)
			throws JMPException {
		try {
			CDCMEntityManagerWrapper qm = new CDCMEntityManagerWrapper(manager);

			// This local lookup hides the static deviceManager field within this method.
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
			HashMap params = new HashMap();
			params.put("templateId", templateId);
			PagingResult<CDCMDeviceProfileMO> deviceProfileList = new PagingResult<CDCMDeviceProfileMO>();

			List<Object> objectList = qm.executeNamedQuery(
					"net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication.getProfileApplication",
					params, ctx);

			for (Object Obj : objectList) {
				Object[] result = (Object[]) Obj;
				CDCMDeviceProfileMO mo = new CDCMDeviceProfileMO();
				mo.setProfileId((Integer) result[0]);
				mo.setProfileName((String) result[1]);
				Integer devId = (Integer) result[2];
				mo.setDeviceId(devId);

				// Name, platform, OS release and IP are filled in from the device manager for each
				// row, so each result row costs one device lookup.
				DeviceDO devDo = deviceManager.getADeviceById(devId);
				mo.setDeviceName(devDo.getName());
				mo.setPlatform(devDo.getPlatform());
				mo.setOsVersion(devDo.getSoftwareRelease());
				mo.setIpAddr(devDo.getDeviceIP());

				deviceProfileList.add(mo);
			}
			return deviceProfileList;
		} catch (Exception e) {
			e.printStackTrace();
			throw new JMPException("getProfileApplication() API failed", e);
		}
	}

	/**
	 * Builds one entry per requested device/profile pair, with its conflicts; an exception stops
	 * the loop and returns the entries built so far.
	 */
	@Override
	public List<CDCMDeviceProfileMO> getConflicts(List<CDCMDeviceProfileMO> deviceProfileMOs) {
		ArrayList<CDCMDeviceProfileMO> mos = new ArrayList<CDCMDeviceProfileMO>();
		try {
			for (CDCMDeviceProfileMO deviceProfileMO : deviceProfileMOs) {
				DeviceDO device = deviceManager.getADeviceById(deviceProfileMO.getDeviceId());
				CDCMTemplateMO template = templateMgr.getTemplateById(deviceProfileMO.getProfileId());

				ArrayList<String> conflicts = templateMgr.findConflicts(deviceProfileMO.getDeviceId(),
						deviceProfileMO.getProfileId());

				ArrayList<String> updatedConflicts = new ArrayList<String>();
				for (String conflict : conflicts) {
					// The first 15 characters of each conflict string are dropped, so a conflict
					// shorter than that throws and ends the loop.
					conflict = conflict.substring(15);
					updatedConflicts.add(conflict);
				}

				CDCMDeviceProfileMO mo = new CDCMDeviceProfileMO();
				mo.setDeviceId(device.getId());
				mo.setDeviceName(device.getName());
				mo.setProfileId(template.getId());
				mo.setProfileName(template.getName());
				mo.setConflicts(updatedConflicts);
				mos.add(mo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mos;
	}

	/**
	 * Returns the rows from getProfileApplicationDetails, or an empty list if the query throws.
	 */
	@Override
	@NotifyOnChange("net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO")
	public List<Object[]> getDeviceProfileDistributionStats(ApiContext ctx) {
		List<Object[]> resultList = new ArrayList<Object[]>();
		try {
			resultList = CDCMProfileApplication.getProfileApplicationDetails(manager);
		} catch (Exception e) {
			String msg = "Query for retrieving device profile distribution stats failed";
		}
		return resultList;
	}

	/**
	 * With a null context the plain EntityManager is used; otherwise EntityManagerWrapper handles
	 * the persist with the context.
	 */
	private void persist(OptimisticEntity obj, ApiContextInterface ctx) {
		if (ctx == null) {
			manager.persist(obj);
		} else {
			EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
			mgr.persist(obj, ctx);
		}
	}

	/**
	 * Same choice as persist: the plain merge when there is no context, otherwise the wrapper with
	 * the context.
	 */
	private void merge(OptimisticEntity obj, ApiContextInterface ctx) {
		if (ctx == null) {
			manager.merge(obj);
		} else {
			EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
			mgr.merge(obj, ctx);
		}
	}

	/**
	 * Returns, per template name, the scheduled doProvisioning jobs for each profile that are not
	 * yet running: all scheduled-or-running matches minus those findRunningProvisioningJobs
	 * reports.
	 */
	@Override
	public Map<String, ArrayList<Integer>> findScheduledProvisioningJobs(
			ArrayList<Integer> profileIds) {
		Map<String, ArrayList<Integer>> runningJobs = findRunningProvisioningJobs(profileIds);

		HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();

		@SuppressWarnings("rawtypes")
		Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService("CDCMProvisionManagerEJB", "doProvisioning");
		for (Integer profileId : profileIds) {
			try {
				ArrayList<Integer> jobIds = new ArrayList<Integer>();
				String templateName = templateMgr.getTemplateById(profileId).getName();

				if (jobList != null) {
					for (@SuppressWarnings("rawtypes")
					Iterator jobsIter = jobList.iterator(); jobsIter.hasNext();) {
						// Each job row is an Object[] with the job instance id at index 0 and the
						// serialized job arguments at index 1.
						Object[] results = (Object[]) jobsIter.next();
						Integer jobId = (Integer) results[0];
						Object finalResult = null;

						finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
						if (finalResult instanceof Collection) {
							@SuppressWarnings("unchecked")
							Collection<CDCMDeviceProfileMO> deviceProfileMOs = (Collection<CDCMDeviceProfileMO>) finalResult;
							// Only the first device profile in the decoded arguments is checked,
							// so a job matches the profile of its first entry.
							CDCMDeviceProfileMO deviceProfileMO = (CDCMDeviceProfileMO) deviceProfileMOs.toArray()[0];
							if (deviceProfileMO.getProfileId() == profileId.intValue()) {
								ArrayList<Integer> runningJobsForTemp = runningJobs.get(templateName);
								// Example: jobs 7 and 9 match profile 3, and 9 is running, so the
								// entry for profile 3's name holds [7].
								if (!runningJobsForTemp.contains(jobId)) {
									jobIds.add(jobId);
								}
							}
						}
					}
				}
				// Profiles with no matching jobs still get an entry with an empty list; profiles
				// that share a template name overwrite each other's entry.
				jobIdList.put(templateName, jobIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jobIdList;
	}

	/**
	 * Cancels the scheduled doProvisioning jobs for the given profiles that are not yet running,
	 * using the same matching as findScheduledProvisioningJobs.
	 */
	@Override
	public void cancelScheduledProvisioningJobs(ArrayList<Integer> profileIds) {
		Map<String, ArrayList<Integer>> runningJobs = findRunningProvisioningJobs(profileIds);

		ArrayList<Integer> jobIdList = new ArrayList<Integer>();

		@SuppressWarnings("rawtypes")
		Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService("CDCMProvisionManagerEJB", "doProvisioning");
		for (Integer profileId : profileIds) {
			if (jobList != null) {
				for (@SuppressWarnings("rawtypes")
				Iterator jobsIter = jobList.iterator(); jobsIter.hasNext();) {
					Object[] results = (Object[]) jobsIter.next();
					Integer jobId = (Integer) results[0];
					Object finalResult = null;

					// The try wraps each job row, so one row that fails to decode or match is
					// skipped without ending the scan.
					try {
						finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
						if (finalResult instanceof Collection) {
							@SuppressWarnings("unchecked")
							Collection<CDCMDeviceProfileMO> deviceProfileMOs = (Collection<CDCMDeviceProfileMO>) finalResult;
							CDCMDeviceProfileMO deviceProfileMO = (CDCMDeviceProfileMO) deviceProfileMOs.toArray()[0];
							if (deviceProfileMO.getProfileId() == profileId.intValue()) {
								// The template name is looked up only for matching jobs, and it
								// keys the running-job map.
								String templateName = templateMgr.getTemplateById(profileId).getName();
								ArrayList<Integer> runningJobsForTemp = runningJobs.get(templateName);
								if (!runningJobsForTemp.contains(jobId)) {
									jobIdList.add(jobId);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Jobs are cancelled only after the scan is complete, so the job collection being iterated
		// is not changed during the scan.
		for (Integer jobId : jobIdList) {
			jobMgr.cancelJobInstance(jobId, null);
		}
	}

	/**
	 * Lists, per template name, the currently running doProvisioning jobs whose first device
	 * profile has each requested profile id.
	 */
	@Override
	public Map<String, ArrayList<Integer>> findRunningProvisioningJobs(
			ArrayList<Integer> profileIds) {
		HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();
		@SuppressWarnings("rawtypes")
		Collection jobList = jobMgr.getRunningJobInstanceByService("CDCMProvisionManagerEJB", "doProvisioning");
		for (Integer profileId : profileIds) {
			try {
				ArrayList<Integer> jobIds = new ArrayList<Integer>();
				if (jobList != null) {
					for (@SuppressWarnings("rawtypes")
					Iterator iterator = jobList.iterator(); iterator.hasNext();) {
						Object[] results = (Object[]) iterator.next();
						Integer jobId = (Integer) results[0];
						Object finalResult = null;

						finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
						if (finalResult instanceof Collection) {
							@SuppressWarnings("unchecked")
							Collection<CDCMDeviceProfileMO> deviceProfileMOs = (Collection<CDCMDeviceProfileMO>) finalResult;
							CDCMDeviceProfileMO deviceProfileMO = (CDCMDeviceProfileMO) deviceProfileMOs.toArray()[0];
							if (deviceProfileMO.getProfileId() == profileId.intValue()) {
								jobIds.add(jobId);
							}
						}
					}
				}
				// The key is the template name, so the map is read by name rather than by profile
				// id.
				jobIdList.put(templateMgr.getTemplateById(profileId).getName(), jobIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jobIdList;
	}

	/**
	 * Like findScheduledProvisioningJobs, but running jobs are kept, so each list holds both
	 * scheduled and running matches.
	 */
	@Override
	public Map<String, ArrayList<Integer>> findProvisioningJobs(
			ArrayList<Integer> profileIds) {
		HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();

		@SuppressWarnings("rawtypes")
		Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService("CDCMProvisionManagerEJB", "doProvisioning");
		for (Integer profileId : profileIds) {
			try {
				ArrayList<Integer> jobIds = new ArrayList<Integer>();

				if (jobList != null) {
					for (@SuppressWarnings("rawtypes")
					Iterator jobsIter = jobList.iterator(); jobsIter.hasNext();) {
						Object[] results = (Object[]) jobsIter.next();
						Integer jobId = (Integer) results[0];
						Object finalResult = null;

						finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
						if (finalResult instanceof Collection) {
							@SuppressWarnings("unchecked")
							Collection<CDCMDeviceProfileMO> deviceProfileMOs = (Collection<CDCMDeviceProfileMO>) finalResult;
							CDCMDeviceProfileMO deviceProfileMO = (CDCMDeviceProfileMO) deviceProfileMOs.toArray()[0];
							if (deviceProfileMO.getProfileId() == profileId.intValue()) {
								jobIds.add(jobId);
							}
						}
					}
				}
				jobIdList.put(templateMgr.getTemplateById(profileId).getName(), jobIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jobIdList;
	}

	/**
	 * Returns the templates recorded as applied to a device, resolving each template id through
	 * the template manager.
	 */
	@Override
	public List<CDCMTemplateMO> getProfilesForDevice(int deviceId) {
		ArrayList<CDCMTemplateMO> templates = new ArrayList<CDCMTemplateMO>();
		Query query = manager
				.createQuery("Select app.template.id from CDCMProfileApplication app where app.deviceId = :deviceId");
		query.setParameter("deviceId", deviceId);

		// Only template ids are selected, and each one is resolved to a full template below.
		List<Integer> profileIds = query.getResultList();
		CDCMTemplateManagerInterface tmpMgr = (CDCMTemplateManagerInterface) JxServiceLocator
				.lookup("CDCMTemplateManagerEJB");
		for (Integer profileId : profileIds) {
			CDCMTemplateMO template;
			try {
				template = tmpMgr.getTemplateById(profileId);
				templates.add(template);
			} catch (TemplateNotFoundException e) {
				// Template has been deleted, so ignore
				continue;
			}
		}
		return templates;
	}

	/**
	 * Removes every profile-application record for the device; with no transaction attribute
	 * given, the EJB default REQUIRED applies.
	 */
	@Override
	public void deleteProfileApplications(int deviceId) {
		Query query = manager
				.createQuery("Select app from CDCMProfileApplication app where app.deviceId = :deviceId");
		query.setParameter("deviceId", deviceId);

		List<CDCMProfileApplication> apps = query.getResultList();
		for (CDCMProfileApplication app : apps) {
			manager.remove(app);
		}
	}

	/**
	 * Builds a newline-separated message from the errors of every failed NETCONF reply, and
	 * returns an empty string when no reply failed.
	 */
	private String formatErrorMessage(List<NetconfReply> netconfReplyList) {
		String rep = "";

		for (int i = 0; i < netconfReplyList.size(); i++) {
			if (StatusCodeType.Failure.equals(netconfReplyList.get(i).getStatus())) {
				NetconfReply rpcReply = netconfReplyList.get(i);
				List<NetconfError> netconfErroList = rpcReply.getErrorVec();
				for (int j = 0; j < netconfErroList.size(); j++) {
					NetconfError ncerror = netconfErroList.get(j);

					// Errors with this exact message are left out of the report.
					if (!ncerror.error_message.equals("configuration check-out failed")) {
						// The commit error is not "configuration check-out failed"
						if (CDCMProvisionConstants.commitErrors.containsKey(ncerror.error_message)) {
							// Mapped messages are added once even if several errors map to the
							// same text, while unmapped messages are appended every time they
							// occur.
							if (!rep.contains((CharSequence) CDCMProvisionConstants.commitErrors.get(ncerror.error_message))) {
								rep += CDCMProvisionConstants.commitErrors.get(ncerror.error_message) + '\n';
							}
						} else {
							rep += ncerror.error_message + '\n';
						}
					}
				}

			}
		}

		return rep;
	}
}
