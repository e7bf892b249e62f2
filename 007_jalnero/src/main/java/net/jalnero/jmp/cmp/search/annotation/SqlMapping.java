package net.jalnero.jmp.cmp.search.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For SQL related property, used to put columns and sql together
 *
 * @sqlname: the sql used in the select
 * @dbcolumn: the corresponding column in DB table.
 *
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SqlMapping {

    /**
     * Select-list expression used in the SQL, paired with the table column named by dbcolumn.
     */
    String sqlname();
    String dbcolumn();

}
