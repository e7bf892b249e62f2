/*
 * Declares a runtime-kept method annotation whose one required string value can be read by
 * reflection.
 */
package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(java.lang.annotation.ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ElementType {
	
	public String value();

}
