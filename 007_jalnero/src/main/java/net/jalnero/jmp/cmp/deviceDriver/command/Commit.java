package net.jalnero.jmp.cmp.deviceDriver.command;

/**
 * <h1>Commit</h1>
 * <pre>Extends the base command class implements the device capability interface</pre>
 */
public abstract class Commit extends Command {

    public Commit() {
        // The no-arg constructor lets the reflective command loader build Commit subclasses.
        super(CommandConstants.COMMIT);
    }
}
