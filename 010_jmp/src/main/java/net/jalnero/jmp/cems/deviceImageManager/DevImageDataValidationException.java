/*
 * JMPException subtype with no state of its own; its constructors pass an optional message and
 * cause straight to JMPException.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class DevImageDataValidationException extends JMPException implements Serializable {

  public DevImageDataValidationException() {}
  public DevImageDataValidationException(String msg) {
    super(msg);
  }
  public DevImageDataValidationException(String msg, Throwable th) {
    super(msg, th);
  }
}
