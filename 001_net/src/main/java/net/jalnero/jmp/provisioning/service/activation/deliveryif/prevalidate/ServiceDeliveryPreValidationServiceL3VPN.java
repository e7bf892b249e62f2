package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

/**
 * SDE service delivery L3VPN type Pre Validation processor
 * 
 *
 */
public class ServiceDeliveryPreValidationServiceL3VPN extends ServiceDeliveryPreValidationInterfaceImpl {

   /**
    * Adds no L3VPN-specific checks; all validation comes from the base class.
    */
   public ServiceDeliveryPreValidationServiceL3VPN(String platf) {
      super(platf);
   }

}
