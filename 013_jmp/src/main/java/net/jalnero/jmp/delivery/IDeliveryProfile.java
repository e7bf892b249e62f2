package net.jalnero.jmp.delivery;

/**
 * Interface to represent Delivery Profile Object
 *
 */
public interface IDeliveryProfile
{

}
