package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;
import net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.shared.jpa.ChassisSatelliteConnectivityEntity;
import net.jalnero.jmp.cems.shared.jpa.ChassisSatelliteEntity;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity;
import net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface,AssignDomainCallbackItf {
    
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;
    @PersistenceContext(unitName = "InventoryDbViewsPU")
    private EntityManager emv;
    
    InventoryManager self = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        
    /**
     * Prunes an equipment tree in place, children before parent. A child whose equipment is null
     * after its own pass is unlinked from this holder, so a subtree with nothing permitted or
     * matching disappears upward.
     */
    private void filterEquipmentHolder(EquipmentHolder holder, Set<Integer> permittedDomains, String filterString) {
        if (holder == null) {
            return;
        }
        if (holder.getContainedEquipment() != null) {
            Iterator<EquipmentHolder> containedEquipmentIter = holder.getContainedEquipment().iterator();
            while (containedEquipmentIter.hasNext()) {
                EquipmentHolder childHolder = containedEquipmentIter.next();
                // The recursion must run before the null check below, because the child's pass may
                // itself null out its equipment.
                filterEquipmentHolder(childHolder, permittedDomains, filterString);
                if (childHolder != null) {
                    if (childHolder.getExpectedOrInstalledEquipment() == null) {
                        containedEquipmentIter.remove();
                    }
                }
            }
        }
        // Read after the children were pruned, so the decision below sees the current state of
        // this holder.
        Equipment equipment = holder.getExpectedOrInstalledEquipment();
        // Equipment with no domain id is kept as is, whatever the domain set or filter says.
        if (equipment == null || equipment.getDomainId() == null) {
            return;
        }
        // only remove the equipment if it is not within the permitted domain
        // do not remove the containing equipments
        if (!permittedDomains.contains(equipment.getDomainId()) ||
            !isEmpty(filterString) && !isFilterMatched(getEquipmentValues(holder), filterString)) {
            // A non-permitted or non-matching node that still has kept children stays in the tree
            // as a path to them, marked by the appended suffix. Running this twice on the same
            // object appends the suffix twice.
            equipment.setName(equipment.getName() + "[READ-ONLY]");
            // Only a leaf loses its equipment; the caller's loop then removes the leaf holder.
            if (holder.getContainedEquipment() == null || holder.getContainedEquipment().isEmpty() ) {
                holder.setExpectedOrInstalledEquipment(null);
            }
        }
    }
    /**
     * Case-insensitive substring match against any value. A null or blank filter, or a null list,
     * never matches, so callers must check for an empty filter first if empty should mean "match
     * all".
     */
    private boolean isFilterMatched(List<String> list , String filterString){
        if(filterString != null && !filterString.trim().equals("") && list != null){
            for (String val : list) {
                if(val.toLowerCase().contains(filterString.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Only null and "" count as empty; a blank string of spaces does not.
     */
    private boolean isEmpty(String str){
        if( str == null || str.equals("")) return true;
        return false;
    }
    /**
     * Collects the strings a filter is compared with. An EMPTY holder contributes only its own
     * name; otherwise its equipment must be non-null, and only non-empty installed attributes are
     * added.
     */
    private List<String> getEquipmentValues(EquipmentHolder equipmentHolder){
        List<String> list = new ArrayList<String>();
        if (equipmentHolder.getHolderState() == EquipmentHolder.HolderState.EMPTY) {
        	list.add(equipmentHolder.getName());
        } else {
        	Equipment equipment = equipmentHolder.getExpectedOrInstalledEquipment();
        	list.add(equipment.getName());
        	if(!isEmpty(equipment.getInstalledEquipmentObjectType())){
        		list.add(equipment.getInstalledEquipmentObjectType());
        	}
        	if(!isEmpty(equipment.getInstalledModel())){
        		list.add(equipment.getInstalledModel());
        	}
        	if(!isEmpty(equipment.getInstalledPartNumber())){
        		list.add(equipment.getInstalledPartNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVendorPartNumber())){
        		list.add(equipment.getInstalledVendorPartNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVendorMaterialNumber())){
        		list.add(equipment.getInstalledVendorMaterialNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVersion())){
        		list.add(equipment.getInstalledVersion());
        	}
        	if(!isEmpty(equipment.getInstalledSerialNumber())){
        		list.add(equipment.getInstalledSerialNumber());
        	}
        	if(!isEmpty(equipment.getCompStatus())){
        		list.add(equipment.getCompStatus());
        	}
        	if(!isEmpty(equipment.getInstalledDescription())){
        		list.add(equipment.getInstalledDescription());
        	}
        }
    	return list;
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId) {
        // Goes through the looked-up bean reference instead of this, so the _v2 call passes
        // through the container and its transaction and interceptor settings apply.
        return self.getAllEquipmentByMeId_v2(meId, new ApiContext());
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId, String filterString) {
        return self.getAllEquipmentByMeId_v2(meId, filterString, null);
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByDeviceId(int deviceId) {
        return self.getAllEquipmentByDeviceId_v2(deviceId, null);
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getConfigSyncTime(String name) {
        Query query = em.createNamedQuery("getConfigSyncTime");
        query.setParameter("name", name);
        try {
            return (String) query.getSingleResult();
        } catch(NoResultException e) {
            return null;
        }
    }

    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity.getAllEquipmentHolderEntities")
        public PagingResult<EquipmentHolder> getAllEquipmentHolders(PagingContext pc) {
        PagingResult<EquipmentHolder> results = new PagingResult<EquipmentHolder>();
        EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);
        // Switches the caller's context to full access before the query, so domain restrictions
        // are not applied to this listing, and the change stays on the caller's context.
        pc.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
        List<EquipmentHolderEntity> ehs = entityManagerWrapper.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa" +
                ".EquipmentHolderEntity.getAllEquipmentHolderEntities", pc);

        results.setPagingContext(pc);
        for (EquipmentHolderEntity e : ehs) {
            EquipmentHolder equipmentHolder = new EquipmentHolder();
            // Null first argument: the holder is filled from the entity alone.
            populateEquipmentHolder(null,equipmentHolder, e);
            results.add(equipmentHolder);
        }

        return results;
    }
    
    /*
     * Return EquipmentHolders that are associated with list of DeviceDOs
     * AND that contain filterString
     */
    public List<EquipmentHolder> getFilteredEquipmentHoldersID(List<DeviceDO> deviceDOs, String filterString)
    {
    	List<EquipmentHolder> filteredEquipmentHolderList = new ArrayList<EquipmentHolder>();
        PagingResult<EquipmentHolder> results = new PagingResult<EquipmentHolder>();
        // Not paged: all holders are read and filtered in memory. Each holder must have installed
        // or expected equipment, or the device check dereferences null.
        Query query = em.createQuery("select eh from EquipmentHolderEntity eh");
        List<EquipmentHolderEntity> ehs = query.getResultList();
        List<Integer> deviceIds = new ArrayList<Integer>();
        for( DeviceDO deviceDO : deviceDOs )
        {
        	deviceIds.add(deviceDO.getId());
        }

        for (EquipmentHolderEntity e : ehs) {
           //If deviceId is one of the input deviceDOs
           if(deviceIds.contains(e.getExpectedOrInstalledEquipment().getDeviceId())) {
               EquipmentHolder equipmentHolder = new EquipmentHolder();
               populateEquipmentHolder(null, equipmentHolder, e);
               results.add(equipmentHolder);
           }
       }
        
        /*
         *  create path for filteredEquipmentHolders
         */
        // map of equipmentHolderId : equipmentHolder for equipmentHolders in result
        HashMap <Integer, EquipmentHolder> equipmentHolderMap = new HashMap <Integer, EquipmentHolder> ();
        
        // get all equipmentHolders that match filter
        for (EquipmentHolder equipmentHolder : results) {
        	// The map holds every holder of the devices, matched or not, so ancestors can be found
        	// by id.
        	equipmentHolderMap.put(equipmentHolder.getId(), equipmentHolder);
        	// A blank or null filter matches nothing here, so the result is then empty.
        	if ( isFilterMatched(getEquipmentValues(equipmentHolder), filterString )) {
        		filteredEquipmentHolderList.add( equipmentHolder );
            }
	    }
        
        /* 
         * recursively get the path for filtered equipmentHolders
         */
        
        // holding all the runtime equipmentHolders to avoid concurrency issue
        List <EquipmentHolder> filteredEquipmentHolderPathList = new ArrayList<EquipmentHolder> ();
        for (EquipmentHolder equipmentHolder : filteredEquipmentHolderList) {
        	// Ancestors go in a separate list because adding to the list being iterated would fail
        	// with a concurrent modification error.
        	getEquipmentHolderPath(equipmentHolderMap, equipmentHolder.getId(),filteredEquipmentHolderPathList);
        }
        // add all the filter path and filtered equipmentHolder
        filteredEquipmentHolderList.addAll(filteredEquipmentHolderPathList);

        return filteredEquipmentHolderList;
    }
    
    /*
     * recursive to get the parent path of filtered equipmentHolder
     * looping through all the path
     */
    private void getEquipmentHolderPath ( HashMap <Integer, EquipmentHolder> equipmentHolderMap, int equipmentHolderId, List<EquipmentHolder> filteredEquipmentHolderPathList ) {
    	// Walks belongTo links up to the root, adding each parent. A parent that is outside the
    	// map is added as null, and the next step then fails on it.
    	EquipmentHolder equipmentHolder = equipmentHolderMap.get(equipmentHolderId);
    	if  (equipmentHolder.getBelongTo() != null){
    		filteredEquipmentHolderPathList.add( equipmentHolderMap.get(equipmentHolder.getBelongTo().getId()));
    		getEquipmentHolderPath(equipmentHolderMap,equipmentHolder.getBelongTo().getId(), filteredEquipmentHolderPathList);
		}
    }

    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity" +
                        ".findInterfaceDataForAllDevicesWithoutOrder")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<DeviceInterfaceStatusDO> getPtpsForAllDevicesOrderFromUI(PagingContext ctx)
    throws Exception{
        // Reads from the view persistence unit, not the main one.
        EntityManagerWrapper qm = new EntityManagerWrapper(emv);        
        
        DeviceInterfaceStatusDO is  = null;        
        
        PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
        Map<String, PhysicalTerminationPoint> ptpMap = new HashMap<String, PhysicalTerminationPoint>();
        
        List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForAllDevicesWithoutOrder", ctx);
       
        if (ptps != null)
        {
          for (PTPViewEntity ptp : ptps)
          {
            is = new DeviceInterfaceStatusDO();
            is.setId(ptp.getId());
            is.setName(ptp.getName());
            is.setDescription(ptp.getDescription());
            is.setDevice(ptp.getDeviceName());
            // The view returns the device id as text; a non-numeric value throws
            // NumberFormatException.
            is.setDevId(Integer.parseInt(ptp.getDeviceId()));
            is.setOperationStatus(ptp.getOperationStatus());
            is.setIpAddr(ptp.getIpAddr());
            is.setIpv6Addr(ptp.getIpv6Addr());
            is.setAdminStatus(ptp.getAdminStatus());
            is.setInterfaceIndex(ptp.getInterfaceIndex());
            is.setLinkLevelType(ptp.getLinkLevelType());
            is.setLinkType(ptp.getLinkType());
            is.setSpeed(ptp.getSpeed());
            is.setSpeedStr(ptp.getSpeedStr());
            is.setMtu(ptp.getMtu());
            is.setMtuStr(ptp.getMtuStr());
            is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
            is.setDomainId(ptp.getDomainId());
            // Domain name comes from the cache, not the query.
            is.setDomainName(DomainCache.getName(ptp.getDomainId()));
            results.add(is);
          }
        }
        
        return results;
    } 
    
    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity" +
            			".findInterfaceDataForAllDevicesWithoutOrder")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<DeviceLogicalInterfaceDO> getCtpsForAllDevicesOrderFromUI(PagingContext ctx)
    throws Exception{
        EntityManagerWrapper qm = new EntityManagerWrapper(emv);
        DeviceLogicalInterfaceDO is  = null;        
        
        PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
	    List<CTPViewEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity.findInterfaceDataForAllDevicesWithoutOrder", ctx);
	    if (ctps != null)
	    {
	      for (CTPViewEntity ctp : ctps)
	      {
	        is = new DeviceLogicalInterfaceDO();
	        is.setId(ctp.getId());
	        is.setName(ctp.getName());
	        is.setDescription(ctp.getDescription());
	        is.setDevice(ctp.getDeviceName());
	        is.setDevId(ctp.getDeviceId());
	        is.setIpv4Address(ctp.getIpAddr());
	        is.setIpv6Address(ctp.getIpv6Addr());
	        is.setDomainId(ctp.getDomainId());
	        is.setDomainName(DomainCache.getName(ctp.getDomainId()));
	        is.setEncapsulation(ctp.getEncapsulation());
	        // VLAN id is optional; it stays unset when the view has none.
	        if(ctp.getVlanId() != null)
	          is.setVlanId(String.valueOf(ctp.getVlanId()));
	        results.add(is);
	      }
	    }
	    return results;
    } 
    
    /**
     * filter the ptp primarily based AD Device ID
     fpc number
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByADDeviceIdSDFPCNum(int devId, String fpcNum) {
        // Resolves the managed element of the device first; the ptp and ctp lookups below are
        // keyed by it.
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            if (meEntity !=null && meEntity.getPtps()!=null){
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	// CTPs for all PTPs of the element are fetched in one call, then looked up per PTP
            	// inside the loop.
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);               	
            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){            	
                    boolean found = false;

                    String name = ptpEntity.getName();
                    // Substring match on the PTP name, not an exact slot comparison: with fpcNum
                    // "1", names containing "10" or "11" also match. A null fpcNum throws.
                    if (name.indexOf(fpcNum) != -1) {
                        found = true;
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        // Only PTPs that populate successfully are returned.
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
	                			ctcPtpIdsMap.get(ptpEntity.getId()), null,
	                			null, null, false, true)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * filter the ptp based on device id and cascade port
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByDeviceIdCascadePort(int devId, String cascadePort) {
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            // Read before the null check below, so a missing element fails here rather than taking
            // the empty path.
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (meEntity !=null &&meEntity.getPtps()!=null){         
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);               	
            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
                    boolean found = false;
                    if (satellites != null) {
                        String name = ptpEntity.getName();
                        for (ChassisSatelliteEntity sateEntity : satellites){
                            Collection<ChassisSatelliteConnectivityEntity> connEntitys =
                                sateEntity.getSatelliteConnects();
                            for (ChassisSatelliteConnectivityEntity connEntity : connEntitys) {
                                String port = connEntity.getCascadePort();
                                // The cascade port must occur in the PTP name and equal the
                                // requested port exactly.
                                if (port != null &&  name.indexOf(port) != -1) {
                                    if (port.equals(cascadePort)) {
                                        found = true;
                                        // The first matching connection ends both loops; one match
                                        // is enough to keep the PTP.
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
                			ctcPtpIdsMap.get(ptpEntity.getId()), null, null, null, false, false)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

     /**
     * filter the ptp based on device id, fpc number, and cascade port
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByDeviceIdSDFPCNumCascadePort(
        int devId, String cascadePort, String fpcNum){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (meEntity !=null && meEntity.getPtps()!=null){
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
                    boolean found = false;
                    if (satellites!= null) {
                        String name = ptpEntity.getName();
                        for (ChassisSatelliteEntity sateEntity : satellites){
                            String slotId = sateEntity.getSlotId();
                            Collection<ChassisSatelliteConnectivityEntity> connEntitys =
                                sateEntity.getSatelliteConnects();
                            for (ChassisSatelliteConnectivityEntity connEntity : connEntitys) {
                                String port = connEntity.getCascadePort();
                                // Besides the port rules, the satellite's slot must equal fpcNum;
                                // Objects.equals lets two nulls count as equal.
                                if (port != null && name.indexOf(port) != -1
                                    && port.equals(cascadePort) &&
                                    Objects.equals(fpcNum, slotId)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
	                			ctcPtpIdsMap.get(ptpEntity.getId()), null,
	                			null, null, false, false)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * return the group names of all satellites of the device
     *
     * @return satellite group names.
     */
    public Collection<String> getAllSUGsByDeviceId(int devId){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<String> sugs = new ArrayList<String>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);

            // The element is used without a null check, so an unknown device fails here.
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (satellites != null) {

                for (ChassisSatelliteEntity sateEntity : satellites){
                    // One entry per satellite, so group names can repeat.
                    sugs.add(sateEntity.getGroupName());
                }
            }
            return sugs;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * return the slot ids of all satellites of the device
     *
     * @return satellite slot ids.
     */
    public Collection<String> getAllSDFPCNumsByDeviceIdAndSug(int devId, String sugName){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<String> fpcNums = new ArrayList<String>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);

            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (satellites != null) {

                for (ChassisSatelliteEntity sateEntity : satellites){
                    fpcNums.add(sateEntity.getSlotId());
                }
            }
            return fpcNums;
        } catch(NoResultException e) {
            return null;
        }
    }
    /**
     * get Distinct Device Ids for list of CTP ids
     */
    public List<String> getDistinctDeviceIdsByConnectionTerminationPointIds(List<Integer> ids){
    	// Id list is bound as a collection parameter; result elements are device ids as text.
    	Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctDeviceIdsForCtpList");
    	query.setParameter("ctpIdList", ids);
    	List<String> deviceIds = query.getResultList();
    	return deviceIds;
    }
    
    /**
     * get Distinct Device Ids for list of PTP ids
     */    
    public List<String> getDistinctDeviceIdsByPhysicalTerminationPointIds(List<Integer> ids){
    	Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getDistinctDeviceIdsForPtpList");
    	query.setParameter("ptpIdList", ids);
    	List<String> deviceIds = query.getResultList();
    	return deviceIds;
    	
    }

}
