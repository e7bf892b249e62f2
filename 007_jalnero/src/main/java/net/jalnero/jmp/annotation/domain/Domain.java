/*
 * Runtime method annotation with an enabled flag, on by default, and an optional getDomainIdMethod
 * naming a method; empty means none is given.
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

public @interface Domain {

    boolean enabled() default true;

    String getDomainIdMethod() default "";
}
