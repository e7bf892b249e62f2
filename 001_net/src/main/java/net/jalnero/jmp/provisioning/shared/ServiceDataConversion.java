/*
 * Converts between the provisioning JPA entities (service requests, services, service elements,
 * Ethernet UNIs, bandwidth and dynamic attribute rows) and the DTO and bean types used for
 * activation templates, inventory views and service element payloads. Ethernet UNI conversion
 * picks a port-based, single-VLAN, VLAN-range or QinQ shape from the UNI's tagging fields. It then
 * fills that shape either by reflective getter-to-setter copying in copyObject or by building
 * nested attribute wrappers through ServiceDataFactory. Service and service request conversion
 * turn each service element through getServiceElementType, which looks up the PE device in network
 * inventory and hands the element payload to the ServiceRequestManagerInternal registered for the
 * service type. Every method is static, and calls may come in any order.
 */
package net.jalnero.jmp.provisioning.shared;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivitybandwidthEntity;
import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.jpa.services.SvcAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.ldp.ELineLDPConnectivityEntity;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEAttributeFactories;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.PortBasedAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQAllAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQSingleAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQVlanRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ProtectedInterfaceType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BandwidthProfileType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BandwidthType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.InnerVlanTagType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.RangeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.TaggingOptionType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanIdRangeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanTagsType;
import net.jalnero.jmp.provisioning.serviceelement.shared.Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.LogicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PhysicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQAllAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.VlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.shared.resources.ResourceModule;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

public class ServiceDataConversion {
	
	/**
	 * CBS written into the ingress bandwidth profile when the UNI's MTU is 0. Otherwise CBS is ten
	 * times the MTU, so an MTU of 1500 gives 15000.
	 */
	private static final int DEFAULT_CBS = 15220;
	/**
	 * Built once when the class is initialised. An error in the ResourceModule bindings would
	 * therefore surface when this class is first used, not at a later call. The field is public
	 * and not final.
	 */
	public static Injector _resourceModule = Guice.createInjector(new Module[] { new ResourceModule() });
	/****************************service request convert methods*******************************************/
	/**
	 * Get ServiceActivationResult object using ServiceRequest.
	 */
	public static ServiceActivationResult getServiceActivationResult(ServiceRequestEntity sr) {
		// Only the request id, widened to BigInteger, and the name are filled; every other result
		// field keeps the value the constructor gives it.
		ServiceActivationResult saResult = new ServiceActivationResult();
		saResult.setServiceRequestID(BigInteger.valueOf(sr.getId()));
		saResult.setServiceRequestName(sr.getName());
		
		return saResult;
	}
	
