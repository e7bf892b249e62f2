package net.jalnero.jmp.annotation.notification;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to be used of methods which have to be invoked before the object is removed from its parent.
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME) // invoked by reflection
@Documented
public @interface CallBackBeforeRemove {}
