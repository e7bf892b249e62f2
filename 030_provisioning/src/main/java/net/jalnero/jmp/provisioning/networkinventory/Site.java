/*
 * Represents a site that belongs to a customer. The customer link is set on construction and can
 * be replaced later.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

import net.jalnero.jmp.provisioning.common.ManagedSystemObject;
import net.jalnero.jmp.provisioning.service.Customer;

public class Site extends ManagedSystemObject implements Serializable {


    private static final long serialVersionUID = -478168653561819829L;
    
    private Customer _customer;
    
    /**
     * Builds a Customer whose only set field is the given ID. No no-argument constructor is
     * declared, so every Site needs a customer ID.
     */
    public Site(int customerId) {
        this._customer = new Customer();
        this._customer.setId(customerId);
    }
    
    public Customer getCustomer() {
        return _customer;
    }

    public void setCustomer(Customer customer) {
        _customer = customer;
    }

}
