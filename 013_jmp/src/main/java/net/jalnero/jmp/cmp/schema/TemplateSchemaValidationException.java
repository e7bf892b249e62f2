/*
 * Adds a numeric message code and optional argument array to a template schema exception.
 */
package net.jalnero.jmp.cmp.schema;

public class TemplateSchemaValidationException extends TemplateSchemaException {

   /**
    * Stays 0 only until the constructor assigns the given code; variableArgs stays null until
    * setVariableArgs is called.
    */
   int msgCode = 0;
   public Object[] getVariableArgs() {
      return variableArgs;
   }

   public void setVariableArgs(Object[] variableArgs) {
      this.variableArgs = variableArgs;
   }

   Object[] variableArgs = null;

   public TemplateSchemaValidationException(String message, int msgCode) {
      super(message);
      this.msgCode = msgCode;
   }

   public int getMsgCode() {
      return msgCode;
   }

   /**
    * Returns the localized message alone, without the class-name prefix, falling back to the class
    * name only when the message is null.
    */
   @Override
   public String toString() {
      String s = getClass().getName();
      String message = getLocalizedMessage();
      return (message != null) ? message : s;
   }

}
