package net.jalnero.jmp.cmp.deviceDriver.command;

import java.util.List;

/**
 * <h1>Edit</h1>
 * <pre>Extends the base command class implements the device capability interface</pre>
 */
public abstract class Edit extends Command {

    private List<String> pushConfig;

    public List<String> getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(List<String> pushConfig) {
        this.pushConfig = pushConfig;
    }

    /**
     * EditConfig builds Edit subclasses by passing pushConfig to their first declared constructor,
     * so that constructor must take this single list argument.
     */
    public Edit(List<String> pushConfig) {
        super(CommandConstants.EDIT);
        this.setPushConfig(pushConfig);
    }
}
