package net.jalnero.jmp.cmp.sessionmgt.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JxScope is used by bean classes to indicate the 
 * bean's scope.
 * 
 * LOGIN
 * JMP associates a session with a username. A login scoped bean has
 * one instance per user.
 * 
 * CONVERSATION
 * A user session can have multiple conversation.
 * Each conversation can be associated with a tenant context.
 * A converation scoped bean has one instance per tenant (within a user session).
 *
 */
@Target({ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface JxScope
{
   
   // Scope kinds a bean class can declare; LOGIN and CONVERSATION are described above.
   public enum TYPE
   {
      SERVLET, LOGIN, CONVERSATION;
   };
   
   // A class annotated without a value is login scoped.
   public TYPE value() default TYPE.LOGIN;
}
