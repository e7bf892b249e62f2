package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the EJB manager that handles a resource class (or one kind of it); it is kept at run time
 * so it can be read by reflection.
 */
@Target({java.lang.annotation.ElementType.TYPE, java.lang.annotation.ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResourceEJBManagerName {

	// The manager's EJB name. It is required, having no default, and may be placed on a type or a
	// method.
	public String name();

}
