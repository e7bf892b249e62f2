/*
 * Declares no methods; implementing it only marks a class with this type.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface SMTPServerInterface {

}
