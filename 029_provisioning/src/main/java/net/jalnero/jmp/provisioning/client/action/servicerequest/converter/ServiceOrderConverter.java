/*
 * Converts between UI service-request beans and ServiceRequest domain objects for Ethernet
 * services, in both directions. Going to the domain, transformTo fills the request header and then
 * calls the subclass's populateEndpoints; createServiceEndpoint is the protected helper that
 * builds one endpoint. That helper picks one accesspoint type from the UNI bean's ethernet option
 * and tag height, and fills the shared fields through populateAccessPointProperties. Going back,
 * transformDOtoBean and the two createBean overloads build dynamic-proxy beans. setUniBean copies
 * rates and interface data, then populateUNIBean sets the VLAN fields by accesspoint type.
 * Subclasses supply the service name, the endpoint population, and the _requestType that
 * transformTo needs before it runs.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import java.util.Map;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceRequestUtils;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.Dot1qRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.PortBasedAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQAllAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQSingleAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.QinQVlanRangeAccesspointDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.GenericVlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.PhysicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQAllAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.VlanAccesspoint;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.apache.log4j.Logger;

/**
 * Base class used for converting SR creation UI beans into ServiceRequests,
 * and vice-versa. Different implementations may be supplied depending on the
 * service type.
 * 
 */
public abstract class ServiceOrderConverter implements IServiceOrderTransformer {

	/**
	 * Name of a ServiceRequestOperationTypes constant. transformTo passes it to valueOf, so it
	 * must hold an exact constant name before transformTo runs, or valueOf throws.
	 */
	protected String _requestType;

	/**
	 * Logs under the ServiceRequestUtils category rather than this class. createServiceEndpoint
	 * and transformTo write to it.
	 */
	protected static final Logger logger = Logger
			.getLogger(ServiceRequestUtils.class);
	/**
	 * Ingress committed burst size that populateAccessPointProperties uses when the UNI bean's MTU
	 * is 0; otherwise the burst is ten times the MTU.
	 */
	protected static final int DEFAULT_CBS = 15220;
	/**
	 * Placeholder text written into UNI bean string fields that have no meaning for an accesspoint
	 * type, such as the S-VLAN string of a DOT1Q range.
	 */
	protected static final String NA = "N/A";

	/**
	 * Builds a summary bean with identity, state, creator, request type, customer and creation
	 * time; unlike createBean(ServiceRequest) it does not read the description, policy or QoS
	 * profile. Service type ELINEMartini is replaced by its display name, and any other type is
	 * copied as is.
	 */
	public static ServiceRequestBeanInterface transformDOtoBean(
			ServiceRequest sr) {

		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxDynamicProxy
				.getProxy(ServiceRequestBeanInterface.class);

		srBean.setId(sr.getId());
		srBean.setName(sr.getName());
		srBean.setRequestState(sr.getState());
		srBean.setCreatedBy(sr.getCreatedBy().getName());
		srBean.setRequestType(sr.getTypeOfRequest().toString());
		srBean.setCustomer(sr.getCustomer().getName());
		srBean.setCreatedDate(sr.getCreatedTime());

		/******************************************************
		 * Display name for the ELINEMartini service type:
		 * ELINEMartini := Point-to-Point Ethernet (LDP)
		 * 
		 *****************************************************/

		srBean.setServiceType((sr.getServiceType().equals("ELINEMartini") ? "Point-to-Point Ethernet (LDP)"
				: sr.getServiceType()));

		// The secondary description is HTML markup built from the creator name already stored in
		// the bean, so it must be set after setCreatedBy.
		srBean.setLevel2Desc("<span style='color: white;'>  Created by: "
				+ srBean.getCreatedBy() + "</span>");

		return srBean;
	}

