/*
 * Declares the service operations on adapter records held as AdapterDO: creating and adding
 * entries, changing the state string by device family or ID, looking records up by family, ID,
 * server name or name, listing them whole or paged, and deleting or uninstalling them. It also
 * starts upload and upgrade jobs through the job-manager contract it extends, each scheduled by a
 * ScheduleContext and returning a JobInfoTO.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

import java.util.ArrayList;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface AdapterServiceEJBItf 
        extends JobManagerCallerInterface3 {

	public int createAdapterEntry
	    ( String serverName, 
	      String adapterName,
	      String uname, 
	      String pwd,
	      String adapterVersion,
	      int appPort, 
	      int devPort, 
	      String familyType,
	      ApiContextInterface apiContext);

	public void setAdapterStateByFamily(String familyType, String adapterState);
	public void setAdapterStateByID(int adapterID, String adapterState);

	public AdapterDO getAdapterByFamily(String familyType);
	public AdapterDO getAdapterByID(int adapterID);
	public AdapterDO getAdapterByServerName(String serverName);
	public ArrayList<AdapterDO> getAdapterList();
	/**
	 * Paged overload of getAdapterList; only this one of the two declares JMPException.
	 */
	public PagingResult<AdapterDO> getAdapterList(PagingContext pagCtx)
		throws JMPException;
	
    public AdapterDO getAdapterByName(String serverName,
                ApiContextInterface apiContext)
        throws JMPException;
    
    public void deleteAdapter(AdapterDO target, ApiContextInterface appCtx);

	
	public void uninstallAdapterRpm()
		throws JMPException;
    
    public JobInfoTO startDAUploadJob(String jobType, ScheduleContext ctx)
    throws JMPException;

    public JobInfoTO startDAUpgradeJob(String jobType, 
    		String jobParm,
    		ScheduleContext ctx) 
    throws JMPException;
	
	/**
	 * Names the upload directory to remove by family, instance ID and category.
	 */
	public void deleteDAUploadDir(String familyName, 
		String instanceId,
		String daCategory)
    throws JMPException;

	public void uninstallAdapter(String serverName)
		throws JMPException;
	
	AdapterDO addDmiAdapter(AdapterDO inAdapter);
}
