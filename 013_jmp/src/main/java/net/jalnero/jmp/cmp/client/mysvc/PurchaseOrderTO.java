package net.jalnero.jmp.cmp.client.mysvc;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order held by the shopping cart: the quantity bought of each product and the total price.
 */
public class PurchaseOrderTO implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * LinkedHashMap keeps products in the order they were first added.
     */
    private Map<String, Integer> quantities = new LinkedHashMap<String, Integer>();
    private double total;

    public void addItem(String productName, int quantity, double price)
    {
        Integer had = quantities.get(productName);
        // Repeated product names add up; e.g. adding 2 and then 3 of one product gives 5.
        quantities.put(productName, (had == null ? 0 : had) + quantity);
        total += quantity * price;
    }

    public Map<String, Integer> getQuantities()
    {
        return quantities;
    }

    public double getTotal()
    {
        return total;
    }
}