	/**
	 * Convenience method for setting the common attributes in a
	 * GenericAccessPoint
	 */
	protected void populateAccessPointProperties(GenericAccesspoint gap,
			ServiceRequestUNIBeanInterface srUniIF) {

		// A null string or a zero MTU leaves the accesspoint's existing value untouched, so the
		// call overwrites only the fields the user supplied.
		if (srUniIF.getPhyIfEncap() != null) {

			gap.setEncap(srUniIF.getPhyIfEncap());
		}
		// Only VLAN-capable accesspoints carry a logical interface encapsulation; for any other
		// accesspoint the value is dropped.
		if (srUniIF.getLogIfEncap() != null
				&& (gap instanceof GenericVlanAccesspoint)) {
			GenericVlanAccesspoint.class.cast(gap)
					.setIfEncapString(srUniIF.getLogIfEncap());
		}
		if (srUniIF.getDescription() != null) {

			gap.setDescription(srUniIF.getDescription());
		}
		if (srUniIF.getMtu() != 0) {

			gap.setMtu(srUniIF.getMtu());
		}
		// A bandwidth string wins: it sets CIR alone, and PIR is not set at all. Without it, a CIR
		// string beats the numeric CIR, and a numeric CIR of 0 sets nothing; PIR follows the same
		// rule. parseInt throws NumberFormatException for a non-numeric string.
		if (srUniIF.getBW() != null) {

			gap.setIngressCIR(Integer.parseInt(srUniIF.getBW()));
		} else {
			// need to consider both PIR and CIR

			if (srUniIF.getCIR() != null) {

				gap.setIngressCIR(Integer.parseInt(srUniIF.getCIR()));
			} else {
				if (srUniIF.getCIRNumber() != 0) {

					gap.setIngressCIR(srUniIF.getCIRNumber());
				}
			}

			if (srUniIF.getPIR() != null) {

				gap.setIngressPIR(Integer.parseInt(srUniIF.getPIR()));
			} else {

				if (srUniIF.getPIRNumber() != 0) {

					gap.setIngressPIR(srUniIF.getPIRNumber());
				}
			}
		}

		// Burst size follows MTU: an MTU of 1500 gives a CBS of 15000, and an MTU of 0 gives the
		// default 15220.
		if (0 == srUniIF.getMtu()) {

			gap.setIngressCBS(DEFAULT_CBS);
		} else {

			gap.setIngressCBS(srUniIF.getMtu() * 10);
		}

		// The accesspoint is named after the physical interface, and setUniBean reads that name
		// back as the interface.
		gap.setName(srUniIF.getPhysicalInterface());
	}

	/**
	 * Writes VLAN values into the accesspoint's property map by key instead of through typed
	 * setters, reading the UNI bean's raw property map. The S-VLAN block takes precedence: when
	 * AutoPickSVlanID is present, the plain VlanID keys are ignored.
	 */
	private void populateVlan(ServiceRequestUNIBeanInterface srUniIF,
			VlanAccesspoint vaccess) {

		Map<String, Object> mobj = srUniIF.properties();
		Map<String, Object> apProps = vaccess.properties();

		/**
		 * Vlan ID;
		 */
		if (mobj.get("AutoPickSVlanID") != null) {

			boolean apick = (Boolean) mobj.get("AutoPickSVlanID");
			int vlanid = 0;

			// A zero SVlanID means the ID lives in SVlanIDString. Example: with auto-pick on and
			// SVlanID 0, Outer is stored as -1. With auto-pick off, SVlanID 0 and string "300",
			// Outer is 300. With auto-pick on and a positive ID and string, nothing is written.
			if ((Integer) (mobj.get("SVlanID")) != 0) {
				vlanid = (Integer) mobj.get("SVlanID");
			}

			Object o = mobj.get("SVlanIDString");

			if (apick) {

				if ((vlanid <= 0)
						|| ((o != null) && (Integer.parseInt(o.toString()) <= 0))) {

					apProps.put("Outer", -1);
				}
			} else {

				apProps.put("Outer", (vlanid == 0 ? Integer.parseInt(o
						.toString()) : srUniIF.getSVlanID()));
			}

		} else if (mobj.get("AutoPickVlanID") != null) {

			boolean apick = (Boolean) mobj.get("AutoPickVlanID");
			int vlanid = 0;

			if ((Integer) (mobj.get("VlanID")) != 0) {
				vlanid = (Integer) mobj.get("VlanID");
			}

			Object o = mobj.get("VlanIDString");

			if (apick) {

				if ((vlanid <= 0)
						|| ((o != null) && (Integer.parseInt(o.toString()) <= 0))) {

					apProps.put("VlanId", -1);
				}
			} else {

				apProps.put("VlanId", (vlanid == 0 ? Integer.parseInt(o
						.toString()) : srUniIF.getVlanID()));
			}

		}

		/**
		 * VLAN RANGE CASE
		 */
		if (mobj.get("VlanRangeStart") != null) {

			// Range bounds are copied into the Inner range keys only when present in the map, each
			// bound independently of the other.
			int vlanStart = (Integer) mobj.get("VlanRangeStart");
			apProps.put("InnerRangeStart", vlanStart);
		}

		if (mobj.get("VlanRangeEnd") != null) {

			int vlanEnd = (Integer) mobj.get("VlanRangeEnd");
			apProps.put("InnerRangeEnd", vlanEnd);
		}

		/**
		 * Inner Vlan: Usually using for Qinq case
		 */
		if (mobj.get("InnerVlanID") != null) {

			// A non-zero InnerVlanID comes from the typed getter; zero falls back to parsing
			// InnerVlanIDString.
			int inner = (Integer) mobj.get("InnerVlanID");
			apProps.put("Inner", (inner != 0 ? srUniIF.getInnerVlanID()
					: Integer.parseInt(srUniIF.getInnerVlanIDString())));

		}

	}

