package net.jalnero.jmp.cmp.deviceDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.deviceDriver.command.Command;

/**
 * This is the super class of all the driver classes
 */
public abstract class Driver {

   private static String NOT_IMPLEMENTED =  "Method not implemented by the device driver";

    /**
     * Storage space for connection properties of a driver
     */
    ConnectionProperties connProp;

    /**
     * Get the connection property of this driver
     * @return
     */
    public ConnectionProperties getConnProp() {
        return connProp;
    }

    /**
     * Set the connection property of this driver
     * @param connProp
     */
    public void setConnProp(ConnectionProperties connProp) {
        this.connProp = connProp;
    }

    /**
     * Abstract method which gets commands as input, need to be implmented by
     * the sub class.
     * <pre> Implementor is responsible to invoke the proper command execution</pre>
     *
     * @param commands the list of commands to be executed
     * @return List of command objects with results
     */
    public abstract List<Command>  sendCommand(List<Command> commands);

    /**
     *Get capability of this driver
     * @return
     */
    public abstract Map<String, String> getDriverCapability();

    /**
     * Default for drivers that do not override it: every command maps to the not-implemented text,
     * keyed by the command string. Duplicate commands collapse into one map entry, and an empty
     * list gives an empty map.
     */
    public Map<String, String> sendCommand_2(List<String> cmds) {
        // by default not implemented
        Map<String, String> replies = new HashMap<String, String>();
        for(String cmd : cmds) {
            replies.put(cmd, new String(NOT_IMPLEMENTED));
        }
        return replies;
    }

    /**
     * This disconnect the current connection
     * @return boolean
     */
    public boolean disconnect() {
        // Default reports that no disconnect took place; drivers holding a connection override
        // this.
        return false;
    }

    /**
     * Connect the current connection
     * @return boolean
     */
    public boolean connect() {
        // Default reports that no connection was made; drivers must override it to actually
        // connect.
        return false;
    }

    /**
     * Creates this driver's command of the given name (e.g. "getInterfaces"). Like connect(),
     * the default is for drivers that do not override it: they know no command and give null.
     */
    public Command createCommand(String name) throws net.jalnero.jmp.exception.JMPException {
        return null;
    }
}
