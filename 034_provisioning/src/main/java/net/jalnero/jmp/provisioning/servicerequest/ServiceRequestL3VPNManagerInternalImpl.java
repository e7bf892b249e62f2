/*
 * Converts L3VPN service data between three forms: request-side beans, persisted JPA connectivity
 * entities, and a device-configuration value of VRF, PE-CE protocols, route targets, communities
 * and policy statements. processServiceRequestConnectivity walks the request endpoints together
 * with seEntityList by index. It builds or clones one connectivity entity per element, reusing
 * route targets, names and route distinguishers taken from an existing service or drawn from
 * resource pools. getServiceElement reads such an entity back and derives every community and
 * policy name from the VRF name. convert2AccesspointConnectivity and its copy helpers map
 * full-mesh entities back to beans, and releaseResourceFromConnectivity returns RD and RT values
 * to their pools.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPGroupEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPGroupNeighborEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFAreaEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFAreaInterfaceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFAreaShamlinkRemoteEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolStaticEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.l3vpn.L3VPNConnectivityEntity;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.resourcemgmt.shared.NumberResourcePool;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ConnectivityServiceElementType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.CommunityType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.EthernetIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.L3InterfaceType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.L3VPNServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.PolicyOptionsType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.PolicyStatementType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.ProtocolBGPType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.ProtocolOSPFType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.RoutingOptionsType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.StaticType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.VrfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNFullMeshServiceConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolBGP;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolBGPGroup;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPF;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPFArea;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPFVersion;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolStatic;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.shared.BGPExtendedCommunityAttr;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.util.dao.ServiceDAO;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.apache.log4j.Logger;

/**
 * Provisioning manager for the L3VPN service name; the only state it holds is the inventory
 * manager it looks up, so each call works on its arguments and on locals.
 */
