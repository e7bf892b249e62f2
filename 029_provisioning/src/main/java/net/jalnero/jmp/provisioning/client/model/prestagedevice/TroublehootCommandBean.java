/*
 * Carries one command string through its getter and setter.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

public class TroublehootCommandBean {
    String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
