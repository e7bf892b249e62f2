/*
 * Runtime-visible field annotation carrying a name; its default "##default" is the same text as
 * HateoasUtils.DEFAULT_VAL.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Title {

	public String name() default "##default";

}
