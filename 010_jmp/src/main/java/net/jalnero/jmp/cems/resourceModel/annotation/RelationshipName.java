package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annontation that is used only on definiton of interface method however it means to substitute 
 * default name of relationship, which is derived from name of the method, by name taken from annotation.
 *
 */
@Target(java.lang.annotation.ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RelationshipName {

	/**
	 * This name replaces the relation name that would otherwise come from the method name.
	 */
	String name();
}
