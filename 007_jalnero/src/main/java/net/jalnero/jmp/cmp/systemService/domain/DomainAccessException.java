/*
 * Domain access error carrying either a plain message or a numeric code with arguments, which
 * CmpMessageCode turns into text when getMessage is called.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.exception.JMPException;

public class DomainAccessException extends JMPException {

    private static final long serialVersionUID = -8051281095435022190L;
    int messageCode;
    String[] args;

    public DomainAccessException(String message) {
        super(message);
    }

    public DomainAccessException(int messageCode, String[] args) {
        this.messageCode = messageCode;
        this.args = args;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    @Override
    public String getMessage() {
        // Only a positive code selects the coded text; zero, the default after the plain-message
        // constructor, falls back to the superclass message.
        if (messageCode > 0) {
            return CmpMessageCode.getMessage(messageCode, args);
        }
        return super.getMessage();
    }

}
