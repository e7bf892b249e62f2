/*
 * Saves pre-stage device data by asking the job manager for the latest run of the pre-stage device
 * job and passing that job's id to the pre-stage device manager.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.summary;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.shared.summary.ProvisioningSummaryBuilder;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceSummary extends ProvisioningSummaryBuilder 
{
	@Override
	protected Object persistsData(Object bean)
	{
		// If either service lookup returns null, persistsData returns null without saving
		// anything.
		PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");

		if (mgr == null)
		{
			return null;
		}

		JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				
		if(jobMgr == null)
		{
			return null;
		}

		try
		{
			// Any failure here, including a null jobInfo, is logged and turned into a JxException
			// with the unable-to-save code. The bean itself is not passed to the save; only the
			// job id identifies what is stored.
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
			
			mgr.savePreStageDeviceList(null, jobInfo.getId());
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.print(e.getMessage());
			throw new JxException(ProvMessageCode.ERR_UNABLE_TO_SAVE_PRESTAGE_DATA);
		}
		
		// The bean is returned only after the save succeeded.
		return bean;
	}
}
