/*
 * Marks a method or field that the HATEOAS interceptor fills with a HATEOASMethodObject whose link
 * is href, with its placeholders filled and prefixed by the path that context selects.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HATEOASMethod {
    /**
     * assigns href/link to <code>Resource</code>.
     */
	String href();
	
	String description() default "";

	HATEOAS.LinkTypeEnum context() default HATEOAS.LinkTypeEnum.APPLICATION;
	
}
