/*
 * Checked validation exception whose message is built from a MessageCode text and optional
 * arguments, with both the code and the arguments kept for callers.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.text.MessageFormat;

import net.jalnero.jmp.constant.MessageCode;

public class XmlConfigValidationException extends Exception {

    private static final long serialVersionUID = -3947148749899987278L;
    int msgCode = 0;
    
    public Object[] getVariableArgs() {
        return variableArgs;
    }

    Object[] variableArgs = null;
    
    /**
     * With no arguments the text is used as is, so braces and quotes in it are not treated as
     * MessageFormat syntax. With arguments, a text "Bad {0}" and args {"x"} become "Bad x".
     */
    private static String getFormattedMessage(int msgCode, Object[] variableArgs) {
        if (variableArgs == null || variableArgs.length == 0) {
            return MessageCode.getMessage(msgCode);
        } else {
            return MessageFormat.format(MessageCode.getMessage(msgCode), variableArgs);
        }
    }
    

    public XmlConfigValidationException(int msgCode, Object[] args) {
        // The static helper runs inside the super call because the finished message must be passed
        // to the Exception constructor.
        super(getFormattedMessage(msgCode, args));
        this.msgCode = msgCode;
        this.variableArgs = args;
    }
    
    public int getMsgCode() {
        return this.msgCode;
    }
}
