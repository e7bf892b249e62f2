package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.cems.inventory.RoutingInstanceInterface;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.cems.inventory.Vpls;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingInstanceInterfaceEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingOptionsEntity;
import net.jalnero.jmp.cems.shared.jpa.VPLSEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;

@Stateless(name="InventoryManagerEJB")
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
public class InventoryManagerBean extends JobWorker implements InventoryManager,ReportDataManagerInterface, AssignDomainCallbackItf 
{

	Logger logger = Logger.getLogger(getClass());;

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;
    
    private static final Class[] classesToBind = { 
    	EquipmentHolder.class
    };
  
    /**
     * Folds joined rows into one PTP per id in column 0. Each new PTP is added to ptpList in
     * first-seen order, and the returned map is keyed by the same id. Every row for an id adds its
     * addresses to the PTP that was made first. A null result leaves ptpList untouched and returns
     * an empty map.
     */
    private HashMap<Integer,PhysicalTerminationPoint> populateBasicPtpDetails(List result, List<PhysicalTerminationPoint> ptpList) 
    {
    	
    	HashMap<Integer,PhysicalTerminationPoint> physicalIfMap = new HashMap<Integer,PhysicalTerminationPoint>();
    	
    	if(result == null){
    		return physicalIfMap;
    	}
    	PhysicalTerminationPoint ptpDO = null;    	
		for(Object obj : result){
			Object objArr[] = (Object[]) obj;

			ptpDO = physicalIfMap.get((Integer)objArr[0]);
			if (ptpDO == null) {
				
				ptpDO = new PhysicalTerminationPoint();
				ptpDO.setId((Integer)objArr[0]);
				ptpDO.setName((String) objArr[1]);
				ptpDO.setDeviceId((String)objArr[2]);
				
				//Reset TPIPAddresses collection
				Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
				ptpDO.setIpAddresses(ipAddressList);
				
				// The LACP bundle is read from column 8 of the first row for an id only. Later
				// rows for that id do not change it.
				ptpDO.setLacpBundle((String)objArr[8]);
				
				physicalIfMap.put((Integer)objArr[0], ptpDO);
				ptpList.add(ptpDO);
			}
		    // A row with only an address or only a netmask adds no address from columns 3 to 6.
		    if ((objArr[3] != null) && (objArr[4] != null)) {  //we always get IP info. ONLY when BOTH address and netmask are available
		    	
			TPIPAddress ipAddress = new TPIPAddress(); // Create a TPIPAddress object
		    	ipAddress.setIpAddr((String) objArr[3]);
		    	ipAddress.setIpNetmask((String) objArr[4]);
		    	if(objArr[5] != null)
		    	{
		    		ipAddress.setIsPrimary((Boolean)objArr[5]);
		    	}
		    	if(objArr[6] != null)
		    	{
		    		ipAddress.setIsPreferred((Boolean)objArr[6]);
		    	}
			ptpDO.getIpAddresses().add(ipAddress);
		    }			 
	
		    // Further addresses come as a comma-separated list
		    if (objArr[7] != null) {

			String ipList = (String) objArr[7];

			// For example, " a , b" gives the tokens "a" and "b" after trim. Empty entries between
			// commas are skipped by StringTokenizer.
			StringTokenizer tokenizer = new StringTokenizer(ipList, ",");
				
			while(tokenizer.hasMoreTokens()) {
			    String ip = tokenizer.nextToken().trim();
				TPIPAddress ipAddress = parseIpInfo(ip);
				ptpDO.getIpAddresses().add(ipAddress);
			}
		    }				
		}
	return physicalIfMap;
    }
    
