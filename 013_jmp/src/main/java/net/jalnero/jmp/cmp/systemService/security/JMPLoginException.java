package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * A JMPException subtype with no state; constructors take no message or pass one up.
 */
public class JMPLoginException extends JMPException implements Serializable {
  public JMPLoginException(){
  }
  public JMPLoginException(String message) {
    super(message);
  }
}
