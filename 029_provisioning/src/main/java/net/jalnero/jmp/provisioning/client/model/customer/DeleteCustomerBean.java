/*
 * Carries the list of customers to delete as untyped objects; the setter keeps the caller's list
 * itself, not a copy.
 */
package net.jalnero.jmp.provisioning.client.model.customer;

import java.util.List;


public class DeleteCustomerBean
{
    List<Object> customers;

    public List<Object> getCustomerList() {
        return customers;
    }

    public void setCustomerList(List<Object> splist) {
        customers = splist;
    }
}
