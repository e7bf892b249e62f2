package net.jalnero.jmp.parsers.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be applied on field or method.
 * This annotation just indicates the field attributes that can be filtered in
 * query filter conditions.
 * In URI request, if there is a filter condition on this field then
 * needs to use query params annotated by this annotation.
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Filterable {
    // Name of the managed-object attribute a filter on this field or getter is translated to.
    public String moAttrName();
}
