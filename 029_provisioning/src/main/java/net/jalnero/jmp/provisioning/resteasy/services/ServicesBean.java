/*
 * Turns one service inventory entry into a flat JAXB bean under the root ServicesBean. createBean
 * copies name, state, status and customer, then makes two remote lookups. One finds the customer's
 * contact email in the network inventory's customer list. The other loads the service's details
 * and joins its PE device names into one comma-separated string, so each bean costs one customer
 * search and one details fetch.
 */
package net.jalnero.jmp.provisioning.resteasy.services;

import java.util.Iterator;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

@XmlRootElement(name = "ServicesBean")
public class ServicesBean 
{
	private String _name;
	private String _state;
	private String _status;
	private String _customer;
    private String _email;
	private String _devices;
	
	public static ServicesBean createBean(ServiceInventoryGenericProperties melem)
	{
		ServicesBean db = new ServicesBean();
		db.setName(melem.getName());
		db.setState(melem.getState());
		db.setStatus(melem.getStatus());
		db.setCustomer(melem.getCustomerName());
        // The email is matched by name with case ignored, so customers named "Acme" and "ACME"
        // both resolve to whichever comes first in the list.
        db.setCustomerEmail(getCustomerEmail(melem.getCustomerName()));
		db.setZDevices(getDevices(melem));
		return (db);
	}
	
	private static String getDevices(ServiceInventoryGenericProperties melem)
	{
		Iterator<PEDevice> pedevs ;
		StringBuffer devices = new StringBuffer();
		// The MOID is split on colons and the second part is taken as the numeric ID, so for
		// "x:42:y" the ID is 42. A MOID with no colon throws ArrayIndexOutOfBoundsException here,
		// before the try block.
		String id = melem.getMOID().split(":")[1];
		
        ServiceInventoryManager sinv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        try {
            NetworkService ns = sinv.getNetworkServiceDetailsById (new Identifier(new Integer (id).intValue()));
            int length = ns.getAllPEDevices().size();
            int index=0;
            // The index counts the names written, and a comma follows every name except the one at
            // position length. Devices A, B and C give "A,B,C", and an empty set gives "".
            pedevs = ns.getAllPEDevices().iterator();
            while(pedevs.hasNext())
            {
					index++;
					devices.append(pedevs.next().getName());
					
					if (index != length)
						devices.append(",");
            }
        } catch(NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch(Exception e) {

        }
		return (devices.toString());
	}

    @XmlElement
    public String getCustomerEmail()
    {
        return (_email);
    }

    public void setCustomerEmail(String customerEmail)
    {
        _email = customerEmail;
    }

    private static String getCustomerEmail(String customerName)
    {
        NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        for (Customer cust : ninv.findUICustomers())
        {
            if (cust.getName().equalsIgnoreCase(customerName))
                return(cust.getContactEmail());
        }
        // No match, including a null customer name, gives an empty string.
        return("");
    }

	@XmlElement
	public String getZDevices() 
	{
		return (_devices);
	}
	
	public void setZDevices(String devices) 
	{
		_devices = devices;
	}

	@XmlElement
	public String getCustomer() 
	{
		return (_customer);
	}
	
	public void setCustomer(String name) 
	{
		_customer = name;
	}

	@XmlElement
	public String getState() 
	{
		return (_state);
	}
	
	public void setState(String state) 
	{
		_state = state;
	}

	@XmlElement
	public String getName() 
	{
		return (_name);
	}
	
	public void setName(String name) 
	{
		_name = name;
	}
	
	@XmlElement
	public String getStatus() 
	{
		return (_status);
	}
	
	public void setStatus(String status) 
	{
		_status = status;
	}
}
