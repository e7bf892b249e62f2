package net.jalnero.patch.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.jalnero.etag.calculator.IETagCalculator;

/**
 * ETagCalculator is used to specify which IETagCalculator should be used to calculate ETag for 
 * the resources.
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ETagCalculator {
	/**
	 * Calculator class to use for ETags of resources of the annotated type.
	 */
	Class<? extends IETagCalculator> value();
}
