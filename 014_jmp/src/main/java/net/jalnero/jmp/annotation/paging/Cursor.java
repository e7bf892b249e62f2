package net.jalnero.jmp.annotation.paging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used for declaring PJS-paged cursors on appserver-layer JMPObjects. Example:
    .B
    @Cursor(
            queryName="jmp.db.queries.user.users",
            entityClass="net.jalnero.jmp.cmp.coreApp.pjs.server.def.User",
            moClass="UserMO"
    )
    (Pageable<User>) getUserList();
    .B
 */
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Cursor
{
    /** The name of the query which returns the data for this paged cursor **/
    String queryName();

    /** The server-layer entity class of the data backing this cursor **/
    String entityClass();

    /**
     * The presentation-layer class for converting the data backing
     * this cursor into the MO form or calling convert without providing
     * MO class name.  Using convert without providing the MO class will
     * possibly convert the cursor to incorrect MO form.
     */
    String moClass() default "";
}