    /**
     * Builds CTP objects from rows of logical-interface data, one per distinct id in column 0, and
     * attaches each to its parent PTP by the id in column 2. Column 9, when present, holds zipped
     * config XML that supplies the addresses. A null result gives an empty map.
     */
    private HashMap<Integer,ConnectionTerminationPoint> populateBasicCtpDetails(HashMap<Integer,PhysicalTerminationPoint> physicalIfMap,List result){
    	
    	HashMap<Integer,ConnectionTerminationPoint> logicalIfMap = new HashMap<Integer,ConnectionTerminationPoint>();
    	
    	if(result == null){
    		return logicalIfMap;
    	}
    	
    	ConnectionTerminationPoint ctpDO = null;
		for(Object obj : result){
			Object objArr[] = (Object[]) obj;
			 
			ctpDO = logicalIfMap.get((Integer)objArr[0]);
		    if(ctpDO == null){
		    	
		    ctpDO = new ConnectionTerminationPoint();
		    ctpDO.setId((Integer)objArr[0]);
			ctpDO.setName((String) objArr[1]);
			
			//Reset TPIPAddresses collection
			Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
			ctpDO.setIpAddresses(ipAddressList);
			
			// Links the CTP to a PTP built earlier from the same physicalIfMap. If the parent id
			// is absent, the CTP is kept in the map but has no device id and no parent.
			PhysicalTerminationPoint parentPtp = (PhysicalTerminationPoint)physicalIfMap.get((Integer)objArr[2]);
			if(parentPtp!=null){
				parentPtp.addCtp(ctpDO);
				ctpDO.setDeviceId(parentPtp.getDeviceId());
			}				
				
			logicalIfMap.put((Integer)objArr[0], ctpDO);
	        	
			// Downloaded config also has IP info
			if (objArr[9] != null) {
	        	// The unzipped bytes are decoded with the platform default charset, since no
	        	// charset is given.
	        	String xmlData = new String(unzip((byte[])(byte[]) objArr[9]));
			// The test is "> 0", not ">= 0", so a config that begins with "<dhcp/>" falls through
			// to the XML address parse instead.
			if (xmlData.indexOf("<dhcp/>") > 0) {
			    TPIPAddress tpipAddress = new TPIPAddress();
			    tpipAddress.setIpAddr((String) objArr[3]);
			    tpipAddress.setIpNetmask((String) objArr[4]);
			    
			    if(objArr[5] != null)
			    {
			    	tpipAddress.setIsPrimary((Boolean)objArr[5]);
			    }
			    else
			    {
			    	tpipAddress.setIsPrimary(false);
			    }
			    if(objArr[6] != null)
			    {
			    	tpipAddress.setIsPreferred((Boolean)objArr[6]);
			    }
			    else
			    {
			    	tpipAddress.setIsPreferred(false);
			    }
			    ipAddressList.add(tpipAddress);
			}
			else{
			    getAddressFromXmlConfigs(ipAddressList, xmlData);
			}
		    }
		}
    }
		return logicalIfMap;
}

	
	
	/**
	 * If no entity has this id, em.find returns null and that null is handed to
	 * populateConnectionTerminationPoint.
	 */
	public ConnectionTerminationPoint getConnectionTerminationPointById(int id) 
	{
		ConnectionTerminationPointEntity connectionTerminationPointEntity = (ConnectionTerminationPointEntity) em.find(ConnectionTerminationPointEntity.class, id);
		ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint(); 
		populateConnectionTerminationPoint(ctpDO, connectionTerminationPointEntity, null);
		return ctpDO;
	}
	

