package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation for parameters of method which takes part in relation 
 * to substitute its actual type name by name from the profile (model).
 * e.g.
 *  in method: addRVIToRoutingInstance(int instanceId, RVI rvi, RoutingInstance routingInstance, ApiContextInterface apiContext) 
 *  there is declared many to one relation which is represented by parameters rvi and routingInstance,
 *  but in profile its renamed to the RVI -> RoutingInstance (Many2One relation)
 *  
 *  When parameter is annotated by this annotation but does not have a provided value,
 *  then implicitly used value is the same as name of class representing this parameter.
 *  E.g. parameter of class IFL, when there is simple declaration of annotation e.g. @RelationMapping then
 *  the name of type which is got from model will be IFL.
 *
 */
@Target(java.lang.annotation.ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RelationMapping {
	/**
	 * An empty name means no mapping was given, and the parameter's own class name is used
	 * instead, as the class comment describes.
	 */
	String name() default "";
}
