/*
 * Runtime method annotation for sorting metadata. Only entityAttrName is required. Every other
 * element defaults to the empty string, so readers see "" when an element was not given.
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
public @interface Sortable {
    //Default to the entity class where this getter is called from
    String entityClassName() default "";         
    String entityAttrName();
    String orderMapTable() default "";
    String entityMetaPropName() default "";
    String orderVsPrimaryOrder() default "";
    String customSortQuery() default "";
    String customOrderBy() default "";
    String customOrderByDesc() default "";
}
