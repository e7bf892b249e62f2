/*
 * Builds action log records from job parameters and expands a tag parameter of a job into concrete
 * parameters. createActionLog groups the parameters by type into a short summary, takes the job id
 * from the JobInfoTO result and attaches the parameters as formatted XML. getDynamicTagParamList
 * finds the job's user, parses the tag text and asks the tag manager for tagged row ids. It then
 * hands them to getParamterList, which resolves device names or defers to
 * getParameterListForUnsupportedType.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ActionLogHelper {
    private static final Logger logger = Logger.getLogger(ActionLogHelper.class);

	public static enum TAGGED_TYPE {DEVICE, UNSUPPORTED};

	public ActionLogHelper() {
	}
	
	/**
	 * paramList must really be an ArrayList and result must be a JobInfoTO, since both are cast
	 * without checks.
	 */
	public ActionLogMO createActionLog(Collection<JobParameter> paramList, Object result) {
		ActionLogMO actionLogMO = new ActionLogMO();

		//Build up a action parameters holder by type
		Map<String, Set<JobParameter>> summaryDetails = new HashMap<String, Set<JobParameter>>();
		ParameterList parameterList = new ParameterList();
		
		Iterator i = paramList.iterator();

		while(i.hasNext()) {
			JobParameter jobParameter = (JobParameter)i.next();
			Set<JobParameter> typeParams = summaryDetails.get(jobParameter.getParameterType());
			
			if(typeParams == null) {
				// A HashSet per type means parameters that compare equal are counted once in the
				// summary.
				typeParams = new HashSet<JobParameter>();
			}
			
			typeParams.add(jobParameter);
			summaryDetails.put(jobParameter.getParameterType(), typeParams);
		}
		
		parameterList.setParamList((ArrayList<JobParameter>)paramList);

		JobInfoTO resultJobInfoTO = (JobInfoTO)result;
		actionLogMO.setActionInstanceId(resultJobInfoTO.getId());
		StringBuilder summary = new StringBuilder();
		// The output has one line per type, e.g. two Device params and one Tag param t give
		// "Device: 2<br/>Tag: t<br/>". With a single value the value is shown instead of a count,
		// and the order of types follows HashMap iteration, so it is not fixed.
		for(String type: summaryDetails.keySet()) {
			Collection<JobParameter> params = summaryDetails.get(type);
			summary.append(type + ": ");
			if(params != null) {
				if(params.size() > 1) {
					summary.append(params.size());
				} else {
					summary.append(params.iterator().next().getValue());
				}
			}
			summary.append("<br/>");
		}
        	actionLogMO.setActionParamSummary(summary.toString());

		//Set actionParamData
        	try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ParameterList.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			ByteArrayOutputStream xmlInByteOutputStream = new ByteArrayOutputStream();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(parameterList, xmlInByteOutputStream);
			byte[] xmlInByteArray = xmlInByteOutputStream.toByteArray();
			actionLogMO.setActionParamData(xmlInByteArray);

		} catch (Exception e) {
        		// If marshalling fails, the record is still returned with its summary and instance
        		// id but without parameter data.
        		logger.error("Cannot create xml");
		}
		return actionLogMO;
	}
	
	public final ParameterList getDynamicTagParamList(int jobId, String paramType, String paramValue, String moType,
			TAGGED_TYPE type, boolean supportsFullAccess, ApiContext apiCtx) throws JMPException {
		// Delegates with includeLsysAndUnmanagedDevices set to false, so the device lookup uses
		// the filtered overload with apiCtx.
		return getDynamicTagParamList(jobId, paramType, paramValue, moType, type, supportsFullAccess, false, apiCtx);
	}

	public final ParameterList getDynamicTagParamList(int jobId, String paramType, String paramValue, String moType,
			TAGGED_TYPE type, boolean supportsFullAccess,
			boolean includeLsysAndUnmanagedDevices,
			ApiContext apiCtx) throws JMPException {

		String domain = null;
		ArrayList<JobParameter> parameters = null;

		JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		TagManager tagManager = (TagManager)JxServiceLocator.lookup("cmp.systemService.TagManagerEJB.remote");

		try {
			MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobId, null);
			if(taskObject != null) {
				// The job's user becomes the domain; if the job is not found it stays null, and
				// any lookup error is replaced by a JMPException without its cause.
				domain = taskObject.getUser();
			}
		} catch (Exception e) {
			throw new JMPException("Failed to get job info");
		}

		ParameterList paramList = new ParameterList();
		String tagInfo[] = getTagInfo(paramValue);

		boolean isPrivateTag = false;
		// The domain parsed from the tag only decides whether the tag is private; the tag lookup
		// below is then scoped by the job's user, or by "" for a public tag.
		if (!tagInfo[1].equals(""))
			isPrivateTag = true;
		if(supportsFullAccess && DomainSetting.doesUserHaveManageAllFlagSet(domain)) {
			// This changes the caller's apiCtx, so the full access mode remains set after this
			// method returns.
			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
		}

		HashMap<Integer, String> taggedMOEntityRowIdsWithTagNames = tagManager.getTaggedMOEntityRowIdsWithTagNames(Arrays
				.asList(tagInfo[0]), moType, (isPrivateTag ? domain : ""), apiCtx);

		parameters = getParamterList(paramType, type, taggedMOEntityRowIdsWithTagNames, includeLsysAndUnmanagedDevices
				, apiCtx);
		paramList.setParamList(parameters);

		return paramList;
	}

	protected final ArrayList<JobParameter> getParamterList(String paramType, TAGGED_TYPE type,
			Map<Integer, String> taggedMOEntityRowIdsWithTagNames, boolean includeLsysAndUnmanagedDevices, ApiContext
					apictx) throws JMPException {
		// The default branch throws for any constant not handled above.
		switch(type) {
			case DEVICE:
				return getTaggedDevices(taggedMOEntityRowIdsWithTagNames, includeLsysAndUnmanagedDevices, apictx);
			case UNSUPPORTED:
				return getParameterListForUnsupportedType(paramType, taggedMOEntityRowIdsWithTagNames);
			default:
				throw new JMPException("Unsupported dynamic type");
		}
	}

	protected ArrayList<JobParameter> getParameterListForUnsupportedType(String paramType, Map<Integer,
			String> taggedMOEntityRowIdsWithTagNames) throws JMPException {
		//Derived classes override this if they support additional dynamic resolution.
		throw new JMPException("Unsupported param type for dynamic resolution");
	}

	/**
	 * Resolves the names of the tagged devices, queried in batches of 1000 ids.
	 *
	 * @param deviceIds tagged device ids mapped to tag names
	 * @param includeLsysAndUnmanagedDevices if LSYS and unmanaged devices need to be included.
	 * @param apiCtx context used when LSYS and unmanaged devices are excluded
	 * @return one "Device(s)" parameter per device name
	 */
	private ArrayList<JobParameter> getTaggedDevices(Map<Integer, String> deviceIds, boolean includeLsysAndUnmanagedDevices, ApiContext apiCtx) {

		DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");

		ArrayList<JobParameter> parameters = new ArrayList<JobParameter>();
		if (deviceIds != null && !deviceIds.isEmpty()) {

			// Ids are turned into strings because the device manager takes string id lists.
			ImmutableList<String> deviceIdList = FluentIterable.from(deviceIds.keySet()).transform(
					new Function<Integer, String>() {
						@Override
						public String apply(Integer input) {
							return String.valueOf(input);
						}
					}).toImmutableList();

			// Batches of at most 1000 ids, e.g. 2,500 tagged devices give three calls of 1000,
			// 1000 and 500 ids. A null or empty map returns an empty list without calling the
			// device manager.
			List<List<String>> deviceSubLists = Lists.partition(deviceIdList, 1000);
			for (List<String> partialDeviceList : deviceSubLists) {
				Map<String, String> deviceNamesByIDList = null;
				if (includeLsysAndUnmanagedDevices) {
					deviceNamesByIDList = deviceManager.getDeviceNamesByIDList(partialDeviceList);
				} else {
					deviceNamesByIDList = deviceManager.getDeviceNamesByIDList(partialDeviceList, true, apiCtx);
				}
				// A batch that returns a null map adds nothing; names are added in the returned
				// map's value order.
				if (null != deviceNamesByIDList) {
					for (String name : deviceNamesByIDList.values()) {
						JobParameter jobParameter = new JobParameter();
						jobParameter.setType("Device(s)");
						jobParameter.setValue(name);
						parameters.add(jobParameter);
					}
				}
			}
		}
		return parameters;
	}

	private String[] getTagInfo(String tag) {
		String domainName = null, tagName = null;
		// The tag is either just the tag name, or the tag name followed by its
		// visibility in parentheses ("public" or a domain name).
		// In both cases two values are returned: tag name and domain name ("" if public)
		int idx = tag.lastIndexOf("(");
		int idx2 = tag.lastIndexOf(")");
		if (idx > -1 && idx2 > -1 && idx + 1 < idx2) {
			String visibility = tag.substring(idx + 1, idx2);// domain within () of tag
			tagName = tag.substring(0, idx);
			if (visibility.equals("public")) {
				domainName = "";
			} else {
				domainName = visibility;
			}
		} else {
			tagName = tag;
			domainName = "";
		}
		return new String[] { tagName, domainName };
	}
}
