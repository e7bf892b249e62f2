/*
 * Wraps several Sortable annotations for one method. Sortable is not marked @Repeatable, so it
 * cannot appear twice without this wrapper.
 */
package net.jalnero.jmp.annotation.paging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Sortables {
    Sortable[] value();
}
