/*
 * Builds one DeliveryPhysicalPort for each device/service-element pair, carrying the service type,
 * QoS profile, CIR, PIR, MTU, SVLAN and CTPPosition. These values come from the first Ethernet UNI
 * of an E-LAN VPLS or E-Line LDP element. Each port is attached to its device, and all built ports
 * are then handed to SDEPICHandler to fill in PIC data. For add and delete operations, the service
 * interfaces already on the port are queried from ServiceInventoryManager to set CTPPosition to
 * "first" or "last". The static entry point logs a ServiceException and rethrows it wrapped in a
 * RuntimeException.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEPICHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ServiceEntityBase;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.serviceelement.EthernetInterfaceSE;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BandwidthProfileType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.TaggingOptionType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanIdRangeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanTagsType;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ServiceException;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.apache.log4j.Logger;

public class QoSServiceDelivery {
	private static final Logger logger = Logger.getLogger(QoSServiceDelivery.class);
	/**
	 * Pairs each device with its service element; a pair whose element is null gets no port and
	 * keeps its device operation type unchanged.
	 */
	List<ProvisioningPair<SDEDevice, ServiceElementType>> _elementMap;
	ServiceEntityBase _deployableEntity;

	public static void populateDeliveryPorts(
			List<ProvisioningPair<SDEDevice, ServiceElementType>> sdeDevices,
			ServiceEntityBase deployableEntity) {
		QoSServiceDelivery qosDelivery = new QoSServiceDelivery(sdeDevices,
				deployableEntity);
		try {
			qosDelivery.populateDeliveryPorts();
		} catch (ServiceException e) {
			logger.error(e);
			throw new RuntimeException(e);
		}
	}

	public QoSServiceDelivery(
			List<ProvisioningPair<SDEDevice, ServiceElementType>> sdeDevices,
			ServiceEntityBase deployableEntity) {
		_elementMap = sdeDevices;
		_deployableEntity = deployableEntity;
	}

	public void populateDeliveryPorts() throws ServiceException {
		// The inventory bean is looked up once per call, before the loop, even when no pair later
		// needs it.
		ServiceInventoryManager svcMgr=( ServiceInventoryManager )JxServiceLocator.
	      lookup( "ServiceInventoryManagerEJB" );
		Collection<DeliveryPhysicalPort> dports = new ArrayList<DeliveryPhysicalPort>();
		for (ProvisioningPair<SDEDevice, ServiceElementType> pair : _elementMap) {
			SDEDevice sdedevice = pair.getFirst();
			ServiceElementType seType = pair.getSecond();
			if (pair.getSecond() == null) {
				continue;
			}
			sdedevice.setOperationType(seType.getOperation());
			// When no Ethernet UNI is found, the device still gets its operation type, but no port
			// is built details-wise beyond construction and none is attached or sent.
			EthernetIntfSEValueType etherUni = getEthernetUNI(pair.getSecond()
					.getAny());
			DeliveryPhysicalPort dport = new DeliveryPhysicalPort(
					sdedevice.getEMSDeviceId(), sdedevice.getHostName(),
					sdedevice.getPlatform(), sdedevice.getOSVersion());
			dport.setOperationType(seType.getOperation());
			dport.addAttribute("ServiceType", _deployableEntity
					.getServiceEntityObject().getServiceType());
			dport.addAttribute("QoSProfile", _deployableEntity
					.getServiceEntityObject().getQoSProfile());
			if (etherUni != null) {
				Serializable ser = etherUni.getPortBasedIntfOrVlanBasedIntf();
				if (ser instanceof PortBasedIntfType) {
					PortBasedIntfType portBased = PortBasedIntfType.class
							.cast(ser);
					BandwidthProfileType bwptype = portBased.getSubIntf()
							.getIngressBandwidthProfile();
					// CIR and PIR are added only when an ingress bandwidth profile exists, and a
					// missing PIR is recorded as "0". Unlike the VLAN branch, CIR is read here
					// without a null check. SVLAN is always "0" for port-based interfaces.
					if (bwptype != null) {
						dport.addAttribute("CIR",
								Long.toString(bwptype.getCIR().getValue()));
						if(null != bwptype.getPIR()){
							dport.addAttribute("PIR",
									Long.toString(bwptype.getPIR().getValue()));
						}else{
							dport.addAttribute("PIR", "0");
						}
					}
					dport.setPhysicalPort(portBased.getPhyIntf().getName().getValue());
					dport.addAttribute("MTU",
							Long.toString(portBased.getPhyIntf().getMtu()
									.getValue()));
					dport.addAttribute("SVLAN", "0");
					dport.addAttribute("CTPPosition", "na");
				} else if (ser instanceof VlanBasedIntfType) {
					VlanBasedIntfType vlanBased = VlanBasedIntfType.class
							.cast(ser);
					dport.setPhysicalPort(vlanBased.getPhyIntf().getName().getValue());
					dport.addAttribute("CTPPosition", "na");
					// The same profile is read again through a second cast. Here CIR is added only
					// when present, and a missing PIR again becomes "0".
					BandwidthProfileType bwptype = ((VlanBasedIntfType) ser).getSubIntf().getIngressBandwidthProfile();
					if(bwptype != null){
						if(bwptype.getCIR() != null)
							dport.addAttribute("CIR", Long.toString(bwptype.getCIR().getValue()));
						if(bwptype.getPIR() != null)
							dport.addAttribute("PIR", Long.toString(bwptype.getPIR().getValue()));
						else
							dport.addAttribute("PIR", "0");
					 }
					dport.addAttribute("MTU",
							Long.toString(vlanBased.getPhyIntf().getMtu()
									.getValue()));
					TaggingOptionType taggingOpt=vlanBased.getTaggingOption();
					// SVLAN is taken as the outer tag for VlanTagsType or the range start for
					// VlanIdRangeType; any other value is cast as a single
					// UnsignedIntAttributeType. For example, a range of 100 to 200 gives SVLAN
					// "100".
					Object vlanType = taggingOpt.getVlanIdOrVlanIdRangeOrVlanTags();
					int vlanVal=0;
					if(vlanType instanceof VlanTagsType)
								vlanVal=((VlanTagsType)vlanType).getOuter().getValue().intValue();
					else if(vlanType instanceof VlanIdRangeType)
								vlanVal=(int) ((VlanIdRangeType)vlanType).getStart().getValue();
					else
								vlanVal=(int) ((UnsignedIntAttributeType)vlanType).getValue();
					dport.addAttribute("SVLAN", Integer.valueOf(vlanVal).toString());
				}
				
				// The CTP check runs only for "add" or "delete", compared ignoring case; other
				// operations keep CTPPosition "na".
				if (0 == "delete"
						.compareToIgnoreCase(seType.getOperation())
						|| 0 == "add".compareToIgnoreCase(seType.getOperation())) {
					int ctpNum = 0;
					Boolean match = false;
					Map<String, String> attrs = dport.getAttributes();
					String svlan =  attrs
							.get("SVLAN");
					List<String> intfs = new ArrayList<String>();
					intfs.add(dport.getPhysicalPort());
					// Every interface already on this device and port increments ctpNum. A match
					// is found when name + "." + ifName equals "port.svlan" ignoring case; for
					// example, port ge-0/0/1 with SVLAN 100 matches "ge-0/0/1.100".
					Collection<EthernetInterfaceSE> intfsWithSvc = svcMgr.getServiceInterfaceByPort(sdedevice.getDeviceId(), dport.getPhysicalPort());
					for(EthernetInterfaceSE intfWithSvc: intfsWithSvc) {
						String intf = intfWithSvc.getName() +"."+ intfWithSvc.getIfName();
						ctpNum++;
						if (0 == intf
								.compareToIgnoreCase(dport.getPhysicalPort()
										+ "." + svlan)) {
							match = true;
						}
					}
					// "last" requires a delete where the single existing interface is this one.
					// "first" requires an add where the port has no interface yet. Every other
					// case keeps "na".
					if (1 == ctpNum
							&& match
							&& 0 == "delete"
									.compareToIgnoreCase(seType
											.getOperation())) {
						dport.addAttribute("CTPPosition", "last");
					} else if (0 == ctpNum
							&& 0 == "add".compareToIgnoreCase(seType
									.getOperation())) {
						dport.addAttribute("CTPPosition", "first");
					}
				}
				dports.add(dport);
				sdedevice.addDeliveryElement(dport);
			}
		}		
		// The PIC handler runs only when at least one port was built.
		if(dports.size() > 0){
			SDEPICHandler.getPICHandler(dports).populatePICData();
		}
	}

	/**
	 * Returns the first EtherUNI of an E-LAN element, or the first UNI of an LDP element only when
	 * it is Ethernet. Any other type, null input or empty list gives null.
	 */
	private EthernetIntfSEValueType getEthernetUNI(Object seValue) {
		if (seValue == null) {
			return null;
		}
		if (seValue instanceof ELanVPLSServiceElementValue) {
			List<EthernetIntfSEValueType> ethUni = ((ELanVPLSServiceElementValue) seValue)
					.getEtherUNI();
			if (ethUni != null && ethUni.size() > 0) {
				Object etherIf = ethUni.get(0);
				return EthernetIntfSEValueType.class.cast(etherIf);
			}
		} else if (seValue instanceof ELineLDPServiceElementValue) {
			List<IntfValueType> ifvalue = ELineLDPServiceElementValue.class
					.cast(seValue).getUNI();
			if (ifvalue != null && ifvalue.size() > 0) {
				// The LDP UNI may also hold an ATM or SONET interface, which gives null.
				Object etherIf = ifvalue.get(0)
						.getEtherIntfOrAtmIntfOrSonetIntf();
				if (etherIf instanceof EthernetIntfSEValueType) {
					return EthernetIntfSEValueType.class.cast(etherIf);
				}
			}
		}
		return null;
	}
}
