package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

/**
 * SDE service delivery BGP type Pre Validation processor 
 * 
 *
 */
public class ServiceDeliveryPreValidationServiceBGP extends ServiceDeliveryPreValidationInterfaceImpl {

   /**
    * Adds no BGP-specific checks; all validation comes from the base class.
    */
   public ServiceDeliveryPreValidationServiceBGP(String platf) {
      super(platf);
   }

}
