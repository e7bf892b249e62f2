/*
 * Method annotation with one required string value. It is kept at run time so reflection can read
 * it.
 */
package net.jalnero.jmp.annotation.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Externalizer {
    String value();
}