	/***************************accesspoint convert methods *****************************************/
	/**
	 * To provision the vpn service, call this method to get the Accesspoint object that is involved 
	 * in vpn to pass into the vpn service template.
	 */
	public static Accesspoint convert2Accesspoint(EthernetUniEntity uni) throws JMPException {
		// A new factory is made on each call. Each branch asks it for a definition first and then
		// for the bean built from that definition.
		BeanFactory factory = new BeanFactoryImpl();
		Accesspoint ap = null;

		// port based access interface
		if (uni.getVlanTaggingType() == 0) { // port-based
			PortBasedAccesspointDefinition def = factory.makeDefinition(PortBasedAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(PortBasedAccesspoint.class, def);
		}
		// vlan range access interface
		else if (uni.getVlanIdRangeStart() > 0) {
			Dot1qRangeAccesspointDefinition def = factory
					.makeDefinition(Dot1qRangeAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(Dot1qVlanRangeAccesspoint.class, def);
		}
		// single vlan access interface
		else if (uni.getVlanId() > 0) {
			Dot1qAccesspointDefinition def = factory.makeDefinition(Dot1qAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(Dot1qAccesspoint.class, def);
		}
		// dual vlan access interface: single outer vlan and single inner vlan
		else if (uni.getOuter() > 0 && uni.getInner() > 0) {
			QinQSingleAccesspointDefinition def = factory.makeDefinition(QinQSingleAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(QinQVlanAccesspoint.class, def);
		}
		// dual vlan access interface: single outer vlan and an inner vlan range
		else if (uni.getOuter() > 0 && uni.getInnerRangeStart() > 0) {
			QinQVlanRangeAccesspointDefinition def = factory
					.makeDefinition(QinQVlanRangeAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(QinQVlanRangeAccesspoint.class, def);
		} else {
			QinQAllAccesspointDefinition def = factory.makeDefinition(QinQAllAccesspointDefinition.class);
			ap = (Accesspoint) factory.makeBean(QinQAllAccesspoint.class, def);
		}

		// set the values.
		// copy from the uni entity to the access point, value the same name attribute.
		try {
			// Fills every public setter on the bean that has a same-named getter on the entity.
			// Any reflective or conversion failure below is caught and rethrown as JMPException
			// with the original exception's text appended to the message.
			ServiceDataConversion.copyObject(uni, ap);
			
			// Derives the encap text from the numeric encapsulation code through
			// PhysicalEncapEnum. A null encapsulation would throw NullPointerException here, which
			// the catch turns into JMPException.
			if(ap.getEncap()==null) { // nothing specified. Use the uni encap.
				ap.setEncap(PhysicalEncapEnum.fromValue(ap.getEncapsulation().shortValue()).value());
			}
			
			// Only VLAN access points carry the logical sub-interface encapsulation string. It
			// gets the same fallback, from the numeric ifEncapsulation through LogicalEncapEnum.
			if(ap instanceof VlanAccesspoint) {
				VlanAccesspoint vAp = (VlanAccesspoint)ap;	
				if(vAp.getIfEncapString()==null) {
					vAp.setIfEncapString(LogicalEncapEnum.fromValue(vAp.getIfEncapsulation().shortValue()).value());
				}
			}

			return ap;
		} catch (Exception e) {
			throw new JMPException("Error in creating service details " + e);
		}

	}
	
	
	/**
	 * To provision the L3VPN service, get the Accesspoint object for the given uni entity.
	 * @throws JMPException if the access interface is not of Ethernet family.
	 */
	public static Accesspoint convert2L3Accesspoint(UniEntity uniEntity) throws JMPException {
		// Unlike convert2Accesspoint, only vlanId decides the shape here. A UNI with vlanId 0
		// becomes port-based even if it is tagged or has range or QinQ values. The beans are made
		// without a definition.
		BeanFactory factory = new BeanFactoryImpl();
		Accesspoint ap = null;
		if(uniEntity instanceof EthernetUniEntity) {
			EthernetUniEntity uni = (EthernetUniEntity) uniEntity;
			
			if (uni.getVlanId() > 0) { // normalized vlan
				ap = (Accesspoint) factory.makeBean(L3Dot1qAccesspoint.class);
			} else {
				ap = (Accesspoint) factory.makeBean(L3PortBasedAccesspoint.class);
			}

			// set the values.
			// copy from the uni entity to the access point, value the same name attribute.
			try {
				ServiceDataConversion.copyObject(uni, ap);
				
				if(ap.getEncap()==null) { // nothing specified. Use the uni encap.
					ap.setEncap(PhysicalEncapEnum.fromValue(ap.getEncapsulation().shortValue()).value());
				}
				
				return ap;
			} catch (Exception e) {
				throw new JMPException("Error in creating L3VPN service details " + e);
			}
		}else {
			// Any UNI that is not an EthernetUniEntity, including null, reaches this branch,
			// because instanceof is false for null.
			throw new JMPException("interfaces other than Ethernet family are not supported ");
		}
	}

	
	/**
	 * Copy the properties of one object to another object with the same
	 * set/get methods
	 * @param src
	 * @param dest
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static void copyObject(Object src, Object dest) throws IllegalAccessException, InvocationTargetException {

		// Walks every public method of the destination's runtime class, inherited ones included.
		// For each setXxx it looks for a public no-argument getXxx on the source class. Only the
		// get prefix is tried, so boolean isXxx getters are never matched.
		Class<? extends Object> srcClass = src.getClass();
		Class<? extends Object> destClass = dest.getClass();

		Method[] ms = destClass.getMethods();
		for (Method m : ms) {
			String methodName = m.getName();
			if (methodName.startsWith("set")) {
				// The name already starts with "set", so replaceFirst swaps only that prefix:
				// setVlanId becomes getVlanId.
				String getMethodName = methodName.replaceFirst("set", "get");
				try {
					Method srcMS = srcClass.getMethod(getMethodName, (Class[]) null);
					Object returnVal = srcMS.invoke(src, (Object[]) null);
					Class<?> setParameter = m.getParameterTypes()[0];
					// A null getter result is skipped for object parameters, since
					// isInstance(null) is false, so the destination keeps its value. For a
					// primitive parameter it is still passed, and invoke then throws
					// IllegalArgumentException. A wrapper that cannot widen to the primitive, such
					// as Long for int, fails the same way.
					if (setParameter.isInstance(returnVal) || setParameter.isPrimitive()) {
						Object[] parameters = {returnVal};
						m.invoke(dest, parameters);
					}
				} catch (NoSuchMethodException e) {
					// A setter with no matching getter on the source is simply skipped, so the two
					// classes only need to share the properties that should be copied.
					continue;
				} 
			}
		}
	}
	
	/***************************service inventory convert methods *****************************************/
	/**
	 * Get large service information details object.
	 * @param si
	 * @return large service info table details.
	 */
	public static ServiceInventoryGenericProperties getServiceGenericProp(ServiceEntity si) {
		// Both the policy and the creating service request are dereferenced without checks, so the
		// service must have both. Name and description both take the service name.
		ServiceInventoryGenericProperties siProp = new ServiceInventoryGenericProperties();
		siProp.setTopoType(si.getServicepolicy().getTopoType());
		siProp.setId(BigInteger.valueOf(si.getId()));
		siProp.setDescription(si.getServicename());
		siProp.setName(si.getServicename());
		siProp.setActivitionDate(si.getActivationTime());
		siProp.setLastModDate(si.getLastModTime());
		siProp.setCreatedSR_ID(BigInteger.valueOf(si.getCreateSR().getId()));
		// The last service request is null-checked before its id and customer name are read.
		if (si.getLastSR() != null) {
			siProp.setLastSR_ID(BigInteger.valueOf(si.getLastSR().getId()));
			siProp.setCustomerName(si.getLastSR().getCustomer().getName());
		}
		siProp.setPolicyName(si.getServicepolicy().getName());
		siProp.setType(ServiceTypes.getServiceType(si.getCreateSR().getServiceType()).toString());
		siProp.setState(ActivationStatus.getActivitionStatusByVal(si.getServiceState()));
		siProp.setStatus(AuditStatus.getAuditStatusByVal(si.getServiceStatus()));
		// The managed-object id is the entity's class name and id; see toMoid.
		siProp.setMOID(toMoid(si));
		// Runs last so that the image lookup receives the properties after type, state and status
		// have been filled.
		siProp.setImageName(ProvisioningImages.getImage(siProp));
		return siProp;
	}
	
	public static AuditStatus getSvcFunctionalAuditResultStatus(ServiceEntity si) {
		// Starts from SUCCEED, so a service with no audit results, or none of type 1, reports
		// SUCCEED. Otherwise the status of the first type-1 result in collection order is used.
		// For example, results [type 2 status 3, type 1 status 1] give status 1. A null audit
		// result collection would throw NullPointerException.
		int svcStatus = AuditStatus.SUCCEED.ordinal();
		for(SvcAuditResultEntity entity: si.getAuditResults()) {
			// audit type 1: functional audit
			if(entity.getAuditType() == 1) {
				svcStatus = entity.getStatus();
				break;
			}
		}
		
		return AuditStatus.getStatusType(svcStatus);
	}
	
	
	
	/**
	 * Get a large service object, including its service elements.
	 * @param serviceEntity
	 * @return Service
	 */
	public static Service getService(ServiceEntity serviceEntity) {
		// The activation and last-modified times are turned into strings without null checks, so
		// both must be set. Elements are converted with the service type of the creating request,
		// not the last one.
		Service service = new Service();
		service.setID(BigInteger.valueOf(serviceEntity.getId()));
		service.setDescription(serviceEntity.getServicename());
		service.setName(serviceEntity.getServicename());
		service.setActivitionDate(serviceEntity.getActivationTime().toString());
		service.setLastModDate(serviceEntity.getLastModTime().toString());
		service.setServiceType(ServiceTypes.getServiceType(serviceEntity.getCreateSR().getServiceType()).toString());
		service.setState(ActivationStatus.getActivitionStatusByVal(serviceEntity.getServiceState()));

		// Elements are added to the list returned by getServiceElementList, so this relies on that
		// list being the one the Service holds. A null element collection returns the service with
		// that list left as it was.
		List<ServiceElementType> seList = service.getServiceElementList();
		Collection<ServiceElementEntity> seCol = serviceEntity.getSeList();
		if (seCol == null) {
			return service;
		}
		for (ServiceElementEntity se : seCol) {
			seList.add(getServiceElementType(serviceEntity.getCreateSR().getServiceType(), se));
		}
		return service;
	}
	/***************************service request entity convert methods *****************************************/
	/**
	 * Get ServiceRequest info object.
	 * @param srEntity
	 */
	public static ServiceRequest getServiceRequest(ServiceRequestEntity srEntity) {

		// The DTO is created through ServiceDataFactory rather than with new, as are the customer
		// and policy objects below.
		ServiceRequest sr = ServiceDataFactory.getObject(ServiceRequest.class);
		sr.setID(BigInteger.valueOf(srEntity.getId()));
		sr.setServiceID(BigInteger.valueOf(srEntity.getServiceId()));
		sr.setName(srEntity.getName());
		sr.setDescription(srEntity.getDescription());
		sr.setServiceType(ServiceTypes.getServiceType(srEntity.getServiceType()).toString());
		sr.setOpType(ServiceRequestOperationTypes.getServiceType(srEntity.getServiceRequestType()).toString());
		sr.setCreatedby(srEntity.getCreatorName());
		sr.setCreatedDate(srEntity.getCreateDate());
		sr.setServiceID(BigInteger.valueOf(srEntity.getServiceId()));
		sr.setTypeOfRequest(srEntity.getTypeOfRequest());
		sr.setQoSProfile(srEntity.getQoSProfile() == null? null : srEntity.getQoSProfile());
		// When the entity has no last-update date, the DTO keeps its default rather than being set
		// to null.
		if (srEntity.getLastUpdate() != null) {
			sr.setLastModifiedDate(srEntity.getLastUpdate());
		}
		sr.setState(ServiceRequestStates.getServiceRequestStateByVal(srEntity.getStatus()));

		ServiceRequest.Customer customer = ServiceDataFactory.getObject(ServiceRequest.Customer.class);
		// The customer id comes from the linked customer entity, but the name comes from the
		// request's own stored customer name. A request with no customer throws
		// NullPointerException here.
		customer.setID(String.valueOf(srEntity.getCustomer().getId()));
		customer.setName(srEntity.getCustomerName());
		sr.setCustomer(customer);

		ServiceRequest.Policy policy = ServiceDataFactory.getObject(ServiceRequest.Policy.class);
		policy.setID(String.valueOf(srEntity.getServicepolicy().getId()));
		// String.valueOf turns a null policy name into the text "null" rather than leaving the
		// field null.
		policy.setName(String.valueOf(srEntity.getServicepolicy().getName()));
		sr.setPolicy(policy);

		// The element container is created and attached before it is filled, so a null element
		// collection still yields a request with an empty container.
		ServiceRequest.ServiceElementList seContainer = new ServiceRequest.ServiceElementList();
		sr.setServiceElementList(seContainer);
		List<ServiceElementType> seList = seContainer.getServiceElement();
		Collection<ServiceElementEntity> seCol = srEntity.getServiceelements();
		if (seCol == null) {
			return sr;
		}
		for (ServiceElementEntity se : seCol) {
			seList.add(getServiceElementType(srEntity.getServiceType(), se));
		}
		return sr;

	}

	/**
	 * Get the ServiceRequestManagerInternal of this service type.
	 * @param serviceType
	 */
	public static ServiceRequestManagerInternal getServiceRequestMgrByServiceType(String serviceType) {
		// The manager is found by its interface together with the service type string. The type
		// strings come from ServiceTypes, as in getServiceElementType.
		ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
		return serviceLocator.getService(ServiceRequestManagerInternal.class, serviceType);
	}

	/***************************service element convert methods *****************************************/
	/**
	 * Get serviceElementType object.
	 * @param seEntity
	 */
	public static ServiceElementType getServiceElementType(int serviceType, ServiceElementEntity seEntity) {
		// Each call looks up the network inventory bean by name and queries the device by the
		// element's device id. If null comes back for the device, getName throws
		// NullPointerException.
		ServiceElementType seType = ServiceDataFactory.getObject(ServiceElementType.class);

		// for local device name reference
		seType.setDeviceID(String.valueOf(seEntity.getDeviceID()));
		NetworkInventoryManager networkInventoryBean = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		PEDevice peDO = networkInventoryBean.findPeDeviceById(seEntity.getDeviceID());
		seType.setDeviceName(peDO.getName());
		seType.setOperation(ServiceRequestOperationTypes.getServiceTypeByVal(seEntity.getSvcElementOpType()));
		seType.setEntityID(String.valueOf(seEntity.getId()));
		seType.setSeID(String.valueOf(seEntity.getSeID()));
		seType.setElementState(String.valueOf(seEntity.getSvcElementState()));

		// The numeric service type is mapped to its name to pick the manager. seType is passed in
		// after device, operation, ids and state are set, so the manager can read them while
		// building the element payload stored through setAny.
		ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));
		seType.setAny(srMgr.getServiceElement(seEntity.getConn(), seEntity.getUni(), seEntity.getTemplateApps(), seType));
		return seType;
	}

		
	// EthernetInterface or AtmInterface or SonetInterface
	public static IntfValueType getIntfValueType(EthernetUniEntity etherUniEntity) {
		// Always fills the Ethernet choice, since the only input accepted is an Ethernet UNI.
		IntfValueType instance = ServiceDataFactory.getObject(IntfValueType.class);
		instance.setEtherIntfOrAtmIntfOrSonetIntf(getEthernetIntfSEValueType(etherUniEntity));
		return instance;
	}
	/***************************ethernet access interface convert methods *****************************************/
	/**
	 * @param etherUniEntity
	 */
	// PortBasedIntf or VlanBasedIntf
	public static EthernetIntfSEValueType getEthernetIntfSEValueType(EthernetUniEntity etherUniEntity) {
		// Tagging type 0 gives a port-based interface and 1 a VLAN-based one. Any other value
		// returns the wrapper with neither set.
		EthernetIntfSEValueType instance = ServiceDataFactory.getObject(EthernetIntfSEValueType.class);
		byte vlanTaggingType = etherUniEntity.getVlanTaggingType();
		if (vlanTaggingType == 0) {
			instance.setPortBasedIntfOrVlanBasedIntf(getPortBasedIntfType(etherUniEntity));
		} else if (vlanTaggingType == 1) {
			instance.setPortBasedIntfOrVlanBasedIntf(getVlanBasedIntfType(etherUniEntity));
		}
		return instance;
	}
	
	/**
	 * Uses the same tagging-type-0 test that selects the port-based branch in convert2Accesspoint
	 * and getEthernetIntfSEValueType.
	 */
	public static boolean isPortBased(EthernetUniEntity etherUniEntity) {
		byte vlanTaggingType = etherUniEntity.getVlanTaggingType();
		if (vlanTaggingType == 0) {
			return true;
		}
		return false;
	}

	public static StringAttributeType getStringAttributeType(String val) {
		// A null input gives a null attribute instead of an empty wrapper, so optional fields stay
		// absent in the built DTOs. Most builders below rely on this for nullable entity strings.
		if (val == null) {
			return null;
		}

		StringAttributeType attr = ServiceDataFactory.getObject(StringAttributeType.class);
		attr.setValue(val);
		return attr;
	}

	public static BooleanAttributeType getbooleanAttributeType(String val) {
		if (val == null) {
			return null;
		}

		BooleanAttributeType attr = ServiceDataFactory.getObject(BooleanAttributeType.class);
		// Boolean.valueOf yields true only for "true" in any letter case. Every other non-null
		// text, such as "yes" or "1", gives false.
		attr.setValue(Boolean.valueOf(val));
		return attr;

	}

	/**
	 * No range check is made, so a negative int is passed through unchanged.
	 */
	public static UnsignedIntAttributeType getUnsignedIntAttributeType(int val) {
		UnsignedIntAttributeType attr = ServiceDataFactory.getObject(UnsignedIntAttributeType.class);
		attr.setValue(val);
		return attr;
	}
	
	public static UnsignedShortAttributeType getUnsignedShortAttributeType(short val) {
		UnsignedShortAttributeType attr = ServiceDataFactory.getObject(UnsignedShortAttributeType.class);
		attr.setValue(val);
		return attr;
	}

	public static UnsignedShortAttributeType getUnsignedShortAttributeType(int val) {
		UnsignedShortAttributeType attr = ServiceDataFactory.getObject(UnsignedShortAttributeType.class);
		attr.setValue(val);
		return attr;
	}
	
	public static IntegerAttributeType getIntegerAttributeType(int val) {
		IntegerAttributeType attr = ServiceDataFactory.getObject(IntegerAttributeType.class);
		// The int is widened to BigInteger because the integer attribute type holds its value as
		// BigInteger.
		attr.setValue(BigInteger.valueOf(val));
		return attr;
	}
	
	/**
	 * Byte is signed, so only 1 to 127 give true; 0 and negatives such as (byte) 0x80, which is
	 * -128, give false. The attribute is built with new rather than the factory.
	 */
	public static BooleanAttributeType getIgnoreMtuMismatch(byte val) {
		BooleanAttributeType attr = new BooleanAttributeType();
		if(val > 0) {
			attr.setValue(true);
		}else {
			attr.setValue(false);
		}
		return attr;
	}
	
	public static BandwidthType getBandwidthTypeByEntity(ConnectivitybandwidthEntity bw) {
		// A missing bandwidth entity maps to no bandwidth element, not to an empty one.
		if(bw == null) {
			return null;
		}
		return getBandwidthType(
				bw.getCt0(), 
				bw.getCt1(),
				bw.getCt2(), 
				bw.getCt3(),
				bw.getPerTrafficClassBw());
	}
	
	public static BandwidthType getBandwidthType(
			String ct0, 
			String ct1, 
			String ct2,
			String ct3,
			String perTrafficClassBw
			) {
		// Each class-type string is wrapped on its own, so a null ct value leaves just that field
		// unset.
		BandwidthType attr = ServiceDataFactory.getObject(BandwidthType.class);
		attr.setCt0(getStringAttributeType(ct0));
		attr.setCt1(getStringAttributeType(ct1));
		
		attr.setCt2(getStringAttributeType(ct2));
		attr.setCt3(getStringAttributeType(ct3));
		
		attr.setPerTrafficClassBandwidth(getStringAttributeType(perTrafficClassBw));
		return attr;
	}
	
	public static ProtectedInterfaceType getProtectedInterfaceType(String name, String intf) {
		// Null name or interface values leave the matching field unset, through
		// getStringAttributeType.
		ProtectedInterfaceType attr = ServiceDataFactory.getObject(ProtectedInterfaceType.class);
		attr.setName(getStringAttributeType(name));
		attr.setProtectInterface(getStringAttributeType(intf));
		return attr;
	}

	/**
	 * The physical interface must be set before the native VLAN is written into it, and the
	 * sub-interface before the bandwidth profile. Both are reached through the getters. A native
	 * VLAN of 0 means none is written.
	 */
	public static PortBasedIntfType getPortBasedIntfType(EthernetUniEntity uniEntity) {
		PortBasedIntfType instance = ServiceDataFactory.getObject(PortBasedIntfType.class);
		instance.setPhyIntf(getPhyIntfType(uniEntity));
		if (uniEntity.getNativeValnId() != 0) {
			instance.getPhyIntf().setNativeVlanId(getUnsignedIntAttributeType(uniEntity.getNativeValnId()));
		}
		instance.setSubIntf(getEtherSubIntfType(uniEntity));
		// CIR is always written, even when it is 0, while PIR is written only when positive.
		// Example: MTU 9000, CIR 5000 and PIR 0 give CIR 5000, CBS 90000 and no PIR.
		BandwidthProfileType bwType = new BandwidthProfileType();
		bwType.setCIR(getUnsignedIntAttributeType(uniEntity.getIngressCIR()));
		if (0 == uniEntity.getMtu()) {
			bwType.setCBS(getUnsignedIntAttributeType(DEFAULT_CBS));
		} else {
			// CBS is taken as ten times the MTU
			bwType.setCBS(getUnsignedIntAttributeType(uniEntity.getMtu() * 10));
		}
		if (uniEntity.getIngressPIR() > 0) {
			bwType.setPIR(getUnsignedIntAttributeType(uniEntity.getIngressPIR()));
		}
		instance.getSubIntf().setIngressBandwidthProfile(bwType);
		return instance;
	}

	
	/***************************physical interface convert methods *****************************************/
	/**
	 * Get the ethernet physical interface object from the uni entity.
	 * @param uniEntity
	 */
	public static EtherPhyIntfType getPhyIntfType(EthernetUniEntity uniEntity) {
		// The MTU is left out when it is 0. The encapsulation code is always converted through
		// EtherPhyEncapValueType.fromValue, so a code that enum does not know depends on how
		// fromValue handles it.
		EtherPhyIntfType instance = ServiceDataFactory.getObject(EtherPhyIntfType.class);
		instance.setName(getStringAttributeType(uniEntity.getName()));
		if (uniEntity.getMtu() != 0) {
			instance.setMtu(getUnsignedIntAttributeType(uniEntity.getMtu()));
		}
		instance.setEncapsulation(EtherPhyEncapValueType.fromValue(uniEntity.getEncapsulation()));
		return instance;
	}

	public static EtherSubIntfType getEtherSubIntfType(EthernetUniEntity uniEntity) {
		EtherSubIntfType instance = ServiceDataFactory.getObject(EtherSubIntfType.class);
		// An ifEncapsulation of 0 is treated as not set and leaves the sub-interface encapsulation
		// empty.
		if (0 != uniEntity.getIfEncapsulation()) {
			instance.setEncapsulation(EtherSubEncapValueType.fromValue(uniEntity.getIfEncapsulation()));
		}
		if (null != uniEntity.getIfName()) {
			instance.setName(getStringAttributeType(uniEntity.getIfName()));
		}
		return instance;
	}

	/**
	 * Repeats the physical, sub-interface and bandwidth steps of getPortBasedIntfType exactly,
	 * then adds the tagging option. A change to the CBS or PIR rules has to be made in both
	 * methods.
	 */
	public static VlanBasedIntfType getVlanBasedIntfType(EthernetUniEntity uniEntity) {
		VlanBasedIntfType instance = ServiceDataFactory.getObject(VlanBasedIntfType.class);
		instance.setPhyIntf(getPhyIntfType(uniEntity));
		if (uniEntity.getNativeValnId() != 0) {
			instance.getPhyIntf().setNativeVlanId(getUnsignedIntAttributeType(uniEntity.getNativeValnId()));
		}
		instance.setSubIntf(getEtherSubIntfType(uniEntity));
		BandwidthProfileType bwType = new BandwidthProfileType();
		bwType.setCIR(getUnsignedIntAttributeType(uniEntity.getIngressCIR()));
		if (0 == uniEntity.getMtu()) {
			bwType.setCBS(getUnsignedIntAttributeType(DEFAULT_CBS));
		} else {
			// CBS is taken as ten times the MTU
			bwType.setCBS(getUnsignedIntAttributeType(uniEntity.getMtu() * 10));
		}
		if (uniEntity.getIngressPIR() > 0) {
			bwType.setPIR(getUnsignedIntAttributeType(uniEntity.getIngressPIR()));
		}
		instance.getSubIntf().setIngressBandwidthProfile(bwType);
		instance.setTaggingOption(getTaggingOptionType(uniEntity));
		return instance;
	}

	/***************************vlan access interface convert methods *****************************************/
	public static InnerVlanTagType getInnerVlanTagType(EthernetUniEntity uniEntity) {
		// A non-zero single inner VLAN wins. Otherwise a range is always built, even when both
		// bounds are 0, which gives the range 0 to 0. The range object is created up front but
		// used only in the else branch.
		InnerVlanTagType instance = ServiceDataFactory.getObject(InnerVlanTagType.class);
		RangeType range = ServiceDataFactory.getObject(RangeType.class);

		if (uniEntity.getInner() != 0) {
			instance.setInnerOrInnerRange(getIntegerAttributeType(uniEntity.getInner()));
		} else {
			range.setStart(getIntegerAttributeType(uniEntity.getInnerRangeStart()));
			range.setEnd(getIntegerAttributeType(uniEntity.getInnerRangeEnd()));
			instance.setInnerOrInnerRange(range);
		}
		return instance;
	}

	/**
	 * The outer tag is always written, even when it is 0, and the TPIDs only when non-null. The
	 * inner list gets at most one entry: the single inner VLAN, or a range only when both bounds
	 * are positive. Inner 0 with range 5 to 0 leaves the list empty, unlike getInnerVlanTagType.
	 */
	public static VlanTagsType getVlanTagsType(EthernetUniEntity uniEntity) {
		VlanTagsType instance = ServiceDataFactory.getObject(VlanTagsType.class);
		instance.setInnerTPID(getStringAttributeType(uniEntity.getInnerTPID()));
		instance.setOuterTPID(getStringAttributeType(uniEntity.getOuterTPID()));
		instance.setOuter(getIntegerAttributeType(uniEntity.getOuter()));
		List<InnerVlanTagType> list = instance.getInnerVlanTag();
		InnerVlanTagType inner = ServiceDataFactory.getObject(InnerVlanTagType.class);
		if (uniEntity.getInner() != 0) {
			inner.setInnerOrInnerRange(getIntegerAttributeType(uniEntity.getInner()));
			list.add(inner);
		} else if ((uniEntity.getInnerRangeStart() > 0) && (uniEntity.getInnerRangeEnd() > 0)) {
			RangeType range = ServiceDataFactory.getObject(RangeType.class);
			range.setStart(getIntegerAttributeType(uniEntity.getInnerRangeStart()));
			range.setEnd(getIntegerAttributeType(uniEntity.getInnerRangeEnd()));
			inner.setInnerOrInnerRange(range);
			list.add(inner);
		}

		return instance;
	}

	public static VlanIdRangeType getVlanIdRangeType(EthernetUniEntity uniEntity) {
		VlanIdRangeType instance = ServiceDataFactory.getObject(VlanIdRangeType.class);
		// Start and end are copied as they are, with no check that start is not above end.
		instance.setStart(getUnsignedIntAttributeType((uniEntity.getVlanIdRangeStart())));
		instance.setEnd(getUnsignedIntAttributeType(uniEntity.getVlanIdRangeEnd()));
		return instance;
	}

	public static TaggingOptionType getTaggingOptionType(EthernetUniEntity uniEntity) {
		// A single VLAN id wins when it is positive. It is wrapped by SDEAttributeFactories rather
		// than this class's helper. Next comes a range when either bound is positive, so start 0
		// and end 200 still gives the range 0 to 200. This is looser than convert2Accesspoint,
		// which tests only the start. The rest becomes VLAN tags.
		TaggingOptionType instance = ServiceDataFactory.getObject(TaggingOptionType.class);
		if (uniEntity.getVlanId() > 0) {
			instance.setVlanIdOrVlanIdRangeOrVlanTags(SDEAttributeFactories.getUnsignedIntAttributeType(uniEntity.getVlanId()));
		} else if (uniEntity.getVlanIdRangeStart() > 0 || uniEntity.getVlanIdRangeEnd() > 0) {
			instance.setVlanIdOrVlanIdRangeOrVlanTags(getVlanIdRangeType(uniEntity));
		} else {
			instance.setVlanIdOrVlanIdRangeOrVlanTags(getVlanTagsType(uniEntity));
		}
		return instance;
	}
	
	public static ConnectivitybandwidthEntity getConnectivitybandwidthEntity(BandwidthType bandwidthType) {
		// The reverse of getBandwidthTypeByEntity. A null DTO gives null, and the ct fields not
		// copied below keep the new entity's defaults.
		if (bandwidthType == null) {
			return null;
		}
		ConnectivitybandwidthEntity bwEntity = new ConnectivitybandwidthEntity();
		// Each ct attribute and its value are null-checked. The per-traffic-class value also
		// tolerates a missing attribute.
		if(bandwidthType.getCt0() != null && bandwidthType.getCt0().getValue() != null) {
			bwEntity.setCt0(bandwidthType.getCt0().getValue());
		}
		if(bandwidthType.getCt1() != null && bandwidthType.getCt1().getValue() != null) {
			bwEntity.setCt1(bandwidthType.getCt1().getValue());
		}
		
		if(bandwidthType.getCt2() != null && bandwidthType.getCt2().getValue() != null) {
			bwEntity.setCt2(bandwidthType.getCt2().getValue());
		}
		if(bandwidthType.getCt3() != null && bandwidthType.getCt3().getValue() != null) {
			bwEntity.setCt3(bandwidthType.getCt3().getValue());
		}
		
		bwEntity.setPerTrafficClassBw(bandwidthType.getPerTrafficClassBandwidth() == null?null:bandwidthType.getPerTrafficClassBandwidth().getValue());
		return bwEntity;
	}
	
	public static void releaseVCIDFromService(ServiceEntity si) {
		// Only E-Line Martini services hold VC ids to return, and the type is read from the last
		// service request, which must exist.
		if(si.getLastSR().getServiceType() != ServiceTypes.ELINEMARTINI.getType()) {
			return;
		}
		// The first VC id seen is remembered, and every element's VC id that differs from it is
		// released, along with that first one once. For elements with VC ids 100, 100 and 200, the
		// first 100 is released because it differs from -1, the second is skipped, and 200 is
		// released. Elements whose connectivity is not LDP E-Line are ignored.
		int serviceVcid = -1;
		Collection<ServiceElementEntity> seList = si.getSeList();
		for (ServiceElementEntity se : seList) {
			if (se.getConn() instanceof ELineLDPConnectivityEntity) {
				int seVcid = (int) ((ELineLDPConnectivityEntity)se.getConn()).getVcid();
				if(serviceVcid != seVcid){
					ResourceHandler.releaseVCIDToResourcePool(seVcid);
				}
				// Set only on the first LDP element and kept afterwards, so later comparisons
				// always use that first VC id.
				serviceVcid = (serviceVcid == -1)? seVcid: serviceVcid;
			}
		}
	}

	public static String toMoid(OptimisticEntity entity) {
		// Joins the runtime class's full name and the id with a colon, so a ServiceEntity with id
		// 42 gives "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity:42".
		return entity.getClass().getName()+":"+entity.getId();
	}

	/**
	 * Value type 0 builds a boolean model, 1 an integer model and 2 a string model; any other
	 * type, like a null entity, returns null. Editable and visible are true only when the stored
	 * flag is exactly 1. A range is set only when min, max and increment are all present. Every
	 * model returned is marked dynamic.
	 */
	public static AbstractAttributeModel convert2AbstractAttributeModel(DynAttrValueEntity dynAttrEntity){
		if(dynAttrEntity == null) {
			return null;
		}
		if(dynAttrEntity.getValueType() == 0) {
			BooleanAttributeModel attrModel = new  BooleanAttributeModel();
			// Case-sensitive: only exactly "true" gives a true default, so "TRUE" or a null value
			// gives false.
			attrModel.setDefaultValue("true".equals(dynAttrEntity.getValue()));
			attrModel.setEditable(dynAttrEntity.getEditable() == 1);	
			attrModel.setVisible(dynAttrEntity.getVisible() == 1);
			if (dynAttrEntity.getMaxValue() != null && dynAttrEntity.getMinValue() != null && dynAttrEntity.getIncrement() != null) {
			      attrModel.setComplexRange(dynAttrEntity.getMinValue(), dynAttrEntity.getMaxValue(), dynAttrEntity.getIncrement());	
			}
			attrModel.setXpath(dynAttrEntity.getXpath());
			attrModel.setDataSourceType(DataSourceType.getDataSourceType(dynAttrEntity.getDataSource()));
			attrModel.setLabel(dynAttrEntity.getLabel());
			attrModel.setDynamic(true);
			return attrModel;
		}else if(dynAttrEntity.getValueType() == 1) {
			IntegerAttributeModel attrModel = new  IntegerAttributeModel();
			// A null or non-numeric stored value throws NumberFormatException out of this method.
			attrModel.setDefaultValue(Integer.valueOf(dynAttrEntity.getValue()));
			attrModel.setLabel(dynAttrEntity.getLabel());
			attrModel.setEditable(dynAttrEntity.getEditable() == 1);
			if (dynAttrEntity.getMaxValue() != null && dynAttrEntity.getMinValue() != null && dynAttrEntity.getIncrement() != null) {
			      attrModel.setComplexRange(dynAttrEntity.getMinValue(), dynAttrEntity.getMaxValue(), dynAttrEntity.getIncrement());	
			}
			attrModel.setXpath(dynAttrEntity.getXpath());
			attrModel.setDataSourceType(DataSourceType.getDataSourceType(dynAttrEntity.getDataSource()));
			attrModel.setLabel(dynAttrEntity.getLabel());
			attrModel.setDynamic(true);
			return attrModel;
		} else if(dynAttrEntity.getValueType() == 2) {
			StringAttributeModel attrModel = new  StringAttributeModel();
			// If the string default fails validation, the error is only printed, and the model is
			// still returned without that default.
			try {
				attrModel.setDefaultValue(dynAttrEntity.getValue());
			} catch (ServiceDefinitionValidationException e) {
				e.printStackTrace();
			}
			attrModel.setLabel(dynAttrEntity.getLabel());
			attrModel.setEditable(dynAttrEntity.getEditable() == 1);
			if (dynAttrEntity.getMaxValue() != null && dynAttrEntity.getMinValue() != null && dynAttrEntity.getIncrement() != null) {
			      attrModel.setComplexRange(dynAttrEntity.getMinValue(), dynAttrEntity.getMaxValue(), dynAttrEntity.getIncrement());	
			}
			attrModel.setXpath(dynAttrEntity.getXpath());
			attrModel.setDataSourceType(DataSourceType.getDataSourceType(dynAttrEntity.getDataSource()));
			attrModel.setLabel(dynAttrEntity.getLabel());
			attrModel.setDynamic(true);
			return attrModel;
		} 
		return null;
		
	}
}
