package net.jalnero.jmp.cmp.deviceDriver.command;

/**
 * <h1>Unlock</h1>
 * <pre>
 *     Extends the base command class implements the device capability interface
 * </pre>
 */
public class Unlock extends Command {

    public Unlock() {
        super(CommandConstants.UNLOCK);
    }

    /**
     * Unlock is applicable for any driver
     * @return
     */
    @Override
    public boolean isImplemented() {
       // Always reports support, whatever the driver capabilities.
       return true;
    }

    @Override
    public boolean execute() {
        // Reports SUCCESS without touching a device, so the unlock step of EditConfig passes
        // whenever this class is used.
        getReply().setStatus(Reply.Status.SUCCESS);
        return true;
    }
}
