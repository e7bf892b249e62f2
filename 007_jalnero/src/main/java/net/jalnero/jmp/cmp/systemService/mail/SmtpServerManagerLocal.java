/*
 * Local variant of SmtpServerManager, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface SmtpServerManagerLocal extends SmtpServerManager {

}
