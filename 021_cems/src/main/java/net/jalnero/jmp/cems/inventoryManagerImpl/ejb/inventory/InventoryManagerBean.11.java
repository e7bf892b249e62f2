package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.mashup.GenericMashup;
import net.jalnero.jmp.cems.mashup.GenericMashupParm;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.TPIPAddressEntity;
import net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity;
import net.jalnero.jmp.cems.shared.jpa.TorEntity;
import net.jalnero.jmp.cems.shared.jpa.TorGroupEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Local(value = { InventoryManagerLocal.class })
@Remote(value = { InventoryManager.class })
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager,
                                                               ReportDataManagerInterface, AssignDomainCallbackItf {
    
    Logger logger = Logger.getLogger(this.getClass());

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;
    
    private ArrayList<GenericMashup> mashupDataSources = null;
    
    @Resource SessionContext ctx;
   
    private static final DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
    
    /**
     * Populates the UI display name of a holder and its contained holders:
     *     1. chassis of a virtual chassis: Virtual Chassis.
     *     2. other chassis: "Chassis", followed by the name part after "Chassis " (without a "-reN" suffix) if there is one.
     *     3. anything else keeps its name.
     */
    private void populateDisplayName(EquipmentHolder h, Boolean isvirtualchassis)
    {
        String compName = h.getName();
        // The lazy group 2 stops before an optional "-reN" suffix, so "Chassis foo-re0" gives
        // "Chassis foo", while a bare "Chassis" leaves group 2 null and keeps "Chassis"; any name
        // not starting with "Chassis" keeps its own name.
        String namePattern ="^Chassis( (.+?)(-re[0-9])?)?$";

        Pattern ptn = Pattern.compile(namePattern);
        Matcher ptnMatcher = ptn.matcher(compName);
        boolean hasMatch = ptnMatcher.find();
        String displayName = compName;
        if (hasMatch) {
           // A null flag counts as false, so only an explicit TRUE yields "Virtual Chassis" for
           // every matching holder in the tree.
           if(isvirtualchassis != null && isvirtualchassis == true)
               displayName="Virtual Chassis";
           else{
               String result = ptnMatcher.group(2);
               displayName = (result==null) ? "Chassis" :  ("Chassis " + result);
           }
        }
        h.setDisplayName(displayName);
        // The installed or expected equipment gets the same display name as its holder, so both
        // show one label.
        Equipment equipment = h.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            equipment.setDisplayName(displayName);
        }
        // The same flag is passed down unchanged, so every chassis-named holder below a virtual
        // chassis is also shown as "Virtual Chassis".
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids!=null) {
            for (EquipmentHolder kid : kids)
                populateDisplayName(kid, isvirtualchassis);
        }
    }
    
    // Fills the twelve custom value columns of a holder and all its non-empty descendants from the
    // mashup data sources, in source order.
    private void populateMashupData(EquipmentHolder h)
    {
        //if empty, skip it
        if(h.getHolderState()==EquipmentHolder.HolderState.EMPTY) {
            return;
        }
        // The cap matches the twelve setters setCv1 to setCv12 below; raising it needs more
        // setters.
        int maxInjectedCols = 12;
        String cv []=new String[maxInjectedCols];
        for(int ci=0;ci<maxInjectedCols;ci++) {
            cv[ci]=null;
        }
        
        // ci runs across all data sources, so a source returning 5 columns followed by one
        // returning 9 fills cv[0..4] and then cv[5..11], dropping the last two of the second
        // source.
        int ci=0;
        // mashupDataSources must be set before this runs; the loop reads it without a null check.
        for(GenericMashup m:mashupDataSources) {
            HashMap<String, GenericMashupParm> queryParms = new HashMap<String,GenericMashupParm>();
            
            GenericMashupParm p = new GenericMashupParm();
            // Assumes non-empty holders always have equipment; the getter is called without a null
            // check for each parameter.
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledSerialNumber());
            queryParms.put("serial",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledPartNumber());
            queryParms.put("part",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledVendorPartNumber());
            queryParms.put("vendorPartNumber",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledVendorMaterialNumber());
            queryParms.put("vendorMaterialNumber",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledEquipmentObjectType());
            queryParms.put("modelNumber",p);            
            
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> values = (ArrayList<HashMap<String, Object>>)m.getData(queryParms);
            try
            {
                // Errors while logging the headers are caught so they never stop the column fill
                // below, which still walks values.
                logger.debug("!!!4-The number of columns are "+values.size());
                StringBuilder header=new StringBuilder();
                for (HashMap<String, Object> val : values) {
                    header.append(val.get("id")  + " , ");
                }
                logger.debug("!!!4-The headers are " + header);
            }catch(Exception e)
            {
                logger.error(e.getMessage(),e);
            }
            for (HashMap<String, Object> col : values) {
                // A "<br>" in any case becomes a newline before every other tag is stripped; doing
                // the strip first would lose the line breaks.
                cv[ci]=DeviceUIUtils.nullToSpace((String)col.get("value")).replaceAll("<[Bb][Rr]>","\n").replaceAll("<.*?>","");
                if(++ci==maxInjectedCols)
                    break;
            }
            // columns are filled across data sources until all are taken
            if(ci==maxInjectedCols)
                break;
        }
        
        // Only columns that got a value are set, so holder fields beyond the filled count keep
        // what they held.
        if(cv[0]!=null)
            h.setCv1(cv[0]);
        if(cv[1]!=null)
            h.setCv2(cv[1]);
        if(cv[2]!=null)
            h.setCv3(cv[2]);
        if(cv[3]!=null)
            h.setCv4(cv[3]);
        if(cv[4]!=null)
            h.setCv5(cv[4]);
        if(cv[5]!=null)
            h.setCv6(cv[5]);
        if(cv[6]!=null)
            h.setCv7(cv[6]);
        if(cv[7]!=null)
            h.setCv8(cv[7]);
        if(cv[8]!=null)
            h.setCv9(cv[8]);
        if(cv[9]!=null)
            h.setCv10(cv[9]);
        if(cv[10]!=null)
            h.setCv11(cv[10]);
        if(cv[11]!=null)
            h.setCv12(cv[11]);
        
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids!=null) {
            for (EquipmentHolder kid : kids)
                populateMashupData(kid);
        }
    }
 
    
    /**
     * update device id in Equipment table for existing record after upgrade 
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migrateEquipmentDeviceId(){
        
        try{
            // Native SQL: the device id is taken as the path text before the first '/', e.g.
            // "12/3/4" gives "12"; a path without '/' is copied whole.
            String update = " update  Equipment  set deviceId = substring_index(path, '/', 1) ";
            Query updateQ=em.createNativeQuery(update);
            updateQ.executeUpdate();
        }catch(Exception e){
            logger.error("update device id in Equipment table failed",e);
            ctx.setRollbackOnly();
        }
        
    }
    
    /*
     * Migrate Tor table and TorDevice table
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migrateTor() {
    
      Collection<ManagedElementEntity> meList = ManagedElementEntity.findAllManagedElements(em);
      for(ManagedElementEntity me: meList){
          // The group table is per managed element, so equal group names under two elements give
          // two groups.
          Hashtable<String, TorGroupEntity> torGroupHT = new Hashtable<String,TorGroupEntity>();
         
          Collection<TorEntity> tors = me.getTors();
          for(TorEntity tor : tors){
             String torGrpName = tor.getGroupName();
             TorGroupEntity torGroup = (TorGroupEntity)torGroupHT.get(torGrpName);
             if(null == torGroup){
                 //create the torGroup entity
                 torGroup = new TorGroupEntity();
                 torGroup.setName(torGrpName);
                 // A group takes its device id, hosting element and type from the first tor seen
                 // with that name; later tors of the group do not change them.
                 torGroup.setDeviceId(tor.getDeviceId());
                 torGroup.setHostingMe(tor.getHostingMe());
                 torGroup.setType(tor.getType());
                 em.persist(torGroup);
                 torGroupHT.put(torGrpName, torGroup);
             }
             
             TorDeviceEntity torDevice = new TorDeviceEntity();
             torDevice.setName(tor.getName());
             torDevice.setDeviceId(tor.getDeviceId());
             torDevice.setSerialNumber(tor.getSerialNumber());
             torDevice.setTg(torGroup);
             // Both sides of the link are set so the in-memory group agrees with the persisted
             // device.
             torGroup.addTor(torDevice);
             em.persist(torDevice);
          }
      }
    
      // The old Tor rows are bulk deleted only after every element is walked; an exception before
      // this rolls the whole migration back.
      Query query=em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorEntity.deleteTors");
      query.executeUpdate();
    }
    
   
    /**
     * migrate existing data of physical termination and connection termination 
     * to use single values for multiple data 
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migratePTPCTP(){
         
        
        Collection<PhysicalTerminationPointEntity> ptpList = PhysicalTerminationPointEntity.findAllPtps(em);
        if (null != ptpList && !ptpList.isEmpty()) {
            for(PhysicalTerminationPointEntity ptp : ptpList){
                Collection<TPIPAddressEntity> tpips = ptp.getIps();
                if (null != tpips && !tpips.isEmpty()) {
                    String ipList = ptp.getIpAddr()+"/"+ptp.getIpNetmask();
                    for(TPIPAddressEntity tpip : tpips){
                        ipList = ipList + ",";
                        ipList = ipList + tpip.getIpAddr()+"/"+tpip.getIpNetmask();
                    }
                    ptp.setIpList(ipList);
                    em.merge(ptp);
                    //Delete record from TPIPAddress table
                    for(TPIPAddressEntity tpip : tpips){
                        em.remove(tpip);
                    }
                }
            }
        }
        
        Collection<ConnectionTerminationPointEntity> ctpList = ConnectionTerminationPointEntity.findAllCtps(em);
        if (null != ctpList && !ctpList.isEmpty()) {
            for(ConnectionTerminationPointEntity ctp : ctpList){
                Collection<TPIPAddressEntity> tpips = ctp.getIps();
                if (null != tpips && !tpips.isEmpty()) {
                    String ipList = ctp.getIpAddr()+"/"+ctp.getIpNetmask();
                    for(TPIPAddressEntity tpip : tpips){
                        ipList = ipList + ",";
                        ipList = ipList + tpip.getIpAddr()+"/"+tpip.getIpNetmask();
                    }
                    ctp.setIpList(ipList);
                    em.merge(ctp);
                    //Delete record from TPIPAddress table
                    for(TPIPAddressEntity tpip : tpips){
                        em.remove(tpip);
                    }
                }
            }
        }
    }
    
    
    // Moves an IPv6 address held in the IPv4 fields to the IPv6 fields; any error is logged and
    // not thrown.
    public void migrationPTPCTPFor14Dot1(){
        
        try {
            
            // PTP
            Query query = em.createQuery("select p from PhysicalTerminationPointEntity p where p.ip6List is not NULL or p.ipAddr is not NULL or p.ipList is not NULL");
            Collection<PhysicalTerminationPointEntity> ptps = (Collection<PhysicalTerminationPointEntity>)query.getResultList();
            if(ptps != null && ptps.size() >0){
                for(PhysicalTerminationPointEntity ptp : ptps){
                    boolean changed = false;
                    //an IPv6 address stored in the ip fields is moved to the ipv6 fields
                    if(ptp.getIpAddr() != null && ptp.getIpAddr().contains(":")){
                        changed = true;
                        ptp.setIpv6Addr(ptp.getIpAddr());
                        ptp.setIpv6Netmask(ptp.getIpNetmask());
                        ptp.setIpAddr(null);
                        ptp.setIpNetmask(null);
                        //set the ip list again, if any
                        if(ptp.getIpList() != null && !ptp.getIpList().isEmpty()){
                            // Setting the list to its own value marks it changed; what the setter
                            // does with the value is up to the entity.
                            ptp.setIpList(ptp.getIpList());
                        }
                    } else if(ptp.getIp6List() != null && !ptp.getIp6List().isEmpty()) {
                        changed = true;
                        ptp.setIp6List(ptp.getIp6List());
                    }
                    if(changed)
                        em.merge(ptp);
                }
            }
            
            // CTP
            Query query2 = em.createQuery("select c from ConnectionTerminationPointEntity c where c.ip6List is not NULL or c.ipAddr is not NULL or c.ipList is not NULL");
            Collection<ConnectionTerminationPointEntity> ctps = (Collection<ConnectionTerminationPointEntity>)query2.getResultList();
            if(ctps != null && ctps.size() >0){
                for(ConnectionTerminationPointEntity ctp : ctps){
                    boolean changed = false;
                    //an IPv6 address stored in the ip fields is moved to the ipv6 fields
                    if(ctp.getIpAddr() != null && ctp.getIpAddr().contains(":")){
                        changed = true;
                        ctp.setIpv6Addr(ctp.getIpAddr());
                        ctp.setIpv6Netmask(ctp.getIpNetmask());
                        ctp.setIpAddr(null);
                        ctp.setIpNetmask(null);
                        //set the ip list again, if any
                        if(ctp.getIpList() != null && !ctp.getIpList().isEmpty()){
                            ctp.setIpList(ctp.getIpList());
                        }
                    } else if(ctp.getIp6List() != null && !ctp.getIp6List().isEmpty()) {
                        changed = true;
                        ctp.setIp6List(ctp.getIp6List());
                    }
                    if(changed)
                        em.merge(ctp);
                }
            }
        } catch(Exception e)  {
            logger.error("error, while migrate to 14.1 in TerminationPointEntity",e);
        }
        

    }
       
	// Returns null for no input, the ids whose results could not be deleted, or every id when the
	// lookup itself fails.
	public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO)
	{
                if(jobInstanceIds == null || jobInstanceIds.isEmpty())
                    return null;
                
		try
		{
                   InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager)JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
                    
                   // Now delete cached files
                   boolean isFileDeleted = false;
                   for (Integer jobId : jobInstanceIds) {
                        try {
                                // file name is JobInstanceID
                                File temp = new File("/var/cache/jboss/exportInventory/"+jobId);
                                if (temp.exists() && temp.isFile())
                                {
                                        temp.delete();
                                        isFileDeleted = true;
                                }
                        } catch (Exception ee) {
                                logger.error("------------------>Error in file deletion file name : "+jobId, ee);    
                        }
                   }
                   
                   // make sure all files in this syncgroup getdeleted.
                   try {
                           // Asks the local node to sync the export group so the deletion reaches
                           // other nodes; a failure here is only logged.
                           NMACommand cmd = new NMACommand("localhost", "syncFiles");
                           cmd.addParam("syncGroup", "exportinventory");
                           sendNMACommand(cmd);
                   } catch (Exception ee) {
                           logger.error(this, ee);
                   }
                   
                   
                   ArrayList<Integer> jobFailureIDs = new ArrayList<Integer>();
                   
                   // Delete the stored job results
                   for(Integer jobID : jobInstanceIds)
                   {
                   		try
                   		{
                   			   // Each id is deleted on its own, so one failure does not stop the
                   			   // rest.
                   			   inventoryExportJobResultMgr.deleteJobResults(jobID);
                   		}
                   		catch(Exception e)
                   		{
                   			jobFailureIDs.add(jobID);
                   			logger.error("Exception in delete job results jobid  : " + jobID + e.getMessage(), e);
                   		}
                   		
                   }
                   return jobFailureIDs;
		}
		catch(Exception e)
		{
			logger.error("Exception occur in cleanUpJobInstanceReference:" + e.getMessage(), e);
			return jobInstanceIds;
		}
	}

	// Every device id is checked before the job starts; the first unknown id throws, and no job is
	// run.
	public JobInfoTO executeExportDeviceInventoryREST(Collection<DeviceDO> deviceDOs, ScheduleContext sctx) throws JMPException
	{
		JobInfoTO jobInfoTo = null;
			
			// Calling through the looked-up bean, not this, lets the container apply the job and
			// transaction annotations.
			InventoryManager inventoryMgr = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
			ArrayList deviceIdList = new ArrayList();

	        for (DeviceDO deviceDO : deviceDOs)
	        {
	        	// Ids are passed as strings.
	        	deviceIdList.add(deviceDO.getId() + "");
	        DeviceDO device = deviceMgr.getADeviceById(deviceDO.getId());
	        	if (device == null)
	              throw new InvalidInputException("Invalid Device Id - " + deviceDO.getId());

	        }
			jobInfoTo = inventoryMgr.executeExportDeviceInventory(deviceIdList, null, sctx);
	        return jobInfoTo;
		
		
	}
	
	@Override
        @JobData(name = "Export Physical Inventory",
                iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
                detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
                detailsActionType = "dlgform",
                isCleanupNeeded = true,
                    appName = "CMP", ilpName = "manageDevices",
                    cleanupMethod = "cleanupJobInstanceReference",
                detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-physical-inventory-data",
                detailsREST_MediaType="vnd.net.juniper.space.managed-domain.job-instances.physical-inventory-export-data")
        @Schedulable
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO executeExportDeviceInventory(ArrayList deviceIdList, String filterString, ScheduleContext sctx)
    {
            // A null context means no job instance, so nothing is exported and null is returned.
            int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
            if (logger.isDebugEnabled()) {
                    ScheduleTO schedule = null;
                    logger.debug("Enter executeExportDeviceInventory()");
                
                    if (sctx == null)
                            return null;
                    
                    schedule = sctx.getSchedule();
                    if (schedule != null)
                            logger.debug("schedule object set as " + schedule.toString());
            }

            JobManager jobMgr=(JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if(jobMgr == null)
                    return null;	
            // Progress is reset to zero before the export starts.
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true, null);
        
            exportInventoryWithGUIDetailInt(deviceIdList, filterString, jobInstanceId, sctx);
            return null;
        }
        return null;
    }    
}
