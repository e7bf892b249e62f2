/*
 * Runtime field annotation wrapping an array of Reportable, so one field can declare several
 * Reportable entries in value().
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

public @interface Reportables {
    Reportable[] value();
}