	/**
	 * Creates a ServiceEndpoint from the entered data.
	 */
	protected ServiceEndpoint createServiceEndpoint(
			ServiceRequestBeanInterface srBeanIF,
			ServiceRequestConnectivityBeanInterface srConnIF,
			ServiceRequestUNIBeanInterface srUniIF, BeanFactory factory) {

		// The PE device's ID string is parsed as a number, so a non-numeric ID throws
		// NumberFormatException before anything else is set on the endpoint.
		ServiceEndpoint svcEndPT = new ServiceEndpoint();
		Identifier deviceID = Identifier.getIdentifier(Integer.parseInt(srUniIF
				.getPeDeviceID()));
		svcEndPT.setDeviceID(deviceID);
		String uniOpType = srUniIF.getOpType();
		// The UNI's own operation type overrides the request-level type, so one endpoint can
		// differ from its request. Both values must be exact ServiceRequestOperationTypes names.
		if (uniOpType != null) {

			svcEndPT.setOpType(ServiceRequestOperationTypes.valueOf(uniOpType));
		} else {

			svcEndPT.setOpType(ServiceRequestOperationTypes.valueOf(srBeanIF
					.getRequestType()));
		}

		try {
			// The branches are tested in order and at most one accesspoint is set; an option
			// matching none leaves the endpoint without an accesspoint. Each option has a code
			// form and a customer-facing label form. ASYMMETRICALL goes to QinQ-all unless the tag
			// height is port. Any option containing ASYMMETRIC with height port reaches the
			// port-based branch, which is why that branch sits after the ASYMMETRICALL test.
			String ethernetOption = srUniIF.getEthernetOption();
			if (ethernetOption.equals("QINQNORANGE")
					|| ethernetOption.equals("QINQ Transport all traffic")
					|| (ethernetOption.equals("ASYMMETRICALL") && !srUniIF
							.getTagHeight().equals("port"))) {

				QinQAllAccesspointDefinition def = factory
						.makeDefinition(QinQAllAccesspointDefinition.class);
				QinQAllAccesspoint ap = factory.makeBean(
						QinQAllAccesspoint.class, def);
				populateAccessPointProperties(ap, srUniIF);
				// Outer S-VLAN rules, shared with the QinQ range branch. Auto-pick with vlan-ccc
				// encapsulation stores -1. Auto-pick with a positive SVlanID and a positive or
				// absent string keeps that SVlanID (100 stays 100); any other auto-pick case
				// stores -1. Without auto-pick, a zero SVlanID falls back to parsing the string.
				if (srUniIF.getAutoPickSVlanID()
						&& srUniIF.getPhyIfEncap().equals("vlan-ccc")) {
					ap.setOuter(-1);
				} else {
					// Auto Pick
					if (srUniIF.getAutoPickSVlanID()) {
						if ((srUniIF.getSVlanID() > 0)
								&& ((srUniIF.getSVlanIDString() == null) || (Integer
										.parseInt(srUniIF.getSVlanIDString()) > 0))) {
							ap.setOuter((srUniIF.getSVlanID() == 0) ? Integer
									.parseInt(srUniIF.getSVlanIDString())
									: srUniIF.getSVlanID());
						} else {
							ap.setOuter(-1);
						}

					} else {

						ap.setOuter((srUniIF.getSVlanID() == 0) ? Integer
								.parseInt(srUniIF.getSVlanIDString()) : srUniIF
								.getSVlanID());
					}

				}

				// The request-level VLAN pool is copied only when its start is non-zero; the end
				// is copied with it, even if it is zero.
				if (srBeanIF.getVlanPoolStart() != 0) {
					ap.setVlanPoolRangeStart(srBeanIF.getVlanPoolStart());
					ap.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}

				svcEndPT.setAccesspoint(ap);

			} else if (ethernetOption.equals("DOT1QSINGLE")
					|| ethernetOption.equals("DOT1Q Transport single vlan")
					|| (ethernetOption.equals("ASYMMETRICSINGLE") && srUniIF
							.getTagHeight().equals("dot1q"))) {

				Dot1qAccesspointDefinition def = factory
						.makeDefinition(Dot1qAccesspointDefinition.class);
				Dot1qAccesspoint dp = factory.makeBean(
						Dot1qAccesspoint.class, def);

				populateAccessPointProperties(dp, srUniIF);
				// Same rules as the QinQ-all outer VLAN, but on the plain VlanID and VlanIDString
				// fields. For example, auto-pick off, VlanID 0 and string "42" give VLAN 42.
				if (srUniIF.getAutoPickVlanID()
						&& srUniIF.getPhyIfEncap().equals("vlan-ccc")) {

					dp.setVlanId(-1);

				} else {

					if (srUniIF.getAutoPickVlanID()) {
						// Auto Pick
						if ((srUniIF.getVlanID() > 0)
								&& ((srUniIF.getVlanIDString() == null) || (Integer
										.parseInt(srUniIF.getVlanIDString()) > 0))) {
							dp.setVlanId((srUniIF.getVlanID() == 0) ? Integer
									.parseInt(srUniIF.getVlanIDString())
									: srUniIF.getVlanID());
						} else {
							dp.setVlanId(-1);
						}

					} else {

						dp.setVlanId((srUniIF.getVlanID() == 0) ? Integer
								.parseInt(srUniIF.getVlanIDString()) : srUniIF
								.getVlanID());
					}

				}

				if (srBeanIF.getVlanPoolStart() != 0) {
					dp.setVlanPoolRangeStart(srBeanIF.getVlanPoolStart());
					dp.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}
				svcEndPT.setAccesspoint(dp);

			} else if (ethernetOption.equals("PORT_TO_PORT")
					|| ethernetOption.equals("Transport using port")
					|| (ethernetOption.contains("ASYMMETRIC") && srUniIF
							.getTagHeight().equals("port"))) {

				PortBasedAccesspointDefinition def = factory
						.makeDefinition(PortBasedAccesspointDefinition.class);
				PortBasedAccesspoint pp = factory
						.makeBean(PortBasedAccesspoint.class, def);
				// Port-based accesspoints carry no VLAN fields. For VPLS, the encapsulation set
				// from the bean is then overwritten, so the populate call must come before that
				// override.
				populateAccessPointProperties(pp, srUniIF);

				/*
				 * If ServiceName is VPLS, set Encap to ethernet-vpls
				 */
				if (srBeanIF.getServiceType().equals("VPLS")) {

					pp.setEncap(PhysicalEncapEnum.ETHERNET_VPLS.value());
				}
				svcEndPT.setAccesspoint(pp);

			} else if (ethernetOption.equals("QINQRANGE")
					|| ethernetOption.equals("QINQ Transport vlan range")
					|| (ethernetOption.equals("ASYMMETRICRANGE") && srUniIF
							.getTagHeight().equals("qinq"))) {

				QinQVlanRangeAccesspointDefinition def = factory
						.makeDefinition(QinQVlanRangeAccesspointDefinition.class);
				QinQVlanRangeAccesspoint rp = factory
						.makeBean(QinQVlanRangeAccesspoint.class, def);
				populateAccessPointProperties(rp, srUniIF);

				// The outer S-VLAN follows the QinQ-all rules above.
				if (srUniIF.getAutoPickSVlanID()
						&& srUniIF.getPhyIfEncap().equals("vlan-ccc")) {

					rp.setOuter(-1);
				} else {
					if (srUniIF.getAutoPickSVlanID()) {

						// Auto Pick
						if ((srUniIF.getSVlanID() > 0)
								&& ((srUniIF.getSVlanIDString() == null) || (Integer
										.parseInt(srUniIF.getSVlanIDString()) > 0))) {
							rp.setOuter((srUniIF.getSVlanID() == 0) ? Integer
									.parseInt(srUniIF.getSVlanIDString())
									: srUniIF.getSVlanID());
						} else {
							rp.setOuter(-1);
						}

					} else {
						rp.setOuter((srUniIF.getSVlanID() == 0) ? Integer
								.parseInt(srUniIF.getSVlanIDString())
								: srUniIF.getSVlanID());
					}

				}

				// Inner range from either the VlanRange or the InnerVlanRange fields
				if (srUniIF.getVlanRangeStart() != 0) {
					rp.setInnerRangeStart(srUniIF.getVlanRangeStart());
				}

				if (srUniIF.getVlanRangeEnd() != 0) {
					rp.setInnerRangeEnd(srUniIF.getVlanRangeEnd());
				}

				// These checks run after the VlanRange fields, so a non-zero InnerVlanRange value
				// overwrites them. For example, VlanRangeStart 10 with InnerVlanRangeStart 20
				// gives an inner start of 20.
				if (srUniIF.getInnerVlanRangeStart() != 0) {
					rp.setInnerRangeStart(srUniIF.getInnerVlanRangeStart());
				}

				if (srUniIF.getInnerVlanRangeEnd() != 0) {
					rp.setInnerRangeEnd(srUniIF.getInnerVlanRangeEnd());
				}

				if (srBeanIF.getVlanPoolStart() != 0) {
					rp.setVlanPoolRangeStart(srBeanIF.getVlanPoolStart());
					rp.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}

				svcEndPT.setAccesspoint(rp);

			} else if (ethernetOption.equals("DOT1QRANGE")
					|| ethernetOption.equals("DOT1Q Transport vlan range")
					|| (ethernetOption.equals("ASYMMETRICRANGE") && srUniIF
							.getTagHeight().equals("dot1q"))) {

				Dot1qRangeAccesspointDefinition def = factory
						.makeDefinition(Dot1qRangeAccesspointDefinition.class);
				Dot1qVlanRangeAccesspoint dot1qRangeap = factory
						.makeBean(Dot1qVlanRangeAccesspoint.class, def);
				populateAccessPointProperties(dot1qRangeap, srUniIF);

				// Precedence is the reverse of the QinQ range: the VlanRange fields win, and the
				// VlanIdRange fields are used only when the former is zero. A bound that is zero
				// in both stays unset.
				if (srUniIF.getVlanRangeStart() != 0) {
					dot1qRangeap.setVlanIdRangeStart(srUniIF
							.getVlanRangeStart());
				} else if (srUniIF.getVlanIdRangeStart() != 0) {
					dot1qRangeap.setVlanIdRangeStart(srUniIF
							.getVlanIdRangeStart());
				}

				if (srUniIF.getVlanRangeEnd() != 0) {
					dot1qRangeap.setVlanIdRangeEnd(srUniIF.getVlanRangeEnd());
				} else if (srUniIF.getVlanIdRangeEnd() != 0) {
					dot1qRangeap.setVlanIdRangeEnd(srUniIF.getVlanIdRangeEnd());
				}

				if (srBeanIF.getVlanPoolStart() != 0) {
					dot1qRangeap.setVlanPoolRangeStart(srBeanIF
							.getVlanPoolStart());
					dot1qRangeap.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}

				svcEndPT.setAccesspoint(dot1qRangeap);

			} else if (ethernetOption.equals("QINQSINGLE")
					|| ethernetOption.equals("QINQ Transport single vlan")
					|| (ethernetOption.equals("ASYMMETRICSINGLE") && srUniIF
							.getTagHeight().equals("qinq"))) {

				QinQSingleAccesspointDefinition def = factory
						.makeDefinition(QinQSingleAccesspointDefinition.class);
				QinQVlanAccesspoint qinqSingleap = factory
						.makeBean(QinQVlanAccesspoint.class, def);
				populateAccessPointProperties(qinqSingleap, srUniIF);

				// The outer VLAN source depends on service type. VPLS reads the plain VlanID
				// fields with the usual auto-pick rules. ELINEMartini reads SVlanID, storing -1
				// under auto-pick. Any other service type leaves the outer VLAN unset.
				if (srBeanIF.getServiceType().equals("VPLS")) {

					if (srUniIF.getAutoPickVlanID()) {

						if ((srUniIF.getVlanID() > 0)
								&& ((srUniIF.getVlanIDString() == null) || (Integer
										.parseInt(srUniIF.getVlanIDString()) > 0))) {

							qinqSingleap
									.setOuter((srUniIF.getVlanID() == 0) ? Integer
											.parseInt(srUniIF.getVlanIDString())
											: srUniIF.getVlanID());
						} else {
							qinqSingleap.setOuter(-1);
						}

					} else {
						qinqSingleap
								.setOuter((srUniIF.getVlanID() == 0) ? Integer
										.parseInt(srUniIF.getVlanIDString())
										: srUniIF.getVlanID());
					}

				} else if (srBeanIF.getServiceType().equals("ELINEMartini")) {

					// Auto Pick case
					if (srUniIF.getAutoPickSVlanID()) {
						qinqSingleap.setOuter(-1);

					} else {
						qinqSingleap.setOuter(srUniIF.getSVlanID());
					}

				}

				// Inner vlan ID
				qinqSingleap
						.setInner((srUniIF.getInnerVlanID() != 0) ? srUniIF
								.getInnerVlanID() : Integer.parseInt(srUniIF
								.getInnerVlanIDString()));

				if (srBeanIF.getVlanPoolStart() != 0) {
					qinqSingleap
							.setVlanPoolRangeStart(srBeanIF.getVlanPoolStart());
					qinqSingleap.setVlanPoolRangeEnd(srBeanIF.getVlanPoolEnd());
				}

				svcEndPT.setAccesspoint(qinqSingleap);
			}

			// A multihomed endpoint's group name is the UNI's device alias.
			if (srUniIF.getMultihomedGroup()) {

				String multiHomedgrpName = srUniIF.getDeviceAlias();
				svcEndPT.setMultiHomedGroupName(multiHomedgrpName);
			}

		} catch (ServiceDefinitionValidationException e) {

			// A definition validation failure is only logged. The endpoint is still returned, with
			// whatever device, operation type and accesspoint were set before the failure.
			logger.error(e);
		}

		return svcEndPT;
	}

