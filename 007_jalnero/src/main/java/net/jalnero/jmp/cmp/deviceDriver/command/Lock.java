package net.jalnero.jmp.cmp.deviceDriver.command;

/**
 * <h1>Lock</h1>
 * <pre>Extends the base command class implements the device capability interface</pre>
 */
public class Lock extends Command {
    
    public Lock() {
        super(CommandConstants.LOCK);
    }

    @Override
    public boolean isImplemented() {
        // Always supported; this base Lock does not talk to a device.
        return true;
    }

    @Override
    public boolean execute() {
        // Reports SUCCESS without any device interaction.
        getReply().setStatus(Reply.Status.SUCCESS);
        return true;
    }
}
