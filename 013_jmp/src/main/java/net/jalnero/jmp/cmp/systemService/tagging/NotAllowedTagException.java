package net.jalnero.jmp.cmp.systemService.tagging;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

/**
 * Raised by tag and permission-label operations when a tag name or access type is not permitted.
 */
public class NotAllowedTagException extends JMPException implements Serializable {
       
   /**
    * Leaves the detail message null.
    */
   public NotAllowedTagException() {
   } 
   
   /**
    * Constructs an exception with <code>msg</code> as the detail message.
    * 
    * @param msg
    */
   public NotAllowedTagException(String msg) {
      super(msg);
   }


}
