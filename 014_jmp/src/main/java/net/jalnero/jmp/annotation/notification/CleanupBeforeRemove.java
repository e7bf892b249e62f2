package net.jalnero.jmp.annotation.notification;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used for marking a method which will be invoked to cleanup
 * the JMP object before this JMP object is removed. E.g. cleanup
 * all the jobs associated with a JMP object before removing a
 * JMP object from PJS.
 */
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface CleanupBeforeRemove
{

}
