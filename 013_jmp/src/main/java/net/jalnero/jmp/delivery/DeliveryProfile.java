/*
 * A DeliveryElement tagged as an IDeliveryProfile, adding no state of its own.
 */
package net.jalnero.jmp.delivery;

public class DeliveryProfile extends DeliveryElement implements IDeliveryProfile
{
  private static final long serialVersionUID = 1083949207221277861L;
  
}