	/**
	 * Populates a ServiceRequestUNIBean from the given ServiceEndpoint
	 * 
	 */
	public void setUniBean(ServiceRequestBeanInterface srBean,
			ServiceRequestUNIBeanInterface uniBean, ServiceEndpoint svcEP) {

		Accesspoint ap = svcEP.getAccesspoint();
		// Rates are divided by 1,000,000 with integer division: 50,000,000 becomes "50", and
		// 1,500,000 becomes "1". A null rate leaves the bean field unset.
		if (ap.getIngressCIR() != null) {

			int cir = ap.getIngressCIR() / 1000000;
			uniBean.setCIR(Integer.toString(cir));
		}

		if (ap.getIngressPIR() != null) {
			int pir = ap.getIngressPIR() / 1000000;
			uniBean.setPIR(Integer.toString(pir));

		}

		// Like the guarded CIR block above, the bandwidth is only set when IngressCIR is present.
		if (ap.getIngressCIR() != null) {
			int bw = ap.getIngressCIR() / 1000000;
			uniBean.setBW(Integer.toString(bw));
			uniBean.setBWNumber(bw);
		}

		// Interface name and encapsulation are copied without a null check.
		uniBean.setPhysicalInterface(ap.getName());
		
		uniBean.setPhyIfEncap(ap.getEncap());
		
		if (ap.getMtu() != null) {
			uniBean.setMtu(ap.getMtu());
		}

		// VLAN fields depend on the accesspoint type, so populateUNIBean fills them last.
		populateUNIBean(srBean, uniBean, ap);
	}

