/*
 * Converts between the client-side VPLS service request bean and the provisioning ServiceRequest
 * object, in both directions. populateEndpoints walks the bean's UNI list and builds one endpoint
 * per UNI through populateEndPoint. For each multihomed endpoint it then appends backup copies,
 * taken from the service inventory when existing endpoints are modified or deleted, and from the
 * multihomed group's PE interfaces otherwise. transformFrom goes the other way: it rebuilds
 * topology, route targets, VLAN tags and MAC settings from each endpoint's connectivity. It sets
 * non-primary multihomed endpoints aside, keyed by group name plus op type, and attaches them as
 * backup PE lists to the matching primary UNI.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPFullMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPHubMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPSpokeAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReader;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReaderInterface;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

/**
 * getServiceName returns "VPLS"; the static create methods hand the converter back typed as
 * IServiceOrderTransformer.
 */
public class VPLSServiceOrderConverter extends ServiceOrderConverter {


	public static IServiceOrderTransformer create() {
		return new VPLSServiceOrderConverter();
	}
	
	/**
	 * reqType becomes _requestType, which populateEndpoints copies onto the bean and which decides
	 * whether backups come from the service inventory.
	 */
	public static  IServiceOrderTransformer create(String reqType) {
		return new VPLSServiceOrderConverter(reqType);
	}
	
	/**
	 * Leaves _requestType at whatever the inherited field holds.
	 */
	public VPLSServiceOrderConverter() {
		
	}
	
	public VPLSServiceOrderConverter(String reqType) {
		_requestType = reqType;
	}
	
	/**
	 * Endpoints are added to the list returned by srTO.getServiceEndpoints(), each primary
	 * followed directly by its backups.
	 */
	@Override
	public void populateEndpoints(ServiceRequest srTO, 
			ServiceRequestBeanInterface srBeanIF) {
		List<ServiceEndpoint> svcEndPoints = srTO.getServiceEndpoints();
		ServiceRequestConnectivityBeanInterface srConnIF = srBeanIF.getConnectivity();
		List<ServiceRequestUNIBeanInterface> uniList = srBeanIF.getUni();
		
		for (int i = 0; i < uniList.size(); ++ i) {
			ServiceRequestUNIBeanInterface uniIF = uniList.get(i);
			// Set before populateEndPoint because processMultiHomedGroupBackupEndpoints reads the
			// request type back from the bean.
			srBeanIF.setRequestType(_requestType);
			ServiceEndpoint endpoint = populateEndPoint(srBeanIF, srConnIF, uniIF);
			svcEndPoints.add(endpoint);
			// Only endpoints carrying a multihomed group name get backups.
			if(endpoint.getMultiHomedGroupName() != null) {
				processMultiHomedGroupBackupEndpoints(svcEndPoints,endpoint, srBeanIF);
			}
		}
	}

