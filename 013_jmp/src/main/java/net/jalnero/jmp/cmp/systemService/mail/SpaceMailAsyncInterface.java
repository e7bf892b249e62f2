/*
 * Declares one method, which takes a mail message and a callback queue name.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface SpaceMailAsyncInterface {

    public void sendAsynchronous(SpaceMailMessage message, String callbackQueue);
}