@ProvisioningServiceName(serviceName = "L3VPN")
public class ServiceRequestL3VPNManagerInternalImpl implements
		ServiceRequestManagerInternal {
	private static final Logger logger = Logger
			.getLogger(ServiceRequestL3VPNManagerInternalImpl.class);

	/**
	 * Caps generated routing-instance names; a longer service request name is cleaned and then cut
	 * to its first 127 characters, because the substring end index is this value minus one.
	 */
	public static final int ROUTING_INSTANCE_MAX_LENGTH = 128;
	/**
	 * Looked up once when the instance is built; processServiceRequestConnectivity uses it to find
	 * each endpoint's PE device and read the device's autonomous system id.
	 */
	private NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager) JxServiceLocator
			.lookup("NetworkInventoryManagerEJB");

	private ConnectivityServiceElementType getConnectivityServiceElement(
			L3VPNConnectivityPolicyEntity connEntity) {
		return null;

	}

	/**
	 * Builds a named community with exactly one member; for example, name vpn1_soo_comm with value
	 * origin:X yields a community whose member list is [origin:X].
	 */
	private CommunityType genCType(String name, String value) {
		CommunityType cType = new CommunityType();
		cType.setName(name);
		List<String> mems = cType.getMembers();
		mems.add(value);
		return cType;
	}

	/**
	 * Builds a policy statement with a term A and an optional term B. The Boolean flags are
	 * unboxed by the == true tests, so aReject, aAccept and ifPort must be non-null, and bReject
	 * and bAccept must be non-null whenever termB is given. Term A either adds thenCommName to
	 * matching routes or matches on commAName, never both.
	 */
	private PolicyStatementType genPolicyStmt(String name, String termA,
			String commAName, Boolean ifPort, List<String> protocols,
			String thenCommName, Boolean thenAdd, Boolean aReject,
			Boolean aAccept, String termB, String commBName, Boolean bReject,
			Boolean bAccept) {
		PolicyStatementType psType = new PolicyStatementType();
		psType.setName(name);
		List<PolicyStatementType.Term> terms = psType.getTerm();
		PolicyStatementType.Term term = new PolicyStatementType.Term();
		term.setName(termA);

		PolicyStatementType.Term.Then then = new PolicyStatementType.Term.Then();
		PolicyStatementType.Term.Then.Reject reject = new PolicyStatementType.Term.Then.Reject();
		PolicyStatementType.Term.Then.Accept accept = new PolicyStatementType.Term.Then.Accept();
		if (aReject == true) {
			then.setReject(reject);
		}

		if (aAccept == true) {
			then.setAccept(accept);
		}

		// A non-null thenAdd counts, even when it is false. fmExport passes true with a community
		// name, so it gets an add action; the site-of-origin and import callers pass a null
		// community name, so they get none.
		if (null != thenAdd && null != thenCommName) {
			PolicyStatementType.Term.Then.Community thenComm = new PolicyStatementType.Term.Then.Community();
			PolicyStatementType.Term.Then.Community.Add addComm = new PolicyStatementType.Term.Then.Community.Add();
			thenComm.setAdd(addComm);
			thenComm.setCommunityName(thenCommName);
			List<PolicyStatementType.Term.Then.Community> thenComms = then
					.getCommunity();
			thenComms.add(thenComm);

		}

		term.setThen(then);

		PolicyStatementType.Term.From from = new PolicyStatementType.Term.From();
		List<String> fromCommunities = from.getCommunity();
		List<String> fromProtocols = from.getProtocol();
		// When ifPort is true, protocols must be non-null; each entry becomes a from-protocol
		// match in the order given.
		if (ifPort == true) {
			for (String protocol : protocols) {
				fromProtocols.add(protocol);
			}
		}

		term.setFrom(from);

		// This is the mirror test of the add-action block. A term that tags routes does not also
		// match on a community, and a term that does not tag matches routes carrying commAName.
		if (null == thenAdd || null == thenCommName) {
			fromCommunities.add(commAName);
		}

		terms.add(term);

		// Term B has no from clause, so it acts as a catch-all for routes that term A did not
		// take. Every caller in this class that passes a termB also passes bReject true, making
		// the final term a reject.
		if (null != termB) {
			PolicyStatementType.Term term2 = new PolicyStatementType.Term();
			term2.setName(termB);

			PolicyStatementType.Term.Then then2 = new PolicyStatementType.Term.Then();
			PolicyStatementType.Term.Then.Reject reject2 = new PolicyStatementType.Term.Then.Reject();
			PolicyStatementType.Term.Then.Accept accept2 = new PolicyStatementType.Term.Then.Accept();
			if (bReject == true) {
				then2.setReject(reject2);
			}

			if (bAccept == true) {
				then2.setAccept(accept2);
			}

			term2.setThen(then2);

			terms.add(term2);
		}

		return psType;

	}

	/**
	 * Renders one stored connectivity entity, plus an optional UNI, as an
	 * L3VPNServiceElementValue. connEntity must be an L3VPNConnectivityEntity or the cast throws.
	 * templateApps and seType are not read. The three flags record which PE-CE protocols produced
	 * at least one entry. They feed the full-mesh policy protocol lists, so the static, BGP and
	 * OSPF sections must be built before the policy section.
	 */
	public Object getServiceElement(ConnectivityEntity connEntity,
			UniEntity uniEntity,
			Collection<ExtReferenceEntity> templateApps,
			ServiceElementType seType) {

		Boolean ifStatic = false;
		Boolean ifOSPF = false;
		Boolean ifBGP = false;

		L3VPNServiceElementValue seVal = new L3VPNServiceElementValue();
		L3VPNConnectivityEntity connEnt = L3VPNConnectivityEntity.class
				.cast(connEntity);

		List<L3InterfaceType> uniList = seVal.getInterfaces();

		// A null UNI leaves the interface list empty; an Ethernet UNI contributes one L3 interface
		// carrying its address, name and layer-2 Ethernet details.
		if (null != uniEntity) {
			L3InterfaceType l3Intf = new L3InterfaceType();
			L3InterfaceType.L2Interface l2intf = new L3InterfaceType.L2Interface();

			if (uniEntity instanceof EthernetUniEntity) {
				EthernetUniEntity eEntity = (EthernetUniEntity) uniEntity;
				if (0 == eEntity.getFamily()) {
					l3Intf.setFamily("inet");
				} else {
					l3Intf.setFamily("inet");
				}
				l3Intf.setIpAddr(eEntity.getIpAddress());
				l3Intf.setName(eEntity.getName());
				EthernetIntfType eType = new EthernetIntfType();
				// A port-based Ethernet UNI carries no VLAN, so the VLAN is set to null; otherwise
				// the entity's VLAN id is used.
				if (ServiceDataConversion
						.isPortBased((EthernetUniEntity) uniEntity)) {
					eType.setVlan(null);
				} else {
					eType.setVlan(eEntity.getVlanId());
				}

				l2intf.setEthernetIntf(eType);
				l3Intf.setL2Interface(l2intf);
				uniList.add(l3Intf);
			} else {
				l3Intf.setFamily("inet");
				l3Intf.setIpAddr(uniEntity.getIpAddress());
				l3Intf.setName(uniEntity.getName());
			}
		}

		L3VPNServiceElementValue.GlobalRoutingOptions gRoutingOpt = new L3VPNServiceElementValue.GlobalRoutingOptions();
		List<L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups> ribGroups = gRoutingOpt
				.getRibGroups();
		L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups ribGroup = new L3VPNServiceElementValue.GlobalRoutingOptions.RibGroups();

		// The rib group and the global routing options are attached only when the entity names an
		// import RIB, so the value has no global routing options otherwise.
		if (null != (connEnt.getImportRib())) {
			List<String> grps = ribGroup.getImportRib();
			grps.add(connEnt.getImportRib());
			ribGroups.add(ribGroup);
			seVal.setGlobalRoutingOptions(gRoutingOpt);
		}

		L3VPNServiceElementValue.PeCeProtocols pece = new L3VPNServiceElementValue.PeCeProtocols();
		Collection<ProtocolStaticEntity> staticRoutes = connEnt.getStatics();
		// static
		StaticType staticType = new StaticType();
		List<StaticType.Route> routes = staticType.getRoute();
		// Each static entity becomes one route with a single next hop. The static section is
		// attached only when at least one route exists, and only then is ifStatic set.
		if (null != staticRoutes && 0 < staticRoutes.size()) {
			for (ProtocolStaticEntity staticEntity : staticRoutes) {
				ifStatic = true;
				StaticType.Route route = new StaticType.Route();
				route.setName(staticEntity.getRoute());
				List<String> nextHops = route.getNextHop();
				nextHops.add(staticEntity.getNexthop());
				routes.add(route);
			}
			pece.setStatic(staticType);
		}

		// BGP
		ProtocolBGPEntity bgpEntity = connEnt.getProtocolBGP();
		int bgpMaxPrefix = 0;
		String bgpExportCommName = null;
		String bgpImportCommName = null;

		// BGP groups are copied one by one. The protocol-level maximum-prefix limit is set only
		// when the entity's value is positive and at least one group exists. Peer AS is written as
		// a decimal string, for example 65010 becomes "65010". Every group is emitted with type
		// external.
		if (null != bgpEntity) {
			ProtocolBGPType bgpT = new ProtocolBGPType();
			bgpMaxPrefix = bgpEntity.getMaxPrefix();
			bgpT.setMultihopTtl(bgpEntity.getMultiHopTtl());
			List<ProtocolBGPType.Group> bgpGroups = bgpT.getGroup();
			Collection<ProtocolBGPGroupEntity> bgpEs = bgpEntity.getGroups();

			if (null != bgpEs && 0 < bgpEs.size()) {
				for (ProtocolBGPGroupEntity e : bgpEs) {
					ifBGP = true;
					ProtocolBGPType.Group bgpG = new ProtocolBGPType.Group();
					String bgpName = e.getName();
					bgpG.setName(bgpName);
					if (bgpMaxPrefix > 0) {
						bgpT.setMaximumPrefixes(bgpMaxPrefix);
					}
					bgpG.setAsOverride(e.getAsOverride());
					bgpG.setPeerAs(Long.toString(e.getPeerAs()));
					List<String> neighbors = bgpG.getNeighbor();
					bgpExportCommName = bgpG.getExport();
					bgpImportCommName = bgpG.getImport();

					Set<ProtocolBGPGroupNeighborEntity> neighborEntities = e
							.getNeighbors();

					for (ProtocolBGPGroupNeighborEntity neighborEntity : neighborEntities) {
						neighbors.add(neighborEntity.getName());
						if (null == bgpName) {
							bgpName = "bgp_group_"
									+ neighborEntity.getName().replaceAll(".",
											"_");
							bgpG.setName("bgp_group");
						}
					}

					bgpG.setType("external");

					bgpGroups.add(bgpG);
				}
				pece.setBgp(bgpT);
			}
		}

		// VRF
		VrfSEValueType vrfElem = new VrfSEValueType();
		// The route distinguisher is copied as stored; the route targets do not go into the VRF
		// directly but through the vrf-target lists filled further below.
		vrfElem.setInstanceType("vrf");
		vrfElem.setLoopback(connEnt.getLoopback());
		vrfElem.setRouteDistinguisher(connEnt.getRouteDistinguisher());

		if (connEnt.getVrfTableLabel()) {
			vrfElem.setVrfTableLabel(new VrfSEValueType().getVrfTableLabel());
		}

		// The fallback name comes from the first non-null of the full-mesh, hub and spoke route
		// targets. Colons become underscores, so 65000:100 gives l3vpn_65000_100. If all three are
		// null, replace throws a NullPointerException. A stored entity name takes precedence over
		// this fallback.
		String vrfName = null;
		if (null != (connEnt.getVRFRT())) {
			vrfName = connEnt.getVRFRT();
		} else if (null != (connEnt.getHubVRFRT())) {
			vrfName = connEnt.getHubVRFRT();
		} else {
			vrfName = connEnt.getSpokeVRFRT();
		}

		vrfName = "l3vpn_" + vrfName.replace(":", "_");

		if (null != (connEnt.getName())) {
			vrfElem.setName(connEnt.getName());
		} else {
			vrfElem.setName(vrfName);
		}
		// vpnName prefixes every community and policy name built below; for example, a VRF named
		// cust1 gives cust1_bgp2ospf_pol, cust1_soo_comm and cust1_fm_comm.
		String vpnName = vrfElem.getName();
		String policyExportBGP2OSPF = vpnName + "_bgp2ospf_pol";


		ProtocolOSPFEntity ospfEntity = connEnt.getProtocolOSPF();
		Boolean isOSPFVer3 = false;

		if (null != ospfEntity) {
			ProtocolOSPFType ospfT = new ProtocolOSPFType();
			// getOspfProtocolVer must be non-null. VERSION_2 gives version 2; any other value
			// gives version 3 and sets isOSPFVer3, so the full-mesh policy lists use ospf3 instead
			// of ospf.
			if (ospfEntity.getOspfProtocolVer().equals(
					ProtocolOSPFVersion.VERSION_2)) {
				ospfT.setVersion(2);
			} else {
				ospfT.setVersion(3);
				isOSPFVer3 = true;
			}

			ospfT.setDomainId(ospfEntity.getOSPFDomainId());

			// OSPF exports through the bgp2ospf policy. That statement is generated only in the
			// full-mesh branch, and only when at least one OSPF area exists.
			ospfT.setExport(policyExportBGP2OSPF);
			List<ProtocolOSPFType.Area> areas = ospfT.getArea();
			Collection<ProtocolOSPFAreaEntity> areaEntities = ospfEntity
					.getAreas();

			if (null != areaEntities && 0 < areaEntities.size()) {
				for (ProtocolOSPFAreaEntity e : areaEntities) {
					ifOSPF = true;
					ProtocolOSPFType.Area area = new ProtocolOSPFType.Area();
					area.setName(e.getName());

					List<ProtocolOSPFType.Area.Interface> areaIntfs = area
							.getInterface();
					Collection<ProtocolOSPFAreaInterfaceEntity> intfEntities = e
							.getInterfaces();
					// Each area's interface collection is iterated without a null check, so it
					// must be non-null. The sham link is attached only when the area has remote
					// entries.
					for (ProtocolOSPFAreaInterfaceEntity intfEntity : intfEntities) {
						ProtocolOSPFType.Area.Interface intf = new ProtocolOSPFType.Area.Interface();

						intf.setName(intfEntity.getName());
						areaIntfs.add(intf);
					}

					ProtocolOSPFType.Area.ShamLink shamLink = new ProtocolOSPFType.Area.ShamLink();
					List<ProtocolOSPFType.Area.ShamLink.ShamLinkRemote> remote = shamLink
							.getShamLinkRemote();

					Collection<ProtocolOSPFAreaShamlinkRemoteEntity> shamRemoteEntities = e
							.getShamLinkRemote();

					if (null != shamRemoteEntities && 0 < shamRemoteEntities.size()) {
						for (ProtocolOSPFAreaShamlinkRemoteEntity shamRemoteEntity : shamRemoteEntities) {
							ProtocolOSPFType.Area.ShamLink.ShamLinkRemote shamRemote = new ProtocolOSPFType.Area.ShamLink.ShamLinkRemote();
							shamRemote.setName(shamRemoteEntity.getRemote());
							remote.add(shamRemote);
						}

						area.setShamLink(shamLink);
					}

					areas.add(area);

				}
				pece.setOspf(ospfT);
			}
		}

		seVal.setPeCeProtocols(pece);

		RoutingOptionsType routingOpts = new RoutingOptionsType();
		routingOpts.setAutoExport(connEnt.getAutopExport());
		RoutingOptionsType.MaximumPaths maxPaths = new RoutingOptionsType.MaximumPaths();
		// A negative stored maximum-paths value is clamped to zero; for example, -1 becomes 0 and
		// 4 stays 4. Maximum prefixes below follow the same rule.
		if (0 > connEnt.getMaxPathx()) {
			maxPaths.setLimit(0);
		} else {
			maxPaths.setLimit(connEnt.getMaxPathx());
		}

		routingOpts.setMaximumPaths(maxPaths);

		RoutingOptionsType.MaximumPrefixes maxPrefixes = new RoutingOptionsType.MaximumPrefixes();
		if (0 > connEnt.getMaxPrefixs()) {
			maxPrefixes.setLimit(0);
		} else {
			maxPrefixes.setLimit(connEnt.getMaxPrefixs());
		}
		routingOpts.setMaximumPrefixes(maxPrefixes);
		routingOpts.setAutoExport(connEnt.getAutopExport());

		vrfElem.setRoutingOptions(routingOpts);
		vrfElem.setLoopback(connEnt.getLoopback());
		VrfSEValueType.VrfTarget vrfTgt = new VrfSEValueType.VrfTarget();
		List<String> vrfTgtImport = vrfTgt.getImport();
		List<String> vrfTgtExport = vrfTgt.getExport();

		PolicyOptionsType pol = new PolicyOptionsType();
		List<CommunityType> cList = pol.getCommunity();
		List<PolicyStatementType> psList = pol.getPolicyStatement();
		String soo = connEnt.getSiteOfOrigin();
		String sooCommName = null;
		String sooCommValue = null;
		String sooPolicyName = null;

		// With a site of origin set, this builds the community origin:<soo> and a one-term policy.
		// The term matches routes carrying that community and rejects them, because aReject is
		// true and no term B is given.
		if (null != soo) {
			sooCommName = vpnName + "_soo_comm";
			sooCommValue = "origin:" + soo;

			sooPolicyName = vpnName + "_soo_pol";
			CommunityType sooType = genCType(sooCommName, sooCommValue);
			cList.add(sooType);

			PolicyStatementType psType = genPolicyStmt(sooPolicyName, "a", sooCommName, false, null, null, false, true, false, null, null, true, false);
			psList.add(psType);

		}

		String hs1ImportValue = null;
		String hs1ExportValue = null;

		// The branch is chosen by the stored config type. For full mesh and both one-interface
		// types, a case-insensitive match on the display text also selects the branch. Only the
		// full-mesh branch generates policy statements.
		if (connEnt.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.FULL_MESH)
				|| 0 == connEnt.getConfigType().compareToIgnoreCase("full mesh")) {
			// Full mesh uses one community holding the VPN's route target. For example, vpnName
			// cust1 and RT 65000:100 give cust1_fm_comm = target:65000:100. The vrf-target lists
			// hold the policy names cust1_fm_import_pol and cust1_fm_export_pol.
			String commName = vpnName + "_fm_comm";
			String commValue = "target:" + connEnt.getVRFRT();
			CommunityType fmComm = genCType(commName, commValue);
			cList.add(fmComm);

			String policyExportName = vpnName + "_fm_export_pol";
			String policyImportName = vpnName + "_fm_import_pol";

			vrfTgtImport.add(policyImportName);
			vrfTgtExport.add(policyExportName);
			// Imports always start with bgp, and each protocol present adds its own name plus
			// direct, so direct can appear more than once. For example, OSPFv2 plus static gives
			// imports [bgp, ospf, direct, static, direct].
			List<String> imports = new ArrayList<String>();
			List<String> exports = new ArrayList<String>();
			imports.add("bgp");
			if (ifOSPF == true) {
				if (isOSPFVer3) {
					imports.add("ospf3");
				} else {
					imports.add("ospf");
				}

				imports.add("direct");
			}

			if (ifBGP == true) {
				imports.add("direct");
			}

			if (ifStatic == true) {
				imports.add("static");
				imports.add("direct");
			}

			if (ifBGP == true || null != bgpExportCommName) {
				exports.add("bgp");
				exports.add("direct");
			}

			if (ifOSPF == true) {
				if (isOSPFVer3) {
					exports.add("ospf3");
				} else {
					exports.add("ospf");
				}
				
				exports.add("direct");
			}

			if (ifStatic == true) {
				exports.add("static");
				exports.add("direct");
			}

			// Export term a matches the export protocols, adds the full-mesh community and
			// accepts. Import term a matches the import protocols and the community and accepts.
			// In both policies, term b rejects everything else.
			PolicyStatementType fmExport = genPolicyStmt(policyExportName, "a",
					commName, true, exports, commName, true, false, true, "b",
					null, true, false);
			PolicyStatementType fmImport = genPolicyStmt(policyImportName, "a",
					commName, true, imports, null, false, false, true, "b",
					null, true, false);
			
			// The bgp2ospf policy accepts routes learned from bgp in term a and rejects the rest
			// in term b. It is added before the export and import policies, so it comes first in
			// the statement list.
			if (ifOSPF) {
				List<String> bgp2ospf = new ArrayList<String>();
				bgp2ospf.add("bgp");
				PolicyStatementType fmExportBGP2OSPF = genPolicyStmt(
						policyExportBGP2OSPF, "a", null, true, bgp2ospf, null,
						false, false, true, "b", null, true, false);
				psList.add(fmExportBGP2OSPF);
			}


			psList.add(fmExport);
			psList.add(fmImport);

		} else if (connEnt.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF)
				|| 0 == connEnt.getConfigType().compareToIgnoreCase(
						"hub one interface")) {
			// Hub wiring exports with the hub RT and imports the spoke RT. Unlike full mesh, the
			// vrf-target lists here hold community names rather than policy names, and no policy
			// statements are generated.
			String importCommName = vpnName + "_hs1_hub_import_comm";
			String exportCommName = vpnName + "_hs1_hub_export_comm";
			hs1ExportValue = "target:" + connEnt.getHubVRFRT();
			hs1ImportValue = "target:" + connEnt.getSpokeVRFRT();

			vrfTgtImport.add(importCommName);
			vrfTgtExport.add(exportCommName);

			CommunityType hs1ExportComm = genCType(exportCommName,
					hs1ExportValue);
			CommunityType hs1ImportComm = genCType(importCommName,
					hs1ImportValue);

			cList.add(hs1ExportComm);
			cList.add(hs1ImportComm);

		} else if (connEnt.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF)
				|| 0 == connEnt.getConfigType().compareToIgnoreCase(
						"spoke one interface")) {
			String importCommName = vpnName + "_hs1_spoke_import_comm";
			String exportCommName = vpnName + "_hs1_spoke_export_comm";
			hs1ExportValue = "target:" + connEnt.getSpokeVRFRT();
			hs1ImportValue = "target:" + connEnt.getHubVRFRT();

			// Spoke wiring is the mirror of hub wiring: the spoke exports with the spoke RT
			// while importing the hub RT.
			vrfTgtImport.add(importCommName);
			vrfTgtExport.add(exportCommName);

			CommunityType hs1ExportComm = genCType(exportCommName,
					hs1ExportValue);
			CommunityType hs1ImportComm = genCType(importCommName,
					hs1ImportValue);

			cList.add(hs1ExportComm);
			cList.add(hs1ImportComm);

		} else if (connEnt.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.HUB_TWO_INTF)) {

			String hubCommName = vpnName + "_hs2_hub_comm";
			String spokeCommName = vpnName + "_hs2_spoke_comm";

			String policyHubSHCEExportName = vpnName
					+ "_hs2_export_null_pol";
			String policyHubSHCEImportName = vpnName
					+ "_hs2_import_spoke_pol";

			String policyHubHCESExportName = vpnName + "_hs2_hub_export_pol";
			String policyHubHCESImportName = vpnName
					+ "_hs2_null_import_pol";

			String policyNullName = vpnName + "_hs2_null_pol";

		} else if (connEnt.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.SPOKE_TWO_INTF)) {

			String hubCommName = vpnName + "_hs2_hub_comm";
			String spokeCommName = vpnName + "_hs2_spoke_comm";
			String policySpokeExportName = vpnName + "_hs2_export_pol";
			String policySpokeImportName = vpnName + "_hs2_import_pol";

		}

		// The vrf target is attached even when no branch filled it, in which case its import and
		// export lists are empty.
		vrfElem.setVrfTarget(vrfTgt);

		seVal.setVrfServiceElement(vrfElem);
		seVal.setPolicyOptions(pol);

		return seVal;
	}

	/**
	 * Fills each element in seEntityList with a connectivity entity for the endpoint at the same
	 * index, so the two lists must be aligned and at least as long as each other. The service
	 * definition is resolved by name and must be an L3VPNServiceDefinition. For an existing
	 * service, its route targets, name and per-device connectivity are loaded first. Each
	 * non-delete endpoint then either reuses a cloned stored entity or gets a new one.
	 */
	@Override
	public void processServiceRequestConnectivity(ServiceRequest sr,
			List<ServiceElementEntity> seEntityList, EntityManager em)
			throws ServiceRequestException {

		Identifier sdId = sr.getServiceDefinitionId();
		ServiceDefinitionManager sdMgr = (ServiceDefinitionManager) JxServiceLocator
				.lookup("ServiceDefinitionManagerEJB");

		ServiceDefinition sd;
		try {
			// A lookup failure is rethrown as a ServiceRequestException that wraps the
			// JMPException.
			sd = sdMgr.findServiceDefinitionByName(sdId.getName());
		} catch (JMPException e) {
			throw new ServiceRequestException(e);
		}

		L3VPNServiceDefinition l3vpnSD = (L3VPNServiceDefinition) sd;

		List<ServiceEndpoint> endpointList = sr.getServiceEndpoints();

		Identifier vplsId = null;

		// These route targets and vrfName are shared across all endpoints of the request. They are
		// set from the existing service or by the first endpoint that needs them, and later
		// endpoints reuse them.
		String VRF_RT = null;
		String HUB_VRF_RT = null;
		String SPOKE_VRF_RT = null;

		String vrfName = null;
		// Hands out site ids for multihomed groups; ids already used by the existing service's
		// sites of origin are reserved in it below before any new id is drawn.
		NumberResourcePool sitePool = new NumberResourcePool(65534);

		// connMap holds single-homed connectivity per device id, and connMap4MHG holds multihomed
		// connectivity per device id, used only to reuse its route distinguisher. siteIdMap holds
		// site ids by group name. A repeated device id overwrites the earlier entry.
		Map<Integer, L3VPNConnectivityEntity> connMap = new HashMap<Integer, L3VPNConnectivityEntity>();
		Map<Integer, L3VPNConnectivityEntity> connMap4MHG = new HashMap<Integer, L3VPNConnectivityEntity>();
		Map<String, Integer> siteIdMap = new HashMap<String, Integer>();

		if (sr.getServiceID() != null) {
			vplsId = new Identifier();
			vplsId.setId(sr.getServiceID().getId());
			ServiceDAO svcDao = new ServiceDAO(em, logger);
			Collection<ServiceElementEntity> results = svcDao
					.findServiceByIdForReadOnly(vplsId.getId()).getSeList();
			// An existing service with no elements is rejected. Otherwise, the first element's
			// connectivity decides the service-wide route targets and name, so that element must
			// carry an L3VPN connectivity.
			if (results.size() == 0) {
				throw new ServiceRequestException(
						"No data found for the sevice with id "
								+ vplsId.getId());
			} else {
				L3VPNConnectivityEntity connSE = (L3VPNConnectivityEntity) results
						.iterator().next().getConn();
				if (connSE.getConfigType().equals(
						L3VPNAccesspointConnectivityTypeEnum.FULL_MESH.value())) {
					VRF_RT = connSE.getVRFRT();
				} else if (connSE.getConfigType().equals(
						L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF
								.value())) {
					HUB_VRF_RT = connSE.getHubVRFRT();
					SPOKE_VRF_RT = connSE.getSpokeVRFRT();
				} else if (connSE.getConfigType().equals(
						L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF
								.value())) {
					HUB_VRF_RT = connSE.getHubVRFRT();
					SPOKE_VRF_RT = connSE.getSpokeVRFRT();
				}
				vrfName = connSE.getName();
				// Elements without a group name go to connMap and grouped ones go to connMap4MHG.
				// The maps store clones, and the endpoint loop clones again before editing, so the
				// loaded entities are left untouched.
				for (ServiceElementEntity se : results) {
					L3VPNConnectivityEntity vpnConn = (L3VPNConnectivityEntity) se
							.getConn();
					if (vpnConn != null) {
						if (se.getGroupName() == null) {
							connMap.put(se.getDeviceID(),
									(L3VPNConnectivityEntity) vpnConn.clone());
						} else {
							connMap4MHG
									.put(se.getDeviceID(),
											(L3VPNConnectivityEntity) vpnConn
													.clone());
						}
						String siteOfOrigin = vpnConn.getSiteOfOrigin();
						if (siteOfOrigin != null) {
							// Each stored site of origin is parsed, and its value is marked as
							// used in the pool, so a new multihomed group draws a different site
							// id.
							sitePool.setNumberResouce(BigInteger
									.valueOf(BGPExtendedCommunityAttr.parse(
											siteOfOrigin).getVal()));
						}
					}
				}
			}
		}
		// process routeDistinguisher and deviceId;

		for (int i = 0; i < endpointList.size(); i++) {
			String RD = null;
			ServiceEndpoint se = endpointList.get(i);
			// Delete endpoints are skipped, but the index still advances, so later endpoints stay
			// paired with the matching element in seEntityList.
			if (se.getOpType() != ServiceRequestOperationTypes.DELETE) {
				L3VPNAccesspointConnectivity connSE = (L3VPNAccesspointConnectivity) se
						.getAccesspointConnectivity();
				boolean multiHoming = false;
				String mhgName = se.getMultiHomedGroupName();
				Integer siteId = null;
				String siteName = null;
				ServiceElementEntity seEntity = seEntityList.get(i);

				// A multihomed endpoint tags its element with the group name and reuses the site
				// id already recorded for that group earlier in this request, if any.
				if (mhgName != null) {
					multiHoming = true;
					siteName = mhgName;
					seEntity.setGroupName(mhgName);
					if (siteIdMap.get(siteName) != null) {
						siteId = siteIdMap.get(siteName);
					}
				}

				int deviceId = se.getDeviceID().getId();
				// The PE's AS id drives every RT and RD pool draw below and forms part of the site
				// of origin.
				PEDevice pe = networkInventoryManager.findPeDeviceById(deviceId);
				int asId = pe.getAutonomousSystem().getId();

				
				
				L3VPNConnectivityEntity connEntity;

				// Only a single-homed endpoint on a device that already has connectivity takes
				// this path. It clones that entity, clears all three protocol sections, forces the
				// service-wide route targets for the requested type, and rebuilds the protocols
				// from the request. Multihomed endpoints always build a new entity.
				if (connMap.get(deviceId) != null && multiHoming == false) {
					connEntity = (L3VPNConnectivityEntity) connMap.get(deviceId)
							.clone();

					connEntity.setProtocolBGP(null);
					connEntity.setProtocolOSPF(null);
					connEntity.setStatics(null);

					if (se.getOpType() == ServiceRequestOperationTypes.MODIFY
							|| se.getOpType() == ServiceRequestOperationTypes.ADD) {
						if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.FULL_MESH) {
							connEntity.setVRFRT(VRF_RT);
							connEntity.setSpokeVRFRT(null);
							connEntity.setHubVRFRT(null);
							connEntity
									.setConfigType(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH
											.value());
						} else if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF) {
							connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
							connEntity.setHubVRFRT(HUB_VRF_RT);
							connEntity.setVRFRT(null);
							connEntity
									.setConfigType(L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF
											.value());
						} else if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF) {
							connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
							connEntity.setHubVRFRT(HUB_VRF_RT);
							connEntity.setVRFRT(null);
							connEntity
									.setConfigType(L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF
											.value());
						}
						seEntity.setConn(connEntity);
						connEntity.setSvcElement(seEntity);

						if (se.getOpType() == ServiceRequestOperationTypes.MODIFY) {
							setRoutingProtocol(connSE, seEntity, connEntity);
						} else {
							setRoutingProtocol(connSE, seEntity, connEntity);
						}
					}
				} else {
					// For a single-homed endpoint, MODIFY requires stored connectivity on the
					// device; ADD and multihomed endpoints create new entities instead.
					if (se.getOpType() == ServiceRequestOperationTypes.MODIFY
							&& multiHoming == false) {
						throw new ServiceRequestException(
								"Modification for VPLS should have connectivity set already");
					}
					
					connEntity = new L3VPNConnectivityEntity();
					seEntity.setConn(connEntity);
					connEntity.setSvcElement(seEntity);
					connEntity.setDescription(sr.getDescription());

					if (!multiHoming) {
						// Registering the new entity lets a later single-homed endpoint on the
						// same device in this request take the clone path above.
						connMap.put(deviceId, connEntity);
					}

					L3VPNAccesspointConnectivity vpnConn = connSE;

					// The name comes from the endpoint's own name, otherwise from the shared
					// vrfName, otherwise from the request name. Every character outside letters,
					// digits and underscore becomes an underscore, so "Cust A/1" becomes Cust_A_1.
					// Once derived, vrfName is reused by later endpoints that carry no name of
					// their own.
					if (vpnConn.getName() == null && vrfName == null) {
						String vrfS = sr.getName();
						if (vrfS.length() > ROUTING_INSTANCE_MAX_LENGTH) {
							logger.info("The routing instance name " + vrfS
									+ " is longer than "
									+ ROUTING_INSTANCE_MAX_LENGTH);
							vrfName = vrfS.replaceAll("[^a-zA-Z0-9_]", "_")
									.substring(0,
											(ROUTING_INSTANCE_MAX_LENGTH - 1));
						} else {
							vrfName = vrfS.replaceAll("[^a-zA-Z0-9_]", "_");
						}
						connEntity.setName(vrfName);
					} else if (vpnConn.getName() != null) {
						connEntity.setName(vpnConn.getName());
					} else {
						connEntity.setName(vrfName);
					}

					L3VPNServiceConnectivityDefinition vpnSD = (L3VPNServiceConnectivityDefinition) l3vpnSD
							.getConnectivityDefinition();

					// Optional request fields overwrite the entity only when non-null; otherwise
					// the entity keeps its own defaults, such as the request description set
					// above.
					if (connSE.getAutoExport() != null) {
						connEntity.setAutoExport(connSE
								.getAutoExport());
					}

					if (connSE.getDescription() != null) {
						connEntity.setDescription(connSE
								.getDescription());
					}

					if (connSE.getLoopback() != null) {
						connEntity.setLoopback(connSE.getLoopback());
					}
					if (connSE.getMaxPaths() != null) {
						connEntity.setMaxPaths(connSE.getMaxPaths());
					}
					if (connSE.getMaxPrefix() != null) {
						connEntity.setMaxPrefixs(connSE.getMaxPrefix());
					}
					if (connSE.getMultipath() != null) {
						connEntity.setMultipath(connSE.getMultipath());
					}

					if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.FULL_MESH) {
						connEntity
								.setConfigType(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH
										.value());
						// The full-mesh RT is fixed by the first endpoint that needs it: it is
						// drawn from the AS pool when the request says AutoPickRT, otherwise
						// copied as given. Later endpoints reuse it whatever they carry.
						if (VRF_RT == null) {
							if ("AutoPickRT".equals(connSE.getVRFRT())) {
								VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
							} else {
								VRF_RT = connSE.getVRFRT();
							}
						}

						// A device that already has multihomed connectivity reuses that RD.
						// Otherwise, AutoPickRD draws a fresh RD for this endpoint from the
						// device's AS pool, and any other value is taken as given.
						if (connMap4MHG.get(deviceId) != null) {
							RD = connMap4MHG.get(deviceId)
									.getRouteDistinguisher();
						} else {
							if ("AutoPickRD".equals(connSE
									.getRouteDistinguisher())) {
								RD = ResourceHandler.getRDIdFromResourcePool(asId);
							} else {
								RD = connSE.getRouteDistinguisher();
							}
						}
						connEntity.setVRFRT(VRF_RT);

					} else if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF) {
						connEntity
								.setConfigType(L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF
										.value());
						// Hub and spoke RTs are each fixed once, by the same AutoPickRT-or-given
						// rule as the full-mesh RT, and are then shared by every hub and spoke
						// endpoint of the request.
						if (HUB_VRF_RT == null) {
							if ("AutoPickRT".equals(connSE.getHubVRFRT())) {
								HUB_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
							} else {
								HUB_VRF_RT = connSE.getHubVRFRT();
							}
						}

						if (SPOKE_VRF_RT == null) {
							if ("AutoPickRT".equals(connSE.getSpokeVRFRT())) {
								SPOKE_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
							} else {
								SPOKE_VRF_RT = connSE.getSpokeVRFRT();
							}
						}

						if (connMap4MHG.get(deviceId) != null) {
							RD = connMap4MHG.get(deviceId)
									.getRouteDistinguisher();
						} else {
							if ("AutoPickRD".equals(connSE
									.getRouteDistinguisher())) {
								RD = ResourceHandler.getRDIdFromResourcePool(asId);
							} else {
								RD = connSE.getRouteDistinguisher();
							}
						}

						connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
						connEntity.setHubVRFRT(HUB_VRF_RT);
					} else if (connSE.getTypeEnum() == L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF) {
						connEntity
								.setConfigType(L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF
										.value());
						if (HUB_VRF_RT == null) {
							if ("AutoPickRT".equals(connSE.getHubVRFRT())) {
								HUB_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
							} else {
								HUB_VRF_RT = connSE.getHubVRFRT();
							}
						}

						if (SPOKE_VRF_RT == null) {
							if ("AutoPickRT".equals(connSE.getSpokeVRFRT())) {
								SPOKE_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
							} else {
								SPOKE_VRF_RT = connSE.getSpokeVRFRT();
							}
						}
						if (connMap4MHG.get(deviceId) != null) {
							RD = connMap4MHG.get(deviceId)
									.getRouteDistinguisher();
						} else {
							if ("AutoPickRD".equals(connSE
									.getRouteDistinguisher())) {
								RD = ResourceHandler.getRDIdFromResourcePool(asId);
							} else {
								RD = connSE.getRouteDistinguisher();
							}
						}
						connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
						connEntity.setHubVRFRT(HUB_VRF_RT);
					}
					// The RD stays null when the requested type matches none of the three branches
					// above.
					connEntity.setRouteDistinguisher(RD);

					if (connSE.getProtocolBGP() != null) {
						ProtocolBGP bgp = connSE.getProtocolBGP();
						ProtocolBGPEntity bgpEntity = setProtocolBGP(bgp);
						connEntity.setProtocolBGP(bgpEntity);

					}
					if (connSE.getProtocolOSPF() != null) {
						ProtocolOSPF ospf = connSE.getProtocolOSPF();
						ProtocolOSPFEntity ospfEntity = setOSPFProtocol(
								seEntity, ospf);
						connEntity.setProtocolOSPF(ospfEntity);

					}

					// This path installs a new static list, whereas setRoutingProtocol appends to
					// any list the entity already holds.
					if (connSE.getStatics() != null) {
						Collection<ProtocolStatic> statics = connSE.getStatics();
						if (statics != null && statics.size() > 0) {
							List<ProtocolStaticEntity> staticEntities = new ArrayList<ProtocolStaticEntity>();
							for (ProtocolStatic s : statics) {
								ProtocolStaticEntity sEntity = new ProtocolStaticEntity();
								sEntity.setNexthop(s.getNexthop());
								sEntity.setRoute(s.getRoute());
								staticEntities.add(sEntity);
							}
							connEntity.setStatics(staticEntities);
						}						
					}

				}

				// The first endpoint of a multihomed group draws a site id and later members reuse
				// it. The site of origin is built from the device's AS and that id. siteIdMap keeps
				// only the first id stored for each group name.
				if (multiHoming) {
					if (siteId == null) {
						siteId = setConnectivityFromAccesspointConnectivity(se,
								seEntity, connEntity, sitePool);
					}
					// Each member builds its site of origin from its own device's AS, so members
					// on PEs in different AS numbers get different strings for the same site id.
					connEntity.setSiteOfOrigin(new BGPExtendedCommunityAttr(
							asId, siteId).toString());
					if (siteIdMap.get(siteName) == null) {
						siteIdMap.put(siteName, siteId);
					}
				}
			}
		}
	}

	/**
	 * Replaces the BGP and OSPF entities when the request carries them and leaves them untouched
	 * otherwise. Static routes are appended to the entity's list, or to a new list if it has none.
	 * The only caller clears the statics first, so in practice the list ends up holding just the
	 * request's routes.
	 */
	private void setRoutingProtocol(L3VPNAccesspointConnectivity connSE,
			ServiceElementEntity seEntity, L3VPNConnectivityEntity connEntity) {
		
		if (connSE.getProtocolBGP() != null) {
			ProtocolBGP bgp = connSE.getProtocolBGP();
			ProtocolBGPEntity bgpEntity = setProtocolBGP(bgp);
			connEntity.setProtocolBGP(bgpEntity);

		}
		if (connSE.getProtocolOSPF() != null) {
			ProtocolOSPF ospf = connSE.getProtocolOSPF();
			ProtocolOSPFEntity ospfEntity = setOSPFProtocol(seEntity, ospf);
			connEntity.setProtocolOSPF(ospfEntity);

		}

		if (connSE.getStatics() != null) {
			Collection<ProtocolStatic> statics = connSE.getStatics();
			if (statics != null && statics.size() > 0) {
				List<ProtocolStaticEntity> staticEntities = connEntity.getStatics();
				if (staticEntities == null) {
					staticEntities = new ArrayList<ProtocolStaticEntity>();
					connEntity.setStatics(staticEntities);
				}
				for (ProtocolStatic s : statics) {
					ProtocolStaticEntity sEntity = new ProtocolStaticEntity();
					sEntity.setNexthop(s.getNexthop());
					sEntity.setRoute(s.getRoute());
					staticEntities.add(sEntity);
				}
			}						
		}
		
	}

	/**
	 * Maps the request's BGP bean to a new entity. getGroups and each group's neighbor collection
	 * are iterated without null checks, so they must be non-null. A group without a name is named
	 * from its peer AS; for example, 65010 gives Group_65010. Null optional values leave the
	 * entity's defaults.
	 */
	private ProtocolBGPEntity setProtocolBGP(ProtocolBGP bgp) {

		ProtocolBGPEntity bgpEntity = new ProtocolBGPEntity();
		if (bgp.getMaxPrefix() != null) {
			bgpEntity.setMaxPrefix(bgp.getMaxPrefix());
		}

		if (bgp.getMultiHopTtl() != null) {
			bgpEntity.setMultiHopTtl(bgp.getMultiHopTtl());
		}

		Collection<ProtocolBGPGroup> groups = bgp.getGroups();
		Iterator<ProtocolBGPGroup> it = groups.iterator();
		while (it.hasNext()) {
			ProtocolBGPGroup g = it.next();
			ProtocolBGPGroupEntity gEntity = new ProtocolBGPGroupEntity();

			if (g.getAsOverride() != null) {
				gEntity.setAsOverride(g.getAsOverride());
			}
			if (g.getGroupName() != null) {
				gEntity.setName(g.getGroupName());
			} else {
				String gName = "Group_" + g.getPeerAs();
				gEntity.setName(gName);
			}
			gEntity.setPeerAs(g.getPeerAs());
			if (g.getMultiHopTtl() != null) {
				gEntity.setMultiHopTtl(g.getMultiHopTtl());
			}

			Collection<String> neighbors = g.getNeighbors();
			for (String neighbor : neighbors) {
				ProtocolBGPGroupNeighborEntity nEntity = new ProtocolBGPGroupNeighborEntity();
				nEntity.setName(neighbor);
				gEntity.addNeighbor(nEntity);
			}

			bgpEntity.addGroup(gEntity);
		}

		return bgpEntity;
	}

	/**
	 * Each requested area becomes an area entity with exactly one interface, taken from the
	 * service element's UNI. The UNI must be an EthernetUniEntity. The interface name is the UNI
	 * name and ifName joined by a dot; for example, ge-0/0/1 and 100 give ge-0/0/1.100.
	 */
	private ProtocolOSPFEntity setOSPFProtocol(ServiceElementEntity seEntity,
			ProtocolOSPF ospf) {
		ProtocolOSPFEntity ospfEntity = new ProtocolOSPFEntity();
		ospfEntity.setOSPFDomainId(ospf.getDomainId());
		ospfEntity.setOspfProtocolVer(ospf.getOspfProtocolVer());
		Collection<ProtocolOSPFArea> areas = ospf.getAreas();
		Iterator<ProtocolOSPFArea> it = areas.iterator();
		while (it.hasNext()) {
			ProtocolOSPFArea area = it.next();
			ProtocolOSPFAreaEntity areaEntity = new ProtocolOSPFAreaEntity();

			if (area.getShamLinkRemote() != null) {
				
			}

			areaEntity.setName(area.getAreaName());
			EthernetUniEntity ifEntity = (EthernetUniEntity) seEntity.getUni();
			String ifName = ifEntity.getName() + "." + ifEntity.getIfName();
			ProtocolOSPFAreaInterfaceEntity nEntity = new ProtocolOSPFAreaInterfaceEntity();
			nEntity.setName(ifName);

			areaEntity.addInterface(nEntity);

			ospfEntity.addArea(areaEntity);
		}
		return ospfEntity;
	}

	/**
	 * Draws the next site id from the pool and links the element and the connectivity entity both
	 * ways; the caller calls it only for the first endpoint of a multihomed group in a request.
	 */
	private Integer setConnectivityFromAccesspointConnectivity(
			ServiceEndpoint se, ServiceElementEntity seEntity,
			L3VPNConnectivityEntity connEntity, NumberResourcePool siteIdPool)
			throws ServiceRequestException {

		L3VPNAccesspointConnectivity connSE = (L3VPNAccesspointConnectivity) se
				.getAccesspointConnectivity();
		Integer siteId = (Integer) siteIdPool.getNumberResource().intValue();
		seEntity.setConn(connEntity);

		connEntity.setSvcElement(seEntity);
		return siteId;
	}

	@Override
	public EthernetIntfSEValueType getEtherUniValue(ServiceElementType seDO) {
		return null;
	}

	/**
	 * Runs the named findBySeId query and returns the first match, or null when there is none.
	 */
	@Override
	public ConnectivityEntity getConnectivityEntityBySeId(EntityManager em,
			int seId) {
		ConnectivityEntity conn = null;
		Collection<L3VPNConnectivityEntity> conns = null;
		Query query = em
				.createNamedQuery("net.jalnero.jmp.provisioning.jpa.L3VPNConnectivityEntity.findBySeId");
		query.setParameter("id", new Integer(seId));
		conns = (Collection<L3VPNConnectivityEntity>) query.getResultList();
		if (conns != null && conns.size() > 0) {
			conn = conns.iterator().next();
		}
		return conn;
	}

	/**
	 * Returns the route distinguisher and each non-empty route target to their AS-scoped pools;
	 * null and empty strings are skipped. The element must hold an L3VPN connectivity entity.
	 */
	@Override
	public void releaseResourceFromConnectivity(ServiceElementEntity se) {
		L3VPNConnectivityEntity connEntity = (L3VPNConnectivityEntity)se.getConn();
		String rdString = connEntity.getRouteDistinguisher();
		if (rdString != null && !rdString.isEmpty()) {
			ResourceHandler.releaseRDWithASToResourcePool(rdString);
		}
		
		String vrfRT = connEntity.getVRFRT();
		if (vrfRT != null && !vrfRT.isEmpty()) {
			ResourceHandler.releaseRTWithASToResourcePool(vrfRT);
		}
		
		String hubVRFRT = connEntity.getHubVRFRT();
		if (hubVRFRT != null && !hubVRFRT.isEmpty()) {
			ResourceHandler.releaseRTWithASToResourcePool(hubVRFRT);
		}
		
		String spokeVRFRT = connEntity.getSpokeVRFRT();
		if (spokeVRFRT != null && !spokeVRFRT.isEmpty()) {
			ResourceHandler.releaseRTWithASToResourcePool(spokeVRFRT);
		}
	}

	/**
	 * Only full-mesh connectivity is converted. Any other config type throws a JMPException, as
	 * does a failure while copying the entity's fields.
	 */
	@Override
	public ServiceEndpoint convert2AccesspointConnectivity(
			ServiceElementEntity se) throws JMPException {

		ServiceEndpoint endpoint = new ServiceEndpoint();
		endpoint.setId(se.getId());

		L3VPNConnectivityEntity conn = (L3VPNConnectivityEntity) se.getConn();

		BeanFactory factory = new BeanFactoryImpl();

		if (conn.getConfigType().equals(
				L3VPNAccesspointConnectivityTypeEnum.FULL_MESH.value())) {

			L3VPNFullMeshServiceConnectivity l3vpnconn = factory
					.makeBean(L3VPNFullMeshServiceConnectivity.class);

			try {
				ServiceDataConversion.copyObject(conn, l3vpnconn);
			} catch (Exception e) {
				throw new JMPException("Error in creating L3VPN service details " + e);
			} 
			
			ProtocolOSPFEntity ospfEntity = conn.getProtocolOSPF();
			// After the bulk field copy, OSPF, BGP and statics are each rebuilt as beans by the
			// helpers below, which do nothing for an absent section.
			copyOSPFRoutingObjects(ospfEntity, l3vpnconn, factory);

			ProtocolBGPEntity bgpEntity = conn.getProtocolBGP();
			copyBGPRoutingObjects(bgpEntity, l3vpnconn, factory);

			List<ProtocolStaticEntity> staticEntity = conn.getStatics();
			copyStaticRoutingObjects(staticEntity, l3vpnconn, factory);
			endpoint.setAccesspointConnectivity(l3vpnconn);
			return endpoint;

		} else {
			throw new JMPException("Invalid connectivity type "
					+ conn.getConfigType());
		}
	}

	/**
	 * A null OSPF entity leaves the bean without OSPF. An area with no interfaces gets a null
	 * interface list rather than an empty one, and the area list is set only when at least one
	 * area entity exists.
	 */
	private void copyOSPFRoutingObjects(ProtocolOSPFEntity ospfEntity,
			L3VPNFullMeshServiceConnectivity l3vpnconn, BeanFactory factory) {
		if (ospfEntity != null) {
			Set<ProtocolOSPFAreaEntity> ospfAreas = ospfEntity.getAreas();
			ProtocolOSPF protoOSPF = factory.makeBean(ProtocolOSPF.class);
			protoOSPF.setDomainId(ospfEntity.getOSPFDomainId());
			protoOSPF.setOspfProtocolVer(ospfEntity.getOspfProtocolVer());

			ArrayList<ProtocolOSPFArea> listOfAreas = new ArrayList<ProtocolOSPFArea>();
			if (ospfAreas != null && ospfAreas.size() > 0) {
				Iterator<ProtocolOSPFAreaEntity> areaItr = ospfAreas.iterator();
				while (areaItr.hasNext()) {
					ProtocolOSPFArea ospfArea = factory
							.makeBean(ProtocolOSPFArea.class);
					ProtocolOSPFAreaEntity ospfAreaEntity = areaItr.next();
					ArrayList<String> intfs = new ArrayList<String>();
					if (ospfAreaEntity != null) {
						ospfArea.setAreaName(ospfAreaEntity.getName());
						Set<ProtocolOSPFAreaInterfaceEntity> ospfIntfEntity = ospfAreaEntity
								.getInterfaces();

						if (ospfIntfEntity != null
								&& ospfIntfEntity.size() > 0) {
							Iterator<ProtocolOSPFAreaInterfaceEntity> areaIntfItr = ospfIntfEntity
									.iterator();
							while (areaIntfItr.hasNext()) {
								ProtocolOSPFAreaInterfaceEntity ospfAreaIntfEntt = areaIntfItr
										.next();
								intfs.add(ospfAreaIntfEntt.getName());
							}
						}
						if (intfs.size() > 0) {
							ospfArea.setInterfaces(intfs);
						} else {
							ospfArea.setInterfaces(null);
						}
					}
					listOfAreas.add(ospfArea);
				}
				protoOSPF.setAreas(listOfAreas);
			}

			l3vpnconn.setProtocolOSPF(protoOSPF);
		}

	}

	/**
	 * Maximum prefix and multihop TTL are copied only when positive, so zero leaves the bean's
	 * default. A group whose neighbor set is non-empty but holds only null entries gets a null
	 * neighbor list, while a null or empty set yields an empty list.
	 */
	private void copyBGPRoutingObjects(ProtocolBGPEntity bgpEntity,
			L3VPNFullMeshServiceConnectivity l3vpnconn, BeanFactory factory) {
		if (bgpEntity != null) {

			ProtocolBGP protoBGP = factory.makeBean(ProtocolBGP.class);
			Set<ProtocolBGPGroupEntity> protoBGPEntities = bgpEntity
					.getGroups();
			ArrayList<ProtocolBGPGroup> listOfbgpGrps = new ArrayList<ProtocolBGPGroup>();

			if (bgpEntity.getMaxPrefix() > 0) {
				protoBGP.setMaxPrefix(bgpEntity.getMaxPrefix());
			}

			if (bgpEntity.getMultiHopTtl() > 0) {
				protoBGP.setMultiHopTtl(bgpEntity.getMultiHopTtl());
			}

			if (protoBGPEntities != null && protoBGPEntities.size() > 0) {

				Iterator<ProtocolBGPGroupEntity> pBgpGrpItr = protoBGPEntities
						.iterator();

				while (pBgpGrpItr.hasNext()) {
					ProtocolBGPGroupEntity protoBGPEntity = pBgpGrpItr.next();
					if (protoBGPEntity != null) {
						ProtocolBGPGroup protoBgpGrp = factory
								.makeBean(ProtocolBGPGroup.class);
						ArrayList<String> bgpNeighbors = new ArrayList<String>();

						Set<ProtocolBGPGroupNeighborEntity> protoBgpNeighborEntities = protoBGPEntity
								.getNeighbors();
						if (protoBgpNeighborEntities != null
								&& protoBgpNeighborEntities.size() > 0) {
							Iterator<ProtocolBGPGroupNeighborEntity> pBgpGrpNeighItr = protoBgpNeighborEntities
									.iterator();

							while (pBgpGrpNeighItr.hasNext()) {
								ProtocolBGPGroupNeighborEntity protoBgpNeighborEntity = pBgpGrpNeighItr
										.next();

								if (protoBgpNeighborEntity != null) {
									bgpNeighbors.add(protoBgpNeighborEntity
											.getName());
								}
							}
							if (bgpNeighbors.size() == 0) {
								bgpNeighbors = null;
							}
						}
						protoBgpGrp.setNeighbors(bgpNeighbors);
						protoBgpGrp.setPeerAs(protoBGPEntity.getPeerAs());
						protoBgpGrp
								.setAsOverride(protoBGPEntity.getAsOverride());

						listOfbgpGrps.add(protoBgpGrp);
					}
				}
				protoBGP.setGroups(listOfbgpGrps);
			}
			l3vpnconn.setProtocolBGP(protoBGP);
		}
	}

	/**
	 * A null or empty static list leaves the bean's statics unset; otherwise each entity becomes
	 * one bean with the same route and next hop, in list order.
	 */
	private void copyStaticRoutingObjects(
			List<ProtocolStaticEntity> staticRps,
			L3VPNFullMeshServiceConnectivity l3vpnconn, BeanFactory factory) {
		if (staticRps != null && staticRps.size() != 0) {
			Iterator<ProtocolStaticEntity> protoStaticItr = staticRps
					.iterator();
			ArrayList<ProtocolStatic> staticList = new ArrayList<ProtocolStatic>();
			while (protoStaticItr.hasNext()) {
				ProtocolStaticEntity protoStaticEntity = protoStaticItr.next();
				ProtocolStatic protoStatic = factory
						.makeBean(ProtocolStatic.class);
				protoStatic.setNexthop(protoStaticEntity.getNexthop());
				protoStatic.setRoute(protoStaticEntity.getRoute());
				staticList.add(protoStatic);

			}

			if (staticList.size() == 0) {
				staticList = null;
			}

			l3vpnconn.setStatics(staticList);
		}
	}
}
