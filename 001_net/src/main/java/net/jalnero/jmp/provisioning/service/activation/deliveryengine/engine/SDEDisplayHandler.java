/*
 * Builds an HTML-styled status report for a delivery engine's audit run, with one line per device.
 * composeDisplayString picks the device list by the engine's deployable type and appends "Success"
 * or "Failed" with the host name in bold. getDisplayString returns whatever has been appended so
 * far, so it is empty until compose runs.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import net.jalnero.jmp.provisioning.service.activation.shared.IDeliveryEngineDefines;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditResults;

public class SDEDisplayHandler {

	public static SDEDisplayHandler create(ServiceDeliveryEngine sde) {
		return new SDEDisplayHandler(sde);
	}

	private SDEDisplayHandler() {
		/* do nothing */
	}

	public SDEDisplayHandler(ServiceDeliveryEngine sde) {
		_engine = sde;
	}

	public String getDisplayString() {
		return sbuffer.toString();
	}

	public void composeDisplayString() {

		// Only the two audit types produce text; any other deployable type leaves the buffer
		// unchanged.
		switch (_engine.getDeployableEnumeration()) {
		
		case FUNCTIONALAUDIT:
			for (SDEFunctionalAuditDevice device : _engine
					.getFunctionalDevices()) {
				SDEFunctionalAuditResults fresults = device
						.getDeploymentResult();
				// Functional audits report their outcome as a failure flag, so true here means the
				// device failed.
				if (fresults.getFailure()) {
					sbuffer.append(FAILED_ON_DEVICE).append("<b>[")
							.append(device.getHostName()).append("]</b>")
							.append(IDeliveryEngineDefines.NEWLINE);
				} else {
					sbuffer.append(SUCCESS_ON_DEVICE).append("<b>[")
							.append(device.getHostName()).append("]</b>")
							.append(IDeliveryEngineDefines.NEWLINE);
				}
			}
			break;
			
		case CONFIGURATIONAUDIT:
			for (SDEDevice sdev : _engine.getDevices()) {
				// Configuration audits store their outcome as a Boolean under the Audit_Status
				// result key, and true means success.
				Boolean aStatus = (Boolean) sdev.getDeploymentResult().getResult("Audit_Status");

				if (aStatus) {
					sbuffer.append(SUCCESS_ON_DEVICE).append("<b>[")
						.append(sdev.getHostName()).append("]</b>")
						.append(IDeliveryEngineDefines.NEWLINE);
				} else {
					sbuffer.append(FAILED_ON_DEVICE).append("<b>[")
						.append(sdev.getHostName()).append("]</b>")
						.append(IDeliveryEngineDefines.NEWLINE);
				}
			}
			break;
			
		default:
			/* no specific case defined */
			break;
		}

	}

	private ServiceDeliveryEngine _engine;

	/**
	 * Never cleared, so calling composeDisplayString twice repeats every device line.
	 */
	private StringBuffer sbuffer = new StringBuffer();

	private final static String FAILED_ON_DEVICE = "Failed on Device ";
	private final static String SUCCESS_ON_DEVICE = "Success on Device ";

}
