/*
 * Runtime method annotation carrying two strings, value and getAffectedDomain, both empty by
 * default, so it can be placed with no arguments.
 */
package net.jalnero.jmp.annotation.domain;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface DomainWriteProtect {
    String value() default "";

    String getAffectedDomain() default "";

}