	/**
	 * Adds the backup Endpoints of the Multihomed group to the Service Request
	 * @param svcEndPoints
	 * @param endpoint
	 * @param srBeanIF
	 */
	private void processMultiHomedGroupBackupEndpoints(
			List<ServiceEndpoint> svcEndPoints, ServiceEndpoint endpoint,
			ServiceRequestBeanInterface srBeanIF) {
		// The service inventory is only consulted for MODIFY requests; every other request type
		// builds backups from the network inventory group.
		if(ServiceRequestOperationTypes.MODIFY.name().equals(srBeanIF.getRequestType())) {
			try {
				// A MODIFY or DELETE endpoint already exists, so its backups are the stored
				// endpoints of the same group; any other op type falls through to building fresh
				// backups from the group.
				if(ServiceRequestOperationTypes.MODIFY.name().equals(endpoint.getOpType().name()) || 
						ServiceRequestOperationTypes.DELETE.name().equals(endpoint.getOpType().name())) {
					//Iterate through all SE's and check if it belongs to the same multihomed group as this endpoint. 
					ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
					// Integer.valueOf throws on a non-numeric service id; like a failed lookup,
					// this lands in the catch below and leaves no inventory backups.
					NetworkService svc = siMgr.getNetworkServiceDetailsById(new Identifier(Integer.valueOf(srBeanIF.getServiceId())));
					List<ServiceEndpoint> eps = svc.getAllServiceEndpoint();
					for(ServiceEndpoint ep : eps) {
						//If the endpoint is in the same multihomed group of current EP, yet the id is not this endpoint
						//then it is a backup endpoint.
						if(endpoint.getMultiHomedGroupName().equals(ep.getMultiHomedGroupName()) && endpoint.getId() != ep.getId()) {
							// Copying the primary carries all its settings over; only the access
							// point name, device and id are replaced by the stored backup's
							// values.
							ServiceEndpoint epCopy = (ServiceEndpoint) GenericServiceOrderUtils.copy(endpoint);
							epCopy.getAccesspoint().setName(ep.getAccesspoint().getName());
							epCopy.setDeviceID(ep.getDeviceID());
							//The copy keeps the SE Id of the existing backup endpoint
							epCopy.setId(ep.getId());
							epCopy.setPrimary(false);
							svcEndPoints.add(epCopy);
						}
					}
				} else {
					addMHGBackupEndpoints(svcEndPoints, endpoint);
				}
			} catch (Exception ex) {
				// Any failure is printed and swallowed, so backups added before the failure stay
				// in the list and the request continues.
				ex.printStackTrace();
			}			
		} else {
			addMHGBackupEndpoints(svcEndPoints, endpoint);
		}

		
	}

	/**
	 * @param svcEndPoints
	 * @param endpoint
	 */
	private void addMHGBackupEndpoints(List<ServiceEndpoint> svcEndPoints,
			ServiceEndpoint endpoint) {
		NetworkInventoryManager nMgr = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		// The group is found by the name on the primary endpoint, and each of its PE interfaces is
		// a candidate backup.
		MultiHomedGroup mhg = nMgr.findMultiHomedGroupByName(endpoint.getMultiHomedGroupName());
		List<PEInterface> peiList = mhg.getPEInterface();
		for(PEInterface pei : peiList) {
			//push the backup PE's to the service request
			if(!(pei.getPEDevice().getId() == endpoint.getDeviceID().getId() && pei.getName().equals(endpoint.getAccesspoint().getName()))) {	
				ServiceEndpoint bkEndPoint = (ServiceEndpoint)GenericServiceOrderUtils.copy(endpoint);
				bkEndPoint.getAccesspoint().setName(pei.getName());
				// Unlike the inventory path, the copy's id is not reset, so it keeps the id copied
				// from the primary.
				bkEndPoint.setDeviceID(new Identifier(pei.getPEDevice().getId()));
				bkEndPoint.setPrimary(false);
				svcEndPoints.add(bkEndPoint);
				
			}
		}
	}
	