	/**
	 * Converts each entity returned by the named query, in the query's order. Ids with no match
	 * are simply absent from the result.
	 */
	public List<ConnectionTerminationPoint> getConnectionTerminationPointByIds(List<Integer> ids) 
	{
		Query query = em.createNamedQuery(ConnectionTerminationPointEntity.class.getName()+".findCtpList");
		query.setParameter("ctpIdList", ids);
		List<ConnectionTerminationPointEntity> ctpEntityList = (List<ConnectionTerminationPointEntity>)query.getResultList();
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		if(ctpEntityList !=null){
			for (ConnectionTerminationPointEntity ctpEntity : ctpEntityList) {
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint(); 
				populateConnectionTerminationPoint(ctpDO, ctpEntity, null);
				ctpList.add(ctpDO);
			}
		}

		return ctpList;
		
	}
	
	
	/**
	 * Returns null when the device manager cannot be found, when the import yields nothing, or
	 * when a ConfigurationException is caught.
	 */
	public Collection<DeviceInterfaceStatusDO> getDevicePhysicalInterfaceStatus(int deviceId) {
		DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null)return null;
		DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);

		String xmlInterfaceInfo = getXmlInterfaceInfo(deviceDO);
    	// This local array hides the class field of the same name, so only DeviceInterfaceInfo is
    	// bound for this import.
    	Class classesToBind[] =  { DeviceInterfaceInfo.class };
    	DeviceInterfaceInfo interfaceInfo = null;
		try {            
			interfaceInfo = (DeviceInterfaceInfo) ConfigUtils.doJAXBImport(xmlInterfaceInfo, classesToBind, "net/jalnero/jmp/cems/configManager/logical-inventory/xsl/common/interface-information.xsl", new HashMap<>(), null, null);
			if (interfaceInfo !=null){
				// Tag each physical interface with the device name and drop internally generated ones
				setDeviceNameAndFilterInterface(interfaceInfo.getPhysicalInterface(),deviceDO.getName());				
	            return  interfaceInfo.getPhysicalInterface();
			}
    
        } catch (ConfigurationException e) {           
            e.printStackTrace();
        } 

		return null;
	}
	
	private void lockEntity(PessimisticEntity object) {
	    em.lock(object, LockModeType.PESSIMISTIC_READ);
	    em.refresh(object);
	}
	
        // Each call to persistDevicePhysicalInterfaceStatusByDeviceId goes through the bean proxy
        // and, as this method runs without a transaction, gets a transaction of its own,
        // so a failed call can be retried
        @Override
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        public void setDevicePhysicalInterfaceStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

	    deviceInterfaceStatus.setDeviceId(deviceId);    
	    InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
	    if (inventoryManager == null) return;

	    // Retry a limited number of times on optimistic lock failures
	    int retryCnt = 0;
	    // Up to 10 attempts in all. On the tenth lock failure the error is logged and rethrown, so
	    // the status is published only after a persist that did not throw.
	    while(retryCnt < 10) {
		try {
		    // This goes through the looked-up bean, not this, so the REQUIRED attribute starts a
		    // fresh transaction on each try. A call on this would run without one.
		    inventoryManager.persistDevicePhysicalInterfaceStatusByDeviceId(null, deviceId, deviceInterfaceStatus);
		    break;
		} catch(Exception e) {
		    // Only optimistic-lock and stale-state failures are retried. Any other exception ends
		    // the loop at once.
		    if (InfoSender.isOptimisticLockException(e) || (e instanceof StaleObjectStateException)) {
			retryCnt++;
			logger.info(":--- Retry interface status change for deviceId: " + deviceId +
				    " interface: " + deviceInterfaceStatus.getName() +
				    " retry CNT: " + retryCnt);
			logger.info(e.getMessage());
			if (retryCnt == 10) {
			    logger.error("Modify device (" + deviceId + ") interface (" + deviceInterfaceStatus.getName() +
					 ") information failed after " + retryCnt + " retries.");
			    throw new EJBException(e);
			}
		    } else {		
			throw new EJBException(e);
		    }
		}
	    }
	    
	    // This is also reached when persist returned early because no device proxy or interface
	    // was found, so listeners may get a change that was never stored.
	    publishInterfaceStatusChangeTopic(deviceInterfaceStatus);	   
	}
	
	
	
	
	
	private void  setIsDirty(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus, Boolean isDirty) {
	    
	    Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName()+ ".setDirtyPtpsForDevice");
		// The device id is matched as its decimal string, the same form as String.valueOf in the
		// persist methods. The isDirty argument is not used by this update.
		query.setParameter("deviceName", ""+deviceId);
		query.setParameter("name", deviceInterfaceStatus.getName());
		try {
		    query.executeUpdate();		 
			
		}catch(Exception ex){
		    ex.printStackTrace();
		}
	
	}

	// Each call to persistDevicePhysicalInterfaceLinkStatusByDeviceId goes through the bean proxy
        // and, as this method runs without a transaction, gets a transaction of its own,
        // so a failed call can be retried
        @Override
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        public void setDevicePhysicalInterfaceLinkStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

	    deviceInterfaceStatus.setDeviceId(deviceId);    
	    InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
	    if (inventoryManager == null) return;

	    // Retry a limited number of times on optimistic lock failures
	    int retryCnt = 0;
	    // Same retry rule as the admin/operation status path, but the final failure is thrown
	    // without an error log.
	    while(retryCnt < 10) {
		try {
		    inventoryManager.persistDevicePhysicalInterfaceLinkStatusByDeviceId(null, deviceId, deviceInterfaceStatus);
		    break;
		} catch(Exception e) {
		    if (InfoSender.isOptimisticLockException(e) || (e instanceof StaleObjectStateException)) {
			retryCnt++;
			logger.info(":--- Retry interface link status change for deviceId: " + deviceId +
				    " interface: " + deviceInterfaceStatus.getName() +
				    " retry CNT: " + retryCnt);
			logger.info(e.getMessage());
			if (retryCnt == 10)
			    throw new EJBException(e);
		    } else {		
			throw new EJBException(e);
		    }
		}
	    }
	    
	    publishInterfaceStatusChangeTopic(deviceInterfaceStatus);	   
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistDevicePhysicalInterfaceStatusByDeviceId(ApiContextInterface ac, int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

		UniqueExternalID deviceUuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
		LogicalDeviceProxyEntity ldp = LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityByDeviceId(em, deviceUuid);
		if (null == ldp) return;
		 
		// Takes a pessimistic read lock on the device proxy and reloads it, so concurrent status
		// writers for the same device are ordered around this row.
		lockEntity(ldp);
		
		EntityManagerWrapper emw = new EntityManagerWrapper(em);

		Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName() + ".findInterface");
		query.setParameter("deviceName", String.valueOf(deviceId));
		query.setParameter("name", deviceInterfaceStatus.getName());
		List ptps = query.getResultList();
		// Only the first matching PTP is updated if the query returns more than one.
		if(null != ptps && !ptps.isEmpty()){
		    PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity)ptps.get(0);
		    //assign the dynamically updated value to database.
		    ptp.setAdminStatus(deviceInterfaceStatus.getAdminStatus());
		    ptp.setOperationStatus(deviceInterfaceStatus.getOperationStatus());
		    // The PTP is flagged dirty along with the admin and operation status. The link-status
		    // path below does not set this flag.
		    ptp.setDirty(true);
		    emw.merge(ptp, ac);
		    return;
		}
		
		//report error if the interface cannot be found
		logger.warn("Could not persist device physical interface: "+deviceInterfaceStatus.getName()+" for device "+deviceId + " due to interface not found.");
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistDevicePhysicalInterfaceLinkStatusByDeviceId(ApiContextInterface ac, int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {
		UniqueExternalID deviceUuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
		LogicalDeviceProxyEntity ldp = LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityByDeviceId(em, deviceUuid);
		if (null == ldp) return;

		lockEntity(ldp);
		
		EntityManagerWrapper emw = new EntityManagerWrapper(em);

		Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName() + ".findInterface");
		query.setParameter("deviceName", String.valueOf(deviceId));
		query.setParameter("name", deviceInterfaceStatus.getName());
		List ptps = query.getResultList();
		if(null != ptps && !ptps.isEmpty()){
		    PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity)ptps.get(0);
		    //assign the dynamically updated value to database.
		    ptp.setSpeed(deviceInterfaceStatus.getSpeed());
		    ptp.setSpeedStr(deviceInterfaceStatus.getSpeedStr());
		    ptp.setLinkType(deviceInterfaceStatus.getLinkType());
		    emw.merge(ptp, ac);
		    return;
		}
		
		//report error if the interface cannot be found
		logger.warn("Could not persist device physical interface: "+deviceInterfaceStatus.getName()+" for device "+deviceId + " due to interface not found.");
	}
	

	
	private void publishInterfaceStatusChangeTopic(DeviceInterfaceStatusDO deviceInterfaceStatus){
		
	    NotificationUtils utils = new NotificationUtils();
	    try {
	    	// cleanupJMS in finally runs whether or not the send succeeds. JMS and naming failures
	    	// are rethrown as EJBException after the stack trace is printed.
	    	TopicSession ts = (TopicSession) utils.createJMS(null,"topic/InterfaceStatusChangeTopic","topic");
	    	
	    	ObjectMessage objMessage = ts.createObjectMessage();
			objMessage.setObject(deviceInterfaceStatus);
			utils.sendJMS(objMessage);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} catch (NamingException e) {			
			e.printStackTrace();
			throw new EJBException(e);
		}finally {
			utils.cleanupJMS();			
		}
	}
	
	 /**
	  * Removes internally generated interfaces from the given collection in place, through the
	  * iterator, and sets the device name on the rest. The caller's collection is changed.
	  */
	 private void setDeviceNameAndFilterInterface(Collection<DeviceInterfaceStatusDO> physicalInterfaces, String deviceName)
	    {
	    	Iterator<DeviceInterfaceStatusDO> iter=  physicalInterfaces.iterator();
	    	
	    	while (iter.hasNext()){
	    		
	    		DeviceInterfaceStatusDO interf = iter.next();
	    		if (ConfigUtils.isInternalGeneratedInterface(interf.getName())){
	    			iter.remove();
	    			continue;
	    		}
	    		interf.setDevice(deviceName);
	    	}
	    	
	    	
	    }

	/**
	 * Sends one operational RPC for extensive interface data and returns the first reply with the
	 * default namespace stripped, ready for the XSL import. Returns null when the DMI service
	 * cannot be looked up.
	 */
	private String getXmlInterfaceInfo(DeviceDO deviceDO) {

		DMIParams params = new DMIParams();
		params.deviceFamily = deviceDO.getDeviceFamily();
		params.devId = deviceDO.getId();
		// Create rpc list for inventory
		List<String> inventoryRpc = new ArrayList<String>();
		// Add rpc - show interface information for inventory
		inventoryRpc.add("<get-interface-information><extensive/></get-interface-information>"); 

		DMICmd dmiCmd = (DMICmd)JxServiceLocator.lookup("DMICmdEJB.remote");
		if (dmiCmd == null) return null;
		DMICmdStat statusInventory = dmiCmd.operationalRpcReq(params, inventoryRpc);
		List<NetconfReply> invStat = statusInventory.getReplyData();
		// Assumes at least one reply. An empty reply list throws IndexOutOfBoundsException.
		NetconfReply aStat = invStat.get(0);
		String xmlInterfaceInfo = aStat.getRpcData();
		return ConfigUtils.stripDefaultNamespace(xmlInterfaceInfo);
	}
	
		
	/**
	 * Returns null for a null entity. Otherwise the interface list is always non-null, possibly
	 * empty, and each entry points back to its owning instance.
	 */
	private RoutingInstance getRoutingInstance(RoutingInstanceEntity routingInstanceEntity) {
		RoutingInstance routingInstance = null;
		if (routingInstanceEntity != null) {
			routingInstance = new RoutingInstance();
			routingInstance.setId(routingInstanceEntity.getId());
			routingInstance.setName(routingInstanceEntity.getName());
			routingInstance.setInstanceType(routingInstanceEntity.getInstanceType());
			routingInstance.setRouteDistinguisher(routingInstanceEntity.getRouteDistinguisher());
			routingInstance.setVlanTagsInner(routingInstanceEntity.getVlanTagsInner());
			routingInstance.setVlanTagsOuter(routingInstanceEntity.getVlanTagsOuter());
			routingInstance.setVrfTargetCommunity(routingInstanceEntity.getVrfTargetCommunity());
			routingInstance.setVrfTargetImport(routingInstanceEntity.getVrfTargetImport());
			routingInstance.setVrfTargetExport(routingInstanceEntity.getVrfTargetExport());
			routingInstance.setDeviceName(routingInstanceEntity.getDeviceName());
			
			VPLSEntity vplsEntity = routingInstanceEntity.getVpls();
			if (vplsEntity != null) {
				Vpls vpls = new Vpls();
				vpls.setName(vplsEntity.getName());
				vpls.setVplsId(vplsEntity.getVplsId());
				vpls.setNoTunnelServices(vplsEntity.getNoTunnelServices());
				
				routingInstance.setVpls(vpls);
			}
			
			List <RoutingInstanceInterfaceEntity> itfEntTLst = routingInstanceEntity.getInterfaces();
			ArrayList<RoutingInstanceInterface> itfLst = new ArrayList<RoutingInstanceInterface>();
			routingInstance.setInterfaces(itfLst);
			if(itfEntTLst != null && !itfEntTLst.isEmpty()){
			    for(RoutingInstanceInterfaceEntity currItf:itfEntTLst ){
				RoutingInstanceInterface rii = new RoutingInstanceInterface();
				rii.setRoutingInstance(routingInstance);
				rii.setName(currItf.getName());
				
				itfLst.add(rii);
			    }
			}
			
			
		}
		return routingInstance;
	}
	
	/**
	 * Returns null for a null entity.
	 */
	private RoutingOptions getRoutingOptions(RoutingOptionsEntity routingOptionsEntity) {
		RoutingOptions routingOptions = null;
		if (routingOptionsEntity != null) {
			routingOptions = new RoutingOptions();
			routingOptions.setId(routingOptionsEntity.getId());
			routingOptions.setName(routingOptionsEntity.getName());
			routingOptions.setAutonomousSystem(routingOptionsEntity.getAutonomousSystem());			
		}
		return routingOptions;
	}
	
	public Collection<VLAN> getVLANs(int deviceId) {
		// Delegates with false as the second argument.
		return getVLANs(deviceId, false);
	}


}
