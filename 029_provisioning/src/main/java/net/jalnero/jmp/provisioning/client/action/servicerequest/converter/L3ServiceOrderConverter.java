/*
 * Converts L3 VPN service requests in both directions between the ServiceRequest model (a list of
 * ServiceEndpoint objects) and the screen beans (a ServiceRequestBeanInterface holding
 * L3VPNUNIBean entries). transformFrom walks each endpoint and copies device, access point,
 * routing protocol and full-mesh VRF data into UNI beans and the request bean. populateEndpoints
 * goes the other way and builds one ServiceEndpoint per UNI bean through createServiceEndpoint.
 * Both directions first call getAdvanceParametersFromSD, which stores the service definition's
 * default max paths and max prefixes in instance fields. createServiceEndpoint later reads those
 * fields, so an instance carries state from one conversion to the next.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.StaticRoutingProtocolDetails;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNFullMeshServiceConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolBGP;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolBGPGroup;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPF;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPFArea;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPFVersion;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolStatic;
import net.jalnero.jmp.provisioning.serviceelement.shared.Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PhysicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.sdp.BeanFactoryImpl;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.apache.log4j.Logger;

public class L3ServiceOrderConverter extends ServiceOrderConverter {
	private static final Logger logger = Logger.getLogger(L3ServiceOrderConverter.class);
	/**
	 * Defaults taken from the full-mesh service definition by getAdvanceParametersFromSD; zero
	 * means no value, and createServiceEndpoint only applies values above zero.
	 */
	private int maxPaths = 0;
	private int maxPrefixs = 0;

	public static IServiceOrderTransformer create() {
		return new L3ServiceOrderConverter();
	}
	/**
	 * The request type is stored in _requestType, which populateEndpoints copies onto the request
	 * bean; the no-argument factory leaves it unset.
	 */
	public static IServiceOrderTransformer create(String reqType) {
		return new L3ServiceOrderConverter(reqType);
	}
	
	public L3ServiceOrderConverter()
	{
	}
	
	public L3ServiceOrderConverter(String reqType)
	{
		_requestType = reqType;
	}

	public ServiceRequestBeanInterface transformFrom(ServiceRequest from)
	{
		ServiceRequestBeanInterface srBean = createBean(from);
		// Called here to refresh maxPaths and maxPrefixs from the request's service definition;
		// this direction does not read them afterwards.
		getAdvanceParametersFromSD(from);
		
		List<ServiceEndpoint> seList = from.getServiceEndpoints();
		List<L3VPNUNIBean> uniBeanList = setUNIBeanInSRBean(srBean, seList, null);
		srBean.setL3Uni(uniBeanList);

		return srBean;
	}

	/**
	 * When deviceName is not null it replaces every endpoint's own device name, both as PE device
	 * and as alias. srBean may be null, and then only the UNI beans are built.
	 */
	public List<L3VPNUNIBean> setUNIBeanInSRBean(ServiceRequestBeanInterface srBean, List<ServiceEndpoint> seList, String deviceName)
	{
		List<L3VPNUNIBean> uniBeanList = new ArrayList<L3VPNUNIBean>();
		for(ServiceEndpoint svcEP:seList)
		{
			L3VPNUNIBean uniBean  = (L3VPNUNIBean)JxDynamicProxy.getProxy(L3VPNUNIBean.class);
			svcEP.getDeviceID().getIdString();
			String devName = (deviceName != null ? deviceName : svcEP.getDeviceID().getName());
			uniBean.setPeDevice(devName);
			uniBean.setDeviceAlias(devName);
			uniBean.setPeDeviceID(svcEP.getDeviceID().getIdString());
			// The endpoint ID must be a decimal string; for example "12" gives UNI id 12, and a
			// non-numeric ID makes parseInt throw NumberFormatException.
			uniBean.setUniId(Integer.parseInt(svcEP.getID()));

			// VRF route target and route distinguisher are taken from each full-mesh endpoint in
			// turn, so with several endpoints the last one's values stay on srBean.
			if(svcEP.getAccesspointConnectivity() instanceof L3VPNFullMeshServiceConnectivity)
			{
				String vrfRT = ((L3VPNFullMeshServiceConnectivity)svcEP.getAccesspointConnectivity()).getVRFRT().toString();
				String rd = ((L3VPNFullMeshServiceConnectivity)svcEP.getAccesspointConnectivity()).getRouteDistinguisher().toString();
				if (srBean != null) {
					srBean.setVRFRT(vrfRT);
					srBean.setRouteDistinguisher(rd);
					srBean.setServiceType("L3 VPN (Full Mesh)");
					srBean.setTopology(L3VPNTypeEnum.FULL_MESH);
				}
			}
			Accesspoint ap = svcEP.getAccesspoint();
			ServiceInventoryUtil.updateAccessPoint(ap, uniBean, devName);
			// Only endpoints with L3VPN access-point connectivity are added to the returned list;
			// any other endpoint is built but dropped.
			if(svcEP.getAccesspointConnectivity() instanceof L3VPNAccesspointConnectivity)
			{
				L3VPNAccesspointConnectivity conn = (L3VPNAccesspointConnectivity)svcEP.getAccesspointConnectivity();
				ServiceInventoryUtil.updateRoutingProtocols(conn, uniBean);				
				uniBeanList.add(uniBean);
				// The three checks run in this order and each overwrites the last. A connection
				// with both BGP and a non-empty static list therefore reports "Static", and one
				// with BGP and OSPF reports "OSPF".
				if(conn.getProtocolBGP() != null) {
					if (srBean != null) {
						srBean.setRoutingProtocol("BGP");
					}
				}
				if(conn.getProtocolOSPF() != null) {
					if (srBean != null) {
						srBean.setRoutingProtocol("OSPF");
					}
				}
				if(conn.getStatics() != null && conn.getStatics().size() > 0) {
					if (srBean != null) {
						srBean.setRoutingProtocol("Static");
					}
				}
			}
		}
		return uniBeanList;
	}
	/**
	 * @param srBeanIF
	 * @param srConnIF
	 * @param uniIF
	 * @return ServiceEndpoint
	 */
	public ServiceEndpoint populateEndPoint(ServiceRequestBeanInterface srBeanIF, ServiceRequestConnectivityBeanInterface srConnIF, L3VPNUNIBean uniIF) throws JMPException 
	{
		// A new BeanFactoryImpl is made on every call, so beans from separate endpoints share no
		// factory.
		BeanFactory factory = new BeanFactoryImpl(); 
		return createServiceEndpoint(srBeanIF, srConnIF, uniIF, factory);
	}
	/**
	 * @param srTO
	 * @param srBeanIF
	 */
	public void populateEndpoints(ServiceRequest srTO, ServiceRequestBeanInterface srBeanIF)throws JMPException 
	{
		ServiceEndpoint endpoint;
		List<ServiceEndpoint> svcEndPoints = srTO.getServiceEndpoints();

		ServiceRequestConnectivityBeanInterface srConnIF = srBeanIF.getConnectivity();
		// Loads the definition defaults before the loop so that each endpoint built below gets the
		// current maxPaths and maxPrefixs.
		getAdvanceParametersFromSD(srTO);
		List<L3VPNUNIBean> uniList = srBeanIF.getL3Uni();
		for (int i = 0; i < uniList.size(); i++)
		{
			L3VPNUNIBean uniIF = uniList.get(i);
			// The constructor's request type goes onto the bean before each endpoint is built;
			// createServiceEndpoint falls back to it when a UNI has no operation type of its own.
			srBeanIF.setRequestType(_requestType);
			endpoint = populateEndPoint(srBeanIF, srConnIF, uniIF);
			// Each new endpoint is appended to the list returned by srTO.getServiceEndpoints(),
			// after any endpoints already in it.
			svcEndPoints.add(endpoint);
			if (endpoint.getMultiHomedGroupName() != null) {
				
			}
		}
	}

	/**
	 * @param srBeanIF
	 * @param srConnIF
	 * @param srUniIF
	 * @param factory
	 * @return ServiceEndpoint
	 */
	protected ServiceEndpoint createServiceEndpoint(
		ServiceRequestBeanInterface srBeanIF, ServiceRequestConnectivityBeanInterface srConnIF, 
		L3VPNUNIBean srUniIF, BeanFactory factory)throws JMPException 
	{
		
		ServiceEndpoint svcEndPT = new ServiceEndpoint();
		// The PE device ID string must parse as an integer, for example "1034", or
		// NumberFormatException is thrown here, outside the try block.
		Identifier deviceID = Identifier.getIdentifier(Integer.parseInt((srUniIF.getPeDeviceID())));
		svcEndPT.setDeviceID(deviceID);
		svcEndPT.setId(srUniIF.getUniId());
	
		String uniOpType = srUniIF.getOpType(); // operation from UNI level
		if (uniOpType != null) {
			// Enum valueOf needs the exact constant name. The UNI-level operation takes priority
			// over the request-level type.
			svcEndPT.setOpType(ServiceRequestOperationTypes.valueOf(uniOpType));
		} else {
			svcEndPT.setOpType(ServiceRequestOperationTypes.valueOf(srBeanIF.getRequestType()));
		}
		
		try
		{
			// Everything from here to the end of the try block is caught by the generic handler
			// below. That includes the JMPExceptions thrown for protocol errors, so callers see a
			// new JMPException whose message is the original exception's toString text.
			L3VPNAccesspointConnectivity fullMeshConn = factory.makeBean(L3VPNAccesspointConnectivity.class);
			fullMeshConn.setTypeEnum(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH);
			// When auto-pick is set, the literal markers "AutoPickRT" and "AutoPickRD" are stored
			// instead of the bean's own values.
			fullMeshConn.setVRFRT(srBeanIF.getAutoPickVRFRT()?"AutoPickRT":srBeanIF.getVRFRT());
			fullMeshConn.setRouteDistinguisher(srBeanIF.getAutoPickRouteDistinguisher()?"AutoPickRD":srBeanIF.getRouteDistinguisher());
			fullMeshConn.setMultiHoming(srBeanIF.getMultiHoming());

			// populate Routing protocol for this endpoint
			String whichProtocol = srUniIF.getRoutingProtocol();
			String localIPAddress = null;
		
			if (whichProtocol == null)
			{
				throw new JMPException("No protocol selected");
			}
		
			// The protocol name is matched without regard to case, so "bgp", "Ospf" and "static"
			// are all accepted. Each branch uses the UNI's interface IP as the local address for
			// the access point later in this method.
			if("BGP".equalsIgnoreCase(whichProtocol))
			{
				ProtocolBGP bgp = factory.makeBean(ProtocolBGP.class);
				
				ProtocolBGPGroup group = factory.makeBean(ProtocolBGPGroup.class);
				
				List<ProtocolBGPGroup> listOfGroup = new ArrayList<ProtocolBGPGroup>();
				List<String> neighbors = new ArrayList<String>();
				// The BGP group gets at most one neighbor, and a peer AS of zero or less leaves
				// the group's peer AS unset.
				if (srUniIF.getNeighborIP() != null) {
					neighbors.add(srUniIF.getNeighborIP());
					group.setNeighbors(neighbors);
				}
				if (srUniIF.getPeerAS() > 0) {
					group.setPeerAs(srUniIF.getPeerAS());
				}
				group.setAsOverride(srBeanIF.getASOverride());
				listOfGroup.add(group);
				bgp.setGroups(listOfGroup);
				bgp.setMaxPrefix(srBeanIF.getMaxPrefixes());
				localIPAddress = srUniIF.getInterfaceIP();
									
				fullMeshConn.setProtocolBGP(bgp);
			} else if ("OSPF".equalsIgnoreCase(whichProtocol)){
				ProtocolOSPF ospfRP = factory.makeBean(ProtocolOSPF.class);
					String domainId = srBeanIF.getDomainId();
					ospfRP.setDomainId(domainId);
					// Only the exact string "Ver 2" selects OSPF version 2; any other value,
					// including null, selects version 3.
					if (srUniIF.getOSPFVersion() != null && "Ver 2".equals(srUniIF.getOSPFVersion())) {
						ospfRP.setOspfProtocolVer(ProtocolOSPFVersion.VERSION_2);
					} else {
						ospfRP.setOspfProtocolVer(ProtocolOSPFVersion.VERSION_3);
					}
					ProtocolOSPFArea ospfArea = factory.makeBean(ProtocolOSPFArea.class);
					ArrayList<ProtocolOSPFArea> listOfAreas = new ArrayList<ProtocolOSPFArea>();
	
					ospfArea.setAreaName(srUniIF.getOSPFAreaId());
					ArrayList<String> interfaces = new ArrayList<String>();
					
					// Interfaces stay unset on the area when the UNI has no interface IP.
					if (srUniIF.getInterfaceIP() != null) {
						interfaces.add(srUniIF.getInterfaceIP());
						ospfArea.setInterfaces(interfaces);
					}
					
					listOfAreas.add(ospfArea);
						
					ospfRP.setAreas(listOfAreas);
					localIPAddress = srUniIF.getInterfaceIP();
					fullMeshConn.setProtocolOSPF(ospfRP);
			} else if("STATIC".equalsIgnoreCase(whichProtocol)){
				  List<StaticRoutingProtocolDetails>  staticlist =  srUniIF.getStaticDetails();
				  // A null static list is rejected, but an empty list passes and produces an empty
				  // statics list.
				  if (staticlist == null)
				  {
					  throw new JMPException("Static nexthop and Destination prefix are not configured for the device :: " + srUniIF.getPeDevice());			  
				  } 
				  Iterator<StaticRoutingProtocolDetails> itr = staticlist.iterator();
				  // update the staticRoutingProtocol list
				  ArrayList<ProtocolStatic> listOfStaticRPConfigured = new ArrayList<ProtocolStatic>();
				  // Each next hop and destination prefix pair becomes one ProtocolStatic entry, in
				  // the list's order.
				  while(itr.hasNext())
				  {
					    StaticRoutingProtocolDetails staticRouteDet = itr.next();
						ProtocolStatic staticRP = factory.makeBean(ProtocolStatic.class);			
						
					    staticRP.setNexthop(staticRouteDet.getNextHop());
					    staticRP.setRoute(staticRouteDet.getDestinationPrefix());
					 
					    listOfStaticRPConfigured.add(staticRP);
				  }
				  localIPAddress = srUniIF.getInterfaceIP();
				  fullMeshConn.setStatics(listOfStaticRPConfigured);
						
			} else {
				throw new JMPException("For PE-CE link: Only BGP, OSPF, Static protocols are supported :: "
						+ "device name :: " + srUniIF.getPeDevice());
			}
			
			// Add MaxPaths and MaxPrefixes with Service Definition advance parameter
			if (maxPaths > 0) {
				// For example, a definition default of 8 max paths is set here, while 0 leaves the
				// connectivity bean's own value.
				fullMeshConn.setMaxPaths(maxPaths);
			}
			if (maxPrefixs > 0) {
				fullMeshConn.setMaxPrefix(maxPrefixs);
			}

			// populate Access Point details
			svcEndPT.setAccesspointConnectivity(fullMeshConn);
			// The Ethernet option picks the access point type: "VLAN" gives an 802.1Q point and
			// "PORT" gives a port-based one, both matched without regard to case. Any other value
			// leaves the endpoint without an access point.
			if ("VLAN".equalsIgnoreCase(srUniIF.getEthernetOption())) {
				L3Dot1qAccesspoint l3etherpoint = factory.makeBean(L3Dot1qAccesspoint.class);
				l3etherpoint.setName(srUniIF.getPhysicalInterface());
				if(srUniIF.getAutoPickVlan()){
					// -1 requests an automatically picked VLAN
					l3etherpoint.setVlanId(-1);
				} else {
					l3etherpoint.setVlanId(srUniIF.getVlanID());
				}
				// Pool bounds are copied only when above zero, so a bound of 0 leaves that end of
				// the range unset.
				if (srBeanIF.getVlanPoolStart() > 0) {
					l3etherpoint.setVlanPoolRangeStart(srBeanIF.getVlanPoolStart());
				}
				if (srBeanIF.getVlanPoolEnd() > 0) {
					l3etherpoint.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}
				l3etherpoint.setEncap(PhysicalEncapEnum.FLEXIBLE_ETHERNET_SERVICES.value());
				// The local IP may be null here when the chosen protocol branch found no interface
				// IP on the UNI.
				updateLocalIPAddressToAccessPoint(l3etherpoint, localIPAddress);
				svcEndPT.setAccesspoint(l3etherpoint);
			}
			if ("PORT".equalsIgnoreCase(srUniIF.getEthernetOption())) {
				L3PortBasedAccesspoint l3portbased = factory.makeBean(L3PortBasedAccesspoint.class);
				l3portbased.setName(srUniIF.getPhysicalInterface());
				l3portbased.setEncap(PhysicalEncapEnum.NONE.value());
				updateLocalIPAddressToAccessPoint(l3portbased, localIPAddress);
				svcEndPT.setAccesspoint(l3portbased);
			}
			svcEndPT.setAccesspointConnectivity(fullMeshConn);
		}
		catch(Exception e)
		{
			throw new JMPException(e.toString());
		}
		return svcEndPT;

	}
	/**
	 * Returns the fixed service name "L3VPN".
	 */
	public String getServiceName() {
		return "L3VPN";
	}
	
	/**
	 * This interface-typed overload builds nothing; L3 endpoints are built through the
	 * L3VPNUNIBean overload.
	 */
	@Override
	public ServiceEndpoint populateEndPoint(
			ServiceRequestBeanInterface srBeanIF,
			ServiceRequestConnectivityBeanInterface srConnIF,
			ServiceRequestUNIBeanInterface srUniIF) {
		return null;
	}
	
	public L3VPNServiceDefinition getServiceDefinition(ServiceRequest srTO)
	throws ServiceRequestException
	{
		
		 srTO.getServiceDefinitionId();
		 Identifier sdId = srTO.getServiceDefinitionId();
		 // The service definition manager is looked up by its registered name on every call.
		 ServiceDefinitionManager sdMgr = (ServiceDefinitionManager)JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
		 ServiceDefinition sd = null;
		 try
		 {
			// Lookup by name takes priority, and the ID string is used only when the identifier
			// has no name. A null result also fails the instanceof check below and becomes an
			// "Invalid Service Definition" exception.
			if(sdId.getName() != null)
			{
				sd = sdMgr.findServiceDefinitionByName(sdId.getName());
			} else {
				sd = sdMgr.findServiceDefinitionById(sdId.getIdString());
			}
			
			if(!(sd instanceof L3VPNServiceDefinition))
			{
				throw new ServiceRequestException("Invalid Service Definition");
			}
			
			return (L3VPNServiceDefinition)sd;
		} catch (JMPException e) {
			// JMPExceptions from the lookup are rethrown as ServiceRequestException carrying only
			// the message.
			throw new ServiceRequestException(e.getMessage());
		}
	}

	private void updateLocalIPAddressToAccessPoint(L3Accesspoint ap, String routingProtocolIPAddr) {
		ap.setIpAddress(routingProtocolIPAddr);
	}
	
	private L3VPNUNIBean createBean(ServiceEndpoint svcEP, String type) {
		L3VPNUNIBean uniBean = (L3VPNUNIBean)JxDynamicProxy.getProxy(L3VPNUNIBean.class);

		String device = svcEP.getDeviceID().getName();
		uniBean.setPeDevice(device);
		uniBean.setPeDeviceID(svcEP.getDeviceID().getIdString());
		uniBean.setDeviceAlias(device);
		return uniBean;
	}
	
	/**
	 * Reads the default values of max paths and max prefix, but only for full-mesh definitions.
	 */
	private void getAdvanceParametersFromSD(ServiceRequest srTO) {
		L3VPNServiceDefinition sd = null;
		try {
			sd = getServiceDefinition(srTO);
			if(sd == null) {
				return;
			}
			// The connectivity definition is cast straight to the L3VPN type, and the full-mesh
			// cast below happens only after its type enum has been checked.
			L3VPNServiceConnectivityDefinition l3vpnSd = (L3VPNServiceConnectivityDefinition)sd.getConnectivityDefinition();
			if (L3VPNTypeEnum.FULL_MESH.equals(l3vpnSd.getTypeEnum())) {
				L3VPNFullMeshServiceConnectivityDefinition fullmeshSd = (L3VPNFullMeshServiceConnectivityDefinition)l3vpnSd;
				// Each limit is copied only when the definition has that attribute, so an absent
				// attribute leaves the field as it was, zero on a new instance.
				if (fullmeshSd.getMaxPaths() != null) {
					maxPaths = fullmeshSd.getMaxPaths().getDefaultValue();
				}
				if (fullmeshSd.getMaxPrefix() != null) {
					maxPrefixs = fullmeshSd.getMaxPrefix().getDefaultValue();
				}
			}
		} catch (ServiceRequestException e) {
			// Lookup failures are printed and not rethrown, so conversion goes on with whatever
			// limits the fields already hold.
			e.printStackTrace();
		}
    }
}
