// Stands in for org.jboss.aspects.asynch.Asynchronous of the JBoss AOP aspect library (not served by
// Maven Central): the marker for a method the AOP container runs on another thread. Without that
// container the marked method runs in the caller's thread.
package org.jboss.aspects.asynch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface Asynchronous {
}
