package net.jalnero.jmp.cmp.deviceDriver.command;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <h1>Edit Config</h1>
 * <pre>Extends the base command class implements the device capability interface</pre>
 * <li> lock   <br> As per the previous kernel design the
 * <li> unlock <br> driver should not be interacting with
 * <li> commit <br> the resource manager. Hence, driver need
 * <li> edit   <br> to provide these commands in order resource
 * <li>         <br> logical path manager to interface with the device via the driver
 * <br>
 * <br> Method identifies if the given driver supports the gven type of sub operation for the command.
 * if supported proceed with the execution of sub commands
 * Lock the configuration, edit it, commit the configuration and lastly unlock
 * <br> On successful execution of all the command sets the final status to SUCCESS
 * <br> Once this method is called it will try to locate all the corresponding sub operation class names
 * and creates the object and will invoke the execute
 */
public class EditConfig extends Command {

    private static final Logger logger = Logger.getLogger(EditConfig.class);

    private static final String NOT_SUPPORTED = "Driver does not support edit config";

    private List<String> pushConfig;

    public List<String> getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(List<String> pushConfig) {
        this.pushConfig = pushConfig;
    }

    /**
     * The capability map must not be null, since isImplemented and execute read from it.
     */
    public EditConfig(Map<String, String> driverCapabilityInfo, List<String> pushConfig) {
        super(driverCapabilityInfo, CommandConstants.EDIT_CONFIG);
        this.pushConfig = pushConfig;
    }

    /**
     * Invokes the sub commands used by edit config
     * Executes all the sub command in a sequence
     * Returns boolean based on the status of the execution
     * @return
     */
    public boolean execute()  {
        // All four capability class names must be present before any step runs, so a partial
        // driver never locks without a way to unlock.
        if(this.isImplemented()) {
            // This list holds only steps that succeeded, and it feeds the combined reply.
            List<Command> editConfigCmds = new ArrayList<Command>();
            //1. Lock
            Command lockCmd = callExecute(getDriverCapabilityInfo().get(CommandConstants.LOCK));
            // A null command, a missing reply or a non-SUCCESS status all count as failure here.
            if(!isCmdSuccess(lockCmd)) {
                // Returning right after a lock failure means nothing is left locked.
                handleCmdFailure(lockCmd, editConfigCmds);
                return false;
            }
            editConfigCmds.add(lockCmd);
            //2. Edit
            Command editCmd = callEditExecute(getDriverCapabilityInfo().get(CommandConstants.EDIT));
            if(!isCmdSuccess(editCmd)) {
                // After a lock succeeds, an edit or commit failure runs unlock before returning.
                callExecute(getDriverCapabilityInfo().get(CommandConstants.UNLOCK));
                handleCmdFailure(editCmd, editConfigCmds);
                return false;
            }
            editConfigCmds.add(editCmd);
            //3. Commit
            Command commitCmd = callExecute(getDriverCapabilityInfo().get(CommandConstants.COMMIT));
            if(!isCmdSuccess(commitCmd)) {
                // A failed commit is reported with the replies from lock and edit only.
                callExecute(getDriverCapabilityInfo().get(CommandConstants.UNLOCK));
                handleCmdFailure(commitCmd, editConfigCmds);
                return false;
            }
            editConfigCmds.add(commitCmd);
            //4. unLock
            Command unlockCmd = callExecute(getDriverCapabilityInfo().get(CommandConstants.UNLOCK));
            if(!isCmdSuccess(unlockCmd)) {
                handleCmdFailure(unlockCmd, editConfigCmds);
                return false;
            }
            editConfigCmds.add(unlockCmd);
            // The combined reply is built only from the four successful steps, so its status is
            // SUCCESS.
            collectReplies(editConfigCmds);
            return true;
        }
        logger.error(NOT_SUPPORTED);
        return false;
    }

