package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.Collection;
import java.util.Map;

import net.jalnero.jmp.provisioning.activation.exception.AuditFailureException;
import net.jalnero.jmp.provisioning.activation.exception.DeploymentFailureException;
import net.jalnero.jmp.provisioning.activation.exception.PreValidationException;

import org.w3c.dom.Document;

/*
 * Service delivery engine specific operation. This is common interface
 * to configure service on device, per router service audit and validation
 * of service check.
 */
public interface ServiceDeliveryInterface extends ServiceSpecificVPNConstant{
	/*
	 * Sets the service type for the given SDE action
	 */
	public void setServiceType(String serviceType, SDEActionEnumeration sdeAction) throws DeploymentFailureException;
	
	/*
	 * Provision the XML object on the specified device
	 */
	public void provisionService(Document xmlTree, Collection<SDEDevice> sdeDevices, Map param) throws DeploymentFailureException;
	/*
	 * Do configuration modeling audit
	 */
	public void configAuditService(Document xmlTree, Collection<SDEDevice> sdeDevices) throws AuditFailureException;
	/*
	 * Do pre-configuration validation of service configuration delivered against actual network model. This phase is used
	 * to raise the error for any validation failure. Before starting to provision the configuration a SDE engine must provide
	 * a reason to stop proceeding to provisioning configuration. At the end of this validation, this check-point must give 
	 * go/no-go option for provision of service.
	 */
	public void preValidateService(Document xmlTree, Collection<SDEDevice> sdeDevices) throws PreValidationException ;
}
