/*
 * Builds ManagedObjectInfo records from inventory entities (physical termination points,
 * connection termination points and equipment) and prunes equipment holder trees by permission.
 * Paged lookups run named queries through EntityManagerWrapper and map each row with
 * constructMoInfoForPTP, constructMoInfoForCTP or inline equipment code. Each record gets a chain
 * of parent records reaching up to its device, and CTP records pass through their PTP on the way.
 * The type-dispatching entry points compare a moType string against three type names and forward
 * to a bean reference from JxServiceLocator rather than calling this instance. Device display
 * names come from DeviceManagerItf, keyed by the string form of device ids. The
 * filterVoilatingEquipments variants walk holder trees breadth-first, ask PermissionLabelManager
 * which equipment ids are accessible, then remove or replace entries in place.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryAccessControlManager;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.TerminationPointEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.tagging.PermissionLabelManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * The EJB name here is the same string the dispatch methods pass to JxServiceLocator.lookup, so
 * those methods reach this bean through the container rather than through this.
 */
@Stateless(name = "InventoryAccessControlManagerBeanEJB")
@Deprecated
@SuppressWarnings({"rawtypes", "unchecked" })
public class InventoryAccessControlManagerBean implements InventoryAccessControlManager {

    // Injected persistence context used by every query and find in this bean; each
    // EntityManagerWrapper is created around it per call.
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    private static final Logger LOGGER = Logger.getLogger(InventoryAccessControlManagerBean.class);
    
    // Pages all PTPs through the wrapper and maps each with a null name map, so the parent device
    // record carries id, row id and type but no object name.
    @Override
    @Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findAllPtp")
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForPtp(PagingContext pagingContext) {
    	EntityManagerWrapper ew = new EntityManagerWrapper(em);
    	List<PhysicalTerminationPointEntity> result = ew.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findAllPtp",pagingContext);
    	PagingResult<ManagedObjectInfo> returnData = new PagingResult<ManagedObjectInfo>();
    	for (PhysicalTerminationPointEntity ptp:result){
    		returnData.add(constructMoInfoForPTP(ptp,null));
    	}
    	return returnData;
    	
    }
    
    // Same as the PTP variant but over all CTPs; each result carries a CTP to PTP to device parent
    // chain, with the device name left unset.
    @Override
    @Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findAllCtp")
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtp(PagingContext pagingContext) {
    	EntityManagerWrapper ew = new EntityManagerWrapper(em);
    	List<ConnectionTerminationPointEntity> result = ew.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findAllCtp",pagingContext);
    	PagingResult<ManagedObjectInfo> returnData = new PagingResult<ManagedObjectInfo>();
    	for (ConnectionTerminationPointEntity ctp:result){
    		returnData.add(constructMoInfoForCTP(ctp,null));
    	}
    	return returnData;
    	
    }

