package net.jalnero.jmp.cmp.systemService.mail;

public interface SpaceMailSyncInterface {

    /**
     * Sends the email message synchronously.
     */
    public void sendSynchronous(SpaceMailMessage message)
            throws SpaceMailException;
}
