/*
 * A field or method constraint checked at runtime by EmailAddressValidator. message names a
 * resource-bundle key, and vtype defaults to "EmailAddress".
 */
package net.jalnero.jmp.cmp.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@Documented
@ValidatorClass(EmailAddressValidator.class)
@VType
@Target( {ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EmailAddress {
	String message() default "{net.jalnero.jmp.cmp.validation.emailaddress}";
	String vtype() default "EmailAddress";
}
