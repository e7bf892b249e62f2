/*
 * Runtime annotation for types and methods listing CRUDEnum operation types and capability names,
 * both required; task defaults to an array holding one empty string, not an empty array.
 */
package net.jalnero.jmp.annotation.rbac;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.TYPE, ElementType.METHOD })

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface RBAC {
    CRUDEnum[] type();

    String[] capability();

    String[] task() default { "" };
}
