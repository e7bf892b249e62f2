/*
 * Builds status text with HTML bold tags for a delivery run, using two per-host maps: one for
 * error messages and one for ordinary messages. Both maps are keyed by host name, so a later entry
 * for the same host replaces the earlier one. Each message starts with a header from getHeader,
 * which reads the service request's operation type and name, and the current deployable stage,
 * from the ServiceDeliveryEngine given to the constructor. getMissingConfigurationError writes
 * into the same error map that getStateError reads, so hosts it adds also show up in later state
 * errors.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.display;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.IDeliveryEngineDefines;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

public class DeploymentDisplayResultHandler {

	private Map<String, String> _deviceErrorMessage = new HashMap<String, String>();
	private Map<String, String> _deviceMessage = new HashMap<String, String>();
	private ServiceDeliveryEngine _sde;
	/**
	 * Leaves _sde null, and getHeader dereferences it, so instances are only built from outside
	 * through the constructor that takes an engine.
	 */
	private DeploymentDisplayResultHandler() {
	}

	public DeploymentDisplayResultHandler(ServiceDeliveryEngine sde) {
		_sde = sde;
	}

	public void addStateErrorDevice(String hostName, String errorMessage) {
		_deviceErrorMessage.put(hostName,errorMessage);
	}

	public void addDeviceMessage(String hostName, String message) {
		_deviceMessage.put(hostName, message);
	}

	public String getDeviceMessage(String hostName) {
		return _deviceMessage.get(hostName);
	}

	public String getStateError() {
		// The error header gives the in-progress verb, such as "Deploying" or "Modifying". Each
		// entry is appended as the message followed by the bold host, with no separator, in
		// HashMap iteration order, which is not fixed.
		StringBuffer sbuffer = new StringBuffer(getHeader(true));
		for (Map.Entry<String, String> pair : _deviceErrorMessage.entrySet()) {
			sbuffer.append(pair.getValue()).append("<b>[").append(pair.getKey()).append("]</b>");
		}
		return sbuffer.toString();
	}

	private static final String MISSING_CONFIGURATION = "Missing Configuration";
	
	/*
	 * if there is no configuration to push to device
	 */
	public String getMissingConfigurationError(Collection<SDEDevice> sdedevices) {
		StringBuffer sbuffer = new StringBuffer(getHeader(true));
		sbuffer.append("<b>[").append("Missing Configuration For Devices : ");
		for (SDEDevice dev : sdedevices) {
			// These hosts go into the shared error map, so the loop below also lists hosts
			// recorded earlier through addStateErrorDevice. Every host name, including the last,
			// is followed by a comma.
			_deviceErrorMessage.put(dev.getHostName(), MISSING_CONFIGURATION);
		}
		for (Map.Entry<String, String> pair : _deviceErrorMessage.entrySet()) {
			sbuffer.append(pair.getKey()).append(",");
		}
		sbuffer.append(IDeliveryEngineDefines.NEWLINE);
		sbuffer.append("Please run manual resync").append("]</b>");
		return sbuffer.toString();
	}
	
	private static final String VALIDATION_ERROR_ON = "Validation Error on:";
	public ProvisioningPair<String, Boolean> getValidationErrors(Collection<SDEDevice> sdedevices) {
		boolean valError = false;
		StringBuffer validationErr = new StringBuffer();
		for (SDEDevice preDev : sdedevices) {
			Object prevalResults = preDev.getResult("Prevalidation");
			// A device counts as failed only when its "Prevalidation" result is a Map with at
			// least one value; a null result, a non-map result or an empty map is skipped.
			if (prevalResults != null && prevalResults instanceof Map && ((Map) prevalResults).values().size() > 0) {
				valError = true;
				validationErr.append(VALIDATION_ERROR_ON).append("<b>[").append(preDev.getHostName());
				validationErr.append("]</b>").append(IDeliveryEngineDefines.NEWLINE);		
				Collection validErrs = ((Map) prevalResults).values();
				for(Object error : validErrs){
					validationErr.append(error.toString()).append(IDeliveryEngineDefines.NEWLINE);		
				}
			}
		}		
		// The flag is true when at least one device failed; otherwise the text is empty and the
		// flag is false.
		return new ProvisioningPair<String, Boolean>(validationErr.toString(), valError);
	}
	
	private static final String DEPLOYED = "Deployed ";
	private static final String VALIDATED = "Validated ";
	private static final String MODIFIED = "Modified ";
	private static final String DISCONNECTED = "Disconnected ";
	
	private static final String DEPLOYING = "Deploying ";
	private static final String MODIFYING = "Modifying ";
	private static final String VALIDATING = "Validating ";
	private static final String DISCONNECTING = "Disconnecting ";
	private String getHeader(boolean error) {
		DeployableEnumeration _deployableEnumeration = _sde.getDeployableEnumeration();
		ServiceRequest srequest = _sde.getEntityInterface().getServiceEntityObject();
		StringBuffer sbuffer = new StringBuffer();
		// ADD picks its verb from the stage: Validating or Validated for PREVALIDATION, and
		// Deploying or Deployed otherwise. MODIFY and DELETE ignore the stage, and any other
		// operation type yields an empty header. For example, an ADD request named X at
		// PREVALIDATION with error false gives "Validated <b>[X]</b>" followed by NEWLINE.
		if (srequest.getOpType().equals(ServiceRequestOperationTypes.ADD.name())){
			if(error){				
				switch (_deployableEnumeration){
				case PREVALIDATION: sbuffer.append(VALIDATING); break;
				default: sbuffer.append(DEPLOYING);
				}
			} else {
				switch (_deployableEnumeration){
				case PREVALIDATION: sbuffer.append(VALIDATED); break;
				default: sbuffer.append(DEPLOYED);
				}
			}
			sbuffer.append("<b>[").append(srequest.getName()).append("]</b>")
					.append(IDeliveryEngineDefines.NEWLINE);
		} else if (srequest.getOpType().equals(ServiceRequestOperationTypes.MODIFY.name())) {
			if(error){
				sbuffer.append(MODIFYING);
			} else {
				sbuffer.append(MODIFIED);
			}
			sbuffer.append("<b>[").append(srequest.getName()).append("]</b>")
					.append(IDeliveryEngineDefines.NEWLINE);
		} else if (srequest.getOpType().equals(ServiceRequestOperationTypes.DELETE.name())) {
			if(error){
				sbuffer.append(DISCONNECTING);
			} else {
				sbuffer.append(DISCONNECTED);
			}
			sbuffer.append("<b>[").append(srequest.getName()).append("]</b>")
					.append(IDeliveryEngineDefines.NEWLINE);
		}
		return sbuffer.toString();
	}

	/**
	 * final message generated
	 */
	public String finalizeDisplayMessage(Collection<SDEDevice> sdevices) {
		// Each device's toString is stored under its host name, replacing any earlier message for
		// that host. All stored messages, including ones added before this call, are then
		// appended, each after a space, under a success header.
		StringBuffer sbuffer = new StringBuffer(getHeader(false));
		for (SDEDevice sdev : sdevices) {
			addDeviceMessage(sdev.getHostName(), sdev.toString());
		}
		for (Map.Entry<String, String> pair : _deviceMessage.entrySet()) {
			sbuffer.append(" ").append(pair.getValue());
		}
		return sbuffer.toString();
	}
	
	
	/**
	 * Puts the error header in front of the caller's text and leaves the text unchanged.
	 */
	public String finalizeErrorMessage(
			String unableToGenerateServiceXml) {
		
		StringBuffer sbuffer = new StringBuffer(getHeader(true));
		sbuffer.append(unableToGenerateServiceXml);
		return sbuffer.toString();

	}

	/**
	 * Unlike the overload, this adds no devices, uses the error header and joins stored messages
	 * with no separator.
	 */
	public String finalizeDisplayMessage() {
		StringBuffer sbuffer = new StringBuffer(getHeader(true));
		for (Map.Entry<String, String> pair : _deviceMessage.entrySet()) {
			sbuffer.append(pair.getValue());
		}
		return sbuffer.toString();
	}

}
