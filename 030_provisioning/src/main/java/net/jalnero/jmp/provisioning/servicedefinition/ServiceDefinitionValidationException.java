/*
 * Signals an invalid service definition, carrying only a message that is handed to JMPException.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import net.jalnero.jmp.exception.JMPException;

public class ServiceDefinitionValidationException extends JMPException {

    private static final long serialVersionUID = 2414607841391878137L;

    public ServiceDefinitionValidationException(String err) {
        super(err);
    }

}
