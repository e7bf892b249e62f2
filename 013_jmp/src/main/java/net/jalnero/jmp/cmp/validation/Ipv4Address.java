/*
 * Constraint annotation for methods and fields that Hibernate Validator enforces through
 * Ipv4AddressValidator; it is marked as a validator type with VType and kept at runtime so it can
 * be read reflectively.
 */
package net.jalnero.jmp.cmp.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@Documented
@ValidatorClass(Ipv4AddressValidator.class)
@VType
@Target( {ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ipv4Address {
	// The braces make this a message key that is looked up in the validator's message bundle.
	String message() default "{net.jalnero.jmp.cmp.validation.ipv4address}";
        // Type label carried with the constraint; it matches the annotation's own name.
        String vtype() default "Ipv4Address";
}
