/*
 * Declares get/set access to a service provider's id, name and AS number.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

public interface ServiceProviderVal {

    public int getId();

    public void setId(int id);

    public String getName();

    public void setName(String name);

    public int getAsNumber();

    public void setAsNumber(int asNumber);

}
