package net.jalnero.jmp.cmp.client.mysvc;

import javax.ejb.Remove;

/**
 * This is a simple, stateful EJB that manages the shopping cart operations.
 */
public interface ShoppingCart
{
    /**
     * Adds an item to the cart held in this stateful bean.
     */
    public void buy(String productName, int quantity, double price);

    public PurchaseOrderTO getOrder();

    @Remove
    public void checkout();
}
