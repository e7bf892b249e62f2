/*
 * Marker annotation for method parameters, kept at runtime so reflection can find it; it has no
 * elements.
 */
package net.jalnero.jmp.annotation.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.PARAMETER })

@Retention(RetentionPolicy.RUNTIME)

public @interface Modifiables {

}
