/*
 * Class-level annotation read at runtime by AbstractEntity. Its first value is the MO type, and
 * createMetadata defaults to true.
 */
package net.jalnero.jmp.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ManagedObject
{
    String[] value();
    boolean createMetadata() default true;
    String uri() default "";
}
