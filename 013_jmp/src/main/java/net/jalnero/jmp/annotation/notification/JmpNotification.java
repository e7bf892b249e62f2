/*
 * Type annotation naming a destination string, which is required. It is kept at run time so
 * reflection can read it.
 */
package net.jalnero.jmp.annotation.notification;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JmpNotification {
    String destination();
}
