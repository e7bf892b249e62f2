/*
 * Translates VPLS service data between three forms: persisted policy entities, an editable
 * connectivity-definition model, and a JAXB value tree for XML. convert2ServiceDef reads a
 * ServicePolicyEntity into a BGP full-mesh or hub-spoke connectivity definition plus access
 * points. updateServiceDefinition goes the other way and picks its path by whether the definition
 * carries a parsed value tree: if it does, convert2EntityFromSeData maps that tree; otherwise the
 * connectivity model is mapped field by field. convert2SEValueType builds the value tree from
 * entities, and parseServiceDefinitionValue fills it from XML. The class keeps no fields, so calls
 * share no state and need no set order.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.EthernetUniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.ELanTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.ELanVPLSConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.MetroASTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.NormalizedVlanPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.OneASTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.BGPPEType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.BgpConnectivityType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.ConnectivitySEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.ELanVPLSServiceValue;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.LDPPESpokeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.NormalizedVLANType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.ServiceTopologyType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPHubSpokeServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 
 * This class converts a ServicePolicy to a VPLS service definition and a VPLS service definition back to a
 * ServicePolicy. It also handles parsing and reading of VPLS service definitions.
 * 
 */

@ProvisioningServiceName(serviceName = "VPLS")
public class ELanVPLSServiceDefinitionManagerInternalImpl implements
		ServiceDefinitionManagerInternal {

	/**
	 * Builds the connectivity part first and then lets the shared utility add access points from
	 * the same policy. Both steps use the same factory, and the result carries both parts.
	 */
	@Override
	public ELanVPLSServiceDefinition convert2ServiceDef(ServicePolicyEntity p) {
		// A fresh factory is made on each call, so no definition objects are reused between calls.
		BeanFactory sdFactory = new BeanFactoryImpl();
		ELanVPLSServiceDefinition sDef = new ELanVPLSServiceDefinition();

		ServiceConnectivityDefinition svcDef = getConnectivityDefinition(
				sdFactory, p);
		ServiceDefinitionManagerUtil.addAccessPointDefinitions(sDef, sdFactory,
				p);
		sDef.setConnectivityDefinition(svcDef);
		return sDef;

	}

	public List<ServiceDefinition> populateServiceDefinition() {
		return null;
	}

	/**
	 * Expects the policy's topology to be an ELanTopologyPolicyEntity with a OneAS part and its
	 * connectivity policy to be an ELanVPLSConnectivityPolicyEntity; otherwise the casts or the
	 * isFullMesh call throw. A full-mesh OneAS yields a full-mesh definition, and any other OneAS
	 * yields hub-spoke. An optional attribute is copied only when both the entity value and its
	 * converted model are non-null, so absent values keep the definition's own defaults.
	 */
	private BGPAccesspointConnectivityDefinition getConnectivityDefinition(
			BeanFactory sdFact, ServicePolicyEntity p) {

		ELanTopologyPolicyEntity topoEntity = (ELanTopologyPolicyEntity) p
				.getTopoPolicy();
		BGPAccesspointConnectivityDefinition bgpDef = null;
		if (topoEntity.getOneAS().isFullMesh()) {
			bgpDef = (BGPAccesspointConnectivityDefinition) sdFact
					.makeDefinition(BGPFullMeshServiceConnectivityDefinition.class);
		} else
			bgpDef = (BGPAccesspointConnectivityDefinition) sdFact
					.makeDefinition(BGPHubSpokeServiceConnectivityDefinition.class);
		// A ServiceDefinitionValidationException from any conversion or setter ends the copying at
		// that point. The definition is still returned with the attributes set up to the failing
		// one.
		try {
			if (null != p.getComments()) {
				StringAttributeModel sdDesc = new StringAttributeModel();
				sdDesc.setDefaultValue(p.getComments());
				bgpDef.setDescription(sdDesc);
			}

			ConnectivityPolicyEntity connEnt = p.getConnPolicy();
			ELanVPLSConnectivityPolicyEntity connPol = (ELanVPLSConnectivityPolicyEntity) connEnt;
			if (null != connPol.getIntfMacLimit()) {
				IntegerAttributeModel intfMacLimit = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol
								.getIntfMacLimit());
				if (null != intfMacLimit) {
					bgpDef.setIntfMacLimit(intfMacLimit);
				}
			}
			if (null != connPol.getMacStaticitics()) {
				BooleanAttributeModel macStat = ServiceDefinitionManagerUtil
						.convert2BooleanAttributeModel(connPol
								.getMacStaticitics());
				if (null != macStat) {
					bgpDef.setMacStatistics(macStat);
				}
			}
			if (null != connPol.getMacTableAgingTime()) {
				LongAttributeModel macAging = ServiceDefinitionManagerUtil
						.convert2LongAttributeModel(connPol
								.getMacTableAgingTime());
				if (null != macAging) {
					bgpDef.setMacTableAgingTime(macAging);
				}
			}
			if (null != connPol.getMacTableSize()) {
				IntegerAttributeModel macTS = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol.getMacTableSize());
				if (null != macTS) {
					bgpDef.setMacTableSize(macTS);
				}
			}
			if (null != connPol.getMultiHoming()) {
				BooleanAttributeModel mh = ServiceDefinitionManagerUtil
						.convert2BooleanAttributeModel(connPol.getMultiHoming());
				if (null != mh) {
					bgpDef.setMultiHoming(mh);
				}
			}
			// The name is wrapped here rather than converted, because the entity holds a plain
			// value. It is marked visible and editable.
			if (null != connPol.getName()) {
				StringAttributeModel cname = new StringAttributeModel();
				cname.setDefaultValue(connPol.getName());
				cname.setVisible(true);
				cname.setEditable(true);
				bgpDef.setName(cname);
			}
			if (null != connPol.getNoMacLearning()) {
				BooleanAttributeModel noMacL = ServiceDefinitionManagerUtil
						.convert2BooleanAttributeModel(connPol
								.getNoMacLearning());
				if (null != noMacL) {
					bgpDef.setNoMacLearning(noMacL);
				}
			}
			if (null != connPol.getRouteDistinguisher()) {
				StringAttributeModel rd = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol
								.getRouteDistinguisher());
				if (null != rd) {
					bgpDef.setRouteDistinguisher(rd);
				}
			}
			if (null != connPol.getSiteIdentifier()) {
				IntegerAttributeModel siteId = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol
								.getSiteIdentifier());
				if (null != siteId) {
					bgpDef.setSiteID(siteId);
				}
				// The site name is derived as text from the site identifier's default. For
				// example, a default of 7 gives a site name of "7". When there is no default, no
				// site name is set.
				if ((null != siteId) && (null != siteId.getDefaultValue())) {
					StringAttributeModel siteName = new StringAttributeModel();
					siteName.setDefaultValue(siteId.getDefaultValue()
							.toString());
					bgpDef.setSiteName(siteName);
				}

			}
			if (null != connPol.getSitePreference()) {
				IntegerAttributeModel sitePref = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol
								.getSitePreference());
				if (null != sitePref) {
					bgpDef.setSitePreference(sitePref);
				}
			}
			if (null != connPol.getSiteRange()) {
				IntegerAttributeModel siteRange = ServiceDefinitionManagerUtil
						.convert2IntegerAttributeModel(connPol.getSiteRange());
				if (null != siteRange) {
					bgpDef.setSiteRange(siteRange);
				}
			}
			if (null != connPol.getVrfTarget()) {
				StringAttributeModel vrf = ServiceDefinitionManagerUtil
						.convert2StringAttributeModel(connPol.getVrfTarget());
				if (null != vrf) {
					bgpDef.setVRFRT(vrf);
				}
			}
			// The kind is decided by which parts are set, in a fixed order: a single VLAN id wins,
			// then an inner or outer id, then the all-or-none flag. For example, an entity with
			// both a VLAN id and an outer id is reported as NORMALIZED_DOT1Q. A missing entity
			// means NOT_NORMALIZED.
			if (null != connPol.getNormalizedVlan()) {
				NormalizedVlanPolicyEntity normalizedVlan = connPol.getNormalizedVlan();
				if (normalizedVlan.getVlanIdAttr() != null) {
					bgpDef.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_DOT1Q);
				} else if ((normalizedVlan.getInnerVlanIdAttr() != null) || (normalizedVlan.getOuterVlanIdAttr() != null)) {
					bgpDef.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_QINQ);
				} else if (normalizedVlan.getAllOrNone()) {
					bgpDef.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_ALL);
				} else if (!normalizedVlan.getAllOrNone()) {
					bgpDef.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_NONE);
				}
			} else {
				bgpDef.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NOT_NORMALIZED);
			}

			// The map must be non-null. Each entry is added under its own key with a converted
			// attribute model, so a key already present in the definition is handled by
			// addDynamicAttribute.
			Map<String, PolicyAttrValueEntity> dynamicVals = connPol
					.getDynamicAttrValues();

			if (!dynamicVals.isEmpty()) {
				for (Map.Entry<String, PolicyAttrValueEntity> entry : dynamicVals
						.entrySet()) {
					bgpDef.addDynamicAttribute(entry.getKey(),
							ServiceDefinitionManagerUtil
									.convert2AttributeModel(entry.getValue()));
				}
			}

		} catch (ServiceDefinitionValidationException e) {
			e.printStackTrace();
		}

		return bgpDef;
	}

	/**
	 * The JAXB context is built from the whole package of the value class, so every generated type
	 * in that package can be unmarshalled. The XML root must map to ELanVPLSServiceValue, or the
	 * cast throws. Only the value tree is set here, so a later updateServiceDefinition on this
	 * definition takes the value-tree path.
	 */
	public ServiceDefinition parseServiceDefinitionValue(InputStream in)
			throws JAXBException {
		ELanVPLSServiceDefinition sDef = new ELanVPLSServiceDefinition();
		JAXBContext jc = JAXBContext.newInstance(ELanVPLSServiceValue.class
				.getPackage().getName());
		Unmarshaller u = jc.createUnmarshaller();
		ELanVPLSServiceValue o = (ELanVPLSServiceValue) u.unmarshal(in);
		sDef.setSeData(o);
		return sDef;
	}

	/**
	 * The XML is loaded as a classpath resource relative to this class, from default_loc followed
	 * by a fixed file name. If no such resource exists, getResourceAsStream returns null and parse
	 * rejects it with an IllegalArgumentException.
	 */
	public Document readServiceDefinition(String default_loc,
			String default_file) throws IOException, SAXException,
			ParserConfigurationException {
		InputStream is = this.getClass().getResourceAsStream(
				default_loc + "VPLSStandardServiceDefinition.xml");

		// read and load xml file
		DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		return builder.parse(is);
	}

	/**
	 * Builds the value tree that convert2EntityFromSeData reads back: a connectivity element with
	 * a BGP part, the optional normalized VLAN, one UNI entry per UNI policy, and the topology.
	 * The topology argument must not be null.
	 */
	public ELanVPLSServiceValue convert2SEValueType(
			ConnectivityPolicyEntity connPolIn,
			Collection<UniPolicyEntity> uniPolicyList,
			ELanTopologyPolicyEntity topo) {
		ELanVPLSServiceValue seData = new ELanVPLSServiceValue();
		ELanVPLSConnectivityPolicyEntity connPol = (ELanVPLSConnectivityPolicyEntity)connPolIn;
		
		// Casting null succeeds in Java, so a null connectivity policy reaches this check and
		// yields null instead of a half-built tree.
		if (connPol == null) {
			return null;
		}
		
		// Every attribute is passed to the utility converter whether or not the entity holds a
		// value, so the converter decides how absent values appear in the tree.
		ConnectivitySEValueType connData = new ConnectivitySEValueType();
		connData.setInterfaceMacLimit(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol.getIntfMacLimit()));
		connData.setMacStatistics(ServiceDefinitionManagerUtil
				.convert2BooleanAttributeType(connPol.getMacStaticitics()));
		connData.setMacTableAgingTime(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol
						.getMacTableAgingTime()));
		connData.setMacTableSize(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol.getMacTableSize()));
		connData.setNoMacLearning(ServiceDefinitionManagerUtil
				.convert2BooleanAttributeType(connPol.getNoMacLearning()));
		connData.setVplsId(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol.getVplsId()));

		// The BGP part is attached before it is filled. This works because the element holds a
		// reference to the same object, so the later setters still show up in connData.
		BgpConnectivityType bgpConn = new BgpConnectivityType();
		connData.setBGPConnectivity(bgpConn);

		bgpConn.setAutomaticSiteId(ServiceDefinitionManagerUtil
				.convert2BooleanAttributeType(connPol.getAutoSiteId()));
		bgpConn.setMultiHoming(ServiceDefinitionManagerUtil
				.convert2BooleanAttributeType(connPol.getMultiHoming()));
		bgpConn.setRouteDistinguisher(ServiceDefinitionManagerUtil
				.convert2StringAttributeType(connPol
						.getRouteDistinguisher()));
		bgpConn.setSiteIdentifier(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol
						.getSiteIdentifier()));
		bgpConn.setSitePreference(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol
						.getSitePreference()));
		bgpConn.setSiteRange(ServiceDefinitionManagerUtil
				.convert2UnsignedIntAttributeType(connPol.getSiteRange()));
		bgpConn.setVrfTarget(ServiceDefinitionManagerUtil
				.convert2StringAttributeType(connPol.getVrfTarget()));
		
		// normalized Vlan
		NormalizedVlanPolicyEntity normalizedVlanEntity = connPol.getNormalizedVlan();
		// The element is added only when the entity exists. The choice follows a fixed order: a
		// VLAN id gives a single id, an outer id gives a stack of outer and inner ids, and
		// otherwise the all-or-none flag is written. Here only the outer id selects the stack, so
		// an entity with just an inner id falls through to the flag branch.
		if(normalizedVlanEntity != null){
			NormalizedVLANType normalizedVlan = new NormalizedVLANType();
			connData.setNormalizeVLAN(normalizedVlan);
			PolicyAttrValueEntity p = normalizedVlanEntity.getVlanIdAttr();
			if( p != null ){
				normalizedVlan.setAllOrNoneOrVlanIdOrVlanStack( ServiceDefinitionManagerUtil
						.convert2UnsignedIntAttributeType(p));
			}else if(normalizedVlanEntity.getOuterVlanIdAttr() != null){
				NormalizedVLANType.VlanStack vlanStack = new NormalizedVLANType.VlanStack();
				vlanStack.setOuter(
						ServiceDefinitionManagerUtil.convert2UnsignedIntAttributeType(
								normalizedVlanEntity.getOuterVlanIdAttr())
						);
				vlanStack.setInner(
						ServiceDefinitionManagerUtil.convert2UnsignedIntAttributeType(
								normalizedVlanEntity.getInnerVlanIdAttr())
						);
				normalizedVlan.setAllOrNoneOrVlanIdOrVlanStack(vlanStack);
			}else{
				boolean allOrNone = normalizedVlanEntity.getAllOrNone();
				normalizedVlan.setAllOrNoneOrVlanIdOrVlanStack(allOrNone);
			}
		}

		seData.setConnectivityServiceElement(connData);
		// UNI entries are added to the list returned by getUNI, and no list is set back, so the
		// code relies on that getter returning the tree's own list. The entries keep the order of
		// uniPolicyList.
		List<EthernetIntfSEValueType> intfList = seData.getUNI();

		for (UniPolicyEntity pol : uniPolicyList) {
			EthernetIntfSEValueType etherIntf = ServiceDefinitionManagerUtil
					.convert2EtherIntfSE(pol);
			intfList.add(etherIntf);
		}
		ServiceTopologyType svcTopo = new ServiceTopologyType();
		
		// A OneAS part selects a single-AS topology, and its absence selects inter-AS built from
		// the metro AS entities.
		OneASTopologyPolicyEntity oneASEntity = topo.getOneAS();
		if (oneASEntity != null) {
			ServiceTopologyType.OneAS oneAS = new ServiceTopologyType.OneAS();
			svcTopo.setOneASOrInterAS(oneAS);

			// A positive BGP domain value takes precedence over the LDP and interworking flags. If
			// none of the three applies, the OneAS element stays without a domain choice.
			if (oneASEntity.getBGPDomain() > 0) {
				ServiceTopologyType.OneAS.BGPDomain bgp = new ServiceTopologyType.OneAS.BGPDomain();
				oneAS.setBGPDomainOrLDPDomainOrInterworking(bgp);
				if (oneASEntity.isFullMesh()) {
					bgp.setFullMeshOrHubSpoke(new ServiceTopologyType.OneAS.BGPDomain.FullMesh());
				} else {
					bgp.setFullMeshOrHubSpoke(new ServiceTopologyType.OneAS.BGPDomain.HubSpoke());
				}
			} else if (oneASEntity.getLDPDomain()) {
				ServiceTopologyType.OneAS.LDPDomain ldp = new ServiceTopologyType.OneAS.LDPDomain();
				oneAS.setBGPDomainOrLDPDomainOrInterworking(ldp);
			} else if (oneASEntity.getInterworking()) {
				ServiceTopologyType.OneAS.Interworking interworking = new ServiceTopologyType.OneAS.Interworking();
				oneAS.setBGPDomainOrLDPDomainOrInterworking(interworking);
				ServiceTopologyType.OneAS.Interworking.BGPDomain bgp = new ServiceTopologyType.OneAS.Interworking.BGPDomain();
				interworking.setBGPDomain(bgp);
				ServiceTopologyType.OneAS.Interworking.LDPDomain ldp = new ServiceTopologyType.OneAS.Interworking.LDPDomain();
				// Within interworking, only the LDP domain's external flag comes from the entity;
				// the BGP domain and border elements are added empty.
				ldp.setExternal(oneASEntity.getInterworkingLDPExternal());
				interworking.setLDPDomain(ldp);
				ServiceTopologyType.OneAS.Interworking.Border br = new ServiceTopologyType.OneAS.Interworking.Border();
				interworking.setBorder(br);
			}
		} else {
			ServiceTopologyType.InterAS interAS = new ServiceTopologyType.InterAS();
			svcTopo.setOneASOrInterAS(interAS);
			Collection<MetroASTopologyPolicyEntity> metroASs = topo
					.getMetroASTopos();
			for (MetroASTopologyPolicyEntity metroAS : metroASs) {
				ServiceTopologyType.InterAS.MetroAS metro = new ServiceTopologyType.InterAS.MetroAS();
				// Each metro AS becomes either a BGP PE or an LDP PE spoke. The external flag is
				// written only for LDP spokes, and only when true, so false leaves it unset.
				if (metroAS.getBGP())
					metro.setBGPPEOrLDPPESpoke(BGPPEType.BGPPE);
				else {
					metro.setBGPPEOrLDPPESpoke(LDPPESpokeType.LDPPE_SPOKE);
					if (metroAS.getExternal()) {
						metro.setExternal(true);
					}
				}

				interAS.getMetroAS().add(metro);
			}
		}
		seData.setServiceTopology(svcTopo);

		return seData;

	}

	/**
	 * Expects an ELanVPLSServiceDefinition, or the cast throws. When a value tree from parsed XML
	 * is present, it is the only source. Otherwise the entity graph is built from the connectivity
	 * model and access-point definitions, with every child entity linked back to the new service
	 * policy.
	 */
	public ServicePolicyEntity updateServiceDefinition(ServiceDefinition sDef) {
		ELanVPLSServiceDefinition thisSDef = (ELanVPLSServiceDefinition) sDef;
		ELanVPLSServiceValue seData = thisSDef.getSeData();
		ServicePolicyEntity sp = null;

		if (seData != null) {
			sp = convert2EntityFromSeData(seData);
		} else {
			sp = new ServicePolicyEntity();
			ServiceConnectivityDefinition svcConn = thisSDef
					.getConnectivityDefinition();

			VPLSServiceConnectivityDefinition vplsConn = (VPLSServiceConnectivityDefinition) svcConn;
			ELanVPLSConnectivityPolicyEntity connPol = new ELanVPLSConnectivityPolicyEntity();

			// Setting Topology Policy
			ELanTopologyPolicyEntity topoEntity = new ELanTopologyPolicyEntity();
			// Links are set in both directions, so the topology and the policy each reach the
			// other.
			sp.setTopoPolicy(topoEntity);
			topoEntity.setSvcPolicy(sp);

			// Only BGP_FULL_MESH produces a full-mesh OneAS topology; every other connectivity
			// type is stored as hub-spoke.
			if (vplsConn.getTypeEnum() == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH) {
				OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
				topoEntity.setOneAS(oneASEntity);
				oneASEntity.setFullMesh();
			} else {
				OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
				topoEntity.setOneAS(oneASEntity);
				oneASEntity.setHubSpoke();
			}

			sp.setConnPolicy(connPol);
			connPol.setSvcPolicy(sp);

			// Attributes are copied only for the two BGP types. For any other type the
			// connectivity policy stays empty and gets no normalized VLAN entity.
			if ((vplsConn.getTypeEnum() == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH)
					|| (vplsConn.getTypeEnum() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)) {
				BGPAccesspointConnectivityDefinition bgpConn = (BGPAccesspointConnectivityDefinition) vplsConn;
				connPol.setIntfMacLimit(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getIntfMacLimit()));
				connPol.setMacStatistics(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getMacStatistics()));
				connPol.setMacTableAgingTime(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getMacTableAgingTime()));
				connPol.setNoMacLearning(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getNoMacLearning()));
				connPol.setMacTableSize(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getMacTableSize()));
				connPol.setMultiHoming(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getMultiHoming()));
				connPol.setVrfTarget(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn.getVRFRT()));
				connPol.setRouteDistinguisher(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getRouteDistinguisher()));
				connPol.setSiteIdentifier(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getSiteID()));
				connPol.setSitePreference(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getSitePreference()));
				connPol.setSiteRange(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(bgpConn
								.getSiteRange()));
				
				// The entity is attached first and detached again only for NOT_NORMALIZED. For
				// DOT1Q and QINQ, empty attribute values are stored so that their presence alone
				// marks the kind. For example, DOT1Q stores a non-null VLAN id, which
				// getConnectivityDefinition reads back as NORMALIZED_DOT1Q. A null or unmatched
				// kind leaves an attached entity with nothing set.
				NormalizedVlanPolicyEntity normalizedVlanPolicyEntity = new NormalizedVlanPolicyEntity();
				connPol.setNormalizedVlan(normalizedVlanPolicyEntity);

				// Normalized Vlan
				if (vplsConn.getNormalizedVlanTypeEnum() == NormalizedVlanTypeEnum.NORMALIZED_ALL) {
					normalizedVlanPolicyEntity
							.setAllOrNone(true);

				} else if (vplsConn.getNormalizedVlanTypeEnum() == NormalizedVlanTypeEnum.NORMALIZED_NONE) {
					normalizedVlanPolicyEntity
							.setAllOrNone(false);

				} else if (vplsConn.getNormalizedVlanTypeEnum() == NormalizedVlanTypeEnum.NOT_NORMALIZED) {
						connPol.setNormalizedVlan(null);

				} else if (vplsConn.getNormalizedVlanTypeEnum() == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q) {
					normalizedVlanPolicyEntity
							.setVlanIdAttr(new PolicyAttrValueEntity());

				} else if (vplsConn.getNormalizedVlanTypeEnum() == NormalizedVlanTypeEnum.NORMALIZED_QINQ) {
					normalizedVlanPolicyEntity
							.setInnerVlanIdAttr(new PolicyAttrValueEntity());
					normalizedVlanPolicyEntity
							.setOuterVlanIdAttr(new PolicyAttrValueEntity());
				}
				
				// Each dynamic value is cast to AbstractAttributeModel before conversion. Entries
				// that convert to null are skipped, and those that convert are stored under their
				// original key.
				Set<Map.Entry<String, Object>> advParams = bgpConn
						.findAllDynamicAttribute();
				if ((null != advParams) && !advParams.isEmpty()) {
					for (Map.Entry<String, Object> advParam : advParams) {
						PolicyAttrValueEntity attr = ServiceDefinitionManagerUtil
								.convert2PolicyAttrValue((AbstractAttributeModel) advParam
										.getValue());
						if (null != attr) {
							connPol.putPolicyAttrValues(advParam.getKey(),
									attr);
						}
					}
				}
			}
			// Each access-point definition becomes an Ethernet UNI policy linked back to the
			// service policy. The list then replaces the policy's UNI collection.
			Collection<GeneralAccesspointDefinition> endpointDefList = thisSDef
					.getAllEndpointDefinitions();

			ArrayList<UniPolicyEntity> uniPolicyList = new ArrayList<UniPolicyEntity>();
			for (GeneralAccesspointDefinition apDef : endpointDefList) {

				EthernetUniPolicyEntity p = ServiceDefinitionManagerUtil
						.convert2EtherUniPolicy(apDef);
				p.setServicepolicy(sp);
				uniPolicyList.add(p);
			}
			sp.setUnipolicies(uniPolicyList);
		}
		return sp;
	}

	/**
	 * Mirror of convert2SEValueType. Expects the connectivity element, its BGP part and the
	 * service topology to be present, because each is dereferenced without a check.
	 */
	private ServicePolicyEntity convert2EntityFromSeData(
			ELanVPLSServiceValue seData) {

		ServicePolicyEntity sp = new ServicePolicyEntity();
		ConnectivitySEValueType connData = seData
				.getConnectivityServiceElement();

		ELanVPLSConnectivityPolicyEntity connPol = new ELanVPLSConnectivityPolicyEntity();
		BgpConnectivityType bgpConn = connData.getBGPConnectivity();

		connPol.setIntfMacLimit(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getInterfaceMacLimit()));
		connPol.setMacStatistics(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getMacStatistics()));
		connPol.setMacTableAgingTime(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getMacTableAgingTime()));
		connPol.setNoMacLearning(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getNoMacLearning()));
		connPol.setMacTableSize(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getMacTableSize()));
		connPol.setVpslId(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(connData.getVplsId()));

		connPol.setAutoSiteId(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getAutomaticSiteId()));
		connPol.setMultiHoming(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getMultiHoming()));
		connPol.setVrfTarget(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getVrfTarget()));
		connPol.setRouteDistinguisher(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getRouteDistinguisher()));
		connPol.setSiteIdentifier(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getSiteIdentifier()));
		connPol.setSitePreference(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getSitePreference()));
		connPol.setSiteRange(ServiceDefinitionManagerUtil
				.convert2PolicyAttrValue(bgpConn.getSiteRange()));


		// normalized Vlan
		NormalizedVlanPolicyEntity normalizedVlanPolicyEntity = new NormalizedVlanPolicyEntity();
		// The single VLAN choice is mapped by its runtime type: a Boolean becomes the all-or-none
		// flag, and an unsigned int becomes the single VLAN id. Anything else is treated as a VLAN
		// stack and split into outer and inner ids.
		if (connData.getNormalizeVLAN() != null) {
			Object normalizedVlan = connData.getNormalizeVLAN()
					.getAllOrNoneOrVlanIdOrVlanStack();
			if (normalizedVlan instanceof Boolean ) {
				Boolean allOrNone = (Boolean) normalizedVlan;
				normalizedVlanPolicyEntity
						.setAllOrNone(allOrNone);
			}else if(normalizedVlan instanceof UnsignedIntAttributeType){
				UnsignedIntAttributeType vlanId = (UnsignedIntAttributeType)normalizedVlan;
				normalizedVlanPolicyEntity.setVlanIdAttr(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(vlanId));
			} else {
				NormalizedVLANType.VlanStack vlanStack = (NormalizedVLANType.VlanStack)normalizedVlan;
				normalizedVlanPolicyEntity.setOuterVlanIdAttr(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(vlanStack.getOuter()));
				normalizedVlanPolicyEntity.setInnerVlanIdAttr(ServiceDefinitionManagerUtil
						.convert2PolicyAttrValue(vlanStack.getInner()));
			}
			// The normalized VLAN entity is attached only when the XML had the element. Without it
			// the entity field stays unset, which getConnectivityDefinition reports as
			// NOT_NORMALIZED.
			connPol.setNormalizedVlan(normalizedVlanPolicyEntity);
		}


		sp.setConnPolicy(connPol);

		ServiceTopologyType sTopo = seData.getServiceTopology();
		ELanTopologyPolicyEntity topoEntity = new ELanTopologyPolicyEntity();

		// The topology choice is read by its runtime type: OneAS is mapped to a single OneAS
		// entity, and anything else is cast to InterAS.
		Object ASTopo = sTopo.getOneASOrInterAS();
		if (ASTopo instanceof ServiceTopologyType.OneAS) {
			ServiceTopologyType.OneAS obj = (ServiceTopologyType.OneAS) ASTopo;
			OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
			Object oneAS = obj.getBGPDomainOrLDPDomainOrInterworking();
			if (oneAS instanceof ServiceTopologyType.OneAS.BGPDomain) {
				ServiceTopologyType.OneAS.BGPDomain bgpAS = (ServiceTopologyType.OneAS.BGPDomain) oneAS;
				if (bgpAS.getFullMeshOrHubSpoke() instanceof ServiceTopologyType.OneAS.BGPDomain.FullMesh)
					oneASEntity.setFullMesh();
				else
					oneASEntity.setHubSpoke();
			} else if (oneAS instanceof ServiceTopologyType.OneAS.LDPDomain) {
				oneASEntity.setLDPDomain(true);
			} else {
				oneASEntity.setInterworking(true);
				ServiceTopologyType.OneAS.Interworking interworking = (ServiceTopologyType.OneAS.Interworking) oneAS;
				oneASEntity.setInterworkingLDPExternal(interworking
						.getLDPDomain().isExternal());
			}

			topoEntity.setOneAS(oneASEntity);
		} else {
			ServiceTopologyType.InterAS obj = (ServiceTopologyType.InterAS) ASTopo;
			List<ServiceTopologyType.InterAS.MetroAS> listOfMetroAS = obj.getMetroAS();

			for (ServiceTopologyType.InterAS.MetroAS metroAS : listOfMetroAS) {
				MetroASTopologyPolicyEntity metroASEntity = new MetroASTopologyPolicyEntity();

				// The BGP flag is true exactly when the metro AS choice is a BGPPEType, so an LDP
				// PE spoke stores false.
				metroASEntity.setBGP(metroAS.getBGPPEOrLDPPESpoke() instanceof BGPPEType);
				metroASEntity.setExternal(metroAS.isExternal());
				topoEntity.getMetroASTopos().add(metroASEntity);
			}
		}

		// Both directions of the topology link are set here, after the topology is fully built.
		sp.setTopoPolicy(topoEntity);
		topoEntity.setSvcPolicy(sp);

		// Each UNI in the tree becomes an Ethernet UNI policy linked back to the service policy,
		// in the tree's order.
		List<EthernetIntfSEValueType> uniList = seData.getUNI();
		ArrayList<UniPolicyEntity> uniPolicyList = new ArrayList<UniPolicyEntity>();
		for (EthernetIntfSEValueType uni : uniList) {
			EthernetUniPolicyEntity p = ServiceDefinitionManagerUtil
					.convert2EtherUniPolicy(uni);
			p.setServicepolicy(sp);
			uniPolicyList.add(p);
		}

		connPol.setSvcPolicy(sp);
		sp.setConnPolicy(connPol);
		sp.setUnipolicies(uniPolicyList);

		return sp;
	}
}
