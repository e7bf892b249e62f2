package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annontation implicitly define Many to One relation between annotated method input parameters,
 * the name of relation gets from name of method
 *
 */
@Target(java.lang.annotation.ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Many2One {

}
