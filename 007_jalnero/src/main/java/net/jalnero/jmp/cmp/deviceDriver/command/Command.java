package net.jalnero.jmp.cmp.deviceDriver.command;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * <h1>Device Driver Command </h1>
 * Command - class to describe the driver commands. This is the super class
 * all the commands should extend from this class for supporting the driver interface
 * Methods is only applicable for these commands
 * <li> <lock/li>        <br> As per the previous kernel design the
 * <li> <unlock/li>      <br> driver should not be interacting with
 * <li> <commit/li>      <br> the resource manager. Hence, driver need
 * <li> <get inventory/> <br> to provide these commands in order resource
 * <li> <edit config/>   <br> manager to interface with the device via
 * <li> <get config/>    <br> the driver
 * <br>
 * <pre>
 * Apart from these operations all operation that can be performed on the device like
 * set vlan on a port through adapter manager is done via configuration change
 * On this situation the get/set configuration needs to be used.
 *
 *
 *
 * This is the super class for all other command class
 * Boolean method is called call isImplemented would identify if the given driver
 * supports the command or not
 * Map of capabilities will be passed to the command.
 * When we execute the command the proper adapter class will be invoked and subsequent operation
 * will be relayed to the device.
 * Status of the command getting executed will be captured in a Reply object
 * Reply object will have the success status of the command, error message and the String of list
 * which was received for the command.
 * </pre>
 */
public abstract class Command {

    private Reply reply;

    private String name;

    private Map<String, String> driverCapabilityInfo;

    public Command(String name) {
        this.name = name;
        this.reply = new Reply();
    }

    public Command(Map<String, String> driverCapability, String name) {
        this.driverCapabilityInfo = driverCapability;
        this.name = name;
        this.reply = new Reply();
    }

    public Map<String, String> getDriverCapabilityInfo() {
        return driverCapabilityInfo;
    }

    public void setDriverCapabilityInfo(Map<String, String> driverCapabilityInfo) {
        this.driverCapabilityInfo = driverCapabilityInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Call the command execution with the properties set
     * @return
     */
    public abstract boolean execute();

    /**
     * Identifies if the command is supported
     * @return
     */
    public abstract boolean isImplemented();


    /**
     * Utility method which calls the appropriate command execution based on
     * the type of the vendor specific driver
     * Returns the command object
     * @param className
     * @return
     */
    protected static Command callExecute(final String className) {
        //TODO: throw exception
        Command cmd = null;
        // A null class name returns null without trying to load anything.
        if(className != null) {
            try{
                Class<?> clazz = Class.forName(className);
                Constructor[] ctor = clazz.getDeclaredConstructors();
                if(ctor.length > 0) {
                    // Only the first declared constructor is used, and it is invoked with no
                    // arguments, so command classes are expected to expose a single no-arg
                    // constructor.
                    Constructor c = ctor[0];
                    // Lets non-public constructors of vendor command classes be invoked.
                    c.setAccessible(true);
                    Object obj = c.newInstance();
                    // A loaded class that is not a Command yields null, which callers treat as a
                    // failed step.
                    if(obj instanceof Command) {
                        cmd = (Command)obj;
                        cmd.execute();
                    }
                }
            } catch(Exception e) {
                // Any load or construction error is only printed, and the method returns null
                // rather than throwing.
                e.printStackTrace();
            }
        }
        return cmd;
    }

    /**
     * Creates the command object for the given class name without executing it
     * @param className
     * @return
     */
    public static Command createCommand(final String className) {
        // Same reflective lookup as callExecute, but the caller decides when to run execute.
        Command cmd = null;
        if(className != null) {
            try{
                Class<?> clazz = Class.forName(className);
                Constructor[] ctor = clazz.getDeclaredConstructors();
                if(ctor.length > 0) {
                    Constructor c = ctor[0];
                    c.setAccessible(true);
                    Object obj = c.newInstance();
                    if(obj instanceof Command) {
                        cmd = (Command)obj;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return cmd;
    }
}