	/**
	 * Helper method to populate the given SR UNI Bean from the given Access
	 * point
	 */
	private void populateUNIBean(ServiceRequestBeanInterface srBean,
			ServiceRequestUNIBeanInterface uniBean, Accesspoint apoint) {

		// Every accesspoint passed here must be an EthernetAccesspoint, or the cast throws
		// ClassCastException.
		EthernetAccesspoint ap = (EthernetAccesspoint) apoint;

		// The asymmetric flags come from the request bean's ethernet option, not the accesspoint.
		// They only add a tag height; the accesspoint type still decides the UNI's own ethernet
		// option.
		boolean isAssymetricAll = "ASYMMETRICALL".equals(srBean
				.getEthernetOption());
		boolean isAssymetricSingle = "ASYMMETRICSINGLE".equals(srBean
				.getEthernetOption());
		boolean isAssymetricRange = "ASYMMETRICRANGE".equals(srBean
				.getEthernetOption());

		// Each case writes the option's code form, its customer-facing label, and, except for
		// asymmetric ports, the matching traffic type on the request bean. A type with no case
		// leaves the VLAN fields untouched.
		switch (ap.getTypeEnum()) {
		case QINQNORANGE:

			if (isAssymetricAll) {

				uniBean.setTagHeight("qinq");
			}

			QinQAllAccesspoint qiqall = (QinQAllAccesspoint) ap;
			int svlan = qiqall.getOuter();
			uniBean.setEthernetOption("QINQNORANGE");
			srBean.setTrafficType("Transport all traffic");
			uniBean.setCustomerTrafficType("QINQ Transport all traffic");
			// The outer VLAN is written both as a number and as a string, for example 100 and
			// "100".
			uniBean.setSVlanID(svlan);
			uniBean.setSVlanIDString(Integer.toString(svlan));
			uniBean.setLogIfEncap(qiqall.getIfEncapString());
			break;

		case DOT1QSINGLE:

			if (isAssymetricSingle) {

				uniBean.setTagHeight("dot1q");
				// An asymmetric DOT1Q single endpoint has no inner VLAN, so that string shows N/A.
				uniBean.setInnerVlanIDString(NA);
			}
			uniBean.setEthernetOption("DOT1QSINGLE");
			srBean.setTrafficType("Transport single vlan");
			uniBean.setCustomerTrafficType("DOT1Q Transport single vlan");
			Dot1qAccesspoint dot1qsingle = (Dot1qAccesspoint) ap;
			int vlanId = dot1qsingle.getVlanId();
			uniBean.setVlanIDString(Integer.toString(vlanId));
			uniBean.setVlanID(vlanId);
			uniBean.setLogIfEncap(dot1qsingle.getIfEncapString());
			break;

		case QINQSINGLE:

			if (isAssymetricSingle) {

				uniBean.setTagHeight("qinq");
			}
			uniBean.setEthernetOption("QINQSINGLE");
			srBean.setTrafficType("Transport single vlan");
			uniBean.setCustomerTrafficType("QINQ Transport single vlan");
			QinQVlanAccesspoint qinqsingle = (QinQVlanAccesspoint) ap;

			int vlanId1 = qinqsingle.getOuter();
			int innerVlanId = qinqsingle.getInner();

			// The outer VLAN fills both VlanID and SVlanID. This mirrors createServiceEndpoint,
			// where VPLS reads the outer VLAN from VlanID and ELINEMartini reads it from SVlanID.
			uniBean.setVlanIDString(Integer.toString(vlanId1));
			uniBean.setVlanID(vlanId1);
			uniBean.setSVlanID(vlanId1);
			uniBean.setInnerVlanID(innerVlanId);
			uniBean.setInnerVlanIDString(Integer.toString(innerVlanId));
			uniBean.setLogIfEncap(qinqsingle.getIfEncapString());
			break;

		case QINQRANGE:

			uniBean.setEthernetOption("QINQRANGE");
			srBean.setTrafficType("Transport vlan range");
			uniBean.setCustomerTrafficType("QINQ Transport vlan range");
			QinQVlanRangeAccesspoint qinqrange = (QinQVlanRangeAccesspoint) ap;

			int cvlanStart = qinqrange.getInnerRangeStart();
			int cvlanEnd = qinqrange.getInnerRangeEnd();
			int svlan2 = qinqrange.getOuter();
			// A zero outer VLAN is shown as N/A in the string, while the number keeps 0.
			uniBean.setSVlanIDString(svlan2 == 0 ? NA : Integer
					.toString(svlan2));
			uniBean.setSVlanID(svlan2);
			// Both range field pairs get the same values, so whichever pair createServiceEndpoint
			// reads yields the same inner range.
			uniBean.setVlanRangeStart(cvlanStart);
			uniBean.setVlanRangeEnd(cvlanEnd);

			uniBean.setInnerVlanRangeStart(cvlanStart);
			uniBean.setInnerVlanRangeEnd(cvlanEnd);
			uniBean.setLogIfEncap(qinqrange.getIfEncapString());

			// The asymmetric case repeats the S-VLAN values already set above and adds the tag
			// height.
			if (isAssymetricRange) {
				
				uniBean.setTagHeight("qinq");
				uniBean.setSVlanIDString(svlan2 == 0 ? NA : Integer.toString(svlan2));
				uniBean.setSVlanID(svlan2);
			}

			break;

		case DOT1QRANGE:

			if (isAssymetricRange) {

				uniBean.setTagHeight("dot1q");
			}

			uniBean.setEthernetOption("DOT1QRANGE");
			srBean.setTrafficType("Transport vlan range");
			uniBean.setCustomerTrafficType("DOT1Q Transport vlan range");
			Dot1qVlanRangeAccesspoint dot1qrange = (Dot1qVlanRangeAccesspoint) ap;

			int cvlanStart2 = dot1qrange.getVlanIdRangeStart();
			int cvlanEnd2 = dot1qrange.getVlanIdRangeEnd();
			// Both range field pairs are filled, matching the two sources createServiceEndpoint
			// accepts for a DOT1Q range.
			uniBean.setVlanRangeStart(cvlanStart2);
			uniBean.setVlanRangeEnd(cvlanEnd2);
			uniBean.setVlanIdRangeStart(cvlanStart2);
			uniBean.setVlanIdRangeEnd(cvlanEnd2);
			uniBean.setLogIfEncap(dot1qrange.getIfEncapString());
			uniBean.setVlanIDString(NA);
			uniBean.setSVlanIDString(NA);
			break;

		case PORT_TO_PORT:

			// For non-asymmetric ports, the traffic type is set; asymmetric ports get a tag height
			// instead. A null request-level option is treated as non-asymmetric.
			if (srBean.getEthernetOption() != null
					&& srBean.getEthernetOption().contains("ASYMMETRIC")) {

				uniBean.setTagHeight("port");
			} else {
				srBean.setTrafficType("Transport using port");
			}

			// No VLAN applies to a port endpoint, so all three VLAN strings read N/A.
			uniBean.setVlanIDString(NA);
			uniBean.setSVlanIDString(NA);
			uniBean.setInnerVlanIDString(NA);
			uniBean.setEthernetOption("PORT_TO_PORT");
			uniBean.setCustomerTrafficType("Transport using port");
			break;
		}
	}