	/**
	 * Builds the base endpoint through createServiceEndpoint, then attaches hub, spoke or
	 * full-mesh BGP connectivity according to the UNI flags, applies dynamic attributes and copies
	 * the MAC settings.
	 */
	@Override
	public ServiceEndpoint populateEndPoint(ServiceRequestBeanInterface srBeanIF,
			ServiceRequestConnectivityBeanInterface srConnIF, 
			ServiceRequestUNIBeanInterface srUniIF) {
		BeanFactory factory = new BeanFactoryImpl();
		ServiceEndpoint svcEndPT = createServiceEndpoint(srBeanIF, srConnIF, srUniIF, factory);
				
		
		// Hub is tested first, so a UNI flagged as both hub and spoke is treated as a hub; a UNI
		// with neither flag gets full mesh.
		if (srUniIF.getDeviceisHub() == true) {
			BGPHubMeshAccesspointConnectivity bgpHubMeshConn = null;
			BGPAccesspointConnectivityDefinition def2 = factory.makeDefinition(BGPAccesspointConnectivityDefinition.class);
			try {
				bgpHubMeshConn = factory.makeBean(BGPHubMeshAccesspointConnectivity.class, def2);
			} catch (ServiceDefinitionValidationException e) {
				logger.error(e);
			}
			
			// With auto-pick on, both route targets get the "AutoPickRT" marker; otherwise hub and
			// spoke share the bean's single VRFRT value.
			bgpHubMeshConn.setSpokeVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			bgpHubMeshConn.setHubVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			bgpHubMeshConn.setRouteDistinguisher("AutoPickRD"); // Hardcoded
			bgpHubMeshConn.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()));
			// Dot1q takes the single tag and QinQ takes the outer and inner tags; any other VLAN
			// type sets no tag.
			if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q) {
				bgpHubMeshConn.setNormalizedVlan(srBeanIF.getDot1qTag());
			} else if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_QINQ) {
				bgpHubMeshConn.setNormalizedVlanOuter(srBeanIF.getQinQOuterTag());
				bgpHubMeshConn.setNormalizedVlanInner(srBeanIF.getQinQInnerTag());
			}
			
			// MultiHoming
			bgpHubMeshConn.setMultiHoming(false);
			svcEndPT.setAccesspointConnectivity(bgpHubMeshConn);
		}
		else if (srUniIF.getDeviceisSpoke() == true) {
			BGPSpokeAccesspointConnectivity bgpSpokeConn = null;
			BGPAccesspointConnectivityDefinition def2 = factory.makeDefinition(BGPAccesspointConnectivityDefinition.class);
			try {
				bgpSpokeConn = factory.makeBean(BGPSpokeAccesspointConnectivity.class, def2);
			} catch (ServiceDefinitionValidationException e) {
				logger.error(e);
			}
			
			// Same route target and VLAN handling as the hub branch, applied to the spoke
			// connectivity.
			bgpSpokeConn.setHubVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			bgpSpokeConn.setSpokeVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			bgpSpokeConn.setRouteDistinguisher("AutoPickRD"); // Hardcoded
			bgpSpokeConn.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()));
			if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q) {
				bgpSpokeConn.setNormalizedVlan(srBeanIF.getDot1qTag());
			} else if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_QINQ) {
				bgpSpokeConn.setNormalizedVlanOuter(srBeanIF.getQinQOuterTag());
				bgpSpokeConn.setNormalizedVlanInner(srBeanIF.getQinQInnerTag());
			}
			
			// MultiHoming
			bgpSpokeConn.setMultiHoming(false);
			svcEndPT.setAccesspointConnectivity(bgpSpokeConn);			
		}
		else {
			BGPFullMeshAccesspointConnectivity bgpFullMeshConn = null;
			BGPAccesspointConnectivityDefinition def2 = factory.makeDefinition(BGPAccesspointConnectivityDefinition.class);
			try {
				bgpFullMeshConn = factory.makeBean(BGPFullMeshAccesspointConnectivity.class, def2);
			} catch (ServiceDefinitionValidationException e) {
				logger.error(e);
			}
			
			// Full mesh carries one VRFRT instead of separate hub and spoke targets.
			bgpFullMeshConn.setVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			bgpFullMeshConn.setRouteDistinguisher("AutoPickRD"); // Hardcoded
			bgpFullMeshConn.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()));
			if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q) {
				bgpFullMeshConn.setNormalizedVlan(srBeanIF.getDot1qTag());
			} else if (NormalizedVlanTypeEnum.fromValue(srBeanIF.getNormalizedVlanTypeCode()) == NormalizedVlanTypeEnum.NORMALIZED_QINQ) {
				bgpFullMeshConn.setNormalizedVlanOuter(srBeanIF.getQinQOuterTag());
				bgpFullMeshConn.setNormalizedVlanInner(srBeanIF.getQinQInnerTag());
			}
			
			// MultiHoming
			bgpFullMeshConn.setMultiHoming(false);
			svcEndPT.setAccesspointConnectivity(bgpFullMeshConn);
		}
		
		// Apply the dynamic attributes to the accesspoint connectivity
		BoundedBean ap = svcEndPT.getAccesspointConnectivity();
		// Each dynamic attribute from the UNI is matched by name to an advanced parameter whose
		// value is the attribute model, given the UNI's value as default, flagged dynamic and
		// added under the same key.
		Set<Map.Entry<String,Object>> dynamicAttrSet = srUniIF.getDynamicAttributeBean();
		if (dynamicAttrSet != null && !(dynamicAttrSet.isEmpty())) {
			Iterator<Map.Entry<String,Object>> it = dynamicAttrSet.iterator();
			while(it.hasNext()) {
				Map.Entry<String,Object> entry = it.next();
				String name = entry.getKey();
				// Values are cast to String, so each entry must hold a string.
				String val = (String)entry.getValue();
				@SuppressWarnings("unchecked")
				Map.Entry<String,Object> param = (Map.Entry<String,Object>)getAdvancedParamByName(name);
				Object attrModel = param.getValue();
				// Only string, boolean and integer models are applied; a parameter of any other
				// model type is silently skipped.
				if (attrModel instanceof StringAttributeModel) {
					StringAttributeModel attr =  (StringAttributeModel)attrModel;
					try {
						attr.setDefaultValue(val);
					} catch (ServiceDefinitionValidationException e) {
						logger.error(e);
					}
					attr.setDynamic(true);
					ap.addDynamicAttribute(entry.getKey(),attr);
				}
				else if (attrModel instanceof BooleanAttributeModel) {
					BooleanAttributeModel attr = (BooleanAttributeModel)attrModel;
					// Only the exact text "true" gives true; "TRUE" or "yes" give false.
					attr.setDefaultValue(val.equals("true")?true:false);
					attr.setDynamic(true);
					ap.addDynamicAttribute(entry.getKey(),attr);		
				}
				else if (attrModel instanceof IntegerAttributeModel) {
					IntegerAttributeModel attr = (IntegerAttributeModel)attrModel;
					// A non-numeric value makes Integer.valueOf throw, and nothing here catches
					// it.
					attr.setDefaultValue(Integer.valueOf(val));
					attr.setDynamic(true);
					ap.addDynamicAttribute(entry.getKey(),attr);				
				}
			}
		}
		
		// The cast relies on each of the three BGP connectivity types being a
		// VPLSAccesspointConnectivity.
		VPLSAccesspointConnectivity conn = (VPLSAccesspointConnectivity) svcEndPT
				.getAccesspointConnectivity();

		
		conn.setMacStatistics(srUniIF.getMacStatistics());
		conn.setMacTableAgingTime(srUniIF.getMacTableAgingTime());
		conn.setMacTableSize(srUniIF.getMacTableSize());
		// The UNI holds "MAC learning" while the connectivity stores "no MAC learning", so the
		// flag is inverted here and inverted back in transformFrom.
		conn.setNoMacLearning(!srUniIF.getMacLearning());
		conn.setIntfMacLimit(srUniIF.getIntfMacLimit());
		
		svcEndPT.setId(srUniIF.getId()); // unique UNI table id, used to supply opType for SRUni
		// The sequence id comes from the UNI's SE id, separate from the UNI table id above.
		svcEndPT.setSequenceID(srUniIF.getSeId());
		
		return svcEndPT;
	}
	
	/**
	 * A new DynamicParameterReader is created on every lookup, once per dynamic attribute.
	 */
	private Object getAdvancedParamByName(String name) {
		DynamicParameterReaderInterface advParmRdr = new DynamicParameterReader();
		return advParmRdr.getParameterByName(name);
	}

	@Override
	public ServiceRequestBeanInterface transformFrom(ServiceRequest from) {
		ServiceRequestBeanInterface srBean =  createBean(from);
		List<ServiceRequestUNIBeanInterface> uniBeanList = new ArrayList<ServiceRequestUNIBeanInterface>();
		
		// Backup UNIs are grouped under group name plus op type, so backups of one group under
		// different operations stay apart.
		HashMap<String, List<ServiceRequestUNIBeanInterface>> mhgMap = new HashMap<String, List<ServiceRequestUNIBeanInterface>>();
	    

		// Service-level fields are overwritten for each endpoint, so the last endpoint of a given
		// kind decides route target, topology and VLAN tags.
		for (ServiceEndpoint svcEP : from.getServiceEndpoints()) {
			ServiceRequestUNIBeanInterface uniBean =  createBean(svcEP);
			if (svcEP.getAccesspointConnectivity() instanceof BGPFullMeshAccesspointConnectivity) {
				String vrfRT = ((BGPFullMeshAccesspointConnectivity)svcEP.getAccesspointConnectivity()).getVRFRT().toString();
				srBean.setVRFRT(vrfRT);
				srBean.setServiceType("Multipoint-to-Multipoint Ethernet (VPLS)");
				srBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH);
			}
			else if (svcEP.getAccesspointConnectivity() instanceof BGPHubMeshAccesspointConnectivity) {
				// Hub endpoints fill the hub route target and spoke endpoints the spoke one; both
				// set the same BGP_HUB_SPOKE topology.
				String vrfRT = ((BGPHubMeshAccesspointConnectivity)svcEP.getAccesspointConnectivity()).getHubVRFRT().toString();
				srBean.setHubVRFRT(vrfRT);
				srBean.setServiceType("Point-to-Multipoint Ethernet (VPLS)");
				srBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
				
				uniBean.setDeviceisHub(true);
			}
			else if (svcEP.getAccesspointConnectivity() instanceof BGPSpokeAccesspointConnectivity) {
				String vrfRT = ((BGPSpokeAccesspointConnectivity)svcEP.getAccesspointConnectivity()).getSpokeVRFRT().toString();
				srBean.setSpokeVRFRT(vrfRT);
				srBean.setServiceType("Point-to-Multipoint Ethernet (VPLS)");
				srBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
				
				uniBean.setDeviceisSpoke(true);
			}
			
			if (svcEP.getAccesspointConnectivity() instanceof VPLSAccesspointConnectivity) {
				VPLSAccesspointConnectivity conn = (VPLSAccesspointConnectivity) svcEP.getAccesspointConnectivity();
				NormalizedVlanTypeEnum normType = conn.getNormalizedVlanTypeEnum();
				srBean.setNormalizedVlanType(normType.value());
				
				// Missing tags become 0 in the bean, so 0 stands for "no tag".
				int vlanOuterTag = (conn.getNormalizedVlanOuter() != null) ? conn.getNormalizedVlanOuter() : 0;
				srBean.setQinQOuterTag(vlanOuterTag);
				
				int vlanInnerTag = (conn.getNormalizedVlanInner() != null) ? conn.getNormalizedVlanInner() : 0;
				srBean.setQinQInnerTag(vlanInnerTag);
				
				int dot1qTag = (conn.getNormalizedVlan() != null) ? conn.getNormalizedVlan() : 0;
				srBean.setDot1qTag(dot1qTag);
				
				if (conn.getIntfMacLimit() != null) {
					uniBean.setIntfMacLimit(conn.getIntfMacLimit());
				}
				if (conn.getMacStatistics() != null) {
					uniBean.setMacStatistics(conn.getMacStatistics());
				}
				if (conn.getNoMacLearning() != null) {
					// Inverted back from the stored "no MAC learning" flag into the bean's
					// MAC-learning flag.
					uniBean.setMacLearning(!conn.getNoMacLearning());
				}
				if (conn.getMacTableSize() != null) {
					uniBean.setMacTableSize(conn.getMacTableSize());
				}
				if (conn.getMacTableAgingTime() != null) {
					uniBean.setMacTableAgingTime(conn.getMacTableAgingTime());
				}			
			}
			

			
			//Dynamic Attribute for this BGP endpoint member
			for(@SuppressWarnings("rawtypes") Iterator it = svcEP.getAccesspointConnectivity().findAllDynamicAttribute().iterator(); it.hasNext();) {		
				@SuppressWarnings("unchecked") Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
				Object valObj =  entry.getValue();
				uniBean.addDynamicAttribute(entry.getKey(), valObj);
			}
			boolean bBackup = false;
			if (svcEP.getMultiHomedGroupName() != null) {
				// The group name is stored as the device alias; the backup attachment loop
				// rebuilds the map key from it.
				uniBean.setDeviceAlias(svcEP.getMultiHomedGroupName());
				uniBean.setMultihomedGroup(true);
				//Set SR multihomed group flag
				srBean.setMultiHoming(true);
				if (svcEP.getPrimary()) {
					uniBean.setPrimary(true);
				}
				else {
				    // Key is the group name followed by the op type's string form, e.g. group
				    // "MHG1" with op type ADD gives "MHG1ADD".
				    String key = svcEP.getMultiHomedGroupName() + svcEP.getOpType();
					List<ServiceRequestUNIBeanInterface> backupPEs = mhgMap.get(key);
					if (backupPEs == null) {
						backupPEs = new ArrayList<ServiceRequestUNIBeanInterface>();
						mhgMap.put(key,backupPEs);
					}
					backupPEs.add(uniBean);
					uniBean.setPrimary(false);
					bBackup = true;
				}
			}
			// Backups are filled in by setUniBean too, because their PE device, interface and id
			// are read later when they are attached to the primary.
			setUniBean(srBean, uniBean, svcEP);
			// Backup UNIs stay out of the top-level list and appear only under their primary.
			if(!bBackup)
				uniBeanList.add(uniBean);
		}
		
		//Set up the backPEs into the primary uni member
		Iterator<ServiceRequestUNIBeanInterface> itUni = uniBeanList.iterator();
		while (itUni.hasNext()) {
			ServiceRequestUNIBeanInterface uni = itUni.next();
			// Only primary multihomed UNIs receive backups; a group whose primary is missing has
			// its backups dropped.
			if (uni.getMultihomedGroup() && uni.getPrimary()) {
				List<PEInterface> backupPEs = new ArrayList<PEInterface>();
				List<BackUpPeDetail> backupDetails = new ArrayList<BackUpPeDetail>();
				// This lookup only finds the backups when the UNI's op type prints the same as the
				// endpoint op type used to build the key.
				List<ServiceRequestUNIBeanInterface> backupUNIs =  mhgMap.get(uni.getDeviceAlias()+uni.getOpType());
				if (backupUNIs != null) {
					for (ServiceRequestUNIBeanInterface backupUNI : backupUNIs) {
						// The PE interface and device are built from names alone, with no
						// inventory ids.
						PEInterface peInt = new PEInterface();
						PEDevice device = new PEDevice();
						device.setName(backupUNI.getPeDevice());
						peInt.setPEDevice(device);
						peInt.setName(backupUNI.getPhysicalInterface());
						backupPEs.add(peInt);
						
						BackUpPeDetail bkPe = new BackUpPeDetail();
						bkPe.setPeDevice(backupUNI.getPeDevice());
						bkPe.setPhysicalInterface(backupUNI.getPhysicalInterface());
						// The backup UNI's id is stored as the detail's PE device id.
						bkPe.setPeDeviceID(Integer.toString(backupUNI.getId()));
						bkPe.setAction("Advanced");
						backupDetails.add(bkPe);
					}
					uni.setBackupPEDevices(backupPEs);
					uni.setBackupPeDetailList(backupDetails);
				}
			}
		}
		
		// The UNI list holds only non-backup UNIs, in endpoint order.
		srBean.setUni(uniBeanList);
		
		return srBean;
	}

	@Override
	public String getServiceName() {
		return "VPLS";
	}

}
