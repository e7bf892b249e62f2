/*
 * Runtime method annotation naming a query and an entity class, both required, plus an optional MO
 * class, two flags defaulting to false for skipping domain access control and for view-object
 * control, and a filter entity class.
 */
package net.jalnero.jmp.annotation.paging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface Cursor {
    String queryName();

    String entityClass();

    String moClass() default "";

    boolean skipDomainAccessControl() default false;

    boolean viewObjectsControl() default false;

    String viewObjFilterEntityClass() default "";
}