	/**
	 * Implemented per service type to build one endpoint from the request, connectivity and UNI
	 * beans.
	 */
	public abstract ServiceEndpoint populateEndPoint(
			ServiceRequestBeanInterface srBeanIF,
			ServiceRequestConnectivityBeanInterface srConnIF,
			ServiceRequestUNIBeanInterface srUniIF);

	/**
	 * Populates the endpoints of the SR instance from the UI bean
	 */
	public abstract void populateEndpoints(ServiceRequest sr,
			ServiceRequestBeanInterface bean) throws JMPException;

	/**
	 * Transform a SR bean to a SR UI bean
	 */
	protected ServiceRequestBeanInterface createBean(ServiceRequest order) {

		// Unlike transformDOtoBean, this adds comments, policy name, ethernet option and QoS, and
		// takes the service type from getServiceName instead of the order.
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxDynamicProxy
				.getProxy(ServiceRequestBeanInterface.class);

		srBean.setName(order.getName());
		// A null description becomes an empty string.
		srBean.setComments(order.getDescription() == null ? "" : order
				.getDescription());
		srBean.setId(order.getId());
		srBean.setCustomer(order.getCustomer().getName());
		srBean.setRequestState(order.getState());
		srBean.setCreatedDate(order.getCreatedTime());
		srBean.setPolicy(order.getServiceDefinitionId().getName());
		if (order.getDefnEthernetType() != null) {
			srBean.setEthernetOption(order.getDefnEthernetType().name());
		}
		srBean.setCreatedBy(order.getCreatedBy().getName());
		srBean.setServiceType(this.getServiceName());
		srBean.setQosProfile(order.getQoSProfile());
		// QoS is flagged on only for a non-null, non-empty profile; otherwise the flag is left as
		// it was.
		if (order.getQoSProfile() != null && !order.getQoSProfile().equals("")) {
			srBean.setQosEnabled(true);
		}

		srBean.setRequestType(order.getTypeOfRequest().toString());

		return srBean;
	}

