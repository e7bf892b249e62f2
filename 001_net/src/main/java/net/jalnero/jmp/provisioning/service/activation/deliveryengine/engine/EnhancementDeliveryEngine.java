/*
 * Sends the delivery elements gathered from every device of a ServiceDeliveryEngine through a
 * DeliveryInterfaceManager found in the service registry, then writes the results back onto the
 * original elements. deliverEnhancement copies generated configuration and any "ERROR" complex
 * attribute from the returned physical ports onto the matching original ports. getDeliveryError
 * reads those "ERROR" attributes from the same device elements, so it should be called after
 * deliverEnhancement to report that run's failures.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.delivery.DeliveryInterfaceManager;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

/**
 * The Class EnhancementDeliveryEngine.
 */
public class EnhancementDeliveryEngine {
	
	/** The Constant DELIVERED_ELEMENTS. */
	private static final String DELIVERED_ELEMENTS = "DeliveredElements";
	
	/**
	 * Creates an enhancement delivery engine for the given service delivery engine.
	 *
	 * @param serviceDeliveryEngine the service delivery engine
	 * @return the enhancement delivery engine
	 */
	public static EnhancementDeliveryEngine create(
			ServiceDeliveryEngine serviceDeliveryEngine) {
		return new EnhancementDeliveryEngine(serviceDeliveryEngine);
	}
	
	/** The _delivery engine. */
	private ServiceDeliveryEngine _deliveryEngine = null;

	/**
	 * Instantiates a new enhancement delivery engine.
	 *
	 * @param sd the service delivery engine
	 */
	public EnhancementDeliveryEngine(ServiceDeliveryEngine sd) {
		_deliveryEngine = sd;
	}

	/**
	 * Gets the delivery error.
	 *
	 * @return the delivery error
	 */
	public String getDeliveryError() {
		// The prefix is present even when no element carries an error. Entries are joined with no
		// separator; for example, device r1 with error "timeout" gives "QoS Deployment Failure:
		// r1-->timeout".
		StringBuffer errorBuffer = new StringBuffer("QoS Deployment Failure: ");
		for (SDEDevice sdedev : _deliveryEngine.getDevices()) {
			if (sdedev.getDeliveryElements() != null) {
				for (DeliveryElement de : sdedev.getDeliveryElements()) {
					if (de.getComplexAttributes() != null
							&& de.getComplexAttributes().get("ERROR") != null) {
						errorBuffer.append(sdedev.getHostName()).append("-->")
								.append(de.getComplexAttributes().get("ERROR")
										.toString());
					}
				}
			}
		}
		return errorBuffer.toString();
	}

	/**
	 * Deliver enhancement.
	 *
	 * @return true, if successful
	 */
	public boolean deliverEnhancement(){
		boolean qosdel = true;
		List<DeliveryElement> delements = new ArrayList<DeliveryElement>();
		for (SDEDevice sdedev : _deliveryEngine.getDevices()) {
			if (sdedev.getDeliveryElements() != null) {
				delements.addAll(sdedev.getDeliveryElements());
			}
		}
		
		// When no device has elements, the method returns true without any registry lookup.
		if (delements.size() == 0) {
			return qosdel;
		}

		ServiceLookupContext ctx = new ServiceLookupContext();
		Properties svcProps = new Properties();
		ctx.setServiceProperties(svcProps);
		Map<String, Object> mojs = null;
		// Delivery happens only when exactly one manager is registered; with zero or several,
		// nothing is sent and the result stays true.
		Collection<DeliveryInterfaceManager> devSvcs= ServiceRegistryClient.getServiceInterfaces(DeliveryInterfaceManager.class, ctx);
		if (devSvcs.size()==1) { 
			for (DeliveryInterfaceManager dif : devSvcs) {
				mojs = dif.deliverService(delements);
				// If the "DeliveredElements" entry is missing or is not a Collection, nothing is
				// copied back and the result stays true.
				Object meshupdelivery = mojs.get(DELIVERED_ELEMENTS);
				
				if (meshupdelivery != null
						&& meshupdelivery instanceof Collection) {
					for (Object del : (Collection) meshupdelivery) {
						if (del instanceof DeliveryPhysicalPort) {
							DeliveryPhysicalPort dpp = DeliveryPhysicalPort.class
									.cast(del);
							for (DeliveryElement delm2 : delements) {
								// Only collected elements that are DeliveryPhysicalPort are
								// matched; other element types are skipped.
								if (!(delm2 instanceof DeliveryPhysicalPort)) {
									continue;
								}
								DeliveryPhysicalPort dpp2 = DeliveryPhysicalPort.class
										.cast(delm2);
								
								// A returned port matches an original one when the managed element
								// ids are equal by == and the physical port names are equal by
								// equals.
								if (dpp.getManagedElementId() == dpp2
										.getManagedElementId()) {
									if (dpp.getPhysicalPort().equals(
											dpp2.getPhysicalPort())) {
										// Writing onto the original element lets callers that read
										// the devices afterwards, such as getDeliveryError, see
										// the result. An error sets the result to false, but the
										// loops continue, so every match is still updated.
										dpp2.setGeneratedConfiguration(dpp
												.getGeneratedConfiguration());
										if (dpp.getComplexAttributes() != null
												&& dpp.getComplexAttributes()
														.get("ERROR") != null) {
											dpp2.addComplexAttribute("ERROR",
													dpp.getComplexAttributes()
															.get("ERROR"));
											qosdel = false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return qosdel;
	}
}
