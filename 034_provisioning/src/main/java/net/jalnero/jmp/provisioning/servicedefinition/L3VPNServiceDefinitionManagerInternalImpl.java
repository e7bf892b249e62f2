/*
 * Converts L3VPN service definitions to and from their persisted policy entities and supplies the
 * built-in standard definitions. convert2ServiceDef reads the topology and connectivity policy
 * into a connectivity definition, adds access-point definitions, then copies the policy's routing
 * protocols onto the first endpoint. updateServiceDefinition runs the other way, building a
 * service policy whose topology, connectivity and UNI entities point back to it. The topology
 * mapping is symmetric: full mesh, one-interface hub-and-spoke and the two-interface variant each
 * map to a matching entity flag. populateServiceDefinition returns two full-mesh templates that
 * differ in routing protocol, and the two XML entry points return null.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.OneASTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNUniPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNAccessPointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.InterfaceTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.RoutingProtocolTypeEnum;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * L3VPN specific Service Definition Manager
 */
@ProvisioningServiceName(serviceName = "L3VPN")
public class L3VPNServiceDefinitionManagerInternalImpl implements
		ServiceDefinitionManagerInternal {

	/**
	 * Matches the serviceName given in the class annotation.
	 */
	public static final String SERVICETYPE = "L3VPN";

	@Override
	public L3VPNServiceDefinition convert2ServiceDef(ServicePolicyEntity p) {

		// The same factory is passed to the connectivity builder and to the access-point helper,
		// so both create definitions through it.
		BeanFactory sdFactory = new BeanFactoryImpl();
		L3VPNServiceDefinition sDef = new L3VPNServiceDefinition();

		// 1. factory to generate conn-policy definition
		ServiceConnectivityDefinition svcDef = this.getConnectivityDefinition(sdFactory, p);

		// 2. add the access point definitions of the policy
		ServiceDefinitionManagerUtil.addL3AccessPointDefinitions(sDef, sdFactory, p);

		// Read back after the helper call, so it holds the access points just added from p.
		Collection<L3AccesspointDefinition> l3endPoint = sDef
				.getAllL3EndpointDefinitions();

		// update the routing protocol list as they are bind on Endpoints not on
		// connPolicy
		updateRoutingList(l3endPoint, p);

		sDef.setConnectivityDefinition(svcDef);

		return sDef;
	}

	@Override
	public ServicePolicyEntity updateServiceDefinition(ServiceDefinition sDef) {
		L3VPNServiceDefinition thisSDef = (L3VPNServiceDefinition) sDef;
		Collection<L3AccesspointDefinition> list = thisSDef
				.getAllL3EndpointDefinitions();

		// The cast assumes the definition hands back a List, and get(0) then requires at least one
		// endpoint. The null check only covers a null first element, for which no policy is built.
		List<L3AccesspointDefinition> l2accesspointList = (List<L3AccesspointDefinition>) list;
		L3AccesspointDefinition accesspointDefn = l2accesspointList.get(0);
		if (accesspointDefn == null) {
			return null;
		}
		ServicePolicyEntity sp = new ServicePolicyEntity();
		ServiceConnectivityDefinition svcConn = thisSDef
				.getConnectivityDefinition();
		// Assumes the connectivity definition is an L3VPNAccessPointConnectivityDefinition, as
		// getConnectivityDefinition and both templates create it.
		L3VPNAccessPointConnectivityDefinition l3vpnConn = (L3VPNAccessPointConnectivityDefinition) svcConn;

		// 1. create Policy entity
		L3VPNConnectivityPolicyEntity connPol = new L3VPNConnectivityPolicyEntity();
		L3VPNTopologyPolicyEntity topoEntity = new L3VPNTopologyPolicyEntity();
		// Links run in both directions so the topology entity and the policy reference each other.
		sp.setTopoPolicy(topoEntity);
		topoEntity.setSvcPolicy(sp);
		// Any type other than FULL_MESH and HUB_SPOKE_1_INTERFACE falls to the two-interface flag,
		// including HUB_SPOKE_2_INTERFACE and a null type. getConnectivityDefinition reverses this
		// mapping.
		if (l3vpnConn.getTypeEnum() == L3VPNTypeEnum.FULL_MESH) {
			OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
			topoEntity.setOneAS(oneASEntity);
			oneASEntity.setFullMesh();

		} else if (l3vpnConn.getTypeEnum() == L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE) {
			OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
			topoEntity.setOneAS(oneASEntity);
			oneASEntity.setHubSpoke();
		} else {
			OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
			topoEntity.setOneAS(oneASEntity);
			oneASEntity.setHubSpokeWith2Intf();
		}

		sp.setConnPolicy(connPol);
		connPol.setSvcPolicy(sp);

		// Routing protocols come from the first endpoint only. Each model is matched on its
		// default value, so "BGP", "OSPF" and "STATIC" must match exactly in case. Any other value
		// is ignored, and a repeated protocol overwrites the earlier setting.
		List<StringAttributeModel> listOfRoutingProtocolsSelected = (List<StringAttributeModel>) accesspointDefn
				.getAllowedRoutingProtocols();
		Iterator<StringAttributeModel> iterator = listOfRoutingProtocolsSelected
				.iterator();

		while (iterator.hasNext()) {
			StringAttributeModel strAttrModel = iterator
					.next();
			if ("BGP".equals(
					strAttrModel.getDefaultValue())) {
				connPol.setBGP(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(strAttrModel));			
			}
			if ("OSPF".equals(
					strAttrModel.getDefaultValue())) {
				connPol.setOSPF(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(strAttrModel));			
			}
			if ("STATIC".equals(
					strAttrModel.getDefaultValue())) {
				connPol.setStatic(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(strAttrModel));					
			}
		} 
		
		
		//set max-prefix
		connPol.setMaxPrefix(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(l3vpnConn.getMaxPrefix()));
		//set max-paths
		connPol.setMaxPaths(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(l3vpnConn.getMaxPaths()));
		//set vrf-route-target
		connPol.setVrfRouteTarget(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(l3vpnConn.getVRFRT()));
		
		//set route-distinguisher
		connPol.setRouteDistinguisher(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(l3vpnConn.getRouteDistinguisher()));
		
		//set multi-homing 
		connPol.setMultiHoming(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(l3vpnConn.getMultiHoming()));
		

		// Extra attributes beyond the fixed fields are stored under their own keys, and entries
		// whose conversion yields null are dropped.
		@SuppressWarnings("unchecked")
		Set<Map.Entry<String, Object>> advParams = l3vpnConn.findAllDynamicAttribute();
		if (advParams != null && !advParams.isEmpty()) {
			for (Map.Entry<String, Object> advParam : advParams) {
				PolicyAttrValueEntity attr = ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue((AbstractAttributeModel) advParam
								.getValue());
				if (attr != null) {
					connPol.putPolicyAttrValues(advParam.getKey(), attr);
				}
			}
		}

		// 2. create unipolicy list
		Collection<L3AccesspointDefinition> endpointDefList = thisSDef
				.getAllL3EndpointDefinitions();

		// Builds one UNI policy per endpoint, each pointing back to sp. All access points are kept
		// even though only the first supplied the routing protocols.
		ArrayList<UniPolicyEntity> uniPolicyList = new ArrayList<UniPolicyEntity>();
		for (L3AccesspointDefinition apDef : endpointDefList) {
			L3VPNUniPolicyEntity p = ServiceDefinitionManagerUtil
					.convert2L3UniPolicy(apDef);
			p.setServicepolicy(sp);
			uniPolicyList.add(p);
		}

		sp.setUnipolicies(uniPolicyList);
		
		
		return sp;
	}

	@Override
	public List<ServiceDefinition> populateServiceDefinition() {

		// The order is fixed, with the BGP template first and the OSPF template second.
		List<ServiceDefinition> sdList = new ArrayList<ServiceDefinition>();
		ServiceDefinition sDef = setServiceDefBGP();
		sdList.add(sDef);

		ServiceDefinition sDef2 = setServiceDefOSPF();
		sdList.add(sDef2);
		return sdList;
	}

	// OSPF and STATIC as routing protocols; route target and route
	// distinguisher come from the resource pool.
	private ServiceDefinition setServiceDefOSPF() {
		// Differs from the BGP template only in name, description and allowing OSPF instead of
		// BGP. Full-mesh topology, pooled route target and distinguisher, Ethernet interface and
		// pooled VLAN are the same.
		BeanFactory sdFact = new BeanFactoryImpl();
		ServiceDefinition sDef = new L3VPNServiceDefinition();
		sDef.setName("L3VPN-OSPF-STATIC");
		sDef.setCreatedTime(new Date());
		sDef.setIsStandard(true);
		sDef.setDescription("L3VPN with OSPF/Static as PE-CE routing protocol");
		sDef.setState(1);

		// create conn-policy
		L3VPNAccessPointConnectivityDefinition connDef = (L3VPNAccessPointConnectivityDefinition) sdFact
				.makeDefinition(L3VPNFullMeshServiceConnectivityDefinition.class);
		// Set explicitly even though the full-mesh class was requested, since
		// updateServiceDefinition branches on the type enum rather than on the class.
		connDef.setTypeEnum(L3VPNTypeEnum.FULL_MESH);
		connDef.setVRFRT(new StringAttributeModel(true, false,
				DataSourceType.RESOURCE_POOL));
		connDef.setRouteDistinguisher(new StringAttributeModel(true, false,
				DataSourceType.RESOURCE_POOL));
		sDef.setConnectivityDefinition(connDef);

		// create UNI-policy
		L3AccesspointDefinition ad = sdFact
				.makeDefinition(L3AccesspointDefinition.class);
		Collection<StringAttributeModel> protocols = new ArrayList<StringAttributeModel>();
		protocols.add(new StringAttributeModel(RoutingProtocolTypeEnum.OSPF
				.value()));
		protocols.add(new StringAttributeModel(
				RoutingProtocolTypeEnum.STATIC.value()));
		ad.setAllowedRoutingProtocols(protocols);

		List<StringAttributeModel> intfTypes = new ArrayList<StringAttributeModel>();
		intfTypes.add(new StringAttributeModel(InterfaceTypeEnum.ETHERNET
				.value()));

		ad.setL2InterfaceType(intfTypes);
		ad.setVlan(new IntegerAttributeModel(true, true,
				DataSourceType.RESOURCE_POOL));
		sDef.addEndpointDefinition(ad);
		return sDef;
	}

	/**
	 * Built like the OSPF template, but BGP and STATIC are the allowed protocols.
	 */
	private ServiceDefinition setServiceDefBGP() {
		BeanFactory sdFact = new BeanFactoryImpl();
		ServiceDefinition sDef = new L3VPNServiceDefinition();
		sDef.setName("L3VPN-BGP-STATIC");
		sDef.setCreatedTime(new Date());
		sDef.setIsStandard(true);
		sDef.setDescription("L3VPN with BGP/Static as PE-CE routing protocol");
		sDef.setState(1);

		// create conn-policy
		L3VPNAccessPointConnectivityDefinition connDef = (L3VPNAccessPointConnectivityDefinition) sdFact
				.makeDefinition(L3VPNFullMeshServiceConnectivityDefinition.class);
		// default one is full mesh VPN
		connDef.setTypeEnum(L3VPNTypeEnum.FULL_MESH);
		// no fixed value here, taken from the resource pool
		connDef.setVRFRT(new StringAttributeModel(true, false,
				DataSourceType.RESOURCE_POOL));
		connDef.setRouteDistinguisher(new StringAttributeModel(true, false, DataSourceType.RESOURCE_POOL));
		sDef.setConnectivityDefinition(connDef);

		// create UNI-policy
		L3AccesspointDefinition ad = sdFact
				.makeDefinition(L3AccesspointDefinition.class);
		Collection<StringAttributeModel> protocols = new ArrayList<StringAttributeModel>();
		protocols.add(new StringAttributeModel(RoutingProtocolTypeEnum.BGP
				.value()));
		protocols.add(new StringAttributeModel(
				RoutingProtocolTypeEnum.STATIC.value()));
		ad.setAllowedRoutingProtocols(protocols);

		List<StringAttributeModel> intfTypes = new ArrayList<StringAttributeModel>();
		intfTypes.add(new StringAttributeModel(InterfaceTypeEnum.ETHERNET
				.value()));

		ad.setL2InterfaceType(intfTypes);
		// VLAN is taken from the resource pool
		ad.setVlan(new IntegerAttributeModel(true, true, DataSourceType.RESOURCE_POOL));
		sDef.addEndpointDefinition(ad);
		return sDef;
	}

	/**
	 * Both arguments are ignored and null is returned, so callers must cope with having no
	 * Document.
	 */
	@Override
	public Document readServiceDefinition(String defaultLocation,
			String defaultFile) throws IOException, SAXException,
			ParserConfigurationException {
		// not using file now.
		return null;
	}

	@Override
	public ServiceDefinition parseServiceDefinitionValue(InputStream in)
			throws JAXBException {
		// xml parsing is not used.
		return null;
	}

	/**
	 * Picks the concrete connectivity class from the topology flags, checking full mesh first and
	 * then hub-and-spoke; anything else becomes two-interface hub-and-spoke. Each attribute is
	 * copied only when the stored value and its conversion are both non-null, otherwise the new
	 * definition keeps its starting value. The topology must carry a oneAS entity and the
	 * connectivity policy must be an L3VPN one, or the casts and calls fail.
	 */
	private L3VPNAccessPointConnectivityDefinition getConnectivityDefinition(BeanFactory sdFact,
			ServicePolicyEntity p) {
		L3VPNTopologyPolicyEntity topoEntity = (L3VPNTopologyPolicyEntity) p
				.getTopoPolicy();
		L3VPNAccessPointConnectivityDefinition connDef = null;
		if (topoEntity.getOneAS().isFullMesh()) {
			connDef = (L3VPNAccessPointConnectivityDefinition) sdFact
					.makeDefinition(L3VPNFullMeshServiceConnectivityDefinition.class);
			connDef.setTypeEnum(L3VPNTypeEnum.FULL_MESH);

		} else if (topoEntity.getOneAS().isHubSpoke()) {
			connDef = (L3VPNAccessPointConnectivityDefinition) sdFact
					.makeDefinition(L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition.class);
			connDef.setTypeEnum(L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE);
		} else {
			connDef = (L3VPNAccessPointConnectivityDefinition) sdFact
					.makeDefinition(L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition.class);
			connDef.setTypeEnum(L3VPNTypeEnum.HUB_SPOKE_2_INTERFACE);
		}
		// set up conn-policy level description
		try {
			// The policy's comments become the default value of the connectivity description.
			if (null != p.getComments()) {
				StringAttributeModel sdDesc = new StringAttributeModel();
				sdDesc.setDefaultValue(p.getComments());
				connDef.setDescription(sdDesc);
			}

			// set up other attributes values
			ConnectivityPolicyEntity connEnt = p.getConnPolicy();
			L3VPNConnectivityPolicyEntity connPol = (L3VPNConnectivityPolicyEntity) connEnt;
			// set max-paths
			if (null != connPol.getMaxPaths()) {
				IntegerAttributeModel maxPaths = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol.getMaxPaths());
				if (null != maxPaths) {
					connDef.setMaxPaths(maxPaths);
				}
			}
			// set max-prefix
			if (null != connPol.getMaxPrefix()) {
				IntegerAttributeModel maxPrefix = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol.getMaxPrefix());
				if (null != maxPrefix) {
					connDef.setMaxPrefix(maxPrefix);
				}
			}

			// set RD
			if (null != connPol.getRouteDistinguisher()) {
				StringAttributeModel rd = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol
								.getRouteDistinguisher());
				if (null != rd) {
					connDef.setRouteDistinguisher(rd);
				}
			}

			// set vrf-rt
			if (null != connPol.getVrfRouteTarget()) {
				StringAttributeModel vrfrt = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol
								.getVrfRouteTarget());
				if (null != vrfrt) {
					connDef.setVRFRT(vrfrt);
				}
			}

			// set multihoming
			if (null != connPol.getMultiHoming()) {
				BooleanAttributeModel multihoming = ServiceDefinitionManagerUtil
						.convert2BooleanAttributeModel(connPol
								.getMultiHoming());
				if (null != multihoming) {
					connDef.setMultiHoming(multihoming);
				}
			}
			
			if(null !=connPol.getName()){
				StringAttributeModel cname = new StringAttributeModel();
				cname.setDefaultValue(connPol.getName());
				cname.setVisible(true);
				cname.setEditable(true);
			}

		} catch (ServiceDefinitionValidationException e) {
			// A validation failure skips the remaining attribute copies, and the partly filled
			// definition is still returned.
			e.printStackTrace();
		}
		return connDef;
	}

	/**
	 * Only the first access point receives the list, because the iterator is advanced once under
	 * an if rather than in a loop. The list keeps the order BGP, OSPF, STATIC, and each entry
	 * appears only when the policy has it and it converts to a non-null model. An empty aPointList
	 * leaves everything unchanged.
	 */
	private void updateRoutingList(Collection<L3AccesspointDefinition> aPointList,
			ServicePolicyEntity p) {
		ConnectivityPolicyEntity connEnt = p.getConnPolicy();
		L3VPNConnectivityPolicyEntity connPol = (L3VPNConnectivityPolicyEntity) connEnt;

		Iterator<L3AccesspointDefinition> itr = aPointList.iterator();
		if (itr.hasNext()) {
			L3AccesspointDefinition aPoint = itr.next();
			ArrayList<StringAttributeModel> rpList = new ArrayList<StringAttributeModel>();
			if (null != connPol.getBGP()) {
				StringAttributeModel bgp = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol.getBGP());
				if (null != bgp) {
					rpList.add(bgp);
				}
			}
			if (null != connPol.getOspf()) {
				StringAttributeModel ospf = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol.getOspf());
				if (null != ospf) {
					rpList.add(ospf);
				}
			}
			if (null != connPol.getStatic()) {
				StringAttributeModel staticrp = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol.getStatic());
				if (null != staticrp) {
					rpList.add(staticrp);
				}
			}
			aPoint.setAllowedRoutingProtocols(rpList);

		}
	}
}