	/**
	 * Builds a new request in REQUESTED state for the logged-in user. It reads the user principal
	 * of the current servlet request, so it must run while a request is being handled.
	 */
	@Override
	public ServiceRequest transformTo(ServiceRequestBeanInterface orderBean)
			throws JMPException {

		ServiceRequest sr = new ServiceRequest();

		sr.setName(orderBean.getName());
		sr.setState(ServiceRequestStates.REQUESTED.toString());
		sr.setDescription(orderBean.getComments());
		sr.setOpType(ServiceRequestOperationTypes.valueOf(_requestType));
		String loggedinuser = JxAbstractServlet.getCurrentRequest()
				.getUserPrincipal().getName();
		User user = new User();
		user.setName(loggedinuser);
		sr.setCreatedBy(user);

		Identifier customerId = new Identifier();
		customerId.setName(orderBean.getCustomer());
		sr.setCustomer(customerId);

		Identifier sdId = new Identifier();

		try {
			// The policy field holds either a numeric service definition ID or a name. For
			// example, "17" sets ID 17, while "basic" fails to parse and is stored as the name.
			sdId.setId(Integer.parseInt(orderBean.getPolicy()));
		} catch (NumberFormatException e) {
			logger.warn("The SD has a name, not id");
			sdId.setName(orderBean.getPolicy());
		}

		sr.setServiceDefinitionId(sdId);
		// A non-null service ID must be numeric, or new Integer throws NumberFormatException.
		if (orderBean.getServiceId() != null) {

			sr.setServiceID(new Identifier(
					new Integer(orderBean.getServiceId()).intValue()));
		}

		// The subclass fills endpoints after the header fields are set on sr; any JMPException it
		// throws propagates to the caller.
		this.populateEndpoints(sr, orderBean);

		sr.setQoSProfile(orderBean.getQosProfile());

		return sr;
	}

	/**
	 * createBean(ServiceRequest) uses this as the bean's service type.
	 */
	public abstract String getServiceName();

	protected ServiceRequestUNIBeanInterface createBean(ServiceEndpoint svcEP) {

		ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) JxDynamicProxy
				.getProxy(ServiceRequestUNIBeanInterface.class);

		// The device name fills both the PE device and the device alias. The operation type is
		// stored by constant name, the form createServiceEndpoint later passes to valueOf.
		String device = svcEP.getDeviceID().getName();
		uniBean.setPeDevice(device);
		uniBean.setPeDeviceID(svcEP.getDeviceID().getIdString());
		uniBean.setDeviceAlias(device);
		uniBean.setId(svcEP.getDeviceID().getId());
		uniBean.setOpType(svcEP.getOpType().name());

		return uniBean;
	}
}
