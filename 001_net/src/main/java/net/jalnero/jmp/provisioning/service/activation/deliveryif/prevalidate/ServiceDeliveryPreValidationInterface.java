/*
 * Contract for checking a service request before delivery. handleData receives the XSLT locator,
 * transform file path, configuration UID, service request document and input document.
 * validateCommon and validateServiceSpecific run the checks and may throw
 * ServiceDeliveryIFPreValidationException. getResult returns the findings as a string map.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

import java.util.Map;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFPreValidationException;

import org.w3c.dom.Document;

/**
 * SDE service delivery interface Pre Validation processor interface
 * 
 *
 */
public interface ServiceDeliveryPreValidationInterface {

   public void handleData(ActivationXSLTLocatorInterface transformDataBasePath, String transformFilePath,
                          String cfgUID, Document srIn, Document in) throws ServiceDeliveryIFPreValidationException;

   public void validateCommon() throws ServiceDeliveryIFPreValidationException;

   public void validateServiceSpecific() throws ServiceDeliveryIFPreValidationException;

   public Map<String, String> getResult();
}
