/*
 * Converts provisioning service objects into the beans that the service inventory pages display.
 * The two transformDOtoBean overloads build a ServiceInventoryBean either from stored generic
 * properties or from a live NetworkService. For the live service, the type label looked up in
 * serviceType picks a branch, and VPLS and L3VPN services go on into a processUNIs overload. That
 * overload walks every PE device, asks the service for that device's endpoints and builds one UNI
 * bean per endpoint; on the L3VPN path each bean is filled by updateAccessPoint and then by
 * updateRoutingProtocols. The transformDOtoBeanDetails and transformL3VPNDOtoBeanDetails methods
 * instead return the UNI details of a single device, and all methods are static, sharing only the
 * serviceType table.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.L3ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.StaticRoutingProtocolDetails;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.service.ELanVPLSService;
import net.jalnero.jmp.provisioning.service.ELineLDPService;
import net.jalnero.jmp.provisioning.service.L3VPNService;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.EthernetInterfaceSE;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPFullMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPHubMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPSpokeAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elineldp.ELineLDPAccesspointConnectivity;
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
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQAllAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ServiceInventoryUtil {

	/**
	 * Placeholder shown for a rate, MTU or bandwidth that has no value; mbps returns it for a null
	 * rate and transformDOtoBeanDetails returns it for a zero MTU or CIR.
	 */
	public static final String NOT_SET = "Not set";

	/** A rate in Mbps, as text; a rate that is not set gives NOT_SET. */
	private static String mbps(Object rate) {
		// The argument is cast to Integer and divided by 1000000 with integer division, so the
		// fraction is dropped: 2500000 gives "2". A value that is not an Integer makes the cast
		// throw ClassCastException.
		return rate == null ? NOT_SET : Integer.toString((Integer) rate / 1000000);
	}

	/**
	 * Maps internal service type codes to display labels. transformDOtoBean later compares the
	 * translated label, not the code, to choose its branch, so editing a label here changes which
	 * branch a service takes. The map is public and mutable and is filled once in the static block
	 * below.
	 */
	public static final Map<String, String> serviceType = new HashMap<String, String>();
	static {
		serviceType.put("ELINEMartini", "Point-to-Point Ethernet (LDP)");
		serviceType.put("ELINEKompella", "Point-to-Point Ethernet (BGP)");
		serviceType.put("VPLS", "VPLS");
		serviceType.put("L3VPN", "L3VPN");
	}

	/**
	 * This method transforms the service properties to a business bean to be
	 * used by the serviceInventory Pages
	 */
	public static ServiceInventoryBean transformDOtoBean(ServiceInventoryGenericProperties siPorp) {
		// A null input gives a null bean rather than an exception.
		if (siPorp == null) {
			return null;
		}

		ServiceInventoryBean bean = new ServiceInventoryBean();
		// The service ID and both service request IDs are turned into text with toString, so all
		// three must be non-null or this method throws NullPointerException.
		bean.setId(siPorp.getSvcId().toString());
		bean.setName(siPorp.getName()); // Name of the service
		bean.setDescription(siPorp.getDescription());
		String svcType = serviceType.get(siPorp.getType());
		// Unknown codes fall back to the raw code: "ELINEKompella" becomes "Point-to-Point
		// Ethernet (BGP)", while an unmapped "XYZ" stays "XYZ".
		bean.setType(svcType == null ? siPorp.getType() : svcType);
		bean.setState(siPorp.getState());
		bean.setStatus(siPorp.getStatus());
		bean.setCreatedSR(siPorp.getCreatedSR_ID().toString());
		bean.setLastSR(siPorp.getLastSR_ID().toString());
		bean.setActivationDate(siPorp.getActivitionDate());
		bean.setLastModifiedDate(siPorp.getLastModDate());
		bean.setCustomer(siPorp.getCustomerName());
		bean.setPolicy(siPorp.getPolicyName());
		bean.setMOID(siPorp.getMOID());
		bean.setImageName(siPorp.getImageName());
		return bean;
	}

	/**
	 * This method transforms the network service to a business bean to be used
	 * by the serviceInventory Pages
	 */
	public static ServiceInventoryBean transformDOtoBean(NetworkService svcInstance) {
		// A null service gives a null bean. Otherwise the common fields are copied first, and then
		// the translated type decides whether the E-Line, VPLS or L3VPN details are added.
		if (svcInstance == null) {
			return null;
		}
		ServiceInventoryBean bean = new ServiceInventoryBean();
		bean.setId(svcInstance.getID()); // Service ID
		// The hidden field carries the same value as the ID.
		bean.setHidden(svcInstance.getID());
		bean.setName(svcInstance.getName()); // Name of the service
		// A missing description is stored as an empty string, so the page never receives null
		// here.
		if (svcInstance.getDescription() == null) {
			bean.setDescription("");
		} else {
			bean.setDescription(svcInstance.getDescription());
		}

		bean.setState(svcInstance.getState());
		bean.setCustomer(svcInstance.getCustomerName());
		bean.setPolicy(svcInstance.getServiceDefinitionName());
		bean.setActivationDate(svcInstance.getCreatedTime());
		bean.setLastModifiedDate(svcInstance.getLastModifiedTime());
		bean.setCreatedSR(Integer.toString(svcInstance.getCreatedSR_ID()));
		// QoS is marked as enabled only for a non-empty profile name. Otherwise qosProfile and
		// qosEnabled keep whatever the new bean holds by default.
		if (svcInstance.getQoSProfile() != null && !svcInstance.getQoSProfile().equals("")) {
			bean.setQosProfile(svcInstance.getQoSProfile());
			bean.setQosEnabled(true);
		}
		String svcType = serviceType.get(svcInstance.getServiceType());
		bean.setType(svcType == null ? svcInstance.getServiceType() : svcType);
		bean.setStatus(svcInstance.getStatus());
		// The bean's ethernet option must be set before processUNIs runs, because the VPLS path
		// reads it to decide whether to record a tag height for "ASYMMETRIC" definitions. A null
		// definition type leaves it null.
		bean.setEthernetOption(svcInstance.getDefnType() != null ? svcInstance.getDefnType().name() : null);

		// This compares against the translated label, so the branch is taken only for the type
		// code "ELINEMartini", and the cast below relies on that code always meaning an
		// ELineLDPService.
		if ("Point-to-Point Ethernet (LDP)".equals(svcType)) {
			ArrayList<UNIBean> uniBeanList = new ArrayList<UNIBean>();
			bean.setVcid(((ELineLDPService) svcInstance).getVCID());
			bean.setMtu(((ELineLDPService) svcInstance).getMTU());

			Collection<PEDevice> devices = svcInstance.getAllPEDevices();

			// One UNIBean is built per PE device. The service-level CIR and PIR are overwritten
			// for every endpoint, so the bean ends up with the rates of the last endpoint
			// processed.
			for (PEDevice device : devices) {
				int deviceID = device.getId();
				String deviceName = device.getName();
				UNIBean uniBean = new UNIBean();
				uniBean.setDeviceId(Integer.toString(deviceID));
				uniBean.setDeviceName(deviceName);
				// An exception while reading one device's endpoints is printed and the loop moves
				// on to the next device, so one bad device does not abort the whole page.
				try {
					List<ServiceEndpoint> svcEPs = svcInstance.getEndpointByPEId(new Identifier(deviceID));
					for (ServiceEndpoint svcEP : svcEPs) {
						uniBean.setName(svcEP.getAccesspoint().getName());
						// Rates are divided by 1,000,000 with integer division. For example,
						// 25000000 gives "25", while 1500000 gives "1" and anything under 1000000
						// gives "0". A rate that is not set is shown as NOT_SET.
						uniBean.setCIR(mbps(svcEP.getAccesspoint().getIngressCIR()));
						uniBean.setPIR(mbps(svcEP.getAccesspoint().getIngressPIR()));
						bean.setCIR(mbps(svcEP.getAccesspoint().getIngressCIR()));
						bean.setPIR(mbps(svcEP.getAccesspoint().getIngressPIR()));
						uniBeanList.add(uniBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			bean.setEndPoints(uniBeanList);
		} else if ("VPLS".equals(svcType)) {
			// The VPLS type code is assumed to always be backed by an ELanVPLSService; any other
			// class fails the cast.
			ELanVPLSService vplsService = (ELanVPLSService) svcInstance;

			net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum normalizedVlanType = vplsService
					.getNormalizedVlanType();
			// The normalized VLAN type must be non-null, because value() is called on it directly.
			bean.setNormalizedVlanType(normalizedVlanType.value());

			// A tag value of zero or below counts as unset, so the bean keeps its default for that
			// tag.
			if (vplsService.getQinqInnerTag() > 0)
				bean.setQinQInnerTag(vplsService.getQinqInnerTag());

			if (vplsService.getQinqOuterTag() > 0)
				bean.setQinQOuterTag(vplsService.getQinqOuterTag());

			if (vplsService.getDot1qTag() > 0)
				bean.setDot1qTag(vplsService.getDot1qTag());
			// A full-mesh service has a single route target, while a hub-and-spoke service has
			// separate hub and spoke targets. The connectivity type must be non-null because
			// equals is called on it.
			if (vplsService.getServiceConnectivityType().equals(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH)) {
				String vrfRT = vplsService.getRT();
				bean.setVrfRT(vrfRT);
			}
			if (vplsService.getServiceConnectivityType().equals(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)) {
				String hubvrfRT = vplsService.getHubRT();
				String spokevrfRT = vplsService.getSpokeRT();
				bean.setHubVrfRT(hubvrfRT);
				bean.setSpokeVrfRT(spokevrfRT);
			}
			// logic for UNI connectivity.
			processUNIs(vplsService, bean);
		}

		// This is a separate if, not an else-if. The branches still cannot overlap, because
		// svcType holds a single label.
		if ("L3VPN".equals(svcType)) {
			L3VPNService l3vpnService = (L3VPNService) svcInstance;
			// Only full-mesh L3VPNs show a route target, as an empty string when none is set, and
			// a route distinguisher, which is left unset when null.
			if (l3vpnService.getServiceConnectivityType().equals(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH)) {
				if (l3vpnService.getRT() != null)
					bean.setVrfRT(l3vpnService.getRT());
				else
					bean.setVrfRT("");
				if (l3vpnService.getRouteDistinguisher() != null)
					bean.setRouteDistinguisher(l3vpnService.getRouteDistinguisher());
			}
			// The UNI endpoints are added for every L3VPN, whatever its connectivity type.
			processUNIs(l3vpnService, bean);
		}

		return bean;
	}

	/**
	 * Builds the UNI beans of a VPLS service. Two scenarios are considered:
	 * 
	 * 1. Simple PE-CE. 2. Primary PE-CE with backup PE-CE
	 * 
	 * @param vplsService
	 * @param siBean
	 * @return the given service inventory bean
	 */
	private static ServiceInventoryBean processUNIs(ELanVPLSService vplsService, ServiceInventoryBean siBean) {

		// Holds the beans shown as top-level rows: plain UNIs and multi-homed primaries. Backup
		// endpoints are kept out of it and gathered in mhgMap instead.
		ArrayList<UNIBean> uniBeanList = new ArrayList<UNIBean>();

		// In case of multiHoming, we would have multiple backup PE's for a
		// single primary PE.
		HashMap<String, List<UNIBean>> mhgMap = new HashMap<String, List<UNIBean>>();

		Collection<PEDevice> devices = vplsService.getAllPEDevices();

		// Each device's endpoints are processed in turn. The primary/backup merge below runs after
		// every device, and it rebuilds each primary's backup lists from mhgMap each time, so the
		// final pass attaches the backups collected across all devices. With no devices, the
		// bean's endpoints are never set.
		for (PEDevice device : devices) {
			int deviceID = device.getId();
			try {

				// If anything in this try throws, for example an access point that is not an
				// EthernetAccesspoint, the device's remaining endpoints are skipped, and any of
				// its beans not yet added are lost.
				List<ServiceEndpoint> svcEPs = vplsService.getEndpointByPEId(new Identifier(deviceID));
				for (ServiceEndpoint svcEP : svcEPs) {

					UNIBean uniBean = new UNIBean();

					uniBean.setCIR(mbps(svcEP.getAccesspoint().getIngressCIR()));
					uniBean.setPIR(mbps(svcEP.getAccesspoint().getIngressPIR()));
					// The topology is taken from the endpoints' connectivity classes, and each
					// endpoint overwrites it, so the last classified endpoint decides. Hub and
					// spoke endpoints also flag their own bean.
					if (svcEP.getAccesspointConnectivity() instanceof BGPHubMeshAccesspointConnectivity) {
						uniBean.setDeviceisHub(true);
						siBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
					} else if (svcEP.getAccesspointConnectivity() instanceof BGPSpokeAccesspointConnectivity) {
						uniBean.setDeviceisSpoke(true);
						siBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
					} else if (svcEP.getAccesspointConnectivity() instanceof BGPFullMeshAccesspointConnectivity) {
						siBean.setTopology(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH);
					}
					EthernetAccesspoint ap = (EthernetAccesspoint) svcEP.getAccesspoint();
					uniBean.setName(ap.getName());
					uniBean.setDeviceId(Integer.toString(deviceID));
					uniBean.setDeviceName(device.getName());
					// The alias starts as the device name. For a multi-homed endpoint it is
					// replaced below by the group name, which is the key used later to find that
					// group's backups.
					uniBean.setDeviceAlias(device.getName());
					uniBean.setPhyEncap(ap.getEncap());
					Integer mtu = ap.getMtu();
					// Bandwidth is the ingress CIR in Mbps, the same figure used for the CIR
					// column.
					uniBean.setBandwidth(mbps(ap.getIngressCIR()));
					if (mtu != null) {
						uniBean.setMtu(Integer.toString(mtu));
					}
					// The branch is chosen by the text form of the access point's type enum. A
					// type not listed here leaves the VLAN and encapsulation fields of the bean
					// unset.
					if (ap.getTypeEnum().toString().equals("QINQNORANGE")) {
						QinQAllAccesspoint qiqall = (QinQAllAccesspoint) ap;
						Integer svlan = qiqall.getOuter();
						uniBean.setEthernetOption("QINQNORANGE");
						uniBean.setOuterVlan(Integer.toString(svlan));
						// A tag height is recorded only when the service's ethernet option, set
						// earlier by transformDOtoBean, contains "ASYMMETRIC". QinQ types record
						// "qinq", dot1q types "dot1q" and port-based types "port".
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("DOT1QSINGLE")) {
						uniBean.setEthernetOption("DOT1QSINGLE");
						Dot1qAccesspoint dot1qsingle = (Dot1qAccesspoint) ap;
						Integer vlanId = dot1qsingle.getVlanId();
						uniBean.setVlanId(Integer.toString(vlanId));
						uniBean.setInnerVlan("N/A");
						uniBean.setLogEncap(dot1qsingle.getIfEncapString());
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("dot1q");
					} else if (ap.getTypeEnum().toString().equals("QINQSINGLE")) {
						uniBean.setEthernetOption("QINQSINGLE");
						QinQVlanAccesspoint qinqsingle = (QinQVlanAccesspoint) ap;
						Integer vlanId = qinqsingle.getOuter();
						uniBean.setVlanId(Integer.toString(vlanId));
						uniBean.setInnerVlan(qinqsingle.getInner().toString());
						uniBean.setLogEncap(qinqsingle.getIfEncapString());
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("DOT1QRANGE")) {
						uniBean.setEthernetOption("DOT1QRANGE");
						Dot1qVlanRangeAccesspoint dot1qrange = (Dot1qVlanRangeAccesspoint) ap;
						uniBean.setVlanId("N/A");
						uniBean.setOuterVlan("N/A");
						Integer cvlanStart = dot1qrange.getVlanIdRangeStart();
						Integer cvlanEnd = dot1qrange.getVlanIdRangeEnd();
						uniBean.setLogEncap(dot1qrange.getIfEncapString());
						// The range bounds must be non-null, because Integer.toString unboxes
						// them.
						uniBean.setInnerVlanRangeStart(Integer.toString(cvlanStart));
						uniBean.setInnerVlanRangeEnd(Integer.toString(cvlanEnd));
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("dot1q");
					} else if (ap.getTypeEnum().toString().equals("QINQRANGE")) {
						uniBean.setEthernetOption("QINQRANGE");
						QinQVlanRangeAccesspoint qinqrange = (QinQVlanRangeAccesspoint) ap;
						Integer cvlanStart = qinqrange.getInnerRangeStart();
						Integer cvlanEnd = qinqrange.getInnerRangeEnd();
						Integer svlan = qinqrange.getOuter();
						uniBean.setLogEncap(qinqrange.getIfEncapString());
						uniBean.setOuterVlan(Integer.toString(svlan));
						uniBean.setInnerVlanRangeStart(Integer.toString(cvlanStart));
						uniBean.setInnerVlanRangeEnd(Integer.toString(cvlanEnd));
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("PORT_TO_PORT")) {
						uniBean.setEthernetOption("PORT_TO_PORT");
						PortBasedAccesspoint portbased = (PortBasedAccesspoint) ap;
						uniBean.setInnerVlan("N/A");
						uniBean.setVlanId("N/A");
						if ((siBean.getEthernetOption() != null) && (siBean.getEthernetOption().contains("ASYMMETRIC")))
							uniBean.setTagHeight("port");
					}
					// Dynamic attributes are copied with their raw values, unlike
					// processServiceUNIs, which turns each one into its default-value string.
					Iterator<Map.Entry<String, Object>> it = svcEP.getAccesspointConnectivity().findAllDynamicAttribute()
							.iterator();
					while (it.hasNext()) {
						Map.Entry<String, Object> entry = it.next();
						uniBean.addDynamicAttribute(entry.getKey(), entry.getValue());
					}
					if (svcEP.getAccesspointConnectivity() instanceof VPLSAccesspointConnectivity) {
						VPLSAccesspointConnectivity conn = (VPLSAccesspointConnectivity) svcEP
								.getAccesspointConnectivity();
						// The bean's MAC learning flag is the inverse of the connectivity's
						// noMacLearning flag.
						uniBean.setMacLearning(!conn.getNoMacLearning());
						uniBean.setMacStatistics(conn.getMacStatistics());
						uniBean.setMacTableSize(conn.getMacTableSize());
						uniBean.setIntfMacLimit(conn.getIntfMacLimit());
					}
					boolean bBackup = false;
					// A multi-homed endpoint marks the whole service as multi-homed. A primary
					// stays in the top-level list, while a backup is filed under its group name
					// and kept out of the list.
					if (svcEP.getMultiHomedGroupName() != null) {
						uniBean.setDeviceAlias(svcEP.getMultiHomedGroupName());
						uniBean.setMultihomedGroup(true);
						siBean.setMultiHoming(true);
						if (svcEP.getPrimary() == true) {
							// This is a primary PE for MHG.
							uniBean.setPrimary(true);
						} else {
							// This is a backup PE for MHG.
							List<UNIBean> backupPEs = mhgMap.get(svcEP.getMultiHomedGroupName());
							// The per-group list is created the first time a backup for that group
							// is seen, so several backups of one group share a single list.
							if (backupPEs == null) {
								backupPEs = new ArrayList<UNIBean>();
								mhgMap.put(svcEP.getMultiHomedGroupName(), backupPEs);
							}
							backupPEs.add(uniBean);
							uniBean.setPrimary(false);
							bBackup = true;
						}
					}
					if (!bBackup) // Backup PE's are included in backupPEBeans
									// for MHG. Otherwise will be just a normal
									// UNI bean.
						uniBeanList.add(uniBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (UNIBean uni : uniBeanList) {
				// Only multi-homed primaries get backup details. A primary whose group has no
				// backups yet is skipped by the continue.
				if (uni.getMultihomedGroup() && uni.getPrimary()) {
					// If this is a primary PE, incorporate all corresponding
					// backup PE's.
					List backupPEs = new ArrayList<PEInterface>();
					List backupDetails = new ArrayList<BackUpPeDetail>();
					List<UNIBean> backupUNIs = mhgMap.get(uni.getDeviceAlias());
					if (backupUNIs == null)
						continue;
					for (UNIBean backupUNI : backupUNIs) {
						// Each backup becomes a PEInterface holding only the device and interface
						// names, plus a BackUpPeDetail that also carries the device ID and the
						// fixed action "Advanced". The two lists are kept in the same order.
						PEInterface peInt = new PEInterface();
						PEDevice device1 = new PEDevice();
						device1.setName(backupUNI.getDeviceName());
						peInt.setPEDevice(device1);
						peInt.setName(backupUNI.getName());
						BackUpPeDetail bkPe = new BackUpPeDetail();
						bkPe.setPeDevice(backupUNI.getDeviceName());
						bkPe.setPhysicalInterface(backupUNI.getName());
						bkPe.setPeDeviceID(backupUNI.getDeviceId());
						bkPe.setAction("Advanced");
						backupDetails.add(bkPe);
						backupPEs.add(peInt);
					}
					uni.setBackupPEDevices(backupPEs);
					uni.setBackupPeDetailList(backupDetails);
				}
			}
			// The list object is the same on every pass, so the bean always points at the rows
			// gathered so far.
			siBean.setEndPoints(uniBeanList);
		}
		return siBean;
	}

	/**
	 * Builds one L3VPN UNI bean per endpoint of every PE device: the access point fields first,
	 * then the chosen routing protocol.
	 */
	private static ServiceInventoryBean processUNIs(L3VPNService l3vpnService, ServiceInventoryBean siBean) {
		ArrayList<L3VPNUNIBean> uniBeanList = new ArrayList<L3VPNUNIBean>();

		Collection<PEDevice> devices = l3vpnService.getAllPEDevices();

		for (PEDevice device : devices) {
			int deviceID = device.getId();
			try {

				List<ServiceEndpoint> svcEPs = l3vpnService.getEndpointByPEId(new Identifier(deviceID));
				for (ServiceEndpoint svcEP : svcEPs) {
					// The bean is a dynamic proxy for the L3VPNUNIBean interface, not a concrete
					// class.
					L3VPNUNIBean uniBean = (L3VPNUNIBean) JxDynamicProxy.getProxy(L3VPNUNIBean.class);
					// Only full-mesh connectivity sets the service's L3 topology.
					if (svcEP.getAccesspointConnectivity() instanceof L3VPNFullMeshServiceConnectivity) {
						siBean.setL3Topology(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH);

					} else if (svcEP.getAccesspointConnectivity() instanceof L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition) {

					} else if (svcEP.getAccesspointConnectivity() instanceof L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition) {

					}
					Accesspoint ap = svcEP.getAccesspoint();
					updateAccessPoint(ap, uniBean, device.getName());

					// Every L3VPN endpoint is expected to have an L3VPNAccesspointConnectivity. A
					// different class throws, and the catch below then skips the device's
					// remaining endpoints.
					L3VPNAccesspointConnectivity l3vpnconn = (L3VPNAccesspointConnectivity) (svcEP
							.getAccesspointConnectivity());

					updateRoutingProtocols(l3vpnconn, uniBean);

					uniBeanList.add(uniBean);

				}
				// The same list object is set after each device, so the bean ends up listing the
				// endpoints of every device whose endpoints were read without an exception.
				siBean.setL3EndPoints(uniBeanList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return siBean;
	}

	/**
	 * A null access point leaves the bean untouched. Otherwise the interface name, the PE device
	 * and the alias (here the device name) are always set, and the IP and VLAN fields are set only
	 * for matching access point classes.
	 */
	public static void updateAccessPoint(Accesspoint ap, L3VPNUNIBean uniBean, String deviceName) {
		if (ap == null)
			return;

		uniBean.setPhysicalInterface(ap.getName());
		uniBean.setPeDevice(deviceName);
		uniBean.setDeviceAlias(deviceName);

		if (ap instanceof L3Accesspoint) {
			uniBean.setInterfaceIP(((L3Accesspoint) ap).getIpAddress());
		}

		if (ap instanceof L3Dot1qAccesspoint) {
			L3Dot1qAccesspoint dot1q = (L3Dot1qAccesspoint) ap;
			String phyEncap = ap.getEncap();

			// For a single-VLAN dot1q access point the ethernet option left in the bean is "Vlan",
			// and the VLAN ID is copied as an Integer.
			if (dot1q.getTypeEnum().toString().equals("DOT1QSINGLE")) {
				uniBean.setEthernetOption("DOT1QSINGLE");
				uniBean.setEthernetOption("Vlan");
				Dot1qAccesspoint dot1qsingle = (Dot1qAccesspoint) ap;

				Integer vlanId = dot1qsingle.getVlanId();
				uniBean.setVlanID(vlanId);
			}
		}

		// A port-based L3 access point is shown with the ethernet option "Port".
		if (ap instanceof L3PortBasedAccesspoint) {
			uniBean.setEthernetOption("Port");
		}
	}

	public static void updateRoutingProtocols(L3VPNAccesspointConnectivity l3vpnconn, L3VPNUNIBean uniBean) {
		// BGP takes priority over OSPF, and OSPF over static routes
		ProtocolBGP bgpRP = l3vpnconn.getProtocolBGP();

		// The protocol helper that runs is the only one to set the routing protocol, and the
		// method returns straight after it.
		if (bgpRP != null) {
			addBGPProtocolToUni(bgpRP, l3vpnconn, uniBean);
			return;
		}

		ProtocolOSPF ospfRP = l3vpnconn.getProtocolOSPF();

		if (ospfRP != null) {
			addOSPFProtocolToUni(ospfRP, l3vpnconn, uniBean);
			return;
		}

		ArrayList<ProtocolStatic> staticRPs = (ArrayList<ProtocolStatic>) l3vpnconn.getStatics();

		// Static routes are used only when the list is non-empty. If neither BGP, OSPF nor static
		// routes are present, the routing protocol stays unset.
		if (staticRPs != null && staticRPs.size() > 0) {
			addStaticProtocolToUni(staticRPs, l3vpnconn, uniBean);
			return;
		}

	}

	/**
	 * Shows BGP from the first group only. asOverride defaults to false and peerAs to 0 when null,
	 * and the neighbor IP is the first neighbor in the list. With no groups, only the protocol
	 * name is set.
	 */
	private static void addBGPProtocolToUni(ProtocolBGP bgpRP, L3VPNAccesspointConnectivity l3vpnconn,
			L3VPNUNIBean uniBean) {
		uniBean.setRoutingProtocol("BGP");

		ProtocolBGPGroup pbg = null;
		ArrayList<ProtocolBGPGroup> pbgs = (ArrayList<ProtocolBGPGroup>) bgpRP.getGroups();

		if (pbgs != null && pbgs.size() > 0) {
			Iterator<ProtocolBGPGroup> itr = pbgs.iterator();

			// Only the first group is used.
			if (itr.hasNext()) {
				pbg = itr.next();

				uniBean.setASOverride(pbg.getAsOverride() != null ? pbg.getAsOverride() : false);

				uniBean.setPeerAS(pbg.getPeerAs() != null ? pbg.getPeerAs() : 0);

				ArrayList<String> neighbors = (ArrayList<String>) pbg.getNeighbors();

				if (neighbors != null && neighbors.size() > 0) {
					Iterator<String> neighItr = neighbors.iterator();
					uniBean.setNeighborIP(neighItr.next());
				}

			}

		}
	}

	/**
	 * Shows OSPF with its domain ID and version, and takes the area ID from the first area's name.
	 */
	private static void addOSPFProtocolToUni(ProtocolOSPF ospfRP, L3VPNAccesspointConnectivity l3vpnconn,
			L3VPNUNIBean uniBean) {
		uniBean.setRoutingProtocol("OSPF");
		uniBean.setOSPFDomainId(ospfRP.getDomainId());

		// Any version other than VERSION_2, including null, is shown as "Ver 3".
		if (ospfRP.getOspfProtocolVer() == ProtocolOSPFVersion.VERSION_2) {
			uniBean.setOSPFVersion("Ver 2");
		} else {
			uniBean.setOSPFVersion("Ver 3");
		}

		ArrayList<ProtocolOSPFArea> ospfAreas = (ArrayList<ProtocolOSPFArea>) ospfRP.getAreas();

		if (ospfAreas != null && ospfAreas.size() > 0) {
			Iterator<ProtocolOSPFArea> ospfAreaItr = ospfAreas.iterator();
			ProtocolOSPFArea protoOSPFArea = null;
			if (ospfAreaItr.hasNext()) {
				protoOSPFArea = ospfAreaItr.next();
				uniBean.setOSPFAreaId(protoOSPFArea.getAreaName());

				ArrayList<String> ospfInterfaces = (ArrayList<String>) protoOSPFArea.getInterfaces();

				if (ospfInterfaces != null && ospfInterfaces.size() > 0) {
					Iterator<String> ospfInterfacesItr = ospfInterfaces.iterator();
					ospfInterfacesItr.hasNext();
				}

			}

		}
	}

	/**
	 * Turns every static route into a destination prefix and next hop, keeping their order. The
	 * list is created lazily, but the caller passes only non-empty lists, so a non-null list
	 * always reaches the bean.
	 */
	private static void addStaticProtocolToUni(ArrayList<ProtocolStatic> staticRPs,
			L3VPNAccesspointConnectivity l3vpnconn, L3VPNUNIBean uniBean) {
		uniBean.setRoutingProtocol("Static");

		Iterator<ProtocolStatic> staticProtocols = staticRPs.iterator();

		ArrayList<StaticRoutingProtocolDetails> staticProtocolList = null;

		while (staticProtocols.hasNext()) {
			if (staticProtocolList == null) {
				staticProtocolList = new ArrayList<StaticRoutingProtocolDetails>();
			}
			ProtocolStatic staticRP = staticProtocols.next();

			StaticRoutingProtocolDetails staticRPDet = new StaticRoutingProtocolDetails();
			staticRPDet.setDestinationPrefix(staticRP.getRoute());
			staticRPDet.setNextHop(staticRP.getNexthop());

			staticProtocolList.add(staticRPDet);

		}

		uniBean.setStaticDetails(staticProtocolList);
	}

	/**
	 * This method transforms the UNI details of the given device to a business
	 * bean to be used by the serviceInventory Pages
	 */
	public static UNIBean transformDOtoBeanDetails(NetworkService svcInstance, String deviceID) throws JMPException {
		// A null service gives null. If no device matches deviceID, an empty UNIBean is returned
		// rather than null.
		if (svcInstance == null) {
			return null;
		}
		UNIBean uniBean = new UNIBean();
		Collection<PEDevice> devices = svcInstance.getAllPEDevices();
		for (PEDevice device : devices) {
			// Devices are matched by comparing the string form of their ID with deviceID. Only the
			// first match is processed, because of the break at the end of the loop.
			if (!device.getID().equals(deviceID)) {
				continue;
			}
			uniBean.setDeviceId(Integer.toString(device.getId()));
			uniBean.setDeviceName(device.getName());
			uniBean.setDeviceLoopbackIp(device.getLoopbackAddress());
			// deviceID must parse as an int, or Integer.parseInt throws NumberFormatException.
			List<ServiceEndpoint> svcEPs = svcInstance.getEndpointByPEId(new Identifier(Integer.parseInt(deviceID)));
			// Every endpoint must carry an ELineLDPAccesspointConnectivity or the cast throws.
			// When there are several endpoints, the last one's address ends up as the neighbor
			// loopback IP.
			for (ServiceEndpoint svcEP : svcEPs) {
				ELineLDPAccesspointConnectivity conn = (ELineLDPAccesspointConnectivity) (svcEP
						.getAccesspointConnectivity());
				uniBean.setNeighborLoopbackIp(conn.getAddress());

			}
			Collection<EthernetInterfaceSE> uniList = svcInstance.getUniByPEId(device.getId());

			if (null != uniList) {
				// Each UNI overwrites the same bean, so with several UNIs the last one's values
				// remain.
				for (EthernetInterfaceSE uni : uniList) {

					uniBean.setName(uni.getName());
					uniBean.setUniDescription(uni.getDescription() != null ? uni.getDescription() : "N/A");
					// An MTU of zero counts as unset and shows NOT_SET.
					if (uni.getMtu() != 0) {
						uniBean.setMtu(Long.valueOf(uni.getMtu()).toString());
					} else {
						uniBean.setMtu(NOT_SET);
					}
					uniBean.setPhyEncap(uni.getEncap());
					if (uni.getIfEncapString() != null) {
						uniBean.setLogEncap(uni.getIfEncapString());
					} else {
						uniBean.setLogEncap("N/A");
					}

					int bw = uni.getIngressCIR();
					// A CIR of zero shows NOT_SET. Otherwise it shows whole Mbps, so 100000000
					// gives "100".
					uniBean.setBandwidth(bw == 0 ? NOT_SET : Integer.toString(uni.getIngressCIR() / 1000000));
					// With no VLAN model the VLAN, traffic type and ethernet option fields are
					// left unset. Any model not matched below is treated as port-to-port.
					if (uni.getInterfaceVLANModel() != null) {

						if (uni.getInterfaceVLANModel().equals(EthernetInterfaceSE.DOT1Q_VLAN)) {
							int vlanId = uni.getVlanId();
							uniBean.setVlanId(Integer.toString(vlanId));

							uniBean.setOuterVlan("N/A");
							uniBean.setTrafficType("DOT1Q Transport single vlan");
							uniBean.setEthernetOption("dot1q");
						} else if (uni.getInterfaceVLANModel().equals(EthernetInterfaceSE.QINQ_VLAN)) {

							int outervlan = uni.getOuter();
							int innervlan = uni.getInner();

							uniBean.setOuterVlan(Integer.toString(outervlan));
							uniBean.setVlanId(Integer.toString(outervlan));
							uniBean.setInnerVlan(Integer.toString(innervlan));
							uniBean.setTrafficType("QINQ Transport single vlan");
							uniBean.setEthernetOption("qinq");
						} else if (uni.getInterfaceVLANModel().equals(EthernetInterfaceSE.QINQ_VLAN_RANGE)) {
							int innervlanRangeStart = uni.getInnerRangeStart();
							int innervlanRangeEnd = uni.getInnerRangeEnd();
							int outervlan = uni.getOuter();

							uniBean.setOuterVlan(Integer.toString(outervlan));
							// The inner range is shown as "start - end", for example "100 - 200",
							// and its bounds are also stored separately.
							uniBean.setInnerVlan(
									Integer.toString(innervlanRangeStart) + " - " + Integer.toString(innervlanRangeEnd));
							uniBean.setInnerVlanRangeStart(Integer.toString(innervlanRangeStart));
							uniBean.setInnerVlanRangeEnd(Integer.toString(innervlanRangeEnd));
							uniBean.setTrafficType("QINQ Transport vlan range");
							uniBean.setEthernetOption("qinq");

						} else if (uni.getInterfaceVLANModel().equals(EthernetInterfaceSE.QINQ_ALL)) {

							int outervlan = uni.getOuter();
							uniBean.setOuterVlan(Integer.toString(outervlan));
							uniBean.setInnerVlan("N/A");
							uniBean.setTrafficType("QINQ Transport all traffic");
							uniBean.setEthernetOption("qinq");
						} else if (uni.getInterfaceVLANModel().equals(EthernetInterfaceSE.DOT1Q_VLAN_RANGE)) {
							int vlanIdRangeStart = uni.getVlanIdRangeStart();
							int vlanIdRangeEnd = uni.getVlanIdRangeEnd();
							uniBean.setInnerVlan(
									Integer.toString(vlanIdRangeStart) + " - " + Integer.toString(vlanIdRangeEnd));
							uniBean.setOuterVlan("N/A");
							uniBean.setVlanId("N/A");
							uniBean.setVlanIdRangeStart(Integer.toString(vlanIdRangeStart));
							uniBean.setVlanIdRangeEnd(Integer.toString(vlanIdRangeEnd));
							uniBean.setTrafficType("DOT1Q Transport vlan range");
							uniBean.setEthernetOption("dot1q");
						} else {
							uniBean.setEthernetOption("port-port");
							uniBean.setTrafficType("Transport using port");
							uniBean.setInnerVlan("N/A");
							uniBean.setOuterVlan("N/A");
						}
					}
				}
			}
			break;
		}
		return uniBean;
	}

	/**
	 * Only the "ELINEMartini" and "VPLS" type codes produce a list, and both use
	 * processServiceUNIs; any other type gives null. getServiceType must be non-null because
	 * equals is called on it.
	 */
	public static List<ServiceRequestUNIBeanInterface> transformDOtoBeanDetails(NetworkService svcInstance,
			String deviceID, String devName) {
		if (svcInstance == null) {
			return null;
		}
		List<ServiceRequestUNIBeanInterface> uniBeanList = null;
		if (svcInstance.getServiceType().equals("ELINEMartini")) {
			uniBeanList = processServiceUNIs(svcInstance, deviceID, devName);
		} else if (svcInstance.getServiceType().equals("VPLS")) {
			uniBeanList = processServiceUNIs(svcInstance, deviceID, devName);
		}
		return uniBeanList;
	}

	/**
	 * Any exception, including a null service or a non-numeric deviceID, makes this method return
	 * null. The building of the beans is handed to L3ServiceOrderConverter.
	 */
	public static List<L3VPNUNIBean> transformL3VPNDOtoBeanDetails(NetworkService svcInstance, String deviceID,
			String devName) {
		List<ServiceEndpoint> svcEPs;
		try {
			svcEPs = svcInstance.getEndpointByPEId(new Identifier(Integer.parseInt(deviceID)));
			L3ServiceOrderConverter converter = new L3ServiceOrderConverter();
			return converter.setUNIBeanInSRBean(null, svcEPs, devName);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Builds a proxy bean for each endpoint that belongs to the given device. Everything runs in
	 * one try, so an exception stops the loop and the beans gathered so far are returned without
	 * any error being reported.
	 */
	private static List<ServiceRequestUNIBeanInterface> processServiceUNIs(NetworkService svcInstance, String deviceID,
			String devName) {
		List<ServiceRequestUNIBeanInterface> uniBeanList = new ArrayList<ServiceRequestUNIBeanInterface>();
		try {
			List<ServiceEndpoint> svcEPs = svcInstance.getEndpointByPEId(new Identifier(Integer.parseInt(deviceID)));
			for (ServiceEndpoint svcEP : svcEPs) {
				ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) JxDynamicProxy
						.getProxy(ServiceRequestUNIBeanInterface.class);
				String device = svcEP.getDeviceID().getIdString();

				// Rates are kept as Mbps text and, when non-null, as int Mbps numbers. A null rate
				// leaves the numeric field unset.
				uniBean.setCIR(mbps(svcEP.getAccesspoint().getIngressCIR()));
				uniBean.setPIR(mbps(svcEP.getAccesspoint().getIngressPIR()));
				if (svcEP.getAccesspoint().getIngressCIR() != null)
					uniBean.setCIRNumber(svcEP.getAccesspoint().getIngressCIR() / 1000000);
				if (svcEP.getAccesspoint().getIngressPIR() != null)
					uniBean.setPIRNumber(svcEP.getAccesspoint().getIngressPIR() / 1000000);

				// Only endpoints whose own device ID string equals deviceID are filled in and
				// added; the rates already computed for other endpoints are discarded.
				if (device.equals(deviceID)) {
					if (svcEP.getAccesspointConnectivity() instanceof BGPHubMeshAccesspointConnectivity) {
						uniBean.setDeviceisHub(true);
					} else if (svcEP.getAccesspointConnectivity() instanceof BGPSpokeAccesspointConnectivity) {
						uniBean.setDeviceisSpoke(true);
					} else if (svcEP.getAccesspointConnectivity() instanceof ELineLDPAccesspointConnectivity) {
						ELineLDPAccesspointConnectivity conn = (ELineLDPAccesspointConnectivity) (svcEP
								.getAccesspointConnectivity());
						uniBean.setNbAddress(conn.getAddress());
					}

					// Mapped Properties of Service Endpoint :
					uniBean.setPeDeviceID(deviceID);
					uniBean.setPeDevice(devName);
					// The endpoint ID must be numeric, because it is parsed with Integer.parseInt
					// for both the ID and the endpoint ID.
					uniBean.setId(Integer.parseInt(svcEP.getID())); // Endpoint
																	// ID
					uniBean.setSeId(svcEP.getSequenceID()); // Sequence ID
					uniBean.setEndpointId(Integer.parseInt(svcEP.getID()));
					// A multi-homed endpoint takes its group name as alias and records whether it
					// is the primary. Otherwise the alias is the device name that was passed in.
					if (svcEP.getMultiHomedGroupName() != null) {
						uniBean.setMultihomedGroup(true);
						uniBean.setDeviceAlias(svcEP.getMultiHomedGroupName());
						if (svcEP.getPrimary() == true) {
							uniBean.setPrimary(true);
						} else {
							uniBean.setPrimary(false);
						}
					} else {
						uniBean.setDeviceAlias(devName);
					}
					EthernetAccesspoint ap = (EthernetAccesspoint) svcEP.getAccesspoint();
					if (ap.getMtu() != null) {
						uniBean.setMtu(ap.getMtu());
					}
					uniBean.setBW(mbps(ap.getIngressCIR()));
					uniBean.setPhysicalInterface(ap.getName());
					String phyEncap = ap.getEncap();
					uniBean.setPhyIfEncap(phyEncap);
					// Unlike the VPLS processUNIs, the tag height here is always set for the
					// recognised access point types, whatever the service's ethernet option.
					if (ap.getTypeEnum().toString().equals("QINQNORANGE")) {
						QinQAllAccesspoint qiqall = (QinQAllAccesspoint) ap;
						int svlan = qiqall.getOuter();
						uniBean.setEthernetOption("QINQNORANGE");
						uniBean.setCustomerTrafficType("QINQ Transport all traffic");
						uniBean.setSVlanID(svlan);
						uniBean.setSVlanIDString(Integer.toString(svlan));
						uniBean.setLogIfEncap(qiqall.getIfEncapString());
						uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("DOT1QSINGLE")) {
						uniBean.setEthernetOption("DOT1QSINGLE");
						uniBean.setCustomerTrafficType("DOT1Q Transport single vlan");
						Dot1qAccesspoint dot1qsingle = (Dot1qAccesspoint) ap;
						Integer vlanId = dot1qsingle.getVlanId();
						uniBean.setVlanID(vlanId);
						uniBean.setVlanIDString(Integer.toString(vlanId));
						uniBean.setInnerVlanIDString("N/A");
						uniBean.setLogIfEncap(dot1qsingle.getIfEncapString());
						uniBean.setTagHeight("dot1q");
					} else if (ap.getTypeEnum().toString().equals("QINQSINGLE")) {
						uniBean.setEthernetOption("QINQSINGLE");
						uniBean.setCustomerTrafficType("QINQ Transport single vlan");
						QinQVlanAccesspoint qinqsingle = (QinQVlanAccesspoint) ap;
						int vlanId = qinqsingle.getOuter();
						int innerVlan = qinqsingle.getInner();
						uniBean.setVlanIDString(Integer.toString(vlanId));
						uniBean.setVlanID(vlanId);
						uniBean.setSVlanID(vlanId);
						uniBean.setInnerVlanID(innerVlan);
						uniBean.setInnerVlanIDString(Integer.toString(innerVlan));

						uniBean.setLogIfEncap(qinqsingle.getIfEncapString());
						uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("QINQRANGE")) {
						uniBean.setEthernetOption("QINQRANGE");
						uniBean.setCustomerTrafficType("QINQ Transport vlan range");
						QinQVlanRangeAccesspoint qinqrange = (QinQVlanRangeAccesspoint) ap;
						int cvlanStart = qinqrange.getInnerRangeStart();
						int cvlanEnd = qinqrange.getInnerRangeEnd();
						int svlan = qinqrange.getOuter();
						uniBean.setSVlanID(svlan);
						uniBean.setSVlanIDString(Integer.toString(svlan));

						uniBean.setInnerVlanRangeStart(cvlanStart);
						uniBean.setInnerVlanRangeEnd(cvlanEnd);

						uniBean.setVlanRangeStart(cvlanStart);
						uniBean.setVlanRangeEnd(cvlanEnd);

						uniBean.setLogIfEncap(qinqrange.getIfEncapString());
						uniBean.setTagHeight("qinq");
					} else if (ap.getTypeEnum().toString().equals("DOT1QRANGE")) {
						uniBean.setEthernetOption("DOT1QRANGE");
						uniBean.setCustomerTrafficType("DOT1Q Transport vlan range");
						Dot1qVlanRangeAccesspoint dot1qrange = (Dot1qVlanRangeAccesspoint) ap;
						int cvlanStart = dot1qrange.getVlanIdRangeStart();
						int cvlanEnd = dot1qrange.getVlanIdRangeEnd();
						uniBean.setSVlanID(0);
						uniBean.setSVlanIDString("N/A");
						uniBean.setVlanRangeStart(cvlanStart);
						uniBean.setVlanRangeEnd(cvlanEnd);

						uniBean.setVlanIdRangeStart(cvlanStart);
						uniBean.setVlanIdRangeEnd(cvlanEnd);
						uniBean.setLogIfEncap(dot1qrange.getIfEncapString());
						uniBean.setTagHeight("dot1q");
					} else if (ap.getTypeEnum().toString().equals("PORT_TO_PORT")) {
						uniBean.setEthernetOption("PORT_TO_PORT");
						uniBean.setCustomerTrafficType("Transport using port");
						PortBasedAccesspoint portbased = (PortBasedAccesspoint) ap;
						uniBean.setTagHeight("port");
						uniBean.setInnerVlanIDString("N/A");
						uniBean.setSVlanIDString("N/A");
					}
					// Each dynamic attribute is turned into the text of its model's default value.
					// Values of any other class are stored as null, and an integer or boolean
					// model with a null default throws.
					Iterator<Map.Entry<String, Object>> it = svcEP.getAccesspointConnectivity().findAllDynamicAttribute()
							.iterator();
					while (it.hasNext()) {
						Map.Entry<String, Object> entry = it.next();
						Object valObj = entry.getValue();
						String val = null;
						if (valObj instanceof StringAttributeModel) {
							val = ((StringAttributeModel) valObj).getDefaultValue();
						} else if (valObj instanceof IntegerAttributeModel) {
							val = ((IntegerAttributeModel) valObj).getDefaultValue().toString();
						} else if (valObj instanceof BooleanAttributeModel) {
							val = ((BooleanAttributeModel) valObj).getDefaultValue().toString();
						}
						uniBean.addDynamicAttribute(entry.getKey(), val);
					}
					if (svcEP.getAccesspointConnectivity() instanceof VPLSAccesspointConnectivity) {
						VPLSAccesspointConnectivity conn = (VPLSAccesspointConnectivity) svcEP
								.getAccesspointConnectivity();
						if (conn.getNormalizedVlanTypeEnum().name()
								.equals(NormalizedVlanTypeEnum.NORMALIZED_DOT1Q.name())) {
							conn.getNormalizedVlan();
						}
						// As in the VPLS processUNIs, MAC learning is the inverse of
						// noMacLearning.
						uniBean.setMacLearning(!conn.getNoMacLearning());
						uniBean.setMacStatistics(conn.getMacStatistics());
						uniBean.setMacTableSize(conn.getMacTableSize());
						uniBean.setIntfMacLimit(conn.getIntfMacLimit());
					}
					uniBeanList.add(uniBean);

				}
			}
		} catch (Exception e) {
		}
		return uniBeanList;
	}
}
