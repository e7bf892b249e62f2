package net.jalnero.jmp.parsers.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * This annotation can be applied on field or method.
 * This means query params of that attributes can be used to sort
 * the responses based on it.
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Sortable {
    // Name of the managed-object attribute a sort on this field or getter is translated to.
    public String moAttrName();
}
