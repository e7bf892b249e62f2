/*
 * Base of the delivery-engine exception types: a JMPException that can also carry an SR identifier
 * string, which stays null until setSRIdentifier is called after construction.
 */
package net.jalnero.jmp.provisioning.activation.exception;

import net.jalnero.jmp.exception.JMPException;

@SuppressWarnings("serial")
public class DeliveryEngineException extends JMPException {
    
    protected String _srid = null;

    private static final long serialVersionUID = 1795745460060880157L;

    public DeliveryEngineException (String msg) {
        super(msg);
    }
    
    public DeliveryEngineException () {
        super();
    }
    
    public String getSRIdentifier(){
        return _srid;
    }
    
    public void setSRIdentifier(String srid){
        _srid = srid;
    }
}