    @Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.EquipmentEntity", queryName="net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllEquipments")
	@Override
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForEquipment(PagingContext pagingContext){
    	// Equipment is mapped inline here. The parent is always a single device record whose row
    	// id is taken directly from getDeviceId, which may be null, because this path has no
    	// fallback to contained equipment.
    	EntityManagerWrapper ew = new EntityManagerWrapper(em);
    	List<EquipmentEntity> result = ew.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllEquipments",pagingContext);
    	PagingResult<ManagedObjectInfo> returnData = new PagingResult<ManagedObjectInfo>();
    	for (EquipmentEntity e:result){
    		ManagedObjectInfo managedObjectInfo = new ManagedObjectInfo();
    		managedObjectInfo.setDescription(e.getInstalledPartNumber());
    		managedObjectInfo.setRowId(e.getId());
    		managedObjectInfo.setObjectName(e.getName());
    		managedObjectInfo.setEntityCategory(EquipmentEntity.class.getCanonicalName());
    		managedObjectInfo.setObjectType(Equipment.class.getCanonicalName());

            ManagedObjectInfo parentMoInfo = new ManagedObjectInfo();
            parentMoInfo.setRowId(e.getDeviceId());
            // The parent record gets row id, category and type only; no object name or id is set
            // on it.
            parentMoInfo.setEntityCategory("net.jalnero.jmp.jpa.LogicalDevice");
            parentMoInfo.setObjectType("net.jalnero.jmp.cmp.deviceManager.DeviceDO");
     		managedObjectInfo.setMoParentInfo(parentMoInfo);
     		returnData.add(managedObjectInfo);
    	}
    	return returnData;
    	
    }
    
    
    /**
     * Get MO Info Objects of the given MO type by their ids.
     * Implemented for PTP, CTP and Equipment MO types.
     * 
     * @param moType
     * @param ids
     * @return Collection of ManagedObjectInfo objects
     */
    public List<ManagedObjectInfo> getManagedObjectInfos(String moType,List<Integer> ids) {
	// Only the three recognised type names produce records; any other moType yields an empty list,
	// and a null moType fails on the first equals call.
	List<ManagedObjectInfo> returnData = new ArrayList<ManagedObjectInfo>();
	if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO")||moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")){
		String entityType = null;
		// Declared with a wildcard so that either the PTP query or the CTP query result can be
		// assigned to it; the instanceof checks in the loop below pick the matching builder.
		List<? extends TerminationPointEntity> result  = new ArrayList();
		if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO"))
		{
			result = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findPtpList").setParameter("ptpIdList", ids).getResultList();
			entityType = PhysicalTerminationPointEntity.class.getCanonicalName();
		}else if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO"))
		{
			result = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpList").setParameter("ctpIdList", ids).getResultList();
			entityType = ConnectionTerminationPointEntity.class.getCanonicalName();
		}
		// Entities that are neither PTPs nor CTPs are skipped silently, so the returned list can
		// be shorter than ids.
		for (TerminationPointEntity tp : result){
			if (tp instanceof PhysicalTerminationPointEntity)
			returnData.add(constructMoInfoForPTP((PhysicalTerminationPointEntity) tp,null));
			else if (tp instanceof ConnectionTerminationPointEntity)
				returnData.add(constructMoInfoForCTP((ConnectionTerminationPointEntity)tp, null));
		}

    }else if (moType.equals(Equipment.class.getCanonicalName())){
        // Ids that match no equipment row are simply absent from the result; duplicates in ids do
        // not produce duplicate records because the query returns rows, not one per id.
        List <EquipmentEntity> equipments = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentsById").setParameter("equipmentidlist", ids).getResultList();
        for (EquipmentEntity e: equipments){
        	
        	ManagedObjectInfo managedObjectInfo = new ManagedObjectInfo();
    		managedObjectInfo.setDescription(e.getInstalledPartNumber());
    		managedObjectInfo.setRowId(e.getId());
    		managedObjectInfo.setObjectName(e.getName());
    		managedObjectInfo.setEntityCategory(EquipmentEntity.class.getCanonicalName());
    		managedObjectInfo.setObjectType(Equipment.class.getCanonicalName());
    		// prevManagedObject always points at the tail of the parent chain built so far, and
    		// the device record is attached to that tail after the walk.
    		ManagedObjectInfo prevManagedObject = managedObjectInfo;
    		// The upward walk runs only when the holder containing this equipment itself has a
    		// parent holder with equipment; otherwise the device record is attached directly to
    		// this record.
    		if(e.getBelongTo().getBelongTo() != null && e.getBelongTo().getBelongTo().getExpectedOrInstalledEquipment() != null){
    			EquipmentEntity ee = e;
    			// Example: card C sits in a holder whose parent holder holds shelf Sh, and that
    			// holder has no parent. Pass one adds a link carrying C's own id and name and
    			// moves ee to Sh. Pass two adds Sh and sets ee to null. The chain is therefore C,
    			// C, Sh, then the device.
    			while(ee!= null && ee.getBelongTo() != null){
                    ManagedObjectInfo parentmanagedObjectInfo = new ManagedObjectInfo();
                    parentmanagedObjectInfo.setRowId(ee.getId());
                    parentmanagedObjectInfo.setObjectName(ee.getName());
                    parentmanagedObjectInfo.setEntityCategory(EquipmentEntity.class.getCanonicalName());
                    parentmanagedObjectInfo.setObjectType(Equipment.class.getCanonicalName());
                    prevManagedObject.setMoParentInfo(parentmanagedObjectInfo);
                    prevManagedObject = parentmanagedObjectInfo;
                    // getBelongTo on the holder gives the parent holder; its installed equipment
                    // becomes the next link, and a missing parent or empty parent slot ends the
                    // loop.
                    if(ee.getBelongTo().getBelongTo() != null)
                    	ee = ee.getBelongTo().getBelongTo().getExpectedOrInstalledEquipment();
                    else
                    	ee = null;
    			}
    		}
            ManagedObjectInfo parentMoInfo = new ManagedObjectInfo();
            Integer deviceId = e.getDeviceId();
            // Fallback uses the first holder, in iteration order, inside this equipment's own
            // holder; if that holder is empty or the collection is empty, deviceId stays null.
            if(deviceId == null){  //Sometimes device id = null even though the object belongs to some device. 
            	Collection<EquipmentHolderEntity> childrenEquipments = e.getBelongTo().getContainedEquipmentHolders();
            	if(childrenEquipments.size() > 0){
            		EquipmentEntity expectedInstalledEq = childrenEquipments.iterator().next().getExpectedOrInstalledEquipment();
            		if(expectedInstalledEq != null)
            			deviceId = expectedInstalledEq.getDeviceId();
            	}
            	
            	
            }
            parentMoInfo.setRowId(deviceId);
            parentMoInfo.setEntityCategory("net.jalnero.jmp.jpa.LogicalDevice");
            parentMoInfo.setObjectType("net.jalnero.jmp.cmp.deviceManager.DeviceDO");
            
            // The device record goes on the last link of the chain, so it is the topmost parent
            // rather than the direct parent when the walk ran.
            prevManagedObject.setMoParentInfo(parentMoInfo);
    		
     		returnData.add(managedObjectInfo);
        }
    }
    return returnData;
	}

	/**
	 * Method to check if a particular MO type is disabled
	 * @return always true
	 */
	public Boolean isMoTypeDisabled(String moType) {
	
		// The moType argument is not consulted.
		return true;
	}

	/**
	 * No-op.
	 * @return void
	 */
	public void markPLAssociated(String motype, Collection<Integer> rowids,
			boolean isassociated) {
	
		
	}

	// Runs an arbitrary JPQL string and binds each map entry as a named parameter; params must not
	// be null, and an empty map runs the query unbound.
	public Collection executeQuery(String query,
			HashMap<String, Object> params) {
		Query q= em.createQuery(query);
		
		for (String key : params.keySet()){
			q.setParameter(key, params.get(key));
		}
		return q.getResultList();
	}

	// Returns null when moType matches none of the three types, and also when any exception is
	// thrown inside the lookup or the delegated call, after printing its stack trace.
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosByRootIds(String moType,
			List<Integer> parentMOIds, PagingContext ctx) {
	     try{
		  // The delegated methods take device ids as strings, so each Integer root id is
		  // converted; for example 42 becomes "42", which is also the key format of the device
		  // name map.
		  List<String> devicelist = new ArrayList<String>();
		  for (Integer integer : parentMOIds) {
			  devicelist.add(String.valueOf(integer));
		  }
	      // Calling through the looked-up reference rather than this lets the container apply the
	      // transaction attributes declared on the targets.
	      InventoryAccessControlManager inventoryManager = (InventoryAccessControlManager)JxServiceLocator.lookup("InventoryAccessControlManagerBeanEJB");
	      if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO")){
	        return inventoryManager.getManagedObjectInfosForPtp(devicelist, ctx);
	      } else if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")){
	        return inventoryManager.getManagedObjectInfosForCtp(devicelist,ctx);
	      } else if (moType.equals(Equipment.class.getCanonicalName()))
	        return inventoryManager.getManagedObjectInfosForEquipment(devicelist,ctx);
	      
	    }catch(Exception e){
	    	e.printStackTrace();
	    	
	    }
		  return null;
	}   
	    
	    
	  @Override
	  public PagingResult<ManagedObjectInfo> getManagedObjectInfosForEquipment(List<String> deviceIds, PagingContext ctx) throws Exception {
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		PagingResult<ManagedObjectInfo> managedObjectInfosList = new PagingResult<ManagedObjectInfo>();
		
		//Need to Get The DeviceNames and pass it as param
		Map<String,String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		for (String deviceID : deviceIds) {
			// A device id with no entry in deviceNames leaves deviceName null, so its records
			// carry an unnamed device parent.
			String deviceName = deviceNames.get(deviceID);
			// Looked up once per device id inside the loop; the same paging context is passed on
			// every iteration.
			InventoryManager inventoryManager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
			Collection<EquipmentHolder> equipmentHolderColl = inventoryManager.getAllEquipmentByDeviceId_v2(Integer.valueOf(deviceID),ctx);	
			if(equipmentHolderColl != null && equipmentHolderColl.size()>0){
				ManagedObjectInfo managedObjectInfo =new ManagedObjectInfo();
				// Each occupied top-level holder per device is added. A device whose holders are
				// all empty adds nothing.
				for (EquipmentHolder holder : equipmentHolderColl) {
					if(holder.getExpectedOrInstalledEquipment()!=null) {
					// Each occupied top-level holder becomes one record holding its whole occupied
					// subtree as children, so the result size counts top-level holders rather than
					// all equipment.
					managedObjectInfo =  getEquipmentManagedObjectInfo(holder,deviceName);
					managedObjectInfosList.add(managedObjectInfo);
					}
				}
			}

		}
		return managedObjectInfosList;
		
	  } 
	  
	 // Called only for holders whose installed equipment is non-null; the recursion below keeps
	 // that precondition by checking each child first, and its depth equals the nesting depth of
	 // holders.
	 private ManagedObjectInfo getEquipmentManagedObjectInfo(EquipmentHolder equipmentHolder,String deviceName){
		  ManagedObjectInfo objectInfo = new ManagedObjectInfo();
		  objectInfo.setObjectName(equipmentHolder.getExpectedOrInstalledEquipment().getName());
		  objectInfo.setObjectType(Equipment.class.getCanonicalName());
		  objectInfo.setEntityCategory(EquipmentEntity.class.getCanonicalName());
		  // Id and row id are both derived from the equipment MOID through ACLUtilities.toId,
		  // unlike the entity-based methods, which use the database id.
		  objectInfo.setId(ACLUtilities.toId(equipmentHolder.getExpectedOrInstalledEquipment().getMOID()));
		  objectInfo.setRowId(objectInfo.getId());
		  // Every record in the tree, child or not, gets its own separately built device parent.
		  objectInfo.setMoParentInfo(getDeviceMOInfo(equipmentHolder, equipmentHolder.getExpectedOrInstalledEquipment(),deviceName));
		  Collection<ManagedObjectInfo> childObjectInfoColl = new ArrayList<ManagedObjectInfo>();
		  // Empty child holders are skipped, so an equipment whose sub-slots are all empty gets an
		  // empty children collection rather than null.
		  for (EquipmentHolder holder : equipmentHolder.getContainedEquipment()) {
			  if(holder.getExpectedOrInstalledEquipment()!=null){
				  ManagedObjectInfo	childObject = getEquipmentManagedObjectInfo(holder,deviceName);
				  childObjectInfoColl.add(childObject);
			  }
		}
		  objectInfo.setChildrenObjectInfo(childObjectInfoColl);
		  return objectInfo;
	  }  
	  
	
  // Uses the equipment's own device id if set, otherwise the device id of the equipment in the
  // first contained holder, looking only one level down; the result can still be null.
  private	ManagedObjectInfo getDeviceMOInfo(EquipmentHolder eh,Equipment equipment,String deviceName){
	  Integer deviceId = equipment.getDeviceId();
      if(deviceId == null){  //Sometimes device id = null even though the object belongs to some device. 
      	List<EquipmentHolder> childrenEquipments = eh.getContainedEquipment();
      	if(childrenEquipments.size() > 0){
      		 Equipment firstChildEq = childrenEquipments.get(0).getExpectedOrInstalledEquipment();
      		 if(firstChildEq != null)
      			 deviceId = firstChildEq.getDeviceId();
      			
      	}
      	
      	
      }
	  // Only id, name and type are set on this record; row id and entity category stay unset,
	  // unlike the device parents built by the PTP and CTP methods.
	  ManagedObjectInfo deviceInfo = new ManagedObjectInfo();
	  deviceInfo.setId(deviceId);
	  deviceInfo.setObjectName(deviceName);
	  deviceInfo.setObjectType(DeviceDO.class.getCanonicalName());
      return deviceInfo;	
  }    
        
	@Override
	@Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForPtp(List<String> deviceIds, PagingContext ctx) throws Exception {
		// A null device manager yields null, which is distinct from the empty result returned for
		// null or empty deviceIds.
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		if (deviceManager == null )
			return null;
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<ManagedObjectInfo> results = new PagingResult<ManagedObjectInfo>();
     // Checked before the device name call, so an empty id list does no remote lookup.
     if(deviceIds ==null ||deviceIds.size() ==0)
		 return results;
		//Need To Get The DeviceNames n pass it as params
		Map<String,String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		HashMap params = new HashMap();
		params.put("deviceList", deviceIds);
		// The named query binds deviceList to the string id list; each returned PTP gets the
		// device name looked up by its own device id string.
		List<PhysicalTerminationPointEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", params,ctx);
		if (ptps != null) {
			for (PhysicalTerminationPointEntity ptp : ptps) {
				ManagedObjectInfo objectInfo = constructMoInfoForPTP(ptp, deviceNames);
				results.add(objectInfo);
			}
		}
		return results;
	}

	@Override
	@Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtp(List<String> deviceIds, PagingContext pagingCtx) throws Exception {
		
		// Starts as null so that a failed device manager lookup returns null rather than an empty
		// result.
		PagingResult<ManagedObjectInfo> results = null;
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		if (deviceManager == null )
			return results;
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		results = new PagingResult<ManagedObjectInfo>();
     if(deviceIds ==null ||deviceIds.size() ==0)
		 return results;
		//Need To Get The DeviceNames n pass it as params
		Map<String,String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		HashMap params = new HashMap();
		params.put("deviceList", deviceIds);
		// Binds deviceList like the PTP variant; each CTP is mapped with the name map, so its
		// device record, at the end of the CTP to PTP to device chain, is named.
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList", params,pagingCtx);
		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {
				results.add(constructMoInfoForCTP(ctpentity, deviceNames));
			}
		}
		return results;
		
	}

	// Returns false for a null or unrecognised moType without touching the database; the three
	// recognised types map to their entity classes.
	public Boolean isObjectExistbyIDandMOType(String moType, int id) {
		
		if(moType != null){
			if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO")) {
				return isObjectExist(PhysicalTerminationPointEntity.class, id);
			} else if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")) {
				return isObjectExist(ConnectionTerminationPointEntity.class, id);
			} else if(moType.equals(Equipment.class.getCanonicalName())){
				return isObjectExist(EquipmentEntity.class, id);
			}
				
		}
		return false;

	}
	
	// Ids of zero or below are reported as absent without a lookup; any exception from find is
	// logged and also reported as absent.
	private Boolean isObjectExist(Class entityClass, int id) {
		Boolean isObjectExist = false;
		if (id > 0) {
			try {
				if (em.find(entityClass, id) != null)
					isObjectExist = true;
			} catch (Exception e) {
				LOGGER.error(e.getMessage());
			}

		}
		return isObjectExist;
	}
	
	// Only the CTP type is handled, with parentId treated as a PTP id; other types return null. A
	// null parentId fails when it is unboxed to int and, like any exception here, ends in a
	// printed stack trace and null.
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosByParentId(String moTypeName, Integer parentId, PagingContext pagingCtx) {
	    try{
	      InventoryAccessControlManager inventoryManager = (InventoryAccessControlManager)JxServiceLocator.lookup("InventoryAccessControlManagerBeanEJB");
	      if (moTypeName.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")){
	        return inventoryManager.getCtpManagedObjectInfosByPtpId(parentId, pagingCtx);
	      } 
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return null;
	  }

	   @Override
	   @Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp")
	   @TransactionAttribute(TransactionAttributeType.REQUIRED)
	   public PagingResult<ManagedObjectInfo> getCtpManagedObjectInfosByPtpId(int ptpId, PagingContext pagingCtx) throws Exception {
	    EntityManagerWrapper qm = new EntityManagerWrapper(em);
	    PagingResult<ManagedObjectInfo> results = new PagingResult<ManagedObjectInfo>();
	    HashMap params = new HashMap();
	    // The PTP id is bound as an Integer under the name ptpId expected by the named query.
	    params.put("ptpId", ptpId);
	    List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp", params,pagingCtx);
	    if (ctps != null) {
	     for (ConnectionTerminationPointEntity ctpentity : ctps) {
	      results.add(constructMoInfoForCTP(ctpentity, null));
	     }
	    }
	    return results;
	   }

	   // Mutates the given holder trees in place: contained lists lose entries and some holders
	   // get a replacement Equipment. The returned list is a new list holding the top-level
	   // holders that survive.
	   public Collection<EquipmentHolder> filterVoilatingEquipments(Collection<EquipmentHolder> e,ApiContext apiContext) {
	    ArrayList<EquipmentHolder> returnEqHolders = new ArrayList<EquipmentHolder>();
	    returnEqHolders.addAll(e);
	    HashMap<Integer,Integer> entityIdsHolderIdsMap = new HashMap<Integer,Integer>();
	    Queue<EquipmentHolder> equipmentHolders = new LinkedList<EquipmentHolder>();
	    HashMap<EquipmentHolder,EquipmentHolder> parentMap = new HashMap();
	    // Breadth-first traversal starts from all top-level holders at once.
	    equipmentHolders.addAll(e);
	    ArrayList<EquipmentHolder> holderlist = new ArrayList<EquipmentHolder>();
	    do{
	     EquipmentHolder eq = equipmentHolders.poll();
	     // Inserting at the front reverses visiting order, so the final pass handles the deepest
	     // holders first and children are pruned before their parent's sub-slots are tested. The
	     // null that ends the walk also lands at the front and is skipped later.
	     holderlist.add(0, eq);
	     // poll returns null only once the queue is empty, so this branch is the single exit and
	     // runs after every holder has been visited.
	     if(eq == null){
	      PermissionLabelManager permissionLabelManager = (PermissionLabelManager)JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
	      // One permission call covers all equipment ids collected during the walk; only the map
	      // keys are sent, and the holder ids stored as values are not read.
	      Collection<Integer> accesibleIdsList = permissionLabelManager.getAccessibleObjectsInScope(Equipment.class.getCanonicalName(), new  ArrayList<Integer>(entityIdsHolderIdsMap.keySet()), apiContext);
	      for(EquipmentHolder eqhldr : holderlist){
	       if(eqhldr != null && eqhldr.getExpectedOrInstalledEquipment() != null){
	        boolean isAccisible = accesibleIdsList.contains(ACLUtilities.toId(eqhldr.getExpectedOrInstalledEquipment().getMOID())) ;
	        // Inaccessible with no occupied sub-slots: the holder is removed from its parent's
	        // contained list, or from the returned list if it is top-level.
	        if(!isAccisible && isEmptySubSlots(eqhldr)){
	         EquipmentHolder parent = parentMap.get(eqhldr);
	         if(parent!= null)
	          parent.getContainedEquipment().remove(eqhldr);
	         else
	          returnEqHolders.remove(eqhldr);
	        }else if(!isAccisible){
	         Equipment eq1 = eqhldr.getExpectedOrInstalledEquipment();
	         // The copy keeps only name, MOID and device id; every other attribute of the original
	         // equipment is dropped. For example "Card-1" becomes "Card-1 [READONLY]".
	         Equipment eq11 = new Equipment();
	         eq11.setName(eq1.getName() +" [READONLY]");
	         eq11.setMOID(eq1.getMOID());
	         eq11.setDeviceId(eq1.getDeviceId());
	         eqhldr.setExpectedOrInstalledEquipment(eq11);
	         // Empty sub-slots are removed from a read-only holder, so only occupied children
	         // remain under it.
	         clearAllEmptySubslots(eqhldr);
	        }
	       }
	      }
	      return  returnEqHolders;
	     }
	     // Holders without equipment contribute no id but are still expanded, so equipment below
	     // empty holders is still checked.
	     if( eq.getExpectedOrInstalledEquipment() != null)
	      entityIdsHolderIdsMap.put(ACLUtilities.toId(eq.getExpectedOrInstalledEquipment().getMOID()), eq.getId());
	     List<EquipmentHolder> containedEqs = eq.getContainedEquipment();
	     if(containedEqs!= null){
	      // Recording each child's parent here is what lets pruning later remove a holder from the
	      // right contained list.
	      equipmentHolders.addAll(containedEqs);
	      for(EquipmentHolder eh : containedEqs)
	       parentMap.put(eh, eq);
	     }
	    }while(true);
	   }
	   
	   // Same traversal and pruning as the two-argument variant, except that a holder is kept
	   // unchanged only when it is both accessible and matches filterString.
	   public Collection<EquipmentHolder> filterVoilatingEquipments(Collection<EquipmentHolder> e,ApiContext apiContext, String filterString) {
		    ArrayList<EquipmentHolder> returnEqHolders = new ArrayList<EquipmentHolder>();
		    returnEqHolders.addAll(e);
		    HashMap<Integer,Integer> entityIdsHolderIdsMap = new HashMap<Integer,Integer>();
		    Queue<EquipmentHolder> equipmentHolders = new LinkedList<EquipmentHolder>();
		    HashMap<EquipmentHolder,EquipmentHolder> parentMap = new HashMap();
		    equipmentHolders.addAll(e);
		    ArrayList<EquipmentHolder> holderlist = new ArrayList<EquipmentHolder>();
		    do{
		     EquipmentHolder eq = equipmentHolders.poll();
		     holderlist.add(0, eq);
		     if(eq == null){
		      HashMap<String,Object> queryParams = new HashMap<String, Object>();
		      queryParams.put("equipmentidlist", new  ArrayList<Integer>(entityIdsHolderIdsMap.keySet()));
		      PermissionLabelManager permissionLabelManager = (PermissionLabelManager)JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
		      Collection<Integer> accesibleIdsList = permissionLabelManager.getAccessibleObjectsInScope(Equipment.class.getCanonicalName(),new  ArrayList<Integer>(entityIdsHolderIdsMap.keySet()), apiContext);
		      for(EquipmentHolder eqhldr : holderlist){
		       if(eqhldr != null && eqhldr.getExpectedOrInstalledEquipment() != null){
		        boolean isAccisible1 = accesibleIdsList.contains(ACLUtilities.toId(eqhldr.getExpectedOrInstalledEquipment().getMOID())) ;
		        List<String> values = getEquipmentValues(eqhldr);
		        // Example: filterString "ab" and values ["XAbc"] match, since both sides are
		        // lower-cased before the contains test. A null or blank filter never matches, so
		        // every holder then falls into the remove or replace branches.
		        boolean isAccisible2 = hasToFilter(values, filterString);
		        // Failing either test with no occupied sub-slots removes the holder exactly as in
		        // the two-argument variant.
		        if(!(isAccisible1 && isAccisible2) && isEmptySubSlots(eqhldr)){
		         EquipmentHolder parent = parentMap.get(eqhldr);
		         if(parent!= null)
		          parent.getContainedEquipment().remove(eqhldr);
		         else
		          returnEqHolders.remove(eqhldr);
		        }else if(isAccisible1 && isAccisible2){
		         // Accessible and matching holders are left untouched, including their empty
		         // sub-slots.
		         continue;
		        }else {
		         // Failing either test while having occupied sub-slots gives a bare copy keeping
		         // only name, MOID and device id; the name gets no suffix here.
		         Equipment eq1 = eqhldr.getExpectedOrInstalledEquipment();
		         Equipment eq11 = new Equipment();
		         eq11.setName(eq1.getName() );
		         eq11.setMOID(eq1.getMOID());
		         eq11.setDeviceId(eq1.getDeviceId());
		         eqhldr.setExpectedOrInstalledEquipment(eq11);
		         clearAllEmptySubslots(eqhldr);
		        }
		       }
		      }
		      return  returnEqHolders;
		     }
		     if( eq.getExpectedOrInstalledEquipment() != null)
		      entityIdsHolderIdsMap.put(ACLUtilities.toId(eq.getExpectedOrInstalledEquipment().getMOID()), eq.getId());
		     List<EquipmentHolder> containedEqs = eq.getContainedEquipment();
		     if(containedEqs!= null){
		      equipmentHolders.addAll(containedEqs);
		      for(EquipmentHolder eh : containedEqs)
		       parentMap.put(eh, eq);
		     }
		    }while(true);
	}

	// Returns true if any value contains the filter, ignoring case; a null or blank filter, or a
	// null list, returns false.
	private boolean hasToFilter(List<String> list,
			String filterString) {
		if (filterString != null && !filterString.trim().equals("")
				&& list != null) {
			for (String val : list) {
				if (val.toLowerCase().contains(filterString.toLowerCase())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	// An EMPTY holder contributes only its own name; otherwise the equipment name is always
	// included, followed by whichever of its text attributes are non-null and non-empty.
	private List<String> getEquipmentValues(EquipmentHolder equipmentHolder) {
		List<String> list = new ArrayList<String>();
		if (equipmentHolder.getHolderState() == EquipmentHolder.HolderState.EMPTY)
			list.add(equipmentHolder.getName());
		else {
			// The else branch assumes installed equipment is present; the filter caller invokes
			// this only for holders whose equipment is non-null.
			Equipment equipment = equipmentHolder
					.getExpectedOrInstalledEquipment();
			list.add(equipment.getName());
			if (!isEmpty(equipment.getInstalledEquipmentObjectType()))
				list.add(equipment.getInstalledEquipmentObjectType());
			if (!isEmpty(equipment.getInstalledModel()))
				list.add(equipment.getInstalledModel());
			if (!isEmpty(equipment.getInstalledPartNumber()))
				list.add(equipment.getInstalledPartNumber());
			if (!isEmpty(equipment.getInstalledVendorPartNumber()))
				list.add(equipment.getInstalledVendorPartNumber());
			if (!isEmpty(equipment.getInstalledVendorMaterialNumber()))
				list.add(equipment.getInstalledVendorMaterialNumber());
			if (!isEmpty(equipment.getInstalledVersion()))
				list.add(equipment.getInstalledVersion());
			if (!isEmpty(equipment.getInstalledSerialNumber()))
				list.add(equipment.getInstalledSerialNumber());
			if (!isEmpty(equipment.getCompStatus()))
				list.add(equipment.getCompStatus());
		}
		return list;
	}

	// Only null and the zero-length string count as empty; whitespace-only values count as
	// non-empty.
	private boolean isEmpty(String str) {
		if (str == null || str.equals(""))
			return true;
		return false;
	}

	   // Collected first and removed afterwards so the contained list is not modified while it is
	   // being iterated.
	   private void clearAllEmptySubslots(EquipmentHolder eqhldr){
		   ArrayList<EquipmentHolder> eqtoremove = new ArrayList<EquipmentHolder>();
		   for (EquipmentHolder h : eqhldr.getContainedEquipment()){
			   if(h.getExpectedOrInstalledEquipment() == null)
				   eqtoremove.add(h);
		   }
		   eqhldr.getContainedEquipment().removeAll(eqtoremove);
		  
	   }

	   // True when the holder has no contained list, an empty list, or only holders without
	   // equipment; one occupied child makes it false.
	   private boolean isEmptySubSlots(EquipmentHolder eqhldr){

	    if(eqhldr.getContainedEquipment() == null  || eqhldr.getContainedEquipment().size() == 0)
	     return true;
	    for (EquipmentHolder h : eqhldr.getContainedEquipment()){
	     if(h.getExpectedOrInstalledEquipment() != null)
	      return false;
	    }
	    return true;
	   }

	// Dispatches on moType to the paged all-entity methods through the looked-up bean; an
	// unrecognised moType yields null, and a null moType fails on the first equals call.
	public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType,
			PagingContext pagingContext) {
		
		  InventoryAccessControlManager inventoryManager = (InventoryAccessControlManager)JxServiceLocator.lookup("InventoryAccessControlManagerBeanEJB");
		    if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO")){
		      return inventoryManager.getManagedObjectInfosForPtp(pagingContext);
		    } else if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")){
		      return inventoryManager.getManagedObjectInfosForCtp(pagingContext);
		    } else if (moType.equals(Equipment.class.getCanonicalName()))
		      return inventoryManager.getManagedObjectInfosForEquipment(pagingContext);
		
		return null;
	}
	
	
	
	@Override
	@Cursor(entityClass="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName="net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceListExcludedptpIds")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtpExcludedptpIds(List<String> deviceIds,List<Integer> execludeptpIds, PagingContext ctx) throws Exception {
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		if (deviceManager == null )
			return null;
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<ManagedObjectInfo> results = new PagingResult<ManagedObjectInfo>();
   // Returns an empty result for null or empty deviceIds before the exclusion list is touched, so
   // a null exclusion list is only reached when devices are given.
   if(deviceIds ==null ||deviceIds.size() ==0)
		 return results;

   // An empty exclusion list gets -1 added so the ptpList parameter is never bound empty; this
   // changes the caller's own list.
   if (execludeptpIds.size() == 0 )
	   execludeptpIds.add(-1);
		//Need To Get The DeviceNames n pass it as params
		Map<String,String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		HashMap params = new HashMap();
		params.put("deviceList", deviceIds);
		params.put("ptpList", execludeptpIds);
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceListExcludedptpIds", params,ctx);
		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {
				results.add(constructMoInfoForCTP(ctpentity, deviceNames));
			}
		}
		return results;
		
	}
	
	// Root ids are treated as device ids and parent ids as PTP ids to exclude; only the CTP type
	// is handled, and other types or any logged exception yield null.
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosByRootIdsExcludeparentIds(
			String moType, List<Integer> rootMOIds,
			List<Integer> parentMOIds, PagingContext ctx) {
	   InventoryAccessControlManager inventoryManager = (InventoryAccessControlManager)JxServiceLocator.lookup("InventoryAccessControlManagerBeanEJB");
	   try{
	     List<String> devicelist = new ArrayList<String>();
	     for (Integer integer : rootMOIds) {
	       devicelist.add(String.valueOf(integer));
	     }
	     if (moType.equals("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")){
	       return inventoryManager.getManagedObjectInfosForCtpExcludedptpIds(devicelist ,parentMOIds, ctx);
	     } 
	   }catch(Exception e){
	    LOGGER.error("Error, while fetching ctp",e);
	   }
		return null;
	}

	
	/**
	 * @param ptp
	 * @param deviceNames 
	 * @return ManagedObjectInfo constructed based on data present in PhysicalTerminationPointEntity 
	 */
	private ManagedObjectInfo constructMoInfoForPTP(PhysicalTerminationPointEntity ptp, Map<String,String> deviceNames) {
		
		// Id and row id both come from the entity's database id, so both read the same value.
		ManagedObjectInfo objectInfo = new ManagedObjectInfo();
		objectInfo.setDescription(ptp.getDetailInfo());
		objectInfo.setRowId(ptp.getId());
		objectInfo.setId(ptp.getId());
		objectInfo.setObjectName(ptp.getName());
		objectInfo.setEntityCategory(PhysicalTerminationPointEntity.class.getCanonicalName());
		objectInfo.setObjectType("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO");
		ManagedObjectInfo parentMOInfo = new ManagedObjectInfo();
		// getDeviceName holds the device id as a numeric string; for "42" the parent's row id and
		// id are both 42, and a non-numeric value throws NumberFormatException.
		parentMOInfo.setRowId(Integer.valueOf(ptp.getDeviceName()));
		parentMOInfo.setId(Integer.valueOf(ptp.getDeviceName()));
		parentMOInfo.setObjectType(DeviceDO.class.getName());
		parentMOInfo.setEntityCategory("net.jalnero.jmp.jpa.LogicalDevice");
		// With no name map the device record is left unnamed; with one, a device id missing from
		// the map also leaves the name null.
		if (deviceNames!=null){
		parentMOInfo.setObjectName(deviceNames.get(ptp.getDeviceName()));
		}
		objectInfo.setMoParentInfo(parentMOInfo);
		return objectInfo;
	}

	/**
	 * @param ctpentity
	 * @param deviceNames
	 * @return ManagedObjectInfo constructed based on data present in ConnectionTerminationPointEntity, PTP related to CTP and physical device related to CTP
	 */
	private ManagedObjectInfo constructMoInfoForCTP(ConnectionTerminationPointEntity ctpentity, Map<String, String> deviceNames) {
		// Produces a two-level parent chain: the CTP's parent is its PTP, and the PTP's parent is
		// the device.
		ManagedObjectInfo objectInfo = new ManagedObjectInfo();
		objectInfo.setDescription(ctpentity.getDetailInfo());
		objectInfo.setRowId(ctpentity.getId());
		objectInfo.setId(ctpentity.getId());
		objectInfo.setObjectName(ctpentity.getName());
		objectInfo.setEntityCategory(ConnectionTerminationPointEntity.class.getCanonicalName());
		objectInfo.setObjectType("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO");
		// set MO parent Details
		ManagedObjectInfo parentMOinfo = new ManagedObjectInfo();
		// The PTP record is built from the CTP's own PTP reference, so a CTP row must have one for
		// this mapping to work.
		parentMOinfo.setObjectName(ctpentity.getPtp().getName());
		parentMOinfo.setRowId(ctpentity.getPtp().getId());
		parentMOinfo.setId(ctpentity.getPtp().getId());
		parentMOinfo.setEntityCategory(PhysicalTerminationPointEntity.class.getCanonicalName());
		parentMOinfo.setObjectType("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO");
		objectInfo.setMoParentInfo(parentMOinfo);
		// set deviceParent details
		ManagedObjectInfo deviceMOinfo = new ManagedObjectInfo();
		if (deviceNames!=null){
			deviceMOinfo.setObjectName(deviceNames.get(ctpentity.getDeviceName()));
		}
		// The device id is parsed from the CTP's own device name string, the same way as for PTPs;
		// for "42" the device row id and id are both 42.
		deviceMOinfo.setRowId(Integer.valueOf(ctpentity.getDeviceName()));
		deviceMOinfo.setId(Integer.valueOf(ctpentity.getDeviceName()));
		deviceMOinfo.setObjectType(DeviceDO.class.getName());
		deviceMOinfo.setEntityCategory("net.jalnero.jmp.jpa.LogicalDevice");
		// The device hangs off the PTP record, not the CTP record, so callers reach it two parents
		// up.
		parentMOinfo.setMoParentInfo(deviceMOinfo);
		
		return objectInfo;
	}

}
