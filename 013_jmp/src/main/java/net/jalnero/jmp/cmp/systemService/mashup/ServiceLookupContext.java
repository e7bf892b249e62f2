package net.jalnero.jmp.cmp.systemService.mashup;

import java.io.Serializable;
import java.util.Properties;

/**
 * Properties used to select services in the service registry
 */
public class ServiceLookupContext implements Serializable
{
    /**
     * The registry matches services against these properties, for example "capability".
     */
    private Properties serviceProperties;


    public Properties getServiceProperties() { return serviceProperties; }

    public void setServiceProperties(Properties serviceProperties) { this.serviceProperties = serviceProperties; }


}
