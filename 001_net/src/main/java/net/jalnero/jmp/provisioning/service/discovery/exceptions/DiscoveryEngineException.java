/*
 * Exception for the discovery engine that can carry a device id and log itself, at error or
 * warning level, with that id and its message.
 */
package net.jalnero.jmp.provisioning.service.discovery.exceptions;

import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DiscoveryEngineException extends JMPException {
    
    /**
     * Stays null unless setDeviceId is called; string joining then prints the word null in place
     * of an id.
     */
    protected String _devId = null;
    
    public DiscoveryEngineException(String message) {
        super(message);
    }
    
    public DiscoveryEngineException() {
        super();
    }

    public String getDeviceId() {
        return _devId;
    }

    public void setDeviceId(String devId) {
        _devId = devId;
    }
    
    /**
     * ifError chooses the level: true logs through error, false through warn, and both lines hold
     * the device id followed by the message.
     */
    public void handleException(Logger log, boolean ifError) {
        if (ifError)
            log.error("DiscoveryEngine Exception:"
                      + "Error device id:"
                      + _devId 
                      + " "
                      + this.getMessage());
        else
            log.warn("DiscoveryEngine Exception:"
                     + "Warning device id:"
                     + _devId 
                     + " "
                     + this.getMessage());
    }
    
   
    
}