    /**
     *Utility method which calls the appropriate command execution based on
     * the type of the vendor specific driver
     * Returns the command object
     * @param className
     * @return
     */
    protected Command callEditExecute(final String className) {
        //TODO: throw exception
        Edit cmd = null;
        if(className != null) {
            try{
                Class<?> clazz = Class.forName(className);
                Constructor[] ctor = clazz.getDeclaredConstructors();
                if(ctor.length > 0) {
                    Constructor c = ctor[0];
                    c.setAccessible(true);
                    //Pass the push operation configuration
                    Object obj = c.newInstance(pushConfig);
                    // The object must be an Edit subclass; any other type leaves the result null
                    // and fails the step.
                    if(obj instanceof Edit) {
                        cmd = (Edit)obj;
                        cmd.execute();
                    }
                }
            } catch(Exception e) {
                // Failures are logged, and the method returns null, which the caller counts as a
                // failed edit.
                logger.error("Exception while calling executig command: " + className);
                e.printStackTrace();
            }
        }
        return cmd;
    }

    /**
     * Utility method which identifies if the given command executed successfully
     * @param cmd
     * @return
     */
    private boolean isCmdSuccess(Command cmd) {
        if(cmd != null && cmd.getReply() != null && cmd.getReply().getStatus() != null &&
                            cmd.getReply().getStatus().equals(Reply.Status.SUCCESS)) {
            return true;
        }
        return false;
    }

    /**
     * Builds one Reply for this command, for example "Command lock status is SUCCESS " followed by
     * the device text. A line is added only when the step returned replies.
     */
    private void collectReplies(List<Command> editConfigCmds) {
        Reply reply = new Reply();
        StringBuffer replyStr = null;
        boolean isSuccess = true;
        StringBuffer errorBuffer = new StringBuffer();
        for(Command cmd : editConfigCmds) {
            if(cmd.getReply() != null && cmd.getReply().getStatus() != null) {
                replyStr = new StringBuffer("Command " + cmd.getName() + " status is " + cmd.getReply().getStatus() + " ");
                if(cmd.getReply().hasReplies()) {
                    replyStr = replyStr.append(cmd.getReply().toString());
                    reply.addReply(replyStr.toString());
                }
                // Any FAILURE among the collected steps marks the whole reply as failed.
                if(cmd.getReply().getStatus().equals(Reply.Status.FAILURE)) {
                    isSuccess = false;
                }
            }
            // Error messages are joined with no separator. This reads getReply() outside the null
            // check above, so each collected command must have a non-null reply.
            if(cmd.getReply().getErrorMessage() != null) {
                errorBuffer.append(cmd.getReply().getErrorMessage());
            }
        }
        if(errorBuffer.length() > 0) {
            reply.setErrorMessage(errorBuffer.toString());
        }
        if(isSuccess) {
            reply.setStatus(Reply.Status.SUCCESS);
        } else {
            reply.setStatus(Reply.Status.FAILURE);
        }
        setReply(reply);
    }

    /**
     * The failing command is not in the list, so its own reply text and error are not copied into
     * the combined reply.
     */
    private void handleCmdFailure(Command cmd, List<Command> editConfigCmds) {
        collectReplies(editConfigCmds);
        // Forces FAILURE, because collectReplies on successful steps alone would report SUCCESS.
        getReply().setStatus(Reply.Status.FAILURE);
    }

    /**
     * Identifies if the given command is implemented by the driver
     * Iterates through the driver capability information and check if the specific
     * sub command for the edit config operation is supported
     * @return
     */
    public boolean isImplemented() {
        // Checks only that a class name exists for each step; the classes are loaded later in
        // execute.
        if(getDriverCapabilityInfo().get(CommandConstants.LOCK) != null &&
           getDriverCapabilityInfo().get(CommandConstants.UNLOCK) != null &&
           getDriverCapabilityInfo().get(CommandConstants.EDIT) != null &&
           getDriverCapabilityInfo().get(CommandConstants.COMMIT) != null) {
            return true;
        }
        return false;
    }
}
