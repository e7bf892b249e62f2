/*
 * Runtime field annotation whose only required element is entityAttrName; moType and
 * entityClassName default to empty. Several on one field go inside Reportables.
 */
package net.jalnero.jmp.annotation.paging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface Reportable {
    String moType() default "";

    String entityClassName() default "";

    String entityAttrName();
}
