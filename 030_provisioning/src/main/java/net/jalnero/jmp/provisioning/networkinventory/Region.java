/*
 * Represents a region that belongs to a service provider and has a description. The provider link
 * can be given either as a full ServiceProvider object or as a bare ID.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

import net.jalnero.jmp.provisioning.common.ManagedSystemObject;

public class Region extends ManagedSystemObject implements Serializable {

    private static final long serialVersionUID = 3444477257462198682L;

    private ServiceProvider _serviceProvider;
    private String _description;

    /**
     * The no-argument constructor leaves getServiceProvider returning null until one of the
     * setters is called.
     */
    public Region() {
    }
    
    public Region(int serviceProviderId) {
        this.setServiceProvider(serviceProviderId);
    }
    
    /**
     * Replaces any existing provider with a new ServiceProvider whose only set field is the given
     * ID, for example 7 gives a provider with ID 7 and default values elsewhere.
     */
    public void setServiceProvider(int serviceProviderId) {
        _serviceProvider = new ServiceProvider();
        _serviceProvider.setId(serviceProviderId);
    }
    
    public ServiceProvider getServiceProvider() {
        return _serviceProvider;
    }

    public void setServiceProvider(ServiceProvider serviceprovider) {
        _serviceProvider = serviceprovider;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
