/*
 * A runtime method annotation with four string names; only queryExecJndiName is optional and
 * defaults to empty.
 */
package net.jalnero.jmp.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionLabelMapping {
	String baseMOName();

	String queryExecJndiName() default "";

	String dependentEntityName();

	String dependentEntityAttributeName();
}
