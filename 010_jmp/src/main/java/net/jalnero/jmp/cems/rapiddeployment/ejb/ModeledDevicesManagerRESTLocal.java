package net.jalnero.jmp.cems.rapiddeployment.ejb;

/**
 * Local view of the REST service. It adds no methods.
 */
public interface ModeledDevicesManagerRESTLocal extends ModeledDevicesManagerREST{
    
}
